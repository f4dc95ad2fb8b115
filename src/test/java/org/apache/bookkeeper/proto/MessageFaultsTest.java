/*
 * Checks faults once found in the generated message classes, each guarded by its own test: writing
 * a message twice must give the same bytes, clearers must reset nested messages and any size
 * computed earlier, materialize must work after some strings were already read, unknown enum names
 * in JSON or text leave the field unset, and dropped enum numbers add nothing to the size. The
 * shared request fixture comes from MessageJobsTest.addEntryRequest, and concat builds hand-made
 * wire input for the parsers.
 */
package org.apache.bookkeeper.proto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Faults once found in the message classes, one test each. */
class MessageFaultsTest {

    /**
     * Joins the arrays in order by wrapping them in one composite buffer and copying out its
     * readable bytes.
     */
    private static byte[] concat(byte[]... parts) {
        return ByteBufUtil.getBytes(Unpooled.wrappedBuffer(parts));
    }

    @Test
    void encodingTwiceGivesTheSameBytes() {
        final byte[] b = {1, 2, 3};
        final List<LightProtoCodec.LightProtoMessage> messages = Arrays.asList(
                new AddRequest().setLedgerId(1).setEntryId(2).setMasterKey(b).setBody(b),
                new WriteLacRequest().setLedgerId(1).setLac(2).setMasterKey(b).setBody(b),
                new ReadResponse().setStatus(StatusCode.EOK).setLedgerId(1).setEntryId(2).setBody(b),
                new ReadLacResponse().setStatus(StatusCode.EOK).setLedgerId(1).setLacBody(b).setLastEntryBody(b),
                new GetListOfEntriesOfLedgerResponse().setStatus(StatusCode.EOK).setLedgerId(1)
                        .setAvailabilityOfEntriesOfLedger(b));
        // Each message type here carries bytes fields, so a second writeTo shows whether the first
        // write used up or changed the stored bytes.
        for (LightProtoCodec.LightProtoMessage m : messages) {
            final ByteBuf first = Unpooled.buffer();
            final ByteBuf second = Unpooled.directBuffer();
            m.writeTo(first);
            m.writeTo(second);
            // Netty's ByteBuf.equals compares readable bytes, so a heap buffer can be compared
            // with a direct one; the class name labels a failure.
            assertEquals(first, second, m.getClass().getSimpleName());
            second.release();
        }
    }

    @Test
    void requestClearersClearTheNestedMessage() {
        final Request request = MessageJobsTest.addEntryRequest();
        // Setting the read and list requests on top of the header and add request gives all four
        // clearers something to drop.
        request.setReadRequest().setLedgerId(5);
        request.setGetListOfEntriesOfLedgerRequest().setLedgerId(5);
        request.clearHeader().clearAddRequest().clearReadRequest().clearGetListOfEntriesOfLedgerRequest();
        // setHeader and its peers return the nested message. It must come back empty, or the
        // clearer only dropped the presence flag and kept the old contents.
        assertFalse(request.setHeader().hasTxnId());
        assertFalse(request.setAddRequest().hasLedgerId());
        assertFalse(request.setReadRequest().hasLedgerId());
        assertFalse(request.setGetListOfEntriesOfLedgerRequest().hasLedgerId());
    }

    @Test
    void clearersDropTheCachedSize() {
        final ReadResponse response = new ReadResponse();
        response.parseFrom(new ReadResponse().setStatus(StatusCode.EOK).setLedgerId(1).setEntryId(2).setMaxLAC(3)
                .setBody(new byte[] {4}).toByteArray());
        // Parsing and then clearing two fields must give the bytes of a message that never had
        // them; a size left over from before the clear would change the output.
        response.clearMaxLAC().clearBody();
        final byte[] expected = new ReadResponse().setStatus(StatusCode.EOK).setLedgerId(1).setEntryId(2).toByteArray();
        assertArrayEquals(expected, response.toByteArray());

        final LedgerMetadataFormat metadata = new LedgerMetadataFormat().setQuorumSize(1).setEnsembleSize(1)
                .setLength(0).setState(LedgerMetadataFormat.State.OPEN);
        final byte[] withoutSegments = metadata.toByteArray();
        metadata.addSegment().setFirstEntryId(0).addEnsembleMember("b1");
        // Computes the size while one segment exists, so clearSegment has a computed size to
        // discard.
        metadata.getSerializedSize();
        assertArrayEquals(withoutSegments, metadata.clearSegment().toByteArray());

        final Request request = MessageJobsTest.addEntryRequest();
        // Same step for the request: the size counts both request contexts before
        // clearRequestContext runs.
        request.getSerializedSize();
        request.clearRequestContext();
        final Request reparsed = new Request();
        reparsed.parseFrom(request.toByteArray());
        assertEquals(0, reparsed.getRequestContextsCount());
    }

