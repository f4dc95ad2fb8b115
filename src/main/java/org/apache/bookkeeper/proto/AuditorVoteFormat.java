/*
 * Holds an optional bookieId string and converts it to and from protobuf binary, JSON and text
 * format. Binary parsing does not decode the string: it records its offset and byte length in the
 * parsed buffer, and getBookieId decodes and caches it on first call, so that buffer must stay
 * readable until materialize has run. setBookieId instead keeps the String and precomputes its
 * UTF-8 length, which getSerializedSize and writeTo use for the length prefix. _cachedSize holds
 * the encoded length, with -1 meaning it must be recomputed; setters and clear reset it.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class AuditorVoteFormat implements LightProtoCodec.LightProtoMessage {

    //
    // Fields
    //

    private String bookieId;
    /**
     * Offset of the encoded string in _parsedBuffer, or -1 when the value is held as a String or
     * is unset.
     */
    private int _bookieIdBufferIdx = -1;
    /**
     * UTF-8 byte length of the value, whether parsed or set; -1 when unset.
     */
    private int _bookieIdBufferLen = -1;

    private static final int _BOOKIE_ID_FIELD_NUMBER = 1;
    /**
     * Field 1 with length-delimited wire type 2: 1 << 3 | 2 = 10.
     */
    private static final int _BOOKIE_ID_TAG = 10;
    private static final int _BOOKIE_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_BOOKIE_ID_TAG);
    private static final int _BOOKIE_ID_MASK = 1;

    public boolean hasBookieId() {
        return (_bitField0 & _BOOKIE_ID_MASK) != 0;
    }

    public String getBookieId() {
        if (!hasBookieId()) {
            // An unset field reads as empty instead of throwing.
            return "";
        }
        // A parsed value is decoded from the buffer on first access and cached; later calls reuse
        // the String.
        if (bookieId == null) {
            bookieId = LightProtoCodec.readString(_parsedBuffer, _bookieIdBufferIdx, _bookieIdBufferLen);
        }
        return bookieId;
    }

    public AuditorVoteFormat setBookieId(String value) {
        bookieId = value;
        _bitField0 |= _BOOKIE_ID_MASK;
        // Drops any parsed offset so writeTo encodes the new String rather than copying old bytes.
        _bookieIdBufferIdx = -1;
        // Computed now because the length prefix must be known before the bytes are written; "abc"
        // gives 3.
        _bookieIdBufferLen = LightProtoCodec.computeStringUTF8Size(value);
        _cachedSize = -1;
        return this;
    }

    public AuditorVoteFormat clearBookieId() {
        _bitField0 &= ~_BOOKIE_ID_MASK;
        bookieId = null;
        _bookieIdBufferIdx = -1;
        _bookieIdBufferLen = -1;
        _cachedSize = -1;
        return this;
    }

    //
    // Internal fields Implementation
    //
    private int _bitField0;

    //
    // Required fields Constants
    //
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;
    /**
     * Source of lazily decoded strings for getBookieId, writeTo and materialize, until materialize
     * or clear drops it.
     */
    private ByteBuf _parsedBuffer;

    // serialize
    @SuppressWarnings("checkstyle:InnerAssignment")
    public int writeTo(ByteBuf _b) {
        final int _writeIdx = _b.writerIndex();
        final int _serializedSize = getSerializedSize();
        _b.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        // Field 'bookieId'
        if (hasBookieId()) {
            // Writes tag 10, then the byte length, then the UTF-8 bytes.
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _BOOKIE_ID_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _bookieIdBufferLen);
            // A value from setBookieId is encoded from the String; a parsed one is copied as raw
            // bytes from _parsedBuffer without decoding.
            if (_bookieIdBufferIdx == -1) {
                // Try fast writing directly to memory
                final long _r = LightProtoCodec.writeRawString(_base, _addr, bookieId, _bookieIdBufferLen);
                // A negative result means the direct write did not complete; the writer index is
                // then moved to the current position and the buffer-based string write is used
                // instead.
                if (_r >= 0) {
                    _addr = _r;
                } else {
                    // Slower but more robust
                    _b.writerIndex((int) (_addr - _baseOffset));
                    LightProtoCodec.writeString(_b, bookieId, _bookieIdBufferLen);
                    // Rebuilds the absolute address from the new writer index so any later write
                    // continues after the string.
                    _addr = _baseOffset + _b.writerIndex();
                }
            } else {
                // _addr minus _baseOffset is the buffer index, since _baseOffset excludes the
                // writer index added at the start.
                _b.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_bookieIdBufferIdx, _b, _bookieIdBufferLen);
                _addr = _baseOffset + _b.writerIndex();
            }
        }

        // Example: "abc" takes 1 tag byte + 1 length byte + 3 = 5 bytes, which is where the writer
        // index ends up.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        // Field 'bookieId'
        if (hasBookieId()) {
            _size += _BOOKIE_ID_TAG_SIZE;
            // A length under 128 takes one varint byte; a 200-byte id takes two, giving 1 + 2 +
            // 200 = 203.
            _size += LightProtoCodec.computeVarIntSize(_bookieIdBufferLen);
            _size += _bookieIdBufferLen;
        }

        _cachedSize = _size;
        return _size;
    }

    // json serialize
    public int writeJsonTo(ByteBuf _b) {
        final int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;

        // Field 'bookieId'
        if (hasBookieId()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "bookieId");
            // getBookieId may decode from the parsed buffer here and cache the result.
            LightProtoCodec.writeJsonString(_b, getBookieId());
        }

        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    // deserialize
    @SuppressWarnings("checkstyle:InnerAssignment")
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        // The message spans _size bytes from the current reader index.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;

        while (_buffer.readerIndex() < _endIdx) {
            final int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _BOOKIE_ID_TAG: {
                    // Field 'bookieId'
                    _bitField0 |= _BOOKIE_ID_MASK;
                    // Only the length and offset are recorded; the bytes are skipped, not decoded.
                    _bookieIdBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _bookieIdBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_bookieIdBufferLen);
                    break;
                }
                default:
                    _hasUnknownFields = true;
                    // Skipped fields are not kept, so a rewrite would be shorter than the input.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
            }
        }

        // The input length is reused as the cached size only when no field was skipped.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        // Kept so getBookieId, writeTo and materialize can read the recorded bytes; the buffer's
        // contents must not change while a parsed value is still pending.
        _parsedBuffer = _buffer;
    }

    // clear
    public AuditorVoteFormat clear() {
        bookieId = null;
        _bookieIdBufferIdx = -1;
        _bookieIdBufferLen = -1;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;

        return this;
    }

    @SuppressWarnings("checkstyle:all")
    public AuditorVoteFormat copyFrom(AuditorVoteFormat _other) {
        // getBookieId decodes from _other's buffer if needed; when _other has no bookieId, this
        // message keeps its own.
        _cachedSize = -1;

        if (_other.hasBookieId()) {
            setBookieId(_other.getBookieId());
        }
        return this;
    }

    //
    // Json Format parsing
    //
    public void parseFromJson(byte[] _a) {
        parseFromJson(Unpooled.wrappedBuffer(_a));
    }

    public void parseFromJson(ByteBuf _b) {
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("checkstyle:InnerAssignment")
    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object leaves bookieId unset.
        if (_r.tryConsume((byte) '}')) {
            return;
        }

        do {
            final String _fieldName = _r.readString();
            _r.expect((byte) ':');

            switch (_fieldName) {
                case "bookieId": {
                    setBookieId(_r.readString());
                    break;
                }
                default:
                    // Values under unknown names are skipped.
                    _r.skipValue();
            }
        } while (_r.tryConsume((byte) ','));

        _r.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder _sb, int _indent) {

        // Field 'bookieId'
        if (hasBookieId()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("bookieId: ");
            LightProtoCodec.writeTextFormatString(_sb, getBookieId());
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

        // Enclosing braces are optional; consumeMessageOpen returns the closing character that
        // must then follow the fields.
        if (_r.atMessageStart()) {
            final char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader _r) {
        while (!_r.atFieldsEnd()) {
            final String _fieldName = _r.readIdentifier();

            switch (_fieldName) {
                case "bookieId": {
                    _r.consumeFieldSeparator();
                    setBookieId(_r.readString());
                    break;
                }
                default:
                    _r.skipValue();
            }
            // A separator between fields is accepted but not required.
            _r.skipOptionalSeparator();
        }
    }

    public void materialize() {
        // Decodes a still-pending parsed string so the message no longer needs _parsedBuffer, then
        // drops the reference.
        if (_bookieIdBufferIdx >= 0) {
            bookieId = LightProtoCodec.readString(_parsedBuffer, _bookieIdBufferIdx, _bookieIdBufferLen);
            _bookieIdBufferIdx = -1;
        }

        _parsedBuffer = null;
    }

    @SuppressWarnings("checkstyle:all")
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof AuditorVoteFormat)) {
            return false;
        }

        AuditorVoteFormat _other = (AuditorVoteFormat) _o;
        // Differing masks mean unequal; after that bookieId is compared only when set.
        if (_bitField0 != _other._bitField0) {
            return false;
        }

        // Compares decoded text, so a parsed message and one built with setBookieId holding the
        // same string are equal.
        if (hasBookieId() && !Objects.equals(getBookieId(), _other.getBookieId())) {
            return false;
        }

        return true;
    }

    @SuppressWarnings("checkstyle:all")
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + _bitField0;

        if (hasBookieId()) {
            // Hashes the decoded text, matching the equals comparison.
            _h = 31 * _h + Objects.hashCode(getBookieId());
        }

        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // wrappedBuffer starts with its writer index at the array's end, so it is reset to 0
        // before writeTo fills the exactly sized array.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        // Treats the whole array as one message; the array then backs _parsedBuffer for lazy
        // decoding.
        parseFrom(buf, buf.readableBytes());
    }
}
