/*
 * Holds one request message made of a required header, up to nine optional nested request bodies
 * and a repeated list of context pairs, and converts it to and from the length-delimited binary
 * wire form, JSON and a text format. Presence of each singular field is kept as one bit in
 * _bitField0, so setX marks a field present and returns a reusable nested instance, and clearX
 * unmarks it. Every mutator resets _cachedSize to -1, and getSerializedSize recomputes and caches
 * the byte length. writeTo relies on that length to reserve space and to place the final writer
 * index. The binary, JSON and text parsers all call clear first and then refill through the same
 * setX and addRequestContext calls, so nested objects and the context array are reused from one
 * parse to the next.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field numbers 1 and 100 to 108 hold singular nested messages and field 200 holds the repeated
 * context list. The binary, JSON and text writers all emit them in that ascending order, with the
 * header first.
 */
public final class Request implements LightProtoCodec.LightProtoMessage {
    // required field header
    private BKPacketHeader header;
    private static final int _HEADER_FIELD_NUMBER = 1;
    /**
     * Wire tag is the field number shifted left three bits, ORed with wire type 2
     * (length-delimited): 1<<3|2 = 10. That value fits in one varint byte, which is why writeTo
     * can emit it with writeRawByte.
     */
    private static final int _HEADER_TAG = 10;
    /**
     * Computed once when the class loads; for tag 10 this is one byte.
     */
    private static final int _HEADER_TAG_SIZE = LightProtoCodec.computeVarIntSize(_HEADER_TAG);
    /**
     * Bit 0 of _bitField0 records whether the header is present. Each optional field below takes
     * the next bit, up to 0x200 for the tenth singular field.
     */
    private static final int _HEADER_MASK = 0x1;

    public boolean hasHeader() {
        return (_bitField0 & _HEADER_MASK) != 0;
    }

    public BKPacketHeader getHeader() {
        // Unlike the optional getters, this one refuses to hand out an unset header instead of
        // lazily creating one.
        if (!hasHeader()) {
            throw new IllegalStateException("Field 'header' is not set");
        }

        return header;
    }

    public BKPacketHeader setHeader() {
        // The instance is created once and kept, so later setHeader calls, including those made by
        // the parsers, fill the same object.
        if (header == null) {
            header = new BKPacketHeader();
        }
        _bitField0 |= _HEADER_MASK;
        // Resetting the cached size is needed because the caller is about to change the nested
        // content, which changes this message's length.
        _cachedSize = -1;

        return header;
    }

    public Request clearHeader() {
        // Only a present header is cleared. The object itself is kept so a later setHeader can
        // reuse it.
        if (hasHeader()) {
            header.clear();
        }
        _bitField0 = (_bitField0 & ~_HEADER_MASK);
        _cachedSize = -1;
        return this;
    }

    // optional field readRequest
    private ReadRequest readRequest;
    private static final int _READ_REQUEST_FIELD_NUMBER = 100;
    /**
     * 100<<3|2 = 802. That is above 127, so its varint takes two bytes; the same holds for every
     * tag from 810 to 866 below.
     */
    private static final int _READ_REQUEST_TAG = 802;
    private static final int _READ_REQUEST_TAG_SIZE = LightProtoCodec.computeVarIntSize(_READ_REQUEST_TAG);
    private static final int _READ_REQUEST_MASK = 0x2;

    public boolean hasReadRequest() {
        return (_bitField0 & _READ_REQUEST_MASK) != 0;
    }

    public ReadRequest getReadRequest() {
        // Lazily creates the nested message but leaves _READ_REQUEST_MASK unset. The returned
        // object is therefore not written, compared or hashed unless setReadRequest is also
        // called.
        if (readRequest == null) {
            readRequest = new ReadRequest();
        }
        return readRequest;
    }

    public ReadRequest setReadRequest() {
        if (readRequest == null) {
            readRequest = new ReadRequest();
        }
        // Setting this bit is what makes writeTo, getSerializedSize, the JSON and text writers,
        // equals and hashCode include the field.
        _bitField0 |= _READ_REQUEST_MASK;
        _cachedSize = -1;

        return readRequest;
    }

    public Request clearReadRequest() {
        // The nested message is cleared only when present and stays allocated for reuse; the bit
        // is dropped either way.
        if (hasReadRequest()) {
            readRequest.clear();
        }
        _bitField0 = (_bitField0 & ~_READ_REQUEST_MASK);
        _cachedSize = -1;
        return this;
    }

    // optional field addRequest
    private AddRequest addRequest;
    private static final int _ADD_REQUEST_FIELD_NUMBER = 101;
    /**
     * 101<<3|2 = 810, a two-byte varint.
     */
    private static final int _ADD_REQUEST_TAG = 810;
    private static final int _ADD_REQUEST_TAG_SIZE = LightProtoCodec.computeVarIntSize(_ADD_REQUEST_TAG);
    /**
     * Bit 0x4 tracks presence; getAddRequest alone does not set it.
     */
    private static final int _ADD_REQUEST_MASK = 0x4;

    public boolean hasAddRequest() {
        return (_bitField0 & _ADD_REQUEST_MASK) != 0;
    }

    public AddRequest getAddRequest() {
        if (addRequest == null) {
            addRequest = new AddRequest();
        }
        return addRequest;
    }

    public AddRequest setAddRequest() {
        if (addRequest == null) {
            addRequest = new AddRequest();
        }
        _bitField0 |= _ADD_REQUEST_MASK;
        _cachedSize = -1;

        return addRequest;
    }

    public Request clearAddRequest() {
        if (hasAddRequest()) {
            addRequest.clear();
        }
        _bitField0 = (_bitField0 & ~_ADD_REQUEST_MASK);
        _cachedSize = -1;
        return this;
    }

    // optional field authRequest
    private AuthMessage authRequest;
    private static final int _AUTH_REQUEST_FIELD_NUMBER = 102;
    /**
     * 102<<3|2 = 818.
     */
    private static final int _AUTH_REQUEST_TAG = 818;
    private static final int _AUTH_REQUEST_TAG_SIZE = LightProtoCodec.computeVarIntSize(_AUTH_REQUEST_TAG);
    private static final int _AUTH_REQUEST_MASK = 0x8;

