package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

import org.apache.bookkeeper.proto.LightProtoCodec.JsonReader;
import org.apache.bookkeeper.proto.LightProtoCodec.TextFormatReader;

import static org.apache.bookkeeper.proto.LightProtoCodec.BYTE_ARRAY_BASE_OFFSET;
import static org.apache.bookkeeper.proto.LightProtoCodec.computeVarInt64Size;
import static org.apache.bookkeeper.proto.LightProtoCodec.computeVarIntSize;
import static org.apache.bookkeeper.proto.LightProtoCodec.readVarInt;
import static org.apache.bookkeeper.proto.LightProtoCodec.readVarInt64;
import static org.apache.bookkeeper.proto.LightProtoCodec.skipUnknownField;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeJsonAscii;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeJsonFieldName;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeRawByte;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeRawVarInt64;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeTextFormatIndent;

/**
 * LightProto message 'GetBookieInfoRequest'.
 */
public final class GetBookieInfoRequest implements LightProtoCodec.LightProtoMessage {
    /**
     * LightProto enum 'Flags'.
     */
    public enum Flags {
        /**
         * Any number other than 1 or 2 has no constant. valueOf(int) returns null for it instead
         * of throwing.
         */
        TOTAL_DISK_CAPACITY(1),
        FREE_DISK_SPACE(2);

        private final int value;

        Flags(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * A null result signals an unrecognized number, and callers must check for it.
         */
        public static Flags valueOf(int v) {
            switch (v) {
                case TOTAL_DISK_CAPACITY_VALUE:
                    return TOTAL_DISK_CAPACITY;
                case FREE_DISK_SPACE_VALUE:
                    return FREE_DISK_SPACE;
                default:
                    return null;
            }
        }

        public static final int TOTAL_DISK_CAPACITY_VALUE = 1;

        public static final int FREE_DISK_SPACE_VALUE = 2;
    }

    private long requested;

    private static final int _REQUESTED_FIELD_NUMBER = 1;

    /**
     * (1 << 3) | 0 = 8 marks field 1 as a varint.
     */
    private static final int _REQUESTED_TAG = 8;

    private static final int _REQUESTED_TAG_SIZE = computeVarIntSize(_REQUESTED_TAG);

    private static final int _REQUESTED_MASK = 1 << 0;

    private int _bitField0;

    /**
     * No field is required, so the mask is 0 and this class has no required-field check on write
     * or parse.
     */
    private static final int _REQUIRED_FIELDS_MASK0 =
            0;

    /**
     * Returns whether the field 'requested' has been set.
     *
     * @return whether the field 'requested' has been set.
     */
    public boolean hasRequested() {
        return (_bitField0 & _REQUESTED_MASK) != 0;
    }

    /**
     * Gets the value of the field 'requested'.
     */
    public long getRequested() {
        // Unlike the getters in ForceLedgerResponse, this returns 0 when the field is unset
        // instead of throwing. Use hasRequested to tell an unset field from an explicit 0.
        return requested;
    }

