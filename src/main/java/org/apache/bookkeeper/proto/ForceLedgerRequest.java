/*
 * Holds a message with a single required 64-bit ledger id and converts it to and from a
 * protobuf-style varint encoding, JSON and a text format through LightProtoCodec. The id is
 * decoded during parsing, so no field is left waiting in the source buffer. Setters, clear and
 * parsing reset or fill _cachedSize, which getSerializedSize computes and writeTo uses to reserve
 * space. writeTo throws IllegalStateException unless the id is set.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

@SuppressWarnings("all")
public final class ForceLedgerRequest implements LightProtoCodec.LightProtoMessage {

    public boolean hasLedgerId() {
        return (_bitField0 & _LEDGER_ID_MASK) != 0;
    }

    /**
     * Throws when the id is unset, so a returned 0 always means an id that was set to 0.
     */
    public long getLedgerId() {
        if (!hasLedgerId()) throw new IllegalStateException("Field 'ledgerId' is not set");
        return ledgerId;
    }

    public ForceLedgerRequest setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
        _bitField0 |= _LEDGER_ID_MASK;
        this._cachedSize = -1;
        return this;
    }

    /**
     * Unsets the bit and zeroes the id, so writeTo fails its required check until the id is set
     * again.
     */
    public ForceLedgerRequest clearLedgerId() {
        this._bitField0 &= ~_LEDGER_ID_MASK;
        this.ledgerId = 0;
        _cachedSize = -1;
        return this;
    }

    private long ledgerId;
    private static final int _LEDGER_ID_FIELD_NUMBER = 1;
    /**
     * Tag 8 is field number 1 shifted left three bits with wire type 0, the protobuf varint type,
     * and takes one byte.
     */
    private static final int _LEDGER_ID_TAG = 8;
    private static final int _LEDGER_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LEDGER_ID_TAG);
    private static final int _LEDGER_ID_MASK = 0x1;
    /**
     * Bit 0x1 records whether ledgerId is set; equals, hashCode and checkRequiredFields read it.
     */
    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = _LEDGER_ID_MASK;
    private int _cachedSize;
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf buf) {
        checkRequiredFields();
        int _writeIdx = buf.writerIndex();
        // The size is known before writing, so ensureWritable reserves room for the raw writes at
        // computed addresses.
        int _size = getSerializedSize();
        buf.ensureWritable(_size);
        Object _base;
        long _addr;
        // A direct buffer is addressed by its memory address with a null base; a heap buffer by
        // its array plus the base offset and arrayOffset.
        if (buf.hasMemoryAddress()) {
            _base = null;
            _addr = buf.memoryAddress();
        } else {
            _base = buf.array();
            _addr = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + buf.arrayOffset();
        }
        _addr += _writeIdx;
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _LEDGER_ID_TAG);
        // The id is written as a 64-bit varint of seven bits per byte, so 300 takes two bytes.
        _addr = LightProtoCodec.writeRawVarInt64(_base, _addr, ledgerId);
        // The raw writes do not go through the buffer, so the writer index is moved past the
        // message here.
        buf.writerIndex(_writeIdx + _size);
        return _size;
    }

    @Override
    public int getSerializedSize() {
        // Example: id 300 gives 1 tag byte plus 2 varint bytes, 3 bytes in total.
        if (_cachedSize > -1) return _cachedSize;
        int _size = 0;
        _size += _LEDGER_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(ledgerId);
        this._cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf buf) {
        int wIdx = buf.writerIndex();
        buf.writeByte('{');
        boolean _first = true;
        if (!_first) buf.writeByte(',');
        _first = false;
        LightProtoCodec.writeJsonFieldName(buf, "ledgerId");
        // The id is written inside quotes, producing for example "ledgerId":"300".
        buf.writeByte('"');
        LightProtoCodec.writeJsonAscii(buf, Long.toString(ledgerId));
        buf.writeByte('"');
        buf.writeByte('}');
        return buf.writerIndex() - wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        // _size bounds this message, so any bytes after _endIdx stay unread.
        int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _LEDGER_ID_TAG: {
                    _bitField0 |= _LEDGER_ID_MASK;
                    // The id is decoded at once, unlike the lazily read strings of ContextPair.
                    this.ledgerId = LightProtoCodec.readVarInt64(_buffer);
                    break;
                    }
                default:
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
            }
        }
        checkRequiredFields();
        // The input size matches the re-encoded size only when no unknown field was skipped, since
        // writeTo emits only ledgerId.
        if (!_hasUnknownFields) this._cachedSize = _size;
        // Only materialize and clear read this reference, and both just drop it; the id has
        // already been copied out.
        this._parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    public ForceLedgerRequest clear() {
        this.ledgerId = 0;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public ForceLedgerRequest copyFrom(ForceLedgerRequest _other) {
        _cachedSize = -1;
        if (_other.hasLedgerId()) {
            // Reads _other's field directly, guarded by hasLedgerId. An unset id in _other leaves
            // this message's id as it was.
            this.setLedgerId(_other.ledgerId);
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
     * Reads an object of name and value pairs; ledgerId is read with readLong and unknown names
     * have their values skipped.
     */
    void _parseJsonObject(LightProtoCodec.JsonReader reader) {
        reader.expect((byte) '{');
        if (reader.tryConsume((byte) '}')) return;
        do {
            String _fieldName = reader.readString();
            reader.expect((byte) ':');
            switch (_fieldName) {
                case "ledgerId":
                    setLedgerId(reader.readLong());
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
        sb.append("ledgerId: ");
        // The text form writes the id unquoted, unlike the JSON writer, and does not check the set
        // bit, so an unset id prints as 0.
        sb.append(Long.toString(ledgerId));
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
        // Accepts either a message wrapped in an opening character, closed by the character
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
                case "ledgerId":
                    reader.consumeFieldSeparator();
                    setLedgerId(reader.readLong());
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
        // With no lazily held fields, materialize only drops the buffer reference.
        this._parsedBuffer = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ForceLedgerRequest)) return false;
        ForceLedgerRequest _other = (ForceLedgerRequest) obj;
        // Messages that differ in whether the id is set are unequal; the id values are compared
        // only when it is set.
        if (_bitField0 != _other._bitField0) return false;
        if (hasLedgerId() && ledgerId != _other.ledgerId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = 31 * hash + _bitField0;
        // Long.hashCode folds the high and low 32 bits together, and it is mixed in only when the
        // id is set, matching equals.
        if (hasLedgerId()) hash = 31 * hash + Long.hashCode(ledgerId);
        return hash;
    }

    public byte[] toByteArray() {
        // The array is sized exactly to the message. writerIndex(0) makes writeTo start at the
        // front of the wrapped array.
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