    public boolean hasAuthRequest() {
        return (_bitField0 & _AUTH_REQUEST_MASK) != 0;
    }

    public AuthMessage getAuthRequest() {
        if (authRequest == null) {
            authRequest = new AuthMessage();
        }
        return authRequest;
    }

    public AuthMessage setAuthRequest() {
        if (authRequest == null) {
            authRequest = new AuthMessage();
        }
        _bitField0 |= _AUTH_REQUEST_MASK;
        _cachedSize = -1;

        return authRequest;
    }

    public Request clearAuthRequest() {
        if (hasAuthRequest()) {
            authRequest.clear();
        }
        _bitField0 = (_bitField0 & ~_AUTH_REQUEST_MASK);
        _cachedSize = -1;
        return this;
    }

    // optional field writeLacRequest
    private WriteLacRequest writeLacRequest;
    private static final int _WRITE_LAC_REQUEST_FIELD_NUMBER = 103;
    /**
     * 103<<3|2 = 826.
     */
    private static final int _WRITE_LAC_REQUEST_TAG = 826;
    private static final int _WRITE_LAC_REQUEST_TAG_SIZE = LightProtoCodec.computeVarIntSize(_WRITE_LAC_REQUEST_TAG);
    private static final int _WRITE_LAC_REQUEST_MASK = 0x10;

    public boolean hasWriteLacRequest() {
        return (_bitField0 & _WRITE_LAC_REQUEST_MASK) != 0;
    }

    public WriteLacRequest getWriteLacRequest() {
        if (writeLacRequest == null) {
            writeLacRequest = new WriteLacRequest();
        }
        return writeLacRequest;
    }

    public WriteLacRequest setWriteLacRequest() {
        if (writeLacRequest == null) {
            writeLacRequest = new WriteLacRequest();
        }
        _bitField0 |= _WRITE_LAC_REQUEST_MASK;
        _cachedSize = -1;

        return writeLacRequest;
    }

    public Request clearWriteLacRequest() {
        if (hasWriteLacRequest()) {
            writeLacRequest.clear();
        }
        _bitField0 = (_bitField0 & ~_WRITE_LAC_REQUEST_MASK);
        _cachedSize = -1;
        return this;
    }

    // optional field readLacRequest
    private ReadLacRequest readLacRequest;
    private static final int _READ_LAC_REQUEST_FIELD_NUMBER = 104;
    /**
     * 104<<3|2 = 834.
     */
    private static final int _READ_LAC_REQUEST_TAG = 834;
    private static final int _READ_LAC_REQUEST_TAG_SIZE = LightProtoCodec.computeVarIntSize(_READ_LAC_REQUEST_TAG);
    private static final int _READ_LAC_REQUEST_MASK = 0x20;

    public boolean hasReadLacRequest() {
        return (_bitField0 & _READ_LAC_REQUEST_MASK) != 0;
    }

    public ReadLacRequest getReadLacRequest() {
        if (readLacRequest == null) {
            readLacRequest = new ReadLacRequest();
        }
        return readLacRequest;
    }

    public ReadLacRequest setReadLacRequest() {
        if (readLacRequest == null) {
            readLacRequest = new ReadLacRequest();
        }
        _bitField0 |= _READ_LAC_REQUEST_MASK;
        _cachedSize = -1;

        return readLacRequest;
    }

    public Request clearReadLacRequest() {
        if (hasReadLacRequest()) {
            readLacRequest.clear();
        }
        _bitField0 = (_bitField0 & ~_READ_LAC_REQUEST_MASK);
        _cachedSize = -1;
        return this;
    }

