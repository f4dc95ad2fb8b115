/*
 * Encodes and decodes a ledger's list-of-entries response as protobuf wire bytes, JSON and text
 * format, holding a required status, a required ledger id and an optional byte field. Each setter
 * sets a presence bit in bitField0 and resets cachedSize to -1, so getSerializedSize recomputes on
 * the next call. writeTo lays bytes out at raw addresses and uses that size to place the final
 * writer index. parseFrom keeps the byte field as an offset into the source buffer rather than
 * copying it, so that buffer must stay readable until materialize copies the bytes out or the
 * message is cleared.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class GetListOfEntriesOfLedgerResponse
        implements LightProtoCodec.LightProtoMessage {
    private StatusCode status = StatusCode.EOK;
    private static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Wire tag 8 is field 1 shifted left three bits with wire type 0 (varint).
     */
    private static final int STATUS_TAG = 8;
    private static final int STATUS_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(STATUS_TAG);
    /**
     * Bit 0 of bitField0 records whether status was set or parsed.
     */
    private static final int STATUS_MASK = 0x1 << 0;

    public boolean hasStatus() {
        return (bitField0 & STATUS_MASK) != 0;
    }

    public StatusCode getStatus() {
        // The field still holds EOK after clear, but reading it without the presence bit is
        // refused.
        if (!hasStatus()) {
            throw new IllegalStateException("Field 'status' is not set");
        }
        return status;
    }

    public GetListOfEntriesOfLedgerResponse setStatus(StatusCode value) {
        this.status = value;
        bitField0 |= STATUS_MASK;
        cachedSize = -1;
        return this;
    }

    public GetListOfEntriesOfLedgerResponse clearStatus() {
        bitField0 &= ~STATUS_MASK;
        status = StatusCode.EOK;
        cachedSize = -1;
        return this;
    }

    private long ledgerId;
    private static final int LEDGER_ID_FIELD_NUMBER = 2;
    /**
     * Wire tag 16 is field 2 shifted left three bits with wire type 0 (varint).
     */
    private static final int LEDGER_ID_TAG = 16;
    private static final int LEDGER_ID_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(LEDGER_ID_TAG);
    /**
     * Bit 1 of bitField0 records presence of ledgerId.
     */
    private static final int LEDGER_ID_MASK = 0x1 << 1;

    public boolean hasLedgerId() {
        return (bitField0 & LEDGER_ID_MASK) != 0;
    }

    public long getLedgerId() {
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }

    public GetListOfEntriesOfLedgerResponse setLedgerId(long value) {
        this.ledgerId = value;
        bitField0 |= LEDGER_ID_MASK;
        cachedSize = -1;
        return this;
    }

    public GetListOfEntriesOfLedgerResponse clearLedgerId() {
        bitField0 &= ~LEDGER_ID_MASK;
        ledgerId = 0L;
        cachedSize = -1;
        return this;
    }

    /**
     * Holds the byte field only when it was set by a caller; after a binary parse it stays null
     * and the data lives in parsedBuffer.
     */
    private ByteBuf availabilityOfEntriesOfLedger = null;
    /**
     * Offset of the byte field inside parsedBuffer; -1 means the data is in
     * availabilityOfEntriesOfLedger instead.
     */
    private int availabilityOfEntriesOfLedgerIdx = -1;
    /**
     * Length of the byte field, or -1 when it is unset; the other accessors use a negative value
     * to mean absent.
     */
    private int availabilityOfEntriesOfLedgerLen = -1;
    private static final int AVAILABILITY_OF_ENTRIES_OF_LEDGER_FIELD_NUMBER = 3;
    /**
     * Wire tag 26 is field 3 shifted left three bits with wire type 2 (length-delimited).
     */
    private static final int AVAILABILITY_OF_ENTRIES_OF_LEDGER_TAG = 26;
    private static final int AVAILABILITY_OF_ENTRIES_OF_LEDGER_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(AVAILABILITY_OF_ENTRIES_OF_LEDGER_TAG);
    private static final int AVAILABILITY_OF_ENTRIES_OF_LEDGER_MASK = 0x1 << 2;

    public boolean hasAvailabilityOfEntriesOfLedger() {
        return (bitField0 & AVAILABILITY_OF_ENTRIES_OF_LEDGER_MASK) != 0;
    }

    public int getAvailabilityOfEntriesOfLedgerSize() {
        if (availabilityOfEntriesOfLedgerLen < 0) {
            return 0;
        }
        return availabilityOfEntriesOfLedgerLen;
    }

    public byte[] getAvailabilityOfEntriesOfLedger() {
        // An unset field yields an empty array rather than null.
        if (availabilityOfEntriesOfLedgerLen < 0) {
            return new byte[0];
        }
        ByteBuf buf = getAvailabilityOfEntriesOfLedgerSlice();
        // Copies the bytes into a fresh array, so later changes to the array do not affect the
        // message.
        byte[] res = new byte[buf.readableBytes()];
        buf.getBytes(0, res);
        return res;
    }

    public ByteBuf getAvailabilityOfEntriesOfLedgerSlice() {
        if (availabilityOfEntriesOfLedgerLen < 0) {
            return Unpooled.EMPTY_BUFFER;
        }
        // After a binary parse the field has no buffer of its own, so the slice is cut from
        // parsedBuffer at the recorded offset.
        if (availabilityOfEntriesOfLedger == null) {
            return parsedBuffer.slice(availabilityOfEntriesOfLedgerIdx,
                    availabilityOfEntriesOfLedgerLen);
        }
        // A caller-set buffer is sliced from its current reader index, so moving that buffer's
        // reader index after the set shifts which bytes are returned.
        return availabilityOfEntriesOfLedger.slice(availabilityOfEntriesOfLedger.readerIndex(),
                availabilityOfEntriesOfLedgerLen);
    }

    public GetListOfEntriesOfLedgerResponse setAvailabilityOfEntriesOfLedger(
            byte[] data) {
        setAvailabilityOfEntriesOfLedger(Unpooled.wrappedBuffer(data));
        return this;
    }

    public GetListOfEntriesOfLedgerResponse setAvailabilityOfEntriesOfLedger(
            ByteBuf buf) {
        // Keeps a reference to the caller's buffer without copying it, and takes the length from
        // its readable bytes at this moment.
        this.availabilityOfEntriesOfLedger = buf;
        bitField0 |= AVAILABILITY_OF_ENTRIES_OF_LEDGER_MASK;
        // Setting -1 detaches the field from any previously parsed buffer, so writers read from
        // the stored buffer.
        availabilityOfEntriesOfLedgerIdx = -1;
        availabilityOfEntriesOfLedgerLen = buf.readableBytes();
        cachedSize = -1;
        return this;
    }

    public GetListOfEntriesOfLedgerResponse clearAvailabilityOfEntriesOfLedger() {
        bitField0 &= ~AVAILABILITY_OF_ENTRIES_OF_LEDGER_MASK;
        availabilityOfEntriesOfLedger = null;
        availabilityOfEntriesOfLedgerIdx = -1;
        availabilityOfEntriesOfLedgerLen = -1;
        cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(ByteBuf buf) {
        // Throws IllegalStateException before anything is written if status or ledgerId lacks its
        // presence bit.
        checkRequiredFields();
        int writeIdx = buf.writerIndex();
        int serializedSize = getSerializedSize();
        // The whole message is reserved up front, so the raw address writes below cannot run past
        // the buffer's capacity.
        buf.ensureWritable(serializedSize);
        Object base;
        long baseOffset;
        // Direct buffers are addressed by their native memory address with a null base; heap
        // buffers use their backing array plus the array base offset and arrayOffset.
        if (buf.hasMemoryAddress()) {
            base = null;
            baseOffset = buf.memoryAddress();
        } else {
            base = buf.array();
            baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + buf.arrayOffset();
        }
        long addr = baseOffset + writeIdx;
        addr = LightProtoCodec.writeRawByte(base, addr, STATUS_TAG);
        addr = LightProtoCodec.writeRawVarInt(base, addr, status.getValue());
        addr = LightProtoCodec.writeRawByte(base, addr, LEDGER_ID_TAG);
        addr = LightProtoCodec.writeRawVarInt64(base, addr, ledgerId);
        // The two required fields are always written; the optional field is written only when its
        // presence bit is set.
        if (hasAvailabilityOfEntriesOfLedger()) {
            addr = LightProtoCodec.writeRawByte(base, addr,
                    AVAILABILITY_OF_ENTRIES_OF_LEDGER_TAG);
            addr = LightProtoCodec.writeRawVarInt(base, addr,
                    availabilityOfEntriesOfLedgerLen);
            // The raw writes do not move the writer index, so it is moved to the current address
            // before the payload is copied with ByteBuf methods.
            buf.writerIndex((int) (addr - baseOffset));
            if (availabilityOfEntriesOfLedgerIdx == -1) {
                buf.writeBytes(availabilityOfEntriesOfLedger, availabilityOfEntriesOfLedger.readerIndex(),
                        availabilityOfEntriesOfLedgerLen);
            } else {
                parsedBuffer.getBytes(availabilityOfEntriesOfLedgerIdx, buf,
                        availabilityOfEntriesOfLedgerLen);
            }
            // The address is rebuilt from the writer index that the payload copy advanced.
            addr = baseOffset + buf.writerIndex();
        }
        // Sets the writer index from the precomputed size, which must match the bytes written
        // above.
        buf.writerIndex(writeIdx + serializedSize);
        return serializedSize;
    }

    @Override
    public int getSerializedSize() {
        // Any cached value of zero or more is trusted; every setter and clear store -1 to force a
        // recount.
        if (cachedSize > -1) {
            return cachedSize;
        }
        int size = 0;
        size += STATUS_TAG_SIZE;
        size += LightProtoCodec.computeVarIntSize(status.getValue());
        size += LEDGER_ID_TAG_SIZE;
        // For example, with a status value below 128, ledgerId 300 and 10 payload bytes, the size
        // is 1+1+1+2+1+1+10 = 17, since 300 needs a two-byte varint.
        size += LightProtoCodec.computeVarInt64Size(ledgerId);
        if (hasAvailabilityOfEntriesOfLedger()) {
            size += AVAILABILITY_OF_ENTRIES_OF_LEDGER_TAG_SIZE;
            size += LightProtoCodec.computeVarIntSize(availabilityOfEntriesOfLedgerLen)
                    + availabilityOfEntriesOfLedgerLen;
        }
        cachedSize = size;
        return size;
    }

    @Override
    public int writeJsonTo(ByteBuf buf) {
        // Returns the number of bytes written by measuring the writer index before and after.
        int wIdx = buf.writerIndex();
        buf.writeByte('{');
        boolean first = true;
        if (!first) { buf.writeByte(','); }
        first = false;
        LightProtoCodec.writeJsonFieldName(buf, "status");
        buf.writeByte('"');
        LightProtoCodec.writeJsonAscii(buf, status.name());
        buf.writeByte('"');
        if (!first) { buf.writeByte(','); }
        first = false;
        LightProtoCodec.writeJsonFieldName(buf, "ledgerId");
        buf.writeByte('"');
        // The long ledger id is written as a quoted JSON string rather than a bare number.
        LightProtoCodec.writeJsonAscii(buf, Long.toString(ledgerId));
        buf.writeByte('"');
        if (hasAvailabilityOfEntriesOfLedger()) {
            if (!first) {
                buf.writeByte(',');
            }
            first = false;
            LightProtoCodec.writeJsonFieldName(buf, "availabilityOfEntriesOfLedger");
            // The byte field is written as base64, read either from the stored buffer or from its
            // recorded range in parsedBuffer.
            if (availabilityOfEntriesOfLedgerIdx == -1) {
                LightProtoCodec.writeJsonBase64(buf,
                        availabilityOfEntriesOfLedger, availabilityOfEntriesOfLedger.readerIndex(),
                        availabilityOfEntriesOfLedgerLen);
            } else {
                LightProtoCodec.writeJsonBase64(buf, parsedBuffer,
                        availabilityOfEntriesOfLedgerIdx,
                        availabilityOfEntriesOfLedgerLen);
            }
        }
        buf.writeByte('}');
        return buf.writerIndex() - wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf buffer, int size) {
        // Resets all fields first, so presence bits only reflect what this input contains.
        clear();
        // Reading stops at the reader index plus size, so bytes after this message are left
        // unread.
        int endIdx = buffer.readerIndex() + size;
        boolean hasUnknownFields = false;
        while (buffer.readerIndex() < endIdx) {
            int tag = LightProtoCodec.readVarInt(buffer);
            switch (tag) {
                case STATUS_TAG: {
                    // An enum number unknown to StatusCode is dropped and leaves status unset,
                    // which makes checkRequiredFields throw if no valid status follows.
                    StatusCode v = StatusCode.valueOf(LightProtoCodec.readVarInt(buffer));
                    if (v != null) {
                        bitField0 |= STATUS_MASK;
                        this.status = v;
                    } else {
                        hasUnknownFields = true;
                    }
                    break;
                }
                case LEDGER_ID_TAG: {
                    bitField0 |= LEDGER_ID_MASK;
                    this.ledgerId = LightProtoCodec.readVarInt64(buffer);
                    break;
                }
                case AVAILABILITY_OF_ENTRIES_OF_LEDGER_TAG: {
                    bitField0 |= AVAILABILITY_OF_ENTRIES_OF_LEDGER_MASK;
                    // The field is not copied; only its length and start offset are recorded, and
                    // the payload is skipped.
                    availabilityOfEntriesOfLedgerLen =
                            LightProtoCodec.readVarInt(buffer);
                    availabilityOfEntriesOfLedgerIdx = buffer.readerIndex();
                    buffer.skipBytes(availabilityOfEntriesOfLedgerLen);
                    break;
                }
                default: {
                    hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(tag, buffer);
                    break;
                }
            }
        }
        // A buffer lacking status or ledgerId makes parsing fail here with IllegalStateException.
        checkRequiredFields();
        // The input size is cached only when nothing was skipped, because dropped fields would
        // make a re-encoding shorter than the input.
        if (!hasUnknownFields) {
            cachedSize = size;
        }
        // Keeps the source buffer so the recorded offset of the byte field can be resolved later.
        this.parsedBuffer = buffer;
    }

    private int bitField0;
    /**
     * Both required bits must be set for a message to be written or for a parse to succeed.
     */
    private static final int REQUIRED_FIELDS_MASK0 = STATUS_MASK | LEDGER_ID_MASK;

    private void checkRequiredFields() {
        if ((bitField0 & REQUIRED_FIELDS_MASK0) != REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    private int cachedSize;
    private ByteBuf parsedBuffer;

    public GetListOfEntriesOfLedgerResponse clear() {
        status = StatusCode.EOK;
        ledgerId = 0L;
        availabilityOfEntriesOfLedger = null;
        availabilityOfEntriesOfLedgerIdx = -1;
        availabilityOfEntriesOfLedgerLen = -1;
        // Dropping parsedBuffer releases this message's hold on any previously parsed input.
        parsedBuffer = null;
        cachedSize = -1;
        bitField0 = 0;
        return this;
    }

    public GetListOfEntriesOfLedgerResponse copyFrom(
            GetListOfEntriesOfLedgerResponse other) {
        // Fields that are unset in other are not cleared here, so values already in this message
        // survive the copy.
        cachedSize = -1;
        if (other.hasStatus()) {
            setStatus(other.status);
        }
        if (other.hasLedgerId()) {
            setLedgerId(other.ledgerId);
        }
        if (other.hasAvailabilityOfEntriesOfLedger()) {
            // The bytes are copied into a new array, so this message never shares other's buffer
            // or its parsedBuffer.
            setAvailabilityOfEntriesOfLedger(other.getAvailabilityOfEntriesOfLedger());
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] json) {
        parseFromJson(Unpooled.wrappedBuffer(json));
    }

    @Override
    public void parseFromJson(ByteBuf buf) {
        // JSON parsing starts from a cleared message and does not check required fields
        // afterwards.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(buf));
    }

    public void parseFromJson(String json) {
        parseFromJson(json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader reader) {
        reader.expect((byte) '{');
        // An empty object leaves every field unset.
        if (reader.tryConsume((byte) '}')) {
            return;
        }
        do {
            String name = reader.readString();
            reader.expect((byte) ':');
            switch (name) {
                case "status": {
                    StatusCode v = LightProtoCodec.enumValueOf(StatusCode.class, reader.readString());
                    // An unrecognised status name is ignored and status stays unset.
                    if (v != null) {
                        this.setStatus(v);
                    }
                    break;
                }
                case "ledgerId": {
                    this.setLedgerId(reader.readLong());
                    break;
                }
                case "availabilityOfEntriesOfLedger": {
                    this.setAvailabilityOfEntriesOfLedger(reader.readBase64Bytes());
                    break;
                }
                default: {
                    // Unknown names are skipped, so JSON with extra fields still parses.
                    reader.skipValue();
                    break;
                }
            }
        } while (reader.tryConsume((byte) ','));
        reader.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder sb, int indent) {
        LightProtoCodec.writeTextFormatIndent(sb, indent);
        // Status and ledgerId are printed even when unset, showing their default values.
        sb.append("status: ").append(status.name()).append('\n');
        LightProtoCodec.writeTextFormatIndent(sb, indent);
        sb.append("ledgerId: ");
        sb.append(Long.toString(ledgerId));
        sb.append('\n');
        if (hasAvailabilityOfEntriesOfLedger()) {
            LightProtoCodec.writeTextFormatIndent(sb, indent);
            sb.append("availabilityOfEntriesOfLedger: ");
            if (availabilityOfEntriesOfLedgerIdx == -1) {
                LightProtoCodec.writeTextFormatBytes(sb,
                        availabilityOfEntriesOfLedger, availabilityOfEntriesOfLedger.readerIndex(),
                        availabilityOfEntriesOfLedgerLen);
            } else {
                LightProtoCodec.writeTextFormatBytes(sb, parsedBuffer,
                        availabilityOfEntriesOfLedgerIdx,
                        availabilityOfEntriesOfLedgerLen);
            }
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

    public void parseFromTextFormat(byte[] data) {
        parseFromTextFormat(Unpooled.wrappedBuffer(data));
    }

    public void parseFromTextFormat(ByteBuf buffer) {
        clear();
        LightProtoCodec.TextFormatReader reader = new LightProtoCodec.TextFormatReader(buffer);
        // Accepts input either wrapped in an opening bracket, whose matching closing character is
        // then required at the end, or as bare fields.
        if (reader.atMessageStart()) {
            char closeBracket = reader.consumeMessageOpen();
            _parseTextFormatMessage(reader);
            reader.expect(closeBracket);
        } else {
            _parseTextFormatMessage(reader);
        }
    }

    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader reader) {
        while (!reader.atFieldsEnd()) {
            String fieldName = reader.readIdentifier();
            switch (fieldName) {
                case "status": {
                    reader.consumeFieldSeparator();
                    // As with JSON, an unknown status identifier is ignored rather than rejected.
                    StatusCode v = LightProtoCodec.enumValueOf(StatusCode.class, reader.readIdentifier());
                    if (v != null) {
                        this.setStatus(v);
                    }
                    break;
                }
                case "ledgerId": {
                    reader.consumeFieldSeparator();
                    this.setLedgerId(reader.readLong());
                    break;
                }
                case "availabilityOfEntriesOfLedger": {
                    reader.consumeFieldSeparator();
                    this.setAvailabilityOfEntriesOfLedger(reader.readBytes());
                    break;
                }
                default: {
                    reader.skipValue();
                    break;
                }
            }
            // Allows an optional separator between fields before checking for the end of the
            // fields.
            reader.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        // A non-negative offset means the byte field still points into parsedBuffer, so it is
        // copied into an owned buffer.
        if (availabilityOfEntriesOfLedgerIdx >= 0) {
            byte[] tmp = new byte[availabilityOfEntriesOfLedgerLen];
            parsedBuffer.getBytes(availabilityOfEntriesOfLedgerIdx, tmp);
            availabilityOfEntriesOfLedger = Unpooled.wrappedBuffer(tmp);
            availabilityOfEntriesOfLedgerIdx = -1;
        }
        // After this the message no longer depends on the parsed input, which the caller may then
        // release or reuse.
        parsedBuffer = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GetListOfEntriesOfLedgerResponse)) return false;
        GetListOfEntriesOfLedgerResponse other = (GetListOfEntriesOfLedgerResponse) o;
        // Messages with different sets of present fields are never equal, so only fields present
        // in both are compared below.
        if (this.bitField0 != other.bitField0) return false;
        if (hasStatus() && this.status != other.status) return false;
        if (hasLedgerId() && this.ledgerId != other.ledgerId) return false;
        if (hasAvailabilityOfEntriesOfLedger()) {
            // Compares byte content through slices, so a parsed message can equal one built with
            // setters.
            if (!ByteBufUtil.equals(getAvailabilityOfEntriesOfLedgerSlice(),
                                    other.getAvailabilityOfEntriesOfLedgerSlice())) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        // Mixes the presence bits and only the present fields, matching what equals compares.
        h = 31 * h + bitField0;
        if (hasStatus()) {
            h = 31 * h + status.getValue();
        }
        if (hasLedgerId()) {
            h = 31 * h + Long.hashCode(ledgerId);
        }
        if (hasAvailabilityOfEntriesOfLedger()) {
            h = 31 * h + ByteBufUtil.hashCode(getAvailabilityOfEntriesOfLedgerSlice());
        }
        return h;
    }

    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        // A wrapped array starts with its writer index at the capacity, so it is reset to 0 for
        // writeTo to fill it from the start.
        ByteBuf buf = Unpooled.wrappedBuffer(result).writerIndex(0);
        writeTo(buf);
        return result;
    }

    @Override
    public void parseFrom(byte[] data) {
        ByteBuf buffer = Unpooled.wrappedBuffer(data);
        // Parses every readable byte of the array as a single message.
        parseFrom(buffer, buffer.readableBytes());
    }
}
