/*
 * Holds a bookie service description: a list of endpoints, each with an id, port, host, protocol
 * and repeated auth and extension strings, plus a string-to-string property map. It converts this
 * state to and from protobuf wire bytes, JSON and protobuf text format. A binary parse records
 * offsets and lengths into the source buffer and decodes strings only when they are first read, so
 * that buffer is kept in _parsedBuffer and must stay unchanged until materialize copies everything
 * out. The serialized size is cached in _cachedSize, and each setter, adder and clear method
 * resets it; writeTo depends on getSerializedSize to reserve space before it writes through raw
 * addresses. Holder arrays and Endpoint objects are kept and reused across clear and parse calls
 * instead of being reallocated.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Top-level message: repeated Endpoint entries under field 6 and a properties map under field 7.
 * The nested Endpoint instances belong to this object and are reused from slot to slot.
 */
public final class BookieServiceInfoFormat implements LightProtoCodec.LightProtoMessage {
    /**
     * Nested message with four required fields (id, port, host, protocol) and two repeated string
     * fields. Presence of the single fields is tracked in _bitField0, and strings parsed from
     * bytes stay as buffer offsets until they are first read.
     */
    public static final class Endpoint implements LightProtoCodec.LightProtoMessage {
        // required string id = 1;
        private String id;
        /**
         * _idBufferIdx is the offset of the id bytes in _parsedBuffer after a parse, or -1 when id
         * is held as a Java string. _idBufferLen is the UTF-8 byte length in both cases, and
         * getSerializedSize and writeTo depend on it.
         */
        private int _idBufferIdx = -1;
        private int _idBufferLen = -1;
        private static final int _ID_FIELD_NUMBER = 1;

        /**
         * A wire tag is the field number shifted left three bits, ORed with the wire type: (1 <<
         * 3) | 2 = 10 marks length-delimited field 1. Every tag in this file is below 128, so its
         * varint takes one byte, which is why writeTo emits tags with writeRawByte.
         */
        private static final int _ID_TAG = 10;

        private static final int _ID_TAG_SIZE =
                LightProtoCodec.computeVarIntSize(_ID_TAG);
        /**
         * Presence bit for id in _bitField0. Port, host and protocol use bits 1, 2 and 3.
         */
        private static final int _ID_MASK = 0x1 << 0;

        public boolean hasId() {
            return (_bitField0 & _ID_MASK) != 0;
        }

        /**
         * Returns the stored string if id was set or already decoded. Otherwise it decodes
         * _idBufferLen bytes at _idBufferIdx from _parsedBuffer and caches the result in id, so
         * later calls skip the decoding. Throws when the presence bit is clear, including after
         * clearId.
         */
        public String getId() {
            if (!hasId()) {
                throw new IllegalStateException("Field 'id' is not set");
            }
            if (id == null) {
                id =
                        LightProtoCodec.readString(_parsedBuffer, _idBufferIdx, _idBufferLen);
            }
            return id;
        }

        /**
         * Marks id present and switches it to string mode. Index -1 makes writeTo encode this.id
         * instead of copying parsed bytes. The length is recomputed in UTF-8 bytes, not chars, so
         * the size computed after the cache reset matches what writeTo emits.
         */
        public Endpoint setId(final String id) {
            this.id = id;
            _bitField0 |= _ID_MASK;
            _idBufferIdx = -1;
            _idBufferLen = LightProtoCodec.computeStringUTF8Size(id);
            _cachedSize = -1;
            return this;
        }

        /**
         * Clears the presence bit, so getId throws and writeTo fails the required-field check
         * until setId is called again.
         */
        public Endpoint clearId() {
            _bitField0 &= ~_ID_MASK;
            this.id = null;
            _idBufferIdx = -1;
            _idBufferLen = -1;
            _cachedSize = -1;
            return this;
        }

        // required int32 port = 2;
        private int port;
        private static final int _PORT_FIELD_NUMBER = 2;

        /**
         * (2 << 3) | 0 = 16: field 2 with varint wire type, so the value follows the tag directly
         * with no length prefix.
         */
        private static final int _PORT_TAG = 16;

        private static final int _PORT_TAG_SIZE =
                LightProtoCodec.computeVarIntSize(_PORT_TAG);
        private static final int _PORT_MASK = 0x1 << 1;

        public boolean hasPort() {
            return (_bitField0 & _PORT_MASK) != 0;
        }

        /**
         * Port is never lazy: varint values are decoded during the parse itself.
         */
        public int getPort() {
            if (!hasPort()) {
                throw new IllegalStateException("Field 'port' is not set");
            }
            return port;
        }

        public Endpoint setPort(final int port) {
            this.port = port;
            _bitField0 |= _PORT_MASK;
            _cachedSize = -1;
            return this;
        }

        public Endpoint clearPort() {
            _bitField0 &= ~_PORT_MASK;
            this.port = 0;
            _cachedSize = -1;
            return this;
        }

        // required string host = 3;
        private String host;
        private int _hostBufferIdx = -1;
        private int _hostBufferLen = -1;
        private static final int _HOST_FIELD_NUMBER = 3;

        private static final int _HOST_TAG = 26;

        private static final int _HOST_TAG_SIZE =
                LightProtoCodec.computeVarIntSize(_HOST_TAG);
        private static final int _HOST_MASK = 0x1 << 2;

        public boolean hasHost() {
            return (_bitField0 & _HOST_MASK) != 0;
        }

        public String getHost() {
            if (!hasHost()) {
                throw new IllegalStateException("Field 'host' is not set");
            }
            if (host == null) {
                host =
                        LightProtoCodec.readString(_parsedBuffer, _hostBufferIdx, _hostBufferLen);
            }
            return host;
        }

        public Endpoint setHost(final String host) {
            this.host = host;
            _bitField0 |= _HOST_MASK;
            _hostBufferIdx = -1;
            _hostBufferLen = LightProtoCodec.computeStringUTF8Size(host);
            _cachedSize = -1;
            return this;
        }

        public Endpoint clearHost() {
            _bitField0 &= ~_HOST_MASK;
            this.host = null;
            _hostBufferIdx = -1;
            _hostBufferLen = -1;
            _cachedSize = -1;
            return this;
        }

        // required string protocol = 4;
        private String protocol;
        private int _protocolBufferIdx = -1;
        private int _protocolBufferLen = -1;
        private static final int _PROTOCOL_FIELD_NUMBER = 4;

        private static final int _PROTOCOL_TAG = 34;

        private static final int _PROTOCOL_TAG_SIZE =
                LightProtoCodec.computeVarIntSize(_PROTOCOL_TAG);
        private static final int _PROTOCOL_MASK = 0x1 << 3;

        public boolean hasProtocol() {
            return (_bitField0 & _PROTOCOL_MASK) != 0;
        }

        public String getProtocol() {
            if (!hasProtocol()) {
                throw new IllegalStateException("Field 'protocol' is not set");
            }
            if (protocol == null) {
                protocol =
                        LightProtoCodec.readString(_parsedBuffer, _protocolBufferIdx, _protocolBufferLen);
            }
            return protocol;
        }

        public Endpoint setProtocol(final String protocol) {
            this.protocol = protocol;
            _bitField0 |= _PROTOCOL_MASK;
            _protocolBufferIdx = -1;
            _protocolBufferLen = LightProtoCodec.computeStringUTF8Size(protocol);
            _cachedSize = -1;
            return this;
        }

        public Endpoint clearProtocol() {
            _bitField0 &= ~_PROTOCOL_MASK;
            this.protocol = null;
            _protocolBufferIdx = -1;
            _protocolBufferLen = -1;
            _cachedSize = -1;
            return this;
        }

        // repeated string auth = 5;
        private LightProtoCodec.StringHolder[] auths = null;
        /**
         * auths holds reusable StringHolder slots, and only the first _authsCount are live. Each
         * holder carries either a string s with idx -1, or a parsed offset idx and byte length len
         * into _parsedBuffer.
         */
        private int _authsCount = 0;
        private static final int _AUTH_FIELD_NUMBER = 5;

        private static final int _AUTH_TAG = 42;

        private static final int _AUTH_TAG_SIZE =
                LightProtoCodec.computeVarIntSize(_AUTH_TAG);

        public int getAuthsCount() {
            return _authsCount;
        }

