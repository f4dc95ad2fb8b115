/*
 * Holds a message of two required strings, key and value, and converts it to and from a
 * protobuf-style binary encoding, JSON and a text format through LightProtoCodec. Binary parsing
 * does not decode the strings: it records each one's offset and length in the source buffer, and
 * the getters decode on first use. The buffer must therefore keep those bytes until materialize
 * copies them out. Setters, clearers and parsers reset or fill _cachedSize, which
 * getSerializedSize computes and writeTo uses to reserve space. writeTo, writeJsonTo and the text
 * writer need both fields set, since checkRequiredFields or the getters throw otherwise.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

@SuppressWarnings("all")
public final class ContextPair implements LightProtoCodec.LightProtoMessage {

    public boolean hasKey() {
        return (_bitField0 & _KEY_MASK) != 0;
    }

    /**
     * Returns the cached string if there is one; otherwise decodes the UTF-8 bytes that parseFrom
     * recorded in _parsedBuffer and caches them, so later calls skip the decode.
     */
    public String getKey() {
        if (!hasKey()) throw new IllegalStateException("Field 'key' is not set");
        if (key == null) key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
        return key;
    }

    /**
     * The UTF-8 byte length is computed up front because getSerializedSize and writeTo use
     * _keyBufferLen as the length prefix. An index of -1 marks the string, not a parsed buffer, as
     * the source, and resetting _cachedSize forces the size to be recomputed.
     */
    public ContextPair setKey(String key) {
        this.key = key;
        _bitField0 |= _KEY_MASK;
        this._keyBufferIdx = -1;
        this._keyBufferLen = LightProtoCodec.computeStringUTF8Size(key);
        this._cachedSize = -1;
        return this;
    }

    /**
     * Unsetting the bit makes hasKey false, and writeTo's required check fails until the key is
     * set again.
     */
    public ContextPair clearKey() {
        this._bitField0 &= ~_KEY_MASK;
        this.key = null;
        this._keyBufferIdx = -1;
        this._keyBufferLen = -1;
        this._cachedSize = -1;
        return this;
    }

    public boolean hasValue() {
        return (_bitField0 & _VALUE_MASK) != 0;
    }

    public String getValue() {
        if (!hasValue()) throw new IllegalStateException("Field 'value' is not set");
        if (value == null) value = LightProtoCodec.readString(_parsedBuffer, _valueBufferIdx, _valueBufferLen);
        return value;
    }

    /**
     * Works like setKey: it records the UTF-8 length for the length prefix and marks the string as
     * the source.
     */
    public ContextPair setValue(String value) {
        this.value = value;
        _bitField0 |= _VALUE_MASK;
        this._valueBufferIdx = -1;
        this._valueBufferLen = LightProtoCodec.computeStringUTF8Size(value);
        this._cachedSize = -1;
        return this;
    }

    public ContextPair clearValue() {
        this._bitField0 &= ~_VALUE_MASK;
        this.value = null;
        this._valueBufferIdx = -1;
        this._valueBufferLen = -1;
        this._cachedSize = -1;
        return this;
    }

    /**
     * For each string field, the String holds decoded text, while the index and length locate its
     * bytes in _parsedBuffer; an index of -1 means no parsed bytes are in use.
     */
    private String key;
    private int _keyBufferIdx = -1;
    private int _keyBufferLen = -1;
    private static final int _KEY_FIELD_NUMBER = 1;
    /**
     * Tag 10 is field number 1 shifted left three bits plus wire type 2, the protobuf
     * length-delimited type; tag 18 below is field 2 with the same type, and each fits in one
     * varint byte.
     */
    private static final int _KEY_TAG = 10;
    private static final int _KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_KEY_TAG);
    private static final int _KEY_MASK = 0x1;
    private String value;
    private int _valueBufferIdx = -1;
    private int _valueBufferLen = -1;
    private static final int _VALUE_FIELD_NUMBER = 2;
    private static final int _VALUE_TAG = 18;
    private static final int _VALUE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_VALUE_TAG);
    private static final int _VALUE_MASK = 0x2;
    /**
     * Bit 0x1 marks key as set and 0x2 marks value; hasKey, hasValue, equals, hashCode and
     * checkRequiredFields all read it.
     */
    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = _KEY_MASK | _VALUE_MASK;
    /**
     * -1 means unknown; any other value is returned as is by getSerializedSize.
     */
    private int _cachedSize;
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf buf) {
        checkRequiredFields();
        int _writeIdx = buf.writerIndex();
        // The full size is known before writing, so ensureWritable can reserve room for the raw
        // writes below, which go to computed addresses rather than through the buffer's write
        // methods.
        int _size = getSerializedSize();
        buf.ensureWritable(_size);
        Object _base;
        long _baseOffset;
        // A direct buffer is addressed by its memory address with a null base; a heap buffer by
        // its backing array plus the array base offset and the buffer's arrayOffset.
        if (buf.hasMemoryAddress()) {
            _base = null;
            _baseOffset = buf.memoryAddress();
        } else {
            _base = buf.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + buf.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _KEY_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _keyBufferLen);
        // A string set through setKey is encoded directly at the address. A negative result from
        // writeRawString sends it through writeString on buf instead, which needs the writer index
        // moved to the current position first and read back afterwards.
        if (_keyBufferIdx == -1) {
            long _newAddr = LightProtoCodec.writeRawString(_base, _addr, key, _keyBufferLen);
            if (_newAddr >= 0) {
                _addr = _newAddr;
            } else {
                buf.writerIndex((int) (_addr - _baseOffset));
                LightProtoCodec.writeString(buf, key, _keyBufferLen);
                _addr = _baseOffset + buf.writerIndex();
            }
        } else {
            // A key still held in the parsed buffer is copied byte for byte without decoding.
            // getBytes advances buf's writer index, and _addr is recomputed from it.
            buf.writerIndex((int) (_addr - _baseOffset));
            _parsedBuffer.getBytes(_keyBufferIdx, buf, _keyBufferLen);
            _addr = _baseOffset + buf.writerIndex();
        }
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _VALUE_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _valueBufferLen);
        if (_valueBufferIdx == -1) {
            long _newAddr = LightProtoCodec.writeRawString(_base, _addr, value, _valueBufferLen);
            if (_newAddr >= 0) {
                _addr = _newAddr;
            } else {
                buf.writerIndex((int) (_addr - _baseOffset));
                LightProtoCodec.writeString(buf, value, _valueBufferLen);
                _addr = _baseOffset + buf.writerIndex();
            }
        } else {
            buf.writerIndex((int) (_addr - _baseOffset));
            _parsedBuffer.getBytes(_valueBufferIdx, buf, _valueBufferLen);
            _addr = _baseOffset + buf.writerIndex();
        }
        // The writer index must end just past the message whichever path each field took, so it is
        // set from the precomputed size.
        buf.writerIndex(_writeIdx + _size);
        return _size;
    }

    @Override
    public int getSerializedSize() {
        // Example: key "ab" and value "xyz" give 1 + 1 + 2 bytes for the key and 1 + 1 + 3 for the
        // value, 9 in total.
        if (_cachedSize > -1) return _cachedSize;
        int _size = 0;
        _size += _KEY_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(_keyBufferLen);
        _size += _keyBufferLen;
        _size += _VALUE_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(_valueBufferLen);
        _size += _valueBufferLen;
        this._cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf buf) {
        int wIdx = buf.writerIndex();
        buf.writeByte('{');
        boolean _first = true;
        // A comma goes before every field but the first.
        if (!_first) buf.writeByte(',');
        _first = false;
        LightProtoCodec.writeJsonFieldName(buf, "key");
        // getKey throws when the key is unset, so JSON output needs both fields.
        LightProtoCodec.writeJsonString(buf, getKey());
        if (!_first) buf.writeByte(',');
        _first = false;
        LightProtoCodec.writeJsonFieldName(buf, "value");
        LightProtoCodec.writeJsonString(buf, getValue());
        buf.writeByte('}');
        return buf.writerIndex() - wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        // _size bounds this message within the buffer, so any bytes after _endIdx are left for the
        // caller.
        int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _KEY_TAG: {
                    _bitField0 |= _KEY_MASK;
                    this._keyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    // The string is not decoded here: only its length and start offset are kept,
                    // and skipBytes moves the reader past it.
                    this._keyBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_keyBufferLen);
                    break;
                    }
                case _VALUE_TAG: {
                    _bitField0 |= _VALUE_MASK;
                    this._valueBufferLen = LightProtoCodec.readVarInt(_buffer);
                    this._valueBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_valueBufferLen);
                    break;
                    }
                // Unknown tags are skipped, so input carrying extra fields still parses.
                default:
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
            }
        }
        checkRequiredFields();
        // The input size equals the re-encoded size only when nothing was skipped, because writeTo
        // emits just the two known fields.
        if (!_hasUnknownFields) this._cachedSize = _size;
        // Kept so that the getters, writeTo and materialize can read the recorded string bytes
        // later.
        this._parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    public ContextPair clear() {
        this.key = null;
        this._keyBufferIdx = -1;
        this._keyBufferLen = -1;
        this.value = null;
        this._valueBufferIdx = -1;
        this._valueBufferLen = -1;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Copies decoded strings through the setters, so this message does not point into _other's
     * parsed buffer. A field unset in _other leaves this message's value as it was.
     */
    public ContextPair copyFrom(ContextPair _other) {
        _cachedSize = -1;
        if (_other.hasKey()) {
            this.setKey(_other.getKey());
        }
        if (_other.hasValue()) {
            this.setValue(_other.getValue());
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] bytes) {
        parseFromJson(Unpooled.wrappedBuffer(bytes));
    }

    @Override
    public void parseFromJson(ByteBuf buf) {
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(buf));
    }

    public void parseFromJson(String json) {
        parseFromJson(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads an object of name and value pairs; unknown names have their values skipped, and an
     * empty object leaves both fields unset.
     */
    void _parseJsonObject(LightProtoCodec.JsonReader reader) {
        reader.expect((byte) '{');
        if (reader.tryConsume((byte) '}')) return;
        do {
            String _fieldName = reader.readString();
            reader.expect((byte) ':');
            switch (_fieldName) {
                case "key":
                    setKey(reader.readString());
                    break;
                case "value":
                    setValue(reader.readString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        } while (reader.tryConsume((byte) ','));
        reader.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder sb, int _indent) {
        LightProtoCodec.writeTextFormatIndent(sb, _indent);
        sb.append("key: ");
        LightProtoCodec.writeTextFormatString(sb, getKey());
        sb.append('\n');
        LightProtoCodec.writeTextFormatIndent(sb, _indent);
        sb.append("value: ");
        LightProtoCodec.writeTextFormatString(sb, getValue());
        sb.append('\n');
    }

    public String toTextFormat() {
        StringBuilder sb = new StringBuilder();
        writeTextFormatTo(sb, 0);
        return sb.toString();
    }

    public void writeTextFormatTo(StringBuilder sb) {
        writeTextFormatTo(sb, 0);
    }

    public void parseFromTextFormat(String text) {
        parseFromTextFormat(text.getBytes(StandardCharsets.UTF_8));
    }

    public void parseFromTextFormat(byte[] bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(bytes));
    }

    public void parseFromTextFormat(ByteBuf buf) {
        clear();
        LightProtoCodec.TextFormatReader reader = new LightProtoCodec.TextFormatReader(buf);
        // Accepts either a message wrapped in an opening character, closed by the character that
        // consumeMessageOpen returns, or bare fields.
        if (reader.atMessageStart()) {
            char _close = reader.consumeMessageOpen();
            _parseTextFormatMessage(reader);
            reader.expect(_close);
        } else {
            _parseTextFormatMessage(reader);
        }
    }

    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader reader) {
        while (!reader.atFieldsEnd()) {
            String _fieldName = reader.readIdentifier();
            switch (_fieldName) {
                case "key":
                    reader.consumeFieldSeparator();
                    setKey(reader.readString());
                    break;
                case "value":
                    reader.consumeFieldSeparator();
                    setValue(reader.readString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
            reader.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        if (_keyBufferIdx >= 0) {
            this.key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
            this._keyBufferIdx = -1;
        }
        if (_valueBufferIdx >= 0) {
            this.value = LightProtoCodec.readString(_parsedBuffer, _valueBufferIdx, _valueBufferLen);
            this._valueBufferIdx = -1;
        }
        this._parsedBuffer = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ContextPair)) return false;
        ContextPair _other = (ContextPair) obj;
        // Messages with different fields set are unequal; only the set fields' strings are
        // compared, and the getters may decode them lazily first.
        if (_bitField0 != _other._bitField0) return false;
        if (hasKey() && !Objects.equals(getKey(), _other.getKey())) return false;
        if (hasValue() && !Objects.equals(getValue(), _other.getValue())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Mixes in the same bit field and set strings that equals compares, so equal messages hash
        // alike.
        hash = 31 * hash + _bitField0;
        if (hasKey()) hash = 31 * hash + Objects.hashCode(getKey());
        if (hasValue()) hash = 31 * hash + Objects.hashCode(getValue());
        return hash;
    }

    public byte[] toByteArray() {
        // The array is sized exactly to the message. writerIndex(0) makes writeTo start at the
        // front, since a wrapped array's writer index starts at its end.
        byte[] _data = new byte[getSerializedSize()];
        ByteBuf _buf = Unpooled.wrappedBuffer(_data).writerIndex(0);
        writeTo(_buf);
        return _data;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // Parses every readable byte of the array as one message.
        ByteBuf _buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(_buf, _buf.readableBytes());
    }
}
