package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

/**
 * Protocol buffers message for a read response, with required status, ledgerId and entryId and
 * optional body, maxLAC and lacUpdateTimestamp. A parsed body can stay a view into the input
 * buffer rather than a copy; see materialize().
 */
public final class ReadResponse implements LightProtoCodec.LightProtoMessage {
    private StatusCode status = StatusCode.EOK;
    private static final int _STATUS_FIELD_NUMBER = 1;
    /**
     * Tags follow the protocol buffers rule (field number << 3) | wire type: 1 << 3 | 0 gives 8
     * for this varint field. Tags 16, 24, 40 and 48 are varints for fields 2, 3, 5 and 6, while 34
     * is 4 << 3 | 2, a length-delimited field. All are below 128, so each tag takes 1 byte.
     */
    private static final int _STATUS_TAG = 8;
    private static final int _STATUS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_STATUS_TAG);
    private static final int _STATUS_MASK = 1 << 0;

    /**
     * Returns true if field status is set
     */
    public boolean hasStatus() {
        return (_bitField0 & _STATUS_MASK) != 0;
    }

    /**
     * Returns the value of the field
     *
     * @throws IllegalStateException if the field is not set
     */
    public StatusCode getStatus() {
        if (!hasStatus()) {
            throw new IllegalStateException("Field 'status' is not set");
        }
        return status;
    }

    /**
     * Sets the field status and returns this
     */
    public ReadResponse setStatus(StatusCode status) {
        this.status = status;
        _bitField0 |= _STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadResponse clearStatus() {
        _bitField0 &= ~_STATUS_MASK;
        status = StatusCode.EOK;
        _cachedSize = -1;
        return this;
    }

    private long ledgerId;
    private static final int _LEDGER_ID_FIELD_NUMBER = 2;
    private static final int _LEDGER_ID_TAG = 16;
    private static final int _LEDGER_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LEDGER_ID_TAG);
    private static final int _LEDGER_ID_MASK = 1 << 1;

    /**
     * Returns true if field ledgerId is set
     */
    public boolean hasLedgerId() {
        return (_bitField0 & _LEDGER_ID_MASK) != 0;
    }

    /**
     * Returns the value of the field
     *
     * @throws IllegalStateException if the field is not set
     */
    public long getLedgerId() {
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }

    /**
     * Sets the field ledgerId and returns this
     */
    public ReadResponse setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
        _bitField0 |= _LEDGER_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadResponse clearLedgerId() {
        _bitField0 &= ~_LEDGER_ID_MASK;
        ledgerId = 0;
        _cachedSize = -1;
        return this;
    }

    private long entryId;
    private static final int _ENTRY_ID_FIELD_NUMBER = 3;
    private static final int _ENTRY_ID_TAG = 24;
    private static final int _ENTRY_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_ENTRY_ID_TAG);
    private static final int _ENTRY_ID_MASK = 1 << 2;

    /**
     * Returns true if field entryId is set
     */
    public boolean hasEntryId() {
        return (_bitField0 & _ENTRY_ID_MASK) != 0;
    }

    /**
     * Returns the value of the field
     *
     * @throws IllegalStateException if the field is not set
     */
    public long getEntryId() {
        if (!hasEntryId()) {
            throw new IllegalStateException("Field 'entryId' is not set");
        }
        return entryId;
    }

    /**
     * Sets the field entryId and returns this
     */
    public ReadResponse setEntryId(long entryId) {
        this.entryId = entryId;
        _bitField0 |= _ENTRY_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadResponse clearEntryId() {
        _bitField0 &= ~_ENTRY_ID_MASK;
        entryId = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * The body lives in one of two places: in body when given to a setter (_bodyIdx is -1), or as
     * _bodyLen bytes at _bodyIdx inside _parsedBuffer after parsing. A _bodyLen of -1 means the
     * field is unset.
     */
    private ByteBuf body = null;
    // When parsing we keep a reference to the parsed buffer and to the readerIndex/length of this field
    private int _bodyIdx = -1;
    private int _bodyLen = -1;

    private static final int _BODY_FIELD_NUMBER = 4;
    private static final int _BODY_TAG = 34;
    private static final int _BODY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_BODY_TAG);
    private static final int _BODY_MASK = 1 << 3;

    /**
     * Returns true if field body is set
     */
    public boolean hasBody() {
        return (_bitField0 & _BODY_MASK) != 0;
    }

    /**
     * Returns the size of the value of the field, or 0 if the field is not set
     */
    public int getBodySize() {
        if (_bodyLen < 0) {
            // The field was not set
            return 0;
        }

        return _bodyLen;
    }

    /**
     * Returns a copy of the field value
     */
    public byte[] getBody() {
        if (_bodyLen < 0) {
            // The field was not set
            return new byte[0];
        }

        ByteBuf _b = getBodySlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);

        return res;
    }

    /**
     * Returns a slice of the field value
     */
    public ByteBuf getBodySlice() {
        if (_bodyLen < 0) {
            // The field was not set
            return Unpooled.EMPTY_BUFFER;
        }

        if (body == null) {
            // We are reading from the internal _parsedBuffer
            return _parsedBuffer.slice(_bodyIdx, _bodyLen);
        }

        return body.slice(body.readerIndex(), _bodyLen);
    }

    /**
     * Sets the field body and returns this
     */
    public ReadResponse setBody(byte[] body) {
        // The array is wrapped, not copied, and stays shared with this message.
        setBody(Unpooled.wrappedBuffer(body));
        return this;
    }

    /**
     * Sets the field body and returns this
     */
    public ReadResponse setBody(ByteBuf body) {
        this.body = body;
        _bitField0 |= _BODY_MASK;
        _bodyIdx = -1;
        _bodyLen = body.readableBytes();
        _cachedSize = -1;
        return this;
    }

    public ReadResponse clearBody() {
        _bitField0 &= ~_BODY_MASK;
        body = null;
        _bodyIdx = -1;
        _bodyLen = -1;
        _cachedSize = -1;
        return this;
    }

    private long maxLAC;
    private static final int _MAX_LAC_FIELD_NUMBER = 5;
    private static final int _MAX_LAC_TAG = 40;
    private static final int _MAX_LAC_TAG_SIZE = LightProtoCodec.computeVarIntSize(_MAX_LAC_TAG);
    private static final int _MAX_LAC_MASK = 1 << 4;

    /**
     * Returns true if field maxLAC is set
     */
    public boolean hasMaxLAC() {
        return (_bitField0 & _MAX_LAC_MASK) != 0;
    }

    /**
     * Returns the value of the field
     */
    public long getMaxLAC() {
        // Optional field: there is no presence check, so an unset field reads as 0.
        return maxLAC;
    }

    /**
     * Sets the field maxLAC and returns this
     */
    public ReadResponse setMaxLAC(long maxLAC) {
        this.maxLAC = maxLAC;
        _bitField0 |= _MAX_LAC_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadResponse clearMaxLAC() {
        _bitField0 &= ~_MAX_LAC_MASK;
        maxLAC = 0;
        _cachedSize = -1;
        return this;
    }

    private long lacUpdateTimestamp;
    private static final int _LAC_UPDATE_TIMESTAMP_FIELD_NUMBER = 6;
    private static final int _LAC_UPDATE_TIMESTAMP_TAG = 48;
    private static final int _LAC_UPDATE_TIMESTAMP_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LAC_UPDATE_TIMESTAMP_TAG);
    private static final int _LAC_UPDATE_TIMESTAMP_MASK = 1 << 5;

    /**
     * Returns true if field lacUpdateTimestamp is set
     */
    public boolean hasLacUpdateTimestamp() {
        return (_bitField0 & _LAC_UPDATE_TIMESTAMP_MASK) != 0;
    }

    /**
     * Returns the value of the field
     */
    public long getLacUpdateTimestamp() {
        return lacUpdateTimestamp;
    }

    /**
     * Sets the field lacUpdateTimestamp and returns this
     */
    public ReadResponse setLacUpdateTimestamp(long lacUpdateTimestamp) {
        this.lacUpdateTimestamp = lacUpdateTimestamp;
        _bitField0 |= _LAC_UPDATE_TIMESTAMP_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReadResponse clearLacUpdateTimestamp() {
        _bitField0 &= ~_LAC_UPDATE_TIMESTAMP_MASK;
        lacUpdateTimestamp = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * Status, ledgerId and entryId are required: bits 0, 1 and 2, so the mask is 7.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _STATUS_MASK | _LEDGER_ID_MASK | _ENTRY_ID_MASK;

    /**
     * Presence bits, one per field in declaration order, from bit 0 for status up to bit 5 for
     * lacUpdateTimestamp.
     */
    private int _bitField0;
    /**
     * -1 means the size must be recomputed; setters reset it to -1.
     */
    private int _cachedSize;

    // This is either null or it points to the original buffer we are parsing
    private ByteBuf _parsedBuffer;

    /**
     * Execute some final checks before writing.
     *
     * The checks are:
     *  - Making sure that all the required fields are set (indicated by the based bitfield)
     */
    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    public ReadResponse clear() {
        status = StatusCode.EOK;
        ledgerId = 0L;
        entryId = 0L;
        body = null;
        _bodyIdx = -1;
        _bodyLen = -1;
        maxLAC = 0L;
        lacUpdateTimestamp = 0L;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;

        return this;
    }

    /**
     * Fields unset in _other are left as they are here, not cleared.
     */
    public ReadResponse copyFrom(ReadResponse _other) {
        _cachedSize = -1;
        if (_other.hasStatus()) {
            setStatus(_other.status);
        }

        if (_other.hasLedgerId()) {
            setLedgerId(_other.ledgerId);
        }

        if (_other.hasEntryId()) {
            setEntryId(_other.entryId);
        }

        // getBody() copies the bytes, so this message shares neither the other's body buffer nor
        // its _parsedBuffer.
        if (_other.hasBody()) {
            setBody(_other.getBody());
        }

        if (_other.hasMaxLAC()) {
            setMaxLAC(_other.maxLAC);
        }

        if (_other.hasLacUpdateTimestamp()) {
            setLacUpdateTimestamp(_other.lacUpdateTimestamp);
        }

        return this;
    }

    /**
     * Computes the total number of bytes requried
     * for the serialized format of this Protocol Buffers message
     */
    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        // Required fields are counted with no presence check, as writeTo always writes them.
        _size += _STATUS_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(this.status.getValue());
        _size += _LEDGER_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(ledgerId);

        _size += _ENTRY_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(entryId);

        // A 300-byte body adds 1 tag byte, 2 length bytes and 300 data bytes, 303 in all.
        if (hasBody()) {
            _size += _BODY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_bodyLen) + _bodyLen;
        }

        if (hasMaxLAC()) {
            _size += _MAX_LAC_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(maxLAC);
        }

        if (hasLacUpdateTimestamp()) {
            _size += _LAC_UPDATE_TIMESTAMP_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(lacUpdateTimestamp);
        }

        _cachedSize = _size;
        return _size;
    }

    /**
     * Serializes the message and writes it to the provided ByteBuf.
     * <p>
     * This method will write into the ByteBuf from its writerIndex
     * and makes sure the buffer has enough capacity to fit the serialized message.
     *
     * @param _b the target ByteBuf
     * @return how many bytes were written
     */
    @Override
    public int writeTo(final ByteBuf _b) {
        checkRequiredFields();

        int _writeIdx = _b.writerIndex();
        // Also fills _cachedSize, which later calls reuse until a setter resets it.
        int _serializedSize = getSerializedSize();
        // Capacity is ensured before the memory address or backing array is read, because
        // ensureWritable may move the buffer to new memory. The target must expose either a memory
        // address or a backing array, since array() throws for buffers with neither.
        _b.ensureWritable(_serializedSize);

        Object _base;
        long _baseOffset;
        long _addr;

        if (_b.hasMemoryAddress()) {
            // Take a fast-path and write directly to the underlying ByteBuf memory
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }

        // Keep a long var with the current write address to avoid
        // calling ByteBuf.writeXxx() which would modify the writerIndex
        _addr = _baseOffset + _writeIdx;

        // Each tag fits in one varint byte, which is why it can be written as a single raw byte.
        // The status goes out as its numeric value.
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _STATUS_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, this.status.getValue());

        _addr = LightProtoCodec.writeRawByte(_base, _addr, _LEDGER_ID_TAG);
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, this.ledgerId);

        _addr = LightProtoCodec.writeRawByte(_base, _addr, _ENTRY_ID_TAG);
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, this.entryId);

        if (hasBody()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _BODY_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, this._bodyLen);
            // The raw writes above did not move writerIndex, so it is brought up to the current
            // write position before writeBytes appends the body. For example, writing from index
            // 10 with 8 bytes already placed sets the index to 18.
            _b.writerIndex((int) (_addr - _baseOffset));
            // This is the only case where we can't use raw access
            // to write the bytes because it is possible that the data is backed
            // by a third ByteBuf when receiving this from protobuf.
            if (_bodyIdx == -1) {
                // Data is in the ByteBuf that was set on this message
                _b.writeBytes(body, body.readerIndex(), _bodyLen);
            } else {
                // Data is in the _parsedBuffer, that might be composite
                _parsedBuffer.getBytes(_bodyIdx, _b, _bodyLen);
            }
            // Re-derives the raw address from writerIndex, since writeBytes or getBytes advanced
            // the index and not _addr.
            _addr = _baseOffset + _b.writerIndex();
        }

        if (hasMaxLAC()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _MAX_LAC_TAG);
            _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, this.maxLAC);
        }

        if (hasLacUpdateTimestamp()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _LAC_UPDATE_TIMESTAMP_TAG);
            _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, this.lacUpdateTimestamp);
        }

        // Makes the raw writes visible by setting writerIndex to the start plus the size computed
        // up front, so the raw writes and getSerializedSize must agree field for field.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    /**
     * Writes the message as a JSON object into the provided ByteBuf.
     *
     * @param _b the target ByteBuf
     * @return how many bytes were written
     */
    @Override
    public int writeJsonTo(ByteBuf _b) {
        int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        // The status is written by enum name, not number, and parseFromJson reads it back by name.
        LightProtoCodec.writeJsonFieldName(_b, "status");
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, status.name());
        _b.writeByte('"');

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "ledgerId");
        // 64-bit values are written as quoted strings, as in the protocol buffers JSON mapping, so
        // readers that hold numbers as doubles keep precision beyond 2^53.
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, Long.toString(ledgerId));
        _b.writeByte('"');

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "entryId");
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, Long.toString(entryId));
        _b.writeByte('"');

        if (hasBody()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "body");
            // The body is written as base64 from whichever place holds it.
            if (_bodyIdx == -1) {
                LightProtoCodec.writeJsonBase64(_b, body, body.readerIndex(), _bodyLen);
            } else {
                LightProtoCodec.writeJsonBase64(_b, _parsedBuffer, _bodyIdx, _bodyLen);
            }
        }

        if (hasMaxLAC()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "maxLAC");
            _b.writeByte('"');
            LightProtoCodec.writeJsonAscii(_b, Long.toString(maxLAC));
            _b.writeByte('"');
        }

        if (hasLacUpdateTimestamp()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "lacUpdateTimestamp");
            _b.writeByte('"');
            LightProtoCodec.writeJsonAscii(_b, Long.toString(lacUpdateTimestamp));
            _b.writeByte('"');
        }

        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    /**
     * Parses the message from the provided ByteBuf.
     *
     * <p>After this method returns, the readerIndex of the input ByteBuf will
     * be moved.
     *
     * @param _buffer  the buffer containing the serialized representation
     * @param _size the size of the serialized representation inside the buffer
     */
    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Starts from a cleared state so values from an earlier parse or setter do not survive
        // into this one.
        clear();
        // Only _size bytes from the current reader index belong to this message; the buffer may
        // hold more after them.
        int _endIdx = _buffer.readerIndex() + _size;

        boolean _hasUnknownFields = false;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _STATUS_TAG: {
                    // If valueOf yields null for the number read, the value is dropped and the
                    // status bit stays clear, so unless another status tag follows, the
                    // required-field check below throws.
                    StatusCode _status = StatusCode.valueOf(LightProtoCodec.readVarInt(_buffer));
                    if (_status != null) {
                        _bitField0 |= _STATUS_MASK;
                        this.status = _status;
                    } else {
                        _hasUnknownFields = true;
                    }
                    continue;
                }

                // As with the other scalar fields, a repeated tag overwrites the earlier value, so
                // the last one read wins.
                case _LEDGER_ID_TAG: {
                    _bitField0 |= _LEDGER_ID_MASK;
                    this.ledgerId = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                }

                case _ENTRY_ID_TAG: {
                    _bitField0 |= _ENTRY_ID_MASK;
                    this.entryId = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                }

                // The body is not copied: only its offset and length are recorded and the bytes
                // skipped, so the message depends on the parsed buffer until materialize() copies
                // them out. A later body tag overwrites the recorded offset and length.
                case _BODY_TAG: {
                    _bitField0 |= _BODY_MASK;
                    this._bodyLen = LightProtoCodec.readVarInt(_buffer);
                    this._bodyIdx = _buffer.readerIndex();
                    // Skip the body chunk
                    _buffer.skipBytes(_bodyLen);
                    continue;
                }

                case _MAX_LAC_TAG: {
                    _bitField0 |= _MAX_LAC_MASK;
                    this.maxLAC = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                }

                case _LAC_UPDATE_TIMESTAMP_TAG: {
                    _bitField0 |= _LAC_UPDATE_TIMESTAMP_MASK;
                    this.lacUpdateTimestamp = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                }

                default: {
                    // Unknown field or a repeated field.
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }

        }

        // Parsing enforces the same required fields as writing: input without status, ledgerId or
        // entryId throws IllegalStateException here.
        checkRequiredFields();

        // Unknown fields are skipped and never written back by writeTo, so their bytes must not be
        // counted in the cached size.
        if (!_hasUnknownFields) {
            // We don't have unknown fields, so it means that the whole serialized
            // buffer is covered by this protobuf message itself, we can cache the computed _size
            _cachedSize = _size;
        }

        // Set after the required-field check so that body slices, getBody, writeTo and the text
        // and JSON writers read the body from it. The caller must keep this buffer valid and
        // unchanged until materialize() or clear().
        _parsedBuffer = _buffer;
    }

    /**
     * Parses the message from a byte array, starting at the beginning
     * of the array.
     */
    @Override
    public void parseFrom(byte[] a) {
        // The array is wrapped, not copied, so a parsed body views it and later changes to the
        // array show through until materialize().
        ByteBuf b = Unpooled.wrappedBuffer(a);
        parseFrom(b, b.readableBytes());
    }

    @Override
    public void parseFromJson(byte[] _a) {
        parseFromJson(Unpooled.wrappedBuffer(_a));
    }

    @Override
    public void parseFromJson(ByteBuf _b) {
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // JSON parsing does not check required fields; an empty object leaves everything cleared,
        // and only a later writeTo rejects it.
        if (_r.tryConsume((byte) '}')) {
            // Empty object
            return;
        }

        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "status": {
                    // An unknown name maps to null, is ignored and leaves status unset.
                    StatusCode _v = LightProtoCodec.enumValueOf(StatusCode.class, _r.readString());
                    if (_v != null) {
                        setStatus(_v);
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

                case "body": {
                    setBody(_r.readBase64Bytes());
                    break;
                }

                case "maxLAC": {
                    setMaxLAC(_r.readLong());
                    break;
                }

                case "lacUpdateTimestamp": {
                    setLacUpdateTimestamp(_r.readLong());
                    break;
                }

                // Unknown names are skipped along with their value, so extra fields do not fail
                // parsing.
                default:
                    _r.skipValue();
                    break;
            }
        } while (_r.tryConsume((byte) ','));

        _r.expect((byte) '}');
    }

    /**
     * Required fields are printed even when unset; optional ones only when present.
     */
    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("status: ").append(status.name()).append('\n');

        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("ledgerId: ");
        _sb.append(Long.toString(ledgerId));
        _sb.append('\n');

        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("entryId: ");
        _sb.append(Long.toString(entryId));
        _sb.append('\n');

        if (hasBody()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("body: ");
            if (_bodyIdx == -1) {
                LightProtoCodec.writeTextFormatBytes(_sb, body, body.readerIndex(), _bodyLen);
            } else {
                LightProtoCodec.writeTextFormatBytes(_sb, _parsedBuffer, _bodyIdx, _bodyLen);
            }
            _sb.append('\n');
        }

        if (hasMaxLAC()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("maxLAC: ");
            _sb.append(Long.toString(maxLAC));
            _sb.append('\n');
        }

        if (hasLacUpdateTimestamp()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("lacUpdateTimestamp: ");
            _sb.append(Long.toString(lacUpdateTimestamp));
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
        // Braces are optional: the fields may appear bare or wrapped, and the closing character
        // must match the opening one.
        if (_r.atMessageStart()) {
            // The message is wrapped in braces: parse the fields and expect the matching close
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
                case "status": {
                    _r.consumeFieldSeparator();
                    StatusCode _v = LightProtoCodec.enumValueOf(StatusCode.class, _r.readIdentifier());
                    if (_v != null) {
                        setStatus(_v);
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

                case "body": {
                    _r.consumeFieldSeparator();
                    setBody(_r.readBytes());
                    break;
                }

                case "maxLAC": {
                    _r.consumeFieldSeparator();
                    setMaxLAC(_r.readLong());
                    break;
                }

                case "lacUpdateTimestamp": {
                    _r.consumeFieldSeparator();
                    setLacUpdateTimestamp(_r.readLong());
                    break;
                }

                default:
                    _r.skipValue();
                    break;
            }
            // A separator after each field is optional.
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public boolean equals(Object _other) {
        if (this == _other) {
            return true;
        }
        if (!(_other instanceof ReadResponse)) {
            return false;
        }

        ReadResponse _o = (ReadResponse) _other;
        // Presence bits are compared first, so a field set to 0 differs from the same field unset.
        // The body is compared by content, wherever it is held.
        if (_bitField0 != _o._bitField0) {
            return false;
        }

        if (hasStatus() && status != _o.status) {
            return false;
        }

        if (hasLedgerId() && ledgerId != _o.ledgerId) {
            return false;
        }

        if (hasEntryId() && entryId != _o.entryId) {
            return false;
        }

        if (hasBody() && !ByteBufUtil.equals(getBodySlice(), _o.getBodySlice())) {
            return false;
        }

        if (hasMaxLAC() && maxLAC != _o.maxLAC) {
            return false;
        }

        if (hasLacUpdateTimestamp() && lacUpdateTimestamp != _o.lacUpdateTimestamp) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Mixes in the presence bits and only the set fields, matching equals so equal messages
        // hash alike.
        _h = 31 * _h + _bitField0;

        if (hasStatus()) {
            _h = 31 * _h + status.getValue();
        }

        if (hasLedgerId()) {
            _h = 31 * _h + Long.hashCode(ledgerId);
        }

        if (hasEntryId()) {
            _h = 31 * _h + Long.hashCode(entryId);
        }

        if (hasBody()) {
            _h = 31 * _h + ByteBufUtil.hashCode(getBodySlice());
        }

        if (hasMaxLAC()) {
            _h = 31 * _h + Long.hashCode(maxLAC);
        }

        if (hasLacUpdateTimestamp()) {
            _h = 31 * _h + Long.hashCode(lacUpdateTimestamp);
        }

        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // wrappedBuffer starts with writerIndex at the array end; resetting it to 0 makes writeTo
        // fill the array from the start. The array is sized exactly, so there is nothing to grow.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    /**
     * Creates all internal copies of the original buffers.
     *
     * Since this class supports reading from ByteBuf without making copies by just
     * retaining a slice of the original buffer, this will ensure that this
     * object is "materialized" and has no dependencies on external buffers.
     */
    @Override
    public void materialize() {
        // Only a body that still points into _parsedBuffer needs copying; a body given to a setter
        // is left as it is. Afterwards body holds the copy and _parsedBuffer is dropped, so the
        // input buffer may be released.
        if (_bodyIdx >= 0) {
            byte[] _tmp = new byte[_bodyLen];
            _parsedBuffer.getBytes(_bodyIdx, _tmp);
            body = Unpooled.wrappedBuffer(_tmp);
            _bodyIdx = -1;
        }

        _parsedBuffer = null;
    }

}
