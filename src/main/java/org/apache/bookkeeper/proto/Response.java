/*
 * Holds one protocol-buffer-style response message and converts it to and from binary wire bytes,
 * JSON and a text format. The message has a required packet header, a required status code and up
 * to nine optional nested response bodies. Each field's presence is one bit in _bitField0; setters
 * set the bit and reset the cached size to -1, and clear methods unset it. writeTo and toByteArray
 * get the total size from getSerializedSize so the buffer grows once, then emit header, status and
 * each present body in field-number order as tag, length and nested bytes. All parse methods call
 * clear first and fill fields through the same setters; binary parsing ends by demanding that
 * header and status were both seen.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

/**
 * Instances are mutable and meant for reuse: clear empties nested objects in place and resets the
 * presence bits rather than discarding them, so one object can be parsed into repeatedly.
 */
public final class Response implements LightProtoCodec.LightProtoMessage {
    /**
     * Required nested header; null until setHeader or a parse first creates it, and kept allocated
     * after clear or clearHeader so later calls reuse the same instance.
     */
    private BKPacketHeader header;
    /**
     * Field number 1 on the wire; the tag below is this number times eight plus wire type 2, the
     * length-delimited type used for nested messages, giving 1 * 8 + 2 = 10.
     */
    private static final int _HEADER_FIELD_NUMBER = 1;
    private static final int _HEADER_TAG = 10;
    /**
     * Tag 10 is below 128, so its varint takes a single byte; writeTo depends on that when it
     * emits this tag with writeRawByte.
     */
    private static final int _HEADER_TAG_SIZE = LightProtoCodec.computeVarIntSize(_HEADER_TAG);
    /**
     * Bit 0 of _bitField0; together with _STATUS_MASK it forms _REQUIRED_FIELDS_MASK0.
     */
    private static final int _HEADER_MASK = 0x1;

    public boolean hasHeader() {
        return (_bitField0 & _HEADER_MASK) != 0;
    }

    /**
     * Throws IllegalStateException instead of returning null when unset, because the header is
     * required; after clearHeader the retained object is not reachable through this getter.
     */
    public BKPacketHeader getHeader() {
        if (!hasHeader()) {
            throw new IllegalStateException("Field 'header' is not set");
        }
        return header;
    }

    /**
     * Marks the header present and returns the instance to fill in; an existing instance is reused
     * with whatever contents it still holds, and the size cache is invalidated.
     */
    public BKPacketHeader setHeader() {
        if (header == null) {
            header = new BKPacketHeader();
        }
        _bitField0 |= _HEADER_MASK;
        _cachedSize = -1;
        return header;
    }

    /**
     * Empties the retained header only when its bit was set, then drops the bit; the object stays
     * allocated so the next setHeader reuses it.
     */
    public Response clearHeader() {
        if (hasHeader()) {
            header.clear();
        }
        _bitField0 &= ~_HEADER_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Default status is StatusCode.EOK. clear and clearStatus restore this same value.
     */
    private StatusCode status = StatusCode.EOK;
    /**
     * Field number 2; status travels as a plain varint (wire type 0), so its tag is 2 * 8 + 0 =
     * 16, which also fits in one byte.
     */
    private static final int _STATUS_FIELD_NUMBER = 2;
    private static final int _STATUS_TAG = 16;
    private static final int _STATUS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_STATUS_TAG);
    /**
     * Bit 1 of _bitField0, the second required bit.
     */
    private static final int _STATUS_MASK = 0x2;

    public boolean hasStatus() {
        return (_bitField0 & _STATUS_MASK) != 0;
    }

    /**
     * Like getHeader, refuses to hand back the default EOK when status is unset, so an absent
     * status surfaces as an exception rather than reading as the default.
     */
    public StatusCode getStatus() {
        if (!hasStatus()) {
            throw new IllegalStateException("Field 'status' is not set");
        }
        return status;
    }

