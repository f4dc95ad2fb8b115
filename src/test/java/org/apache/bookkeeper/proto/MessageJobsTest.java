/*
 * Covers each job the message classes offer: binary writing and parsing on heap and direct
 * buffers, enum number lookup, round trips of responses and stored records, JSON and text format
 * output and parsing, lazily read strings, materialize, copyFrom merging, and clear before reuse.
 * addEntryRequest builds the shared fixture, a full add-entry request, used here and by
 * MessageFaultsTest. Each test builds its own messages, and buffers are released only after the
 * last read of a message parsed from them.
 */
package org.apache.bookkeeper.proto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.Arrays;

import org.apache.bookkeeper.bookie.storage.ldb.LedgerData;
import org.junit.jupiter.api.Test;

/** One test for each job the message classes offer their callers. */
class MessageJobsTest {

    /**
     * The txnId 2^40 needs a six-byte varint, and the two request contexts exercise a repeated
     * message field. Every call returns a new request, so callers may change it.
     */
    static Request addEntryRequest() {
        final Request request = new Request();
        request.setHeader().setVersion(ProtocolVersion.VERSION_THREE).setOperation(OperationType.ADD_ENTRY)
                .setTxnId(1L << 40).setPriority(2);
        request.setAddRequest().setLedgerId(7).setEntryId(3).setMasterKey(new byte[] {1, 2})
                .setBody("entry".getBytes(UTF_8)).setFlag(AddRequest.Flag.RECOVERY_ADD);
        request.addRequestContext().setKey("trace").setValue("abc");
        request.addRequestContext().setKey("user").setValue("bob");
        return request;
    }

    @Test
    void requestOnTheWire() {
        final Request request = addEntryRequest();
        // Both buffers start with capacity 1, so writeTo has to grow them.
        final ByteBuf heap = Unpooled.buffer(1);
        final ByteBuf direct = Unpooled.directBuffer(1);
        // writeTo returns the count of bytes written, which must equal getSerializedSize.
        assertEquals(request.getSerializedSize(), request.writeTo(heap));
        request.writeTo(direct);
        final byte[] bytes = request.toByteArray();
        assertArrayEquals(bytes, ByteBufUtil.getBytes(heap));
        assertArrayEquals(bytes, ByteBufUtil.getBytes(direct));
        // The header as protobuf writes it: field 1 = 3, field 2 = 2, field 3 = 2^40, field 4 = 2.
        assertEquals("0a0d0803100218" + "808080808020" + "2002", ByteBufUtil.hexDump(bytes, 0, 15));

        final Request parsed = new Request();
        // Parses exactly the readable bytes of the direct buffer that writeTo just filled.
        parsed.parseFrom(direct, direct.readableBytes());
        assertEquals(request, parsed);
        assertEquals(request.hashCode(), parsed.hashCode());
        assertEquals(OperationType.ADD_ENTRY, parsed.getHeader().getOperation());
        assertEquals(1L << 40, parsed.getHeader().getTxnId());
        assertEquals(AddRequest.Flag.RECOVERY_ADD, parsed.getAddRequest().getFlag());
        assertArrayEquals("entry".getBytes(UTF_8), parsed.getAddRequest().getBody());
        assertEquals("bob", parsed.getRequestContextAt(1).getValue());
        assertFalse(parsed.hasReadRequest());
        // Released only after the last read from parsed. Its strings are read from the input when
        // asked for, as parsedBufferLifeCycleAndValues shows.
        direct.release();

        // A bytes field set from a buffer holds its readable bytes, wherever its readerIndex stands.
        final Request fromBuffer = addEntryRequest();
        // skipBytes(2) moves readerIndex past "..", so the body becomes "entry" and the request
        // must equal the fixture.
        fromBuffer.getAddRequest().setBody(Unpooled.wrappedBuffer("..entry".getBytes(UTF_8)).skipBytes(2));
        assertEquals(request, fromBuffer);
        assertEquals(request.toJson(), fromBuffer.toJson());
        // The payload buffer starts at index 1, so it holds {4} and must encode like the array
        // {4}.
        assertArrayEquals(new AuthMessage().setAuthPluginName("p").setPayload(new byte[] {4}).toByteArray(),
                new AuthMessage().setAuthPluginName("p").setPayload(Unpooled.wrappedBuffer(new byte[] {0, 4}).skipBytes(1))
                        .toByteArray());
    }

