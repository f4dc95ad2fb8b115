/*
 * Holds the reply to a ledger entry add as three required fields (status, ledgerId, entryId) and
 * converts it to and from protobuf binary, JSON and text format. A bit in _bitField0 records which
 * fields are set: setters raise it, the clear methods lower it, and getters throw when it is down.
 * Every setter and clear resets _cachedSize to -1 so getSerializedSize recomputes, and writeTo
 * relies on that size to place the writer index. Binary writing and binary parsing both run
 * checkRequiredFields, so a message lacking any of the three fields fails with
 * IllegalStateException.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

/**
 * Add Ledger Entry Response.
 */
public final class AddResponse implements LightProtoCodec.LightProtoMessage {

    //
    // Fields
    //

    private StatusCode status = StatusCode.EOK;

    /**
     * The tag is the field number shifted left three bits, with wire type 0 (varint) in the low
     * bits: 1 << 3 | 0 = 8.
     */
    private static final int _STATUS_FIELD_NUMBER = 1;
    private static final int _STATUS_TAG = 8;
    /**
     * Computed once; a tag below 128 encodes as a single varint byte.
     */
    private static final int _STATUS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_STATUS_TAG);
    /**
     * Bit 0 of _bitField0; ledgerId and entryId use masks 2 and 4.
     */
    private static final int _STATUS_MASK = 1;

    public boolean hasStatus() {
        return (_bitField0 & _STATUS_MASK) != 0;
    }

    /**
     * Throws rather than returning the EOK default, so callers that may see an unset status must
     * check hasStatus first.
     */
    public StatusCode getStatus() {
        if (!hasStatus()) {
            throw new IllegalStateException("Field 'status' is not set");
        }
        return status;
    }

    public AddResponse setStatus(StatusCode value) {
        status = value;
        _bitField0 |= _STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Resets the value to EOK as well as lowering the bit, leaving this field as clear() would.
     */
    public AddResponse clearStatus() {
        _bitField0 &= ~_STATUS_MASK;
        status = StatusCode.EOK;
        _cachedSize = -1;
        return this;
    }

    private long ledgerId;

    private static final int _LEDGER_ID_FIELD_NUMBER = 2;
    /**
     * Field 2 with varint wire type: 2 << 3 | 0 = 16; entryId below uses 3 << 3 | 0 = 24.
     */
    private static final int _LEDGER_ID_TAG = 16;
    private static final int _LEDGER_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LEDGER_ID_TAG);
    private static final int _LEDGER_ID_MASK = 2;

    public boolean hasLedgerId() {
        return (_bitField0 & _LEDGER_ID_MASK) != 0;
    }

    public long getLedgerId() {
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }

    public AddResponse setLedgerId(long value) {
        ledgerId = value;
        _bitField0 |= _LEDGER_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public AddResponse clearLedgerId() {
        _bitField0 &= ~_LEDGER_ID_MASK;
        ledgerId = 0L;
        _cachedSize = -1;
        return this;
    }

    private long entryId;

    private static final int _ENTRY_ID_FIELD_NUMBER = 3;
    private static final int _ENTRY_ID_TAG = 24;
    private static final int _ENTRY_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_ENTRY_ID_TAG);
    private static final int _ENTRY_ID_MASK = 4;

    public boolean hasEntryId() {
        return (_bitField0 & _ENTRY_ID_MASK) != 0;
    }

    public long getEntryId() {
        if (!hasEntryId()) {
            throw new IllegalStateException("Field 'entryId' is not set");
        }
        return entryId;
    }

    public AddResponse setEntryId(long value) {
        entryId = value;
        _bitField0 |= _ENTRY_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public AddResponse clearEntryId() {
        _bitField0 &= ~_ENTRY_ID_MASK;
        entryId = 0L;
        _cachedSize = -1;
        return this;
    }

    //
    // Internal fields Implementation
    //
    private int _bitField0;

    //
    // Required fields Constants, used for checkRequiredFields() implementation
    //
    private static final int _REQUIRED_FIELDS_MASK0 = _STATUS_MASK | _LEDGER_ID_MASK | _ENTRY_ID_MASK;

    /**
     * Byte length of the binary encoding; -1 means stale and forces getSerializedSize to
     * recompute.
     */
    private int _cachedSize;
    /**
     * Buffer the message was last parsed from, held until clear or materialize drops it; no field
     * here reads from it.
     */
    private ByteBuf _parsedBuffer;

    // serialize
    @SuppressWarnings("checkstyle:InnerAssignment")
    public int writeTo(ByteBuf _b) {
        // Runs first so a message missing a required field throws before any byte reaches the
        // buffer.
        checkRequiredFields();
        final int _writeIdx = _b.writerIndex();
        final int _serializedSize = getSerializedSize();
        // Must come before the address is taken below, because growing the buffer can move its
        // memory.
        _b.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        // Direct buffers are written by absolute address with a null base; heap buffers by the
        // backing array plus the array base offset and arrayOffset.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        // Field 'status'
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _STATUS_TAG);
        // Fields are written without presence checks because checkRequiredFields has already
        // proved all three are set.
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, status.getValue());
        // Field 'ledgerId'
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _LEDGER_ID_TAG);
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, ledgerId);
        // Field 'entryId'
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _ENTRY_ID_TAG);
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, entryId);

        // The writer index comes from the precomputed size, not from _addr, so getSerializedSize
        // must match exactly what the writes above emit.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        // Field 'status'
        _size += _STATUS_TAG_SIZE;
        // Example: ledgerId 300 takes two varint bytes and entryId 5 one, so the total is 1 +
        // status varint + 1 + 2 + 1 + 1.
        _size += LightProtoCodec.computeVarIntSize(status.getValue());
        // Field 'ledgerId'
        _size += _LEDGER_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(ledgerId);
        // Field 'entryId'
        _size += _ENTRY_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(entryId);

        // Stays valid until a setter, clear method or clear() resets it to -1.
        _cachedSize = _size;
        return _size;
    }

    // json serialize
    public int writeJsonTo(ByteBuf _b) {
        // All three fields are always written, so only the first has no leading comma; the longs
        // are emitted as quoted strings and status by enum name.
        final int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;

        // Field 'status'

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "status");
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, status.name());
        _b.writeByte('"');

        // Field 'ledgerId'

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "ledgerId");
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, Long.toString(ledgerId));
        _b.writeByte('"');

        // Field 'entryId'

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "entryId");
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, Long.toString(entryId));
        _b.writeByte('"');

        _b.writeByte('}');
        // Returns only the bytes this call appended, not the buffer's total.
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    // deserialize
    @SuppressWarnings("checkstyle:InnerAssignment")
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Starts blank so fields absent from the input stay unset and then fail the required check
        // below.
        clear();
        // The message spans _size bytes from the current reader index; the loop stops there,
        // leaving later bytes in the buffer unread.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;

        while (_buffer.readerIndex() < _endIdx) {
            final int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _STATUS_TAG: {
                    // Field 'status'
                    StatusCode _status = StatusCode.valueOf(LightProtoCodec.readVarInt(_buffer));
                    // valueOf yields null for a number with no matching constant; status then
                    // stays unset and is counted as unknown, so checkRequiredFields below throws.
                    if (_status != null) {
                        _bitField0 |= _STATUS_MASK;
                        status = _status;
                    } else {
                        _hasUnknownFields = true;
                    }
                    break;
                }
                case _LEDGER_ID_TAG: {
                    // Field 'ledgerId'
                    _bitField0 |= _LEDGER_ID_MASK;
                    ledgerId = LightProtoCodec.readVarInt64(_buffer);
                    break;
                }
                case _ENTRY_ID_TAG: {
                    // Field 'entryId'
                    _bitField0 |= _ENTRY_ID_MASK;
                    entryId = LightProtoCodec.readVarInt64(_buffer);
                    break;
                }
                default:
                    // Unknown fields are skipped and not kept, so a rewrite would be shorter than
                    // the input.
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
            }
        }

        checkRequiredFields();
        // The input length is reused as the cached size only when every byte belonged to a known
        // field; otherwise the next getSerializedSize recomputes.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        _parsedBuffer = _buffer;
    }

    //
    // Check that all required fields are present
    //
    private void checkRequiredFields() {
        // All three bits, mask 7, must be set.
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    // clear
    public AddResponse clear() {
        status = StatusCode.EOK;
        ledgerId = 0L;
        entryId = 0L;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;

        return this;
    }

    @SuppressWarnings("checkstyle:all")
    public AddResponse copyFrom(AddResponse _other) {
        // Fields unset in _other keep their current value here; set ones go through the setters,
        // which also raise the bits.
        _cachedSize = -1;

        if (_other.hasStatus()) {
            setStatus(_other.status);
        }
        if (_other.hasLedgerId()) {
            setLedgerId(_other.ledgerId);
        }
        if (_other.hasEntryId()) {
            setEntryId(_other.entryId);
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
        // An empty object leaves every field unset.
        if (_r.tryConsume((byte) '}')) {
            return;
        }

        do {
            final String _fieldName = _r.readString();
            _r.expect((byte) ':');

            switch (_fieldName) {
                case "status": {
                    // An unrecognized enum name yields null and is ignored, leaving status unset.
                    StatusCode _v = LightProtoCodec.enumValueOf(StatusCode.class, _r.readString());
                    if (_v != null) {
                        setStatus(_v);
                    }
                    break;
                }
                case "ledgerId": {
                    setLedgerId(_r.readLong());
                    break;
                }
                case "entryId": {
                    setEntryId(_r.readLong());
                    break;
                }
                default:
                    // Values under unknown names are skipped.
                    _r.skipValue();
            }
        } while (_r.tryConsume((byte) ','));

        _r.expect((byte) '}');
    }

    /**
     * Writes one indented "name: value" line per field, with status by enum name; all three are
     * written without presence checks.
     */
    public void writeTextFormatTo(StringBuilder _sb, int _indent) {

        // Field 'status'
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("status: ")
        .append(status.name())
        .append('\n');
        // Field 'ledgerId'
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("ledgerId: ");
        _sb.append(Long.toString(ledgerId));
        _sb.append('\n');
        // Field 'entryId'
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("entryId: ");
        _sb.append(Long.toString(entryId));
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
                case "status": {
                    _r.consumeFieldSeparator();
                    StatusCode _v = LightProtoCodec.enumValueOf(StatusCode.class, _r.readIdentifier());
                    if (_v != null) {
                        setStatus(_v);
                    }
                    break;
                }
                case "ledgerId": {
                    _r.consumeFieldSeparator();
                    setLedgerId(_r.readLong());
                    break;
                }
                case "entryId": {
                    _r.consumeFieldSeparator();
                    setEntryId(_r.readLong());
                    break;
                }
                default:
                    _r.skipValue();
            }
            // A separator between fields is accepted but not required.
            _r.skipOptionalSeparator();
        }
    }

    /**
     * No field here is read lazily, so materializing only drops the reference to the parsed
     * buffer.
     */
    public void materialize() {
        _parsedBuffer = null;
    }

    @SuppressWarnings("checkstyle:all")
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof AddResponse)) {
            return false;
        }

        AddResponse _other = (AddResponse) _o;
        // Differing masks mean unequal; after that only set fields are compared.
        if (_bitField0 != _other._bitField0) {
            return false;
        }

        if (hasStatus() && status != _other.status) {
            return false;
        }
        if (hasLedgerId() && ledgerId != _other.ledgerId) {
            return false;
        }
        if (hasEntryId() && entryId != _other.entryId) {
            return false;
        }

        return true;
    }

    @SuppressWarnings("checkstyle:all")
    public int hashCode() {
        int _h = 0;
        // Mixes the mask first, then only set fields, matching what equals compares.
        _h = 31 * _h + _bitField0;

        if (hasStatus()) {
            _h = 31 * _h + status.getValue();
        }
        if (hasLedgerId()) {
            _h = 31 * _h + Long.hashCode(ledgerId);
        }
        if (hasEntryId()) {
            _h = 31 * _h + Long.hashCode(entryId);
        }

        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // wrappedBuffer starts with its writer index at the array's end, so it is reset to 0; the
        // array is sized to the encoding, so writeTo fills it exactly.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        // Treats the whole array as one message.
        parseFrom(buf, buf.readableBytes());
    }
}
