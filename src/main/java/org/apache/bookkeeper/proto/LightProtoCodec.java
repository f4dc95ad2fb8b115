/*
 * Encodes and decodes messages in three forms: protobuf binary, JSON and protobuf text format.
 * Binary writers store bytes at a (base, address) pair and return the next address, so calls chain
 * without touching any ByteBuf index. The varint and field-skipping readers consume from a
 * ByteBuf's reader index. The JSON writers append to a ByteBuf and the text format writers to a
 * StringBuilder. Both token readers extend Reader, which keeps no position of its own: every step
 * moves the shared buffer's reader index, so nested parsers continue where the outer one stopped,
 * and malformed input surfaces as IllegalArgumentException.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.util.internal.PlatformDependent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Shared helpers of the message classes: protobuf varints and raw writes at an address, UTF-8
 * strings, and the JSON and protobuf text format writers and readers.
 *
 * <p>Raw writes address heap buffers as (array, BYTE_ARRAY_BASE_OFFSET + arrayOffset() + index) and
 * direct buffers as (null, memoryAddress() + index). They do no bounds checks and do not move the
 * writer index, so callers ensure the room and set the index themselves.
 */
public final class LightProtoCodec {
    /**
     * The offset of element 0 inside a byte[] object; it is added to arrayOffset() and the index
     * to form a heap buffer's byte address, and plays no part for direct buffers, whose base is
     * null.
     */
    public static final long BYTE_ARRAY_BASE_OFFSET = PlatformDependent.byteArrayBaseOffset();

    /**
     * Only static helpers and nested types live here, so no instance is ever made.
     */
    private LightProtoCodec() {
    }

    /** What every message class offers its callers. */
    public interface LightProtoMessage {
        int writeTo(ByteBuf b);

        int getSerializedSize();

        int writeJsonTo(ByteBuf b);

        void parseFrom(ByteBuf buffer, int size);

        void parseFrom(byte[] a);

        void parseFromJson(ByteBuf b);

        void parseFromJson(byte[] a);

        void materialize();
    }

    /**
     * One element of a repeated string field. idx == -1 means s is the value; otherwise the UTF-8
     * bytes sit at idx (length len) in the parsed buffer.
     */
    public static final class StringHolder {
        public String s;
        public int idx;
        public int len;
    }

    /**
     * Stores only the low 8 bits of value, with no bounds check, and returns addr + 1 so writes
     * chain; for example, value 0x1AC stores 0xAC.
     */
    public static long writeRawByte(Object base, long addr, int value) {
        PlatformDependent.putByte(base, addr, (byte) value);
        return addr + 1;
    }

    /**
     * A negative value is sign-extended to ten bytes, as protobuf writes an int32.
     */
    public static long writeRawVarInt(Object base, long addr, int value) {
        // Widening to long sign-extends, so -1 becomes 64 one-bits and takes ten bytes, while a
        // non-negative int encodes exactly as the same long would.
        return writeRawVarInt64(base, addr, value);
    }