    @Test
    void enumWireNumbersMapBothWaysAndUnknownOnesAreNull() {
        for (OperationType t : OperationType.values()) {
            // Each constant's wire number must map back to the same constant.
            assertSame(t, OperationType.valueOf(t.getValue()));
        }
        for (StatusCode s : StatusCode.values()) {
            assertSame(s, StatusCode.valueOf(s.getValue()));
        }
        for (ProtocolVersion v : ProtocolVersion.values()) {
            assertSame(v, ProtocolVersion.valueOf(v.getValue()));
        }
        for (ReadRequest.Flag f : ReadRequest.Flag.values()) {
            assertSame(f, ReadRequest.Flag.valueOf(f.getValue()));
        }
        // These numbers have no constant, so the lookups return null.
        assertNull(OperationType.valueOf(13));
        assertNull(StatusCode.valueOf(1));
        assertNull(LedgerMetadataFormat.DigestType.valueOf(0));

        // An unknown flag number on the wire is dropped: field 100 = 7, then a valid read request.
        final byte[] valid = new ReadRequest().setLedgerId(1).setEntryId(2).toByteArray();
        final byte[] withUnknownFlag = ByteBufUtil.getBytes(Unpooled.wrappedBuffer(new byte[] {(byte) 0xa0, 0x06, 7}, valid));
        final ReadRequest parsed = new ReadRequest();
        parsed.parseFrom(withUnknownFlag);
        // The unknown flag is dropped, yet the valid fields after it still parse.
        assertFalse(parsed.hasFlag());
        assertEquals(2, parsed.getEntryId());
    }

    @Test
    void responseOnTheWire() {
        // The outer status is EFENCED while the nested read response has EOK, so the test checks
        // that the two stay apart. The negative entry id checks that a signed value survives the
        // round trip.
        final Response response = new Response().setStatus(StatusCode.EFENCED);
        response.setHeader().setVersion(ProtocolVersion.VERSION_THREE).setOperation(OperationType.READ_ENTRY).setTxnId(9);
        response.setReadResponse().setStatus(StatusCode.EOK).setLedgerId(7).setEntryId(-1)
                .setBody(new byte[] {5, 6}).setMaxLAC(4);
        final ByteBuf direct = Unpooled.directBuffer();
        response.writeTo(direct);

        final Response parsed = new Response();
        parsed.parseFrom(direct, direct.readableBytes());
        assertEquals(response, parsed);
        assertEquals(StatusCode.EFENCED, parsed.getStatus());
        assertEquals(-1, parsed.getReadResponse().getEntryId());
        assertArrayEquals(new byte[] {5, 6}, parsed.getReadResponse().getBody());
        assertFalse(parsed.hasAddResponse());
        // Re-encoding the parsed response must give the original bytes, not just an equal message.
        assertArrayEquals(response.toByteArray(), parsed.toByteArray());
        direct.release();
    }

