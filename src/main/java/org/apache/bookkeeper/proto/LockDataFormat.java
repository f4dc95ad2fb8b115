/*
 * Holds a protobuf message with one optional string field, bookieId, and converts it between the
 * protobuf wire format, JSON and protobuf text format through LightProtoCodec helpers. A bit in
 * _bitField0 records whether bookieId is set, and the binary, JSON and text writers all omit the
 * field when that bit is clear, so an empty message encodes to zero bytes and to {} in JSON. When
 * parsed from a ByteBuf, the string stays as an offset and length into that buffer until
 * getBookieId or materialize decodes it. No field is required, so neither writeTo nor parseFrom
 * checks for missing fields.
 */
package org.apache.bookkeeper.proto;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Stores the metadata for a lock.
 */
@SuppressWarnings("all")
public final class LockDataFormat implements LightProtoCodec.LightProtoMessage{
    //
    // Fields
    //

    // optional string bookieId = 1;
    private String bookieId;
    /**
     * Start of the undecoded bookieId bytes in _parsedBuffer; -1 once the value is held as a
     * String or while unset.
     */
    private int _bookieIdBufferIdx = -1;
    /**
     * UTF-8 byte length of bookieId, from the wire or from setBookieId; -1 while unset.
     */
    private int _bookieIdBufferLen = -1;
    private static final int _BOOKIE_ID_FIELD_NUMBER = 1;
    /**
     * Protobuf key for field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
     */
    private static final int _BOOKIE_ID_TAG = 10;
    private static final int _BOOKIE_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_BOOKIE_ID_TAG);

    public boolean hasBookieId() {
        return (_bitField0 & _BOOKIE_ID_MASK) != 0;
    }

    public String getBookieId() {
        if (!hasBookieId()) {
            // An unset optional string reads as the empty string instead of throwing, so only
            // hasBookieId tells unset apart from set to empty.
            return "";
        }
        if (bookieId == null) {
            // Decoded on first access after parsing and then kept, so the buffer is read only
            // once.
            bookieId = LightProtoCodec.readString(_parsedBuffer, _bookieIdBufferIdx, _bookieIdBufferLen);
        }
        return bookieId;
    }

    public LockDataFormat setBookieId(String bookieId) {
        this.bookieId = bookieId;
        _bitField0 |= _BOOKIE_ID_MASK;
        // Clearing the index makes writeTo encode the new String instead of copying previously
        // parsed bytes.
        _bookieIdBufferIdx = -1;
        // The byte length is needed before writing by getSerializedSize; an 8-character ASCII id
        // gives 8.
        _bookieIdBufferLen = LightProtoCodec.computeStringUTF8Size(this.bookieId);
        _cachedSize = -1;
        return this;
    }

    public LockDataFormat clearBookieId() {
        _bitField0 &= ~_BOOKIE_ID_MASK;
        bookieId = null;
        _bookieIdBufferIdx = -1;
        _bookieIdBufferLen = -1;
        _cachedSize = -1;
        return this;
    }



    //
    // Internal state
    //

    private static final int _BOOKIE_ID_MASK = 0x01;

    private int _bitField0;
    /**
     * Zero because this message has no required fields.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;
    /**
     * Source buffer of the last parseFrom; bookieId is read from it until materialize or clear
     * drops it.
     */
    private io.netty.buffer.ByteBuf _parsedBuffer;

    //
    // Public Methods
    //

    public int writeTo(io.netty.buffer.ByteBuf _b) {
        // There is no required-field check, since nothing is required.
        final int _writeIdx = _b.writerIndex();
        final int _serializedSize = getSerializedSize();

        // Ensure there is enough space to write
        _b.ensureWritable(_serializedSize);

        // Get access to the underlying array
        final Object _base;
        long _addr;
        // Native address for direct buffers, backing array plus the array base offset for heap
        // buffers, so the raw writers handle both.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _addr = _b.memoryAddress();
        } else {
            _base = _b.array();
            _addr = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _baseOffset = _addr;
        _addr += _writeIdx;

        // When bookieId is unset nothing is written and the message is zero bytes long.
        if (hasBookieId()) {
            // Write field 1: bookieId
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _BOOKIE_ID_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _bookieIdBufferLen);
            // -1 means encode from the String; otherwise copy the already encoded bytes from the
            // parsed buffer.
            if (_bookieIdBufferIdx == -1) {
                // Try writing the string directly into the memory
                long _r = LightProtoCodec.writeRawString(_base, _addr, bookieId, _bookieIdBufferLen);
                if (_r >= 0) {
                    _addr = _r;
                } else {
                    // Raw write failed; fall back to writing through the buffer.
                    _b.writerIndex((int) (_addr - _baseOffset));
                    // writeString writes at the writer index just synced to the current address,
                    // and the address is then recomputed from where it leaves that index.
                    LightProtoCodec.writeString(_b, bookieId, _bookieIdBufferLen);
                    _addr = _baseOffset + _b.writerIndex();
                }
            } else {
                // getBytes advances the writer index of _b, so the index is synced to the address
                // before the copy and the address is recomputed after it.
                _b.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_bookieIdBufferIdx, _b, _bookieIdBufferLen);
                _addr = _baseOffset + _b.writerIndex();
            }

        }

        // Raw writes leave the writer index alone, so it is advanced past the whole message here.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    public int getSerializedSize() {
        if (_cachedSize > -1) {
            // Return cached size
            return _cachedSize;
        }

        // Example: bookieId "b1" gives 1 tag byte + 1 length byte + 2 string bytes = 4; an unset
        // field gives 0.
        int _size = 0;

        if (hasBookieId()) {
            // optional string bookieId = 1;
            _size += _BOOKIE_ID_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_bookieIdBufferLen);
            _size += _bookieIdBufferLen;
        }

        _cachedSize = _size;
        return _size;
    }

    public int writeJsonTo(io.netty.buffer.ByteBuf _b) {
        int _wIdx = _b.writerIndex();

        _b.writeByte('{');

        // With a single optional field the comma check never adds a comma; the output is either {}
        // or one name and value pair.
        boolean _first = true;

        if (hasBookieId()) {
            // optional string bookieId = 1;
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            LightProtoCodec.writeJsonFieldName(_b, "bookieId");
            LightProtoCodec.writeJsonString(_b, getBookieId());
        }

        _b.writeByte('}');
        // Returns the number of bytes appended.
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    public void parseFrom(io.netty.buffer.ByteBuf _buffer, int _size) {
        // Reset first so a field missing from the input reads as unset.
        clear();
        int _endIdx = _buffer.readerIndex() + _size;

        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _BOOKIE_ID_TAG: {
                    _bitField0 |= _BOOKIE_ID_MASK;
                    _bookieIdBufferLen = LightProtoCodec.readVarInt(_buffer);
                    // Only the position and length are recorded; the bytes are skipped and decoded
                    // later on demand.
                    _bookieIdBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_bookieIdBufferLen);
                    break;
                }
                default: {
                    // Unknown fields are dropped, so re-encoding can yield fewer bytes than were
                    // read.
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }

        if (!_hasUnknownFields) {
            // Special case for message that have no unknown fields. In that case we can
            // reuse the original `size` as the value for "cachedSize".
            _cachedSize = _size;
        }

        // Kept for the lazy bookieId, so the buffer must stay readable and unchanged until
        // materialize is called.
        _parsedBuffer = _buffer;
    }

    public LockDataFormat clear() {
        bookieId = null;
        _bookieIdBufferIdx = -1;
        _bookieIdBufferLen = -1;

        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public LockDataFormat copyFrom(LockDataFormat _other) {
        _cachedSize = -1;
        // Only a set field is copied, so an unset bookieId in _other leaves this one unchanged;
        // getBookieId decodes the value, so the copy does not use the other message's buffer.
        if (_other.hasBookieId()) {
            setBookieId(_other.getBookieId());
        }

        return this;
    }

    public void parseFromJson(byte[] _a) {
        parseFromJson(io.netty.buffer.Unpooled.wrappedBuffer(_a));
    }

    public void parseFromJson(io.netty.buffer.ByteBuf _b) {
        // Clears first so absent keys leave bookieId unset.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object leaves the message empty.
        if (_r.tryConsume((byte) '}')) {
            return;
        }

        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "bookieId": {
                    setBookieId(_r.readString());
                    break;
                }
                default: {
                    // Unknown keys are skipped along with their values.
                    _r.skipValue();
                }
            }
        } while (_r.tryConsume((byte) ','));

        _r.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        // An unset bookieId writes nothing, so an empty message gives an empty string.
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
        parseFromTextFormat(io.netty.buffer.Unpooled.wrappedBuffer(_bytes));
    }

    public void parseFromTextFormat(io.netty.buffer.ByteBuf _b) {
        clear();
        LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_b);
        // The fields may be wrapped in an opening delimiter, whose matching close character is
        // then required.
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
                case "bookieId": {
                    _r.consumeFieldSeparator();
                    setBookieId(_r.readString());
                    break;
                }
                default: {
                    _r.skipValue();
                }
            }
            // Separators between fields are optional.
            _r.skipOptionalSeparator();
        }
    }

    public void materialize() {
        // Turns the buffer slice into a String and drops the buffer reference, after which the
        // message no longer depends on the parsed buffer.
        if (_bookieIdBufferIdx >= 0) {
            bookieId = LightProtoCodec.readString(_parsedBuffer, _bookieIdBufferIdx, _bookieIdBufferLen);
            _bookieIdBufferIdx = -1;
        }

        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof LockDataFormat)) {
            return false;
        }
        LockDataFormat _other = (LockDataFormat) _o;
        // Presence must match first; the value is then compared only when it is set.
        if (this._bitField0 != _other._bitField0) {
            return false;
        }
        if (hasBookieId()
                && !Objects.equals(this.getBookieId(), _other.getBookieId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Combines the presence bits with the set value, matching what equals compares.
        _h = _h * 31 + _bitField0;
        if (hasBookieId()) {
            _h = _h * 31 + Objects.hashCode(this.getBookieId());
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[this.getSerializedSize()];
        // wrappedBuffer starts with the writer index at the array end, so it is reset to 0 for
        // writeTo to fill the fixed-size array from the start; an empty message gives a
        // zero-length array.
        io.netty.buffer.ByteBuf buf =
                io.netty.buffer.Unpooled.wrappedBuffer(bytes).writerIndex(0);
        this.writeTo(buf);
        return bytes;
    }

    public void parseFrom(byte[] bytes) {
        io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(bytes);
        // The whole array is parsed as one message.
        this.parseFrom(buf, buf.readableBytes());
    }
}