    // optional field getBookieInfoRequest
    private GetBookieInfoRequest getBookieInfoRequest;
    private static final int _GET_BOOKIE_INFO_REQUEST_FIELD_NUMBER = 105;
    /**
     * 105<<3|2 = 842.
     */
    private static final int _GET_BOOKIE_INFO_REQUEST_TAG = 842;
    private static final int _GET_BOOKIE_INFO_REQUEST_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_GET_BOOKIE_INFO_REQUEST_TAG);
    private static final int _GET_BOOKIE_INFO_REQUEST_MASK = 0x40;

    public boolean hasGetBookieInfoRequest() {
        return (_bitField0 & _GET_BOOKIE_INFO_REQUEST_MASK) != 0;
    }

    public GetBookieInfoRequest getGetBookieInfoRequest() {
        if (getBookieInfoRequest == null) {
            getBookieInfoRequest = new GetBookieInfoRequest();
        }
        return getBookieInfoRequest;
    }

    public GetBookieInfoRequest setGetBookieInfoRequest() {
        if (getBookieInfoRequest == null) {
            getBookieInfoRequest = new GetBookieInfoRequest();
        }
        _bitField0 |= _GET_BOOKIE_INFO_REQUEST_MASK;
        _cachedSize = -1;

        return getBookieInfoRequest;
    }

    public Request clearGetBookieInfoRequest() {
        if (hasGetBookieInfoRequest()) {
            getBookieInfoRequest.clear();
        }
        _bitField0 = (_bitField0 & ~_GET_BOOKIE_INFO_REQUEST_MASK);
        _cachedSize = -1;
        return this;
    }

    // optional field startTLSRequest
    private StartTLSRequest startTLSRequest;
    private static final int _START_TLS_REQUEST_FIELD_NUMBER = 106;
    /**
     * 106<<3|2 = 850.
     */
    private static final int _START_TLS_REQUEST_TAG = 850;
    private static final int _START_TLS_REQUEST_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_START_TLS_REQUEST_TAG);
    private static final int _START_TLS_REQUEST_MASK = 0x80;

    public boolean hasStartTLSRequest() {
        return (_bitField0 & _START_TLS_REQUEST_MASK) != 0;
    }

    public StartTLSRequest getStartTLSRequest() {
        if (startTLSRequest == null) {
            startTLSRequest = new StartTLSRequest();
        }
        return startTLSRequest;
    }

    public StartTLSRequest setStartTLSRequest() {
        if (startTLSRequest == null) {
            startTLSRequest = new StartTLSRequest();
        }
        _bitField0 |= _START_TLS_REQUEST_MASK;
        _cachedSize = -1;

        return startTLSRequest;
    }

    public Request clearStartTLSRequest() {
        if (hasStartTLSRequest()) {
            startTLSRequest.clear();
        }
        _bitField0 = (_bitField0 & ~_START_TLS_REQUEST_MASK);
        _cachedSize = -1;
        return this;
    }

    // optional field forceLedgerRequest
    private ForceLedgerRequest forceLedgerRequest;
    private static final int _FORCE_LEDGER_REQUEST_FIELD_NUMBER = 107;
    /**
     * 107<<3|2 = 858.
     */
    private static final int _FORCE_LEDGER_REQUEST_TAG = 858;
    private static final int _FORCE_LEDGER_REQUEST_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_FORCE_LEDGER_REQUEST_TAG);
    private static final int _FORCE_LEDGER_REQUEST_MASK = 0x100;

    public boolean hasForceLedgerRequest() {
        return (_bitField0 & _FORCE_LEDGER_REQUEST_MASK) != 0;
    }

    public ForceLedgerRequest getForceLedgerRequest() {
        if (forceLedgerRequest == null) {
            forceLedgerRequest = new ForceLedgerRequest();
        }
        return forceLedgerRequest;
    }

    public ForceLedgerRequest setForceLedgerRequest() {
        if (forceLedgerRequest == null) {
            forceLedgerRequest = new ForceLedgerRequest();
        }
        _bitField0 |= _FORCE_LEDGER_REQUEST_MASK;
        _cachedSize = -1;

        return forceLedgerRequest;
    }

    public Request clearForceLedgerRequest() {
        if (hasForceLedgerRequest()) {
            forceLedgerRequest.clear();
        }
        _bitField0 = (_bitField0 & ~_FORCE_LEDGER_REQUEST_MASK);
        _cachedSize = -1;
        return this;
    }

    // optional field getListOfEntriesOfLedgerRequest
    private GetListOfEntriesOfLedgerRequest getListOfEntriesOfLedgerRequest;
    private static final int _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_FIELD_NUMBER = 108;
    /**
     * 108<<3|2 = 866, the last singular field; its mask 0x200 is the tenth bit.
     */
    private static final int _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_TAG = 866;
    private static final int _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_TAG);
    private static final int _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_MASK = 0x200;

    public boolean hasGetListOfEntriesOfLedgerRequest() {
        return (_bitField0 & _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_MASK) != 0;
    }

    public GetListOfEntriesOfLedgerRequest getGetListOfEntriesOfLedgerRequest() {
        if (getListOfEntriesOfLedgerRequest == null) {
            getListOfEntriesOfLedgerRequest = new GetListOfEntriesOfLedgerRequest();
        }
        return getListOfEntriesOfLedgerRequest;
    }

    public GetListOfEntriesOfLedgerRequest setGetListOfEntriesOfLedgerRequest() {
        if (getListOfEntriesOfLedgerRequest == null) {
            getListOfEntriesOfLedgerRequest = new GetListOfEntriesOfLedgerRequest();
        }
        _bitField0 |= _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_MASK;
        _cachedSize = -1;

        return getListOfEntriesOfLedgerRequest;
    }

    public Request clearGetListOfEntriesOfLedgerRequest() {
        if (hasGetListOfEntriesOfLedgerRequest()) {
            getListOfEntriesOfLedgerRequest.clear();
        }
        _bitField0 = (_bitField0 & ~_GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_MASK);
        _cachedSize = -1;
        return this;
    }

    // repeated ContextPair requestContext
    private ContextPair[] requestContexts = null;
    /**
     * Logical length of the list; only this many leading array entries belong to the message.
     */
    private int _requestContextsCount = 0;
    private static final int _REQUEST_CONTEXT_FIELD_NUMBER = 200;
    /**
     * 200<<3|2 = 1602, which still fits in a two-byte varint because it is below 16384.
     */
    private static final int _REQUEST_CONTEXT_TAG = 1602;
    private static final int _REQUEST_CONTEXT_TAG_SIZE = LightProtoCodec.computeVarIntSize(_REQUEST_CONTEXT_TAG);

    public int getRequestContextsCount() {
        return _requestContextsCount;
    }

    public ContextPair
    getRequestContextAt(int idx) {
        // Bounds are checked against the logical count, not the array length, so retained spare
        // slots cannot be reached.
        if (idx < 0 || idx >= _requestContextsCount) {
            throw new IndexOutOfBoundsException("Index " + idx + " is out of the list size (" + _requestContextsCount
                                                        + ") for field 'requestContext'");
        }

        return requestContexts[idx];
    }

    public List<ContextPair> getRequestContextsList() {
        if (_requestContextsCount == 0) {
            return Collections.emptyList();
        }
        // Copies only the live range, so the list has exactly count elements. Adding to or
        // removing from that list does not change this message, but its elements are the same
        // ContextPair objects the message holds.
        return Arrays.asList(Arrays.copyOfRange(requestContexts, 0, _requestContextsCount));
    }

    public ContextPair addRequestContext() {
        // The first add allocates four slots.
        if (requestContexts == null) {
            requestContexts = new ContextPair[4];
        }
        if (requestContexts.length == _requestContextsCount) {
            // A full array doubles in size, for example 4 to 8 to 16, carrying over every existing
            // reference, including spare cleared objects.
            requestContexts = Arrays.copyOf(requestContexts, _requestContextsCount * 2);
        }
        // Reuses a ContextPair left in this slot by an earlier clear, and otherwise allocates a
        // new one.
        if (requestContexts[_requestContextsCount] == null) {
            requestContexts[_requestContextsCount] = new ContextPair();
        }
        _cachedSize = -1;

        // The post-increment returns the new element and only then grows the count, so the caller
        // fills the object in place.
        return requestContexts[_requestContextsCount++];
    }

    public Request addAllRequestContexts(Iterable<ContextPair> requestContexts) {
        // Appends one element per source item after any already present, each filled by
        // ContextPair.copyFrom. An empty iterable changes nothing.
        for (ContextPair _o : requestContexts) {
            addRequestContext().copyFrom(_o);
        }
        return this;
    }

    public Request clearRequestContext() {
        // Clears each live element but keeps both the array and the objects for reuse.
        for (int i = 0; i < _requestContextsCount; i++) {
            requestContexts[i].clear();
        }
        _requestContextsCount = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * Presence bits for the ten singular fields; the repeated field is tracked by its count
     * instead.
     */
    private int _bitField0;
    /**
     * Only the header is required, and checkRequiredFields tests against this mask.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _HEADER_MASK;

    /**
     * -1 means unknown. A non-negative value is the byte length last computed by getSerializedSize
     * or taken from parseFrom.
     */
    private int _cachedSize;
    /**
     * The buffer this message was last parsed from. It is held until clear or materialize drops
     * it.
     */
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        // Throws IllegalStateException before anything is written if the header is unset, leaving
        // the buffer unchanged.
        checkRequiredFields();
        final int _writeIdx = _b.writerIndex();
        // The full size is needed up front so ensureWritable can reserve all space at once. After
        // that, the raw address writes below need no bounds checks.
        final int _serializedSize = getSerializedSize();
        _b.ensureWritable(_serializedSize);

        // Raw writes go through an absolute address. Direct buffers expose a native memory address
        // with a null base object, while heap buffers use the backing array plus the array base
        // offset and arrayOffset.
        Object _base;
        long _baseOffset;
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        // The start address is the base plus the writer index at entry.
        long _addr = _baseOffset + _writeIdx;

        // Tag 10 is below 128, so a single raw byte is its full varint form.
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _HEADER_TAG);
        // The length prefix is the nested message's serialized size, which lets a reader bound the
        // nested parse.
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, header.getSerializedSize());
        // The writer index must be synced from the raw address before header.writeTo, because that
        // call writes through the ByteBuf API starting at the writer index.
        _b.writerIndex((int) (_addr - _baseOffset));
        header.writeTo(_b);
        // Update address pointer again after inlined call
        _addr = _baseOffset + _b.writerIndex();


        // Optional fields follow in field-number order, each only when its bit is set.
        if (hasReadRequest()) {
            // Tags from 802 upward need two bytes, so writeRawVarInt is used here and for every
            // later field.
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _READ_REQUEST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, readRequest.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            readRequest.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }

        if (hasAddRequest()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _ADD_REQUEST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, addRequest.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            addRequest.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }

        if (hasAuthRequest()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _AUTH_REQUEST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, authRequest.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            authRequest.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }

        if (hasWriteLacRequest()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _WRITE_LAC_REQUEST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, writeLacRequest.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            writeLacRequest.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }

        if (hasReadLacRequest()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _READ_LAC_REQUEST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, readLacRequest.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            readLacRequest.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }

        if (hasGetBookieInfoRequest()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _GET_BOOKIE_INFO_REQUEST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, getBookieInfoRequest.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            getBookieInfoRequest.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }

        if (hasStartTLSRequest()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _START_TLS_REQUEST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, startTLSRequest.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            startTLSRequest.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }

        if (hasForceLedgerRequest()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _FORCE_LEDGER_REQUEST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, forceLedgerRequest.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            forceLedgerRequest.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }

        if (hasGetListOfEntriesOfLedgerRequest()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, getListOfEntriesOfLedgerRequest.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            getListOfEntriesOfLedgerRequest.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }

        // Each context element becomes its own tag, length and payload record under tag 1602, in
        // list order.
        for (int i = 0; i < _requestContextsCount; i++) {
            ContextPair _item = requestContexts[i];
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _REQUEST_CONTEXT_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _item.getSerializedSize());
            _b.writerIndex((int) (_addr - _baseOffset));
            _item.writeTo(_b);
            // Update address pointer again after inlined call
            _addr = _baseOffset + _b.writerIndex();
        }
        // The writer index ends at the start plus the precomputed size, so the bytes written match
        // what getSerializedSize reported.
        _b.writerIndex(_writeIdx + _serializedSize);

        // Returns the number of bytes this call appended.
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        // A cached size is returned at once; each mutator resets it to -1 to force a recount.
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        // The header is counted without a presence test because it is required.
        _size += _HEADER_TAG_SIZE;
        int headerSize = header.getSerializedSize();
        // Each length-delimited field costs its tag bytes, the varint of the payload length and
        // the payload. For example, a 20-byte header adds 1 + 1 + 20 = 22.
        _size += LightProtoCodec.computeVarIntSize(headerSize) + headerSize;
        if (hasReadRequest()) {
            _size += _READ_REQUEST_TAG_SIZE;
            int readRequestSize = readRequest.getSerializedSize();
            // A 200-byte readRequest adds 2 + 2 + 200 = 204, since both tag 802 and the length 200
            // take two varint bytes.
            _size += LightProtoCodec.computeVarIntSize(readRequestSize) + readRequestSize;
        }

        if (hasAddRequest()) {
            _size += _ADD_REQUEST_TAG_SIZE;
            int addRequestSize = addRequest.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(addRequestSize) + addRequestSize;
        }

        if (hasAuthRequest()) {
            _size += _AUTH_REQUEST_TAG_SIZE;
            int authRequestSize = authRequest.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(authRequestSize) + authRequestSize;
        }

        if (hasWriteLacRequest()) {
            _size += _WRITE_LAC_REQUEST_TAG_SIZE;
            int writeLacRequestSize = writeLacRequest.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(writeLacRequestSize) + writeLacRequestSize;
        }

        if (hasReadLacRequest()) {
            _size += _READ_LAC_REQUEST_TAG_SIZE;
            int readLacRequestSize = readLacRequest.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(readLacRequestSize) + readLacRequestSize;
        }

        if (hasGetBookieInfoRequest()) {
            _size += _GET_BOOKIE_INFO_REQUEST_TAG_SIZE;
            int getBookieInfoRequestSize = getBookieInfoRequest.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(getBookieInfoRequestSize) + getBookieInfoRequestSize;
        }

        if (hasStartTLSRequest()) {
            _size += _START_TLS_REQUEST_TAG_SIZE;
            int startTLSRequestSize = startTLSRequest.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(startTLSRequestSize) + startTLSRequestSize;
        }

        if (hasForceLedgerRequest()) {
            _size += _FORCE_LEDGER_REQUEST_TAG_SIZE;
            int forceLedgerRequestSize = forceLedgerRequest.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(forceLedgerRequestSize) + forceLedgerRequestSize;
        }

        if (hasGetListOfEntriesOfLedgerRequest()) {
            _size += _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_TAG_SIZE;
            int getListOfEntriesOfLedgerRequestSize = getListOfEntriesOfLedgerRequest.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(getListOfEntriesOfLedgerRequestSize)
                             + getListOfEntriesOfLedgerRequestSize;
        }

        // Each context costs 2 + varint(size) + size; three 5-byte pairs add 3 × (2 + 1 + 5) = 24.
        for (int i = 0; i < _requestContextsCount; i++) {
            ContextPair _item = requestContexts[i];
            _size += _REQUEST_CONTEXT_TAG_SIZE;
            int _requestContextSize = _item.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(_requestContextSize) + _requestContextSize;
        }
        // The result stays cached until a mutator resets it.
        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf _b) {
        final int _wIdx = _b.writerIndex();
        // Writes the JSON object directly as bytes into the buffer.
        _b.writeByte('{');

        // _first tracks whether a comma is needed. The header always comes first, so the check
        // just after this never writes a comma.
        boolean _first = true;
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "header");
        header.writeJsonTo(_b);

        // Optional fields appear only when present, in the same order as in the binary form.
        if (hasReadRequest()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "readRequest");
            readRequest.writeJsonTo(_b);
        }

        if (hasAddRequest()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "addRequest");
            addRequest.writeJsonTo(_b);
        }

        if (hasAuthRequest()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "authRequest");
            authRequest.writeJsonTo(_b);
        }

        if (hasWriteLacRequest()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "writeLacRequest");
            writeLacRequest.writeJsonTo(_b);
        }

        if (hasReadLacRequest()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "readLacRequest");
            readLacRequest.writeJsonTo(_b);
        }

        if (hasGetBookieInfoRequest()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "getBookieInfoRequest");
            getBookieInfoRequest.writeJsonTo(_b);
        }

        if (hasStartTLSRequest()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "startTLSRequest");
            startTLSRequest.writeJsonTo(_b);
        }

        if (hasForceLedgerRequest()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "forceLedgerRequest");
            forceLedgerRequest.writeJsonTo(_b);
        }

        if (hasGetListOfEntriesOfLedgerRequest()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "getListOfEntriesOfLedgerRequest");
            getListOfEntriesOfLedgerRequest.writeJsonTo(_b);
        }

        // The repeated field becomes a JSON array named requestContext, and the key is left out
        // entirely when the list is empty.
        if (_requestContextsCount > 0) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "requestContext");
            _b.writeByte('[');
            for (int i = 0; i < _requestContextsCount; i++) {
                // A comma goes before every element except the first.
                if (i > 0) {
                    _b.writeByte(',');
                }
                requestContexts[i].writeJsonTo(_b);
            }
            _b.writeByte(']');
        }
        _b.writeByte('}');
        // Returns the number of bytes appended, measured from the writer index at entry.
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