    @Test
    void storedRecordsOnTheWire() {
        final LedgerMetadataFormat metadata = new LedgerMetadataFormat().setQuorumSize(2).setEnsembleSize(3)
                .setLength(1024).setLastEntryId(99).setState(LedgerMetadataFormat.State.CLOSED)
                .setDigestType(LedgerMetadataFormat.DigestType.HMAC).setPassword(new byte[] {0, 1});
        // Adds three members to the first segment in one call and a single member to the second.
        metadata.addSegment().setFirstEntryId(0).addAllEnsembleMembers(Arrays.asList("b1:3181", "b2:3181", "b3:3181"));
        metadata.addSegment().setFirstEntryId(50).addEnsembleMember("b4:3181");
        metadata.addCustomMetadata().setKey("application").setValue("log".getBytes(UTF_8));
        final LedgerMetadataFormat parsedMetadata = new LedgerMetadataFormat();
        parsedMetadata.parseFrom(metadata.toByteArray());
        assertEquals(metadata, parsedMetadata);
        assertEquals("b4:3181", parsedMetadata.getSegmentAt(1).getEnsembleMemberAt(0));
        assertEquals("application", parsedMetadata.getCustomMetadataAt(0).getKey());
        assertEquals(LedgerMetadataFormat.State.CLOSED, parsedMetadata.getState());
        // A password set from a buffer is its readable bytes, wherever its readerIndex stands.
        final LedgerMetadataFormat fromBuffer = new LedgerMetadataFormat();
        fromBuffer.copyFrom(metadata);
        // copyFrom fills every field, then the password is replaced from a buffer past its first
        // byte, giving {0, 1}, the same as the original.
        fromBuffer.setPassword(Unpooled.wrappedBuffer(new byte[] {7, 0, 1}).skipBytes(1));
        assertEquals(metadata, fromBuffer);
        assertEquals(metadata.toTextFormat(), fromBuffer.toTextFormat());

        final BookieServiceInfoFormat info = new BookieServiceInfoFormat();
        final BookieServiceInfoFormat.Endpoint endpoint = info.addEndpoint().setId("bookie").setPort(3181)
                .setHost("127.0.0.1").setProtocol("bookie-rpc");
        endpoint.addAuth("tls");
        endpoint.addExtension("ext");
        // Two map entries. Lookup by key after parsing must find the second.
        info.putProperties("rack", "r1");
        info.putProperties("zone", "z2");
        final BookieServiceInfoFormat parsedInfo = new BookieServiceInfoFormat();
        parsedInfo.parseFrom(info.toByteArray());
        assertEquals(info, parsedInfo);
        assertEquals("z2", parsedInfo.getProperties("zone"));
        assertEquals("tls", parsedInfo.getEndpointAt(0).getAuthAt(0));
        assertEquals(3181, parsedInfo.getEndpointAt(0).getPort());

        final LedgerData data = new LedgerData().setExists(true).setFenced(false).setMasterKey(new byte[] {9})
                .setExplicitLac(new byte[] {1, 2, 3});
        final LedgerData parsedData = new LedgerData();
        parsedData.parseFrom(data.toByteArray());
        assertEquals(data, parsedData);
        assertArrayEquals(new byte[] {1, 2, 3}, parsedData.getExplicitLac());
        assertFalse(parsedData.hasLimbo());
        // The master key buffer skips 8, leaving {9}, so the bytes must match the array-built
        // record.
        assertArrayEquals(data.toByteArray(), new LedgerData().setExists(true).setFenced(false)
                .setMasterKey(Unpooled.wrappedBuffer(new byte[] {8, 9}).skipBytes(1)).setExplicitLac(new byte[] {1, 2, 3})
                .toByteArray());
    }

    @Test
    void json() {
        final Request request = addEntryRequest();
        final String json = request.toJson();
        // The expected JSON uses camel-case field names and enum names as strings. The 64-bit
        // fields (txnId, ledgerId, entryId) are quoted strings, while the 32-bit priority is a
        // bare number. Bytes are base64: "AQI=" is {1, 2} and "ZW50cnk=" is "entry".
        assertEquals("{\"header\":{\"version\":\"VERSION_THREE\",\"operation\":\"ADD_ENTRY\",\"txnId\":\"1099511627776\","
                + "\"priority\":2},\"addRequest\":{\"flag\":\"RECOVERY_ADD\",\"ledgerId\":\"7\",\"entryId\":\"3\","
                + "\"masterKey\":\"AQI=\",\"body\":\"ZW50cnk=\"},\"requestContext\":[{\"key\":\"trace\",\"value\":\"abc\"},"
                + "{\"key\":\"user\",\"value\":\"bob\"}]}", json);
        final Request fromString = new Request();
        fromString.parseFromJson(json);
        assertEquals(request, fromString);
        final Request fromBuffer = new Request();
        // Leading whitespace and spaces or tabs before each comma must not change the parsed
        // request.
        fromBuffer.parseFromJson(Unpooled.copiedBuffer(" \n" + json.replace(",", " ,\t"), UTF_8));
        assertEquals(request, fromBuffer);

        final LedgerMetadataFormat metadata = new LedgerMetadataFormat();
        // The unknown field holds nested arrays, objects, null and an exponent number, all of
        // which must be skipped. firstEntryId comes as a quoted string, and "AP8=" is base64 for
        // {0, 0xff}.
        metadata.parseFromJson(("{\"quorumSize\":2,\"unknown\":{\"a\":[1,{\"b\":null},\"c\"],\"d\":-1.5e3},"
                + "\"segment\":[{\"ensembleMember\":[\"b1\",\"b2\"],\"firstEntryId\":\"5\"}],\"password\":\"AP8=\"}")
                .getBytes(UTF_8));
        assertEquals(2, metadata.getQuorumSize());
        assertEquals(Arrays.asList("b1", "b2"), metadata.getSegmentAt(0).getEnsembleMembersList());
        assertEquals(5, metadata.getSegmentAt(0).getFirstEntryId());
        assertArrayEquals(new byte[] {0, (byte) 0xff}, metadata.getPassword());
    }

