/*
 * Represents a message with no fields while offering the same binary, JSON and text conversions as
 * messages that have fields. Its binary form is always zero bytes, its JSON form is always {}, and
 * its text form is empty. Parsing from any format clears state and then skips whatever fields the
 * input holds, so any input the readers accept yields an equal message. equals and hashCode treat
 * every instance as the same value.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class StartTLSRequest implements LightProtoCodec.LightProtoMessage {
    /**
     * -1 means the size must be recomputed; otherwise it holds the cached size, which for this
     * message can only be 0.
     */
    private int _cachedSize;
    private ByteBuf _parsedBuffer;

    public int writeTo(ByteBuf b) {
        final int _writeIdx = b.writerIndex();
        final int _serializedSize = getSerializedSize();
        b.ensureWritable(_serializedSize);
        final Object _base;
        final long _baseOffset;
        if (b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = b.memoryAddress();
        } else {
            _base = b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;
        // Nothing is written; the writer index advances by the serialized size, which is 0.
        b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        // With no fields the computed size is always 0.
        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(final ByteBuf b) {
        final int writeIdx = b.writerIndex();
        b.writeByte('{');
        b.writeByte('}');
        return b.writerIndex() - writeIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    public void parseFrom(final ByteBuf _buffer, final int _size) {
        clear();
        // Every tag read here is unknown and skipped until _size bytes past the starting reader
        // index are consumed.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            final int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                default: {
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
                }
            }
        }
        // Any skipped field means the input held more than writeTo reproduces, so the input size
        // is cached only when the input held no fields, that is when _size is 0.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        // The source buffer is referenced until clear or materialize releases it.
        this._parsedBuffer = _buffer;
    }

    public StartTLSRequest clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        return this;
    }

    public StartTLSRequest copyFrom(final StartTLSRequest _other) {
        // There are no fields to copy; only the cached size is reset.
        _cachedSize = -1;
        return this;
    }

    @Override
    public void parseFromJson(byte[] json) {
        parseFromJson(Unpooled.wrappedBuffer(json));
    }

    @Override
    public void parseFromJson(ByteBuf buf) {
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(buf));
    }

    public void parseFromJson(String json) {
        parseFromJson(json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader r) {
        r.expect((byte) '{');
        // Input {} returns here; otherwise every key's value is skipped.
        if (r.tryConsume((byte) '}')) {
            return;
        }
        // Key-value pairs are read while a comma follows, then the closing brace is required.
        do {
            final String _fieldName = r.readString();
            r.expect((byte) ':');
            switch (_fieldName) {
                default: {
                    r.skipValue();
                    break;
                }
            }
        } while (r.tryConsume((byte) ','));
        r.expect((byte) '}');
    }

    /**
     * Writes nothing, as there are no fields to print.
     */
    public void writeTextFormatTo(final StringBuilder sb, final int indent) {
    }

    public String toTextFormat() {
        final StringBuilder sb = new StringBuilder();
        writeTextFormatTo(sb, 0);
        return sb.toString();
    }

    public void writeTextFormatTo(final StringBuilder sb) {
        writeTextFormatTo(sb, 0);
    }

    public void parseFromTextFormat(String text) {
        parseFromTextFormat(text.getBytes(StandardCharsets.UTF_8));
    }

    public void parseFromTextFormat(byte[] data) {
        parseFromTextFormat(Unpooled.wrappedBuffer(data));
    }

    public void parseFromTextFormat(final ByteBuf buf) {
        clear();
        final LightProtoCodec.TextFormatReader r = new LightProtoCodec.TextFormatReader(buf);
        // An optional opening delimiter is matched against the close character the reader returns
        // for it.
        if (r.atMessageStart()) {
            final char close = r.consumeMessageOpen();
            _parseTextFormatMessage(r);
            r.expect(close);
        } else {
            _parseTextFormatMessage(r);
        }
    }

    void _parseTextFormatMessage(final LightProtoCodec.TextFormatReader r) {
        while (!r.atFieldsEnd()) {
            final String _fieldName = r.readIdentifier();
            switch (_fieldName) {
                default: {
                    r.skipValue();
                    break;
                }
            }
            // An optional separator after each skipped field is consumed before the end check.
            r.skipOptionalSeparator();
        }
    }

    /** Releases the reference to the buffer this message was parsed from. */
    public void materialize() {
        this._parsedBuffer = null;
    }

    @Override
    public boolean equals(final Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof StartTLSRequest)) {
            return false;
        }
        // Any two instances are equal, which matches the constant hashCode below.
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public byte[] toByteArray() {
        // The array has length 0; the writer index is reset because a wrapped array starts out
        // full.
        final byte[] a = new byte[getSerializedSize()];
        final ByteBuf b = Unpooled.wrappedBuffer(a).writerIndex(0);
        writeTo(b);
        return a;
    }

    public void parseFrom(byte[] a) {
        // Parses all readable bytes of the wrapped array, skipping any fields they contain.
        final ByteBuf wrapped = Unpooled.wrappedBuffer(a);
        parseFrom(wrapped, wrapped.readableBytes());
    }
}
