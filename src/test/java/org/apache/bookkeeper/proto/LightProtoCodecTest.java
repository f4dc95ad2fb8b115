package org.apache.bookkeeper.proto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import org.apache.bookkeeper.bookie.storage.ldb.LedgerData;
import org.junit.jupiter.api.Test;

/** The codec rules that the jobs rest on, through the message classes. */
class LightProtoCodecTest {

    private static BKPacketHeader header(long txnId, int priority) {
        return new BKPacketHeader().setVersion(ProtocolVersion.VERSION_ONE).setOperation(OperationType.READ_ENTRY)
                .setTxnId(txnId).setPriority(priority);
    }

    @Test
    void varIntSizesAtTheBoundaries() {
        final int[] ints = {0, 127, 128, 16383, 16384, Integer.MAX_VALUE, -1, Integer.MIN_VALUE};
        final int[] intSizes = {1, 1, 2, 2, 3, 5, 10, 10};
        for (int i = 0; i < ints.length; i++) {
            final BKPacketHeader h = header(0, ints[i]);
            // version, operation and txnId take two bytes each, then the priority tag and value.
            assertEquals(6 + 1 + intSizes[i], h.getSerializedSize(), "priority " + ints[i]);
            final BKPacketHeader parsed = new BKPacketHeader();
            parsed.parseFrom(h.toByteArray());
            assertEquals(ints[i], parsed.getPriority());
        }
        final long[] longs = {-1L, Long.MIN_VALUE, Long.MAX_VALUE, 1L << 35, (1L << 35) - 1};
        final int[] longSizes = {10, 10, 9, 6, 5};
        for (int i = 0; i < longs.length; i++) {
            final BKPacketHeader h = header(longs[i], 0);
            assertEquals(4 + 1 + longSizes[i] + 2, h.getSerializedSize(), "txnId " + longs[i]);
            final ByteBuf direct = Unpooled.directBuffer();
            h.writeTo(direct);
            final BKPacketHeader parsed = new BKPacketHeader();
            parsed.parseFrom(direct, direct.readableBytes());
            assertEquals(longs[i], parsed.getTxnId());
            direct.release();
        }
        assertEquals("08011001" + "18ffffffffffffffffff01" + "20ffffffffffffffffff01",
                ByteBufUtil.hexDump(header(-1, -1).toByteArray()));
    }

    @Test
    void unknownFieldsOfEachWireTypeAreSkipped() {
        final ContextPair pair = new ContextPair().setKey("k").setValue("v");
        final byte[] known = pair.toByteArray();
        final byte[] input = ByteBufUtil.getBytes(Unpooled.wrappedBuffer(
                new byte[] {0x18, (byte) 0x96, 0x01},                 // field 3, varint 150
                new byte[] {0x21, 1, 2, 3, 4, 5, 6, 7, 8},              // field 4, fixed64
                new byte[] {0x0a, 1, 'k'},                              // key
                new byte[] {(byte) 0xaa, 0x06, 2, 'h', 'i'},            // field 101, length-delimited
                new byte[] {0x35, 1, 2, 3, 4},                          // field 6, fixed32
                new byte[] {0x12, 1, 'v'}));                            // value
        final ContextPair parsed = new ContextPair();
        parsed.parseFrom(input);
        assertEquals(pair, parsed);
        assertArrayEquals(known, parsed.toByteArray());
        for (int wireType : new int[] {3, 4, 6, 7}) {
            assertThrows(IllegalArgumentException.class,
                    () -> new ContextPair().parseFrom(new byte[] {(byte) (0x18 | wireType), 0, 0x0a, 0, 0x12, 0}));
        }
    }

    @Test
    void multiByteUtf8AndSurrogatePairsInEveryFormat() {
        final String text = "caf\u00e9 \u20ac \ud83d\ude00";
        final ContextPair pair = new ContextPair().setKey("ascii").setValue(text);
        final byte[] wire = pair.toByteArray();
        assertEquals(2 + 5 + 2 + text.getBytes(UTF_8).length, wire.length);
        final ByteBuf direct = Unpooled.directBuffer();
        pair.writeTo(direct);
        assertArrayEquals(wire, ByteBufUtil.getBytes(direct));
        final ContextPair parsed = new ContextPair();
        parsed.parseFrom(direct, direct.readableBytes());
        assertEquals(text, parsed.getValue());
        direct.release();
        // A lone surrogate is written as '?' by every writer.
        parsed.parseFrom(new ContextPair().setKey("\ud800").setValue("").toByteArray());
        assertEquals("?", parsed.getKey());

        assertEquals("{\"key\":\"ascii\",\"value\":\"" + text + "\"}", pair.toJson());
        final ContextPair fromJson = new ContextPair();
        fromJson.parseFromJson("{\"key\":\"ascii\",\"value\":\"caf\\u00e9 \u20ac \\ud83d\\ude00\"}");
        assertEquals(pair, fromJson);

        final ContextPair fromText = new ContextPair();
        fromText.parseFromTextFormat(pair.toTextFormat());
        assertEquals(pair, fromText);
        fromText.parseFromTextFormat("key: \"ascii\" value: \"caf\\303\\251 \u20ac \\360\\237\\230\\200\"");
        assertEquals(pair, fromText);
    }

