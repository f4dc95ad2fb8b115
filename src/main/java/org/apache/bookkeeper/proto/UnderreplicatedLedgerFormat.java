/*
 * Holds a message with a repeated string field replica (field 1) and an optional 64-bit ctime
 * (field 2), and converts it to and from protobuf wire bytes, JSON and protobuf text format.
 * Parsing from a ByteBuf records only each replica's offset and length and keeps the buffer in
 * _parsedBuffer. getReplicaAt decodes a string on first access and caches it, so the buffer must
 * stay unchanged until the strings are read or materialize runs. Setters and adders reset
 * _cachedSize, and writeTo relies on getSerializedSize to reserve space before writing raw bytes.
 * The holder array and its StringHolder objects are reused across clear and parse calls.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Presence of ctime is tracked by a bit in _bitField0 rather than by its value, so a ctime set to
 * 0 is still written, hashed and compared.
 */
public final class UnderreplicatedLedgerFormat implements LightProtoCodec.LightProtoMessage {

    /**
     * Only the first _replicasCount entries are live; slots past the count may keep blanked
     * holders from earlier use so they can be reused without allocation.
     */
    private LightProtoCodec.StringHolder replicas[] = null;
    private int _replicasCount = 0;

    private static final int _REPLICA_FIELD_NUMBER = 1;
    // length-delimited wire type
    private static final int _REPLICA_TAG = (_REPLICA_FIELD_NUMBER << 3) | 2;
    /**
     * _REPLICA_TAG is (1 << 3) | 2 = 10, which fits in one varint byte, so this size is 1 and
     * writeTo can emit the tag with writeRawByte.
     */
    private static final int _REPLICA_TAG_SIZE = LightProtoCodec.computeVarIntSize(_REPLICA_TAG);

    // repeated [packed = false]

    public int getReplicasCount() {
        return _replicasCount;
    }

    /**
     * Throws for idx outside [0, _replicasCount), so stale holders beyond the count are never
     * read.
     */
    public String getReplicaAt(int idx) {
        if (idx < 0 || idx >= _replicasCount) {
            throw new IndexOutOfBoundsException(
                    "Index " + idx + " is out of the list size (" + _replicasCount + ") for field 'replica'");
        }
        LightProtoCodec.StringHolder _sh = replicas[idx];
        // A holder filled by parseFrom has s == null and points into _parsedBuffer; decoding
        // caches s but leaves idx set, so writeTo still copies the original bytes from the buffer.
        if (_sh.s == null) {
            _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
        }
        return _sh.s;
    }

    public List<String> getReplicasList() {
        if (_replicasCount == 0) {
            // The zero-count result is the shared immutable empty list, while any other count gets
            // a fresh ArrayList, so callers cannot rely on being able to modify the result.
            return Collections.emptyList();
        }
        List<String> _l = new ArrayList<>();
        for (int i = 0; i < _replicasCount; i++) {
            _l.add(getReplicaAt(i));
        }
        return _l;
    }

    public void addReplica(String replica) {
        LightProtoCodec.StringHolder _sh = _newReplicaStringHolder();
        _cachedSize = -1;
        _sh.s = replica;
        // idx -1 marks the holder as owning its String, so writeTo encodes s instead of copying
        // from _parsedBuffer; len is the UTF-8 byte count used for the length prefix and the size.
        _sh.idx = -1;
        _sh.len = LightProtoCodec.computeStringUTF8Size(_sh.s);
    }

    public UnderreplicatedLedgerFormat addAllReplicas(Iterable<String> replicas) {
        for (String _s : replicas) {
            addReplica(_s);
        }
        return this;
    }

    /**
     * Capacity starts at 4 and doubles when full, so the fifth add copies into an array of 8; a
     * holder left in the next slot by clear or clearReplica is reused instead of allocated.
     */
    private LightProtoCodec.StringHolder _newReplicaStringHolder() {
        if (replicas == null) {
            replicas = new LightProtoCodec.StringHolder[4];
        }
        if (replicas.length == _replicasCount) {
            replicas = Arrays.copyOf(replicas, _replicasCount * 2);
        }
        LightProtoCodec.StringHolder _sh = replicas[_replicasCount];
        if (_sh == null) {
            _sh = new LightProtoCodec.StringHolder();
            replicas[_replicasCount] = _sh;
        }
        _replicasCount++;
        return _sh;
    }

