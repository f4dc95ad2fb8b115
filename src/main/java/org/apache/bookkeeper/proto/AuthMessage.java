/*
 * Holds an authentication message with two required length-delimited fields, a plugin name string
 * and a byte payload, and converts it to and from protobuf binary, JSON and text format. Binary
 * parsing does not decode values: it records offsets and lengths into the source buffer, and the
 * getters decode or slice from that buffer on demand. materialize copies those values out, after
 * which the buffer is no longer needed. Presence bits in _bitField0, the cached size and the
 * parsed-buffer reference are shared by all paths, and every setter or clear resets the cached
 * size so writeTo never uses a stale length.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class AuthMessage implements LightProtoCodec.LightProtoMessage {
    // Field: authPluginName
    private String authPluginName;
    /**
     * An index of -1 means the value lives in authPluginName rather than in _parsedBuffer; the
     * length is the UTF-8 byte count in both cases.
     */
    private int _authPluginNameBufferIdx = -1;
    private int _authPluginNameBufferLen = -1;

    private static final int _AUTH_PLUGIN_NAME_FIELD_NUMBER = 1;
    /**
     * Field number shifted left three bits, with wire type 2 (length-delimited) in the low bits:
     * (1 << 3) | 2 = 10, which fits in one varint byte.
     */
    private static final int _AUTH_PLUGIN_NAME_TAG = (_AUTH_PLUGIN_NAME_FIELD_NUMBER << 3) | 2;
    private static final int _AUTH_PLUGIN_NAME_TAG_SIZE = LightProtoCodec.computeVarIntSize(_AUTH_PLUGIN_NAME_TAG);
    private static final int _AUTH_PLUGIN_NAME_MASK = 0x1;

    public boolean hasAuthPluginName() {
        return (_bitField0 & _AUTH_PLUGIN_NAME_MASK) != 0;
    }

    /**
     * After a binary parse the string is decoded from _parsedBuffer on the first call and then
     * kept, so that buffer must stay unchanged until this runs or materialize is called.
     */
    public String getAuthPluginName() {
        if (!hasAuthPluginName()) {
            throw new IllegalStateException("Field 'authPluginName' is not set");
        }
        if (authPluginName == null) {
            authPluginName =
                    LightProtoCodec.readString(_parsedBuffer,
                            _authPluginNameBufferIdx,
                            _authPluginNameBufferLen);
        }
        return authPluginName;
    }

    public AuthMessage setAuthPluginName(String authPluginName) {
        this.authPluginName = authPluginName;
        _bitField0 |= _AUTH_PLUGIN_NAME_MASK;
        _authPluginNameBufferIdx = -1;
        // The UTF-8 size is computed once here so getSerializedSize and writeTo can use it without
        // encoding the string again.
        _authPluginNameBufferLen = LightProtoCodec.computeStringUTF8Size(authPluginName);
        _cachedSize = -1;
        return this;
    }

    public AuthMessage clearAuthPluginName() {
        _bitField0 &= ~_AUTH_PLUGIN_NAME_MASK;
        this.authPluginName = null;
        _authPluginNameBufferIdx = -1;
        _authPluginNameBufferLen = -1;
        _cachedSize = -1;
        return this;
    }

    // Field: payload
    private io.netty.buffer.ByteBuf payload = null;
    private int _payloadIdx = -1;
    private int _payloadLen = -1;
    private static final int _PAYLOAD_FIELD_NUMBER = 2;
    private static final int _PAYLOAD_TAG = (_PAYLOAD_FIELD_NUMBER << 3) | 2;
    private static final int _PAYLOAD_TAG_SIZE = LightProtoCodec.computeVarIntSize(_PAYLOAD_TAG);
    private static final int _PAYLOAD_MASK = 0x2;

    public boolean hasPayload() {
        return (_bitField0 & _PAYLOAD_MASK) != 0;
    }

    /**
     * The length is taken from the parse, or from the payload's readable bytes at the moment
     * setPayload was called.
     */
    public int getPayloadSize() {
        if (!hasPayload()) {
            throw new IllegalStateException("Field 'payload' is not set");
        }
        return _payloadLen;
    }

    /**
     * Copies into a new array; the slice starts at index 0, so getBytes(0, res) reads exactly the
     * payload.
     */
    public byte[] getPayload() {
        io.netty.buffer.ByteBuf _b = getPayloadSlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }

    public io.netty.buffer.ByteBuf getPayloadSlice() {
        if (!hasPayload()) {
            throw new IllegalStateException("Field 'payload' is not set");
        }
        if (payload == null) {
            // The slice shares memory with the parsed buffer, so nothing is copied.
            return _parsedBuffer.slice(_payloadIdx, _payloadLen);
        }
        // Starts at the buffer's current reader index but uses the length recorded when it was
        // set.
        return payload.slice(payload.readerIndex(), _payloadLen);
    }

    public AuthMessage setPayload(byte[] payload) {
        // Unpooled.wrappedBuffer wraps the array without copying, so later writes to the array
        // change the stored payload.
        setPayload(Unpooled.wrappedBuffer(payload));
        return this;
    }

    public AuthMessage setPayload(io.netty.buffer.ByteBuf payload) {
        // Only the reference is kept; its bytes are read when the message is written or read.
        this.payload = payload;
        _bitField0 |= _PAYLOAD_MASK;
        _payloadIdx = -1;
        this._payloadLen = payload.readableBytes();
        _cachedSize = -1;
        return this;
    }

    public AuthMessage clearPayload() {
        _bitField0 &= ~_PAYLOAD_MASK;
        this.payload = null;
        _payloadIdx = -1;
        _payloadLen = -1;
        _cachedSize = -1;
        return this;
    }

    /**
     * Presence bits: 0x1 for authPluginName and 0x2 for payload.
     */
    private int _bitField0;
    /**
     * Both fields must be set. A message missing either cannot be written and fails parsing.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _AUTH_PLUGIN_NAME_MASK | _PAYLOAD_MASK;

    /**
     * A value of -1 means the size must be recomputed on the next call.
     */
    private int _cachedSize;
    /**
     * Buffer from the last binary parse; any field whose index is 0 or more points into it.
     */
    private io.netty.buffer.ByteBuf _parsedBuffer;

    @Override
    public int writeTo(io.netty.buffer.ByteBuf _b) {
        // Checks run before anything is written, so a message with a missing field leaves the
        // target buffer untouched.
        checkRequiredFields();
        final int _writeIdx = _b.writerIndex();
        int _serializedSize = getSerializedSize();
        // Reserving the full size up front lets the raw address writes below proceed without
        // bounds checks.
        _b.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        // Direct buffers expose a native address; heap buffers are addressed through their backing
        // array plus the array base offset, so _addr is absolute in both cases.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;
        // Field: authPluginName
        _addr = LightProtoCodec.writeRawByte(
                _base,
                _addr, _AUTH_PLUGIN_NAME_TAG);
        _addr = LightProtoCodec.writeRawVarInt (
                _base,
                _addr, _authPluginNameBufferLen);
        // A value set directly is encoded from the string; a negative result from the raw write
        // sends it to the ByteBuf path, which needs the writer index synced first and _addr
        // rebuilt afterwards.
        if (_authPluginNameBufferIdx == -1) {
            long _r = LightProtoCodec.writeRawString(_base, _addr, authPluginName, _authPluginNameBufferLen);
            if (_r >= 0) {
                _addr = _r;
            } else {
                _b.writerIndex((int)(_addr - _baseOffset));
                LightProtoCodec.writeString(_b, authPluginName, this._authPluginNameBufferLen);
                _addr = _baseOffset + _b.writerIndex();
            }
        } else {
            // A parsed value is copied as raw bytes from the source buffer, with no decoding or
            // re-encoding.
            _b.writerIndex((int)(_addr - _baseOffset));
            _parsedBuffer.getBytes(_authPluginNameBufferIdx, _b, this._authPluginNameBufferLen);
            _addr = _baseOffset + _b.writerIndex();
        }
        // Field: payload
        _addr = LightProtoCodec.writeRawByte(
                _base,
                _addr, _PAYLOAD_TAG);
        _addr = LightProtoCodec.writeRawVarInt (
                _base,
                _addr, _payloadLen);
        // The writer index must match _addr before ByteBuf methods are used for the payload bytes.
        _b.writerIndex((int) (_addr - _baseOffset));
        if (_payloadIdx == -1) {
            _b.writeBytes(payload, payload.readerIndex(), _payloadLen);
        } else {
            _parsedBuffer.getBytes(_payloadIdx, _b, this._payloadLen);
        }
        _addr = _baseOffset + _b.writerIndex();
        // Sets the end to start plus the precomputed size, so the return value always equals
        // getSerializedSize.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        // Example: name "abc" and a 4-byte payload give 1 + 1 + 3 + 1 + 1 + 4 = 11 bytes.
        int _size = 0;
        // Field: authPluginName
        _size += _AUTH_PLUGIN_NAME_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(_authPluginNameBufferLen);
        _size += _authPluginNameBufferLen;
        // Field: payload
        _size += _PAYLOAD_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(_payloadLen) + _payloadLen;
        this._cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(io.netty.buffer.ByteBuf _b) {
        final int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        // Since _first starts true, the first check never writes a comma and the second always
        // does.
        boolean _first = true;
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "authPluginName");
        // Throws if the name is unset, as getAuthPluginName does.
        LightProtoCodec.writeJsonString(_b, getAuthPluginName());
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "payload");
        // Payload bytes come from whichever source holds them and are written as base64.
        if (_payloadIdx == -1) {
            LightProtoCodec.writeJsonBase64(_b, payload, payload.readerIndex(), _payloadLen);
        } else {
            LightProtoCodec.writeJsonBase64(_b, _parsedBuffer, _payloadIdx, _payloadLen);
        }
        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(io.netty.buffer.ByteBuf _buffer, int _size) {
        // Parsing starts from a fully cleared state, so nothing from an earlier value survives.
        clear();
        int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        // Reads tags until exactly _size bytes from the starting reader index have been consumed.
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _AUTH_PLUGIN_NAME_TAG: {
                    _bitField0 |= _AUTH_PLUGIN_NAME_MASK;
                    // Field: authPluginName
                    _authPluginNameBufferLen = LightProtoCodec.readVarInt(_buffer);
                    // Only the offset is recorded and the bytes are skipped; if a tag repeats, the
                    // last occurrence wins.
                    _authPluginNameBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_authPluginNameBufferLen);
                    break;
                }
                case _PAYLOAD_TAG: {
                    _bitField0 |= _PAYLOAD_MASK;
                    // Field: payload
                    _payloadLen = LightProtoCodec.readVarInt(_buffer);
                    _payloadIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_payloadLen);
                    break;
                }
                default: {
                    // Unknown fields are skipped and dropped, so re-serializing would give fewer
                    // bytes than _size.
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // Throws after the buffer has been consumed if either field was absent.
        checkRequiredFields();
        if (!_hasUnknownFields) {
            // The input size is reused as the cached size only when every byte belongs to a known
            // field.
            this._cachedSize = _size;
        }
        // Lazy fields read from this buffer, so it must stay readable and unchanged while they are
        // unmaterialized.
        _parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    public AuthMessage clear() {
        this.authPluginName = null;
        this._authPluginNameBufferIdx = -1;
        this._authPluginNameBufferLen = -1;
        this.payload = null;
        this._payloadIdx = -1;
        this._payloadLen = -1;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Fields not set in _other keep their current values here; the payload is copied into a new
     * array, so this message does not share _other's buffer.
     */
    public AuthMessage copyFrom(AuthMessage _other) {
        _cachedSize = -1;
        if (_other.hasAuthPluginName()) {
            setAuthPluginName(_other.getAuthPluginName());
        }
        if (_other.hasPayload()) {
            setPayload(_other.getPayload());
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] bytes) {
        io.netty.buffer.ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFromJson(buf);
    }

    @Override
    public void parseFromJson(io.netty.buffer.ByteBuf _b) {
        // Unlike binary parsing, this path does not check required fields; writeTo checks them
        // later.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object returns with no fields set.
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            // Unknown names are skipped, and a repeated name overwrites the earlier value through
            // its setter.
            switch (_fieldName) {
                case "authPluginName": {
                    setAuthPluginName(_r.readString());
                    break;
                }
                case "payload": {
                    setPayload(_r.readBase64Bytes());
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
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("authPluginName: ");
        // Throws if the name is unset; the payload below is read from the same source choice as
        // writeJsonTo.
        LightProtoCodec.writeTextFormatString(_sb, getAuthPluginName());
        _sb.append('\n');
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("payload: ");
        if (_payloadIdx == -1) {
            LightProtoCodec.writeTextFormatBytes(_sb, payload, payload.readerIndex(), _payloadLen);
        } else {
            LightProtoCodec.writeTextFormatBytes(_sb, _parsedBuffer, _payloadIdx, _payloadLen);
        }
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
        parseFromTextFormat(Unpooled.wrappedBuffer(_bytes));
    }

    public void parseFromTextFormat(io.netty.buffer.ByteBuf _b) {
        clear();
        LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_b);
        // The message may be wrapped in an opening delimiter; the matching closing character
        // returned here is then required at the end.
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
                case "authPluginName": {
                    _r.consumeFieldSeparator();
                    setAuthPluginName(_r.readString());
                    break;
                }
                case "payload": {
                    _r.consumeFieldSeparator();
                    setPayload(_r.readBytes());
                    break;
                }
                default: {
                    _r.skipValue();
                }
            }
            // Each field may be followed by an optional separator.
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        // Copies every lazy value out of _parsedBuffer so that buffer can be released.
        if (_authPluginNameBufferIdx >= 0) {
            this.authPluginName =
                    LightProtoCodec.readString(_parsedBuffer,
                            _authPluginNameBufferIdx,
                            _authPluginNameBufferLen);
            _authPluginNameBufferIdx = -1;
        }
        if (_payloadIdx >= 0) {
            // A fresh array means the payload no longer shares memory with the parsed buffer.
            byte[] _tmp = new byte[_payloadLen];
            _parsedBuffer.getBytes(_payloadIdx, _tmp);
            this.payload = Unpooled.wrappedBuffer(_tmp);
            _payloadIdx = -1;
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof AuthMessage)) {
            return false;
        }
        AuthMessage _other = (AuthMessage) _o;
        // Presence bits are compared first, so only fields set on both sides are compared by value
        // below.
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasAuthPluginName()
                && !Objects.equals(getAuthPluginName(), _other.getAuthPluginName())) {
            return false;
        }
        if (hasPayload()
                && !io.netty.buffer.ByteBufUtil.equals(getPayloadSlice(), _other.getPayloadSlice())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Uses the same presence bits and field contents as equals, so equal messages hash
        // equally.
        _h = 31 * _h + _bitField0;
        if (hasAuthPluginName()) {
            _h = 31 * _h + Objects.hashCode(getAuthPluginName());
        }
        if (hasPayload()) {
            _h = 31 * _h + io.netty.buffer.ByteBufUtil.hashCode(getPayloadSlice());
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // A wrapped array starts with its writer index at the end; resetting it to 0 lets writeTo
        // fill the exactly sized array from the start.
        io.netty.buffer.ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        io.netty.buffer.ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        // The parsed buffer wraps the array without copying, so the array must not change before
        // lazy fields are read or materialize is called.
        parseFrom(buf, buf.readableBytes());
    }

}