    /**
     * Stores the value as given with no null check; writeTo, getSerializedSize and the JSON and
     * text writers call methods on it, so a non-null value is required before any of them run.
     */
    public Response setStatus(StatusCode status) {
        this.status = status;
        _bitField0 |= _STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Restores EOK together with dropping the bit, matching what clear does, so an unset status
     * always holds the default value.
     */
    public Response clearStatus() {
        _bitField0 &= ~_STATUS_MASK;
        status = StatusCode.EOK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Optional nested body for field 100; created on first use by its getter or setter and kept
     * across clear for reuse.
     */
    private ReadResponse readResponse;
    private static final int _READ_RESPONSE_FIELD_NUMBER = 100;
    /**
     * 100 * 8 + 2 = 802, which is at least 128, so this tag needs two varint bytes and writeTo
     * emits it with writeRawVarInt rather than writeRawByte.
     */
    private static final int _READ_RESPONSE_TAG = 802;
    private static final int _READ_RESPONSE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_READ_RESPONSE_TAG);
    /**
     * Bit 2; each later optional body takes the next bit, up to 0x400 for field 108.
     */
    private static final int _READ_RESPONSE_MASK = 0x4;

    public boolean hasReadResponse() {
        return (_bitField0 & _READ_RESPONSE_MASK) != 0;
    }

    /**
     * Unlike getHeader this never throws: when unset it returns an empty body, creating one on
     * first call, and leaves the presence bit alone, so edits made through it are not serialized
     * until setReadResponse marks the field.
     */
    public ReadResponse getReadResponse() {
        if (readResponse == null) readResponse = new ReadResponse();
        return readResponse;
    }

    /**
     * Marks field 100 present and returns the reused or newly created body with its current
     * contents.
     */
    public ReadResponse setReadResponse() {
        if (readResponse == null) readResponse = new ReadResponse();
        _bitField0 |= _READ_RESPONSE_MASK;
        _cachedSize = -1;
        return readResponse;
    }

    /**
     * Empties the body only when present, then drops bit 2; the object stays allocated for the
     * next setReadResponse.
     */
    public Response clearReadResponse() {
        if (hasReadResponse()) {
            readResponse.clear();
        }
        _bitField0 &= ~_READ_RESPONSE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Optional body for field 101, bit 0x8; its accessors follow the same rules as readResponse.
     */
    private AddResponse addResponse;
    private static final int _ADD_RESPONSE_FIELD_NUMBER = 101;
    /**
     * 101 * 8 + 2 = 810, a two-byte varint tag.
     */
    private static final int _ADD_RESPONSE_TAG = 810;
    private static final int _ADD_RESPONSE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_ADD_RESPONSE_TAG);
    private static final int _ADD_RESPONSE_MASK = 0x8;

    public boolean hasAddResponse() {
        return (_bitField0 & _ADD_RESPONSE_MASK) != 0;
    }

    /**
     * Returns a lazily created body without marking it present; setAddResponse is what puts it
     * into the output.
     */
    public AddResponse getAddResponse() {
        if (addResponse == null) addResponse = new AddResponse();
        return addResponse;
    }

    public AddResponse setAddResponse() {
        if (addResponse == null) addResponse = new AddResponse();
        _bitField0 |= _ADD_RESPONSE_MASK;
        _cachedSize = -1;
        return addResponse;
    }

    /**
     * Empties and unmarks field 101 but keeps the object for reuse.
     */
    public Response clearAddResponse() {
        if (hasAddResponse()) {
            addResponse.clear();
        }
        _bitField0 &= ~_ADD_RESPONSE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Field 102 holds an AuthMessage, a different type from its neighbours, under the key
     * authResponse in both JSON and text form.
     */
    private AuthMessage authResponse;
    private static final int _AUTH_RESPONSE_FIELD_NUMBER = 102;
    /**
     * 102 * 8 + 2 = 818.
     */
    private static final int _AUTH_RESPONSE_TAG = 818;
    private static final int _AUTH_RESPONSE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_AUTH_RESPONSE_TAG);
    private static final int _AUTH_RESPONSE_MASK = 0x10;

    public boolean hasAuthResponse() {
        return (_bitField0 & _AUTH_RESPONSE_MASK) != 0;
    }

    /**
     * Returns a body without setting bit 0x10; only setAuthResponse marks it for serialization.
     */
    public AuthMessage getAuthResponse() {
        if (authResponse == null) authResponse = new AuthMessage();
        return authResponse;
    }

    public AuthMessage setAuthResponse() {
        if (authResponse == null) authResponse = new AuthMessage();
        _bitField0 |= _AUTH_RESPONSE_MASK;
        _cachedSize = -1;
        return authResponse;
    }

    public Response clearAuthResponse() {
        if (hasAuthResponse()) {
            authResponse.clear();
        }
        _bitField0 &= ~_AUTH_RESPONSE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Optional body for field 103, bit 0x20.
     */
    private WriteLacResponse writeLacResponse;
    private static final int _WRITE_LAC_RESPONSE_FIELD_NUMBER = 103;
    /**
     * 103 * 8 + 2 = 826.
     */
    private static final int _WRITE_LAC_RESPONSE_TAG = 826;
    private static final int _WRITE_LAC_RESPONSE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_WRITE_LAC_RESPONSE_TAG);
    private static final int _WRITE_LAC_RESPONSE_MASK = 0x20;

    public boolean hasWriteLacResponse() {
        return (_bitField0 & _WRITE_LAC_RESPONSE_MASK) != 0;
    }

    /**
     * Lazily creates the body without marking it present.
     */
    public WriteLacResponse getWriteLacResponse() {
        if (writeLacResponse == null) writeLacResponse = new WriteLacResponse();
        return writeLacResponse;
    }

    public WriteLacResponse setWriteLacResponse() {
        if (writeLacResponse == null) writeLacResponse = new WriteLacResponse();
        _bitField0 |= _WRITE_LAC_RESPONSE_MASK;
        _cachedSize = -1;
        return writeLacResponse;
    }

    public Response clearWriteLacResponse() {
        if (hasWriteLacResponse()) {
            writeLacResponse.clear();
        }
        _bitField0 &= ~_WRITE_LAC_RESPONSE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Optional body for field 104, bit 0x40.
     */
    private ReadLacResponse readLacResponse;
    private static final int _READ_LAC_RESPONSE_FIELD_NUMBER = 104;
    /**
     * 104 * 8 + 2 = 834.
     */
    private static final int _READ_LAC_RESPONSE_TAG = 834;
    private static final int _READ_LAC_RESPONSE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_READ_LAC_RESPONSE_TAG);
    private static final int _READ_LAC_RESPONSE_MASK = 0x40;

    public boolean hasReadLacResponse() {
        return (_bitField0 & _READ_LAC_RESPONSE_MASK) != 0;
    }

    public ReadLacResponse getReadLacResponse() {
        if (readLacResponse == null) readLacResponse = new ReadLacResponse();
        return readLacResponse;
    }

    public ReadLacResponse setReadLacResponse() {
        if (readLacResponse == null) readLacResponse = new ReadLacResponse();
        _bitField0 |= _READ_LAC_RESPONSE_MASK;
        _cachedSize = -1;
        return readLacResponse;
    }

    public Response clearReadLacResponse() {
        if (hasReadLacResponse()) {
            readLacResponse.clear();
        }
        _bitField0 &= ~_READ_LAC_RESPONSE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Optional body for field 105, bit 0x80.
     */
    private GetBookieInfoResponse getBookieInfoResponse;
    private static final int _GET_BOOKIE_INFO_RESPONSE_FIELD_NUMBER = 105;
    /**
     * 105 * 8 + 2 = 842.
     */
    private static final int _GET_BOOKIE_INFO_RESPONSE_TAG = 842;
    private static final int _GET_BOOKIE_INFO_RESPONSE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_GET_BOOKIE_INFO_RESPONSE_TAG);
    private static final int _GET_BOOKIE_INFO_RESPONSE_MASK = 0x80;

    public boolean hasGetBookieInfoResponse() {
        return (_bitField0 & _GET_BOOKIE_INFO_RESPONSE_MASK) != 0;
    }

    public GetBookieInfoResponse getGetBookieInfoResponse() {
        if (getBookieInfoResponse == null) getBookieInfoResponse = new GetBookieInfoResponse();
        return getBookieInfoResponse;
    }

    public GetBookieInfoResponse setGetBookieInfoResponse() {
        if (getBookieInfoResponse == null) getBookieInfoResponse = new GetBookieInfoResponse();
        _bitField0 |= _GET_BOOKIE_INFO_RESPONSE_MASK;
        _cachedSize = -1;
        return getBookieInfoResponse;
    }

    public Response clearGetBookieInfoResponse() {
        if (hasGetBookieInfoResponse()) {
            getBookieInfoResponse.clear();
        }
        _bitField0 &= ~_GET_BOOKIE_INFO_RESPONSE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Optional body for field 106, bit 0x100.
     */
    private StartTLSResponse startTLSResponse;
    private static final int _START_TLS_RESPONSE_FIELD_NUMBER = 106;
    /**
     * 106 * 8 + 2 = 850.
     */
    private static final int _START_TLS_RESPONSE_TAG = 850;
    private static final int _START_TLS_RESPONSE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_START_TLS_RESPONSE_TAG);
    private static final int _START_TLS_RESPONSE_MASK = 0x100;

    public boolean hasStartTLSResponse() {
        return (_bitField0 & _START_TLS_RESPONSE_MASK) != 0;
    }

    public StartTLSResponse getStartTLSResponse() {
        if (startTLSResponse == null) startTLSResponse = new StartTLSResponse();
        return startTLSResponse;
    }

    public StartTLSResponse setStartTLSResponse() {
        if (startTLSResponse == null) startTLSResponse = new StartTLSResponse();
        _bitField0 |= _START_TLS_RESPONSE_MASK;
        _cachedSize = -1;
        return startTLSResponse;
    }

    public Response clearStartTLSResponse() {
        if (hasStartTLSResponse()) {
            startTLSResponse.clear();
        }
        _bitField0 &= ~_START_TLS_RESPONSE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Optional body for field 107, bit 0x200.
     */
    private ForceLedgerResponse forceLedgerResponse;
    private static final int _FORCE_LEDGER_RESPONSE_FIELD_NUMBER = 107;
    /**
     * 107 * 8 + 2 = 858.
     */
    private static final int _FORCE_LEDGER_RESPONSE_TAG = 858;
    private static final int _FORCE_LEDGER_RESPONSE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_FORCE_LEDGER_RESPONSE_TAG);
    private static final int _FORCE_LEDGER_RESPONSE_MASK = 0x200;

    public boolean hasForceLedgerResponse() {
        return (_bitField0 & _FORCE_LEDGER_RESPONSE_MASK) != 0;
    }

    public ForceLedgerResponse getForceLedgerResponse() {
        if (forceLedgerResponse == null) forceLedgerResponse = new ForceLedgerResponse();
        return forceLedgerResponse;
    }

    public ForceLedgerResponse setForceLedgerResponse() {
        if (forceLedgerResponse == null) forceLedgerResponse = new ForceLedgerResponse();
        _bitField0 |= _FORCE_LEDGER_RESPONSE_MASK;
        _cachedSize = -1;
        return forceLedgerResponse;
    }

    public Response clearForceLedgerResponse() {
        if (hasForceLedgerResponse()) {
            forceLedgerResponse.clear();
        }
        _bitField0 &= ~_FORCE_LEDGER_RESPONSE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Optional body for field 108, bit 0x400, the highest bit in use.
     */
    private GetListOfEntriesOfLedgerResponse getListOfEntriesOfLedgerResponse;
    private static final int _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_FIELD_NUMBER = 108;
    /**
     * 108 * 8 + 2 = 866.
     */
    private static final int _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_TAG = 866;
    private static final int _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_TAG);
    private static final int _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_MASK = 0x400;

    public boolean hasGetListOfEntriesOfLedgerResponse() {
        return (_bitField0 & _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_MASK) != 0;
    }

    public GetListOfEntriesOfLedgerResponse getGetListOfEntriesOfLedgerResponse() {
        if (getListOfEntriesOfLedgerResponse == null) getListOfEntriesOfLedgerResponse = new GetListOfEntriesOfLedgerResponse();
        return getListOfEntriesOfLedgerResponse;
    }

    public GetListOfEntriesOfLedgerResponse setGetListOfEntriesOfLedgerResponse() {
        if (getListOfEntriesOfLedgerResponse == null) getListOfEntriesOfLedgerResponse = new GetListOfEntriesOfLedgerResponse();
        _bitField0 |= _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_MASK;
        _cachedSize = -1;
        return getListOfEntriesOfLedgerResponse;
    }

    public Response clearGetListOfEntriesOfLedgerResponse() {
        if (hasGetListOfEntriesOfLedgerResponse()) {
            getListOfEntriesOfLedgerResponse.clear();
        }
        _bitField0 &= ~_GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * One presence bit per field, 0x1 for the header through 0x400 for field 108; equals and
     * hashCode use it directly.
     */
    private int _bitField0;
    /**
     * 0x1 | 0x2 = 0x3, the header and status bits; checkRequiredFields needs both before writing
     * and after binary parsing.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _HEADER_MASK | _STATUS_MASK;
    /**
     * Serialized length in bytes, or -1 when it must be recomputed; every setter and clear method
     * stores -1.
     */
    private int _cachedSize;
    /**
     * The buffer last passed to parseFrom; clear and materialize set it back to null.
     */
    private ByteBuf _parsedBuffer;

    /**
     * Writes the binary form at the buffer's writer index and returns its byte count. Required
     * fields are checked first, so a message missing header or status throws IllegalStateException
     * before any byte is written.
     */
    @Override
    public int writeTo(ByteBuf _b) {
        checkRequiredFields();
        // Start position; the final writer index is placed exactly _serializedSize bytes past it.
        int _writeIdx = _b.writerIndex();
        int _serializedSize = getSerializedSize();
        // Growing the buffer has to happen before its memory address or backing array is read
        // below, because growth can move the storage.
        _b.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        // Raw writes target either native memory, with a null base and an absolute address, or the
        // backing array at the array base offset plus arrayOffset; in both cases a buffer index
        // equals _addr - _baseOffset.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;
        // Tag 10 fits one byte, so writeRawByte suffices; the length prefix is the header's own
        // serialized size as a varint.
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _HEADER_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, header.getSerializedSize());
        // Nested writeTo works through the ByteBuf API, so the writer index is synced to _addr
        // before the call and _addr is rebuilt from the advanced index afterwards.
        _b.writerIndex((int)(_addr - _baseOffset));
        header.writeTo(_b);
        _addr = _baseOffset + _b.writerIndex();
        // Status is written unconditionally because checkRequiredFields has already proven it set;
        // its numeric value follows the tag with no length prefix.
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _STATUS_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, status.getValue());
        // Optional bodies follow in field-number order, each only when its bit is set, using the
        // same write-tag, write-length, sync, nested-write, resync steps as the header.
        if (hasReadResponse()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _READ_RESPONSE_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, readResponse.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            readResponse.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasAddResponse()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _ADD_RESPONSE_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, addResponse.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            addResponse.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasAuthResponse()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _AUTH_RESPONSE_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, authResponse.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            authResponse.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasWriteLacResponse()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _WRITE_LAC_RESPONSE_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, writeLacResponse.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            writeLacResponse.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasReadLacResponse()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _READ_LAC_RESPONSE_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, readLacResponse.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            readLacResponse.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasGetBookieInfoResponse()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _GET_BOOKIE_INFO_RESPONSE_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, getBookieInfoResponse.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            getBookieInfoResponse.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasStartTLSResponse()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _START_TLS_RESPONSE_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, startTLSResponse.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            startTLSResponse.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasForceLedgerResponse()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _FORCE_LEDGER_RESPONSE_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, forceLedgerResponse.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            forceLedgerResponse.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasGetListOfEntriesOfLedgerResponse()) {
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, getListOfEntriesOfLedgerResponse.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            getListOfEntriesOfLedgerResponse.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        // Sets the final index from the precomputed size rather than from _addr, which relies on
        // getSerializedSize matching the bytes actually emitted.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    /**
     * Adds tag, length prefix and body bytes for each emitted field and memoizes the total until a
     * setter or clear resets the cache. Example: a 20-byte header costs 1 + 1 + 20 = 22 bytes; a
     * 300-byte readResponse costs 2 tag bytes, 2 length bytes since 300 is at least 128, and 300,
     * giving 304.
     */
    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        // Header and status are counted without a presence check, so both must have been set
        // before this runs.
        _size += _HEADER_TAG_SIZE;
        int headerSize = header.getSerializedSize();
        // The length prefix is itself a varint, so its size depends on the body length: one byte
        // below 128, two below 16384.
        _size += LightProtoCodec.computeVarIntSize(headerSize) + headerSize;
        _size += _STATUS_TAG_SIZE;
        // Status has no length prefix; only the varint of its numeric value is added after the
        // one-byte tag.
        _size += LightProtoCodec.computeVarIntSize(status.getValue());
        if (hasReadResponse()) {
            _size += _READ_RESPONSE_TAG_SIZE;
            int readResponseSize = readResponse.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(readResponseSize) + readResponseSize;
        }
        if (hasAddResponse()) {
            _size += _ADD_RESPONSE_TAG_SIZE;
            int addResponseSize = addResponse.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(addResponseSize) + addResponseSize;
        }
        if (hasAuthResponse()) {
            _size += _AUTH_RESPONSE_TAG_SIZE;
            int authResponseSize = authResponse.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(authResponseSize) + authResponseSize;
        }
        if (hasWriteLacResponse()) {
            _size += _WRITE_LAC_RESPONSE_TAG_SIZE;
            int writeLacResponseSize = writeLacResponse.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(writeLacResponseSize) + writeLacResponseSize;
        }
        if (hasReadLacResponse()) {
            _size += _READ_LAC_RESPONSE_TAG_SIZE;
            int readLacResponseSize = readLacResponse.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(readLacResponseSize) + readLacResponseSize;
        }
        if (hasGetBookieInfoResponse()) {
            _size += _GET_BOOKIE_INFO_RESPONSE_TAG_SIZE;
            int getBookieInfoResponseSize = getBookieInfoResponse.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(getBookieInfoResponseSize) + getBookieInfoResponseSize;
        }
        if (hasStartTLSResponse()) {
            _size += _START_TLS_RESPONSE_TAG_SIZE;
            int startTLSResponseSize = startTLSResponse.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(startTLSResponseSize) + startTLSResponseSize;
        }
        if (hasForceLedgerResponse()) {
            _size += _FORCE_LEDGER_RESPONSE_TAG_SIZE;
            int forceLedgerResponseSize = forceLedgerResponse.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(forceLedgerResponseSize) + forceLedgerResponseSize;
        }
        if (hasGetListOfEntriesOfLedgerResponse()) {
            _size += _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_TAG_SIZE;
            int getListOfEntriesOfLedgerResponseSize = getListOfEntriesOfLedgerResponse.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(getListOfEntriesOfLedgerResponseSize) + getListOfEntriesOfLedgerResponseSize;
        }
        // Stored so that writeTo, which calls this right after checkRequiredFields, and any later
        // call reuse the total.
        _cachedSize = _size;
        return _size;
    }

    /**
     * Emits a JSON object with header and status always present and each set optional body as a
     * nested object, in field-number order; returns the number of bytes appended.
     */
    @Override
    public int writeJsonTo(ByteBuf _b) {
        int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        // Decides whether a comma precedes the next field; the header is always emitted first, so
        // only later fields get one.
        boolean _first = true;
        if (!_first) _b.writeByte(',');
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "header");
        header.writeJsonTo(_b);
        if (!_first) _b.writeByte(',');
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "status");
        // Status is written as its enum constant name in quotes, not its number, which is the form
        // _parseJsonObject reads back through enumValueOf.
        _b.writeByte('"');
        LightProtoCodec.writeJsonAscii(_b, status.name());
        _b.writeByte('"');
        if (hasReadResponse()) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "readResponse");
            readResponse.writeJsonTo(_b);
        }
        if (hasAddResponse()) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "addResponse");
            addResponse.writeJsonTo(_b);
        }
        if (hasAuthResponse()) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "authResponse");
            authResponse.writeJsonTo(_b);
        }
        if (hasWriteLacResponse()) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "writeLacResponse");
            writeLacResponse.writeJsonTo(_b);
        }
        if (hasReadLacResponse()) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "readLacResponse");
            readLacResponse.writeJsonTo(_b);
        }
        if (hasGetBookieInfoResponse()) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "getBookieInfoResponse");
            getBookieInfoResponse.writeJsonTo(_b);
        }
        if (hasStartTLSResponse()) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "startTLSResponse");
            startTLSResponse.writeJsonTo(_b);
        }
        if (hasForceLedgerResponse()) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "forceLedgerResponse");
            forceLedgerResponse.writeJsonTo(_b);
        }
        if (hasGetListOfEntriesOfLedgerResponse()) {
            if (!_first) _b.writeByte(',');
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "getListOfEntriesOfLedgerResponse");
            getListOfEntriesOfLedgerResponse.writeJsonTo(_b);
        }
        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    /**
     * Delegates to the codec's helper, which receives this object as a LightProtoMessage.
     */
    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    /**
     * Reads exactly _size bytes from the reader index, replacing all current content. Fields may
     * arrive in any order; a repeated tag is parsed again into the same retained object.
     */
    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        // Absolute index where this message ends; each nested parse consumes its own
        // length-prefixed bytes, so the reader index lands on the next tag.
        int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
            case _HEADER_TAG:
                // The bit is set here and again inside setHeader; the nested parser then reads
                // exactly headerSize bytes.
                _bitField0 |= _HEADER_MASK;
                int headerSize = LightProtoCodec.readVarInt(_buffer);
                setHeader().parseFrom(_buffer, headerSize);
                break;
            case _STATUS_TAG:
                // valueOf maps the wire number to a constant; an unrecognized number yields null,
                // which leaves the status bit clear and flags unknown content, so
                // checkRequiredFields below throws unless another status tag with a valid number
                // also appears.
                StatusCode _status = StatusCode.valueOf(LightProtoCodec.readVarInt(_buffer));
                if (_status != null) {
                    _bitField0 |= _STATUS_MASK;
                    status = _status;
                } else {
                    _hasUnknownFields = true;
                }
                break;
            case _READ_RESPONSE_TAG:
                _bitField0 |= _READ_RESPONSE_MASK;
                int readResponseSize = LightProtoCodec.readVarInt(_buffer);
                setReadResponse().parseFrom(_buffer, readResponseSize);
                break;
            case _ADD_RESPONSE_TAG:
                _bitField0 |= _ADD_RESPONSE_MASK;
                int addResponseSize = LightProtoCodec.readVarInt(_buffer);
                setAddResponse().parseFrom(_buffer, addResponseSize);
                break;
            case _AUTH_RESPONSE_TAG:
                _bitField0 |= _AUTH_RESPONSE_MASK;
                int authResponseSize = LightProtoCodec.readVarInt(_buffer);
                setAuthResponse().parseFrom(_buffer, authResponseSize);
                break;
            case _WRITE_LAC_RESPONSE_TAG:
                _bitField0 |= _WRITE_LAC_RESPONSE_MASK;
                int writeLacResponseSize = LightProtoCodec.readVarInt(_buffer);
                setWriteLacResponse().parseFrom(_buffer, writeLacResponseSize);
                break;
            case _READ_LAC_RESPONSE_TAG:
                _bitField0 |= _READ_LAC_RESPONSE_MASK;
                int readLacResponseSize = LightProtoCodec.readVarInt(_buffer);
                setReadLacResponse().parseFrom(_buffer, readLacResponseSize);
                break;
            case _GET_BOOKIE_INFO_RESPONSE_TAG:
                _bitField0 |= _GET_BOOKIE_INFO_RESPONSE_MASK;
                int getBookieInfoResponseSize = LightProtoCodec.readVarInt(_buffer);
                setGetBookieInfoResponse().parseFrom(_buffer, getBookieInfoResponseSize);
                break;
            case _START_TLS_RESPONSE_TAG:
                _bitField0 |= _START_TLS_RESPONSE_MASK;
                int startTLSResponseSize = LightProtoCodec.readVarInt(_buffer);
                setStartTLSResponse().parseFrom(_buffer, startTLSResponseSize);
                break;
            case _FORCE_LEDGER_RESPONSE_TAG:
                _bitField0 |= _FORCE_LEDGER_RESPONSE_MASK;
                int forceLedgerResponseSize = LightProtoCodec.readVarInt(_buffer);
                setForceLedgerResponse().parseFrom(_buffer, forceLedgerResponseSize);
                break;
            case _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_TAG:
                _bitField0 |= _GET_LIST_OF_ENTRIES_OF_LEDGER_RESPONSE_MASK;
                int getListOfEntriesOfLedgerResponseSize = LightProtoCodec.readVarInt(_buffer);
                setGetListOfEntriesOfLedgerResponse().parseFrom(_buffer, getListOfEntriesOfLedgerResponseSize);
                break;
            // Any other tag, including a known field number with a different wire type, is skipped
            // by skipUnknownField and flagged.
            default:
                _hasUnknownFields = true;
                LightProtoCodec.skipUnknownField(_tag, _buffer);
                break;
            }
        }
        // Throws IllegalStateException when header or status never arrived; fields read so far
        // remain stored.
        checkRequiredFields();
        // The input length doubles as the cached size only when every byte mapped to a field;
        // skipped unknown bytes would make _size larger than what writeTo produces.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        // Held until clear or materialize resets it.
        _parsedBuffer = _buffer;
    }

    /**
     * Both bits of 0x3 must be set; a message with only the header has 0x1 & 0x3 = 0x1, not 0x3,
     * and fails.
     */
    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    /**
     * Empties each present nested object in place and leaves absent ones untouched, so the objects
     * are reused on the next parse. Status goes back to EOK, and the bits, the size cache and the
     * parsed buffer reference are all reset.
     */
    public Response clear() {
        if (hasHeader()) {
            header.clear();
        }
        status = StatusCode.EOK;
        if (hasReadResponse()) {
            readResponse.clear();
        }
        if (hasAddResponse()) {
            addResponse.clear();
        }
        if (hasAuthResponse()) {
            authResponse.clear();
        }
        if (hasWriteLacResponse()) {
            writeLacResponse.clear();
        }
        if (hasReadLacResponse()) {
            readLacResponse.clear();
        }
        if (hasGetBookieInfoResponse()) {
            getBookieInfoResponse.clear();
        }
        if (hasStartTLSResponse()) {
            startTLSResponse.clear();
        }
        if (hasForceLedgerResponse()) {
            forceLedgerResponse.clear();
        }
        if (hasGetListOfEntriesOfLedgerResponse()) {
            getListOfEntriesOfLedgerResponse.clear();
        }
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges the set fields of _other into this object through the setters; fields unset in _other
     * keep whatever this object already holds, so call clear first for an exact copy. Bodies are
     * copied into this object's own instances with their copyFrom rather than by taking _other's
     * objects.
     */
    public Response copyFrom(Response _other) {
        _cachedSize = -1;
        if (_other.hasHeader()) {
            setHeader().copyFrom(_other.header);
        }
        if (_other.hasStatus()) {
            setStatus(_other.status);
        }
        if (_other.hasReadResponse()) {
            setReadResponse().copyFrom(_other.readResponse);
        }
        if (_other.hasAddResponse()) {
            setAddResponse().copyFrom(_other.addResponse);
        }
        if (_other.hasAuthResponse()) {
            setAuthResponse().copyFrom(_other.authResponse);
        }
        if (_other.hasWriteLacResponse()) {
            setWriteLacResponse().copyFrom(_other.writeLacResponse);
        }
        if (_other.hasReadLacResponse()) {
            setReadLacResponse().copyFrom(_other.readLacResponse);
        }
        if (_other.hasGetBookieInfoResponse()) {
            setGetBookieInfoResponse().copyFrom(_other.getBookieInfoResponse);
        }
        if (_other.hasStartTLSResponse()) {
            setStartTLSResponse().copyFrom(_other.startTLSResponse);
        }
        if (_other.hasForceLedgerResponse()) {
            setForceLedgerResponse().copyFrom(_other.forceLedgerResponse);
        }
        if (_other.hasGetListOfEntriesOfLedgerResponse()) {
            setGetListOfEntriesOfLedgerResponse().copyFrom(_other.getListOfEntriesOfLedgerResponse);
        }
        return this;
    }

    /**
     * Wraps the array without copying it and parses it as UTF-8 JSON.
     */
    @Override
    public void parseFromJson(byte[] _bytes) {
        parseFromJson(Unpooled.wrappedBuffer(_bytes));
    }

    /**
     * Clears first, so fields absent from the JSON end up unset instead of keeping old values;
     * unlike parseFrom, required fields are not checked afterwards.
     */
    @Override
    public void parseFromJson(ByteBuf _b) {
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    /**
     * Encodes the string as UTF-8 before parsing.
     */
    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads one JSON object from the reader, ending on its closing brace. An empty object returns
     * at once, leaving header and status unset, so getHeader and getStatus would then throw.
     */
    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            // Keys are matched exactly; the loop continues while a comma follows each value.
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
            case "header":
                // Nested messages are parsed by their own parseFromJson from the reader's
                // underlying buffer.
                setHeader().parseFromJson(_r.buf());
                break;
            case "status":
                // A name with no matching constant gives null, and the status is then left unset
                // rather than failing the parse.
                StatusCode _v = LightProtoCodec.enumValueOf(StatusCode.class, _r.readString());
                if (_v != null) {
                    setStatus(_v);
                }
                break;
            case "readResponse":
                setReadResponse().parseFromJson(_r.buf());
                break;
            case "addResponse":
                setAddResponse().parseFromJson(_r.buf());
                break;
            case "authResponse":
                setAuthResponse().parseFromJson(_r.buf());
                break;
            case "writeLacResponse":
                setWriteLacResponse().parseFromJson(_r.buf());
                break;
            case "readLacResponse":
                setReadLacResponse().parseFromJson(_r.buf());
                break;
            case "getBookieInfoResponse":
                setGetBookieInfoResponse().parseFromJson(_r.buf());
                break;
            case "startTLSResponse":
                setStartTLSResponse().parseFromJson(_r.buf());
                break;
            case "forceLedgerResponse":
                setForceLedgerResponse().parseFromJson(_r.buf());
                break;
            case "getListOfEntriesOfLedgerResponse":
                setGetListOfEntriesOfLedgerResponse().parseFromJson(_r.buf());
                break;
            // Values under unrecognized keys are skipped whatever their JSON type.
            default:
                _r.skipValue();
                break;
            }
        } while (_r.tryConsume((byte) ','));
        _r.expect((byte) '}');
    }

    /**
     * Appends protobuf-style text: nested messages as "name {" blocks with their fields one indent
     * level deeper, scalars as "name: value" lines. Header and status are written without checking
     * their bits, so both must be set.
     */
    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("header {\n");
        header.writeTextFormatTo(_sb, _indent + 1);
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("}\n");
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        // Status is printed by enum name, which _parseTextFormatMessage reads back as an
        // identifier.
        _sb.append("status: ").append(status.name()).append('\n');
        if (hasReadResponse()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("readResponse {\n");
            readResponse.writeTextFormatTo(_sb, _indent + 1);
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("}\n");
        }
        if (hasAddResponse()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("addResponse {\n");
            addResponse.writeTextFormatTo(_sb, _indent + 1);
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("}\n");
        }
        if (hasAuthResponse()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("authResponse {\n");
            authResponse.writeTextFormatTo(_sb, _indent + 1);
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("}\n");
        }
        if (hasWriteLacResponse()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("writeLacResponse {\n");
            writeLacResponse.writeTextFormatTo(_sb, _indent + 1);
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("}\n");
        }
        if (hasReadLacResponse()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("readLacResponse {\n");
            readLacResponse.writeTextFormatTo(_sb, _indent + 1);
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("}\n");
        }
        if (hasGetBookieInfoResponse()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("getBookieInfoResponse {\n");
            getBookieInfoResponse.writeTextFormatTo(_sb, _indent + 1);
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("}\n");
        }
        if (hasStartTLSResponse()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("startTLSResponse {\n");
            startTLSResponse.writeTextFormatTo(_sb, _indent + 1);
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("}\n");
        }
        if (hasForceLedgerResponse()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("forceLedgerResponse {\n");
            forceLedgerResponse.writeTextFormatTo(_sb, _indent + 1);
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("}\n");
        }
        if (hasGetListOfEntriesOfLedgerResponse()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("getListOfEntriesOfLedgerResponse {\n");
            getListOfEntriesOfLedgerResponse.writeTextFormatTo(_sb, _indent + 1);
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("}\n");
        }
    }

    /**
     * Starts at indent 0, so top-level fields carry no leading indent.
     */
    public String toTextFormat() {
        StringBuilder _sb = new StringBuilder();
        writeTextFormatTo(_sb, 0);
        return _sb.toString();
    }

    public void writeTextFormatTo(StringBuilder _sb) {
        writeTextFormatTo(_sb, 0);
    }

    /**
     * Encodes the text as UTF-8, then parses through the byte-array overload.
     */
    public void parseFromTextFormat(String _text) {
        parseFromTextFormat(_text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Wraps the bytes without copying before parsing.
     */
    public void parseFromTextFormat(byte[] _bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(_bytes));
    }

    /**
     * Clears first, then accepts the fields either bare or enclosed in one outer pair of
     * delimiters; consumeMessageOpen returns the closing character for the opener it consumed, and
     * that character must follow the fields.
     */
    public void parseFromTextFormat(ByteBuf _b) {
        clear();
        LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_b);
        if (_r.atMessageStart()) {
            char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    /**
     * Reads fields in any order until atFieldsEnd reports the end of this message.
     */
    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader _r) {
        while (!_r.atFieldsEnd()) {
            String _fieldName = _r.readIdentifier();
            switch (_fieldName) {
            case "header":
                // Nested messages take an optional ':' before their block, so both "header {" and
                // "header: {" are accepted.
                _r.tryConsume(':');
                setHeader().parseFromTextFormat(_r.buf());
                break;
            case "status":
                // Scalar status requires the field separator, then reads the enum name as an
                // identifier; an unknown name leaves the status unset.
                _r.consumeFieldSeparator();
                StatusCode _v = LightProtoCodec.enumValueOf(StatusCode.class, _r.readIdentifier());
                if (_v != null) {
                    setStatus(_v);
                }
                break;
            case "readResponse":
                _r.tryConsume(':');
                setReadResponse().parseFromTextFormat(_r.buf());
                break;
            case "addResponse":
                _r.tryConsume(':');
                setAddResponse().parseFromTextFormat(_r.buf());
                break;
            case "authResponse":
                _r.tryConsume(':');
                setAuthResponse().parseFromTextFormat(_r.buf());
                break;
            case "writeLacResponse":
                _r.tryConsume(':');
                setWriteLacResponse().parseFromTextFormat(_r.buf());
                break;
            case "readLacResponse":
                _r.tryConsume(':');
                setReadLacResponse().parseFromTextFormat(_r.buf());
                break;
            case "getBookieInfoResponse":
                _r.tryConsume(':');
                setGetBookieInfoResponse().parseFromTextFormat(_r.buf());
                break;
            case "startTLSResponse":
                _r.tryConsume(':');
                setStartTLSResponse().parseFromTextFormat(_r.buf());
                break;
            case "forceLedgerResponse":
                _r.tryConsume(':');
                setForceLedgerResponse().parseFromTextFormat(_r.buf());
                break;
            case "getListOfEntriesOfLedgerResponse":
                _r.tryConsume(':');
                setGetListOfEntriesOfLedgerResponse().parseFromTextFormat(_r.buf());
                break;
            // Unknown field names have their value skipped.
            default:
                _r.skipValue();
                break;
            }
            // Consumes an optional separator after each field before checking for the end.
            _r.skipOptionalSeparator();
        }
    }

    /**
     * Recurses into each present nested object, then drops the reference to the parsed buffer;
     * status is a plain enum value and needs no work.
     */
    @Override
    public void materialize() {
        if (hasHeader()) {
            header.materialize();
        }
        if (hasReadResponse()) {
            readResponse.materialize();
        }
        if (hasAddResponse()) {
            addResponse.materialize();
        }
        if (hasAuthResponse()) {
            authResponse.materialize();
        }
        if (hasWriteLacResponse()) {
            writeLacResponse.materialize();
        }
        if (hasReadLacResponse()) {
            readLacResponse.materialize();
        }
        if (hasGetBookieInfoResponse()) {
            getBookieInfoResponse.materialize();
        }
        if (hasStartTLSResponse()) {
            startTLSResponse.materialize();
        }
        if (hasForceLedgerResponse()) {
            forceLedgerResponse.materialize();
        }
        if (hasGetListOfEntriesOfLedgerResponse()) {
            getListOfEntriesOfLedgerResponse.materialize();
        }
        _parsedBuffer = null;
    }

    /**
     * Two messages are equal when the same fields are set and every set field matches; values held
     * in unset fields, such as a retained but cleared body, are ignored.
     */
    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof Response)) {
            return false;
        }
        Response _other = (Response) _o;
        // Comparing the bit sets first guarantees that each later check compares two set fields.
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasHeader() && !header.equals(_other.header)) {
            return false;
        }
        // Enum constants compare by identity.
        if (hasStatus() && status != _other.status) {
            return false;
        }
        if (hasReadResponse() && !readResponse.equals(_other.readResponse)) {
            return false;
        }
        if (hasAddResponse() && !addResponse.equals(_other.addResponse)) {
            return false;
        }
        if (hasAuthResponse() && !authResponse.equals(_other.authResponse)) {
            return false;
        }
        if (hasWriteLacResponse() && !writeLacResponse.equals(_other.writeLacResponse)) {
            return false;
        }
        if (hasReadLacResponse() && !readLacResponse.equals(_other.readLacResponse)) {
            return false;
        }
        if (hasGetBookieInfoResponse() && !getBookieInfoResponse.equals(_other.getBookieInfoResponse)) {
            return false;
        }
        if (hasStartTLSResponse() && !startTLSResponse.equals(_other.startTLSResponse)) {
            return false;
        }
        if (hasForceLedgerResponse() && !forceLedgerResponse.equals(_other.forceLedgerResponse)) {
            return false;
        }
        if (hasGetListOfEntriesOfLedgerResponse() && !getListOfEntriesOfLedgerResponse.equals(_other.getListOfEntriesOfLedgerResponse)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the presence bits and then only the set fields, the same coverage as equals, so equal
     * messages hash alike; status contributes its numeric value.
     */
    @Override
    public int hashCode() {
        int _h = 0;
        // Seeding with the bits separates messages that differ only in which fields are present.
        // With just header and status set, _h is 31 * 0 + 3 = 3 before the header's hash is mixed
        // in.
        _h = 31 * _h + _bitField0;
        if (hasHeader()) {
            _h = 31 * _h + header.hashCode();
        }
        if (hasStatus()) {
            _h = 31 * _h + status.getValue();
        }
        if (hasReadResponse()) {
            _h = 31 * _h + readResponse.hashCode();
        }
        if (hasAddResponse()) {
            _h = 31 * _h + addResponse.hashCode();
        }
        if (hasAuthResponse()) {
            _h = 31 * _h + authResponse.hashCode();
        }
        if (hasWriteLacResponse()) {
            _h = 31 * _h + writeLacResponse.hashCode();
        }
        if (hasReadLacResponse()) {
            _h = 31 * _h + readLacResponse.hashCode();
        }
        if (hasGetBookieInfoResponse()) {
            _h = 31 * _h + getBookieInfoResponse.hashCode();
        }
        if (hasStartTLSResponse()) {
            _h = 31 * _h + startTLSResponse.hashCode();
        }
        if (hasForceLedgerResponse()) {
            _h = 31 * _h + forceLedgerResponse.hashCode();
        }
        if (hasGetListOfEntriesOfLedgerResponse()) {
            _h = 31 * _h + getListOfEntriesOfLedgerResponse.hashCode();
        }
        return _h;
    }

    /**
     * Returns a new array holding exactly the binary form; writeTo throws if header or status is
     * unset.
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // wrappedBuffer starts with the whole array marked as written, so the writer index is
        // moved back to 0 to write from the start into exactly getSerializedSize bytes.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    /**
     * Parses the whole array as one message, since the wrapped buffer is readable from index 0 to
     * its length.
     */
    @Override
    public void parseFrom(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
