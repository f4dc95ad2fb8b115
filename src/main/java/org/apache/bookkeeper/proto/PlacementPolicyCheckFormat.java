/*
 * Holds one optional 64-bit field, placementPolicyCheckCTime, and converts it to and from protobuf
 * binary (writeTo, parseFrom), JSON (writeJsonTo, parseFromJson) and text format
 * (writeTextFormatTo, parseFromTextFormat). A bit in _bitField0 records presence, and it decides
 * whether the field is emitted, compared and hashed. getSerializedSize computes the binary length
 * and keeps it in _cachedSize until a setter, clearer or clear() resets it to -1, so writeTo and
 * toByteArray reuse it. Every parse entry point calls clear() first, so a parsed instance keeps
 * nothing from earlier use.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class PlacementPolicyCheckFormat implements LightProtoCodec.LightProtoMessage {
    private long placementPolicyCheckCTime;

    private static final int _PLACEMENT_POLICY_CHECK_C_TIME_FIELD_NUMBER = 1;

    /**
     * Protobuf key for field 1 with the varint wire type, (1 << 3) | 0; it fits in one byte, which
     * is why writeTo emits it with writeRawByte.
     */
    private static final int _PLACEMENT_POLICY_CHECK_C_TIME_TAG = 8;

    private static final int _PLACEMENT_POLICY_CHECK_C_TIME_TAG_SIZE = LightProtoCodec
            .computeVarIntSize(_PLACEMENT_POLICY_CHECK_C_TIME_TAG);

    /**
     * Bit 0 of _bitField0; when set, the field is present even if its value is 0.
     */
    private static final int _PLACEMENT_POLICY_CHECK_C_TIME_MASK = 1 << 0;

    // Bitfield tracking which fields are set.
    private int _bitField0;

    /**
     * Zero because no field is required, so nothing checks for missing fields.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    /**
     * Serialized byte length, or -1 when it must be recomputed.
     */
    private int _cachedSize;

    /**
     * Input buffer of the last binary parse; clear() and materialize() drop the reference.
     */
    private ByteBuf _parsedBuffer;

    /**
     * Check if `placementPolicyCheckCTime` field is set
     */
    public boolean hasPlacementPolicyCheckCTime() {
        return (_bitField0 & _PLACEMENT_POLICY_CHECK_C_TIME_MASK) != 0;
    }

    /**
     * Get the value of the `placementPolicyCheckCTime` field.
     */
    public long getPlacementPolicyCheckCTime() {
        // Returns 0 when unset, so use hasPlacementPolicyCheckCTime to tell absence from an
        // explicit zero.
        return placementPolicyCheckCTime;
    }

    /**
     * Set the `placementPolicyCheckCTime` field.
     */
    public PlacementPolicyCheckFormat setPlacementPolicyCheckCTime(long placementPolicyCheckCTime) {
        this.placementPolicyCheckCTime = placementPolicyCheckCTime;
        _bitField0 |= _PLACEMENT_POLICY_CHECK_C_TIME_MASK;
        // The varint length depends on the value, so the cached size is stale.
        _cachedSize = -1;
        return this;
    }

    /**
     * Clear the `placementPolicyCheckCTime` field.
     */
    public PlacementPolicyCheckFormat clearPlacementPolicyCheckCTime() {
        _bitField0 &= ~_PLACEMENT_POLICY_CHECK_C_TIME_MASK;
        // Resetting the value to 0 keeps a cleared instance equal to a fresh one.
        this.placementPolicyCheckCTime = 0L;
        _cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(ByteBuf _buf) {
        int _writeIdx = _buf.writerIndex();
        int _serializedSize = getSerializedSize();
        _buf.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        // Direct buffers are written through their native address with a null base, heap buffers
        // through the backing array plus its array offset, so the same raw write helpers serve
        // both.
        if (_buf.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _buf.memoryAddress();
        } else {
            _base = _buf.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _buf.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        // --- placement_policy_check_c_time (1) ---
        if (hasPlacementPolicyCheckCTime()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _PLACEMENT_POLICY_CHECK_C_TIME_TAG);
            _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, placementPolicyCheckCTime);
        }

        // The raw writes do not move the writer index, so it is advanced here by the size computed
        // above; this relies on getSerializedSize matching the bytes written.
        _buf.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        if (hasPlacementPolicyCheckCTime()) {
            // --- placement_policy_check_c_time (1) ---
            _size += _PLACEMENT_POLICY_CHECK_C_TIME_TAG_SIZE;
            // Example: a value of 300 needs a two-byte varint, so with the one-byte tag the size
            // is 3; an unset field gives 0.
            _size += LightProtoCodec.computeVarInt64Size(placementPolicyCheckCTime);
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf _buf) {
        final int _wIdx = _buf.writerIndex();
        _buf.writeByte('{');
        boolean _first = true;

        // --- placement_policy_check_c_time (1) ---
        if (hasPlacementPolicyCheckCTime()) {
            if (!_first) {
                _buf.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_buf, "placementPolicyCheckCTime");
            _buf.writeByte('"');
            // The long is emitted as a quoted decimal string, so 300 appears as "300".
            LightProtoCodec.writeJsonAscii(_buf, Long.toString(placementPolicyCheckCTime));
            _buf.writeByte('"');
        }

        _buf.writeByte('}');
        // Returns the bytes appended, braces included; an unset field yields just {}.
        return _buf.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        // Parses exactly _size bytes from the current reader index, advancing the reader index
        // past them.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {

                case _PLACEMENT_POLICY_CHECK_C_TIME_TAG: {
                    // --- placement_policy_check_c_time (1) ---
                    _bitField0 |= _PLACEMENT_POLICY_CHECK_C_TIME_MASK;
                    // A repeated tag overwrites the value, so the last occurrence wins.
                    placementPolicyCheckCTime = LightProtoCodec.readVarInt64(_buffer);
                    break;
                }
                default: {
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }

        // The input length equals the re-encoded length only when every byte belonged to a known
        // field; skipped unknown fields are not written back, so the re-encoded message would be
        // shorter than _size.
        if (!_hasUnknownFields) {
            // Objects parsed from buffers can directly cache the input
            _cachedSize = _size;
        }

        _parsedBuffer = _buffer;
    }

    /**
     * Reset all fields to their default state and clear any cached data.
     */
    public PlacementPolicyCheckFormat clear() {
        this.placementPolicyCheckCTime = 0L;

        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Copy all field values from `other` into this message.
     */
    public PlacementPolicyCheckFormat copyFrom(PlacementPolicyCheckFormat _other) {
        // Does not clear this first: when _other lacks the field, this keeps its own value and
        // presence.
        _cachedSize = -1;
        if (_other.hasPlacementPolicyCheckCTime()) {
            setPlacementPolicyCheckCTime(_other.placementPolicyCheckCTime);
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] _bytes) {
        parseFromJson(Unpooled.wrappedBuffer(_bytes));
    }

    @Override
    public void parseFromJson(ByteBuf _buf) {
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_buf));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        // Accepts '{' then either '}' at once for an empty object or key-colon-value pairs joined
        // by commas and closed by '}'; values of unknown keys are skipped.
        _r.expect((byte) '{');
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {

                case "placementPolicyCheckCTime": {
                    // Going through the setter updates presence and the cached size as a direct
                    // call would.
                    setPlacementPolicyCheckCTime(_r.readLong());
                    break;
                }
                default: {
                    _r.skipValue();
                }
            }
        } while (_r.tryConsume((byte) ','));
        _r.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder _sb, int _indent) {

        // --- placement_policy_check_c_time (1) ---
        if (hasPlacementPolicyCheckCTime()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            // Nothing is written for an unset field; a set one gives a line such as
            // placementPolicyCheckCTime: 300 after the indent.
            _sb.append("placementPolicyCheckCTime: ").append(Long.toString(placementPolicyCheckCTime)).append('\n');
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

    public void parseFromTextFormat(ByteBuf _buf) {
        clear();
        LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_buf);
        // Fields may be bare or wrapped in an opening bracket; consumeMessageOpen returns the
        // matching closing character, which must follow the fields.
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

                case "placementPolicyCheckCTime": {
                    _r.consumeFieldSeparator();
                    setPlacementPolicyCheckCTime(_r.readLong());
                    break;
                }
                default: {
                    _r.skipValue();
                }
            }
            // A separator after each name-value pair is optional.
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        // The value lives in a plain field, so it stays readable after the buffer reference is
        // dropped.
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof PlacementPolicyCheckFormat)) {
            return false;
        }
        PlacementPolicyCheckFormat _other = (PlacementPolicyCheckFormat) _o;
        // Compare only SET fields
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasPlacementPolicyCheckCTime() && placementPolicyCheckCTime != _other.placementPolicyCheckCTime) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Folding in the presence bits keeps the hash consistent with equals, which also compares
        // them.
        _h = 31 * _h + _bitField0;
        if (hasPlacementPolicyCheckCTime()) {
            _h = 31 * _h + Long.hashCode(placementPolicyCheckCTime);
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] _bytes = new byte[getSerializedSize()];
        // A wrapped array starts with its writer index at the end, so it is reset to 0 for writeTo
        // to fill the exactly sized array from the start.
        ByteBuf _buf = Unpooled.wrappedBuffer(_bytes).writerIndex(0);
        writeTo(_buf);
        return _bytes;
    }

    @Override
    public void parseFrom(byte[] _bytes) {
        ByteBuf _buf = Unpooled.wrappedBuffer(_bytes);
        // Parses the whole array as one message.
        parseFrom(_buf, _buf.readableBytes());
    }
}
