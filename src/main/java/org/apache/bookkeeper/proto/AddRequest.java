/*
 * Holds one add request as a mutable message: required ledger id, entry id, master key and body,
 * plus an optional recovery flag and optional write flags. It converts to and from protocol buffer
 * binary, JSON and a text format. One bit per field in _bitField0 records which fields are set.
 * Every setter and clearer resets _cachedSize so the size is recomputed. Parsing binary input does
 * not copy the two byte fields; it records their offset and length inside the parsed buffer and
 * reads them from there until materialize copies them out.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class AddRequest implements LightProtoCodec.LightProtoMessage {
    /**
     * Maps the flag's wire number to a constant; only 1 is known.
     */
    public enum Flag {
        RECOVERY_ADD(1);

        private final int value;
        public static final int RECOVERY_ADD_VALUE = 1;

        Flag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any unknown number, including 0, which is why the flag field and
         * clear() both start from null.
         */
        public static Flag valueOf(int n) {
            switch (n) {
                case RECOVERY_ADD_VALUE:
                    return RECOVERY_ADD;
                default:
                    return null;
            }
        }
    }

    // optional flag
    private Flag flag = Flag.valueOf(0);
    private static final int _FLAG_FIELD_NUMBER = 100;
    /**
     * 100 << 3 = 800, which under protobuf varint encoding needs two bytes, while the other tags
     * (8, 16, 26, 34, 40) fit in one; that is why writeTo writes this tag with writeRawVarInt and
     * the others with writeRawByte.
     */
    private static final int _FLAG_TAG = (_FLAG_FIELD_NUMBER << 3) | 0; // varint
    private static final int _FLAG_TAG_SIZE = LightProtoCodec.computeVarIntSize(_FLAG_TAG);
    /**
     * Bits 0 to 5 of _bitField0 each belong to one field, in declaration order.
     */
    private static final int _FLAG_MASK = 1 << 0;
    public boolean hasFlag() {
        return (_bitField0 & _FLAG_MASK) != 0;
    }
    /**
     * Unlike the required-field getters this does not throw when unset; it returns null.
     */
    public Flag getFlag() {
        return flag;
    }
    public AddRequest setFlag(Flag flag) {
        this.flag = flag;
        _bitField0 |= _FLAG_MASK;
        // Any stored size is now stale, so -1 forces getSerializedSize to recount.
        _cachedSize = -1;
        return this;
    }
    public AddRequest clearFlag() {
        _bitField0 &= ~_FLAG_MASK;
        this.flag = Flag.valueOf(0);
        _cachedSize = -1;
        return this;
    }

    // required ledgerId
    private long ledgerId;
    private static final int _LEDGER_ID_FIELD_NUMBER = 1;
    private static final int _LEDGER_ID_TAG = (_LEDGER_ID_FIELD_NUMBER << 3) | 0; // varint
    private static final int _LEDGER_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LEDGER_ID_TAG);
    private static final int _LEDGER_ID_MASK = 1 << 1;
    public boolean hasLedgerId() {
        return (_bitField0 & _LEDGER_ID_MASK) != 0;
    }
    /**
     * Throws IllegalStateException rather than returning the 0 default, so callers can tell unset
     * from zero.
     */
    public long getLedgerId() {
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }
    public AddRequest setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
        _bitField0 |= _LEDGER_ID_MASK;
        _cachedSize = -1;
        return this;
    }
    public AddRequest clearLedgerId() {
        _bitField0 &= ~_LEDGER_ID_MASK;
        this.ledgerId = 0L;
        _cachedSize = -1;
        return this;
    }

    // required entryId
    private long entryId;
    private static final int _ENTRY_ID_FIELD_NUMBER = 2;
    private static final int _ENTRY_ID_TAG = (_ENTRY_ID_FIELD_NUMBER << 3) | 0; // varint
    private static final int _ENTRY_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_ENTRY_ID_TAG);
    private static final int _ENTRY_ID_MASK = 1 << 2;
    public boolean hasEntryId() {
        return (_bitField0 & _ENTRY_ID_MASK) != 0;
    }
    public long getEntryId() {
        if (!hasEntryId()) {
            throw new IllegalStateException("Field 'entryId' is not set");
        }
        return entryId;
    }
    public AddRequest setEntryId(long entryId) {
        this.entryId = entryId;
        _bitField0 |= _ENTRY_ID_MASK;
        _cachedSize = -1;
        return this;
    }
    public AddRequest clearEntryId() {
        _bitField0 &= ~_ENTRY_ID_MASK;
        this.entryId = 0L;
        _cachedSize = -1;
        return this;
    }

    // required bytes masterKey
    private ByteBuf masterKey = null;         // deserialized field
    /**
     * When the field is present, either masterKey holds the bytes and this index is -1, or
     * masterKey is null and this index points into _parsedBuffer; the accessors and writers branch
     * on that.
     */
    private int _masterKeyIdx = -1;           // parsed index, -1 if this is a new value set by setter
    private int _masterKeyLen = -1;           // serialized size
    private static final int _MASTER_KEY_FIELD_NUMBER = 3;
    private static final int _MASTER_KEY_TAG = (_MASTER_KEY_FIELD_NUMBER << 3) | 2; // length-delimited
    private static final int _MASTER_KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_MASTER_KEY_TAG);
    private static final int _MASTER_KEY_MASK = 1 << 3;
    public boolean hasMasterKey() {
        return (_bitField0 & _MASTER_KEY_MASK) != 0;
    }
    /**
     * Reports the recorded length from either source without touching the bytes.
     */
    public int getMasterKeySize() {
        if (!hasMasterKey()) {
            throw new IllegalStateException("Field 'masterKey' is not set");
        }
        return _masterKeyLen;
    }
    /**
     * Copies the bytes into a new array, so the result stays valid after the source buffer changes
     * or is released.
     */
    public byte[] getMasterKey() {
        ByteBuf _b = getMasterKeySlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }
    /**
     * The returned slice shares memory with the source buffer and has its own indexes, so reading
     * it does not move the source's reader index.
     */
    public ByteBuf getMasterKeySlice() {
        if (!hasMasterKey()) {
            throw new IllegalStateException("Field 'masterKey' is not set");
        }
        if (masterKey == null) {
            // field is still in serialized form
            return _parsedBuffer.slice(_masterKeyIdx, _masterKeyLen);
        } else {
            // Starts at the buffer's current reader index but uses the length recorded when the
            // setter ran.
            return masterKey.slice(masterKey.readerIndex(), _masterKeyLen);
        }
    }
    public AddRequest setMasterKey(byte[] masterKey) {
        // Netty's wrappedBuffer does not copy the array, so later changes to the array show
        // through.
        setMasterKey(Unpooled.wrappedBuffer(masterKey));
        return this;
    }
    public AddRequest setMasterKey(ByteBuf masterKey) {
        this.masterKey = masterKey;
        _bitField0 |= _MASTER_KEY_MASK;
        this._masterKeyIdx = -1;
        // The length is taken once, from the readable bytes at set time.
        this._masterKeyLen = masterKey.readableBytes();
        _cachedSize = -1;
        return this;
    }
    public AddRequest clearMasterKey() {
        _bitField0 &= ~_MASTER_KEY_MASK;
        this.masterKey = null;
        this._masterKeyIdx = -1;
        this._masterKeyLen = -1;
        _cachedSize = -1;
        return this;
    }

    // required bytes body
    private ByteBuf body = null;              // deserialized field
    private int _bodyIdx = -1;                // parsed index, -1 if this is a new value set by setter
    private int _bodyLen = -1;                // serialized size
    private static final int _BODY_FIELD_NUMBER = 4;
    /**
     * Tag 4 << 3 | 2 = 34, one byte on the wire.
     */
    private static final int _BODY_TAG = (_BODY_FIELD_NUMBER << 3) | 2; // length-delimited
    private static final int _BODY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_BODY_TAG);
    private static final int _BODY_MASK = 1 << 4;
    public boolean hasBody() {
        return (_bitField0 & _BODY_MASK) != 0;
    }
    public int getBodySize() {
        if (!hasBody()) {
            throw new IllegalStateException("Field 'body' is not set");
        }
        return _bodyLen;
    }
    public byte[] getBody() {
        ByteBuf _b = getBodySlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }
    /**
     * Same two-source rule as getMasterKeySlice: parsed bytes come from _parsedBuffer, set bytes
     * from the stored buffer.
     */
    public ByteBuf getBodySlice() {
        if (!hasBody()) {
            throw new IllegalStateException("Field 'body' is not set");
        }
        if (body == null) {
            // field is still in serialized form
            return _parsedBuffer.slice(_bodyIdx, _bodyLen);
        } else {
            return body.slice(body.readerIndex(), _bodyLen);
        }
    }
    public AddRequest setBody(byte[] body) {
        setBody(Unpooled.wrappedBuffer(body));
        return this;
    }
    /**
     * Clears the parsed index so every writer reads from this buffer instead of _parsedBuffer.
     */
    public AddRequest setBody(ByteBuf body) {
        this.body = body;
        _bitField0 |= _BODY_MASK;
        this._bodyIdx = -1;
        this._bodyLen = body.readableBytes();
        _cachedSize = -1;
        return this;
    }
    public AddRequest clearBody() {
        _bitField0 &= ~_BODY_MASK;
        this.body = null;
        this._bodyIdx = -1;
        this._bodyLen = -1;
        _cachedSize = -1;
        return this;
    }

    // optional writeFlags
    private int writeFlags;
    private static final int _WRITE_FLAGS_FIELD_NUMBER = 5;
    private static final int _WRITE_FLAGS_TAG = (_WRITE_FLAGS_FIELD_NUMBER << 3) | 0; // varint
    private static final int _WRITE_FLAGS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_WRITE_FLAGS_TAG);
    private static final int _WRITE_FLAGS_MASK = 1 << 5;
    public boolean hasWriteFlags() {
        return (_bitField0 & _WRITE_FLAGS_MASK) != 0;
    }
    public int getWriteFlags() {
        // Returns 0 when unset instead of throwing; check hasWriteFlags to tell the cases apart.
        return writeFlags;
    }
    public AddRequest setWriteFlags(int writeFlags) {
        this.writeFlags = writeFlags;
        _bitField0 |= _WRITE_FLAGS_MASK;
        _cachedSize = -1;
        return this;
    }
    public AddRequest clearWriteFlags() {
        _bitField0 &= ~_WRITE_FLAGS_MASK;
        this.writeFlags = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * Presence bits, also compared directly by equals and mixed into hashCode.
     */
    private int _bitField0;
    /**
     * flag and writeFlags are left out because they are optional.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _LEDGER_ID_MASK | _ENTRY_ID_MASK | _MASTER_KEY_MASK | _BODY_MASK;
    /**
     * -1 means not computed; any other value is the byte length of the encoded message.
     */
    private int _cachedSize;

    // signals that to keep parsed buffer around (e.g. for bytes fields)
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        // Validates before anything is written, so a missing required field throws with the target
        // buffer untouched.
        checkRequiredFields();
        int _writeIdx = _b.writerIndex();
        final int _serializedSize = getSerializedSize();
        // Capacity must be reserved before the address or array is captured, since ensureWritable
        // may reallocate; every later write stays inside this capacity, so the captured base stays
        // valid.
        _b.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        // Direct buffers are written through their memory address, heap buffers through the
        // backing array plus its offset; these raw writes do not move the writer index.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        // write flag
        if (hasFlag()) {
            // The flag goes first although its field number is the highest; parseFrom accepts
            // fields in any order.
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _FLAG_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, this.flag.getValue());
        }

        // write ledgerId
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _LEDGER_ID_TAG);
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, this.ledgerId);

        // write entryId
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _ENTRY_ID_TAG);
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, this.entryId);

        // write masterKey
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _MASTER_KEY_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _masterKeyLen);
        // The writer index is brought up to the raw cursor so that the Netty copy below appends
        // right after the length prefix, then the cursor is taken back from the advanced writer
        // index.
        _b.writerIndex((int) (_addr - _baseOffset));
        // -1 means the bytes came from a setter; otherwise they are copied straight out of the
        // parsed buffer.
        if (_masterKeyIdx == -1) {
            _b.writeBytes(masterKey, masterKey.readerIndex(), _masterKeyLen);
        } else {
            _parsedBuffer.getBytes(_masterKeyIdx, _b, _masterKeyLen);
        }
        _addr = _baseOffset + _b.writerIndex();

        // write body
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _BODY_TAG);
        // Body uses the same prefix-then-copy sequence as masterKey.
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _bodyLen);
        _b.writerIndex((int) (_addr - _baseOffset));
        if (_bodyIdx == -1) {
            _b.writeBytes(body, body.readerIndex(), _bodyLen);
        } else {
            _parsedBuffer.getBytes(_bodyIdx, _b, _bodyLen);
        }
        _addr = _baseOffset + _b.writerIndex();

        // write optional writeFlags
        if (hasWriteFlags()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _WRITE_FLAGS_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, this.writeFlags);
        }
        // The final writer index comes from the precomputed size, so that count must match the
        // bytes actually written.
        _b.writerIndex(_writeIdx + _serializedSize);
        // Returns the number of bytes appended, not the new writer index.
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        // Reuses the size until a setter, clearer or clear() resets it to -1.
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        if (hasFlag()) {
            _size += _FLAG_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(flag.getValue());
        }

        _size += _LEDGER_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(ledgerId);

        _size += _ENTRY_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(entryId);

        // Example: ledgerId 5, entryId 0, a 3-byte key and a 10-byte body with no optional fields
        // give (1+1)+(1+1)+(1+1+3)+(1+1+10) = 21; adding RECOVERY_ADD adds the two-byte tag plus
        // one value byte, for 24.
        _size += _MASTER_KEY_TAG_SIZE + LightProtoCodec.computeVarIntSize(_masterKeyLen) + _masterKeyLen;
        _size += _BODY_TAG_SIZE + LightProtoCodec.computeVarIntSize(_bodyLen) + _bodyLen;

        if (hasWriteFlags()) {
            _size += _WRITE_FLAGS_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(writeFlags);
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf _b) {
        // Returns the number of bytes written, measured from this starting writer index.
        final int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;

        // Tracks whether a comma is needed; only the optional flag can come before ledgerId, so
        // its comma depends on whether the flag was written.
        if (hasFlag()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "flag");
            _b.writeByte('"');
            LightProtoCodec.writeJsonAscii(_b, this.flag.name());
            _b.writeByte('"');
        }

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "ledgerId");
        _b.writeByte('"');
        // 64-bit ids are written as quoted decimal strings, while writeFlags is written as a bare
        // number.
        LightProtoCodec.writeJsonAscii(_b, Long.toString(this.ledgerId));
        _b.writeByte('"');

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "entryId");
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, Long.toString(this.entryId));
        _b.writeByte('"');

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "masterKey");
        // Byte fields are Base64-encoded from whichever source currently holds them.
        if (_masterKeyIdx == -1) {
            LightProtoCodec.writeJsonBase64(_b, masterKey, masterKey.readerIndex(), _masterKeyLen);
        } else {
            LightProtoCodec.writeJsonBase64(_b, _parsedBuffer, _masterKeyIdx, _masterKeyLen);
        }

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "body");
        if (_bodyIdx == -1) {
            LightProtoCodec.writeJsonBase64(_b, body, body.readerIndex(), _bodyLen);
        } else {
            LightProtoCodec.writeJsonBase64(_b, _parsedBuffer, _bodyIdx, _bodyLen);
        }

        if (hasWriteFlags()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "writeFlags");
            LightProtoCodec.writeJsonAscii(_b, Integer.toString(this.writeFlags));
        }

        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        // Delegates to the codec helper, which presumably calls writeJsonTo.
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Resets every field first, so nothing from a previous message survives into this one.
        clear();
        // Reads fields from the current reader index until _size bytes past it; the reader index
        // is left after the last field read.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            final int _tag = LightProtoCodec.readVarInt(_buffer);
            // Fields may arrive in any order; a repeated field overwrites the earlier value.
            switch (_tag) {
                // parse ledgerId
                case _LEDGER_ID_TAG:
                    _bitField0 |= _LEDGER_ID_MASK;
                    this.ledgerId = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                // parse entryId
                case _ENTRY_ID_TAG:
                    _bitField0 |= _ENTRY_ID_MASK;
                    this.entryId = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                // parse masterKey
                case _MASTER_KEY_TAG: {
                    _bitField0 |= _MASTER_KEY_MASK;
                    // Only the length and position are recorded and the bytes skipped; masterKey
                    // stays null, so getters read from _parsedBuffer.
                    this._masterKeyLen = LightProtoCodec.readVarInt(_buffer);
                    this._masterKeyIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_masterKeyLen);
                    continue;
                }
                // parse body
                case _BODY_TAG: {
                    _bitField0 |= _BODY_MASK;
                    this._bodyLen = LightProtoCodec.readVarInt(_buffer);
                    this._bodyIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_bodyLen);
                    continue;
                }
                // parse writeFlags
                case _WRITE_FLAGS_TAG:
                    _bitField0 |= _WRITE_FLAGS_MASK;
                    this.writeFlags = LightProtoCodec.readVarInt(_buffer);
                    continue;
                // parse flag
                case _FLAG_TAG: {
                    // The value is consumed either way; an unrecognized number leaves the flag
                    // unset and is treated like an unknown field.
                    Flag _flag = Flag.valueOf(LightProtoCodec.readVarInt(_buffer));
                    if (_flag != null) {
                        _bitField0 |= _FLAG_MASK;
                        this.flag = _flag;
                    } else {
                        _hasUnknownFields = true;
                    }
                    continue;
                }
                default:
                    // Unknown tags are skipped and dropped; they are never written back out.
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
            }
        }
        // Throws IllegalStateException if any of the four required fields never appeared.
        checkRequiredFields();
        // Skipped bytes would not be re-encoded, so the input size would overstate the output; for
        // example an unrecognized flag value takes three input bytes that writeTo never emits.
        if (!_hasUnknownFields) {
            // cache size only when no unknown fields were skipped
            this._cachedSize = _size;
        }
        // Stored after parsing so byte getters and writers can read the recorded ranges; the
        // caller must keep this buffer's content intact until materialize or until the message is
        // no longer used.
        this._parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        // check if all required fields are present
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    public AddRequest clear() {
        // Flag goes back to null, since valueOf(0) matches no constant.
        flag = Flag.valueOf(0);
        ledgerId = 0L;
        entryId = 0L;
        masterKey = null;
        _masterKeyIdx = -1;
        _masterKeyLen = -1;
        body = null;
        _bodyIdx = -1;
        _bodyLen = -1;
        writeFlags = 0;
        // Drops the reference to any parsed buffer, so byte fields can only come from setters
        // afterwards.
        this._parsedBuffer = null;
        this._cachedSize = -1;
        this._bitField0 = 0;
        return this;
    }

    public AddRequest copyFrom(AddRequest _other) {
        // Does not clear first: fields unset in _other keep this message's current values.
        _cachedSize = -1;
        if (_other.hasFlag()) {
            setFlag(_other.flag);
        }
        if (_other.hasLedgerId()) {
            setLedgerId(_other.ledgerId);
        }
        if (_other.hasEntryId()) {
            setEntryId(_other.entryId);
        }
        if (_other.hasMasterKey()) {
            // Copies through byte arrays, so this message shares no buffer memory with _other.
            setMasterKey(_other.getMasterKey());
        }
        if (_other.hasBody()) {
            setBody(_other.getBody());
        }
        if (_other.hasWriteFlags()) {
            setWriteFlags(_other.writeFlags);
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] _a) {
        parseFromJson(Unpooled.wrappedBuffer(_a));
    }

    @Override
    public void parseFromJson(ByteBuf _b) {
        // Unlike parseFrom, JSON parsing does not check required fields; a missing one is only
        // caught by writeTo.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object returns here, leaving every field unset.
        if (_r.tryConsume((byte) '}')) {
            return;
        }

        do {
            final String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "flag": {
                    // An unknown flag name is ignored rather than rejected.
                    Flag _v = LightProtoCodec.enumValueOf(Flag.class, _r.readString());
                    if (_v != null) {
                        setFlag(_v);
                    }
                    break;
                }
                case "ledgerId": {
                    setLedgerId(_r.readLong());
                    break;
                }
                case "entryId": {
                    setEntryId(_r.readLong());
                    break;
                }
                case "masterKey": {
                    setMasterKey(_r.readBase64Bytes());
                    break;
                }
                case "body": {
                    setBody(_r.readBase64Bytes());
                    break;
                }
                case "writeFlags": {
                    setWriteFlags(_r.readInt());
                    break;
                }
                default:
                    // Unknown keys are skipped so extra JSON fields do not fail the parse.
                    _r.skipValue();
            }
        } while (_r.tryConsume((byte) ','));

        _r.expect((byte) '}');
    }

    /**
     * Writes one "name: value" line per field, each prefixed by the indent; optional fields appear
     * only when set.
     */
    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        if (hasFlag()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("flag: ").append(flag.name()).append('\n');
        }

        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("ledgerId: ");
        _sb.append(Long.toString(ledgerId));
        _sb.append('\n');

        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("entryId: ");
        _sb.append(Long.toString(entryId));
        _sb.append('\n');

        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("masterKey: ");
        if (_masterKeyIdx == -1) {
            // Byte fields follow the same source choice as writeTo.
            LightProtoCodec.writeTextFormatBytes(_sb, masterKey, masterKey.readerIndex(), _masterKeyLen);
        } else {
            LightProtoCodec.writeTextFormatBytes(_sb, _parsedBuffer, _masterKeyIdx, _masterKeyLen);
        }
        _sb.append('\n');

        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("body: ");
        if (_bodyIdx == -1) {
            LightProtoCodec.writeTextFormatBytes(_sb, body, body.readerIndex(), _bodyLen);
        } else {
            LightProtoCodec.writeTextFormatBytes(_sb, _parsedBuffer, _bodyIdx, _bodyLen);
        }
        _sb.append('\n');

        if (hasWriteFlags()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("writeFlags: ");
            _sb.append(Integer.toString(writeFlags));
            _sb.append('\n');
        }
    }

    public String toTextFormat() {
        StringBuilder _sb = new StringBuilder();
        writeTextFormatTo(_sb, 0);
        return _sb.toString();
    }

    public void writeTextFormatTo(StringBuilder _sb) {
        writeTextFormatTo(_sb, 0);
    }

    public void parseFromTextFormat(String _text) {
        parseFromTextFormat(_text.getBytes(StandardCharsets.UTF_8));
    }

    public void parseFromTextFormat(byte[] _bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(_bytes));
    }

    public void parseFromTextFormat(ByteBuf _b) {
        clear();
        LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_b);
        // Outer braces are optional; when the reader reports an opening, the closing character it
        // returns is required after the fields.
        if (_r.atMessageStart()) {
            char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader _r) {
        // Reads name, separator, value until the reader reports the end of the fields; unknown
        // names have their values skipped.
        while (!_r.atFieldsEnd()) {
            final String _fieldName = _r.readIdentifier();
            switch (_fieldName) {
                case "flag": {
                    _r.consumeFieldSeparator();
                    Flag _v = LightProtoCodec.enumValueOf(Flag.class, _r.readIdentifier());
                    if (_v != null) {
                        setFlag(_v);
                    }
                    break;
                }
                case "ledgerId": {
                    _r.consumeFieldSeparator();
                    setLedgerId(_r.readLong());
                    break;
                }
                case "entryId": {
                    _r.consumeFieldSeparator();
                    setEntryId(_r.readLong());
                    break;
                }
                case "masterKey": {
                    _r.consumeFieldSeparator();
                    setMasterKey(_r.readBytes());
                    break;
                }
                case "body": {
                    _r.consumeFieldSeparator();
                    setBody(_r.readBytes());
                    break;
                }
                case "writeFlags": {
                    _r.consumeFieldSeparator();
                    setWriteFlags(_r.readInt());
                    break;
                }
                default:
                    _r.skipValue();
            }
            // A separator between fields may be present or absent.
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        // Copies each parsed byte range into a fresh heap array and switches the field to the
        // setter form (index -1), so the parsed buffer is no longer needed.
        if (_masterKeyIdx >= 0) {
            byte[] _tmp = new byte[_masterKeyLen];
            _parsedBuffer.getBytes(_masterKeyIdx, _tmp);
            masterKey = Unpooled.wrappedBuffer(_tmp);
            _masterKeyIdx = -1;
        }
        if (_bodyIdx >= 0) {
            byte[] _tmp = new byte[_bodyLen];
            _parsedBuffer.getBytes(_bodyIdx, _tmp);
            body = Unpooled.wrappedBuffer(_tmp);
            _bodyIdx = -1;
        }
        // Released only after both copies, since each copy reads from it.
        this._parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof AddRequest _other)) {
            return false;
        }
        // Presence bits must match exactly, so a set field never equals an unset one even when the
        // values match.
        if (_bitField0 != _other._bitField0) {
            return false;
        }

        if (hasFlag() && flag != _other.flag) {
            return false;
        }
        if (hasLedgerId() && ledgerId != _other.ledgerId) {
            return false;
        }
        if (hasEntryId() && entryId != _other.entryId) {
            return false;
        }
        // Compares content through slices, so a parsed key equals a set key with the same bytes.
        if (hasMasterKey() && !ByteBufUtil.equals(getMasterKeySlice(), _other.getMasterKeySlice())) {
            return false;
        }
        if (hasBody() && !ByteBufUtil.equals(getBodySlice(), _other.getBodySlice())) {
            return false;
        }
        if (hasWriteFlags() && writeFlags != _other.writeFlags) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes in the same fields that equals checks, using content hashes for bytes, so equal
        // messages hash alike.
        int _h = 0;
        _h = 31 * _h + _bitField0;

        if (hasFlag()) {
            _h = 31 * _h + flag.getValue();
        }
        if (hasLedgerId()) {
            _h = 31 * _h + Long.hashCode(ledgerId);
        }
        if (hasEntryId()) {
            _h = 31 * _h + Long.hashCode(entryId);
        }
        if (hasMasterKey()) {
            _h = 31 * _h + ByteBufUtil.hashCode(getMasterKeySlice());
        }
        if (hasBody()) {
            _h = 31 * _h + ByteBufUtil.hashCode(getBodySlice());
        }
        if (hasWriteFlags()) {
            _h = 31 * _h + writeFlags;
        }

        return _h;
    }

    /**
     * Serializes the message and returns it as a {@code byte} array.
     *
     * @return byte array containing the serialized protocol buffer.
     */
    public byte[] toByteArray() {
        final byte[] bytes = new byte[getSerializedSize()];
        // Netty's wrappedBuffer sets the writer index to the array's end, so it is reset to 0
        // before writing; the array exactly fits getSerializedSize bytes.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    /**
     * Parses a {@code byte} array as a message.
     */
    @Override
    public void parseFrom(final byte[] bytes) {
        // The parsed buffer wraps this array, so parsed byte fields stay tied to it until
        // materialize is called.
        final ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
