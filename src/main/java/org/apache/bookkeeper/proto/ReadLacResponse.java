/*
 * Holds a read-LAC reply with two required fields, a status and a ledger id, and two optional byte
 * fields, the LAC body and the last entry body. The setters record which fields are present in a
 * bit mask and invalidate the cached size. getSerializedSize and writeTo use that mask to produce
 * the protobuf wire form. parseFrom reads the wire form back, but for byte fields it keeps only an
 * offset and length into the source buffer; materialize later copies those bytes out so the
 * message no longer depends on that buffer. JSON and text-format readers and writers give two more
 * views of the same fields.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class ReadLacResponse implements LightProtoCodec.LightProtoMessage {

    /**
     * Defaults to EOK, but its presence bit starts clear, so getStatus throws until a setter or
     * parser sets the bit.
     */
    private StatusCode status = StatusCode.EOK;
    private static final int _STATUS_FIELD_NUMBER = 1;
    /**
     * Tags follow the protobuf rule of field number shifted left three, ORed with the wire type:
     * 1<<3|0 = 8 (varint), and below 2<<3|0 = 16 and 3<<3|2 = 26, 4<<3|2 = 34 (length-delimited).
     * All four are below 128, so each tag is one byte.
     */
    private static final int _STATUS_TAG = 8;
    private static final int _STATUS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_STATUS_TAG);
    private static final int _STATUS_MASK = 1 << 0;
    public boolean hasStatus() {
        return (_bitField0 & _STATUS_MASK) != 0;
    }
    public StatusCode getStatus() {
        if (!hasStatus()) {
            throw new IllegalStateException("Field 'status' is not set");
        }
        return status;
    }
    public ReadLacResponse setStatus(StatusCode status) {
        this.status = status;
        _bitField0 |= _STATUS_MASK;
        // Marks the cached size stale; the status varint may change length, so getSerializedSize
        // must recompute.
        _cachedSize = -1;
        return this;
    }
    public ReadLacResponse clearStatus() {
        _bitField0 &= ~_STATUS_MASK;
        this.status = StatusCode.EOK;
        _cachedSize = -1;
        return this;
    }

    private long ledgerId;
    private static final int _LEDGER_ID_FIELD_NUMBER = 2;
    private static final int _LEDGER_ID_TAG = 16;
    private static final int _LEDGER_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LEDGER_ID_TAG);
    private static final int _LEDGER_ID_MASK = 1 << 1;
    public boolean hasLedgerId() {
        return (_bitField0 & _LEDGER_ID_MASK) != 0;
    }
    public long getLedgerId() {
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }
    public ReadLacResponse setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
        _bitField0 |= _LEDGER_ID_MASK;
        _cachedSize = -1;
        return this;
    }
    public ReadLacResponse clearLedgerId() {
        _bitField0 &= ~_LEDGER_ID_MASK;
        this.ledgerId = 0L;
        _cachedSize = -1;
        return this;
    }

    /**
     * Holds the bytes only when they were set by a setter or copied by materialize. While it is
     * null and _lacBodyIdx is at least 0, the bytes live in _parsedBuffer at that offset.
     */
    private ByteBuf lacBody = null;
    private int _lacBodyIdx = -1;
    /**
     * -1 means the field is absent; getLacBodySize and the getters use this, not the presence bit,
     * to return an empty result.
     */
    private int _lacBodyLen = -1;
    private static final int _LAC_BODY_FIELD_NUMBER = 3;
    private static final int _LAC_BODY_TAG = 26;
    private static final int _LAC_BODY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LAC_BODY_TAG);
    private static final int _LAC_BODY_MASK = 1 << 2;
    public boolean hasLacBody() {
        return (_bitField0 & _LAC_BODY_MASK) != 0;
    }
    public int getLacBodySize() {
        if (_lacBodyLen < 0) {
            return 0;
        }
        return _lacBodyLen;
    }
    public byte[] getLacBody() {
        if (_lacBodyLen < 0) {
            return new byte[0];
        }
        // Copies through a slice, so the caller's array is independent of both the stored buffer
        // and _parsedBuffer.
        ByteBuf _b = getLacBodySlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }
    public ByteBuf getLacBodySlice() {
        if (_lacBodyLen < 0) {
            return Unpooled.EMPTY_BUFFER;
        }
        if (lacBody == null) {
            // Parsed form: the slice shares memory with the buffer given to parseFrom, so it is
            // valid only while that buffer is unchanged and not released.
            return _parsedBuffer.slice(_lacBodyIdx, _lacBodyLen);
        } else {
            // Slices from the current reader index with the length captured at set time; the
            // stored buffer's own indexes are left alone.
            return lacBody.slice(lacBody.readerIndex(), _lacBodyLen);
        }
    }
    public ReadLacResponse setLacBody(byte[] lacBody) {
        setLacBody(Unpooled.wrappedBuffer(lacBody));
        return this;
    }
    public ReadLacResponse setLacBody(ByteBuf lacBody) {
        this.lacBody = lacBody;
        _bitField0 |= _LAC_BODY_MASK;
        _lacBodyIdx = -1;
        // Length is fixed at this point; getSerializedSize and writeTo both rely on it. For
        // example, a buffer with 8 readable bytes records 8 even if more bytes are written into it
        // later.
        _lacBodyLen = lacBody.readableBytes();
        _cachedSize = -1;
        return this;
    }
    public ReadLacResponse clearLacBody() {
        _bitField0 &= ~_LAC_BODY_MASK;
        this.lacBody = null;
        _lacBodyIdx = -1;
        _lacBodyLen = -1;
        _cachedSize = -1;
        return this;
    }

    private ByteBuf lastEntryBody = null;
    private int _lastEntryBodyIdx = -1;
    private int _lastEntryBodyLen = -1;
    private static final int _LAST_ENTRY_BODY_FIELD_NUMBER = 4;
    private static final int _LAST_ENTRY_BODY_TAG = 34;
    private static final int _LAST_ENTRY_BODY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LAST_ENTRY_BODY_TAG);
    private static final int _LAST_ENTRY_BODY_MASK = 1 << 3;
    public boolean hasLastEntryBody() {
        return (_bitField0 & _LAST_ENTRY_BODY_MASK) != 0;
    }
    public int getLastEntryBodySize() {
        if (_lastEntryBodyLen < 0) {
            return 0;
        }
        return _lastEntryBodyLen;
    }
    public byte[] getLastEntryBody() {
        if (_lastEntryBodyLen < 0) {
            return new byte[0];
        }
        ByteBuf _b = getLastEntryBodySlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }
    /**
     * Works the same way as getLacBodySlice: empty when absent, otherwise a view into either
     * _parsedBuffer or the stored buffer.
     */
    public ByteBuf getLastEntryBodySlice() {
        if (_lastEntryBodyLen < 0) {
            return Unpooled.EMPTY_BUFFER;
        }
        if (lastEntryBody == null) {
            return _parsedBuffer.slice(_lastEntryBodyIdx, _lastEntryBodyLen);
        } else {
            return lastEntryBody.slice(lastEntryBody.readerIndex(), _lastEntryBodyLen);
        }
    }
    public ReadLacResponse setLastEntryBody(byte[] lastEntryBody) {
        setLastEntryBody(Unpooled.wrappedBuffer(lastEntryBody));
        return this;
    }
    public ReadLacResponse setLastEntryBody(ByteBuf lastEntryBody) {
        this.lastEntryBody = lastEntryBody;
        _bitField0 |= _LAST_ENTRY_BODY_MASK;
        _lastEntryBodyIdx = -1;
        _lastEntryBodyLen = lastEntryBody.readableBytes();
        _cachedSize = -1;
        return this;
    }
    public ReadLacResponse clearLastEntryBody() {
        _bitField0 &= ~_LAST_ENTRY_BODY_MASK;
        this.lastEntryBody = null;
        _lastEntryBodyIdx = -1;
        _lastEntryBodyLen = -1;
        _cachedSize = -1;
        return this;
    }

    /**
     * Presence bits: bit 0 status, bit 1 ledgerId, bit 2 lacBody, bit 3 lastEntryBody.
     */
    private int _bitField0;

    /**
     * Equals 0b11 = 3; both status and ledgerId must be set for checkRequiredFields to pass.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _STATUS_MASK | _LEDGER_ID_MASK;

    /**
     * -1 means it must be recomputed. Any other value is reused as is by getSerializedSize.
     */
    private int _cachedSize;

    /**
     * Source buffer from the last parseFrom. Byte fields with a non-negative index point into it
     * until materialize or clear drops it.
     */
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        // Status and ledgerId are written below without presence checks, so this guard must run
        // first.
        checkRequiredFields();
        int _writeIdx = _b.writerIndex();
        int _serializedSize = getSerializedSize();
        // Reserves the whole message up front. The raw writes below go straight to memory by
        // address and do no bounds checks of their own.
        _b.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        // Direct buffers are written through their native address. Any other buffer must be
        // array-backed, because Netty's array() throws UnsupportedOperationException when there is
        // no backing array.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _STATUS_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, status.getValue());
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _LEDGER_ID_TAG);
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, ledgerId);
        if (hasLacBody()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _LAC_BODY_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _lacBodyLen);
            // Syncs the writer index with the raw address so the ByteBuf copy below lands right
            // after the length prefix. The next line then resumes raw addressing from the new
            // writer index.
            _b.writerIndex((int) (_addr - _baseOffset));
            // An index of -1 means the bytes are held in lacBody; otherwise they are copied
            // straight out of the parsed buffer.
            if (_lacBodyIdx == -1) {
                _b.writeBytes(lacBody, lacBody.readerIndex(), _lacBodyLen);
            } else {
                _parsedBuffer.getBytes(_lacBodyIdx, _b, _lacBodyLen);
            }
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasLastEntryBody()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _LAST_ENTRY_BODY_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _lastEntryBodyLen);
            _b.writerIndex((int) (_addr - _baseOffset));
            if (_lastEntryBodyIdx == -1) {
                _b.writeBytes(lastEntryBody, lastEntryBody.readerIndex(), _lastEntryBodyLen);
            } else {
                _parsedBuffer.getBytes(_lastEntryBodyIdx, _b, _lastEntryBodyLen);
            }
            _addr = _baseOffset + _b.writerIndex();
        }
        // Sets the end from the precomputed size, not from _addr, so the writer index matches what
        // getSerializedSize reported.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        _size += _STATUS_TAG_SIZE;
        // Worked size: status with tag 8 takes 1 byte plus its varint. A ledgerId of 300 takes 1
        // byte of tag plus 2 varint bytes. An 8-byte lacBody adds 1 tag, 1 length and 8 data
        // bytes, which is 10.
        _size += LightProtoCodec.computeVarIntSize(status.getValue());
        _size += _LEDGER_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(ledgerId);
        if (hasLacBody()) {
            _size += _LAC_BODY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_lacBodyLen) + _lacBodyLen;
        }
        if (hasLastEntryBody()) {
            _size += _LAST_ENTRY_BODY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_lastEntryBodyLen) + _lastEntryBodyLen;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf _b) {
        int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;
        // Status is always written first, so this comma check never fires for it; the flag only
        // matters for the later fields.
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "status");
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, status.name());
        _b.writeByte('"');
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "ledgerId");
        // The 64-bit id is written as a quoted decimal string, as protobuf's JSON mapping does for
        // int64, so JSON readers that use doubles lose no precision.
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, Long.toString(ledgerId));
        _b.writeByte('"');
        if (hasLacBody()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "lacBody");
            if (_lacBodyIdx == -1) {
                LightProtoCodec.writeJsonBase64(_b, lacBody, lacBody.readerIndex(), _lacBodyLen);
            } else {
                LightProtoCodec.writeJsonBase64(_b, _parsedBuffer, _lacBodyIdx, _lacBodyLen);
            }
        }
        if (hasLastEntryBody()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "lastEntryBody");
            if (_lastEntryBodyIdx == -1) {
                LightProtoCodec.writeJsonBase64(_b, lastEntryBody, lastEntryBody.readerIndex(), _lastEntryBodyLen);
            } else {
                LightProtoCodec.writeJsonBase64(_b, _parsedBuffer, _lastEntryBodyIdx, _lastEntryBodyLen);
            }
        }
        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Resets everything first, so fields missing from this input do not keep earlier values.
        clear();
        // Reads stop at the reader index plus _size; bytes past that point in the buffer are left
        // unread.
        int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _STATUS_TAG:
                    StatusCode _status = StatusCode.valueOf(LightProtoCodec.readVarInt(_buffer));
                    // An unrecognized enum number leaves status unset. checkRequiredFields then
                    // throws unless a valid status tag appears elsewhere in the input.
                    if (_status != null) {
                        _bitField0 |= _STATUS_MASK;
                        status = _status;
                    } else {
                        _hasUnknownFields = true;
                    }
                    break;
                case _LEDGER_ID_TAG:
                    _bitField0 |= _LEDGER_ID_MASK;
                    // A repeated tag overwrites the earlier value, so the last occurrence wins;
                    // the byte fields below behave the same way.
                    ledgerId = LightProtoCodec.readVarInt64(_buffer);
                    break;
                case _LAC_BODY_TAG:
                    _bitField0 |= _LAC_BODY_MASK;
                    _lacBodyLen = LightProtoCodec.readVarInt(_buffer);
                    // Only the position is recorded and the bytes are skipped; nothing is copied
                    // here, which is why _parsedBuffer is kept below.
                    _lacBodyIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_lacBodyLen);
                    break;
                case _LAST_ENTRY_BODY_TAG:
                    _bitField0 |= _LAST_ENTRY_BODY_MASK;
                    _lastEntryBodyLen = LightProtoCodec.readVarInt(_buffer);
                    _lastEntryBodyIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_lastEntryBodyLen);
                    break;
                default:
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
            }
        }
        checkRequiredFields();
        // Unknown fields are skipped and not written back out, so re-serializing would be shorter
        // than _size. The input size is cached only when nothing was dropped.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        _parsedBuffer = _buffer;
    }

    /**
     * Throws IllegalStateException unless both bits of _REQUIRED_FIELDS_MASK0 are set in
     * _bitField0.
     */
    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    /**
     * Returns the message to its just-built state and drops its hold on any parsed buffer, so
     * earlier parsed slices no longer apply to it.
     */
    public ReadLacResponse clear() {
        status = StatusCode.EOK;
        ledgerId = 0L;
        lacBody = null;
        _lacBodyIdx = -1;
        _lacBodyLen = -1;
        lastEntryBody = null;
        _lastEntryBodyIdx = -1;
        _lastEntryBodyLen = -1;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Only fields set in the other message are copied. Fields it lacks keep this message's current
     * values because nothing is cleared first. Byte fields are copied as fresh arrays, so this
     * message never shares the other's buffers.
     */
    public ReadLacResponse copyFrom(ReadLacResponse _other) {
        _cachedSize = -1;
        if (_other.hasStatus()) {
            setStatus(_other.status);
        }
        if (_other.hasLedgerId()) {
            setLedgerId(_other.ledgerId);
        }
        if (_other.hasLacBody()) {
            setLacBody(_other.getLacBody());
        }
        if (_other.hasLastEntryBody()) {
            setLastEntryBody(_other.getLastEntryBody());
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] _a) {
        parseFromJson(Unpooled.wrappedBuffer(_a));
    }

    @Override
    public void parseFromJson(ByteBuf _b) {
        // Required fields are not checked on this path; a message lacking status or ledgerId
        // parses without error and fails later in writeTo.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object returns here with every field unset.
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "status":
                    StatusCode _v = LightProtoCodec.enumValueOf(StatusCode.class, _r.readString());
                    // Unknown enum names are ignored rather than rejected, leaving status unset.
                    if (_v != null) {
                        setStatus(_v);
                    }
                    break;
                case "ledgerId":
                    setLedgerId(_r.readLong());
                    break;
                case "lacBody":
                    setLacBody(_r.readBase64Bytes());
                    break;
                case "lastEntryBody":
                    setLastEntryBody(_r.readBase64Bytes());
                    break;
                // Unrecognized keys have their value skipped so parsing continues with the next
                // key.
                default:
                    _r.skipValue();
                    break;
            }
        } while (_r.tryConsume((byte) ','));
        _r.expect((byte) '}');
    }

    /**
     * Status and ledgerId are printed even when unset, showing their default values; byte fields
     * appear only when present.
     */
    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("status: ").append(status.name()).append('\n');
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("ledgerId: ");
        _sb.append(Long.toString(ledgerId));
        _sb.append('\n');
        if (hasLacBody()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("lacBody: ");
            if (_lacBodyIdx == -1) {
                LightProtoCodec.writeTextFormatBytes(_sb, lacBody, lacBody.readerIndex(), _lacBodyLen);
            } else {
                LightProtoCodec.writeTextFormatBytes(_sb, _parsedBuffer, _lacBodyIdx, _lacBodyLen);
            }
            _sb.append('\n');
        }
        if (hasLastEntryBody()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("lastEntryBody: ");
            if (_lastEntryBodyIdx == -1) {
                LightProtoCodec.writeTextFormatBytes(_sb, lastEntryBody, lastEntryBody.readerIndex(),
                        _lastEntryBodyLen);
            } else {
                LightProtoCodec.writeTextFormatBytes(_sb, _parsedBuffer, _lastEntryBodyIdx, _lastEntryBodyLen);
            }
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

    /**
     * Accepts the fields either bare or wrapped in a message opener. When wrapped, the matching
     * closing character returned by consumeMessageOpen must follow.
     */
    public void parseFromTextFormat(ByteBuf _b) {
        clear();
        LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_b);
        if (_r.atMessageStart()) {
            char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader _r) {
        while (!_r.atFieldsEnd()) {
            String _fieldName = _r.readIdentifier();
            switch (_fieldName) {
                case "status":
                    _r.consumeFieldSeparator();
                    StatusCode _v = LightProtoCodec.enumValueOf(StatusCode.class, _r.readIdentifier());
                    if (_v != null) {
                        setStatus(_v);
                    }
                    break;
                case "ledgerId":
                    _r.consumeFieldSeparator();
                    setLedgerId(_r.readLong());
                    break;
                case "lacBody":
                    _r.consumeFieldSeparator();
                    setLacBody(_r.readBytes());
                    break;
                case "lastEntryBody":
                    _r.consumeFieldSeparator();
                    setLastEntryBody(_r.readBytes());
                    break;
                default:
                    _r.skipValue();
                    break;
            }
            // Allows an optional separator between fields, so both comma- and newline-separated
            // input parse.
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        if (_lacBodyIdx >= 0) {
            byte[] _tmp = new byte[_lacBodyLen];
            _parsedBuffer.getBytes(_lacBodyIdx, _tmp);
            lacBody = Unpooled.wrappedBuffer(_tmp);
            _lacBodyIdx = -1;
        }
        if (_lastEntryBodyIdx >= 0) {
            byte[] _tmp = new byte[_lastEntryBodyLen];
            _parsedBuffer.getBytes(_lastEntryBodyIdx, _tmp);
            lastEntryBody = Unpooled.wrappedBuffer(_tmp);
            _lastEntryBodyIdx = -1;
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof ReadLacResponse _other)) {
            return false;
        }
        // Compares the presence bits first, so a set field never equals an unset one, even if the
        // unset one holds the same default value.
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasStatus() && status != _other.status) {
            return false;
        }
        if (hasLedgerId() && ledgerId != _other.ledgerId) {
            return false;
        }
        // Compares contents through slices, so a parsed message and one built with setters are
        // equal when their bytes match.
        if (hasLacBody() && !ByteBufUtil.equals(getLacBodySlice(), _other.getLacBodySlice())) {
            return false;
        }
        if (hasLastEntryBody() && !ByteBufUtil.equals(getLastEntryBodySlice(), _other.getLastEntryBodySlice())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes in the same pieces that equals compares, and byte fields hash by content, so equal
        // messages get equal hashes whichever form holds their bytes.
        int _h = 0;
        _h = 31 * _h + _bitField0;
        if (hasStatus()) {
            _h = 31 * _h + status.getValue();
        }
        if (hasLedgerId()) {
            _h = 31 * _h + Long.hashCode(ledgerId);
        }
        if (hasLacBody()) {
            _h = 31 * _h + ByteBufUtil.hashCode(getLacBodySlice());
        }
        if (hasLastEntryBody()) {
            _h = 31 * _h + ByteBufUtil.hashCode(getLastEntryBodySlice());
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] a = new byte[getSerializedSize()];
        // The wrapped array starts out fully readable; setting the writer index to 0 makes writeTo
        // fill it from the start. Its length is exactly the serialized size.
        ByteBuf b = Unpooled.wrappedBuffer(a).writerIndex(0);
        writeTo(b);
        return a;
    }

    @Override
    public void parseFrom(byte[] a) {
        ByteBuf b = Unpooled.wrappedBuffer(a);
        // Parses the whole array, using its length as the message size.
        parseFrom(b, b.readableBytes());
    }
}