    /**
     * Emits the low 7 bits with the continuation bit 0x80 while more than 7 bits remain; the
     * unsigned shift lets negative values run out after ten bytes. Example 300: the first byte is
     * 0x2C | 0x80 = 0xAC, value becomes 2, and the last byte is 0x02.
     */
    public static long writeRawVarInt64(Object base, long addr, long value) {
        while ((value & ~0x7FL) != 0) {
            addr = writeRawByte(base, addr, (int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeRawByte(base, addr, (int) value);
    }

    /**
     * Sign-extends like writeRawVarInt, so a negative int counts ten bytes, matching what that
     * writer emits.
     */
    public static int computeVarIntSize(int value) {
        return computeVarInt64Size(value);
    }

    /**
     * Negative values have bit 63 set and need ten 7-bit groups. Otherwise 63 -
     * numberOfLeadingZeros is the highest set bit, and or-ing 1 makes 0 count as bit 0. Examples:
     * 127 has top bit 6, giving 6/7+1 = 1; 128 has bit 7, giving 2; 16384 has bit 14, giving 3.
     */
    public static int computeVarInt64Size(long value) {
        if (value < 0) {
            return 10;
        }
        // Each byte carries 7 bits; 0 still takes one byte.
        return (63 - Long.numberOfLeadingZeros(value | 1)) / 7 + 1;
    }

    /**
     * Accepts the ten-byte form of a negative int32 and keeps its low 32 bits.
     */
    public static int readVarInt(ByteBuf buf) {
        // The cast keeps the low 32 bits, so the ten-byte -1 reads back as -1, and a larger value
        // is truncated without an error.
        return (int) readVarInt64(buf);
    }

    /**
     * Shifts 0, 7, ..., 63 allow at most ten bytes; a byte whose high bit is clear is non-negative
     * as a Java byte and ends the value. Example AC 02: 0x2C | (2 << 7) = 300. An eleventh byte
     * with the continuation bit throws here, while a buffer that runs out throws from Netty's
     * readByte.
     */
    public static long readVarInt64(ByteBuf buf) {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            final byte b = buf.readByte();
            result |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("Malformed varint: more than 10 bytes");
    }

    /**
     * The low 3 bits of the tag are the wire type. Type 0 is a varint read and dropped, 1 is eight
     * fixed bytes, 2 is a varint length followed by that many bytes, and 5 is four fixed bytes.
     * Group types 3 and 4, and 6 and 7, are refused. Example: tag 0x21 is field 4 with type 1, so
     * eight bytes are skipped.
     */
    public static void skipUnknownField(int tag, ByteBuf buf) {
        switch (tag & 7) {
            case 0:
                readVarInt64(buf);
                break;
            case 1:
                buf.skipBytes(8);
                break;
            case 2:
                buf.skipBytes(readVarInt(buf));
                break;
            case 5:
                buf.skipBytes(4);
                break;
            default:
                throw new IllegalArgumentException("Invalid wire type " + (tag & 7) + " in tag " + tag);
        }
    }

    /**
     * The byte count the UTF-8 form will take, as writeString and writeRawString expect for
     * utf8Len.
     */
    public static int computeStringUTF8Size(String s) {
        return ByteBufUtil.utf8Bytes(s);
    }

    /** Decodes UTF-8 at an absolute index; the buffer's indices do not move. */
    public static String readString(ByteBuf buf, int index, int len) {
        return buf.toString(index, len, StandardCharsets.UTF_8);
    }

    /**
     * Unlike the raw writers, this writes at the writer index and advances it; utf8Len sizes the
     * room reserved beforehand.
     */
    public static void writeString(ByteBuf buf, String s, int utf8Len) {
        ByteBufUtil.reserveAndWriteUtf8(buf, s, utf8Len);
    }

    /**
     * Writes an all-ASCII string byte by byte. Any other string returns -1, and the caller writes
     * it with writeString at the same position.
     */
    public static long writeRawString(Object base, long addr, String s, int utf8Len) {
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c >= 0x80) {
                return -1;
            }
            addr = writeRawByte(base, addr, c);
        }
        return addr;
    }

    /**
     * A growable heap buffer collects the JSON, and all of its readable bytes are decoded as
     * UTF-8.
     */
    public static String toJson(LightProtoMessage m) {
        final ByteBuf b = Unpooled.buffer();
        m.writeJsonTo(b);
        return b.toString(StandardCharsets.UTF_8);
    }

    /**
     * The name is quoted and escaped like a string value and followed by ':' with no space.
     */
    public static void writeJsonFieldName(ByteBuf b, String name) {
        writeJsonString(b, name);
        b.writeByte(':');
    }

    /**
     * One byte per char; used only for escapes and Base64 text, which are ASCII.
     */
    public static void writeJsonAscii(ByteBuf b, String s) {
        b.writeCharSequence(s, StandardCharsets.US_ASCII);
    }

    /** A quoted JSON string: quote, backslash and control characters escaped, the rest UTF-8. */
    public static void writeJsonString(ByteBuf b, String s) {
        // start marks the first char not yet written, so runs of plain characters go out in one
        // UTF-8 write and are flushed just before each escape. Example a"b: "a" is written, then
        // \", then start = 2 and the final write emits "b". Chars from 0x20 up, DEL and non-ASCII
        // included, stay unescaped, and a surrogate pair inside a run encodes as one four-byte
        // sequence.
        b.writeByte('"');
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c >= 0x20 && c != '"' && c != '\\') {
                continue;
            }
            b.writeCharSequence(s.subSequence(start, i), StandardCharsets.UTF_8);
            start = i + 1;
            switch (c) {
                case '"':
                    writeJsonAscii(b, "\\\"");
                    break;
                case '\\':
                    writeJsonAscii(b, "\\\\");
                    break;
                case '\n':
                    writeJsonAscii(b, "\\n");
                    break;
                case '\r':
                    writeJsonAscii(b, "\\r");
                    break;
                case '\t':
                    writeJsonAscii(b, "\\t");
                    break;
                default:
                    writeJsonAscii(b, String.format("\\u%04x", (int) c));
            }
        }
        b.writeCharSequence(s.subSequence(start, s.length()), StandardCharsets.UTF_8);
        b.writeByte('"');
    }

    /**
     * Copies len bytes from index without moving src's indices and writes them as padded standard
     * Base64 in quotes; bytes 00 ff fe become "AP/+".
     */
    public static void writeJsonBase64(ByteBuf out, ByteBuf src, int index, int len) {
        out.writeByte('"');
        writeJsonAscii(out, Base64.getEncoder().encodeToString(ByteBufUtil.getBytes(src, index, len)));
        out.writeByte('"');
    }

    /**
     * What the JSON and text-format readers share. The position is the buffer's readerIndex alone,
     * so a nested message parses from buf() and the outer reader goes on after it. Malformed input
     * throws IllegalArgumentException.
     */
    abstract static class Reader {
        final ByteBuf buf;

        Reader(ByteBuf buf) {
            this.buf = buf;
        }

        /**
         * Nested parsers read from this same buffer, so their progress is the caller's progress.
         */
        public ByteBuf buf() {
            return buf;
        }

        /** Skips white space (and # comments in text format); returns the next byte, or -1 at the end. */
        int peek() {
            // The byte returned is left unread; a '#' comment, which only the text format reader
            // recognises, is consumed through its newline.
            while (buf.isReadable()) {
                final byte c = buf.getByte(buf.readerIndex());
                if (c == '#' && this instanceof TextFormatReader) {
                    while (buf.isReadable() && buf.readByte() != '\n') {
                        // the comment runs to the end of the line
                    }
                } else if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                    buf.skipBytes(1);
                } else {
                    return c;
                }
            }
            return -1;
        }

        /**
         * Returns rather than throws, so callers write throw error(...); the message carries the
         * reader index at the failure point.
         */
        IllegalArgumentException error(String what) {
            final String format = this instanceof TextFormatReader ? "text format" : "JSON";
            return new IllegalArgumentException("Malformed " + format + " at index " + buf.readerIndex() + ": " + what);
        }

        /**
         * White space before c is consumed even when the answer is false.
         */
        boolean consume(int c) {
            if (peek() != c) {
                return false;
            }
            buf.skipBytes(1);
            return true;
        }

        void require(int c) {
            if (!consume(c)) {
                throw error("expected '" + (char) c + "'");
            }
        }

        /** Letters, digits, '_', signs and points: a name, a number or a literal. */
        String readToken() {
            // Skips white space first, then takes bytes up to the first one outside the token set,
            // such as ':', ',', '}' or a quote. "  -12.5e3," yields "-12.5e3" and leaves the index
            // at ','. The token is not checked for meaning; callers parse it, and an empty token
            // throws.
            peek();
            final int start = buf.readerIndex();
            while (buf.isReadable()) {
                final byte c = buf.getByte(buf.readerIndex());
                if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '+' && c != '.') {
                    break;
                }
                buf.skipBytes(1);
            }
            if (buf.readerIndex() == start) {
                throw error("expected a name or value");
            }
            return buf.toString(start, buf.readerIndex() - start, StandardCharsets.US_ASCII);
        }

        public boolean readBool() {
            // Only the exact lowercase words count; "yes" or "True" throws.
            final String t = readToken();
            if (!t.equals("true") && !t.equals("false")) {
                throw error("expected true or false");
            }
            return t.equals("true");
        }
    }

    /** Reads JSON tokens from a buffer. */
    public static final class JsonReader extends Reader {
        public JsonReader(ByteBuf buf) {
            super(buf);
        }

        public void expect(byte c) {
            require(c);
        }

        public boolean tryConsume(byte c) {
            return consume(c);
        }

        public String readString() {
            // Runs between escapes are decoded as UTF-8 in one piece, so multi-byte characters
            // pass through unchanged. The index of the closing quote or backslash is excluded by
            // the - 1. Example "a\nb" (escaped): run "a", a newline, then run "b".
            expect((byte) '"');
            final StringBuilder sb = new StringBuilder();
            int start = buf.readerIndex();
            while (true) {
                if (!buf.isReadable()) {
                    throw error("unterminated string");
                }
                final byte c = buf.readByte();
                if (c != '"' && c != '\\') {
                    continue;
                }
                sb.append(buf.toString(start, buf.readerIndex() - 1 - start, StandardCharsets.UTF_8));
                if (c == '"') {
                    return sb.toString();
                }
                if (!buf.isReadable()) {
                    throw error("unterminated string");
                }
                final byte e = buf.readByte();
                switch (e) {
                    case '"':
                    case '\\':
                    case '/':
                        sb.append((char) e);
                        break;
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    case 'n':
                        sb.append('\n');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'u':
                        // A surrogate pair arrives as two escapes and joins in the builder.
                        if (buf.readableBytes() < 4) {
                            throw error("short \\u escape");
                        }
                        sb.append((char) Integer.parseInt(buf.readCharSequence(4, StandardCharsets.US_ASCII).toString(), 16));
                        break;
                    default:
                        throw error("bad escape '\\" + (char) e + "'");
                }
                // The next run starts just after the escape sequence.
                start = buf.readerIndex();
            }
        }

        /** A quoted decimal, as 64-bit numbers are written, or a bare number. */
        public long readLong() {
            // Both "12" and 12 parse to 12; "1x" or 1.5 throws NumberFormatException.
            return Long.parseLong(peek() == '"' ? readString() : readToken());
        }

        public int readInt() {
            // A value outside int range throws ArithmeticException from toIntExact.
            return Math.toIntExact(readLong());
        }

        public byte[] readBase64Bytes() {
            // The basic decoder throws IllegalArgumentException on characters outside the Base64
            // alphabet; "AP/+" gives 00 ff fe.
            return Base64.getDecoder().decode(readString());
        }

        /** Skips any JSON value, nested objects and arrays included. */
        public void skipValue() {
            // Recurses into objects and arrays; an object member needs a quoted name and ':'. An
            // empty {} or [] closes at once through tryConsume. A trailing comma, as in [1,],
            // reaches readToken on ']' and throws. A bare scalar must be true, false, null or
            // something Double.parseDouble accepts, so nope throws.
            final int c = peek();
            if (c == '"') {
                readString();
            } else if (c == '{' || c == '[') {
                final byte close = (byte) (c == '{' ? '}' : ']');
                buf.skipBytes(1);
                if (!tryConsume(close)) {
                    do {
                        if (close == '}') {
                            readString();
                            expect((byte) ':');
                        }
                        skipValue();
                    } while (tryConsume((byte) ','));
                    expect(close);
                }
            } else {
                final String t = readToken();
                if (!t.equals("true") && !t.equals("false") && !t.equals("null")) {
                    Double.parseDouble(t);
                }
            }
        }
    }

    /** The constant of that name, or null for an unknown name (valueOf(String) would throw). */
    public static <E extends Enum<E>> E enumValueOf(Class<E> type, String name) {
        // Linear, case-sensitive match on the constant name.
        for (E e : type.getEnumConstants()) {
            if (e.name().equals(name)) {
                return e;
            }
        }
        return null;
    }

    public static void writeTextFormatIndent(StringBuilder sb, int depth) {
        // Two spaces per nesting level.
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
    }

    /** Non-ASCII characters are written as they are; the reader takes them back as UTF-8. */
    public static void writeTextFormatString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c < 0x80) {
                writeTextFormatChar(sb, c);
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }

    /**
     * Reads by absolute index without moving src; each byte is taken as unsigned 0..255, so bytes
     * from 0x7F up come out as octal escapes.
     */
    public static void writeTextFormatBytes(StringBuilder sb, ByteBuf src, int index, int len) {
        sb.append('"');
        for (int i = 0; i < len; i++) {
            writeTextFormatChar(sb, src.getUnsignedByte(index + i));
        }
        sb.append('"');
    }

    private static void writeTextFormatChar(StringBuilder sb, int c) {
        switch (c) {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                if (c >= 0x20 && c < 0x7F) {
                    sb.append((char) c);
                } else {
                    // Three octal digits: 0xFF gives 3, 7, 7, written \377, and 0x7F gives \177.
                    // Inputs never exceed 255, so c >> 6 is a single digit.
                    sb.append('\\').append(c >> 6).append((c >> 3) & 7).append(c & 7);
                }
        }
    }

    /** Reads protobuf text format from a buffer. */
    public static final class TextFormatReader extends Reader {
        public TextFormatReader(ByteBuf buf) {
            super(buf);
        }

        public boolean atMessageStart() {
            final int c = peek();
            return c == '{' || c == '<';
        }

        /**
         * Returns the matching closer for the caller to expect, so "<" closed by "}" fails.
         */
        public char consumeMessageOpen() {
            if (tryConsume('{')) {
                return '}';
            }
            if (tryConsume('<')) {
                return '>';
            }
            throw error("expected '{' or '<'");
        }

        /**
         * End of input also ends a field list, which stops a top-level loop.
         */
        public boolean atFieldsEnd() {
            final int c = peek();
            return c == -1 || c == '}' || c == '>';
        }

        public boolean atArrayStart() {
            return peek() == '[';
        }

        public void expect(char c) {
            require(c);
        }

        public boolean tryConsume(char c) {
            return consume(c);
        }

        /** Field and enum names: letters, digits and underscores. */
        public String readIdentifier() {
            // readToken also accepts '-', '+' and '.', so a token such as 1.5 is refused here.
            final String t = readToken();
            for (int i = 0; i < t.length(); i++) {
                if (!Character.isLetterOrDigit(t.charAt(i)) && t.charAt(i) != '_') {
                    throw error("bad identifier '" + t + "'");
                }
            }
            return t;
        }

        public void consumeFieldSeparator() {
            expect(':');
        }

        /**
         * At most one ',' or ';', and neither is required.
         */
        public void skipOptionalSeparator() {
            if (!tryConsume(',')) {
                tryConsume(';');
            }
        }

        /** Skips an unknown field's value: an optional ':', then a scalar, a list or a block. */
        public void skipValue() {
            // The ':' is optional because a block may follow a name directly, as in x { y: 1 }. An
            // unclosed list such as [1, 2 fails at expect(']').
            tryConsume(':');
            if (tryConsume('[')) {
                if (!tryConsume(']')) {
                    do {
                        skipScalarOrBlock();
                    } while (tryConsume(','));
                    expect(']');
                }
            } else {
                skipScalarOrBlock();
            }
        }

        private void skipScalarOrBlock() {
            // A block reads name, value and optional separator until its closer or the end of
            // input; input that ends first, as in x { y: 1, fails at expect(close). A quoted value
            // goes through readBytes, and anything else is one token.
            final int c = peek();
            if (atMessageStart()) {
                final char close = consumeMessageOpen();
                while (!atFieldsEnd()) {
                    readIdentifier();
                    skipValue();
                    skipOptionalSeparator();
                }
                expect(close);
            } else if (c == '"' || c == '\'') {
                readBytes();
            } else {
                readToken();
            }
        }

        public String readString() {
            // Escaped bytes form UTF-8 before decoding, so \303\251 yields é.
            return new String(readBytes(), StandardCharsets.UTF_8);
        }

        public long readLong() {
            // parseLong refuses 1.5 with NumberFormatException.
            return Long.parseLong(readToken());
        }

        public int readInt() {
            return Integer.parseInt(readToken());
        }

        /** A quoted literal with backslash escapes (octal \NNN, hex \xHH included), as bytes. */
        public byte[] readBytes() {
            // Either quote kind opens the literal and only the same kind closes it. Unescaped
            // bytes are copied raw, so UTF-8 text passes through unchanged.
            final int quote = peek();
            if (quote != '"' && quote != '\'') {
                throw error("expected a quoted string");
            }
            buf.skipBytes(1);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                if (!buf.isReadable()) {
                    throw error("unterminated string");
                }
                final byte c = buf.readByte();
                if (c == quote) {
                    return out.toByteArray();
                }
                if (c != '\\') {
                    out.write(c);
                    continue;
                }
                if (!buf.isReadable()) {
                    throw error("unterminated string");
                }
                final byte e = buf.readByte();
                switch (e) {
                    case 'n':
                        out.write('\n');
                        break;
                    case 'r':
                        out.write('\r');
                        break;
                    case 't':
                        out.write('\t');
                        break;
                    case '"':
                    case '\'':
                    case '\\':
                        out.write(e);
                        break;
                    case 'x':
                        // One or two hex digits follow, so \x7f is 0x7F and \xg throws.
                        out.write(readDigits(16, 2));
                        break;
                    default:
                        if (e < '0' || e > '7') {
                            throw error("bad escape '\\" + (char) e + "'");
                        }
                        // Steps back so the first octal digit is read again as part of up to three
                        // digits; \377 gives 255, and \9 was refused above. ByteArrayOutputStream
                        // keeps the low 8 bits, so \777 stores 0xFF.
                        buf.readerIndex(buf.readerIndex() - 1);
                        out.write(readDigits(8, 3));
                }
            }
        }

        /** Reads one to max digits of the radix. */
        private int readDigits(int radix, int max) {
            int value = 0;
            int n = 0;
            // Greedy up to max digits and stops at the first non-digit, so \x7 followed by a quote
            // gives 7.
            while (n < max && buf.isReadable() && Character.digit(buf.getByte(buf.readerIndex()), radix) >= 0) {
                value = value * radix + Character.digit(buf.readByte(), radix);
                n++;
            }
            if (n == 0) {
                throw error("bad escape");
            }
            return value;
        }
    }
}