    @Test
    void jsonEscapesAndBase64() {
        final ContextPair pair = new ContextPair().setKey("q\"b\\n\n t\t\u0001").setValue("/");
        assertEquals("{\"key\":\"q\\\"b\\\\n\\n t\\t\\u0001\",\"value\":\"/\"}", pair.toJson());
        final ContextPair parsed = new ContextPair();
        parsed.parseFromJson(pair.toJson());
        assertEquals(pair, parsed);
        parsed.parseFromJson("{\"key\":\"\\b\\f\\r\\/\",\"value\":\"\"}");
        assertEquals("\b\f\r/", parsed.getKey());

        final LedgerData data = new LedgerData().setExists(true).setFenced(true)
                .setMasterKey(new byte[] {0, (byte) 0xff, (byte) 0xfe}).setExplicitLac(new byte[0]);
        assertEquals("{\"exists\":true,\"fenced\":true,\"masterKey\":\"AP/+\",\"explicitLac\":\"\"}", data.toJson());
        final LedgerData fromJson = new LedgerData();
        fromJson.parseFromJson(data.toJson().getBytes(UTF_8));
        assertEquals(data, fromJson);
    }

    @Test
    void textFormatEscapesOfBytes() {
        final LedgerData data = new LedgerData().setExists(true).setFenced(false)
                .setMasterKey(new byte[] {0, (byte) 0xff, '"', '\\', '\n', '\r', '\t', 'a', 0x7f});
        final String text = data.toTextFormat();
        assertTrue(text.contains("masterKey: \"\\000\\377\\\"\\\\\\n\\r\\ta\\177\"\n"), text);
        final LedgerData parsed = new LedgerData();
        parsed.parseFromTextFormat(text);
        assertEquals(data, parsed);
        parsed.parseFromTextFormat("exists: true fenced: false masterKey: '\\x00\\xff\\\"\\\\\\n\\r\\ta\\x7f'");
        assertEquals(data, parsed);
        assertEquals("key: \"q\\\"\\\\\\001\"\nvalue: \"\"\n",
                new ContextPair().setKey("q\"\\\u0001").setValue("").toTextFormat());
    }

    @Test
    void malformedInputIsRefused() {
        for (String json : new String[] {"", "[]", "{\"key\":}", "{\"key\":\"a\"", "{\"key\" \"a\"}", "{key:\"a\"}",
                "{\"key\":\"a", "{\"key\":\"\\q\"}", "{\"key\":\"\\u12\"}", "{\"x\":[1,}", "{\"x\":nope}"}) {
            assertThrows(IllegalArgumentException.class, () -> new ContextPair().parseFromJson(json), json);
        }
        assertThrows(IllegalArgumentException.class, () -> new LedgerData().parseFromJson("{\"exists\":yes}"));
        assertThrows(IllegalArgumentException.class, () -> new ReadRequest().parseFromJson("{\"ledgerId\":\"1x\"}"));
        for (String text : new String[] {"key: \"a", "key \"a\"", "{ key: \"a\"", "key: \"\\q\"", "key: a b",
                "x: [1, 2", "x { y: 1", "x: \"\\9\"", "<key: \"a\"}"}) {
            assertThrows(IllegalArgumentException.class, () -> new ContextPair().parseFromTextFormat(text), text);
        }
        assertThrows(IllegalArgumentException.class, () -> new ReadRequest().parseFromTextFormat("ledgerId: 1.5"));
        assertThrows(IllegalArgumentException.class, () -> new LedgerData().parseFromTextFormat("exists: yes"));
        // A varint of eleven bytes.
        assertThrows(IllegalArgumentException.class, () -> new ReadRequest().parseFrom(
                new byte[] {8, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1}));
    }

    @Test
    void missingRequiredFieldIsRefusedByWriteToAndParseFrom() {
        final AddRequest noBody = new AddRequest().setLedgerId(1).setEntryId(2).setMasterKey(new byte[] {1});
        final ByteBuf out = Unpooled.buffer();
        assertThrows(IllegalStateException.class, () -> noBody.writeTo(out));
        assertEquals(0, out.writerIndex());
        final Request noHeader = new Request();
        noHeader.setAddRequest().copyFrom(noBody.setBody(new byte[0]));
        assertThrows(IllegalStateException.class, () -> noHeader.writeTo(out));

        final byte[] readRequestBytes = new ReadRequest().setLedgerId(1).setEntryId(2).toByteArray();
        assertThrows(IllegalStateException.class, () -> new ReadRequest().parseFrom(new byte[] {8, 1}));
        final Request nested = new Request();
        nested.setHeader().setVersion(ProtocolVersion.VERSION_ONE).setOperation(OperationType.READ_ENTRY).setTxnId(1);
        nested.setReadRequest().setLedgerId(1).setEntryId(2);
        final byte[] bytes = nested.toByteArray();
        assertArrayEquals(readRequestBytes, ByteBufUtil.getBytes(Unpooled.wrappedBuffer(bytes), bytes.length - 4, 4));
        bytes[bytes.length - 2] = 0x18;   // the entryId tag becomes field 3 with wire type 0
        assertThrows(IllegalStateException.class, () -> new Request().parseFrom(bytes));
    }
}