    @Test
    void materializeDetachesRepeatedStringsAlreadyRead() {
        final UnderreplicatedLedgerFormat ledger = new UnderreplicatedLedgerFormat();
        ledger.addReplica("r1");
        final LedgerMetadataFormat.Segment segment = new LedgerMetadataFormat.Segment().setFirstEntryId(0);
        segment.addEnsembleMember("b1");
        final BookieServiceInfoFormat info = new BookieServiceInfoFormat();
        final BookieServiceInfoFormat.Endpoint endpoint = info.addEndpoint().setId("i").setPort(1).setHost("h")
                .setProtocol("p");
        endpoint.addAuth("a");
        endpoint.addExtension("e");
        info.putProperties("k", "v");

        final UnderreplicatedLedgerFormat parsedLedger = new UnderreplicatedLedgerFormat();
        parsedLedger.parseFrom(ledger.toByteArray());
        // Reading the replica first means one string is already decoded when materialize runs. The
        // re-encoding must still match the original.
        parsedLedger.getReplicaAt(0);
        parsedLedger.materialize();
        assertArrayEquals(ledger.toByteArray(), parsedLedger.toByteArray());

        final LedgerMetadataFormat.Segment parsedSegment = new LedgerMetadataFormat.Segment();
        parsedSegment.parseFrom(segment.toByteArray());
        parsedSegment.getEnsembleMemberAt(0);
        parsedSegment.materialize();
        assertArrayEquals(segment.toByteArray(), parsedSegment.toByteArray());

        final BookieServiceInfoFormat parsedInfo = new BookieServiceInfoFormat();
        parsedInfo.parseFrom(info.toByteArray());
        // The comparison runs before materialize, so this case checks materialize after values
        // were already compared, including the properties map.
        assertEquals(info, parsedInfo);
        parsedInfo.materialize();
        assertArrayEquals(info.toByteArray(), parsedInfo.toByteArray());
    }

    @Test
    void unknownEnumNameLeavesTheFieldUnset() {
        final AddRequest add = new AddRequest();
        // The ledger id is given as a quoted string, so a 64-bit value is read from a JSON string.
        // It must still be parsed after the flag is skipped.
        add.parseFromJson("{\"flag\":\"NO_SUCH_FLAG\",\"ledgerId\":\"1\"}");
        assertFalse(add.hasFlag());
        assertEquals(1, add.getLedgerId());
        final BKPacketHeader header = new BKPacketHeader();
        // Both enum names are unknown. Only txnId, which follows them, may be set.
        header.parseFromTextFormat("version: VERSION_NINE operation: NO_SUCH_OPERATION txnId: 3");
        assertFalse(header.hasVersion());
        assertFalse(header.hasOperation());
        assertEquals(3, header.getTxnId());
        final LedgerMetadataFormat metadata = new LedgerMetadataFormat();
        metadata.parseFromTextFormat("state: HALF_OPEN digestType: ROT13 quorumSize: 2");
        assertFalse(metadata.hasState());
        assertFalse(metadata.hasDigestType());
        final Response response = new Response();
        response.parseFromJson("{\"status\":\"EWHATEVER\"}");
        assertFalse(response.hasStatus());
    }

    @Test
    void droppedEnumNumberIsNotCountedInTheSize() {
        // Reference bytes that the input with an extra unknown flag must re-encode to.
        final byte[] add = new AddRequest().setLedgerId(1).setEntryId(2).setMasterKey(new byte[] {3})
                .setBody(new byte[] {4}).toByteArray();
        final AddRequest parsedAdd = new AddRequest();
        // The tag bytes 0xa0 0x06 make the varint 800, which is field 100 with wire type 0, and 7
        // is its value. Placed before the valid fields, the dropped value must add nothing to the
        // re-encoded size.
        parsedAdd.parseFrom(concat(new byte[] {(byte) 0xa0, 0x06, 7}, add));
        assertArrayEquals(add, parsedAdd.toByteArray());

        final byte[] read = new ReadRequest().setLedgerId(1).setEntryId(2).toByteArray();
        final ReadRequest parsedRead = new ReadRequest();
        // The same unknown field placed after the valid fields must be dropped just the same.
        parsedRead.parseFrom(concat(read, new byte[] {(byte) 0xa0, 0x06, 9}));
        assertArrayEquals(read, parsedRead.toByteArray());

        // A valid status followed by an unknown one keeps the valid one.
        final byte[] list = new GetListOfEntriesOfLedgerResponse().setStatus(StatusCode.EOK).setLedgerId(1).toByteArray();
        final GetListOfEntriesOfLedgerResponse parsedList = new GetListOfEntriesOfLedgerResponse();
        // Byte 0x08 is field 1 as a varint, and 0x63 is its value 99.
        parsedList.parseFrom(concat(list, new byte[] {0x08, 0x63}));
        assertArrayEquals(list, parsedList.toByteArray());
    }
}
