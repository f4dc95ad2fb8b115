/*
 * Holds a write-LAC reply with two required fields, a status code and a ledger id, and converts it
 * to and from protobuf binary, JSON and protobuf text format. Each setter records presence in a
 * bit mask and resets a cached binary size. Binary writing computes and caches the size, then
 * writes raw bytes straight into the buffer's memory or backing array. Binary parsing and writing
 * both reject a message that lacks either field, while JSON and text parsing do not check this.
 */
package org.apache.bookkeeper.proto;

public final class WriteLacResponse implements LightProtoCodec.LightProtoMessage {



    // status StatusCode
    private StatusCode status = StatusCode.EOK;
        private static final int STATUS_FIELD_NUMBER = 1;
        /**
         * Wire type 0 is varint, so the tag is 1 << 3 = 8, which fits in one byte and lets writeTo
         * emit it with writeRawByte.
         */
        private static final int STATUS_TAG = 8; // (field 1 << 3) | wire type
        private static final int STATUS_TAG_SIZE = LightProtoCodec.computeVarIntSize(STATUS_TAG);
    private static final int STATUS_MASK = 0x1;

    public boolean hasStatus() {
            return (bitField0 & STATUS_MASK) != 0;
        }

    public StatusCode getStatus() {
            if (!hasStatus()) {
                throw new IllegalStateException("Field 'status' is not set");
            }
            return status;
        }

    public WriteLacResponse setStatus(StatusCode status) {
            this.status = status;
            this.bitField0 |= STATUS_MASK;
            // Any change to a field makes the cached size stale, so -1 forces getSerializedSize to
            // recompute.
            this.cachedSize = -1;
            return this;
        }
        public WriteLacResponse clearStatus() {
            this.bitField0 &= ~STATUS_MASK;
            this.status = StatusCode.EOK;
            this.cachedSize = -1;
            return this;
        }
    // ledgerId
    private long ledgerId;
        private static final int LEDGER_ID_FIELD_NUMBER = 2;
        /**
         * Field 2 with varint wire type gives 2 << 3 = 16, again a single byte.
         */
        private static final int LEDGER_ID_TAG = 16; // (field 2 << 3) | wire type
        private static final int LEDGER_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(LEDGER_ID_TAG);
    private static final int LEDGER_ID_MASK = 0x2;

    public boolean hasLedgerId() {
            return (bitField0 & LEDGER_ID_MASK) != 0;
        }

    public long getLedgerId() {
            if (!hasLedgerId()) {
                throw new IllegalStateException("Field 'ledgerId' is not set");
            }
            return ledgerId;
        }

    public WriteLacResponse setLedgerId(long ledgerId) {
            this.ledgerId = ledgerId;
            this.bitField0 |= LEDGER_ID_MASK;
            this.cachedSize = -1;
            return this;
        }
        public WriteLacResponse clearLedgerId() {
            this.bitField0 &= ~LEDGER_ID_MASK;
            this.ledgerId = 0L;
            this.cachedSize = -1;
            return this;
        }
    /**
     * Bit 0x1 marks status as set and bit 0x2 marks ledgerId; clear resets both.
     */
    private int bitField0;
    private static final int REQUIRED_FIELDS_MASK0 = STATUS_MASK | LEDGER_ID_MASK;

    /**
     * Holds -1 when the size is unknown; otherwise it is the last computed or parsed byte count.
     */
    private int cachedSize;
    private io.netty.buffer.ByteBuf parsedBuffer;

    @Override
    public int writeTo(io.netty.buffer.ByteBuf buffer) {
        // Throws IllegalStateException before anything is written, so the buffer is left untouched
        // when a field is missing.
        checkRequiredFields();
        int idx = buffer.writerIndex();
        int requiredSize = getSerializedSize();
        // Growing the buffer can replace its backing memory, so this must run before the address
        // or array is read below.
        buffer.ensureWritable(requiredSize);
        long _ptr;
        Object _base;
        if (buffer.hasMemoryAddress()) {
            _base = null;
            _ptr = buffer.memoryAddress();
        } else {
            _base = buffer.array();
            _ptr = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + buffer.arrayOffset();
        }
                    long _off = _ptr + idx;
            _off = LightProtoCodec.writeRawByte(_base, _off, STATUS_TAG);

                _off = LightProtoCodec.writeRawVarInt(_base, _off, status.getValue());
            _off = LightProtoCodec.writeRawByte(_base, _off, LEDGER_ID_TAG);

                _off = LightProtoCodec.writeRawVarInt64(_base, _off, ledgerId);
        // The raw writes do not move the writer index, so it is advanced here by the precomputed
        // size.
        buffer.writerIndex(idx + requiredSize);
        return requiredSize;
    }

