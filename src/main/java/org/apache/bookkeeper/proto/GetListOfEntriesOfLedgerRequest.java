/*
 * Holds a request carrying one required ledger id, encodes it as protobuf binary, JSON or text
 * format, and parses the same forms back. setLedgerId and clearLedgerId toggle presence bit 0 of
 * _bitField0 and reset _cachedSize. getSerializedSize recomputes that size, and writeTo uses it to
 * reserve exactly the bytes it then writes through a raw address. Each parse method calls clear()
 * first; only the binary parseFrom and writeTo check that the ledger id is present.
 */
package org.apache.bookkeeper.proto;

import static org.apache.bookkeeper.proto.LightProtoCodec.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class GetListOfEntriesOfLedgerRequest implements LightProtoMessage {

    private long ledgerId;
    private static final int _LEDGER_ID_FIELD_NUMBER = 1;
    /**
     * Key for field 1 with varint wire type: (1 << 3) | 0 = 8, a single byte on the wire.
     */
    private static final int _LEDGER_ID_TAG = 8;
    private static final int _LEDGER_ID_TAG_SIZE = computeVarIntSize(_LEDGER_ID_TAG);
    private static final int _LEDGER_ID_MASK = 1 << 0;

    public boolean hasLedgerId() {
        return (_bitField0 & _LEDGER_ID_MASK) != 0;
    }

    /**
     * Throws instead of returning the 0 default, since ledgerId is required.
     */
    public long getLedgerId() {
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }

    public GetListOfEntriesOfLedgerRequest setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
        _bitField0 |= _LEDGER_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public GetListOfEntriesOfLedgerRequest clearLedgerId() {
        _bitField0 &= ~_LEDGER_ID_MASK;
        this.ledgerId = 0L;
        _cachedSize = -1;
        return this;
    }

    private int _bitField0;
    /**
     * The only required bit; checkRequiredFields compares against it.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _LEDGER_ID_MASK;

    /**
     * -1 marks the size as unknown until getSerializedSize or parseFrom fills it.
     */
    private int _cachedSize;

    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf buf) {
        // Throws IllegalStateException before any byte is written if ledgerId was never set.
        checkRequiredFields();
        int _writeIdx = buf.writerIndex();
        int _serializedSize = getSerializedSize();
        buf.ensureWritable(_serializedSize);

        final Object _base;
        long _baseOffset;
        // Uses the native address for direct buffers and the backing array offset for heap
        // buffers; both are taken after ensureWritable, which may reallocate.
        if (buf.hasMemoryAddress()) {
            _base = null;
            _baseOffset = buf.memoryAddress();
        } else {
            _base = buf.array();
            _baseOffset = BYTE_ARRAY_BASE_OFFSET + buf.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        _addr = writeRawByte(_base, _addr, _LEDGER_ID_TAG);
        _addr = writeRawVarInt64(_base, _addr, ledgerId);

        // The raw writes bypass the writer index, so it is moved forward by the cached size here.
        buf.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        // Example: ledgerId 300 gives 1 tag byte + 2 varint bytes (300 needs 9 bits, two 7-bit
        // groups) = 3. Under protobuf varint encoding, a negative id takes the 10-byte maximum.
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;

        _size += _LEDGER_ID_TAG_SIZE;
        _size += computeVarInt64Size(ledgerId);

        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf buf) {
        int _wIdx = buf.writerIndex();
        buf.writeByte('{');
        boolean _first = true;
        if (!_first) buf.writeByte(',');
        _first = false;
        // Written even when unset, appearing as "0". As a 64-bit value it is quoted, e.g.
        // {"ledgerId":"300"}.
        writeJsonFieldName(buf, "ledgerId");
        buf.writeByte('"');
        writeJsonAscii(buf, Long.toString(ledgerId));
        buf.writeByte('"');

        buf.writeByte('}');
        return buf.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        // Stops after _size bytes. Unknown tags are skipped and flag the message, so the parsed
        // size is not cached.
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = readVarInt(_buffer);
            switch (_tag) {
            case _LEDGER_ID_TAG: {
                _bitField0 |= _LEDGER_ID_MASK;
                ledgerId = readVarInt64(_buffer);
                break;
            }
            default:
                _hasUnknownFields = true;
                skipUnknownField(_tag, _buffer);
            }
        }

        // A payload without tag 8 fails here with IllegalStateException, after clear() has already
        // reset the instance.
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

    public GetListOfEntriesOfLedgerRequest clear() {
        ledgerId = 0L;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * If _other lacks a ledger id, this instance keeps its own, so the result is not a full copy
     * unless clear() is called first.
     */
    public GetListOfEntriesOfLedgerRequest copyFrom(GetListOfEntriesOfLedgerRequest _other) {
        _cachedSize = -1;
        if (_other.hasLedgerId()) {
            setLedgerId(_other.ledgerId);
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] bytes) {
        parseFromJson(Unpooled.wrappedBuffer(bytes));
    }

    @Override
    public void parseFromJson(ByteBuf buf) {
        // No required-field check follows: {} or a body without "ledgerId" parses without error
        // and leaves hasLedgerId() false.
        clear();
        _parseJsonObject(new JsonReader(buf));
    }

    public void parseFromJson(String json) {
        parseFromJson(json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(JsonReader reader) {
        reader.expect((byte) '{');
        if (reader.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = reader.readString();
            reader.expect((byte) ':');
            switch (_fieldName) {
            case "ledgerId": {
                setLedgerId(reader.readLong());
                break;
            }
                default:
                    reader.skipValue();
            }
        } while (reader.tryConsume((byte) ','));
        reader.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder sb, int _indent) {
        writeTextFormatIndent(sb, _indent);
        // Printed even when unset, as 0.
        sb.append("ledgerId: ");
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

    public void parseFromTextFormat(byte[] _bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(_bytes));
    }

    public void parseFromTextFormat(ByteBuf buf) {
        clear();
        TextFormatReader reader = new TextFormatReader(buf);
        // Accepts the fields bare or wrapped; when wrapped, the close character returned for the
        // opener must follow them.
        if (reader.atMessageStart()) {
            char _close = reader.consumeMessageOpen();
            _parseTextFormatMessage(reader);
            reader.expect(_close);
        } else {
            _parseTextFormatMessage(reader);
        }
    }

    void _parseTextFormatMessage(TextFormatReader reader) {
        while (!reader.atFieldsEnd()) {
            String _fieldName = reader.readIdentifier();
            switch (_fieldName) {
            case "ledgerId": {
                reader.consumeFieldSeparator();
                setLedgerId(reader.readLong());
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
        if (!(other instanceof GetListOfEntriesOfLedgerRequest _other)) {
            return false;
        }
        // Differing presence bits make the messages unequal even if both hold 0.
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasLedgerId() && ledgerId != _other.ledgerId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Example: with ledgerId 5 set, hash = 31*0 + 1 = 1, then 31*1 + Long.hashCode(5) = 36.
        hash = 31 * hash + _bitField0;
        if (hasLedgerId()) {
            hash = 31 * hash + Long.hashCode(ledgerId);
        }
        return hash;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // wrappedBuffer sets the writer index to the array length, so it is reset to 0 for writeTo
        // to fill the exactly sized array from the start.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
