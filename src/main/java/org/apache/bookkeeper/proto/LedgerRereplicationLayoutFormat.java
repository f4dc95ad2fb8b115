/*
 * Holds a two-field protobuf message, a string type and an int32 version, and converts it between
 * the protobuf wire format, JSON and protobuf text format through LightProtoCodec helpers. Setters
 * and parsers mark each field in a bit mask, and checkRequiredFields reads that mask to decide
 * whether the message is complete. Parsing from a ByteBuf keeps only the offset and length of the
 * string plus a reference to that buffer, so getType and writeTo read from it until materialize
 * copies the string out. The encoded size is cached, and each setter, clearer and clear resets the
 * cache to -1 so the next getSerializedSize recomputes it.
 */
package org.apache.bookkeeper.proto;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Format of the ledger re-replication layout.
 */
@SuppressWarnings("all")
public final class LedgerRereplicationLayoutFormat implements LightProtoCodec.LightProtoMessage {
    //
    // Required fields
    //

    // required string type = 1;
    private String type;
    /**
     * Start offset of the undecoded type bytes in _parsedBuffer; -1 means the value, if any, is
     * held in the type String instead.
     */
    private int _typeBufferIdx = -1;
    /**
     * UTF-8 byte length of type, read from the wire when parsing or computed in setType; -1 while
     * unset.
     */
    private int _typeBufferLen = -1;
    private static final int _TYPE_FIELD_NUMBER = 1;
    /**
     * Protobuf key for field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
     */
    private static final int _TYPE_TAG = 10;
    private static final int _TYPE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_TYPE_TAG);

    /**
     * Presence comes only from the bit mask, not from type being non-null, because a parsed value
     * stays null until it is first read.
     */
    public boolean hasType() {
        return (_bitField0 & _TYPE_MASK) != 0;
    }

    public String getType() {
        // Unlike an optional field, a missing required field throws instead of returning a
        // default.
        if (!hasType()) {
          throw new IllegalStateException("Field 'type' is not set");
        }
        // Decodes lazily on first access after parsing and keeps the result, so later calls skip
        // the UTF-8 decode.
        if (type == null) {
            type = LightProtoCodec.readString(_parsedBuffer, _typeBufferIdx, _typeBufferLen);
        }
        return type;
    }

    public LedgerRereplicationLayoutFormat setType(String type) {
        this.type = type;
        _bitField0 |= _TYPE_MASK;
        // Dropping the buffer index makes writeTo encode this String rather than copying
        // previously parsed bytes.
        _typeBufferIdx = -1;
        // The byte count is measured now because getSerializedSize and writeTo need it before
        // writing; for "abc" it is 3.
        _typeBufferLen = LightProtoCodec.computeStringUTF8Size(this.type);
        _cachedSize = -1;
        return this;
    }

    public LedgerRereplicationLayoutFormat clearType() {
        // Clearing also drops the buffer offset, so the old parsed slice can never be copied out
        // again.
        _bitField0 &= ~_TYPE_MASK;
        type = null;
        _typeBufferIdx = -1;
        _typeBufferLen = -1;
        _cachedSize = -1;
        return this;
    }



    // required int32 version = 2;
    private int version;
    private static final int _VERSION_FIELD_NUMBER = 2;
    /**
     * Protobuf key for field 2 with wire type 0 (varint): (2 << 3) | 0 = 16.
     */
    private static final int _VERSION_TAG = 16;
    private static final int _VERSION_TAG_SIZE = LightProtoCodec.computeVarIntSize(_VERSION_TAG);

    public boolean hasVersion() {
        return (_bitField0 & _VERSION_MASK) != 0;
    }

    public int getVersion() {
        if (!hasVersion()) {
          throw new IllegalStateException("Field 'version' is not set");
        }
        return version;
    }

    public LedgerRereplicationLayoutFormat setVersion(int version) {
        this.version = version;
        _bitField0 |= _VERSION_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerRereplicationLayoutFormat clearVersion() {
        _bitField0 &= ~_VERSION_MASK;
        version = 0;
        _cachedSize = -1;
        return this;
    }


    //
    // Internal state
    //

    private static final int _TYPE_MASK = 0x01;
    private static final int _VERSION_MASK = 0x02;

    private int _bitField0;
    /**
     * Both bits must be set for checkRequiredFields to pass, that is _bitField0 & 0x03 must equal
     * 0x03.
     */
    private static final int _REQUIRED_FIELDS_MASK0 =
                                        _TYPE_MASK
                                        | _VERSION_MASK;

    /**
     * Byte length of the last computed encoding; -1 means stale and must be recomputed.
     */
    private int _cachedSize;
    /**
     * Buffer the message was parsed from; getType and writeTo read the type bytes from it until
     * materialize or clear drops it.
     */
    private io.netty.buffer.ByteBuf _parsedBuffer;

    //
    // Public Methods
    //

    public int writeTo(io.netty.buffer.ByteBuf _b) {
        // Checks before touching the buffer, so a message missing type or version throws and
        // writes nothing.
        checkRequiredFields();
        final int _writeIdx = _b.writerIndex();
        final int _serializedSize = getSerializedSize();

        // Ensure there is enough space to write
        _b.ensureWritable(_serializedSize);

        // Get access to the underlying array
        final Object _base;
        long _addr;
        // Direct buffers are addressed through their native memory address with a null base, heap
        // buffers through their backing array plus the array base offset, so the raw write helpers
        // can treat both alike.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _addr = _b.memoryAddress();
        } else {
            _base = _b.array();
            _addr = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        // Kept so an absolute address can be turned back into a writer index whenever writing
        // falls back to ByteBuf calls.
        long _baseOffset = _addr;
        _addr += _writeIdx;


        // Write field 1: type
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _TYPE_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _typeBufferLen);
        // Index -1 means type came from setType or materialize, so it is encoded from the String;
        // otherwise the already encoded bytes are copied from the parsed buffer without decoding.
        if (_typeBufferIdx == -1) {
            // Try writing the string directly into the memory
            long _r = LightProtoCodec.writeRawString(_base, _addr, type, _typeBufferLen);
            // On a negative result the writer index is moved to the current address, writeString
            // advances it, and the address is then recomputed from the new index.
            if (_r >= 0) {
                _addr = _r;
            } else {
                // Raw write failed; fall back to writing through the buffer.
                _b.writerIndex((int) (_addr - _baseOffset));
                LightProtoCodec.writeString(_b, type, _typeBufferLen);
                _addr = _baseOffset + _b.writerIndex();
            }
        } else {
            // getBytes writes at and advances the writer index of _b, so the index is first synced
            // to the current address and the address is recomputed afterwards.
            _b.writerIndex((int) (_addr - _baseOffset));
            _parsedBuffer.getBytes(_typeBufferIdx, _b, _typeBufferLen);
            _addr = _baseOffset + _b.writerIndex();
        }

        // Write field 2: version
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _VERSION_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, version);

        // Raw writes do not move the writer index, so it is advanced past the whole message here
        // in one step.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    public int getSerializedSize() {
        if (_cachedSize > -1) {
            // Return cached size
            return _cachedSize;
        }

        // Example: type "abc" and version 1 give 1 tag byte + 1 length byte + 3 string bytes + 1
        // tag byte + 1 varint byte = 7.
        int _size = 0;

        // required string type = 1;
        _size += _TYPE_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(_typeBufferLen);
        _size += _typeBufferLen;

        // required int32 version = 2;
        _size += _VERSION_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(version);

        _cachedSize = _size;
        return _size;
    }

    public int writeJsonTo(io.netty.buffer.ByteBuf _b) {
        int _wIdx = _b.writerIndex();

        _b.writeByte('{');

        // The _first flag puts a comma before every field but the first, so type and version come
        // out separated by exactly one comma.
        boolean _first = true;

        // required string type = 1;
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;

        LightProtoCodec.writeJsonFieldName(_b, "type");
        // getType throws if type is unset, so this writer needs the field as well.
        LightProtoCodec.writeJsonString(_b, getType());

        // required int32 version = 2;
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;

        LightProtoCodec.writeJsonFieldName(_b, "version");
        LightProtoCodec.writeJsonAscii(_b, Integer.toString(version));


        _b.writeByte('}');
        // Returns the number of bytes appended, not the final writer index.
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    public void parseFrom(io.netty.buffer.ByteBuf _buffer, int _size) {
        // Resetting first means fields absent from the input end up unset instead of keeping
        // earlier values.
        clear();
        // _size bounds the message, so bytes after it in the buffer are left for the caller.
        int _endIdx = _buffer.readerIndex() + _size;

        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                // Only the offset and length are recorded and the bytes skipped; decoding waits
                // for getType or materialize.
                case _TYPE_TAG: {
                    _bitField0 |= _TYPE_MASK;
                    _typeBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _typeBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_typeBufferLen);
                    break;
                }
                case _VERSION_TAG: {
                    _bitField0 |= _VERSION_MASK;
                    version = LightProtoCodec.readVarInt(_buffer);
                    break;
                }
                default: {
                    // Unknown fields are skipped and not kept, so re-encoding can yield fewer
                    // bytes than were read.
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // Runs after the loop, so a missing required field is reported only once all of the input
        // has been consumed.
        checkRequiredFields();

        if (!_hasUnknownFields) {
            // Special case for message that have no unknown fields. In that case we can
            // reuse the original `size` as the value for "cachedSize".
            _cachedSize = _size;
        }

        // From here the message refers to this buffer, which must stay readable and unchanged
        // until materialize is called.
        _parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    /**
     * Returns the message to its freshly constructed state and releases the reference to any
     * parsed buffer.
     */
    public LedgerRereplicationLayoutFormat clear() {
        type = null;
        _typeBufferIdx = -1;
        _typeBufferLen = -1;
        version = 0;

        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public LedgerRereplicationLayoutFormat copyFrom(LedgerRereplicationLayoutFormat _other) {
        _cachedSize = -1;
        // Fields unset in _other are left as they are here, so this merges rather than replaces;
        // getType decodes the other message's bytes, so the copy holds its own String and does not
        // use that buffer.
        if (_other.hasType()) {
            setType(_other.getType());
        }

        if (_other.hasVersion()) {
            setVersion(_other.version);
        }

        return this;
    }

    public void parseFromJson(byte[] _a) {
        parseFromJson(io.netty.buffer.Unpooled.wrappedBuffer(_a));
    }

    public void parseFromJson(io.netty.buffer.ByteBuf _b) {
        // Clears first; unlike parseFrom, JSON parsing never checks required fields, so an empty
        // object leaves both fields unset.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object returns at once, before the field loop.
        if (_r.tryConsume((byte) '}')) {
            return;
        }

        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "type": {
                    setType(_r.readString());
                    break;
                }
                case "version": {
                    setVersion(_r.readInt());
                    break;
                }
                default: {
                    // Unknown keys are skipped along with their values, so extra JSON fields are
                    // ignored.
                    _r.skipValue();
                }
            }
        } while (_r.tryConsume((byte) ','));

        // After the last comma-separated pair the closing brace must follow.
        _r.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("type: ");
        // Writes one "name: value" line per field at the given indent; getType throws if type is
        // unset.
        LightProtoCodec.writeTextFormatString(_sb, getType());
        _sb.append('\n');
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("version: ");
        _sb.append(Integer.toString(version));
        _sb.append('\n');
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
        // then required; otherwise the fields run to the end of input.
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
                case "type": {
                    _r.consumeFieldSeparator();
                    setType(_r.readString());
                    break;
                }
                case "version": {
                    _r.consumeFieldSeparator();
                    setVersion(_r.readInt());
                    break;
                }
                default: {
                    _r.skipValue();
                }
            }
            // The separator between fields is optional, so fields may follow one another directly.
            _r.skipOptionalSeparator();
        }
    }

    public void materialize() {
        // Decodes the type bytes, if still held as buffer offsets, into a String so the parsed
        // buffer can be released; writeTo then encodes from the String.
        if (_typeBufferIdx >= 0) {
            type = LightProtoCodec.readString(_parsedBuffer, _typeBufferIdx, _typeBufferLen);
            _typeBufferIdx = -1;
        }

        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof LedgerRereplicationLayoutFormat)) {
            return false;
        }
        LedgerRereplicationLayoutFormat _other = (LedgerRereplicationLayoutFormat) _o;
        // Equal messages must have the same fields set; values are then compared only for set
        // fields, so leftovers in unset fields are ignored.
        if (this._bitField0 != _other._bitField0) {
            return false;
        }
        if (hasType()
                && !Objects.equals(this.getType(), _other.getType())) {
            return false;
        }
        if (hasVersion()
                && this.version != _other.version) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Mixes in the presence bits and then each set field with a multiplier of 31, covering the
        // same fields that equals compares.
        _h = _h * 31 + _bitField0;
        if (hasType()) {
            _h = _h * 31 + Objects.hashCode(this.getType());
        }
        if (hasVersion()) {
            _h = _h * 31 + version;
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[this.getSerializedSize()];
        io.netty.buffer.ByteBuf buf =
        io.netty.buffer.Unpooled.wrappedBuffer(bytes).writerIndex(0);
        this.writeTo(buf);
        return bytes;
    }

    public void parseFrom(byte[] bytes) {
        io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(bytes);
        // The whole array is taken as one message.
        this.parseFrom(buf, buf.readableBytes());
    }
}
