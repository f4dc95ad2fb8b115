package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

/**
 * Holds the time of the last check of all ledgers.
 */
public final class CheckAllLedgersFormat
        implements LightProtoCodec.LightProtoMessage {
    private long checkAllLedgersCTime;

    private static final int _CHECK_ALL_LEDGERS_C_TIME_FIELD_NUMBER = 1;
    /**
     * (1 << 3) | 0 = 0x8, a one-byte varint tag.
     */
    private static final int _CHECK_ALL_LEDGERS_C_TIME_TAG = 0x8;
    // Field 'checkAllLedgersCTime' has VARINT encoding, and tag size of 1 bytes
    private static final int _CHECK_ALL_LEDGERS_C_TIME_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_CHECK_ALL_LEDGERS_C_TIME_TAG);
    private static final int _CHECK_ALL_LEDGERS_C_TIME_MASK = 0x1;

    public boolean hasCheckAllLedgersCTime() {
        return (_bitField0 & _CHECK_ALL_LEDGERS_C_TIME_MASK) != 0;
    }

    public long getCheckAllLedgersCTime() {
        // This returns 0 when unset. Use hasCheckAllLedgersCTime to tell an unset value from an
        // explicit 0.
        return checkAllLedgersCTime;
    }

    public CheckAllLedgersFormat setCheckAllLedgersCTime(long checkAllLedgersCTime) {
        this.checkAllLedgersCTime = checkAllLedgersCTime;
        _bitField0 |= _CHECK_ALL_LEDGERS_C_TIME_MASK;
        _cachedSize = -1;
        return this;
    }

    public CheckAllLedgersFormat clearCheckAllLedgersCTime() {
        _bitField0 &= ~_CHECK_ALL_LEDGERS_C_TIME_MASK;
        this.checkAllLedgersCTime = 0L;
        _cachedSize = -1;
        return this;
    }

    private int _bitField0;
    /**
     * There are no required fields, so neither writeTo nor parseFrom checks presence. A message
     * with no fields is valid.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = 0x0;

    private int _cachedSize;
    private ByteBuf _parsedBuffer;

    /**
     * Writes the fields that are set into the buffer.
     */
    @Override
    public int writeTo(ByteBuf buf) {
        final int _writeIdx = buf.writerIndex();
        final int _serializedSize = getSerializedSize();
        // ensureWritable may replace the backing storage, so the address or array is read only
        // after it.
        buf.ensureWritable(_serializedSize);

        final Object _base;
        final long _baseOffset;
        if (buf.hasMemoryAddress()) {
            _base = null;
            _baseOffset = buf.memoryAddress();
        } else {
            _base = buf.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + buf.arrayOffset();
        }

        long _ptr = _baseOffset + _writeIdx;

        // Field 'checkAllLedgersCTime' has VARINT encoding
        if (hasCheckAllLedgersCTime()) {
            // Nothing is written when the field is unset, giving 0 bytes. Set to 0, it takes 2
            // bytes: the tag plus a one-byte varint.
            _ptr = LightProtoCodec.writeRawByte(_base, _ptr, _CHECK_ALL_LEDGERS_C_TIME_TAG);
            _ptr = LightProtoCodec.writeRawVarInt64(_base, _ptr, checkAllLedgersCTime);
        }

        // The writer index moves by the computed size, so the bytes written must match
        // getSerializedSize.
        buf.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    /**
     * Serialized size of the fields that are set
     * in the object. If the size is already computed
     * and cached, it returns from there instead of
     * recomputing it.
     */
    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        // compute the size for each field
        int _size = 0;

        // field 'checkAllLedgersCTime' has VARINT encoding, if set
        if (hasCheckAllLedgersCTime()) {
            _size += _CHECK_ALL_LEDGERS_C_TIME_TAG_SIZE;
            // Example: a value of 2^35 needs 36 bits, which is ceil(36 / 7) = 6 varint bytes. With
            // the tag byte the field takes 7 bytes.
            _size += LightProtoCodec.computeVarInt64Size(checkAllLedgersCTime);
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf buf) {
        final int _wIdx = buf.writerIndex();
        buf.writeByte('{');
        boolean _first = true;
        if (hasCheckAllLedgersCTime()) {
            if (!_first) {
                buf.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(buf, "checkAllLedgersCTime");
            buf.writeByte('"');
            // The long is written as a quoted string.
            LightProtoCodec.writeJsonAscii(buf, Long.toString(checkAllLedgersCTime));
            buf.writeByte('"');
        }
        buf.writeByte('}');
        return buf.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Clearing first drops any value left from an earlier parse when this message leaves the
        // field out.
        this.clear();
        // Reading stops at readerIndex + _size. Anything past that point is left unread.
        final int _endIdx = _buffer.readerIndex() + _size;

        boolean _hasUnknownFields = false;

        // read fields until the end of the message
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _CHECK_ALL_LEDGERS_C_TIME_TAG: { // checkAllLedgersCTime
                    this._bitField0 |= _CHECK_ALL_LEDGERS_C_TIME_MASK;
                    this.checkAllLedgersCTime = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                }
                default: {
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }

        // A skipped unknown field would make the re-encoded size smaller than _size, so the size
        // is cached only when none was seen.
        if (!_hasUnknownFields) {
            this._cachedSize = _size;
        }
        // The buffer stays referenced until materialize or clear.
        this._parsedBuffer = _buffer;
    }

    /**
     * Resets all the fields to their default
     * values, so that object can be reused
     * for parsing messages.
     * One should typically call this before
     * initializing the object from another source.
     */
    public CheckAllLedgersFormat clear() {
        checkAllLedgersCTime = 0L;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Sets the fields that are set in another object
     * of the same type. The cached size is reset.
     */
    public CheckAllLedgersFormat copyFrom(CheckAllLedgersFormat _other) {
        // we do not copy the _cachedSize and
        // _parsedBuffer as the object will not
        // be the same anyways.
        this._cachedSize = -1;

        // An unset field in _other leaves this object's value untouched.
        if (_other.hasCheckAllLedgersCTime()) {
            setCheckAllLedgersCTime(_other.checkAllLedgersCTime);
        }
        return this;
    }

    /**
     * Parses the contents of the specified byte array in the JSON format.
     *
     * @param bytes The byte array to parse from the JSON.
     */
    @Override
    public void parseFromJson(byte[] bytes) {
        parseFromJson(Unpooled.wrappedBuffer(bytes));
    }

    /**
     * Parses the contents of the specified buffer in the JSON format.
     *
     * @param buf The byte buf to parse from the JSON.
     */
    @Override
    public void parseFromJson(ByteBuf buf) {
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(buf));
    }

    /**
     * Parses the contents of the specified string in the JSON format.
     *
     * @param json The string to parse from the JSON.
     */
    public void parseFromJson(String json) {
        parseFromJson(json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // "{}" leaves the field unset, which is a complete message for this type.
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "checkAllLedgersCTime": {
                    // If the name repeats, the last value wins.
                    setCheckAllLedgersCTime(_r.readLong());
                    break;
                }
                default: {
                    // Unknown field, skip its value
                    _r.skipValue();
                }
            }
        } while (_r.tryConsume((byte) ','));
        _r.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        // Output is empty when the field is unset.
        if (hasCheckAllLedgersCTime()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("checkAllLedgersCTime: ");
            _sb.append(Long.toString(checkAllLedgersCTime));
            _sb.append('\n');
        }
    }

    public String toTextFormat() {
        final StringBuilder _sb = new StringBuilder();
        writeTextFormatTo(_sb, 0);
        return _sb.toString();
    }

    public void writeTextFormatTo(StringBuilder _sb) {
        writeTextFormatTo(_sb, 0);
    }

    public void parseFromTextFormat(String text) {
        parseFromTextFormat(text.getBytes(StandardCharsets.UTF_8));
    }

    public void parseFromTextFormat(byte[] bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(bytes));
    }

    public void parseFromTextFormat(ByteBuf buf) {
        clear();
        LightProtoCodec.TextFormatReader _r =
                new LightProtoCodec.TextFormatReader(buf);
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
                case "checkAllLedgersCTime": {
                    _r.consumeFieldSeparator();
                    setCheckAllLedgersCTime(_r.readLong());
                    break;
                }
                default: {
                    // Unknown field, skip its value
                    _r.skipValue();
                }
            }
            _r.skipOptionalSeparator();
        }
    }

    /**
     * Drops the reference to the buffer this
     * instance was parsed from.
     */
    @Override
    public void materialize() {
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CheckAllLedgersFormat)) {
            return false;
        }
        CheckAllLedgersFormat _other = (CheckAllLedgersFormat) obj;
        // Presence must match before the values are compared. An unset value is ignored.
        if (this._bitField0 != _other._bitField0) {
            return false;
        }

        if (hasCheckAllLedgersCTime()) {
            if (checkAllLedgersCTime != _other.checkAllLedgersCTime) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = 31 * hash + _bitField0;
        if (hasCheckAllLedgersCTime()) {
            hash = 31 * hash + Long.hashCode(this.checkAllLedgersCTime);
        }

        return hash;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // writerIndex(0) is needed because wrappedBuffer starts with the writer index at the
        // array's end. The exact size means the buffer never grows.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    /**
     * Parses all the bytes of the array
     * into this object instance.
     */
    @Override
    public void parseFrom(byte[] bytes) {
        final ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
