/*
 * Holds one read request with six fields, tracks which fields are present in a bit set, and
 * converts the message to and from a protobuf-style tagged binary format, JSON and a text format.
 * Setters and clear methods record presence and reset the cached serialized size.
 * getSerializedSize fills that cache, and writeTo relies on it to reserve room and to place the
 * final writer index. Binary parsing does not copy the master key: it keeps an offset and length
 * into the parsed buffer, so that buffer must stay valid until materialize copies the key out.
 * ledgerId and entryId are required, and both binary parsing and binary writing throw when either
 * is absent.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

/**
 * Read Request Message.
 */
public final class ReadRequest implements LightProtoCodec.LightProtoMessage {

    /**
     * Values of flag.
     */
    public enum Flag {
        /**
         * Each constant's wire value is its ordinal plus one, so the declaration order must stay
         * in step with the _VALUE constants below: FENCE_LEDGER is 1 and ENTRY_PIGGYBACK is 2.
         */
        FENCE_LEDGER, ENTRY_PIGGYBACK;

        private final int value;
        public static final int FENCE_LEDGER_VALUE = 1;
        public static final int ENTRY_PIGGYBACK_VALUE = 2;

        Flag() {
            this.value = ordinal() + 1;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a wire value back to a constant. Any other number, including 0, yields null, which
         * the message uses as the unset flag and which binary parsing counts as an unknown field.
         */
        public static Flag valueOf(int value) {
            switch (value) {
            case FENCE_LEDGER_VALUE:
                return FENCE_LEDGER;
            case ENTRY_PIGGYBACK_VALUE:
                return ENTRY_PIGGYBACK;
            default:
                return null;
            }
        }
    }

    // Field: flag
    private Flag flag = Flag.valueOf(0);
    private static final int _FLAG_FIELD_NUMBER = 100;
    /**
     * The tag is the field number shifted left three bits with varint wire type 0: 100 << 3 = 800.
     * That needs two varint bytes, so writeTo writes it with writeRawVarInt rather than as a
     * single raw byte.
     */
    private static final int _FLAG_TAG = 800;
    private static final int _FLAG_TAG_SIZE =
        LightProtoCodec.computeVarIntSize(_FLAG_TAG);
    /**
     * Each field owns one bit of _bitField0, from 0x1 up to 0x20, and that bit alone records
     * presence, independent of the stored value.
     */
    private static final int _FLAG_MASK = 0x1;

    public boolean hasFlag() {
        return (_bitField0 & _FLAG_MASK) != 0;
    }

    /**
     * Returns null when the flag was never set or was cleared, since the default comes from
     * Flag.valueOf(0).
     */
    public Flag getFlag() {
        return flag;
    }