    @Test
    void textFormat() {
        final Request request = addEntryRequest();
        final String text = request.toTextFormat();
        // Nested messages print in braces with two-space indents, repeated messages as repeated
        // blocks, and bytes as octal escapes, so {1, 2} prints as \001\002.
        assertEquals("header {\n  version: VERSION_THREE\n  operation: ADD_ENTRY\n  txnId: 1099511627776\n  priority: 2\n}\n"
                + "addRequest {\n  flag: RECOVERY_ADD\n  ledgerId: 7\n  entryId: 3\n  masterKey: \"\\001\\002\"\n"
                + "  body: \"entry\"\n}\nrequestContext {\n  key: \"trace\"\n  value: \"abc\"\n}\n"
                + "requestContext {\n  key: \"user\"\n  value: \"bob\"\n}\n", text);
        final Request bare = new Request();
        bare.parseFromTextFormat(text);
        assertEquals(request, bare);
        final Request braced = new Request();
        // The same text wrapped in one outer pair of braces must parse the same.
        braced.parseFromTextFormat(Unpooled.copiedBuffer("{" + text + "}", UTF_8));
        assertEquals(request, braced);

        final Request compact = new Request();
        // The compact input uses angle brackets as delimiters, a # comment, and ; or , between
        // fields. It also has unknown fields with list and message values, a "}" inside a string
        // that must not close the block, and single-quoted bytes with hex and octal escapes.
        compact.parseFromTextFormat(("< # a comment\n header: < version: VERSION_THREE; operation: ADD_ENTRY, txnId: 1099511627776 "
                + "priority: 2 > unknown: [1, \"x\", { a: 1 }] other { b: \"}\" } addRequest { flag: RECOVERY_ADD "
                + "ledgerId: 7 entryId: 3 masterKey: '\\x01\\2' body: \"entry\" } requestContext { key: \"trace\" value: \"abc\" }"
                + "requestContext { key: \"user\" value: \"bob\" } >").getBytes(UTF_8));
        assertEquals(request, compact);
    }

    @Test
    void parsedBufferLifeCycleAndValues() {
        final CookieFormat cookie = new CookieFormat().setBookieHost("host:3181").setJournalDir("/j").setLedgerDirs("/l");
        final byte[] wire = cookie.toByteArray();

        // Strings are read from the input when asked for, not when parsed.
        final byte[] changed = wire.clone();
        final CookieFormat parsed = new CookieFormat();
        parsed.parseFrom(changed);
        // Byte 0 is the tag and byte 1 the length, so index 2 is the host's first character.
        // Changing it after parsing shows in the getter because strings are read on demand.
        changed[2] = 'H';
        assertEquals("Host:3181", parsed.getBookieHost());

        final byte[] released = wire.clone();
        final CookieFormat detached = new CookieFormat();
        detached.parseFrom(released);
        // materialize copies the values out of the input, so zeroing the array afterwards changes
        // nothing.
        detached.materialize();
        Arrays.fill(released, (byte) 0);
        assertEquals(cookie, detached);
        assertArrayEquals(wire, detached.toByteArray());

        final CookieFormat merged = new CookieFormat().setInstanceId("id").setJournalDir("/old");
        // copyFrom overwrites the fields set in the source (journalDir becomes "/j") and keeps
        // instanceId, which the source lacks.
        merged.copyFrom(cookie);
        assertEquals("id", merged.getInstanceId());
        assertEquals("/j", merged.getJournalDir());
        assertNotEquals(cookie, merged);
        // With the extra field cleared, the merged cookie must equal the source, with the same
        // hash code.
        merged.clearInstanceId();
        assertEquals(cookie, merged);
        assertEquals(cookie.hashCode(), merged.hashCode());

        final Request reused = addEntryRequest();
        // clear drops nested messages and repeated fields, so the object can be reused for the
        // parse below.
        reused.clear();
        assertFalse(reused.hasHeader());
        assertEquals(0, reused.getRequestContextsCount());
        reused.parseFrom(addEntryRequest().toByteArray());
        assertEquals(addEntryRequest(), reused);
        // Changing a nested field after parsing must change equality.
        reused.getAddRequest().setEntryId(4);
        assertNotEquals(addEntryRequest(), reused);
    }
}
