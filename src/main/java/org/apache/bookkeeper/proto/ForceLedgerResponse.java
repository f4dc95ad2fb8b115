package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

import org.apache.bookkeeper.proto.LightProtoCodec.JsonReader;
import org.apache.bookkeeper.proto.LightProtoCodec.TextFormatReader;

import static org.apache.bookkeeper.proto.LightProtoCodec.BYTE_ARRAY_BASE_OFFSET;
import static org.apache.bookkeeper.proto.LightProtoCodec.computeVarInt64Size;
import static org.apache.bookkeeper.proto.LightProtoCodec.computeVarIntSize;
import static org.apache.bookkeeper.proto.LightProtoCodec.readVarInt;
import static org.apache.bookkeeper.proto.LightProtoCodec.readVarInt64;
import static org.apache.bookkeeper.proto.LightProtoCodec.skipUnknownField;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeJsonAscii;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeJsonFieldName;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeRawByte;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeRawVarInt;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeRawVarInt64;
import static org.apache.bookkeeper.proto.LightProtoCodec.writeTextFormatIndent;

/**
 * LightProto message 'ForceLedgerResponse'.
 */
public final class ForceLedgerResponse implements LightProtoCodec.LightProtoMessage {
    private StatusCode status = StatusCode.EOK;

    private static final int _STATUS_FIELD_NUMBER = 1;

    /**
     * The tag packs the field number above a 3-bit wire type: (1 << 3) | 0 = 8, where 0 means a
     * varint follows. A change to the field number must change this value too.
     */
    private static final int _STATUS_TAG = 8;

    private static final int _STATUS_TAG_SIZE = computeVarIntSize(_STATUS_TAG);

    private static final int _STATUS_MASK = 1 << 0;

    /**
     * Returns whether the field 'status' has been set.
     *
     * @return whether the field 'status' has been set.
     */
    public boolean hasStatus() {
        return (_bitField0 & _STATUS_MASK) != 0;
    }

    /**
     * Gets the value of the field 'status'.
     */
    public StatusCode getStatus() {
        if (!hasStatus()) {
            throw new IllegalStateException("Field 'status' is not set");
        }
        return status;
    }

