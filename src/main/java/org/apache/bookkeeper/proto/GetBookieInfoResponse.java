/*
 * Holds a bookie info reply with a required status and optional total-disk-capacity and
 * free-disk-space counts, and converts it to and from protobuf binary, JSON and text format.
 * Setters and clear methods flip one presence bit in _bitField0 and reset _cachedSize.
 * getSerializedSize refills _cachedSize, and writeTo relies on it to reserve space and advance the
 * writer index. Every parse entry point calls clear() first, so a reused instance keeps nothing
 * from an earlier message. Only writeTo and the binary parseFrom enforce that status is present;
 * the JSON and text parsers can leave it unset.
 */
package org.apache.bookkeeper.proto;

import static org.apache.bookkeeper.proto.LightProtoCodec.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class GetBookieInfoResponse implements LightProtoMessage {

    /**
     * Defaults to EOK, so the text and JSON writers, which always emit status, print EOK when it
     * was never set.
     */
    private StatusCode status = StatusCode.EOK;
    private static final int _STATUS_FIELD_NUMBER = 1;
    /**
     * Protobuf key (field 1 << 3) | wire type 0 (varint) = 8. It is below 128, so writeTo emits it
     * with a single writeRawByte.
     */
    private static final int _STATUS_TAG = 8;
    private static final int _STATUS_TAG_SIZE = computeVarIntSize(_STATUS_TAG);
    /**
     * Presence bit 0 of _bitField0; the other two fields use bits 1 and 2.
     */
    private static final int _STATUS_MASK = 1 << 0;

    public boolean hasStatus() {
        return (_bitField0 & _STATUS_MASK) != 0;
    }

    /**
     * Only status, the required field, throws when absent; the two long getters below return 0
     * when their field is unset.
     */
    public StatusCode getStatus() {
        if (!hasStatus()) {
            throw new IllegalStateException("Field 'status' is not set");
        }
        return status;
    }

    /**
     * Resetting _cachedSize forces getSerializedSize to recompute, since the varint length of the
     * new value may differ.
     */
    public GetBookieInfoResponse setStatus(StatusCode status) {
        this.status = status;
        _bitField0 |= _STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    public GetBookieInfoResponse clearStatus() {
        _bitField0 &= ~_STATUS_MASK;
        this.status = StatusCode.EOK;
        _cachedSize = -1;
        return this;
    }

    private long totalDiskCapacity;
    private static final int _TOTAL_DISK_CAPACITY_FIELD_NUMBER = 2;
    private static final int _TOTAL_DISK_CAPACITY_TAG = 16;
    private static final int _TOTAL_DISK_CAPACITY_TAG_SIZE = computeVarIntSize(_TOTAL_DISK_CAPACITY_TAG);
    private static final int _TOTAL_DISK_CAPACITY_MASK = 1 << 1;

    public boolean hasTotalDiskCapacity() {
        return (_bitField0 & _TOTAL_DISK_CAPACITY_MASK) != 0;
    }

    public long getTotalDiskCapacity() {
        return totalDiskCapacity;
    }

    public GetBookieInfoResponse setTotalDiskCapacity(long totalDiskCapacity) {
        this.totalDiskCapacity = totalDiskCapacity;
        _bitField0 |= _TOTAL_DISK_CAPACITY_MASK;
        _cachedSize = -1;
        return this;
    }

    public GetBookieInfoResponse clearTotalDiskCapacity() {
        _bitField0 &= ~_TOTAL_DISK_CAPACITY_MASK;
        this.totalDiskCapacity = 0L;
        _cachedSize = -1;
        return this;
    }

    private long freeDiskSpace;
    private static final int _FREE_DISK_SPACE_FIELD_NUMBER = 3;
    private static final int _FREE_DISK_SPACE_TAG = 24;
    private static final int _FREE_DISK_SPACE_TAG_SIZE = computeVarIntSize(_FREE_DISK_SPACE_TAG);
    private static final int _FREE_DISK_SPACE_MASK = 1 << 2;

    public boolean hasFreeDiskSpace() {
        return (_bitField0 & _FREE_DISK_SPACE_MASK) != 0;
    }

    public long getFreeDiskSpace() {
        return freeDiskSpace;
    }

    public GetBookieInfoResponse setFreeDiskSpace(long freeDiskSpace) {
        this.freeDiskSpace = freeDiskSpace;
        _bitField0 |= _FREE_DISK_SPACE_MASK;
        _cachedSize = -1;
        return this;
    }

    public GetBookieInfoResponse clearFreeDiskSpace() {
        _bitField0 &= ~_FREE_DISK_SPACE_MASK;
        this.freeDiskSpace = 0L;
        _cachedSize = -1;
        return this;
    }

    /**
     * One presence bit per field. equals and hashCode compare it directly, so two messages differ
     * if one marks a field set and the other does not, even when the values match.
     */
    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = _STATUS_MASK;

    /**
     * -1 means the size must be recomputed; parseFrom may store the parsed byte count here
     * instead.
     */
    private int _cachedSize;

    /**
     * Keeps a reference to the buffer last parsed from; clear and materialize drop it.
     */
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf buf) {
        // Throws before touching buf if status is missing, so nothing partial is written.
        checkRequiredFields();
        int _writeIdx = buf.writerIndex();
        int _serializedSize = getSerializedSize();
        // The size is computed before reserving space, and the base address is read only
        // afterwards, because ensureWritable may reallocate the buffer's memory.
        buf.ensureWritable(_serializedSize);

        final Object _base;
        long _baseOffset;
        // Direct buffers are written through their native address with a null base; heap buffers
        // through the backing array plus the array base offset and arrayOffset.
        if (buf.hasMemoryAddress()) {
            _base = null;
            _baseOffset = buf.memoryAddress();
        } else {
            _base = buf.array();
            _baseOffset = BYTE_ARRAY_BASE_OFFSET + buf.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        _addr = writeRawByte(_base, _addr, _STATUS_TAG);
        // Written unconditionally because checkRequiredFields has already guaranteed status is
        // set.
        _addr = writeRawVarInt(_base, _addr, status.getValue());

        if (hasTotalDiskCapacity()) {
            _addr = writeRawByte(_base, _addr, _TOTAL_DISK_CAPACITY_TAG);
            _addr = writeRawVarInt64(_base, _addr, totalDiskCapacity);
        }

        if (hasFreeDiskSpace()) {
            _addr = writeRawByte(_base, _addr, _FREE_DISK_SPACE_TAG);
            _addr = writeRawVarInt64(_base, _addr, freeDiskSpace);
        }

        // The raw writes do not move the writer index, so it is advanced here by exactly the
        // precomputed size.
        buf.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        // Example: with totalDiskCapacity 1000 and freeDiskSpace unset, size = 1 status tag +
        // status varint + 1 tag + 2, since 1000 needs 10 bits, which is two 7-bit varint groups.
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;

        _size += _STATUS_TAG_SIZE;
        _size += computeVarIntSize(status.getValue());

        if (hasTotalDiskCapacity()) {
            _size += _TOTAL_DISK_CAPACITY_TAG_SIZE;
            _size += computeVarInt64Size(totalDiskCapacity);
        }

        if (hasFreeDiskSpace()) {
            _size += _FREE_DISK_SPACE_TAG_SIZE;
            _size += computeVarInt64Size(freeDiskSpace);
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf buf) {
        int _wIdx = buf.writerIndex();
        buf.writeByte('{');
        boolean _first = true;
        // _first is still true here, so no comma precedes status; the flag matters only for the
        // optional fields after it.
        if (!_first) buf.writeByte(',');
        _first = false;
        writeJsonFieldName(buf, "status");
        buf.writeByte('"');
        writeJsonAscii(buf, status.name());
        buf.writeByte('"');

        if (hasTotalDiskCapacity()) {
            if (!_first) buf.writeByte(',');
            _first = false;
            writeJsonFieldName(buf, "totalDiskCapacity");
            buf.writeByte('"');
            // Longs go out as quoted decimal strings, e.g. "totalDiskCapacity":"1000", as in the
            // protobuf JSON mapping for 64-bit integers.
            writeJsonAscii(buf, Long.toString(totalDiskCapacity));
            buf.writeByte('"');
        }

        if (hasFreeDiskSpace()) {
            if (!_first) buf.writeByte(',');
            _first = false;
            writeJsonFieldName(buf, "freeDiskSpace");
            buf.writeByte('"');
            writeJsonAscii(buf, Long.toString(freeDiskSpace));
            buf.writeByte('"');
        }
        buf.writeByte('}');
        return buf.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        // Reading stops at readerIndex + _size, so bytes after this message in the buffer are left
        // unread.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            // The switch matches the whole key, so a known field number arriving with another wire
            // type falls to default and is skipped.
            int _tag = readVarInt(_buffer);
            switch (_tag) {
            case _STATUS_TAG: {
                // When valueOf yields null, the presence bit stays clear and the entry counts as
                // unknown, so checkRequiredFields below throws unless another status entry parsed.
                StatusCode _status = StatusCode.valueOf(readVarInt(_buffer));
                if (_status != null) {
                    _bitField0 |= _STATUS_MASK;
                    this.status = _status;
                } else {
                    _hasUnknownFields = true;
                }
                break;
            }
            // A repeated tag overwrites the earlier value, so the last occurrence wins.
            case _TOTAL_DISK_CAPACITY_TAG: {
                _bitField0 |= _TOTAL_DISK_CAPACITY_MASK;
                totalDiskCapacity = readVarInt64(_buffer);
                break;
            }
            case _FREE_DISK_SPACE_TAG: {
                _bitField0 |= _FREE_DISK_SPACE_MASK;
                freeDiskSpace = readVarInt64(_buffer);
                break;
            }
            default:
                _hasUnknownFields = true;
                skipUnknownField(_tag, _buffer);
            }
        }

        checkRequiredFields();
        if (!_hasUnknownFields) {
            // cache the size when we don't have unknown fields to preserve on writing
            this._cachedSize = _size;
        }
        _parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    public GetBookieInfoResponse clear() {
        this.status = StatusCode.EOK;
        totalDiskCapacity = 0L;
        freeDiskSpace = 0L;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Only fields set in _other are copied. Fields unset there keep this instance's current
     * values, so call clear() first for an exact copy.
     */
    public GetBookieInfoResponse copyFrom(GetBookieInfoResponse _other) {
        _cachedSize = -1;
        if (_other.hasStatus()) {
            setStatus(_other.status);
        }
        if (_other.hasTotalDiskCapacity()) {
            setTotalDiskCapacity(_other.totalDiskCapacity);
        }
        if (_other.hasFreeDiskSpace()) {
            setFreeDiskSpace(_other.freeDiskSpace);
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] bytes) {
        parseFromJson(Unpooled.wrappedBuffer(bytes));
    }

    @Override
    public void parseFromJson(ByteBuf buf) {
        // Unlike parseFrom, no required-field check follows. JSON without a recognised status
        // leaves hasStatus() false, and a later writeTo then throws.
        clear();
        _parseJsonObject(new JsonReader(buf));
    }

    public void parseFromJson(String json) {
        parseFromJson(json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(JsonReader reader) {
        reader.expect((byte) '{');
        // An empty object {} leaves the message in its cleared state.
        if (reader.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = reader.readString();
            reader.expect((byte) ':');
            switch (_fieldName) {
            case "status": {
                // An unrecognised status name leaves status unset rather than failing the parse.
                StatusCode value = enumValueOf(StatusCode.class, reader.readString());
                if (value != null) {
                    setStatus(value);
                }
                break;
            }
            case "totalDiskCapacity": {
                setTotalDiskCapacity(reader.readLong());
                break;
            }
            case "freeDiskSpace": {
                setFreeDiskSpace(reader.readLong());
                break;
            }
                // Unknown keys have their values skipped, so extra JSON fields are tolerated.
                default:
                    reader.skipValue();
            }
        } while (reader.tryConsume((byte) ','));
        reader.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder sb, int _indent) {
        writeTextFormatIndent(sb, _indent);
        // Printed even when unset, showing the EOK default.
        sb.append("status: ").append(status.name()).append('\n');

        if (hasTotalDiskCapacity()) {
            writeTextFormatIndent(sb, _indent);
            sb.append("totalDiskCapacity: ");
            sb.append(Long.toString(totalDiskCapacity));
            sb.append('\n');
        }

        if (hasFreeDiskSpace()) {
            writeTextFormatIndent(sb, _indent);
            sb.append("freeDiskSpace: ");
            sb.append(Long.toString(freeDiskSpace));
            sb.append('\n');
        }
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

    public void parseFromTextFormat(byte[] _bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(_bytes));
    }

    public void parseFromTextFormat(ByteBuf buf) {
        clear();
        TextFormatReader reader = new TextFormatReader(buf);
        // The text may be bare fields or wrapped in an opening delimiter; in the wrapped case, the
        // close character returned by consumeMessageOpen must follow the fields.
        if (reader.atMessageStart()) {
            char _close = reader.consumeMessageOpen();
            _parseTextFormatMessage(reader);
            reader.expect(_close);
        } else {
            _parseTextFormatMessage(reader);
        }
    }

    void _parseTextFormatMessage(TextFormatReader reader) {
        // Fields may come in any order. Unknown names have their value skipped, and
        // skipOptionalSeparator allows a separator between entries.
        while (!reader.atFieldsEnd()) {
            String _fieldName = reader.readIdentifier();
            switch (_fieldName) {
            case "status": {
                reader.consumeFieldSeparator();
                StatusCode value = enumValueOf(StatusCode.class, reader.readIdentifier());
                if (value != null) {
                    setStatus(value);
                }
                break;
            }
            case "totalDiskCapacity": {
                reader.consumeFieldSeparator();
                setTotalDiskCapacity(reader.readLong());
                break;
            }
            case "freeDiskSpace": {
                reader.consumeFieldSeparator();
                setFreeDiskSpace(reader.readLong());
                break;
            }
                default:
                    reader.skipValue();
            }
            reader.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GetBookieInfoResponse _other)) {
            return false;
        }
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        // Values are compared only for set fields; the equal bitfields checked above ensure both
        // sides agree on which fields those are.
        if (hasStatus() && status != _other.status) {
            return false;
        }
        if (hasTotalDiskCapacity() && totalDiskCapacity != _other.totalDiskCapacity) {
            return false;
        }
        if (hasFreeDiskSpace() && freeDiskSpace != _other.freeDiskSpace) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Seeding with _bitField0 keeps hashCode in line with equals, which also compares presence
        // bits first.
        hash = 31 * hash + _bitField0;
        if (hasStatus()) {
            hash = 31 * hash + status.getValue();
        }
        if (hasTotalDiskCapacity()) {
            hash = 31 * hash + Long.hashCode(totalDiskCapacity);
        }
        if (hasFreeDiskSpace()) {
            hash = 31 * hash + Long.hashCode(freeDiskSpace);
        }
        return hash;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // wrappedBuffer starts with the writer index at the array's end, so it is reset to 0 for
        // writeTo to fill the array from the start. The array was sized by getSerializedSize, so
        // it fits exactly.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // The whole array is parsed as one message.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