        /**
         * Bounds are checked against the live count, not the array length, so stale holders past
         * _authsCount are never read. Decoding is lazy, as in getId, and the string is cached in
         * the holder.
         */
        public String getAuthAt(int idx) {
            if (idx < 0 || idx >= _authsCount) {
                throw new IndexOutOfBoundsException("Index " + idx + " is out of the list size ("
                        + _authsCount + ") for field 'auth'");
            }
            LightProtoCodec.StringHolder _sh = auths[idx];
            if (_sh.s == null) {
                _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
            }
            return _sh.s;
        }

        /**
         * Builds a fresh list on every call and decodes any still-lazy entries. The empty case
         * returns the shared immutable empty list, so callers must not add to the result when
         * there are no auths.
         */
        public java.util.List<String> getAuthsList() {
            if (_authsCount == 0) {
                return java.util.Collections.emptyList();
            }
            java.util.List<String> _l = new java.util.ArrayList<>();
            for (int i = 0; i < _authsCount; i++) {
                _l.add(getAuthAt(i));
            }
            return _l;
        }

        /**
         * Appends an entry in string mode. The byte length is computed now so getSerializedSize
         * can sum lengths without encoding. Unlike the setters, it returns nothing.
         */
        public void addAuth(final String auth) {
            final LightProtoCodec.StringHolder _sh = _newAuthStringHolder();
            _cachedSize = -1;
            _sh.s = auth;
            _sh.idx = -1;
            _sh.len = LightProtoCodec.computeStringUTF8Size(_sh.s);
        }

        /**
         * Appends each element in iteration order and returns this for chaining.
         */
        public Endpoint addAllAuths(final Iterable<String> auths) {
            for (final String _s : auths) {
                addAuth(_s);
            }
            return this;
        }

        /**
         * Grows the holder array by doubling. It starts at 4 slots; the fifth add finds length 4
         * equal to count 4 and copies into 8. Holders left in slots by clearAuth or clear are
         * reused instead of allocated, so callers must overwrite s, idx and len as needed.
         */
        private LightProtoCodec.StringHolder _newAuthStringHolder() {
            if (auths == null) {
                auths = new LightProtoCodec.StringHolder[4];
            }
            if (auths.length == _authsCount) {
                auths = java.util.Arrays.copyOf(auths,
                        _authsCount * 2);
            }
            LightProtoCodec.StringHolder _sh =
                    auths[_authsCount];
            if (_sh == null) {
                _sh =
                        new LightProtoCodec.StringHolder();
                auths[_authsCount] =
                        _sh;
            }
            _authsCount++;
            return _sh;
        }

        /**
         * Keeps the array and holder objects for reuse. Nulling s matters: parseFrom fills only
         * idx and len of a reused holder, and getAuthAt decodes only when s is null. A leftover
         * string would otherwise be returned instead of the parsed bytes.
         */
        public Endpoint clearAuth() {
            for (int i = 0; i < _authsCount; i++) {
                LightProtoCodec.StringHolder _sh =
                        auths[i];
                _sh.s = null;
                _sh.idx = -1;
                _sh.len = -1;
            }
            _authsCount = 0;
            _cachedSize = -1;
            return this;
        }

        // repeated string extensions = 6;
        private LightProtoCodec.StringHolder[] extensions = null;
        private int _extensionsCount = 0;
        private static final int _EXTENSIONS_FIELD_NUMBER = 6;

        private static final int _EXTENSIONS_TAG = 50;

        private static final int _EXTENSIONS_TAG_SIZE =
                LightProtoCodec.computeVarIntSize(_EXTENSIONS_TAG);

        public int getExtensionsCount() {
            return _extensionsCount;
        }

        /**
         * Same bounds check and lazy, cached decoding as getAuthAt.
         */
        public String getExtensionAt(int idx) {
            if (idx < 0 || idx >= _extensionsCount) {
                throw new IndexOutOfBoundsException("Index " + idx + " is out of the list size ("
                        + _extensionsCount + ") for field 'extensions'");
            }
            LightProtoCodec.StringHolder _sh = extensions[idx];
            if (_sh.s == null) {
                _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
            }
            return _sh.s;
        }

        public java.util.List<String> getExtensionsList() {
            if (_extensionsCount == 0) {
                return java.util.Collections.emptyList();
            }
            java.util.List<String> _l = new java.util.ArrayList<>();
            for (int i = 0; i < _extensionsCount; i++) {
                _l.add(getExtensionAt(i));
            }
            return _l;
        }

        public void addExtension(final String extension) {
            final LightProtoCodec.StringHolder _sh = _newExtensionStringHolder();
            _cachedSize = -1;
            _sh.s = extension;
            _sh.idx = -1;
            _sh.len = LightProtoCodec.computeStringUTF8Size(_sh.s);
        }

        public Endpoint addAllExtensions(final Iterable<String> extensions) {
            for (final String _s : extensions) {
                addExtension(_s);
            }
            return this;
        }

        /**
         * Same doubling growth and slot reuse as _newAuthStringHolder.
         */
        private LightProtoCodec.StringHolder _newExtensionStringHolder() {
            if (extensions == null) {
                extensions = new LightProtoCodec.StringHolder[4];
            }
            if (extensions.length == _extensionsCount) {
                extensions = java.util.Arrays.copyOf(extensions,
                        _extensionsCount * 2);
            }
            LightProtoCodec.StringHolder _sh =
                    extensions[_extensionsCount];
            if (_sh == null) {
                _sh =
                        new LightProtoCodec.StringHolder();
                extensions[_extensionsCount] =
                        _sh;
            }
            _extensionsCount++;
            return _sh;
        }

        public Endpoint clearExtensions() {
            for (int i = 0; i < _extensionsCount; i++) {
                LightProtoCodec.StringHolder _sh =
                        extensions[i];
                _sh.s = null;
                _sh.idx = -1;
                _sh.len = -1;
            }
            _extensionsCount = 0;
            _cachedSize = -1;
            return this;
        }
        /**
         * Presence bits for the four single fields; repeated fields are tracked by their counts
         * instead. The required mask combines all four bits, so any one that is unset fails
         * checkRequiredFields.
         */
        private int _bitField0;
        private static final int _REQUIRED_FIELDS_MASK0 = _ID_MASK | _PORT_MASK | _HOST_MASK | _PROTOCOL_MASK;

        @Override
        public int writeTo(final ByteBuf _b) {
            // Refuses to write unless all four required fields are set, and throws
            // IllegalStateException before anything reaches _b.
            checkRequiredFields();
            int _writeIdx = _b.writerIndex();
            // The size is needed before writing: ensureWritable reserves it once so the raw
            // address writes below cannot run past the buffer's capacity.
            int _serializedSize = getSerializedSize();
            _b.ensureWritable(_serializedSize);
            Object _base;
            long _baseOffset;
            // Direct buffers are written at their native memory address with a null base. Heap
            // buffers are written through their backing array at the array base offset plus
            // arrayOffset. The raw helpers take _base and _addr together and return the advanced
            // address.
            if (_b.hasMemoryAddress()) {
                _base = null;
                _baseOffset = _b.memoryAddress();
            } else {
                _base = _b.array();
                _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
            }
            long _addr = _baseOffset + _writeIdx;
            // Fields are written in field-number order, each as tag, varint byte length, then the
            // bytes.
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _ID_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _idBufferLen);
            // String mode: try the raw encoder first. A negative result sends the write through
            // the ByteBuf path. That path needs writerIndex synced to the current address first
            // and _addr recomputed afterwards, because raw writes do not move writerIndex.
            if (_idBufferIdx == -1) {
                long _r = LightProtoCodec.writeRawString(_base, _addr, this.id, _idBufferLen);
                if (_r >= 0L) {
                    _addr = _r;
                } else {
                    _b.writerIndex((int) (_addr - _baseOffset));
                    LightProtoCodec.writeString(_b, this.id, _idBufferLen);
                    _addr = _baseOffset + _b.writerIndex();
                }
            } else {
                // Parsed mode copies the original bytes straight from _parsedBuffer without
                // decoding. getBytes advances _b's writerIndex, and _addr is recomputed from it.
                _b.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_idBufferIdx, _b, _idBufferLen);
                _addr = _baseOffset + _b.writerIndex();
            }