    /**
     * Sets the field 'requested' and returns a reference to {@code this}.
     */
    public GetBookieInfoRequest setRequested(final long requested) {
        this.requested = requested;
        this._bitField0 |= _REQUESTED_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Clears the field 'requested' and returns a reference to {@code this}.
     */
    public GetBookieInfoRequest clearRequested() {
        this._bitField0 &= ~(_REQUESTED_MASK);
        this.requested = 0L;
        this._cachedSize = -1;
        return this;
    }

    private int _cachedSize;

    private ByteBuf _parsedBuffer;

    /**
     * Serializes the message and writes it to {@code _b}.
     *
     * @param _b the destination buffer.
     *
     * @return the number of bytes written.
     */
    @Override
    public int writeTo(final ByteBuf _b) {
        final int _writeIdx = _b.writerIndex();
        final int _serializedSize = getSerializedSize();
        _b.ensureWritable(_serializedSize);
        final Object _base;
        long _baseOffset;
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;
        // write field "requested"
        if (hasRequested()) {
            _addr = writeRawByte(_base, _addr, _REQUESTED_TAG);
            _addr = writeRawVarInt64(_base, _addr, requested);
        }
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    /**
     * Returns the size of the serialized representation of this message.
     *
     * @return the size of the serialized representation of this message.
     */
    @Override
    public int getSerializedSize() {
        // A cached 0 is a valid size for an empty message, so -1 alone marks an uncomputed size.
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        // field requested
        if (hasRequested()) {
            _size += _REQUESTED_TAG_SIZE;
            // For example, requested = 3 takes a one-byte tag plus a one-byte varint, 2 bytes in
            // all.
            _size += computeVarInt64Size(requested);
        }
        this._cachedSize = _size;
        return _size;
    }

    /**
     * Serializes the message to json and writes it to {@code _b}.
     *
     * @param _b the destination buffer.
     *
     * @return the number of bytes written.
     */
    @Override
    public int writeJsonTo(final ByteBuf _b) {
        final int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;
        // write field "requested"
        if (hasRequested()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            writeJsonFieldName(_b, "requested");
            _b.writeByte('\"');
            // The 64-bit value is quoted as a string. An unset field is left out, giving {} for an
            // empty message.
            writeJsonAscii(_b, Long.toString(requested));
            _b.writeByte('\"');
        }

        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    /**
     * Serializes the message to a json string.
     *
     * @return a json string.
     */
    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    /**
     * Populates fields by parsing the contents of {@code _buffer}.
     *
     * @param _buffer the source buffer.
     *
     * @param _size read only {@code _size} number of bytes.
     */
    @Override
    public void parseFrom(final ByteBuf _buffer, final int _size) {
        // Earlier state is reset, so a field absent from the input stays unset. There is no
        // required-field check after the loop.
        clear();
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = readVarInt(_buffer);
            switch (_tag) {
                case _REQUESTED_TAG:
                    _bitField0 |= _REQUESTED_MASK;
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    requested = readVarInt64(_buffer);
                    break;
                default:
                    _hasUnknownFields = true;
                    skipUnknownField(_tag, _buffer);
                    break;
            }
        }

        // The parsed length is cached only when all bytes were known fields, since skipped unknown
        // fields are not written back.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        _parsedBuffer = _buffer;
    }

    /**
     * Resets all fields to their default values.
     *
     * @return a reference to {@code this}.
     */
    public GetBookieInfoRequest clear() {
        this.requested = 0L;

        this._parsedBuffer = null;
        this._cachedSize = -1;
        this._bitField0 = 0;
        return this;
    }

    /**
     * Makes a deep copy of the field values from {@code _other}.
     *
     * @return a reference to {@code this}.
     */
    public GetBookieInfoRequest copyFrom(final GetBookieInfoRequest _other) {
        // If _other has no value, this message keeps its own value instead of clearing it.
        this._cachedSize = -1;
        if (_other.hasRequested()) {
            this.setRequested(_other.requested);
        }
        return this;
    }

    /**
     * Populates fields by parsing the json from {@code _bytes}.
     *
     * @param _bytes the UTF-8 encoded json.
     */
    @Override
    public void parseFromJson(final byte[] _bytes) {
        parseFromJson(Unpooled.wrappedBuffer(_bytes));
    }

    /**
     * Populates fields by parsing the json from {@code _b}.
     *
     * @param _b the UTF-8 encoded json buffer.
     */
    @Override
    public void parseFromJson(final ByteBuf _b) {
        clear();
        _parseJsonObject(new JsonReader(_b));
    }

    /**
     * Populates fields by parsing the json from {@code _json}.
     *
     * @param _json the json string.
     */
    public void parseFromJson(final String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(final JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object leaves the message empty, which is valid here because nothing is
        // required.
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "requested":
                    this.setRequested(_r.readLong());
                    break;
                default:
                    _r.skipValue();
                    break;
            }
        } while (_r.tryConsume((byte) ','));
        _r.expect((byte) '}');
    }

    /**
     * Writes this message in text format to {@code _sb}.
     *
     * @param _sb destination buffer.
     *
     * @param _indent number of spaces to indent.
     */
    public void writeTextFormatTo(final StringBuilder _sb, final int _indent) {
        // An unset field writes nothing, so an empty message yields an empty string.
        if (hasRequested()) {
            writeTextFormatIndent(_sb, _indent);
            _sb.append("requested: ");
            _sb.append(Long.toString(requested));
            _sb.append('\n');
        }
    }

    /**
     * Returns the text-format representation of this message.
     *
     * @return the text-format representation of this message.
     */
    public String toTextFormat() {
        final StringBuilder _sb = new StringBuilder();
        writeTextFormatTo(_sb, 0);
        return _sb.toString();
    }

    /**
     * Writes the text-format representation of this message to {@code _sb}.
     *
     * @param _sb the destination buffer.
     */
    public void writeTextFormatTo(final StringBuilder _sb) {
        writeTextFormatTo(_sb, 0);
    }

    /**
     * Populates fields by parsing the text-format from {@code _text}.
     *
     * @param _text the text-format string.
     */
    public void parseFromTextFormat(final String _text) {
        parseFromTextFormat(_text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Populates fields by parsing the text-format from {@code _bytes}.
     *
     * @param _bytes the UTF-8 encoded text-format.
     */
    public void parseFromTextFormat(final byte[] _bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(_bytes));
    }

    /**
     * Populates fields by parsing the text-format from {@code _b}.
     *
     * @param _b the UTF-8 encoded text-format buffer.
     */
    public void parseFromTextFormat(final ByteBuf _b) {
        clear();
        final TextFormatReader _r = new TextFormatReader(_b);
        // The text may be wrapped in an opening delimiter. The returned closing character must
        // follow the fields.
        if (_r.atMessageStart()) {
            final char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    void _parseTextFormatMessage(final TextFormatReader _r) {
        while (!_r.atFieldsEnd()) {
            String _fieldName = _r.readIdentifier();
            switch (_fieldName) {
                case "requested": {
                    _r.consumeFieldSeparator();
                    this.setRequested(_r.readLong());
                    break;
                }
                default:
                    _r.skipValue();
                    break;
            }
            _r.skipOptionalSeparator();
        }
    }

    /**
     * Drops the reference to the buffer this message was parsed from.
     */
    @Override
    public void materialize() {
        _parsedBuffer = null;
    }

    /**
     * Returns true if {@code _other} has the same field values as this message.
     *
     * @param _other message to compare.
     *
     * @return true if {@code _other} has the same field values as this message.
     */
    @Override
    public boolean equals(final Object _other) {
        if (this == _other) {
            return true;
        }
        if (!(_other instanceof GetBookieInfoRequest)) {
            return false;
        }
        final GetBookieInfoRequest _o = (GetBookieInfoRequest) _other;
        // Differing presence makes two messages unequal even when both values are 0.
        if (_bitField0 != _o._bitField0) {
            return false;
        }
        if (hasRequested()) {
            if (requested != _o.requested) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a hash code value for this message.
     *
     * @return a hash code value for this message.
     */
    @Override
    public int hashCode() {
        int _h = 0;
        // Presence bits are part of the hash, consistent with equals.
        _h = 31 * _h + _bitField0;
        if (hasRequested()) {
            _h = 31 * _h + Long.hashCode(requested);
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // The wrapped array starts with its writer index at its length, so it is reset to 0 for
        // writeTo. The array size equals the serialized size exactly.
        final ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        final ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