    /**
     * Blanks holders in place and keeps the array; unlike clear, it leaves ctime, the presence
     * bits and _parsedBuffer as they are.
     */
    public UnderreplicatedLedgerFormat clearReplica() {
        for (int i = 0; i < _replicasCount; i++) {
            LightProtoCodec.StringHolder _sh = replicas[i];
            _sh.s = null;
            _sh.idx = -1;
            _sh.len = -1;
        }
        _replicasCount = 0;

        _cachedSize = -1;
        return this;
    }

    private long ctime;
    private static final int _CTIME_FIELD_NUMBER = 2;
    /**
     * The tag is 2 << 3 = 16, wire type 0 (varint), also a single byte.
     */
    private static final int _CTIME_TAG = (_CTIME_FIELD_NUMBER << 3);
    private static final int _CTIME_TAG_SIZE = LightProtoCodec.computeVarIntSize(_CTIME_TAG);
    private static final int _CTIME_MASK = 1 << 1;
    // optional [default = 0]

    public boolean hasCtime() {
        return (_bitField0 & _CTIME_MASK) != 0;
    }

    public long getCtime() {
        return ctime;
    }

    public UnderreplicatedLedgerFormat setCtime(long ctime) {
        this.ctime = ctime;
        _bitField0 |= _CTIME_MASK;
        _cachedSize = -1;
        return this;
    }

    public UnderreplicatedLedgerFormat clearCtime() {
        // Clearing the bit is what stops ctime from being written; the value is reset to 0 so
        // getCtime returns the default.
        _bitField0 = _bitField0 & ~_CTIME_MASK;
        ctime = 0L;
        _cachedSize = -1;
        return this;
    }

    private int _bitField0;
    /**
     * No field is required, so this mask is zero.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    @Override
    public int writeTo(ByteBuf _b) {
        final int _writeIdx = _b.writerIndex();
        // The whole size is reserved up front because the raw writes below go to an absolute
        // address computed from the buffer's base rather than through the ByteBuf's own write
        // methods.
        final int _serializedSize = getSerializedSize();
        _b.ensureWritable(_serializedSize);
        final Object _base;
        final long _baseOffset;
        // Direct buffers are addressed by their native memory address with a null base, and heap
        // buffers by their backing array plus the array base offset and the buffer's arrayOffset.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        // <repeated:replica>
        for (int i = 0; i < _replicasCount; i++) {
            LightProtoCodec.StringHolder _sh = replicas[i];
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _REPLICA_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _sh.len);
            if (_sh.idx == -1) {
                final long _r = LightProtoCodec.writeRawString(_base, _addr, _sh.s, _sh.len);
                // A negative result switches to ByteBuf writeString: the writer index is first
                // moved to the current address so that call appends in the right place, and the
                // address is then recomputed from the new writer index.
                if (_r >= 0) {
                    _addr = _r;
                } else {
                    _b.writerIndex((int) (_addr - _baseOffset));
                    LightProtoCodec.writeString(_b, _sh.s, _sh.len);
                    _addr = _baseOffset + _b.writerIndex();
                }
            } else {
                // Holders from parseFrom copy their original encoded bytes straight from
                // _parsedBuffer, which avoids re-encoding the string.
                _b.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_sh.idx, _b, _sh.len);
                _addr = _baseOffset + _b.writerIndex();
            }
        }
        // </repeated:replica>

        // <optional:ctime>
        if (hasCtime()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _CTIME_TAG);
            _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, ctime);
        }
        // </optional:ctime>

        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    /**
     * -1 means unknown; every mutator resets it, and parseFrom sets it to the input length when no
     * unknown field was skipped.
     */
    private int _cachedSize;

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        // For replicas "a" and "bc" plus ctime 300, each replica costs a tag byte, a length byte
        // and its bytes (3 and 4), and ctime costs a tag byte and 2 varint bytes, giving 10.
        int _size = 0;