    /**
     * Sets the field 'status' and returns a reference to {@code this}.
     */
    public ForceLedgerResponse setStatus(final StatusCode status) {
        this.status = status;
        this._bitField0 |= _STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Clears the field 'status' and returns a reference to {@code this}.
     */
    public ForceLedgerResponse clearStatus() {
        this._bitField0 &= ~(_STATUS_MASK);
        this.status = StatusCode.EOK;
        _cachedSize = -1;
        return this;
    }

    private long ledgerId;

    private static final int _LEDGER_ID_FIELD_NUMBER = 2;

    private static final int _LEDGER_ID_TAG = 16;

    private static final int _LEDGER_ID_TAG_SIZE = computeVarIntSize(_LEDGER_ID_TAG);

    private static final int _LEDGER_ID_MASK = 1 << 1;

    private int _bitField0;

    /**
     * Both fields are required. The mask is 0b01 | 0b10 = 3, and checkRequiredFields accepts only
     * when both bits are set.
     */
    private static final int _REQUIRED_FIELDS_MASK0 =
            _STATUS_MASK | _LEDGER_ID_MASK;

    /**
     * Returns whether the field 'ledgerId' has been set.
     *
     * @return whether the field 'ledgerId' has been set.
     */
    public boolean hasLedgerId() {
        return (_bitField0 & _LEDGER_ID_MASK) != 0;
    }

    /**
     * Gets the value of the field 'ledgerId'.
     */
    public long getLedgerId() {
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }

    /**
     * Sets the field 'ledgerId' and returns a reference to {@code this}.
     */
    public ForceLedgerResponse setLedgerId(final long ledgerId) {
        this.ledgerId = ledgerId;
        this._bitField0 |= _LEDGER_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Clears the field 'ledgerId' and returns a reference to {@code this}.
     */
    public ForceLedgerResponse clearLedgerId() {
        this._bitField0 &= ~(_LEDGER_ID_MASK);
        this.ledgerId = 0L;
        _cachedSize = -1;
        return this;
    }

    private int _cachedSize;

    private ByteBuf _parsedBuffer;

    /**
     * Serializes the message and writes it to {@code _b}.
     *
     * @param _b the destination buffer.
     *
     * @return the number of bytes written.
     */
    @Override
    public int writeTo(final ByteBuf _b) {
        // The check runs before anything touches the buffer, so a message with a missing field
        // throws IllegalStateException without a partial write.
        checkRequiredFields();
        final int _writeIdx = _b.writerIndex();
        final int _serializedSize = getSerializedSize();
        // The raw writes below address memory through a base and offset rather than through the
        // ByteBuf. They cannot grow it, so the full size is reserved first.
        _b.ensureWritable(_serializedSize);
        final Object _base;
        long _baseOffset;
        // A direct buffer exposes an absolute address with a null base. A heap buffer needs its
        // backing array plus the array base offset and the buffer's own arrayOffset.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;
        // write field "status"
        _addr = writeRawByte(_base, _addr, _STATUS_TAG);
        _addr = writeRawVarInt(_base, _addr, status.getValue());

        // write field "ledgerId"
        _addr = writeRawByte(_base, _addr, _LEDGER_ID_TAG);
        _addr = writeRawVarInt64(_base, _addr, ledgerId);

        // Raw writes do not move the writer index, so it is advanced here by the precomputed size.
        // Every byte count in getSerializedSize must match exactly what was written.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    /**
     * Returns the size of the serialized representation of this message.
     *
     * @return the size of the serialized representation of this message.
     */
    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. Setters reset it because the varint length depends on the
        // value. For example, status value 3 and ledgerId 300 give 1 + 1 + 1 + 2 = 5 bytes.
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        // field status
        _size += _STATUS_TAG_SIZE;
        _size += computeVarIntSize(status.getValue());

        // field ledgerId
        _size += _LEDGER_ID_TAG_SIZE;
        _size += computeVarInt64Size(ledgerId);

        this._cachedSize = _size;
        return _size;
    }

    /**
     * Serializes the message to json and writes it to {@code _b}.
     *
     * @param _b the destination buffer.
     *
     * @return the number of bytes written.
     */
    @Override
    public int writeJsonTo(final ByteBuf _b) {
        final int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;
        // write field "status"
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        writeJsonFieldName(_b, "status");
        _b.writeByte('\"');
        // The enum is written by name, not by number, and the JSON parser reads it back by name.
        writeJsonAscii(_b, status.name());
        _b.writeByte('\"');

        // write field "ledgerId"
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        writeJsonFieldName(_b, "ledgerId");
        _b.writeByte('\"');
        // The 64-bit id is emitted as a quoted decimal string rather than a bare JSON number.
        writeJsonAscii(_b, Long.toString(ledgerId));
        _b.writeByte('\"');

        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    /**
     * Serializes the message to a json string.
     *
     * @return a json string.
     */
    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    /**
     * Populates fields by parsing the contents of {@code _buffer}.
     *
     * @param _buffer the source buffer.
     *
     * @param _size read only {@code _size} number of bytes.
     */
    @Override
    public void parseFrom(final ByteBuf _buffer, final int _size) {
        // Values from an earlier parse are reset first. Only _size bytes from the current reader
        // index are consumed.
        clear();
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = readVarInt(_buffer);
            switch (_tag) {
                case _STATUS_TAG:
                    // If valueOf yields null for the number read, the status bit stays unset.
                    // checkRequiredFields then throws unless another status tag in the same input
                    // was accepted.
                    StatusCode _statusValue = StatusCode.valueOf(readVarInt(_buffer));
                    if (_statusValue != null) {
                        _bitField0 |= _STATUS_MASK;
                        status = _statusValue;
                    } else {
                        _hasUnknownFields = true;
                    }
                    break;
                case _LEDGER_ID_TAG:
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    _bitField0 |= _LEDGER_ID_MASK;
                    ledgerId = readVarInt64(_buffer);
                    break;
                default:
                    _hasUnknownFields = true;
                    skipUnknownField(_tag, _buffer);
                    break;
            }
        }

        // This runs after the loop, so on failure the fields already read stay set on the instance
        // while the exception propagates.
        checkRequiredFields();
        // The parsed length is cached only when every byte belonged to a known field. Skipped
        // unknown fields are not written back, so writeTo would then emit fewer bytes than were
        // read.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        // A reference to the source buffer is kept until clear or materialize drops it. No
        // reference count is taken here.
        _parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    /**
     * Resets all fields to their default values.
     *
     * @return a reference to {@code this}.
     */
    public ForceLedgerResponse clear() {
        this.status = StatusCode.EOK;
        this.ledgerId = 0L;

        this._parsedBuffer = null;
        this._cachedSize = -1;
        this._bitField0 = 0;
        return this;
    }

    /**
     * Makes a deep copy of the field values from {@code _other}.
     *
     * @return a reference to {@code this}.
     */
    public ForceLedgerResponse copyFrom(final ForceLedgerResponse _other) {
        // Fields unset in _other are left as they are in this message rather than cleared.
        this._cachedSize = -1;
        if (_other.hasStatus()) {
            this.setStatus(_other.status);
        }
        if (_other.hasLedgerId()) {
            this.setLedgerId(_other.ledgerId);
        }
        return this;
    }

    /**
     * Populates fields by parsing the json from {@code _bytes}.
     *
     * @param _bytes the UTF-8 encoded json.
     */
    @Override
    public void parseFromJson(final byte[] _bytes) {
        parseFromJson(Unpooled.wrappedBuffer(_bytes));
    }

    /**
     * Populates fields by parsing the json from {@code _b}.
     *
     * @param _b the UTF-8 encoded json buffer.
     */
    @Override
    public void parseFromJson(final ByteBuf _b) {
        clear();
        _parseJsonObject(new JsonReader(_b));
    }

    /**
     * Populates fields by parsing the json from {@code _json}.
     *
     * @param _json the json string.
     */
    public void parseFromJson(final String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(final JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object returns with no fields set. JSON parsing never checks required fields,
        // so the getters may then throw.
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "status":
                    StatusCode _statusValue = LightProtoCodec.enumValueOf(StatusCode.class, _r.readString());
                    if (_statusValue != null) {
                        this.setStatus(_statusValue);
                    }
                    break;
                case "ledgerId":
                    this.setLedgerId(_r.readLong());
                    break;
                default:
                    _r.skipValue();
                    break;
            }
        } while (_r.tryConsume((byte) ','));
        _r.expect((byte) '}');
    }

    /**
     * Writes this message in text format to {@code _sb}.
     *
     * @param _sb destination buffer.
     *
     * @param _indent number of spaces to indent.
     */
    public void writeTextFormatTo(final StringBuilder _sb, final int _indent) {
        writeTextFormatIndent(_sb, _indent);
        _sb.append("status: ").append(status.name()).append('\n');

        writeTextFormatIndent(_sb, _indent);
        _sb.append("ledgerId: ");
        _sb.append(Long.toString(ledgerId));
        _sb.append('\n');

    }

    /**
     * Returns the text-format representation of this message.
     *
     * @return the text-format representation of this message.
     */
    public String toTextFormat() {
        final StringBuilder _sb = new StringBuilder();
        writeTextFormatTo(_sb, 0);
        return _sb.toString();
    }

    /**
     * Writes the text-format representation of this message to {@code _sb}.
     *
     * @param _sb the destination buffer.
     */
    public void writeTextFormatTo(final StringBuilder _sb) {
        writeTextFormatTo(_sb, 0);
    }

    /**
     * Populates fields by parsing the text-format from {@code _text}.
     *
     * @param _text the text-format string.
     */
    public void parseFromTextFormat(final String _text) {
        parseFromTextFormat(_text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Populates fields by parsing the text-format from {@code _bytes}.
     *
     * @param _bytes the UTF-8 encoded text-format.
     */
    public void parseFromTextFormat(final byte[] _bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(_bytes));
    }

    /**
     * Populates fields by parsing the text-format from {@code _b}.
     *
     * @param _b the UTF-8 encoded text-format buffer.
     */
    public void parseFromTextFormat(final ByteBuf _b) {
        clear();
        final TextFormatReader _r = new TextFormatReader(_b);
        // The text may be wrapped in an opening delimiter. The reader returns the matching closing
        // character, which must follow the fields.
        if (_r.atMessageStart()) {
            final char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    void _parseTextFormatMessage(final TextFormatReader _r) {
        while (!_r.atFieldsEnd()) {
            String _fieldName = _r.readIdentifier();
            switch (_fieldName) {
                case "status": {
                    _r.consumeFieldSeparator();
                    StatusCode _statusValue = LightProtoCodec.enumValueOf(StatusCode.class, _r.readIdentifier());
                    if (_statusValue != null) {
                        this.setStatus(_statusValue);
                    }
                    break;
                }
                case "ledgerId": {
                    _r.consumeFieldSeparator();
                    this.setLedgerId(_r.readLong());
                    break;
                }
                default:
                    _r.skipValue();
                    break;
            }
            // A separator between fields is optional, so fields may also be split only by
            // whitespace.
            _r.skipOptionalSeparator();
        }
    }

    /**
     * Drops the reference to the buffer this message was parsed from.
     */
    @Override
    public void materialize() {
        _parsedBuffer = null;
    }

    /**
     * Returns true if {@code _other} has the same field values as this message.
     *
     * @param _other message to compare.
     *
     * @return true if {@code _other} has the same field values as this message.
     */
    @Override
    public boolean equals(final Object _other) {
        if (this == _other) {
            return true;
        }
        if (!(_other instanceof ForceLedgerResponse)) {
            return false;
        }
        final ForceLedgerResponse _o = (ForceLedgerResponse) _other;
        // Comparing the presence bits first keeps values of unset fields out of the comparison.
        if (_bitField0 != _o._bitField0) {
            return false;
        }
        if (hasStatus()) {
            if (status != _o.status) {
                return false;
            }
        }

        if (hasLedgerId()) {
            if (ledgerId != _o.ledgerId) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a hash code value for this message.
     *
     * @return a hash code value for this message.
     */
    @Override
    public int hashCode() {
        int _h = 0;
        // Presence bits are part of the hash, matching equals, which treats differing presence as
        // unequal.
        _h = 31 * _h + _bitField0;
        if (hasStatus()) {
            _h = 31 * _h + status.getValue();
        }
        if (hasLedgerId()) {
            _h = 31 * _h + Long.hashCode(ledgerId);
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // A wrapped array starts with its writer index at the end, so it is reset to 0. The array
        // is exactly the serialized size, so ensureWritable never needs to grow it.
        final ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        final ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
