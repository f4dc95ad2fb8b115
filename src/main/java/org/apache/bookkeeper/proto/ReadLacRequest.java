/*
 * Holds a single required 64-bit ledgerId and converts it to and from protobuf binary, JSON and
 * text format. A bit in _bitField0 records whether ledgerId is set; getLedgerId, writeTo and
 * binary parseFrom check it and throw IllegalStateException when it is missing. getSerializedSize
 * caches the binary length in _cachedSize, which the setter, clearer and clear() reset to -1, so
 * writeTo and toByteArray reuse it. Each parse entry point calls clear() first; JSON and text
 * parsing do not check the required bit, so input without ledgerId is rejected only later, by
 * getLedgerId or writeTo.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class ReadLacRequest implements LightProtoCodec.LightProtoMessage {
    private long ledgerId;

    private static final int _LEDGER_ID_FIELD_NUMBER = 1;

    /**
     * Protobuf key for field 1 with the varint wire type, (1 << 3) | 0; one byte long.
     */
    private static final int _LEDGER_ID_TAG = 8;

    private static final int _LEDGER_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LEDGER_ID_TAG);

    private static final int _LEDGER_ID_MASK = 1 << 0;

    // Bitfield tracking which fields are set.
    private int _bitField0;

    /**
     * ledgerId is the only required field, so the mask equals its presence bit.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _LEDGER_ID_MASK;

    /**
     * Serialized byte length, or -1 when it must be recomputed.
     */
    private int _cachedSize;

    private ByteBuf _parsedBuffer;

    /**
     * Check if `ledgerId` field is set
     */
    public boolean hasLedgerId() {
        return (_bitField0 & _LEDGER_ID_MASK) != 0;
    }

    /**
     * Get the value of the `ledgerId` field.
     */
    public long getLedgerId() {
        // Throws rather than returning 0, so an unset ledgerId is never read as ledger 0.
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }

    /**
     * Set the `ledgerId` field.
     */
    public ReadLacRequest setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
        _bitField0 |= _LEDGER_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Clear the `ledgerId` field.
     */
    public ReadLacRequest clearLedgerId() {
        _bitField0 &= ~_LEDGER_ID_MASK;
        // After clearing, writeTo throws until ledgerId is set again.
        this.ledgerId = 0L;
        _cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(ByteBuf _buf) {
        // Checked before anything is written, so a missing ledgerId throws with the buffer
        // untouched.
        checkRequiredFields();
        int _writeIdx = _buf.writerIndex();
        int _serializedSize = getSerializedSize();
        _buf.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        if (_buf.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _buf.memoryAddress();
        } else {
            _base = _buf.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _buf.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        // --- ledger_id (1) ---
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _LEDGER_ID_TAG);
        // No presence test is needed because checkRequiredFields above guarantees ledgerId is set.
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, ledgerId);

        // The raw writes do not move the writer index, so it is advanced by the computed size,
        // which must match the bytes written.
        _buf.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        // --- ledger_id (1) ---
        _size += _LEDGER_ID_TAG_SIZE;
        // Always counted: ledgerId 5 gives one tag byte plus one varint byte, size 2; this assumes
        // the field is set, which writeTo checks before calling here.
        _size += LightProtoCodec.computeVarInt64Size(ledgerId);
        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf _buf) {
        final int _wIdx = _buf.writerIndex();
        _buf.writeByte('{');
        boolean _first = true;

        // --- ledger_id (1) ---
        if (!_first) {
            _buf.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_buf, "ledgerId");
        _buf.writeByte('"');
        // Quoted decimal string, written without a presence test, so an unset ledgerId appears as
        // "0".
        LightProtoCodec.writeJsonAscii(_buf, Long.toString(ledgerId));
        _buf.writeByte('"');

        _buf.writeByte('}');
        return _buf.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        // Parses exactly _size bytes from the current reader index.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {

                case _LEDGER_ID_TAG: {
                    // --- ledger_id (1) ---
                    _bitField0 |= _LEDGER_ID_MASK;
                    // A repeated tag overwrites the value, so the last occurrence wins.
                    ledgerId = LightProtoCodec.readVarInt64(_buffer);
                    break;
                }
                default: {
                    _hasUnknownFields = true;
                    // Unknown fields are skipped and not kept, so re-serializing drops them.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }

        // Runs after all input is consumed, so a message lacking ledgerId throws here before the
        // size is cached or the buffer kept, leaving ledgerId unset.
        checkRequiredFields();

        // The input length is reusable only when no unknown field was skipped, since skipped bytes
        // are not written back.
        if (!_hasUnknownFields) {
            // Objects parsed from buffers can directly cache the input
            _cachedSize = _size;
        }

        _parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        // Every bit in the mask must be set; with one required field this equals hasLedgerId().
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    /**
     * Reset all fields to their default state and clear any cached data.
     */
    public ReadLacRequest clear() {
        this.ledgerId = 0L;

        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Copy all field values from `other` into this message.
     */
    public ReadLacRequest copyFrom(ReadLacRequest _other) {
        _cachedSize = -1;
        // Does not clear this first: when _other lacks ledgerId, this keeps its own value and
        // presence.
        if (_other.hasLedgerId()) {
            setLedgerId(_other.ledgerId);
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
        // Accepts '{' then either '}' for an empty object or key-colon-value pairs joined by
        // commas and closed by '}'; an empty object leaves ledgerId unset without error.
        _r.expect((byte) '{');
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {

                case "ledgerId": {
                    setLedgerId(_r.readLong());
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

        // --- ledger_id (1) ---
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        // Written even when unset, as ledgerId: 0.
        _sb.append("ledgerId: ").append(Long.toString(ledgerId)).append('\n');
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
        // Fields may be bare or wrapped in an opening bracket whose matching closer must follow
        // them.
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

                case "ledgerId": {
                    _r.consumeFieldSeparator();
                    setLedgerId(_r.readLong());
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
        // ledgerId is held in a plain field, so it stays readable after the buffer reference is
        // dropped.
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof ReadLacRequest)) {
            return false;
        }
        ReadLacRequest _other = (ReadLacRequest) _o;
        // Compare only SET fields
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasLedgerId() && ledgerId != _other.ledgerId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Folding in the presence bits keeps the hash consistent with equals.
        _h = 31 * _h + _bitField0;
        if (hasLedgerId()) {
            _h = 31 * _h + Long.hashCode(ledgerId);
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] _bytes = new byte[getSerializedSize()];
        // A wrapped array starts with its writer index at the end, so it is reset to 0 for writeTo
        // to fill from the start; the required check in writeTo can throw here.
        ByteBuf _buf = Unpooled.wrappedBuffer(_bytes).writerIndex(0);
        writeTo(_buf);
        return _bytes;
    }

    @Override
    public void parseFrom(byte[] _bytes) {
        ByteBuf _buf = Unpooled.wrappedBuffer(_bytes);
        // Parses the whole array as one message and throws if ledgerId is absent.
        parseFrom(_buf, _buf.readableBytes());
    }
}