            // Port uses the varint wire type, so its value follows the tag with no length prefix.
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _PORT_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, this.port);

            _addr = LightProtoCodec.writeRawByte(_base, _addr, _HOST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _hostBufferLen);
            if (_hostBufferIdx == -1) {
                long _r = LightProtoCodec.writeRawString(_base, _addr, this.host, _hostBufferLen);
                if (_r >= 0L) {
                    _addr = _r;
                } else {
                    _b.writerIndex((int) (_addr - _baseOffset));
                    LightProtoCodec.writeString(_b, this.host, _hostBufferLen);
                    _addr = _baseOffset + _b.writerIndex();
                }
            } else {
                _b.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_hostBufferIdx, _b, _hostBufferLen);
                _addr = _baseOffset + _b.writerIndex();
            }

            _addr = LightProtoCodec.writeRawByte(_base, _addr, _PROTOCOL_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _protocolBufferLen);
            if (_protocolBufferIdx == -1) {
                long _r = LightProtoCodec.writeRawString(_base, _addr, this.protocol, _protocolBufferLen);
                if (_r >= 0L) {
                    _addr = _r;
                } else {
                    _b.writerIndex((int) (_addr - _baseOffset));
                    LightProtoCodec.writeString(_b, this.protocol, _protocolBufferLen);
                    _addr = _baseOffset + _b.writerIndex();
                }
            } else {
                _b.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_protocolBufferIdx, _b, _protocolBufferLen);
                _addr = _baseOffset + _b.writerIndex();
            }

            // Each repeated entry gets its own tag and length, with the same string-or-parsed
            // choice made per holder.
            for (int i = 0; i < _authsCount; i++) {
                LightProtoCodec.StringHolder _sh =
                        auths[i];
                _addr = LightProtoCodec.writeRawByte(_base, _addr, _AUTH_TAG);
                _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _sh.len);
                if (_sh.idx == -1) {
                    long _r = LightProtoCodec.writeRawString(_base, _addr, _sh.s, _sh.len);
                    if (_r >= 0L) {
                        _addr = _r;
                    } else {
                        _b.writerIndex((int) (_addr - _baseOffset));
                        LightProtoCodec.writeString(_b, _sh.s, _sh.len);
                        _addr = _baseOffset + _b.writerIndex();
                    }
                } else {
                    _b.writerIndex((int) (_addr - _baseOffset));
                    _parsedBuffer.getBytes(_sh.idx, _b, _sh.len);
                    _addr = _baseOffset + _b.writerIndex();
                }
            }
            for (int i = 0; i < _extensionsCount; i++) {
                LightProtoCodec.StringHolder _sh =
                        extensions[i];
                _addr = LightProtoCodec.writeRawByte(_base, _addr, _EXTENSIONS_TAG);
                _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _sh.len);
                if (_sh.idx == -1) {
                    long _r = LightProtoCodec.writeRawString(_base, _addr, _sh.s, _sh.len);
                    if (_r >= 0L) {
                        _addr = _r;
                    } else {
                        _b.writerIndex((int) (_addr - _baseOffset));
                        LightProtoCodec.writeString(_b, _sh.s, _sh.len);
                        _addr = _baseOffset + _b.writerIndex();
                    }
                } else {
                    _b.writerIndex((int) (_addr - _baseOffset));
                    _parsedBuffer.getBytes(_sh.idx, _b, _sh.len);
                    _addr = _baseOffset + _b.writerIndex();
                }
            }
            // Raw writes leave writerIndex behind, so it is set to start plus the precomputed
            // size. This depends on getSerializedSize matching the bytes written exactly.
            _b.writerIndex(_writeIdx + _serializedSize);
            return _serializedSize;
        }

        /**
         * -1 means unknown, and any other value is returned by getSerializedSize without
         * recomputing. Each setter, adder and clear method resets it to -1, and a parse with no
         * unknown fields sets it to the parsed length.
         */
        private int _cachedSize;

        /**
         * Sums the tag size, the length varint and the payload for each field. Example: id "ab"
         * gives 1+1+2 = 4; port 3181 gives 1+2 = 3, since a varint holds 7 bits per byte and 3181
         * needs two bytes; host "h" gives 1+1+1 = 3; protocol "http" gives 1+1+4 = 6. The total is
         * 16.
         */
        @Override
        public int getSerializedSize() {
            if (_cachedSize > -1) {
                return _cachedSize;
            }
            int _size = 0;

            _size += _ID_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_idBufferLen);
            _size += _idBufferLen;

            _size += _PORT_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(this.port);

            _size += _HOST_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_hostBufferLen);
            _size += _hostBufferLen;

            _size += _PROTOCOL_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_protocolBufferLen);
            _size += _protocolBufferLen;

            for (int i = 0; i < _authsCount; i++) {
                LightProtoCodec.StringHolder _sh =
                        auths[i];
                _size += _AUTH_TAG_SIZE;
                _size += LightProtoCodec.computeVarIntSize(_sh.len) + _sh.len;
            }
            for (int i = 0; i < _extensionsCount; i++) {
                LightProtoCodec.StringHolder _sh =
                        extensions[i];
                _size += _EXTENSIONS_TAG_SIZE;
                _size += LightProtoCodec.computeVarIntSize(_sh.len) + _sh.len;
            }
            _cachedSize = _size;
            return _size;
        }

        @Override
        public int writeJsonTo(final ByteBuf _b) {
            int _wIdx = _b.writerIndex();
            _b.writeByte('{');
            boolean _first = true;
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "id");
            LightProtoCodec.writeJsonString(_b, this.getId());
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "port");
            // Port is emitted as a bare JSON number, not a string.
            LightProtoCodec.writeJsonAscii(_b, Integer.toString(this.port));
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "host");
            LightProtoCodec.writeJsonString(_b, this.getHost());
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "protocol");
            LightProtoCodec.writeJsonString(_b, this.getProtocol());
            if (_authsCount > 0) {
                if (!_first) _b.writeByte(',');
                _first = false;
                LightProtoCodec.writeJsonFieldName(_b, "auth");
                _b.writeByte('[');
                for (int i = 0; i < _authsCount; i++) {
                    if (i > 0) _b.writeByte(',');
                    LightProtoCodec.writeJsonString(_b, this.getAuthAt(i));
                }
                _b.writeByte(']');
            }
            if (_extensionsCount > 0) {
                if (!_first) _b.writeByte(',');
                _first = false;
                LightProtoCodec.writeJsonFieldName(_b, "extensions");
                _b.writeByte('[');
                for (int i = 0; i < _extensionsCount; i++) {
                    if (i > 0) _b.writeByte(',');
                    LightProtoCodec.writeJsonString(_b, this.getExtensionAt(i));
                }
                _b.writeByte(']');
            }
            _b.writeByte('}');
            return _b.writerIndex() - _wIdx;
        }

        public String toJson() {
            return LightProtoCodec.toJson(this);
        }

        @Override
        public void parseFrom(final ByteBuf _buffer, final int _size) {
            // Clearing first matters because the cases below only set presence bits and never
            // unset them, and reused holders need s null for lazy decoding.
            clear();
            final int _endIdx = _buffer.readerIndex() + _size;
            boolean _hasUnknownFields = false;
            while (_buffer.readerIndex() < _endIdx) {
                // Tags are matched as whole varints, so a known field number arriving with another
                // wire type falls to default and is skipped as unknown.
                final int _tag = LightProtoCodec.readVarInt(_buffer);
                switch (_tag) {
                    case _ID_TAG:
                        _bitField0 |= _ID_MASK;
                        this._idBufferLen = LightProtoCodec.readVarInt(_buffer);
                        this._idBufferIdx = _buffer.readerIndex();
                        _buffer.skipBytes(_idBufferLen);
                        break;
                    case _PORT_TAG:
                        _bitField0 |= _PORT_MASK;
                        this.port = LightProtoCodec.readVarInt(_buffer);
                        break;
                    case _HOST_TAG:
                        _bitField0 |= _HOST_MASK;
                        this._hostBufferLen = LightProtoCodec.readVarInt(_buffer);
                        this._hostBufferIdx = _buffer.readerIndex();
                        _buffer.skipBytes(_hostBufferLen);
                        break;
                    case _PROTOCOL_TAG:
                        _bitField0 |= _PROTOCOL_MASK;
                        this._protocolBufferLen = LightProtoCodec.readVarInt(_buffer);
                        this._protocolBufferIdx = _buffer.readerIndex();
                        _buffer.skipBytes(_protocolBufferLen);
                        break;
                    case _AUTH_TAG:
                        final LightProtoCodec.StringHolder _authSh = _newAuthStringHolder();
                        _authSh.len = LightProtoCodec.readVarInt(_buffer);
                        _authSh.idx = _buffer.readerIndex();
                        _buffer.skipBytes(_authSh.len);
                        break;
                    case _EXTENSIONS_TAG:
                        final LightProtoCodec.StringHolder _extensionsSh = _newExtensionStringHolder();
                        _extensionsSh.len = LightProtoCodec.readVarInt(_buffer);
                        _extensionsSh.idx = _buffer.readerIndex();
                        _buffer.skipBytes(_extensionsSh.len);
                        break;
                    default:
                        // Unknown fields are skipped and not kept, so a rewrite would be shorter
                        // than the input. For that reason the input size is cached only when none
                        // were seen.
                        _hasUnknownFields = true;
                        LightProtoCodec.skipUnknownField(_tag, _buffer);
                        break;
                }
            }
            // Missing required fields make the parse throw after the input range has been
            // consumed, with _parsedBuffer still null from clear.
            checkRequiredFields();
            if (!_hasUnknownFields) {
                _cachedSize = _size;
            }
            // The buffer reference is stored last. Getters, writeTo and materialize read lazy
            // fields from it, and materialize or clear drop it.
            this._parsedBuffer = _buffer;
        }

        private void checkRequiredFields() {
            if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
                throw new IllegalStateException("Some required fields are missing");
            }
        }

        /**
         * Resets values to defaults but keeps the holder arrays and holder objects for the next
         * add or parse. parseFrom and every parseFromJson and parseFromTextFormat variant call
         * this first. Presence bits go to zero, so the getters throw until fields are set again.
         */
        public Endpoint clear() {
            this.id = null;
            this._idBufferIdx = -1;
            this._idBufferLen = -1;
            this.port = 0;
            this.host = null;
            this._hostBufferIdx = -1;
            this._hostBufferLen = -1;
            this.protocol = null;
            this._protocolBufferIdx = -1;
            this._protocolBufferLen = -1;
            for (int i = 0; i < _authsCount; i++) {
                LightProtoCodec.StringHolder _sh = auths[i];
                _sh.s = null;
                _sh.idx = -1;
                _sh.len = -1;
            }
            this._authsCount = 0;
            for (int i = 0; i < _extensionsCount; i++) {
                LightProtoCodec.StringHolder _sh = extensions[i];
                _sh.s = null;
                _sh.idx = -1;
                _sh.len = -1;
            }
            this._extensionsCount = 0;
            this._parsedBuffer = null;
            this._cachedSize = -1;
            this._bitField0 = 0;
            return this;
        }

        /**
         * Merges rather than replaces: present single fields overwrite, repeated entries are
         * appended after any existing ones, and fields absent in _other keep their current value
         * here. Reading _other decodes and caches its lazy strings, so _other's buffer must still
         * be valid. Every copied value enters string mode here, so this message does not point
         * into _other's buffer.
         */
        public Endpoint copyFrom(final Endpoint _other) {
            _cachedSize = -1;
            if (_other.hasId()) {
                setId(_other.getId());
            }
            if (_other.hasPort()) {
                setPort(_other.port);
            }
            if (_other.hasHost()) {
                setHost(_other.getHost());
            }
            if (_other.hasProtocol()) {
                setProtocol(_other.getProtocol());
            }

            for (int i = 0; i < _other.getAuthsCount(); i++) {
                addAuth(_other.getAuthAt(i));
            }
            for (int i = 0; i < _other.getExtensionsCount(); i++) {
                addExtension(_other.getExtensionAt(i));
            }
            return this;
        }

        @Override
        public void parseFromJson(final byte[] _a) {
            parseFromJson(Unpooled.wrappedBuffer(_a));
        }

        @Override
        public void parseFromJson(final ByteBuf _b) {
            clear();
            _parseJsonObject(new LightProtoCodec.JsonReader(_b));
        }

        public void parseFromJson(final String _json) {
            parseFromJson(_json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }

        /**
         * Consumes one JSON object from the reader. An empty object returns right after '{' and
         * '}'. Otherwise it loops over name, ':' and value while a ',' follows, then requires '}'.
         * Unknown names are skipped whole by skipValue, and a repeated name overwrites a single
         * field or appends to a list.
         */
        void _parseJsonObject(final LightProtoCodec.JsonReader _r) {
            _r.expect((byte) '{');
            if (_r.tryConsume((byte) '}')) {
                return;
            }
            do {
                final String _fieldName = _r.readString();
                _r.expect((byte) ':');
                switch (_fieldName) {
                    case "id":
                        setId(_r.readString());
                        break;
                    case "port":
                        setPort(_r.readInt());
                        break;
                    case "host":
                        setHost(_r.readString());
                        break;
                    case "protocol":
                        setProtocol(_r.readString());
                        break;
                    case "auth":
                        // '[]' is accepted as empty; otherwise strings separated by commas are
                        // read up to ']'.
                        _r.expect((byte) '[');
                        if (!_r.tryConsume((byte) ']')) {
                            do {
                                addAuth(_r.readString());
                            } while (_r.tryConsume((byte) ','));
                            _r.expect((byte) ']');
                        }
                        break;
                    case "extensions":
                        _r.expect((byte) '[');
                        if (!_r.tryConsume((byte) ']')) {
                            do {
                                addExtension(_r.readString());
                            } while (_r.tryConsume((byte) ','));
                            _r.expect((byte) ']');
                        }
                        break;
                    default:
                        _r.skipValue();
                        break;
                }
            } while (_r.tryConsume((byte) ','));
            _r.expect((byte) '}');
        }

        /**
         * Writes one "name: value" line per field at the given indent, and each repeated entry on
         * its own line under the same name. The four single fields are read through their getters,
         * so this throws if any is unset.
         */
        public void writeTextFormatTo(final StringBuilder _sb, final int _indent) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("id: ");
            LightProtoCodec.writeTextFormatString(_sb, this.getId());
            _sb.append('\n');
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("port: ");
            _sb.append(Integer.toString(this.port));
            _sb.append('\n');
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("host: ");
            LightProtoCodec.writeTextFormatString(_sb, this.getHost());
            _sb.append('\n');
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("protocol: ");
            LightProtoCodec.writeTextFormatString(_sb, this.getProtocol());
            _sb.append('\n');
            if (_authsCount > 0) {
                for (int i = 0; i < _authsCount; i++) {
                    LightProtoCodec.writeTextFormatIndent(_sb, _indent);
                    _sb.append("auth: ");
                    LightProtoCodec.writeTextFormatString(_sb, this.getAuthAt(i));
                    _sb.append('\n');
                }
            }
            if (_extensionsCount > 0) {
                for (int i = 0; i < _extensionsCount; i++) {
                    LightProtoCodec.writeTextFormatIndent(_sb, _indent);
                    _sb.append("extensions: ");
                    LightProtoCodec.writeTextFormatString(_sb, this.getExtensionAt(i));
                    _sb.append('\n');
                }
            }
        }

        public String toTextFormat() {
            final StringBuilder _sb = new StringBuilder();
            writeTextFormatTo(_sb, 0);
            return _sb.toString();
        }

        public void writeTextFormatTo(final StringBuilder _sb) {
            writeTextFormatTo(_sb, 0);
        }

        public void parseFromTextFormat(final String _s) {
            parseFromTextFormat(_s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }

        public void parseFromTextFormat(final byte[] _a) {
            parseFromTextFormat(Unpooled.wrappedBuffer(_a));
        }

        /**
         * Accepts the fields either bare or wrapped in an opening delimiter. consumeMessageOpen
         * returns the closing character to expect, and it is checked after the fields.
         */
        public void parseFromTextFormat(final ByteBuf _b) {
            clear();
            final LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_b);
            if (_r.atMessageStart()) {
                final char _close = _r.consumeMessageOpen();
                _parseTextFormatMessage(_r);
                _r.expect(_close);
            } else {
                _parseTextFormatMessage(_r);
            }
        }

        /**
         * Reads fields until the reader reports their end, each as a name, a separator and a
         * value. Repeated fields accept a bracketed list or one value per occurrence, and both
         * forms append. skipOptionalSeparator lets entries be split by an optional delimiter
         * between fields.
         */
        void _parseTextFormatMessage(final LightProtoCodec.TextFormatReader _r) {
            while (!_r.atFieldsEnd()) {
                final String _fieldName = _r.readIdentifier();
                switch (_fieldName) {
                    case "id":
                        _r.consumeFieldSeparator();
                        setId(_r.readString());
                        break;
                    case "port":
                        _r.consumeFieldSeparator();
                        setPort(_r.readInt());
                        break;
                    case "host":
                        _r.consumeFieldSeparator();
                        setHost(_r.readString());
                        break;
                    case "protocol":
                        _r.consumeFieldSeparator();
                        setProtocol(_r.readString());
                        break;
                    case "auth":
                        _r.consumeFieldSeparator();
                        if (_r.atArrayStart()) {
                            _r.expect('[');
                            if (!_r.tryConsume(']')) {
                                do {
                                    addAuth(_r.readString());
                                } while (_r.tryConsume(','));
                                _r.expect(']');
                            }
                        } else {
                            addAuth(_r.readString());
                        }
                        break;
                    case "extensions":
                        _r.consumeFieldSeparator();
                        if (_r.atArrayStart()) {
                            _r.expect('[');
                            if (!_r.tryConsume(']')) {
                                do {
                                    addExtension(_r.readString());
                                } while (_r.tryConsume(','));
                                _r.expect(']');
                            }
                        } else {
                            addExtension(_r.readString());
                        }
                        break;
                    default:
                        _r.skipValue();
                        break;
                }
                _r.skipOptionalSeparator();
            }
        }

        /**
         * Buffer of the last binary parse, into which lazy fields and holders index. It is null
         * after clear or materialize. For a message built only through setters, no index points
         * into it.
         */
        private ByteBuf _parsedBuffer;

        /**
         * Decodes every still-lazy string, switches it to string mode, then drops the buffer
         * reference, after which the source buffer may be released or reused. A field already
         * decoded by a getter still has its index set, so it is decoded again here.
         */
        @Override
        public void materialize() {
            if (_idBufferIdx >= 0) {
                this.id =
                        LightProtoCodec.readString(_parsedBuffer, _idBufferIdx, _idBufferLen);
                _idBufferIdx = -1;
            }
            if (_hostBufferIdx >= 0) {
                this.host =
                        LightProtoCodec.readString(_parsedBuffer, _hostBufferIdx, _hostBufferLen);
                _hostBufferIdx = -1;
            }
            if (_protocolBufferIdx >= 0) {
                this.protocol =
                        LightProtoCodec.readString(_parsedBuffer, _protocolBufferIdx, _protocolBufferLen);
                _protocolBufferIdx = -1;
            }
            for (int i = 0; i < _authsCount; i++) {
                LightProtoCodec.StringHolder _sh = this.auths[i];
                if (_sh.idx >= 0) {
                    _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
                    _sh.idx = -1;
                }
            }
            for (int i = 0; i < _extensionsCount; i++) {
                LightProtoCodec.StringHolder _sh = this.extensions[i];
                if (_sh.idx >= 0) {
                    _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
                    _sh.idx = -1;
                }
            }
            _parsedBuffer = null;
        }

        @Override
        public boolean equals(final Object _o) {
            if (this == _o) {
                return true;
            }
            if (!(_o instanceof Endpoint)) {
                return false;
            }
            Endpoint _other = (Endpoint) _o;
            if (_bitField0 != _other._bitField0) {
                return false;
            }
            if (hasId() && !java.util.Objects.equals(getId(), _other.getId())) {
                return false;
            }
            if (hasPort() && port != _other.port) {
                return false;
            }
            if (hasHost() && !java.util.Objects.equals(getHost(), _other.getHost())) {
                return false;
            }
            if (hasProtocol() && !java.util.Objects.equals(getProtocol(), _other.getProtocol())) {
                return false;
            }
            if (_authsCount != _other._authsCount) {
                return false;
            }
            for (int _i = 0; _i < _authsCount; _i++) {
                if (!java.util.Objects.equals(this.getAuthAt(_i), _other.getAuthAt(_i))) {
                    return false;
                }
            }
            if (_extensionsCount != _other._extensionsCount) {
                return false;
            }
            for (int _i = 0; _i < _extensionsCount; _i++) {
                if (!java.util.Objects.equals(this.getExtensionAt(_i), _other.getExtensionAt(_i))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            int _h = 0;
            _h = 31 * _h + _bitField0;
            if (hasId()) {
                _h = 31 * _h + java.util.Objects.hashCode(getId());
            }
            if (hasPort()) {
                _h = 31 * _h + port;
            }
            if (hasHost()) {
                _h = 31 * _h + java.util.Objects.hashCode(getHost());
            }
            if (hasProtocol()) {
                _h = 31 * _h + java.util.Objects.hashCode(getProtocol());
            }
            _h = 31 * _h + _authsCount;
            for (int _i = 0; _i < _authsCount; _i++) {
                _h = 31 * _h + java.util.Objects.hashCode(getAuthAt(_i));
            }
            _h = 31 * _h + _extensionsCount;
            for (int _i = 0; _i < _extensionsCount; _i++) {
                _h = 31 * _h + java.util.Objects.hashCode(getExtensionAt(_i));
            }
            return _h;
        }


        /**
         * Allocates exactly getSerializedSize bytes and wraps them without copying. writerIndex(0)
         * is needed because a wrapped array starts fully readable, and writeTo appends at
         * writerIndex.
         */
        public byte[] toByteArray() {
            byte[] bytes = new byte[getSerializedSize()];
            ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
            writeTo(buf);
            return bytes;
        }

        @Override
        public void parseFrom(final byte[] bytes) {
            ByteBuf buf = Unpooled.wrappedBuffer(bytes);
            parseFrom(buf, buf.readableBytes());
        }
    }

    // repeated Endpoint endpoints = 6;
    private Endpoint[] endpoints = null;
    /**
     * Endpoint slots. Only the first _endpointsCount are live, and objects past that count are
     * kept for reuse by addEndpoint.
     */
    private int _endpointsCount = 0;
    private static final int _ENDPOINTS_FIELD_NUMBER = 6;

    /**
     * (6 << 3) | 2 = 50, the same value as Endpoint's extensions tag. They never clash, because
     * each parser only matches tags of its own message.
     */
    private static final int _ENDPOINTS_TAG = 50;

    private static final int _ENDPOINTS_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_ENDPOINTS_TAG);

    public int getEndpointsCount() {
        return _endpointsCount;
    }

    /**
     * Returns the stored Endpoint itself, not a copy, so changes made through it alter this
     * message.
     */
    public Endpoint getEndpointAt(int idx) {
        if (idx < 0 || idx >= _endpointsCount) {
            throw new IndexOutOfBoundsException("Index " + idx + " is out of the list size ("
                    + _endpointsCount + ") for field 'endpoints'");
        }
        return endpoints[idx];
    }

    /**
     * Copies the live range into a new array. The list is fixed-size and detached from this
     * message's array, but its elements are the same Endpoint objects.
     */
    public java.util.List<Endpoint> getEndpointsList() {
        if (_endpointsCount == 0) {
            return java.util.Collections.emptyList();
        }
        return java.util.Arrays.asList(java.util.Arrays.copyOfRange(endpoints, 0,
                _endpointsCount));
    }

    /**
     * Returns a slot for the caller to fill. It reuses an Endpoint left past the count when there
     * is one; clear and clearEndpoints have already emptied such objects. The parent size cache is
     * reset here but not by later setters on the returned Endpoint, so fill an endpoint before
     * this message's size is computed or it is written.
     */
    public Endpoint addEndpoint() {
        if (endpoints == null) {
            endpoints = new Endpoint[4];
        }
        if (endpoints.length == _endpointsCount) {
            endpoints = java.util.Arrays.copyOf(endpoints, _endpointsCount * 2);
        }
        if (endpoints[_endpointsCount] == null) {
            endpoints[_endpointsCount] = new Endpoint();
        }
        _cachedSize = -1;
        return endpoints[_endpointsCount++];
    }

    /**
     * Copies each given endpoint into a slot owned by this message instead of storing the caller's
     * objects.
     */
    public BookieServiceInfoFormat addAllEndpoints(final Iterable<Endpoint> endpoints) {
        for (final Endpoint _o : endpoints) {
            addEndpoint().copyFrom(_o);
        }
        return this;
    }

    public BookieServiceInfoFormat clearEndpoints() {
        for (int i = 0; i < _endpointsCount; i++) {
            endpoints[i].clear();
        }
        _endpointsCount = 0;
        _cachedSize = -1;
        return this;
    }

    // map<string, string> properties = 7;
    private LightProtoCodec.StringHolder[] _propertiesKeys = null;
    /**
     * The map is stored as parallel key and value holder arrays that share one index and one
     * count, in insertion or parse order.
     */
    private LightProtoCodec.StringHolder[] _propertiesValues = null;
    private int _propertiesCount = 0;
    /**
     * Key-to-slot lookup, built only once the map exceeds 10 entries. It is null otherwise and
     * after clear.
     */
    private java.util.HashMap<String, Integer> _propertiesIndex = null;
    private static final int _PROPERTIES_FIELD_NUMBER = 7;

    /**
     * (7 << 3) | 2 = 58. Each map entry is encoded as a nested message with the key as field 1
     * (tag 10) and the value as field 2 (tag 18), both length-delimited.
     */
    private static final int _PROPERTIES_TAG = 58;

    private static final int _PROPERTIES_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_PROPERTIES_TAG);
    private static final int _PROPERTIES_KEY_TAG = 10;
    private static final int _PROPERTIES_VALUE_TAG = 18;
    private int _bitField0;
    private ByteBuf _parsedBuffer;

    public int getPropertiesCount() {
        return _propertiesCount;
    }

    /**
     * Throws IllegalArgumentException for a missing key rather than returning null. The value is
     * decoded and cached on first read.
     */
    public String getProperties(final String key) {
        int _idx = _findPropertiesKeyIndex(key);
        if (_idx < 0) {
            throw new IllegalArgumentException("Key not found in map field 'properties'");
        }
        LightProtoCodec.StringHolder _sh = this._propertiesValues[_idx];
        if (_sh.s == null) {
            _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
        }
        return _sh.s;
    }

    /**
     * Visits entries in storage order and decodes keys and values as it goes.
     */
    public void forEachProperties(java.util.function.BiConsumer<String, String> consumer) {
        for (int _i = 0; _i < _propertiesCount; _i++) {
            LightProtoCodec.StringHolder _ksh = this._propertiesKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
            }
            String _k = _ksh.s;
            LightProtoCodec.StringHolder _vsh = this._propertiesValues[_i];
            if (_vsh.s == null) {
                _vsh.s = LightProtoCodec.readString(_parsedBuffer, _vsh.idx, _vsh.len);
            }
            String _v = _vsh.s;
            consumer.accept(_k, _v);
        }
    }

    /**
     * Returns the slot of key, or -1. Up to 10 entries it scans linearly and decodes each key it
     * passes. Above 10 it builds, once, a HashMap of all keys. Example: at 11 entries the first
     * lookup decodes all 11 keys into the index, and later lookups are single hash probes.
     */
    private int _findPropertiesKeyIndex(final String key) {
        if (_propertiesCount == 0) {
            return -1;
        }
        // Larger maps are looked up through a lazily built hash index
        if (_propertiesCount > 10) {
            if (_propertiesIndex == null) {
                _propertiesIndex = new java.util.HashMap<>();
                for (int _i = 0; _i < _propertiesCount; _i++) {
                    LightProtoCodec.StringHolder _sh = this._propertiesKeys[_i];
                    if (_sh.s == null) {
                        _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
                    }
                    _propertiesIndex.put(_sh.s, _i);
                }
            }
            Integer _idx = _propertiesIndex.get(key);
            return _idx != null ? _idx : -1;
        }
        for (int _i = 0; _i < _propertiesCount; _i++) {
            LightProtoCodec.StringHolder _sh = this._propertiesKeys[_i];
            if (_sh.s == null) {
                _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
            }
            if (key.equals(_sh.s)) {
                return _i;
            }
        }
        return -1;
    }

    /**
     * Makes room for one more entry. Both arrays start at 4 and double together, so keys and
     * values always have the same length. It only grows arrays and leaves holder creation to
     * callers.
     */
    private void _ensurePropertiesCapacity() {
        if (_propertiesKeys == null) {
            _propertiesKeys = new LightProtoCodec.StringHolder[4];
            _propertiesValues = new LightProtoCodec.StringHolder[4];
        }
        if (_propertiesKeys.length == _propertiesCount) {
            _propertiesKeys = java.util.Arrays.copyOf(_propertiesKeys, _propertiesCount * 2);
            _propertiesValues = java.util.Arrays.copyOf(_propertiesValues, _propertiesCount * 2);
        }
    }

    /**
     * Replaces the value in place when the key exists, keeping that entry's position; otherwise it
     * appends a new entry. Both paths store strings in string mode with UTF-8 lengths and reset
     * the size cache. The index is updated only if it already exists, because a later lookup
     * builds it from all keys anyway.
     */
    public void putProperties(final String key, final String value) {
        int _idx = _findPropertiesKeyIndex(key);
        if (_idx >= 0) {
            LightProtoCodec.StringHolder _vsh = this._propertiesValues[_idx];
            if (_vsh == null) {
                _vsh = new LightProtoCodec.StringHolder();
                this._propertiesValues[_idx] = _vsh;
            }
            _vsh.s = value;
            _vsh.idx = -1;
            _vsh.len = LightProtoCodec.computeStringUTF8Size(value);
            _cachedSize = -1;
        } else {
            _ensurePropertiesCapacity();
            LightProtoCodec.StringHolder _ksh = this._propertiesKeys[_propertiesCount];
            // A slot past the count may still hold a holder from an earlier clear. It is reused;
            // otherwise a new one is created.
            if (_ksh == null) {
                _ksh = new LightProtoCodec.StringHolder();
                this._propertiesKeys[_propertiesCount] = _ksh;
            }
            _ksh.s = key;
            _ksh.idx = -1;
            _ksh.len = LightProtoCodec.computeStringUTF8Size(key);
            LightProtoCodec.StringHolder _vsh = this._propertiesValues[_propertiesCount];
            if (_vsh == null) {
                _vsh = new LightProtoCodec.StringHolder();
                this._propertiesValues[_propertiesCount] = _vsh;
            }
            _vsh.s = value;
            _vsh.idx = -1;
            _vsh.len = LightProtoCodec.computeStringUTF8Size(value);
            if (_propertiesIndex != null) {
                _propertiesIndex.put(key, _propertiesCount);
            }
            _propertiesCount++;
            _cachedSize = -1;
        }
    }

    /**
     * Wipes the live holders for reuse and drops the hash index, which would otherwise map keys to
     * slots that are no longer live.
     */
    public BookieServiceInfoFormat clearProperties() {
        for (int _i = 0; _i < _propertiesCount; _i++) {
            LightProtoCodec.StringHolder _sh = this._propertiesKeys[_i];
            _sh.s = null;
            _sh.idx = -1;
            _sh.len = -1;
        }
        for (int _i = 0; _i < _propertiesCount; _i++) {
            LightProtoCodec.StringHolder _sh = this._propertiesValues[_i];
            _sh.s = null;
            _sh.idx = -1;
            _sh.len = -1;
        }
        this._propertiesCount = 0;
        this._propertiesIndex = null;
        _cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(final ByteBuf _b) {
        int _writeIdx = _b.writerIndex();
        int _serializedSize = getSerializedSize();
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
        for (int i = 0; i < _endpointsCount; i++) {
            final Endpoint _item = endpoints[i];
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _ENDPOINTS_TAG);
            // The endpoint's size comes from its own cache, the same number this message's
            // getSerializedSize summed, so the prefix matches the bytes that follow.
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _item.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            _item.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        // Each map entry becomes a nested message, and its length is recomputed here as in
        // getSerializedSize. Example: key "k" and value "vv" give 1 + (1 + 1) + 1 + (1 + 2) = 7.
        // That follows tag 58 and a one-byte length, 9 bytes in all.
        for (int _i = 0; _i < _propertiesCount; _i++) {
            int _entrySize = 0;
            // The two single increments count the one-byte key and value tags.
            _entrySize++;
            _entrySize += LightProtoCodec.computeVarIntSize(this._propertiesKeys[_i].len) + this._propertiesKeys[_i].len;
            _entrySize++;
            _entrySize += LightProtoCodec.computeVarIntSize(this._propertiesValues[_i].len) + this._propertiesValues[_i].len;
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _PROPERTIES_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _entrySize);
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _PROPERTIES_KEY_TAG);
            LightProtoCodec.StringHolder _ksh = this._propertiesKeys[_i];
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _ksh.len);
            if (_ksh.idx == -1) {
                long _r = LightProtoCodec.writeRawString(_base, _addr, _ksh.s, _ksh.len);
                if (_r >= 0L) {
                    _addr = _r;
                } else {
                    _b.writerIndex((int) (_addr - _baseOffset));
                    LightProtoCodec.writeString(_b, _ksh.s, _ksh.len);
                    _addr = _baseOffset + _b.writerIndex();
                }
            } else {
                _b.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_ksh.idx, _b, _ksh.len);
                _addr = _baseOffset + _b.writerIndex();
            }
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _PROPERTIES_VALUE_TAG);
            LightProtoCodec.StringHolder _vsh = this._propertiesValues[_i];
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _vsh.len);
            if (_vsh.idx == -1) {
                long _r = LightProtoCodec.writeRawString(_base, _addr, _vsh.s, _vsh.len);
                if (_r >= 0L) {
                    _addr = _r;
                } else {
                    _b.writerIndex((int) (_addr - _baseOffset));
                    LightProtoCodec.writeString(_b, _vsh.s, _vsh.len);
                    _addr = _baseOffset + _b.writerIndex();
                }
            } else {
                _b.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_vsh.idx, _b, _vsh.len);
                _addr = _baseOffset + _b.writerIndex();
            }
        }
        // Sets the final position from the precomputed size, as in Endpoint.writeTo.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    /**
     * Java's default of 0 is correct for a new, empty message; -1 means unknown.
     */
    private int _cachedSize;

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;

        for (int i = 0; i < _endpointsCount; i++) {
            final Endpoint _item = endpoints[i];
            _size += _ENDPOINTS_TAG_SIZE;
            int _endpointsSize = _item.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(_endpointsSize) + _endpointsSize;
        }
        for (int _i = 0; _i < _propertiesCount; _i++) {
            int _entrySize = 0;
            _entrySize++;
            _entrySize += LightProtoCodec.computeVarIntSize(this._propertiesKeys[_i].len) + this._propertiesKeys[_i].len;
            _entrySize++;
            _entrySize += LightProtoCodec.computeVarIntSize(this._propertiesValues[_i].len) + this._propertiesValues[_i].len;
            _size += _PROPERTIES_TAG_SIZE + LightProtoCodec.computeVarIntSize(_entrySize) + _entrySize;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(final ByteBuf _b) {
        int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;
        if (_endpointsCount > 0) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "endpoints");
            _b.writeByte('[');
            for (int i = 0; i < _endpointsCount; i++) {
                if (i > 0) _b.writeByte(',');
                endpoints[i].writeJsonTo(_b);
            }
            _b.writeByte(']');
        }
        if (_propertiesCount > 0) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "properties");
            _b.writeByte('{');
            for (int _i = 0; _i < _propertiesCount; _i++) {
                if (_i > 0) _b.writeByte(',');
                LightProtoCodec.StringHolder _ksh = this._propertiesKeys[_i];
                if (_ksh.s == null) {
                    _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
                }
                LightProtoCodec.writeJsonString(_b, _ksh.s);
                _b.writeByte(':');
                LightProtoCodec.StringHolder _vsh = this._propertiesValues[_i];
                if (_vsh.s == null) {
                    _vsh.s = LightProtoCodec.readString(_parsedBuffer, _vsh.idx, _vsh.len);
                }
                LightProtoCodec.writeJsonString(_b, _vsh.s);
            }
            _b.writeByte('}');
        }
        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(final ByteBuf _buffer, final int _size) {
        clear();
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            final int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _ENDPOINTS_TAG:
                    final int _endpointsSize = LightProtoCodec.readVarInt(_buffer);
                    // addEndpoint may return a reused Endpoint; its parseFrom clears it before
                    // reading.
                    addEndpoint().parseFrom(_buffer, _endpointsSize);
                    break;
                case _PROPERTIES_TAG:
                    // A map entry is read into local offsets and stored only after its nested end
                    // is reached, so key and value may come in either order and unknown inner
                    // fields are skipped. Entries are appended in wire order without looking up
                    // earlier keys.
                    final int _propertiesEntrySize = LightProtoCodec.readVarInt(_buffer);
                    final int _propertiesEntryEnd = _buffer.readerIndex() + _propertiesEntrySize;
                    int _propertiesKeyLen = 0;
                    int _propertiesKeyIdx = -1;
                    int _propertiesValueLen = 0;
                    int _propertiesValueIdx = -1;
                    // Capacity is secured before the entry is read, so the slot at
                    // _propertiesCount exists when it is filled below.
                    _ensurePropertiesCapacity();
                    while (_buffer.readerIndex() < _propertiesEntryEnd) {
                        int _propertiesEntryTag = LightProtoCodec.readVarInt(_buffer);
                        switch (_propertiesEntryTag) {
                            case _PROPERTIES_KEY_TAG:
                                _propertiesKeyLen = LightProtoCodec.readVarInt(_buffer);
                                _propertiesKeyIdx = _buffer.readerIndex();
                                _buffer.skipBytes(_propertiesKeyLen);
                                break;
                            case _PROPERTIES_VALUE_TAG:
                                _propertiesValueLen = LightProtoCodec.readVarInt(_buffer);
                                _propertiesValueIdx = _buffer.readerIndex();
                                _buffer.skipBytes(_propertiesValueLen);
                                break;
                            default:
                                LightProtoCodec.skipUnknownField(_propertiesEntryTag, _buffer);
                                break;
                        }
                    }
                    LightProtoCodec.StringHolder _propertiesKsh = this._propertiesKeys[_propertiesCount];
                    if (_propertiesKsh == null) {
                        _propertiesKsh = new LightProtoCodec.StringHolder();
                        this._propertiesKeys[_propertiesCount] = _propertiesKsh;
                    }
                    // s is nulled so reads decode from the buffer instead of returning a string
                    // left in a reused holder.
                    _propertiesKsh.s = null;
                    _propertiesKsh.idx = _propertiesKeyIdx;
                    _propertiesKsh.len = _propertiesKeyLen;
                    LightProtoCodec.StringHolder _propertiesVsh = this._propertiesValues[_propertiesCount];
                    if (_propertiesVsh == null) {
                        _propertiesVsh = new LightProtoCodec.StringHolder();
                        this._propertiesValues[_propertiesCount] = _propertiesVsh;
                    }
                    _propertiesVsh.s = null;
                    _propertiesVsh.idx = _propertiesValueIdx;
                    _propertiesVsh.len = _propertiesValueLen;
                    _propertiesCount++;
                    break;
                default:
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
            }
        }
        // As in Endpoint.parseFrom, the input length is cached only when no unknown top-level
        // field was skipped.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        this._parsedBuffer = _buffer;
    }

    /**
     * Clears each live Endpoint and property holder but keeps the objects for reuse. It also drops
     * the hash index and the buffer reference.
     */
    public BookieServiceInfoFormat clear() {
        for (int i = 0; i < _endpointsCount; i++) {
            endpoints[i].clear();
        }
        this._endpointsCount = 0;
        for (int _i = 0; _i < _propertiesCount; _i++) {
            LightProtoCodec.StringHolder _sh = this._propertiesKeys[_i];
            _sh.s = null;
            _sh.idx = -1;
            _sh.len = -1;
        }
        for (int _i = 0; _i < _propertiesCount; _i++) {
            LightProtoCodec.StringHolder _sh = this._propertiesValues[_i];
            _sh.s = null;
            _sh.idx = -1;
            _sh.len = -1;
        }
        this._propertiesCount = 0;
        this._propertiesIndex = null;
        this._parsedBuffer = null;
        this._cachedSize = -1;
        this._bitField0 = 0;
        return this;
    }

    /**
     * Appends copies of _other's endpoints and puts each of its properties, overwriting values for
     * keys already present; nothing here is cleared first. Lazy strings of _other are decoded and
     * cached along the way, so _other's buffer must still be valid.
     */
    public BookieServiceInfoFormat copyFrom(final BookieServiceInfoFormat _other) {
        _cachedSize = -1;
        for (int i = 0; i < _other.getEndpointsCount(); i++) {
            addEndpoint().copyFrom(_other.getEndpointAt(i));
        }
        for (int _i = 0; _i < _other._propertiesCount; _i++) {
            LightProtoCodec.StringHolder _ksh = _other._propertiesKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_other._parsedBuffer, _ksh.idx, _ksh.len);
            }
            String _key = _ksh.s;
            LightProtoCodec.StringHolder _vsh = _other._propertiesValues[_i];
            if (_vsh.s == null) {
                _vsh.s = LightProtoCodec.readString(_other._parsedBuffer, _vsh.idx, _vsh.len);
            }
            putProperties(_key, _vsh.s);
        }
        return this;
    }

    @Override
    public void parseFromJson(final byte[] _a) {
        parseFromJson(Unpooled.wrappedBuffer(_a));
    }

    @Override
    public void parseFromJson(final ByteBuf _b) {
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(final String _json) {
        parseFromJson(_json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Endpoints are parsed by handing the reader's buffer to each new Endpoint, which clears
     * itself and reads one object; this reader then looks for ',' or ']'. Properties form a JSON
     * object whose values are read with readString. Because entries go through putProperties, a
     * repeated key keeps its last value and its first position.
     */
    void _parseJsonObject(final LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            final String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "endpoints":
                    _r.expect((byte) '[');
                    if (!_r.tryConsume((byte) ']')) {
                        do {
                            addEndpoint().parseFromJson(_r.buf());
                        } while (_r.tryConsume((byte) ','));
                        _r.expect((byte) ']');
                    }
                    break;
                case "properties":
                    _r.expect((byte) '{');
                    if (!_r.tryConsume((byte) '}')) {
                        do {
                            final String _key = _r.readString();
                            _r.expect((byte) ':');
                            putProperties(_key, _r.readString());
                        } while (_r.tryConsume((byte) ','));
                        _r.expect((byte) '}');
                    }
                    break;
                default:
                    _r.skipValue();
                    break;
            }
        } while (_r.tryConsume((byte) ','));
        _r.expect((byte) '}');
    }

    /**
     * Wraps each endpoint in an "endpoints {" block with its fields one indent deeper. Each
     * property is written as a "properties {" block holding key and value lines, in storage order.
     */
    public void writeTextFormatTo(final StringBuilder _sb, final int _indent) {
        if (_endpointsCount > 0) {
            for (int i = 0; i < _endpointsCount; i++) {
                LightProtoCodec.writeTextFormatIndent(_sb, _indent);
                _sb.append("endpoints {\n");
                endpoints[i].writeTextFormatTo(_sb, _indent + 1);
                LightProtoCodec.writeTextFormatIndent(_sb, _indent);
                _sb.append("}\n");
            }
        }
        if (_propertiesCount > 0) {
            for (int _i = 0; _i < _propertiesCount; _i++) {
                LightProtoCodec.writeTextFormatIndent(_sb, _indent);
                _sb.append("properties {\n");
                LightProtoCodec.writeTextFormatIndent(_sb, _indent + 1);
                _sb.append("key: ");
                LightProtoCodec.StringHolder _ksh = this._propertiesKeys[_i];
                if (_ksh.s == null) {
                    _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
                }
                LightProtoCodec.writeTextFormatString(_sb, _ksh.s);
                _sb.append('\n');
                LightProtoCodec.writeTextFormatIndent(_sb, _indent + 1);
                _sb.append("value: ");
                LightProtoCodec.StringHolder _vsh = this._propertiesValues[_i];
                if (_vsh.s == null) {
                    _vsh.s = LightProtoCodec.readString(_parsedBuffer, _vsh.idx, _vsh.len);
                }
                LightProtoCodec.writeTextFormatString(_sb, _vsh.s);
                _sb.append('\n');
                LightProtoCodec.writeTextFormatIndent(_sb, _indent);
                _sb.append("}\n");
            }
        }
    }

    public String toTextFormat() {
        final StringBuilder _sb = new StringBuilder();
        writeTextFormatTo(_sb, 0);
        return _sb.toString();
    }

    public void writeTextFormatTo(final StringBuilder _sb) {
        writeTextFormatTo(_sb, 0);
    }

    public void parseFromTextFormat(final String _s) {
        parseFromTextFormat(_s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public void parseFromTextFormat(final byte[] _a) {
        parseFromTextFormat(Unpooled.wrappedBuffer(_a));
    }

    /**
     * Same optional outer delimiter handling as Endpoint.parseFromTextFormat, after clearing this
     * message.
     */
    public void parseFromTextFormat(final ByteBuf _b) {
        clear();
        final LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_b);
        if (_r.atMessageStart()) {
            final char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    /**
     * Endpoints accept an optional ':' before their block and are parsed by a new Endpoint from
     * the reader's buffer. Each properties block reads key and value in any order and skips other
     * names. It is stored through putProperties after its closing delimiter, and a key or value
     * missing from the block keeps its initial value.
     */
    void _parseTextFormatMessage(final LightProtoCodec.TextFormatReader _r) {
        while (!_r.atFieldsEnd()) {
            final String _fieldName = _r.readIdentifier();
            switch (_fieldName) {
                case "endpoints":
                    _r.tryConsume(':');
                    addEndpoint().parseFromTextFormat(_r.buf());
                    break;
                case "properties": {
                    _r.tryConsume(':');
                    char _entryClose = _r.consumeMessageOpen();
                    String _key = "", _val = "";
                    while (!_r.atFieldsEnd()) {
                        String _entryFieldName = _r.readIdentifier();
                        if (_entryFieldName.equals("key")) {
                            _r.consumeFieldSeparator();
                            _key = _r.readString();
                        } else if (_entryFieldName.equals("value")) {
                            _r.consumeFieldSeparator();
                            _val = _r.readString();
                        } else {
                            _r.skipValue();
                        }
                        _r.skipOptionalSeparator();
                    }
                    _r.expect(_entryClose);
                    putProperties(_key, _val);
                    break;
                }
                default:
                    _r.skipValue();
                    break;
            }
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        for (int i = 0; i < _endpointsCount; i++) {
            this.endpoints[i].materialize();
        }
        for (int _i = 0; _i < _propertiesCount; _i++) {
            LightProtoCodec.StringHolder _ksh = this._propertiesKeys[_i];
            if (_ksh.idx >= 0) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
                _ksh.idx = -1;
            }
        }
        for (int _i = 0; _i < _propertiesCount; _i++) {
            LightProtoCodec.StringHolder _vsh = this._propertiesValues[_i];
            if (_vsh.idx >= 0) {
                _vsh.s = LightProtoCodec.readString(_parsedBuffer, _vsh.idx, _vsh.len);
                _vsh.idx = -1;
            }
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(final Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof BookieServiceInfoFormat)) {
            return false;
        }
        BookieServiceInfoFormat _other = (BookieServiceInfoFormat) _o;
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (_endpointsCount != _other._endpointsCount) {
            return false;
        }
        for (int _i = 0; _i < _endpointsCount; _i++) {
            if (!this.endpoints[_i].equals(_other.endpoints[_i])) {
                return false;
            }
        }
        if (_propertiesCount != _other._propertiesCount) {
            return false;
        }
        for (int _i = 0; _i < _propertiesCount; _i++) {
            LightProtoCodec.StringHolder _ksh = this._propertiesKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
            }
            // The lookup in _other may build its hash index and decode its keys.
            int _otherIdx = _other._findPropertiesKeyIndex(_ksh.s);
            if (_otherIdx < 0) {
                return false;
            }
            LightProtoCodec.StringHolder _vsh = this._propertiesValues[_i];
            if (_vsh.s == null) {
                _vsh.s = LightProtoCodec.readString(_parsedBuffer, _vsh.idx, _vsh.len);
            }
            LightProtoCodec.StringHolder _otherVsh = _other._propertiesValues[_otherIdx];
            if (_otherVsh.s == null) {
                _otherVsh.s = LightProtoCodec.readString(_other._parsedBuffer, _otherVsh.idx, _otherVsh.len);
            }
            if (!java.util.Objects.equals(_vsh.s, _otherVsh.s)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + _bitField0;
        _h = 31 * _h + _endpointsCount;
        for (int _i = 0; _i < _endpointsCount; _i++) {
            _h = 31 * _h + this.endpoints[_i].hashCode();
        }
        int _propertiesHash = 0;
        for (int _i = 0; _i < _propertiesCount; _i++) {
            int _entryHash = 0;
            LightProtoCodec.StringHolder _ksh = this._propertiesKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
            }
            _entryHash = 31 * _entryHash + _ksh.s.hashCode();
            LightProtoCodec.StringHolder _vsh = this._propertiesValues[_i];
            if (_vsh.s == null) {
                _vsh.s = LightProtoCodec.readString(_parsedBuffer, _vsh.idx, _vsh.len);
            }
            _entryHash = 31 * _entryHash + _vsh.s.hashCode();
            _propertiesHash += _entryHash;
        }
        _h = 31 * _h + _propertiesHash;
        return _h;
    }


    /**
     * Same exact-size array scheme as Endpoint.toByteArray.
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    @Override
    public void parseFrom(final byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