        // <repeated:replica>
        for (int i = 0; i < _replicasCount; i++) {
            LightProtoCodec.StringHolder _sh = replicas[i];
            _size += _REPLICA_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_sh.len) + _sh.len;
        }
        // </repeated:replica>

        // <optional:ctime>
        if (hasCtime()) {
            _size += _CTIME_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(ctime);
        }
        // </optional:ctime>

        _cachedSize = _size;
        return _size;
    }

    /**
     * The buffer passed to parseFrom, kept so that lazily decoded replicas can be read later;
     * clear and materialize drop the reference.
     */
    private ByteBuf _parsedBuffer;

    @Override
    public int writeJsonTo(ByteBuf _b) {
        final int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;
        // _first is true here because replica is the first field, and the same check keeps each
        // field block uniform.
        if (_replicasCount > 0) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "replica");
            _b.writeByte('[');
            for (int i = 0; i < _replicasCount; i++) {
                if (i > 0) {
                    _b.writeByte(',');
                }
                LightProtoCodec.writeJsonString(_b, getReplicaAt(i));
            }
            _b.writeByte(']');
        }
        if (hasCtime()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "ctime");
            // ctime is written as a quoted decimal string, so the value 300 appears as "300"
            // rather than a bare number.
            _b.writeByte('"');
            LightProtoCodec.writeJsonAscii(_b, Long.toString(ctime));
            _b.writeByte('"');
        }
        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // clear runs first, so parsing replaces the current contents instead of merging into them.
        clear();
        final int _endIdx = _buffer.readerIndex() + _size;

        boolean _hasUnknownFields = false;
        // Fields may arrive in any order and may repeat, and each replica tag appends another
        // holder.
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _REPLICA_TAG: {
                    // <repeated:replica>
                    LightProtoCodec.StringHolder _replicaSh = _newReplicaStringHolder();
                    // Only the offset and length are recorded before the bytes are skipped;
                    // decoding is left to getReplicaAt or materialize, which is why _parsedBuffer
                    // is stored at the end.
                    _replicaSh.len = LightProtoCodec.readVarInt(_buffer);
                    _replicaSh.idx = _buffer.readerIndex();
                    _buffer.skipBytes(_replicaSh.len);
                    // </repeated:replica>
                    break;
                }
                case _CTIME_TAG: {
                    // <optional:ctime>
                    _bitField0 |= _CTIME_MASK;
                    // A repeated ctime tag overwrites the earlier value, so the last one wins.
                    ctime = LightProtoCodec.readVarInt64(_buffer);
                    // </optional:ctime>
                    break;
                }
                default: {
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
                }
            }
        }

        // Skipped unknown fields are not kept, so re-serializing yields fewer bytes than _size;
        // the cached size stays at -1 in that case and is recomputed on demand.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        _parsedBuffer = _buffer;
    }

    /**
     * Holders are blanked in place and the array is kept for reuse, while ctime, the presence
     * bits, the cached size and the parse buffer are all reset.
     */
    public UnderreplicatedLedgerFormat clear() {

        // <repeated:replica>
        for (int i = 0; i < _replicasCount; i++) {
            LightProtoCodec.StringHolder _sh = replicas[i];
            _sh.s = null;
            _sh.idx = -1;
            _sh.len = -1;
        }
        _replicasCount = 0;
        // </repeated:replica>

        ctime = 0L;

        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Appends the other message's replicas to any already present and sets ctime only if the other
     * has it, with no clear beforehand. Strings are decoded through getReplicaAt and added as
     * owned Strings, so the copy does not reference the other's parse buffer.
     */
    public UnderreplicatedLedgerFormat copyFrom(UnderreplicatedLedgerFormat _other) {
        _cachedSize = -1;

        // <repeated:replica>
        for (int i = 0; i < _other.getReplicasCount(); i++) {
            addReplica(_other.getReplicaAt(i));
        }
        // </repeated:replica>

        // <optional:ctime>
        if (_other.hasCtime()) {
            setCtime(_other.ctime);
        }
        // </optional:ctime>

        return this;
    }

    @Override
    public void parseFromJson(byte[] _bytes) {
        parseFromJson(Unpooled.wrappedBuffer(_bytes));
    }

    @Override
    public void parseFromJson(ByteBuf _b) {
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Accepts {} or comma-separated name:value pairs. replica must be an array of strings,
     * possibly empty, and the values of unknown names are skipped.
     */
    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "replica": {
                    // <repeated:replica>
                    _r.expect((byte) '[');
                    if (!_r.tryConsume((byte) ']')) {
                        do {
                            // Values append to replicas already read, so a replica name that
                            // appears twice concatenates both arrays.
                            addReplica(_r.readString());
                        } while (_r.tryConsume((byte) ','));
                        _r.expect((byte) ']');
                    }
                    // </repeated:replica>
                    break;
                }
                case "ctime": {
                    // <optional:ctime>
                    setCtime(_r.readLong());
                    // </optional:ctime>
                    break;
                }
                default: {
                    _r.skipValue();
                    break;
                }
            }
        } while (_r.tryConsume((byte) ','));
        _r.expect((byte) '}');
    }

    /**
     * Writes one "replica: " line per element and then a ctime line if present, each prefixed by
     * the indent, with no enclosing braces.
     */
    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        // <repeated:replica>
        if (_replicasCount > 0) {
            for (int i = 0; i < _replicasCount; i++) {
                LightProtoCodec.writeTextFormatIndent(_sb, _indent);
                _sb.append("replica: ");
                LightProtoCodec.writeTextFormatString(_sb, getReplicaAt(i));
                _sb.append('\n');
            }
        }
        // </repeated:replica>

        // <optional:ctime>
        if (hasCtime()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("ctime: ");
            _sb.append(Long.toString(ctime));
            _sb.append('\n');
        }
        // </optional:ctime>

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
        // The input may be wrapped in an opening message delimiter, and consumeMessageOpen returns
        // the matching closing character, which must follow the fields.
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
            String _fieldName = _r.readIdentifier();
            switch (_fieldName) {
                case "replica": {
                    // <repeated:replica>
                    _r.consumeFieldSeparator();
                    // A replica may be given either as a single string or as a bracketed list such
                    // as ["a", "b"], and both forms append.
                    if (_r.atArrayStart()) {
                        _r.expect('[');
                        if (!_r.tryConsume(']')) {
                            do {
                                addReplica(_r.readString());
                            } while (_r.tryConsume(','));
                            _r.expect(']');
                        }
                    } else {
                        addReplica(_r.readString());
                    }
                    // </repeated:replica>
                    break;
                }
                case "ctime": {
                    // <optional:ctime>
                    _r.consumeFieldSeparator();
                    setCtime(_r.readLong());
                    // </optional:ctime>
                    break;
                }
                default: {
                    _r.skipValue();
                    break;
                }
            }
            // Separators between fields are optional.
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        for (int i = 0; i < _replicasCount; i++) {
            LightProtoCodec.StringHolder _sh = replicas[i];
            if (_sh.idx >= 0) {
                _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
                _sh.idx = -1;
            }
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof UnderreplicatedLedgerFormat)) {
            return false;
        }
        UnderreplicatedLedgerFormat _other = (UnderreplicatedLedgerFormat) _o;
        // Presence bits are compared first, so an unset ctime differs from a ctime set to 0, and
        // ctime values are compared only when present.
        if (this._bitField0 != _other._bitField0) {
            return false;
        }
        if (this._replicasCount != _other._replicasCount) {
            return false;
        }
        for (int _i = 0; _i < this._replicasCount; _i++) {
            // Lazy replicas are decoded through getReplicaAt here, so equals can read from
            // _parsedBuffer.
            if (!Objects.equals(this.getReplicaAt(_i), _other.getReplicaAt(_i))) {
                return false;
            }
        }
        if (hasCtime() && this.ctime != _other.ctime) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Mixes the same parts that equals compares, in the same order, so equal messages get
        // equal hashes.
        _h = 31 * _h + this._bitField0;
        _h = 31 * _h + this._replicasCount;
        for (int _i = 0; _i < this._replicasCount; _i++) {
            _h = 31 * _h + Objects.hashCode(getReplicaAt(_i));
        }
        if (hasCtime()) {
            _h = 31 * _h + Long.hashCode(ctime);
        }
        return _h;
    }

    /**
     * Serializes the object into a byte arrays.
     */
    public byte[] toByteArray() {
        // The array is sized exactly by getSerializedSize, and the wrapper's writer index is reset
        // to 0 so writeTo fills it from the start.
        byte[] bytes = new byte[getSerializedSize()];
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    /**
     * Deserializes the object from the specified byte array.
     */
    @Override
    public void parseFrom(byte[] _a) {
        // The wrapped buffer shares _a without copying, so the array must stay unchanged while any
        // replica is still undecoded.
        final ByteBuf b = Unpooled.wrappedBuffer(_a);
        parseFrom(b, b.readableBytes());
    }

}
