/*
 * WriteLacRequest holds a four-field protobuf-style message: two 64-bit integers (ledgerId, lac)
 * and two byte fields (masterKey, body). It encodes and decodes in binary wire format, JSON and
 * text format. A presence bitmask tracks which fields are set. The serialized size is cached until
 * a setter or clear changes a field. Byte fields decoded from binary are not copied: they are kept
 * as offsets into the parsed buffer, which must stay readable until materialize copies them out or
 * a later parse or clear replaces them.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class WriteLacRequest implements LightProtoCodec.LightProtoMessage {
    private long ledgerId;
    private static final int LEDGER_ID_FIELD_NUMBER = 1;
    /**
     * Wire tag for field 1 with wire type 0 (varint): (1 << 3) | 0 = 8, so the tag fits in one
     * varint byte.
     */
    private static final int LEDGER_ID_TAG = 8;
    private static final int LEDGER_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(LEDGER_ID_TAG);
    /**
     * Each field owns one distinct bit in bitField0: 0x1, 0x2, 0x4 and 0x8.
     */
    private static final int LEDGER_ID_MASK = 0x1;

    public boolean hasLedgerId() {
        return (bitField0 & LEDGER_ID_MASK) != 0;
    }

    public long getLedgerId() {
        // Unset fields hold 0L, so this check separates "set to zero" from "absent".
        if (!hasLedgerId()) {
            throw new IllegalStateException("Field 'ledgerId' is not set");
        }
        return ledgerId;
    }

    public WriteLacRequest setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
        bitField0 |= LEDGER_ID_MASK;
        // Any change to a field sets cachedSize to -1, so getSerializedSize recomputes it on its
        // next call.
        cachedSize = -1;
        return this;
    }

    public WriteLacRequest clearLedgerId() {
        bitField0 &= ~LEDGER_ID_MASK;
        this.ledgerId = 0L;
        cachedSize = -1;
        return this;
    }

    private long lac;
    private static final int LAC_FIELD_NUMBER = 2;
    /**
     * Field 2 with wire type 0: (2 << 3) | 0 = 16.
     */
    private static final int LAC_TAG = 16;
    private static final int LAC_TAG_SIZE = LightProtoCodec.computeVarIntSize(LAC_TAG);
    private static final int LAC_MASK = 0x2;

    public boolean hasLac() {
        return (bitField0 & LAC_MASK) != 0;
    }

    public long getLac() {
        if (!hasLac()) {
            throw new IllegalStateException("Field 'lac' is not set");
        }
        return lac;
    }

    public WriteLacRequest setLac(long lac) {
        this.lac = lac;
        bitField0 |= LAC_MASK;
        cachedSize = -1;
        return this;
    }

    public WriteLacRequest clearLac() {
        bitField0 &= ~LAC_MASK;
        this.lac = 0L;
        cachedSize = -1;
        return this;
    }

    /**
     * masterKey has two storage modes. When masterKeyIdx is -1, the bytes live in the masterKey
     * buffer. When masterKeyIdx is 0 or more, they live at that offset in parsedBuffer.
     * masterKeyLen is -1 while the field is unset.
     */
    private ByteBuf masterKey = null;
    private int masterKeyIdx = -1;
    private int masterKeyLen = -1;
    private static final int MASTER_KEY_FIELD_NUMBER = 3;
    /**
     * Field 3 with wire type 2 (length-delimited): (3 << 3) | 2 = 26.
     */
    private static final int MASTER_KEY_TAG = 26;
    private static final int MASTER_KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(MASTER_KEY_TAG);
    private static final int MASTER_KEY_MASK = 0x4;

    public boolean hasMasterKey() {
        return (bitField0 & MASTER_KEY_MASK) != 0;
    }

    public int getMasterKeySize() {
        if (!hasMasterKey()) {
            throw new IllegalStateException("Field 'masterKey' is not set");
        }
        return masterKeyLen;
    }

    /**
     * Copies the bytes into a new array, so the result does not depend on parsedBuffer or the
     * caller's buffer.
     */
    public byte[] getMasterKey() {
        var slice = getMasterKeySlice();
        var res = new byte[slice.readableBytes()];
        slice.getBytes(0, res);
        return res;
    }

    public ByteBuf getMasterKeySlice() {
        if (!hasMasterKey()) {
            throw new IllegalStateException("Field 'masterKey' is not set");
        }
        // After a binary parse, the returned slice shares memory with the parsed buffer instead of
        // copying it.
        if (masterKey == null) {
            return parsedBuffer.slice(masterKeyIdx, masterKeyLen);
        }
        // The length is the one recorded when the value was set, starting from the buffer's
        // current reader index.
        return masterKey.slice(masterKey.readerIndex(), masterKeyLen);
    }

    public WriteLacRequest setMasterKey(byte[] masterKey) {
        // Unpooled.wrappedBuffer wraps the array without copying it, so later writes to the array
        // show through this field.
        this.setMasterKey(Unpooled.wrappedBuffer(masterKey));
        return this;
    }

    public WriteLacRequest setMasterKey(ByteBuf masterKey) {
        this.masterKey = masterKey;
        bitField0 |= MASTER_KEY_MASK;
        // Setting the index to -1 switches the field to the held-buffer mode that writeTo,
        // writeJsonTo and the slice getters check.
        masterKeyIdx = -1;
        masterKeyLen = masterKey.readableBytes();
        cachedSize = -1;
        return this;
    }

    public WriteLacRequest clearMasterKey() {
        bitField0 &= ~MASTER_KEY_MASK;
        this.masterKey = null;
        this.masterKeyIdx = -1;
        this.masterKeyLen = -1;
        cachedSize = -1;
        return this;
    }

    private ByteBuf body = null;
    private int bodyIdx = -1;
    private int bodyLen = -1;
    private static final int BODY_FIELD_NUMBER = 4;
    /**
     * Field 4 with wire type 2: (4 << 3) | 2 = 34.
     */
    private static final int BODY_TAG = 34;
    private static final int BODY_TAG_SIZE = LightProtoCodec.computeVarIntSize(BODY_TAG);
    private static final int BODY_MASK = 0x8;

    public boolean hasBody() {
        return (bitField0 & BODY_MASK) != 0;
    }

    public int getBodySize() {
        if (!hasBody()) {
            throw new IllegalStateException("Field 'body' is not set");
        }
        return bodyLen;
    }

    public byte[] getBody() {
        var slice = getBodySlice();
        var res = new byte[slice.readableBytes()];
        slice.getBytes(0, res);
        return res;
    }

    public ByteBuf getBodySlice() {
        if (!hasBody()) {
            throw new IllegalStateException("Field 'body' is not set");
        }
        if (body == null) {
            return parsedBuffer.slice(bodyIdx, bodyLen);
        }
        return body.slice(body.readerIndex(), bodyLen);
    }

    public WriteLacRequest setBody(byte[] body) {
        this.setBody(Unpooled.wrappedBuffer(body));
        return this;
    }

    public WriteLacRequest setBody(ByteBuf body) {
        this.body = body;
        bitField0 |= BODY_MASK;
        bodyIdx = -1;
        bodyLen = body.readableBytes();
        cachedSize = -1;
        return this;
    }

    public WriteLacRequest clearBody() {
        bitField0 &= ~BODY_MASK;
        this.body = null;
        this.bodyIdx = -1;
        this.bodyLen = -1;
        cachedSize = -1;
        return this;
    }

    /**
     * Presence bits for all four fields, combined from the *_MASK constants.
     */
    private int bitField0;

    /**
     * Equals 0xF: all four fields must be present before the message is written or accepted from a
     * binary parse.
     */
    private static final int REQUIRED_FIELDS_MASK0 = LEDGER_ID_MASK | LAC_MASK | MASTER_KEY_MASK | BODY_MASK;

    /**
     * -1 means stale. A value of 0 or more is the last computed or parsed byte count.
     */
    private int cachedSize;

    /**
     * Source buffer for the byte fields when their *Idx is 0 or more. It is set only by the binary
     * parse and cleared by clear and materialize.
     */
    private ByteBuf parsedBuffer;

    @Override
    public int writeTo(ByteBuf buf) {
        // Throws IllegalStateException before touching buf if any field is unset, so buf is left
        // unchanged in that case.
        checkRequiredFields();
        final var writeIdx = buf.writerIndex();
        final var serializedSize = getSerializedSize();
        // Capacity is reserved before the memory address or array is read, because growing buf can
        // move its storage.
        buf.ensureWritable(serializedSize);

        final Object base;
        final long baseOffset;
        // Direct buffers are written through their native address with a null base. Heap buffers
        // are written through their backing array plus the array's base offset.
        if (buf.hasMemoryAddress()) {
            base = null;
            baseOffset = buf.memoryAddress();
        } else {
            base = buf.array();
            baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + buf.arrayOffset();
        }
        var addr = baseOffset + writeIdx;

        addr = LightProtoCodec.writeRawByte(base, addr, LEDGER_ID_TAG);
        addr = LightProtoCodec.writeRawVarInt64(base, addr, ledgerId);
        addr = LightProtoCodec.writeRawByte(base, addr, LAC_TAG);
        addr = LightProtoCodec.writeRawVarInt64(base, addr, lac);
        addr = LightProtoCodec.writeRawByte(base, addr, MASTER_KEY_TAG);
        addr = LightProtoCodec.writeRawVarInt(base, addr, masterKeyLen);
        // The raw writes do not move buf's writer index, so it is synced to addr here before
        // writeBytes/getBytes, which append at the writer index.
        buf.writerIndex((int) (addr - baseOffset));
        if (masterKeyIdx == -1) {
            buf.writeBytes(masterKey, masterKey.readerIndex(), masterKeyLen);
        } else {
            parsedBuffer.getBytes(masterKeyIdx, buf, masterKeyLen);
        }

        // The byte copy advanced the writer index, so the raw address is rebuilt from it before
        // the body tag is written.
        addr = baseOffset + buf.writerIndex();
        addr = LightProtoCodec.writeRawByte(base, addr, BODY_TAG);
        addr = LightProtoCodec.writeRawVarInt(base, addr, bodyLen);
        buf.writerIndex((int) (addr - baseOffset));
        if (bodyIdx == -1) {
            buf.writeBytes(body, body.readerIndex(), bodyLen);
        } else {
            parsedBuffer.getBytes(bodyIdx, buf, bodyLen);
        }

        addr = baseOffset + buf.writerIndex();
        // Leaves the writer index exactly serializedSize bytes past where writing began.
        buf.writerIndex(writeIdx + serializedSize);
        return serializedSize;
    }

    @Override
    public int getSerializedSize() {
        // Example with ledgerId 5, lac 3, a 4-byte masterKey and a 10-byte body. That gives (1+1)
        // + (1+1) + (1+1+4) + (1+1+10) = 22 bytes. This size is reused until a field changes.
        if (cachedSize > -1) {
            return cachedSize;
        }
        var size = 0;
        size += LEDGER_ID_TAG_SIZE;
        size += LightProtoCodec.computeVarInt64Size(ledgerId);
        size += LAC_TAG_SIZE;
        size += LightProtoCodec.computeVarInt64Size(lac);
        size += MASTER_KEY_TAG_SIZE;
        // A length-delimited field costs its tag, a varint of its length, and the bytes
        // themselves.
        size += LightProtoCodec.computeVarIntSize(masterKeyLen) + masterKeyLen;
        size += BODY_TAG_SIZE;
        size += LightProtoCodec.computeVarIntSize(bodyLen) + bodyLen;
        cachedSize = size;
        return cachedSize;
    }

    @Override
    public int writeJsonTo(ByteBuf buf) {
        var startIdx = buf.writerIndex();
        // The output always lists all four fields in order, comma-separated, and does not check
        // whether they are set.
        buf.writeByte('{');
        var first = true;
        if (!first) {
            buf.writeByte(',');
        }
        first = false;
        LightProtoCodec.writeJsonFieldName(buf, "ledgerId");
        // The 64-bit values are written as quoted decimal strings rather than bare JSON numbers.
        buf.writeByte('"');
        LightProtoCodec.writeJsonAscii(buf, Long.toString(ledgerId));
        buf.writeByte('"');
        if (!first) {
            buf.writeByte(',');
        }
        first = false;
        LightProtoCodec.writeJsonFieldName(buf, "lac");
        buf.writeByte('"');
        LightProtoCodec.writeJsonAscii(buf, Long.toString(lac));
        buf.writeByte('"');
        if (!first) {
            buf.writeByte(',');
        }
        first = false;
        LightProtoCodec.writeJsonFieldName(buf, "masterKey");
        // The bytes come from whichever storage mode is active and are written Base64-encoded.
        if (masterKeyIdx == -1) {
            LightProtoCodec.writeJsonBase64(buf, masterKey, masterKey.readerIndex(), masterKeyLen);
        } else {
            LightProtoCodec.writeJsonBase64(buf, parsedBuffer, masterKeyIdx, masterKeyLen);
        }
        if (!first) {
            buf.writeByte(',');
        }
        first = false;
        LightProtoCodec.writeJsonFieldName(buf, "body");
        if (bodyIdx == -1) {
            LightProtoCodec.writeJsonBase64(buf, body, body.readerIndex(), bodyLen);
        } else {
            LightProtoCodec.writeJsonBase64(buf, parsedBuffer, bodyIdx, bodyLen);
        }
        buf.writeByte('}');
        // Returns the number of bytes this call appended, measured from the writer index at entry.
        return buf.writerIndex() - startIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf buffer, int size) {
        // Resets every field first, so values from an earlier parse or setter never leak into the
        // result.
        clear();
        var endIdx = buffer.readerIndex() + size;
        var hasUnknownFields = false;
        // Reads tag-value pairs until size bytes are consumed. If a tag repeats, the later value
        // overwrites the earlier one.
        while (buffer.readerIndex() < endIdx) {
            var tag = LightProtoCodec.readVarInt(buffer);
            switch (tag) {
                case LEDGER_ID_TAG -> {
                    bitField0 |= LEDGER_ID_MASK;
                    ledgerId = LightProtoCodec.readVarInt64(buffer);
                }
                case LAC_TAG -> {
                    bitField0 |= LAC_MASK;
                    lac = LightProtoCodec.readVarInt64(buffer);
                }
                case MASTER_KEY_TAG -> {
                    bitField0 |= MASTER_KEY_MASK;
                    masterKeyLen = LightProtoCodec.readVarInt(buffer);
                    // Records where the bytes start and skips past them without copying. The field
                    // keeps pointing into buffer.
                    masterKeyIdx = buffer.readerIndex();
                    buffer.skipBytes(masterKeyLen);
                }
                case BODY_TAG -> {
                    bitField0 |= BODY_MASK;
                    bodyLen = LightProtoCodec.readVarInt(buffer);
                    bodyIdx = buffer.readerIndex();
                    buffer.skipBytes(bodyLen);
                }
                default -> {
                    // Unrecognized tags are skipped by their wire type and are not kept, so they
                    // are lost on re-serialization.
                    hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(tag, buffer);
                }
            }
        }
        checkRequiredFields();
        // The input size is reused as the cached size only when every byte belonged to a known
        // field. Skipped unknown fields would make the re-encoded form smaller.
        if (!hasUnknownFields) {
            cachedSize = size;
        }
        // Stored only after the required-field check passes. The getters and writers read byte
        // fields from it by offset.
        parsedBuffer = buffer;
    }

    private void checkRequiredFields() {
        // Example: with body missing, bitField0 is 0x7, and 0x7 & 0xF = 0x7 ≠ 0xF, so the call
        // throws.
        if ((bitField0 & REQUIRED_FIELDS_MASK0) != REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    public WriteLacRequest clear() {
        ledgerId = 0L;
        lac = 0L;
        masterKey = null;
        masterKeyIdx = -1;
        masterKeyLen = -1;
        body = null;
        bodyIdx = -1;
        bodyLen = -1;
        parsedBuffer = null;
        cachedSize = -1;
        bitField0 = 0;
        return this;
    }

    /**
     * Overlays only the fields set in other. Fields absent there keep their current values here.
     */
    public WriteLacRequest copyFrom(WriteLacRequest other) {
        cachedSize = -1;
        if (other.hasLedgerId()) {
            setLedgerId(other.ledgerId);
        }
        if (other.hasLac()) {
            setLac(other.lac);
        }
        if (other.hasMasterKey()) {
            // getMasterKey and getBody copy into fresh arrays, so this message never shares
            // other's parsedBuffer.
            setMasterKey(other.getMasterKey());
        }
        if (other.hasBody()) {
            setBody(other.getBody());
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] bytes) {
        parseFromJson(Unpooled.wrappedBuffer(bytes));
    }

    @Override
    public void parseFromJson(ByteBuf buf) {
        // Unlike parseFrom, JSON parsing does not check required fields. A missing field stays
        // unset until writeTo runs its check.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(buf));
    }

    public void parseFromJson(String json) {
        parseFromJson(json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader reader) {
        reader.expect((byte) '{');
        // An empty object "{}" leaves every field unset.
        if (reader.tryConsume((byte) '}')) {
            return;
        }
        do {
            var fieldName = reader.readString();
            reader.expect((byte) ':');
            switch (fieldName) {
                case "ledgerId" -> setLedgerId(reader.readLong());
                case "lac" -> setLac(reader.readLong());
                case "masterKey" -> setMasterKey(reader.readBase64Bytes());
                case "body" -> setBody(reader.readBase64Bytes());
                // Unknown JSON keys are read and discarded, and parsing goes on with the next key.
                default -> reader.skipValue();
            }
        } while (reader.tryConsume((byte) ','));
        reader.expect((byte) '}');
    }

    /**
     * Prints one "name: value" line per field at the given indent. Byte fields are read from
     * whichever storage mode is active.
     */
    public void writeTextFormatTo(StringBuilder sb, int indent) {
        LightProtoCodec.writeTextFormatIndent(sb, indent);
        sb.append("ledgerId: ");
        sb.append(Long.toString(ledgerId));
        sb.append('\n');
        LightProtoCodec.writeTextFormatIndent(sb, indent);
        sb.append("lac: ");
        sb.append(Long.toString(lac));
        sb.append('\n');
        LightProtoCodec.writeTextFormatIndent(sb, indent);
        sb.append("masterKey: ");
        if (masterKeyIdx == -1) {
            LightProtoCodec.writeTextFormatBytes(sb, masterKey, masterKey.readerIndex(), masterKeyLen);
        } else {
            LightProtoCodec.writeTextFormatBytes(sb, parsedBuffer, masterKeyIdx, masterKeyLen);
        }
        sb.append('\n');
        LightProtoCodec.writeTextFormatIndent(sb, indent);
        sb.append("body: ");
        if (bodyIdx == -1) {
            LightProtoCodec.writeTextFormatBytes(sb, body, body.readerIndex(), bodyLen);
        } else {
            LightProtoCodec.writeTextFormatBytes(sb, parsedBuffer, bodyIdx, bodyLen);
        }
        sb.append('\n');
    }

    public String toTextFormat() {
        var sb = new StringBuilder();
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
        var reader = new LightProtoCodec.TextFormatReader(buf);
        // The message may be wrapped in an opening delimiter. The matching closing token is
        // returned so it can be required after the fields.
        if (reader.atMessageStart()) {
            var close = reader.consumeMessageOpen();
            _parseTextFormatMessage(reader);
            reader.expect(close);
        } else {
            _parseTextFormatMessage(reader);
        }
    }

    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader reader) {
        while (!reader.atFieldsEnd()) {
            var fieldName = reader.readIdentifier();
            switch (fieldName) {
                case "ledgerId" -> {
                    reader.consumeFieldSeparator();
                    setLedgerId(reader.readLong());
                }
                case "lac" -> {
                    reader.consumeFieldSeparator();
                    setLac(reader.readLong());
                }
                case "masterKey" -> {
                    reader.consumeFieldSeparator();
                    setMasterKey(reader.readBytes());
                }
                case "body" -> {
                    reader.consumeFieldSeparator();
                    setBody(reader.readBytes());
                }
                default -> reader.skipValue();
            }
            // An optional separator between fields is accepted here, so fields may be separated by
            // newlines alone.
            reader.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        // Copies parsed byte fields into arrays the message owns, so the parsed buffer can then be
        // released or reused without changing the message.
        if (masterKeyIdx >= 0) {
            byte[] tmp = new byte[masterKeyLen];
            parsedBuffer.getBytes(masterKeyIdx, tmp);
            masterKey = Unpooled.wrappedBuffer(tmp);
            masterKeyIdx = -1;
        }
        if (bodyIdx >= 0) {
            byte[] tmp = new byte[bodyLen];
            parsedBuffer.getBytes(bodyIdx, tmp);
            body = Unpooled.wrappedBuffer(tmp);
            bodyIdx = -1;
        }
        // After this, no field refers to the parsed buffer, and every *Idx is -1 or unset.
        parsedBuffer = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WriteLacRequest other)) return false;
        // Identical presence bits are required first. After that, only fields that are present are
        // compared, so unset fields' leftover values never matter.
        if (bitField0 != other.bitField0) return false;
        if (hasLedgerId() && ledgerId != other.ledgerId) return false;
        if (hasLac() && lac != other.lac) return false;
        if (hasMasterKey() && !ByteBufUtil.equals(getMasterKeySlice(), other.getMasterKeySlice())) return false;
        if (hasBody() && !ByteBufUtil.equals(getBodySlice(), other.getBodySlice())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        var hash = 0;
        // Mixes the same inputs equals compares, so equal messages get equal hashes whatever
        // storage mode their bytes use.
        hash = 31 * hash + bitField0;
        if (hasLedgerId()) hash = 31 * hash + Long.hashCode(ledgerId);
        if (hasLac()) hash = 31 * hash + Long.hashCode(lac);
        if (hasMasterKey()) hash = 31 * hash + ByteBufUtil.hashCode(getMasterKeySlice());
        if (hasBody()) hash = 31 * hash + ByteBufUtil.hashCode(getBodySlice());
        return hash;
    }

    public byte[] toByteArray() {
        var a = new byte[getSerializedSize()];
        // wrappedBuffer starts with its writer index at the end of the array. Resetting it to 0
        // makes writeTo fill the array from the start.
        var b = Unpooled.wrappedBuffer(a).writerIndex(0);
        writeTo(b);
        return a;
    }

    @Override
    public void parseFrom(byte[] a) {
        // The whole array is parsed as one message. The byte fields keep pointing into this array
        // until materialize is called.
        var b = Unpooled.wrappedBuffer(a);
        parseFrom(b, b.readableBytes());
    }
}
