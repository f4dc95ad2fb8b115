/*
 * Holds one optional 64-bit value and converts it to and from a protobuf-style binary encoding,
 * JSON and a text format. A bit in _bitField0 records whether the value is set, and every encoder
 * emits the field only when that bit is on, so an unset field and a field set to zero serialize
 * differently. getSerializedSize caches its result in _cachedSize; each setter, clear and copyFrom
 * reset the cache to -1. writeTo relies on that size matching the bytes it writes. Every parse
 * path calls clear first, so parsing replaces the message's state instead of merging into it.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class ReplicasCheckFormat implements LightProtoCodec.LightProtoMessage {
    private long replicasCheckCTime;
    private static final int _REPLICAS_CHECK_C_TIME_FIELD_NUMBER = 1;
    /**
     * Wire tag for field 1 with the varint wire type, (1 << 3) | 0 = 8; being under 128 it encodes
     * in one varint byte.
     */
    private static final int _REPLICAS_CHECK_C_TIME_TAG = 8;
    private static final int _REPLICAS_CHECK_C_TIME_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_REPLICAS_CHECK_C_TIME_TAG);
    private static final int _REPLICAS_CHECK_C_TIME_MASK = 0x1;
    private int _bitField0;
    /**
     * No field is required, so this mask has no bits set.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = 0;
    /**
     * -1 means the size must be recomputed; any value above -1 is returned as is by
     * getSerializedSize.
     */
    private int _cachedSize;
    /**
     * Buffer the last binary parse read from, held until clear or materialize drops it.
     */
    private ByteBuf _parsedBuffer;

    public boolean hasReplicasCheckCTime() {
        return ((_bitField0 & _REPLICAS_CHECK_C_TIME_MASK) != 0);
    }

    public long getReplicasCheckCTime() {
        return replicasCheckCTime;
    }

    public ReplicasCheckFormat setReplicasCheckCTime(final long replicasCheckCTime) {
        this.replicasCheckCTime = replicasCheckCTime;
        // Marks the field present and invalidates the cached size, since the varint length depends
        // on the value.
        _bitField0 |= _REPLICAS_CHECK_C_TIME_MASK;
        _cachedSize = -1;
        return this;
    }

    public ReplicasCheckFormat clearReplicasCheckCTime() {
        // Both the presence bit and the value are reset, so equals and hashCode then treat the
        // message like a fresh one.
        _bitField0 &= ~_REPLICAS_CHECK_C_TIME_MASK;
        replicasCheckCTime = 0L;
        _cachedSize = -1;
        return this;
    }

    public int writeTo(ByteBuf b) {
        final int _writeIdx = b.writerIndex();
        final int _serializedSize = getSerializedSize();
        b.ensureWritable(_serializedSize);
        // The base is read only after ensureWritable, because growing the buffer can replace its
        // storage.
        final Object _base;
        final long _baseOffset;
        // Direct buffers are addressed by raw memory address with a null base; heap buffers by
        // their array plus the array base offset and the buffer's own array offset.
        if (b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = b.memoryAddress();
        } else {
            _base = b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;
        if (hasReplicasCheckCTime()) {
            // Tag byte then the value as a varint; 300 needs 9 bits, so it takes two 7-bit varint
            // bytes and the whole message is 3 bytes.
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _REPLICAS_CHECK_C_TIME_TAG);
            _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, replicasCheckCTime);
        }
        // The writer index moves by the computed size, not by _addr, so getSerializedSize must
        // count exactly the bytes written above.
        b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        if (hasReplicasCheckCTime()) {
            _size += _REPLICAS_CHECK_C_TIME_TAG_SIZE;
            // Unset gives a size of 0; a value of 300 gives 1 tag byte + 2 value bytes = 3.
            _size += LightProtoCodec.computeVarInt64Size(replicasCheckCTime);
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(final ByteBuf b) {
        final int writeIdx = b.writerIndex();
        b.writeByte('{');
        boolean _first = true;
        if (hasReplicasCheckCTime()) {
            // With only one field, _first is still true here, so the comma branch is never taken.
            if (!_first) {
                b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(b, "replicasCheckCTime");
            // The long is written inside quotes as a JSON string, so 300 appears as "300".
            b.writeByte('"');
            LightProtoCodec.writeJsonAscii(b, Long.toString(replicasCheckCTime));
            b.writeByte('"');
        }
        b.writeByte('}');
        return b.writerIndex() - writeIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    public void parseFrom(final ByteBuf _buffer, final int _size) {
        clear();
        // _size is counted from the current reader index, and the loop stops once that many bytes
        // are consumed; the caller must make sure they are readable.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            final int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _REPLICAS_CHECK_C_TIME_TAG: {
                    _bitField0 |= _REPLICAS_CHECK_C_TIME_MASK;
                    // If the tag occurs more than once, the last value read wins.
                    replicasCheckCTime = LightProtoCodec.readVarInt64(_buffer);
                    break;
                }
                default: {
                    _hasUnknownFields = true;
                    // Skipped fields are not kept, so writeTo would emit fewer bytes than were
                    // read; that is why _size is cached below only when no unknown field was seen.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
                }
            }
        }
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        // The source buffer is referenced, not copied, until clear or materialize releases it.
        this._parsedBuffer = _buffer;
    }

    public ReplicasCheckFormat clear() {
        replicasCheckCTime = 0L;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public ReplicasCheckFormat copyFrom(final ReplicasCheckFormat _other) {
        // The field is copied only when _other has it set; if _other lacks it, any value already
        // set here stays.
        _cachedSize = -1;
        if (_other.hasReplicasCheckCTime()) {
            setReplicasCheckCTime(_other.replicasCheckCTime);
        }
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
        // An empty object leaves the message in its cleared state.
        if (r.tryConsume((byte) '}')) {
            return;
        }
        do {
            final String _fieldName = r.readString();
            r.expect((byte) ':');
            switch (_fieldName) {
                case "replicasCheckCTime": {
                    // A repeated key overwrites the earlier value; keys other than this one have
                    // their values skipped.
                    setReplicasCheckCTime(r.readLong());
                    break;
                }
                default: {
                    r.skipValue();
                    break;
                }
            }
        } while (r.tryConsume((byte) ','));
        r.expect((byte) '}');
    }

    public void writeTextFormatTo(final StringBuilder sb, final int indent) {
        if (hasReplicasCheckCTime()) {
            // Emits one line such as "replicasCheckCTime: 300" at the given indent; an unset field
            // emits nothing.
            LightProtoCodec.writeTextFormatIndent(sb, indent);
            sb.append("replicasCheckCTime: ");
            sb.append(Long.toString(replicasCheckCTime));
            sb.append('\n');
        }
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
        // The fields may be wrapped in an opening delimiter; the reader returns the matching close
        // character, which must follow the fields.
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
                case "replicasCheckCTime": {
                    r.consumeFieldSeparator();
                    setReplicasCheckCTime(r.readLong());
                    break;
                }
                default: {
                    r.skipValue();
                    break;
                }
            }
            // An optional separator after each field is consumed before the end check.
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
        if (!(_o instanceof ReplicasCheckFormat)) {
            return false;
        }
        ReplicasCheckFormat _other = (ReplicasCheckFormat) _o;
        // Presence bits are compared first, so a field set to zero never equals an unset field;
        // the value is compared only when set.
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasReplicasCheckCTime()) {
            if (replicasCheckCTime != _other.replicasCheckCTime) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Unset hashes to 0; set to 5 gives 31 * (31 * 0 + 1) + 5 = 36.
        hash = 31 * hash + _bitField0;
        if (hasReplicasCheckCTime()) {
            hash = 31 * hash + Long.hashCode(replicasCheckCTime);
        }
        return hash;
    }

    public byte[] toByteArray() {
        final byte[] a = new byte[getSerializedSize()];
        // Unpooled.wrappedBuffer puts the writer index at the array length, so it is reset to 0
        // for writeTo to fill the exact-size array from its start.
        final ByteBuf b = Unpooled.wrappedBuffer(a).writerIndex(0);
        writeTo(b);
        return a;
    }

    public void parseFrom(byte[] a) {
        final ByteBuf wrapped = Unpooled.wrappedBuffer(a);
        // Parses every readable byte; _parsedBuffer then holds this wrapper around the array.
        parseFrom(wrapped, wrapped.readableBytes());
    }
}