@Override
public void parseFrom(ByteBuf _buffer, int _size) {
        // Clearing first makes a parse replace all earlier content instead of merging into it,
        // while nested objects and the context array are still reused.
        clear();
        // Absolute end index: parsing stops exactly _size bytes past the reader index at entry, so
        // any bytes after the message stay unread.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;

        while (_buffer.readerIndex() < _endIdx) {
        // Each field starts with a varint tag that selects the branch below.
        final int _tag = LightProtoCodec.readVarInt(_buffer);
switch (_tag) {
case _HEADER_TAG: {
                    // The presence bit is set here as well as by setHeader.
                    _bitField0 |= _HEADER_MASK;
                    // The length prefix bounds the nested parse to exactly this field's bytes,
                    // after which the loop reads the next tag.
                    final int headerSize = LightProtoCodec.readVarInt(_buffer);
                    setHeader().parseFrom(_buffer, headerSize);
                    break;
                }
case _READ_REQUEST_TAG: {
                    _bitField0 |= _READ_REQUEST_MASK;
                    final int readRequestSize = LightProtoCodec.readVarInt(_buffer);
                    setReadRequest().parseFrom(_buffer, readRequestSize);
                    break;
                }
case _ADD_REQUEST_TAG: {
                    _bitField0 |= _ADD_REQUEST_MASK;
                    final int addRequestSize = LightProtoCodec.readVarInt(_buffer);
                    setAddRequest().parseFrom(_buffer, addRequestSize);
                    break;
                }
case _AUTH_REQUEST_TAG: {
                    _bitField0 |= _AUTH_REQUEST_MASK;
                    final int authRequestSize = LightProtoCodec.readVarInt(_buffer);
                    setAuthRequest().parseFrom(_buffer, authRequestSize);
                    break;
                }
case _WRITE_LAC_REQUEST_TAG: {
                    _bitField0 |= _WRITE_LAC_REQUEST_MASK;
                    final int writeLacRequestSize = LightProtoCodec.readVarInt(_buffer);
                    setWriteLacRequest().parseFrom(_buffer, writeLacRequestSize);
                    break;
                }
case _READ_LAC_REQUEST_TAG: {
                    _bitField0 |= _READ_LAC_REQUEST_MASK;
                    final int readLacRequestSize = LightProtoCodec.readVarInt(_buffer);
                    setReadLacRequest().parseFrom(_buffer, readLacRequestSize);
                    break;
                }
case _GET_BOOKIE_INFO_REQUEST_TAG: {
                    _bitField0 |= _GET_BOOKIE_INFO_REQUEST_MASK;
                    final int getBookieInfoRequestSize = LightProtoCodec.readVarInt(_buffer);
                    setGetBookieInfoRequest().parseFrom(_buffer, getBookieInfoRequestSize);
                    break;
                }
case _START_TLS_REQUEST_TAG: {
                    _bitField0 |= _START_TLS_REQUEST_MASK;
                    final int startTLSRequestSize = LightProtoCodec.readVarInt(_buffer);
                    setStartTLSRequest().parseFrom(_buffer, startTLSRequestSize);
                    break;
                }
case _FORCE_LEDGER_REQUEST_TAG: {
                    _bitField0 |= _FORCE_LEDGER_REQUEST_MASK;
                    final int forceLedgerRequestSize = LightProtoCodec.readVarInt(_buffer);
                    setForceLedgerRequest().parseFrom(_buffer, forceLedgerRequestSize);
                    break;
                }
case _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_TAG: {
                    _bitField0 |= _GET_LIST_OF_ENTRIES_OF_LEDGER_REQUEST_MASK;
                    final int getListOfEntriesOfLedgerRequestSize = LightProtoCodec.readVarInt(_buffer);
                    setGetListOfEntriesOfLedgerRequest().parseFrom(_buffer, getListOfEntriesOfLedgerRequestSize);
                    break;
                }
// Each occurrence appends a new element rather than replacing one, so wire order is kept. Three
// records give a count of 3.
case _REQUEST_CONTEXT_TAG: {
                    final int _requestContextSize = LightProtoCodec.readVarInt(_buffer);
                    addRequestContext().parseFrom(_buffer, _requestContextSize);
                    break;
                }
                default: {
                    // An unknown tag is skipped using the wire type carried in the tag, and it is
                    // remembered so the size is not cached.
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
                }
        }
        // Throws IllegalStateException if no header record was read.
        checkRequiredFields();

        // The input length is cached only when every byte belonged to a known field. Skipped
        // fields are not written back, so re-serializing would otherwise produce fewer bytes than
        // _size.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        // The buffer stays referenced until materialize or clear.
        _parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        // Every required bit must be set; with only the header required, this tests bit 0x1.
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }

    }

    public Request clear() {
        // Nested messages are cleared only when present, and their instances are kept.
        if (hasHeader()) {
            header.clear();
        }
        if (hasReadRequest()) {
            readRequest.clear();
        }
        if (hasAddRequest()) {
            addRequest.clear();
        }
        if (hasAuthRequest()) {
            authRequest.clear();
        }
        if (hasWriteLacRequest()) {
            writeLacRequest.clear();
        }
        if (hasReadLacRequest()) {
            readLacRequest.clear();
        }
        if (hasGetBookieInfoRequest()) {
            getBookieInfoRequest.clear();
        }
        if (hasStartTLSRequest()) {
            startTLSRequest.clear();
        }
        if (hasForceLedgerRequest()) {
            forceLedgerRequest.clear();
        }
        if (hasGetListOfEntriesOfLedgerRequest()) {
            getListOfEntriesOfLedgerRequest.clear();
        }

        // Clears the live contexts and resets the count, while the array and the objects stay
        // allocated for addRequestContext.
        for (int i = 0; i < _requestContextsCount; i++) {
            requestContexts[i].clear();
        }
        _requestContextsCount = 0;

        // Forgets the parsed buffer, invalidates the size and drops every presence bit, leaving an
        // empty message.
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;

        return this;
    }

    /**
     * Does not clear this message first. Fields absent in _other keep their current values here,
     * and contexts from _other are appended after any already present. Each field present in
     * _other is copied into this message's own nested instance through setX.
     */
    public Request copyFrom(Request _other) {
        _cachedSize = -1;
        if (_other.hasHeader()) {
            setHeader().copyFrom(_other.header);
        }
        if (_other.hasReadRequest()) {
            setReadRequest().copyFrom(_other.readRequest);
        }
        if (_other.hasAddRequest()) {
            setAddRequest().copyFrom(_other.addRequest);
        }
        if (_other.hasAuthRequest()) {
            setAuthRequest().copyFrom(_other.authRequest);
        }
        if (_other.hasWriteLacRequest()) {
            setWriteLacRequest().copyFrom(_other.writeLacRequest);
        }
        if (_other.hasReadLacRequest()) {
            setReadLacRequest().copyFrom(_other.readLacRequest);
        }
        if (_other.hasGetBookieInfoRequest()) {
            setGetBookieInfoRequest().copyFrom(_other.getBookieInfoRequest);
        }
        if (_other.hasStartTLSRequest()) {
            setStartTLSRequest().copyFrom(_other.startTLSRequest);
        }
        if (_other.hasForceLedgerRequest()) {
            setForceLedgerRequest().copyFrom(_other.forceLedgerRequest);
        }
        if (_other.hasGetListOfEntriesOfLedgerRequest()) {
            setGetListOfEntriesOfLedgerRequest().copyFrom(_other.getListOfEntriesOfLedgerRequest);
        }

        // Each context of _other is copied into a new or reused slot of this list, in order.
        for (int i = 0; i < _other.getRequestContextsCount(); i++) {
            addRequestContext().copyFrom(_other.getRequestContextAt(i));
        }

        return this;
    }

    @Override
    public void parseFromJson(byte[] _a) {
        // Unpooled.wrappedBuffer wraps the array without copying it.
        parseFromJson(Unpooled.wrappedBuffer(_a));
    }

    @Override
    public void parseFromJson(ByteBuf _b) {
        // Clearing first makes the JSON replace all earlier content.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        // The string is encoded as UTF-8 bytes before parsing.
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        // An opening brace is required, and an empty object {} returns at once with the message
        // left empty.
        _r.expect((byte) '{');

        if (_r.tryConsume((byte) '}')) {
            return;
        }

        // Reads name:value pairs for as long as a comma follows. Unlike parseFrom, no
        // required-field check is made, so a missing header only shows when writeTo calls
        // checkRequiredFields.
        do {
        final String _fieldName = _r.readString();
        _r.expect((byte) ':');

        switch (_fieldName) {
        case "header": {
        // The nested parse reads from the same underlying buffer and advances it past the nested
        // object before the next comma test.
        setHeader().parseFromJson(_r.buf());
        break;
        }
        case "readRequest": {
        setReadRequest().parseFromJson(_r.buf());
        break;
        }
        case "addRequest": {
        setAddRequest().parseFromJson(_r.buf());
        break;
        }
        case "authRequest": {
        setAuthRequest().parseFromJson(_r.buf());
        break;
        }
        case "writeLacRequest": {
        setWriteLacRequest().parseFromJson(_r.buf());
        break;
        }
        case "readLacRequest": {
        setReadLacRequest().parseFromJson(_r.buf());
        break;
        }
        case "getBookieInfoRequest": {
        setGetBookieInfoRequest().parseFromJson(_r.buf());
        break;
        }
        case "startTLSRequest": {
        setStartTLSRequest().parseFromJson(_r.buf());
        break;
        }
        case "forceLedgerRequest": {
        setForceLedgerRequest().parseFromJson(_r.buf());
        break;
        }
        case "getListOfEntriesOfLedgerRequest": {
        setGetListOfEntriesOfLedgerRequest().parseFromJson(_r.buf());
        break;
        }
            // An empty array [] adds nothing. Otherwise each element is appended in order,
            // separated by commas, and a closing bracket must follow.
            case "requestContext": {
                _r.expect((byte) '[');
                if (!_r.tryConsume((byte) ']')) {
                    do {
                        addRequestContext().parseFromJson(_r.buf());
                    } while (_r.tryConsume((byte) ','));
                    _r.expect((byte) ']');
                }
                break;
            }
            default:
                // The value of an unrecognized key is skipped, so extra keys are tolerated.
                _r.skipValue();
                break;
}
} while (_r.tryConsume((byte) ','));

        // A closing brace is required after the last pair.
        _r.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        // The header is printed without a presence test as a "header {" block, with its contents
        // indented one level deeper and a closing brace at this level.
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("header");
        _sb.append(" {\n");
        header.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");

        // Optional fields are printed only when present, in field-number order.
        if (hasReadRequest()) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("readRequest");
        _sb.append(" {\n");
        readRequest.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        }

        if (hasAddRequest()) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("addRequest");
        _sb.append(" {\n");
        addRequest.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        }

        if (hasAuthRequest()) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("authRequest");
        _sb.append(" {\n");
        authRequest.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        }

        if (hasWriteLacRequest()) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("writeLacRequest");
        _sb.append(" {\n");
        writeLacRequest.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        }

        if (hasReadLacRequest()) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("readLacRequest");
        _sb.append(" {\n");
        readLacRequest.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        }

        if (hasGetBookieInfoRequest()) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("getBookieInfoRequest");
        _sb.append(" {\n");
        getBookieInfoRequest.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        }

        if (hasStartTLSRequest()) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("startTLSRequest");
        _sb.append(" {\n");
        startTLSRequest.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        }

        if (hasForceLedgerRequest()) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("forceLedgerRequest");
        _sb.append(" {\n");
        forceLedgerRequest.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        }

        if (hasGetListOfEntriesOfLedgerRequest()) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("getListOfEntriesOfLedgerRequest");
        _sb.append(" {\n");
        getListOfEntriesOfLedgerRequest.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        }

        // Each context element is printed as its own requestContext block, and nothing is printed
        // when the count is zero.
        if (_requestContextsCount > 0) {
            for (int i = 0; i < _requestContextsCount; i++) {
                LightProtoCodec.writeTextFormatIndent(_sb, _indent);
                _sb.append("requestContext");
                _sb.append(" {\n");
                requestContexts[i].writeTextFormatTo(_sb, _indent + 1);
                LightProtoCodec.writeTextFormatIndent(_sb, _indent);
                _sb.append("}\n");
            }
        }
    }

    public String toTextFormat() {
        StringBuilder _sb = new StringBuilder();
        // Top-level output starts at indent zero.
        writeTextFormatTo(_sb, 0);
        return _sb.toString();
    }

    public void writeTextFormatTo(StringBuilder _sb) {
        writeTextFormatTo(_sb, 0);
    }

    public void parseFromTextFormat(String _text) {
        parseFromTextFormat(_text.getBytes(StandardCharsets.UTF_8));
    }

    public void parseFromTextFormat(byte[] _bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(_bytes));
    }

    public void parseFromTextFormat(ByteBuf _b) {
        clear();
        LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_b);
        // The text may come wrapped in an opening delimiter or as bare fields. consumeMessageOpen
        // returns the matching closing character, which must follow the fields.
        if (_r.atMessageStart()) {
            char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader _r) {
        // Reads fields until the reader reports the end of the field list.
        while (!_r.atFieldsEnd()) {
            final String _fieldName = _r.readIdentifier();

            switch (_fieldName) {
                case "header":
                    // In this format the colon before a nested message is optional, so it is
                    // consumed only if present.
                    _r.tryConsume(':');
                    setHeader().parseFromTextFormat(_r.buf());
                    break;

                case "readRequest":
                    _r.tryConsume(':');
                    setReadRequest().parseFromTextFormat(_r.buf());
                    break;

                case "addRequest":
                    _r.tryConsume(':');
                    setAddRequest().parseFromTextFormat(_r.buf());
                    break;

                case "authRequest":
                    _r.tryConsume(':');
                    setAuthRequest().parseFromTextFormat(_r.buf());
                    break;

                case "writeLacRequest":
                    _r.tryConsume(':');
                    setWriteLacRequest().parseFromTextFormat(_r.buf());
                    break;

                case "readLacRequest":
                    _r.tryConsume(':');
                    setReadLacRequest().parseFromTextFormat(_r.buf());
                    break;

                case "getBookieInfoRequest":
                    _r.tryConsume(':');
                    setGetBookieInfoRequest().parseFromTextFormat(_r.buf());
                    break;

                case "startTLSRequest":
                    _r.tryConsume(':');
                    setStartTLSRequest().parseFromTextFormat(_r.buf());
                    break;

                case "forceLedgerRequest":
                    _r.tryConsume(':');
                    setForceLedgerRequest().parseFromTextFormat(_r.buf());
                    break;

                case "getListOfEntriesOfLedgerRequest":
                    _r.tryConsume(':');
                    setGetListOfEntriesOfLedgerRequest().parseFromTextFormat(_r.buf());
                    break;

                case "requestContext":
                    _r.tryConsume(':');
                    // Each occurrence appends another context element, as in the binary parser.
                    addRequestContext().parseFromTextFormat(_r.buf());
                    break;

                default:
                    // Skip unknown fields
                    _r.skipValue();
                    break;
            }
            // An optional separator between fields is skipped.
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        // Calls materialize on each present nested message and on every live context, then drops
        // this message's own reference to the parsed buffer.
        if (hasHeader()) {
            header.materialize();
        }

        if (hasReadRequest()) {
            readRequest.materialize();
        }

        if (hasAddRequest()) {
            addRequest.materialize();
        }

        if (hasAuthRequest()) {
            authRequest.materialize();
        }

        if (hasWriteLacRequest()) {
            writeLacRequest.materialize();
        }

        if (hasReadLacRequest()) {
            readLacRequest.materialize();
        }

        if (hasGetBookieInfoRequest()) {
            getBookieInfoRequest.materialize();
        }

        if (hasStartTLSRequest()) {
            startTLSRequest.materialize();
        }

        if (hasForceLedgerRequest()) {
            forceLedgerRequest.materialize();
        }

        if (hasGetListOfEntriesOfLedgerRequest()) {
            getListOfEntriesOfLedgerRequest.materialize();
        }

        for (int i = 0; i < _requestContextsCount; i++) {
            requestContexts[i].materialize();
        }

        // After this, the message no longer holds _parsedBuffer.
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Pattern-matching instanceof binds _other and returns false for null or any other type.
        if (!(_o instanceof Request _other)) return false;

        // Comparing the bit field first means presence must match exactly. After that only present
        // fields are compared, so values left in unset nested objects never affect equality.
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasHeader() && !(header.equals(_other.header))) {
            return false;
        }
        if (hasReadRequest() && !(readRequest.equals(_other.readRequest))) {
            return false;
        }
        if (hasAddRequest() && !(addRequest.equals(_other.addRequest))) {
            return false;
        }
        if (hasAuthRequest() && !(authRequest.equals(_other.authRequest))) {
            return false;
        }
        if (hasWriteLacRequest() && !(writeLacRequest.equals(_other.writeLacRequest))) {
            return false;
        }
        if (hasReadLacRequest() && !(readLacRequest.equals(_other.readLacRequest))) {
            return false;
        }
        if (hasGetBookieInfoRequest() && !(getBookieInfoRequest.equals(_other.getBookieInfoRequest))) {
            return false;
        }
        if (hasStartTLSRequest() && !(startTLSRequest.equals(_other.startTLSRequest))) {
            return false;
        }
        if (hasForceLedgerRequest() && !(forceLedgerRequest.equals(_other.forceLedgerRequest))) {
            return false;
        }
        if (hasGetListOfEntriesOfLedgerRequest()
                    && !(getListOfEntriesOfLedgerRequest.equals(_other.getListOfEntriesOfLedgerRequest))) {
            return false;
        }
        // The context lists must have equal length and pairwise equal elements in the same order.
        if (_requestContextsCount != _other._requestContextsCount) {
            return false;
        }
        for (int _i = 0; _i < _requestContextsCount; _i++) {
            if (!requestContexts[_i].equals(_other.requestContexts[_i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Folds in the bit field, then each present field, then the count and each context, using
        // a multiplier of 31. This covers the same data equals compares, so equal messages hash
        // alike.
        _h = 31 * _h + _bitField0;

        if (hasHeader()) {
            _h = 31 * _h + header.hashCode();
        }
        if (hasReadRequest()) {
            _h = 31 * _h + readRequest.hashCode();
        }
        if (hasAddRequest()) {
            _h = 31 * _h + addRequest.hashCode();
        }
        if (hasAuthRequest()) {
            _h = 31 * _h + authRequest.hashCode();
        }
        if (hasWriteLacRequest()) {
            _h = 31 * _h + writeLacRequest.hashCode();
        }
        if (hasReadLacRequest()) {
            _h = 31 * _h + readLacRequest.hashCode();
        }
        if (hasGetBookieInfoRequest()) {
            _h = 31 * _h + getBookieInfoRequest.hashCode();
        }
        if (hasStartTLSRequest()) {
            _h = 31 * _h + startTLSRequest.hashCode();
        }
        if (hasForceLedgerRequest()) {
            _h = 31 * _h + forceLedgerRequest.hashCode();
        }
        if (hasGetListOfEntriesOfLedgerRequest()) {
            _h = 31 * _h + getListOfEntriesOfLedgerRequest.hashCode();
        }
        _h = 31 * _h + _requestContextsCount;
        for (int _i = 0; _i < _requestContextsCount; _i++) {
            _h = 31 * _h + requestContexts[_i].hashCode();
        }

        return _h;
    }

    public byte[] toByteArray() {
        // The array is sized exactly to the serialized length. writerIndex(0) is needed because
        // wrappedBuffer sets the writer index to the array end, which would leave writeTo no room.
        byte[] bytes = new byte[getSerializedSize()];
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        // Returns the array that writeTo filled through the wrapper.
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // The whole array is parsed as one message, and the wrapper becomes _parsedBuffer.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