    @Override
    public int getSerializedSize() {
        // Example: a status value below 128 and ledgerId 300 give 1 + 1 + 1 + 2 = 5 bytes, since
        // 300 needs two varint bytes.
        if (cachedSize > -1) {
            return cachedSize;
        }
        int size = 0;
        size += STATUS_TAG_SIZE;
        size += LightProtoCodec.computeVarIntSize(status.getValue());
        size += LEDGER_ID_TAG_SIZE;
        size += LightProtoCodec.computeVarInt64Size(ledgerId);
        cachedSize = size;
        return size;
    }

    @Override
    public int writeJsonTo(io.netty.buffer.ByteBuf buffer) {
        // Both fields are written whether or not they are set; an unset field appears with its
        // default value.
        int wIdx = buffer.writerIndex();
        buffer.writeByte('{');
        boolean first = true;
        if (!first) buffer.writeByte(',');
            first = false;
            LightProtoCodec.writeJsonFieldName(buffer, "status");
            buffer.writeByte('"');
            LightProtoCodec.writeJsonAscii(buffer, status.name());
            buffer.writeByte('"');
        if (!first) buffer.writeByte(',');
            first = false;
            LightProtoCodec.writeJsonFieldName(buffer, "ledgerId");
            // The 64-bit id is written as a quoted string, following the protobuf JSON mapping for
            // 64-bit integers.
            buffer.writeByte('"');
            LightProtoCodec.writeJsonAscii(buffer, Long.toString(ledgerId));
            buffer.writeByte('"');
        buffer.writeByte('}');
        // Returns the number of bytes this call appended.
        return buffer.writerIndex() - wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(io.netty.buffer.ByteBuf buffer, int size) {
        // Starts from a cleared message, so fields absent from the input stay unset and the
        // required-field check below fails.
        clear();
        int endIdx = buffer.readerIndex() + size;
        boolean hasUnknownFields = false;
        while (buffer.readerIndex() < endIdx) {
            int tag = LightProtoCodec.readVarInt(buffer);
            switch (tag) {
                case STATUS_TAG: {
                    // An unknown enum number leaves status unset, which makes the later
                    // required-field check throw.
                    StatusCode value = StatusCode.valueOf(LightProtoCodec.readVarInt(buffer));
                    if (value != null) {
                        bitField0 |= STATUS_MASK;
                        status = value;
                    } else {
                        hasUnknownFields = true;
                    }

                    break;

                }
                case LEDGER_ID_TAG: {
                    bitField0 |= LEDGER_ID_MASK;
                    ledgerId = LightProtoCodec.readVarInt64(buffer);

                    break;

                }
                default: {
                    hasUnknownFields = true;
                    // Other tags are skipped, so a reply carrying extra fields still parses.
                    LightProtoCodec.skipUnknownField(tag, buffer);
                }
            }
        }
        checkRequiredFields();
        if (!hasUnknownFields) {
            // Re-encoding drops skipped fields, so the input size is reused as the cached size
            // only when nothing was skipped.
            this.cachedSize = size;
        }
        // Keeps a reference to the source buffer until materialize releases it.
        this.parsedBuffer = buffer;
    }

    private void checkRequiredFields() {
        // Both mask bits must be set; for example, a message with only status set has bits 0x1,
        // not 0x3, and fails.
        if ((bitField0 & REQUIRED_FIELDS_MASK0) != REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    public WriteLacResponse clear() {
        this.status = StatusCode.EOK;
        this.ledgerId = 0L;
        this.parsedBuffer = null;
        this.cachedSize = -1;
        bitField0 = 0;
        return this;
    }

    public WriteLacResponse copyFrom(WriteLacResponse other) {
        // Only fields set on other are copied, so a field set here but unset on other keeps its
        // current value.
        this.cachedSize = -1;
        if (other.hasStatus()) {
            setStatus(other.status);
        }
        if (other.hasLedgerId()) {
            setLedgerId(other.ledgerId);
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] bytes) {
        parseFromJson(io.netty.buffer.Unpooled.wrappedBuffer(bytes));
    }

    @Override
    public void parseFromJson(io.netty.buffer.ByteBuf buffer) {
        clear();
        // No required-field check follows, so JSON without a field leaves it unset and a later
        // writeTo throws.
        _parseJsonObject(new LightProtoCodec.JsonReader(buffer));
    }

    public void parseFromJson(String json) {
        parseFromJson(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader reader) {
        reader.expect((byte) '{');
        if (reader.tryConsume((byte) '}')) return;
        do {
            String fieldName = reader.readString();
            reader.expect((byte) ':');
            switch (fieldName) {
                case "status": {
                    // An unrecognised enum name is ignored and leaves status unset instead of
                    // failing the parse.
                    StatusCode jsonVal = LightProtoCodec.enumValueOf(StatusCode.class, reader.readString());
                    if (jsonVal != null) {
                        setStatus(jsonVal);
                    }

                    break;

                }
                case "ledgerId": {
                    setLedgerId(reader.readLong());

                    break;

                }
                // Unknown JSON keys are skipped along with their values.
                default: reader.skipValue();
            }
        } while (reader.tryConsume((byte) ','));
        reader.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder sb, int indent) {
        LightProtoCodec.writeTextFormatIndent(sb, indent);
        // Like JSON output, both fields are written even when unset.
        sb.append("status: ").append(status.name()).append('\n');
        LightProtoCodec.writeTextFormatIndent(sb, indent);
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
        parseFromTextFormat(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public void parseFromTextFormat(byte[] bytes) {
        parseFromTextFormat(io.netty.buffer.Unpooled.wrappedBuffer(bytes));
    }

    public void parseFromTextFormat(io.netty.buffer.ByteBuf buffer) {
        clear();
        LightProtoCodec.TextFormatReader reader = new LightProtoCodec.TextFormatReader(buffer);
        // Accepts input either wrapped in an opening delimiter, whose matching closer must then
        // appear at the end, or as bare fields.
        if (reader.atMessageStart()) {
            char close = reader.consumeMessageOpen();
            _parseTextFormatMessage(reader);
            reader.expect(close);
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
                    StatusCode tfVal = LightProtoCodec.enumValueOf(StatusCode.class, reader.readIdentifier());
                    if (tfVal != null) {
                        setStatus(tfVal);
                    }

                    break;
                }
                case "ledgerId": {
                    reader.consumeFieldSeparator();
                    setLedgerId(reader.readLong());

                    break;
                }
                default: {
                    // Unknown field names are skipped with their values; the separator after each
                    // field is optional.
                    reader.skipValue();
                }
            }
            reader.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        this.parsedBuffer = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Messages differ if their presence bits differ; field values are compared only for fields
        // that are set.
        if (!(obj instanceof WriteLacResponse other)) return false;
        if (bitField0 != other.bitField0) return false;
        if (hasStatus() && status != other.status) return false;
        if (hasLedgerId() && ledgerId != other.ledgerId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Presence bits are hashed first and values only when set, which matches equals, so equal
        // messages hash equally.
        hash = 31 * hash + bitField0;
        if (hasStatus()) {
            hash = 31 * hash + status.getValue();
        }
        if (hasLedgerId()) {
            hash = 31 * hash + Long.hashCode(ledgerId);
        }
        return hash;
    }

    public byte[] toByteArray() {
        byte[] array = new byte[getSerializedSize()];
        // The writer index is reset to zero so writeTo fills the exactly sized array from its
        // start.
        io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(array).writerIndex(0);
        writeTo(buf);
        return array;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(bytes);
        // The whole array is treated as one message.
        parseFrom(buf, buf.readableBytes());
    }
}