    /**
     * Like every setter here, this sets the presence bit and resets _cachedSize to -1, so the next
     * getSerializedSize recomputes the size.
     */
    public ReadRequest setFlag(Flag flag) {
        this.flag = flag;
        _bitField0 |= _FLAG_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadRequest clearFlag() {
        _bitField0 &= ~_FLAG_MASK;
        this.flag = Flag.valueOf(0);
        _cachedSize = -1;
        return this;
    }

    // Field: ledgerId
    private static final int _LEDGER_ID_TAG = 8;
    /**
     * Field 1 with wire type 0 gives tag 8. Tags below 128 fit in one varint byte, which is why
     * writeTo writes this tag and the other low-numbered tags with writeRawByte.
     */
    private static final int _LEDGER_ID_TAG_SIZE =
        LightProtoCodec.computeVarIntSize(_LEDGER_ID_TAG);
    private static final int _LEDGER_ID_MASK = 0x2;
    private static final int _LEDGER_ID_FIELD_NUMBER = 1;

    private long ledgerId;

    public boolean hasLedgerId() {
        return (_bitField0 & _LEDGER_ID_MASK) != 0;
    }

    /**
     * Unlike the optional numeric getters, the required fields throw instead of returning a
     * default when unset.
     */
    public long getLedgerId() {
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }

    public ReadRequest setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
        _bitField0 |= _LEDGER_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadRequest clearLedgerId() {
        _bitField0 &= ~_LEDGER_ID_MASK;
        this.ledgerId = 0L;
        _cachedSize = -1;
        return this;
    }


    // Field: entryId

    private static final int _ENTRY_ID_TAG = 16;
    private static final int _ENTRY_ID_TAG_SIZE =
        LightProtoCodec.computeVarIntSize(_ENTRY_ID_TAG);
    private static final int _ENTRY_ID_MASK = 0x4;
    private static final int _ENTRY_ID_FIELD_NUMBER = 2;

    private long entryId;

    public boolean hasEntryId() {
        return (_bitField0 & _ENTRY_ID_MASK) != 0;
    }

    /**
     * Same contract as getLedgerId: throws IllegalStateException when entryId was never set or was
     * cleared.
     */
    public long getEntryId() {
        if (!hasEntryId()) {
            throw new IllegalStateException("Field 'entryId' is not set");
        }
        return entryId;
    }

    public ReadRequest setEntryId(long entryId) {
        this.entryId = entryId;
        _bitField0 |= _ENTRY_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadRequest clearEntryId() {
        _bitField0 &= ~_ENTRY_ID_MASK;
        this.entryId = 0L;
        _cachedSize = -1;
        return this;
    }

    // Field: masterKey

    private static final int _MASTER_KEY_FIELD_NUMBER = 3;

    /**
     * The master key has two storage forms. After setMasterKey, masterKey holds the buffer and
     * _masterKeyIdx is -1. After binary parsing, masterKey is null and _masterKeyIdx and
     * _masterKeyLen locate the bytes inside _parsedBuffer. A _masterKeyLen of -1 means there is no
     * key.
     */
    private ByteBuf masterKey = null;
    private int _masterKeyIdx = -1;
    private int _masterKeyLen = -1;

    /**
     * Field 3 with wire type 2 (length-delimited) gives 3 << 3 | 2 = 26. On the wire it is
     * followed by a varint length and then the raw bytes.
     */
    private static final int _MASTER_KEY_TAG = 26;
    private static final int _MASTER_KEY_TAG_SIZE =
        LightProtoCodec.computeVarIntSize(_MASTER_KEY_TAG);
    private static final int _MASTER_KEY_MASK = 0x8;

    public boolean hasMasterKey() {
        return (_bitField0 & _MASTER_KEY_MASK) != 0;
    }

    /**
     * Reports 0 both for an absent key and for a present but empty one.
     */
    public int getMasterKeySize() {
        if (_masterKeyLen < 0) {
            return 0;
        }
        return _masterKeyLen;
    }

    /**
     * Returns a fresh array copied from the current slice, so changes to the array never reach the
     * stored key. An absent key yields an empty array.
     */
    public byte[] getMasterKey() {
        if (_masterKeyLen < 0) {
            return new byte[0];
        }
        ByteBuf _b = getMasterKeySlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }

    /**
     * Netty slices share memory with their source rather than copying, so the result is only valid
     * while the stored or parsed buffer is. Its length is the one captured when the key was set or
     * parsed.
     */
    public ByteBuf getMasterKeySlice() {
        if (_masterKeyLen < 0) {
            return Unpooled.EMPTY_BUFFER;
        }
        if (masterKey == null) {
            // masterKey is a byte slice of the original parsed array
            return _parsedBuffer.slice(_masterKeyIdx, _masterKeyLen);
        } else {
            // masterKey is stored inside a ByteBuf
            return masterKey.slice(masterKey.readerIndex(), _masterKeyLen);
        }
    }

    public ReadRequest setMasterKey(byte[] masterKey) {
        setMasterKey(Unpooled.wrappedBuffer(masterKey));
        return this;
    }

    /**
     * Keeps a reference to the given buffer, not a copy, and fixes the length at its current
     * readable bytes. Reads later start from the buffer's reader index at that time, so changes to
     * the caller's buffer change what gets serialized.
     */
    public ReadRequest setMasterKey(ByteBuf masterKey) {
        this.masterKey = masterKey;
        _bitField0 |= _MASTER_KEY_MASK;
        // A value of -1 selects the separate-buffer form in writeTo, writeJsonTo and
        // writeTextFormatTo.
        _masterKeyIdx = -1;
        _masterKeyLen = masterKey.readableBytes();
        _cachedSize = -1;
        return this;
    }

    /**
     * Returns the key to the absent state, which the key readers detect through the presence bit
     * or through _masterKeyLen < 0.
     */
    public ReadRequest clearMasterKey() {
        _bitField0 &= ~_MASTER_KEY_MASK;
        this.masterKey = null;
        this._masterKeyIdx = -1;
        this._masterKeyLen = -1;
        _cachedSize = -1;
        return this;
    }


    // Field: previousLAC

    private static final int _PREVIOUS_LAC_FIELD_NUMBER = 4;

    /**
     * Field 4 with varint wire type: 4 << 3 = 32.
     */
    private static final int _PREVIOUS_LAC_TAG = 32;
    private static final int _PREVIOUS_LAC_TAG_SIZE =
        LightProtoCodec.computeVarIntSize(_PREVIOUS_LAC_TAG);
    private static final int _PREVIOUS_LAC_MASK = 0x10;

    private long previousLAC;

    public boolean hasPreviousLAC() {
        return (_bitField0 & _PREVIOUS_LAC_MASK) != 0;
    }

    /**
     * The optional numeric getters return 0 when unset; call hasPreviousLAC to tell an absent
     * value from a real 0.
     */
    public long getPreviousLAC() {
        return previousLAC;
    }

    public ReadRequest setPreviousLAC(long previousLAC) {
        this.previousLAC = previousLAC;
        _bitField0 |= _PREVIOUS_LAC_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadRequest clearPreviousLAC() {
        _bitField0 &= ~_PREVIOUS_LAC_MASK;
        this.previousLAC = 0L;
        _cachedSize = -1;
        return this;
    }


    // Field: timeOut

    private static final int _TIME_OUT_FIELD_NUMBER = 5;

    /**
     * Field 5 with varint wire type: 5 << 3 = 40.
     */
    private static final int _TIME_OUT_TAG = 40;
    private static final int _TIME_OUT_TAG_SIZE =
        LightProtoCodec.computeVarIntSize(_TIME_OUT_TAG);
    private static final int _TIME_OUT_MASK = 0x20;

    private long timeOut;

    public boolean hasTimeOut() {
        return (_bitField0 & _TIME_OUT_MASK) != 0;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ReadRequest setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        _bitField0 |= _TIME_OUT_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadRequest clearTimeOut() {
        _bitField0 &= ~_TIME_OUT_MASK;
        this.timeOut = 0L;
        _cachedSize = -1;
        return this;
    }


    /**
     * Presence bits for all six fields. equals and hashCode both fold this value in, so two
     * messages with the same values but different presence are unequal.
     */
    private int _bitField0;
    /**
     * Required fields are ledgerId and entryId.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _LEDGER_ID_MASK | _ENTRY_ID_MASK;

    /**
     * Serialized byte count, or -1 when it must be recomputed. Every mutation resets it, and
     * parseFrom seeds it with the input length when no unknown fields were seen.
     */
    private int _cachedSize;
    /**
     * The buffer the last binary parse read from. A parsed master key points into it until
     * materialize or clear drops the reference.
     */
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        // Fails before touching the buffer if ledgerId or entryId is missing.
        checkRequiredFields();
        int _writeIdx = _b.writerIndex();
        // The size is computed up front so that ensureWritable can reserve it; the raw writes
        // below work on addresses and do not move the writer index.
        int _serializedSize = getSerializedSize();
        _b.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        // Buffers that expose a memory address are addressed absolutely with a null base; the
        // others are addressed through their backing array plus the array offset.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        if (hasFlag()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _FLAG_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, flag.getValue());
        }
        // Fields are written in the same order and under the same conditions that
        // getSerializedSize counts them, so the two methods must change together.
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _LEDGER_ID_TAG);
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, ledgerId);
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _ENTRY_ID_TAG);
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, entryId);
        if (hasMasterKey()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _MASTER_KEY_TAG);

            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _masterKeyLen);
            // Syncs the writer index with the raw cursor, so the ByteBuf copy below lands right
            // after the length prefix.
            _b.writerIndex((int) (_addr - _baseOffset));
            if (_masterKeyIdx == -1) {
                // masterKey is already materialized as a separate buffer;
                // copy without moving its reader index so it can be written again
                _b.writeBytes(masterKey, masterKey.readerIndex(), _masterKeyLen);
            } else {
                // masterKey is a slice of the original buffer used to
                // parse the request
                _parsedBuffer.getBytes(_masterKeyIdx, _b, _masterKeyLen);
            }
            // Recomputes the raw cursor from the writer index, which the copy has just advanced.
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasPreviousLAC()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _PREVIOUS_LAC_TAG);
            _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, previousLAC);
        }
        if (hasTimeOut()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _TIME_OUT_TAG);
            _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, timeOut);
        }

        // The raw writes did not move the writer index, so it is set from the precomputed size
        // rather than from _addr.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        // A cached value is trusted as long as no setter or clear has run since it was stored.
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        // Example: with only ledgerId 5 and entryId 300 set, the size is 1 tag byte + 1 byte for 5
        // + 1 tag byte + 2 bytes for 300 (which is at least 128) = 5 bytes.
        int _size = 0;
        if (hasFlag()) {
            _size += _FLAG_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(flag.getValue());
        }

        _size += _LEDGER_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(ledgerId);
        _size += _ENTRY_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(entryId);
        if (hasMasterKey()) {
            _size += _MASTER_KEY_TAG_SIZE;
            // The key costs the length prefix plus the key bytes. For example, a 20-byte key adds
            // 1 tag + 1 length + 20 = 22 bytes.
            _size += LightProtoCodec.computeVarIntSize(_masterKeyLen) + _masterKeyLen;
        }
        if (hasPreviousLAC()) {
            _size += _PREVIOUS_LAC_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(previousLAC);
        }
        if (hasTimeOut()) {
            _size += _TIME_OUT_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(timeOut);
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf _b) {
        // The start index is kept so that the return value is the number of JSON bytes appended.
        int _wIdx = _b.writerIndex();
        _b.writeByte('{');

        // _first decides whether a comma goes before a field. Only the check before ledgerId
        // depends on whether the flag was written; every later check sees false.
        boolean _first = true;
        if (hasFlag()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            // Enums are written by constant name as a quoted string.
            LightProtoCodec.writeJsonFieldName(_b, "flag");
            _b.writeByte('\"');
            LightProtoCodec.writeJsonAscii(_b, flag.name());
            _b.writeByte('\"');
        }
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "ledgerId");
        // 64-bit numbers are written as quoted strings. ledgerId and entryId are emitted even when
        // unset, as 0.
        _b.writeByte('\"');
        LightProtoCodec.writeJsonAscii(_b, Long.toString(ledgerId));
        _b.writeByte('\"');
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "entryId");
        _b.writeByte('\"');
        LightProtoCodec.writeJsonAscii(_b, Long.toString(entryId));
        _b.writeByte('\"');
        if (hasMasterKey()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "masterKey");
            if (_masterKeyIdx == -1) {
                // masterKey is already materialized as a separate buffer
                LightProtoCodec.writeJsonBase64(_b, masterKey, masterKey.readerIndex(), _masterKeyLen);
            } else {
                LightProtoCodec.writeJsonBase64(_b, _parsedBuffer, _masterKeyIdx, _masterKeyLen);
            }
        }
        if (hasPreviousLAC()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "previousLAC");
            _b.writeByte('\"');
            LightProtoCodec.writeJsonAscii(_b, Long.toString(previousLAC));
            _b.writeByte('\"');
        }
        if (hasTimeOut()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "timeOut");
            _b.writeByte('\"');
            LightProtoCodec.writeJsonAscii(_b, Long.toString(timeOut));
            _b.writeByte('\"');
        }
        _b.writeByte('}');

        return _b.writerIndex() - _wIdx;
    }

    /**
     * Returns JSON representation of current {@link ReadRequest}.
     */
    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Resets every field first, so fields absent from the input end up unset rather than
        // keeping old values.
        clear();

        // Only _size bytes starting at the current reader index belong to this message; the loop
        // consumes fields until the reader index reaches _endIdx.
        int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
            case _FLAG_TAG: {
                // A wire value that maps to no constant is dropped and counted as an unknown
                // field, leaving the flag unset.
                Flag _flag = Flag.valueOf(LightProtoCodec.readVarInt(_buffer));
                if (_flag != null) {
                    _bitField0 |= _FLAG_MASK;
                    this.flag = _flag;
                } else {
                    _hasUnknownFields = true;
                }
                break;
            }
            case _LEDGER_ID_TAG: {
                _bitField0 |= _LEDGER_ID_MASK;
                ledgerId = LightProtoCodec.readVarInt64(_buffer);
                break;
            }
            case _ENTRY_ID_TAG: {
                _bitField0 |= _ENTRY_ID_MASK;
                entryId = LightProtoCodec.readVarInt64(_buffer);
                break;
            }
            case _MASTER_KEY_TAG: {
                _bitField0 |= _MASTER_KEY_MASK;
                // The key is not copied: only its length and position are recorded and its bytes
                // are skipped, so the key stays a view into _buffer.
                _masterKeyLen = LightProtoCodec.readVarInt(_buffer);
                _masterKeyIdx = _buffer.readerIndex();
                _buffer.skipBytes(_masterKeyLen);
                break;
            }
            case _PREVIOUS_LAC_TAG: {
                _bitField0 |= _PREVIOUS_LAC_MASK;
                previousLAC = LightProtoCodec.readVarInt64(_buffer);
                break;
            }
            case _TIME_OUT_TAG: {
                _bitField0 |= _TIME_OUT_MASK;
                timeOut = LightProtoCodec.readVarInt64(_buffer);
                break;
            }
            default:
                _hasUnknownFields = true;
                // Unknown tags are skipped according to their wire type and are not kept, so
                // re-serializing the message drops them.
                LightProtoCodec.skipUnknownField(_tag, _buffer);
            }
        }

        // A missing ledgerId or entryId throws after the fields have been consumed, leaving the
        // partly filled fields in place without recording _parsedBuffer.
        checkRequiredFields();
        // The input length equals the re-serialized size only when nothing was dropped; with
        // unknown fields, the size is left at -1 to be recomputed.
        if (!_hasUnknownFields) {
            // Cache serialized size
            _cachedSize = _size;
        }
        // Kept so the master key view and writeTo can read from it; the caller must not release or
        // overwrite this buffer before materialize.
        _parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        // Both required bits must be set. For example, a message with only ledgerId has bits 0x2,
        // which does not equal 0x6, so it throws.
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    /**
     * Returns every field to its unset default and drops the parsed buffer reference and the
     * cached size.
     */
    public ReadRequest clear() {
        flag = Flag.valueOf(0);
        ledgerId = 0L;
        entryId = 0L;
        masterKey = null;
        _masterKeyIdx = -1;
        _masterKeyLen = -1;
        previousLAC = 0L;
        timeOut = 0L;
        _parsedBuffer = null;
        _cachedSize = -1;

        _bitField0 = 0;
        return this;
    }

    /**
     * Only fields present in _other are copied. Fields absent there keep their current values
     * here, because this method does not clear first. The master key goes through a new array, so
     * the copy does not depend on _other's buffers.
     */
    public ReadRequest copyFrom(ReadRequest _other) {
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
            setMasterKey(_other.getMasterKey());
        }
        if (_other.hasPreviousLAC()) {
            setPreviousLAC(_other.previousLAC);
        }
        if (_other.hasTimeOut()) {
            setTimeOut(_other.timeOut);
        }

        return this;
    }

    @Override
    public void parseFromJson(byte[] _a) {
        parseFromJson(Unpooled.wrappedBuffer(_a));
    }

    @Override
    public void parseFromJson(ByteBuf _b) {
        // Clears first, then parses one object. Unlike binary parsing, no required-field check is
        // made here, so a missing ledgerId or entryId surfaces only later, in writeTo or the
        // getters.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object leaves every field unset.
        if (_r.tryConsume((byte) '}')) {
            return;
        }

        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');

            switch (_fieldName) {
            case "flag": {
                // An unrecognised enum name is ignored and leaves the flag unset instead of
                // failing.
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
            case "previousLAC": {
                setPreviousLAC(_r.readLong());
                break;
            }
            case "timeOut": {
                setTimeOut(_r.readLong());
                break;
            }
            default:
                // Unknown field names are skipped along with their whole value.
                _r.skipValue();
            }
        } while (_r.tryConsume((byte) ','));

        _r.expect((byte) '}');
    }

    /**
     * Writes one line per field, each prefixed by the indent. Required fields appear even when
     * unset.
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
        if (hasMasterKey()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("masterKey: ");
            if (_masterKeyIdx == -1) {
                // masterKey is already materialized as a separate buffer
                LightProtoCodec.writeTextFormatBytes(_sb, masterKey, masterKey.readerIndex(), _masterKeyLen);
            } else {
                LightProtoCodec.writeTextFormatBytes(_sb, _parsedBuffer, _masterKeyIdx, _masterKeyLen);
            }
            _sb.append('\n');
        }
        if (hasPreviousLAC()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("previousLAC: ");
            _sb.append(Long.toString(previousLAC));
            _sb.append('\n');
        }
        if (hasTimeOut()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("timeOut: ");
            _sb.append(Long.toString(timeOut));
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
        // Accepts the fields either bare or wrapped in an opening bracket; in the wrapped case,
        // the matching closing character must follow.
        if (_r.atMessageStart()) {
            char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader _r) {
        // Reads name and value pairs until the reader reports the end of the fields, allowing an
        // optional separator after each pair.
        while (!_r.atFieldsEnd()) {
            String _fieldName = _r.readIdentifier();

            switch (_fieldName) {
            case "flag": {
                _r.consumeFieldSeparator();
                // Enum values appear as bare identifiers; an unknown name leaves the flag unset.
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
            case "previousLAC": {
                _r.consumeFieldSeparator();
                setPreviousLAC(_r.readLong());
                break;
            }
            case "timeOut": {
                _r.consumeFieldSeparator();
                setTimeOut(_r.readLong());
                break;
            }
            default:
                _r.skipValue();
            }
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        // Only the parsed form needs copying; a key already held in its own buffer is left as it
        // is.
        if (_masterKeyIdx >= 0) {
            byte[] _tmp = new byte[_masterKeyLen];
            _parsedBuffer.getBytes(_masterKeyIdx, _tmp);
            // The copy detaches the key from the parsed buffer, so the caller may release or reuse
            // that buffer afterwards.
            masterKey = Unpooled.wrappedBuffer(_tmp);
            _masterKeyIdx = -1;
        }

        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof ReadRequest)) {
            return false;
        }

        ReadRequest _other = (ReadRequest) _o;
        // Presence must match exactly before any values are compared; values of absent fields are
        // then ignored.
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
        // Keys are compared by content, so a parsed key and a key set from a buffer holding the
        // same bytes are equal.
        if (hasMasterKey() && !ByteBufUtil.equals(getMasterKeySlice(), _other.getMasterKeySlice())) {
            return false;
        }

        if (hasPreviousLAC() && previousLAC != _other.previousLAC) {
            return false;
        }
        if (hasTimeOut() && timeOut != _other.timeOut) {
            return false;
        }


        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Starts from the presence bits and folds in only the present values, which keeps the hash
        // consistent with equals.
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
        if (hasPreviousLAC()) {
          _h = 31 * _h + Long.hashCode(previousLAC);
        }
        if (hasTimeOut()) {
          _h = 31 * _h + Long.hashCode(timeOut);
        }
        return _h;
    }

    public byte[] toByteArray() {
        // The array is exactly the serialized size, and the wrapper starts at writerIndex 0 so
        // that writeTo fills it from the beginning.
        byte[] a = new byte[getSerializedSize()];
        ByteBuf b = Unpooled.wrappedBuffer(a).writerIndex(0);
        writeTo(b);
        return a;
    }

    @Override
    public void parseFrom(byte[] a) {
        // The whole array is parsed, and the message keeps referring to it through the master key
        // view until materialize.
        ByteBuf b = Unpooled.wrappedBuffer(a);
        parseFrom(b, b.readableBytes());
    }
}
