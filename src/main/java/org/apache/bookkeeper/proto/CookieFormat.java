/*
 * Holds the five string fields of a cookie record and converts them between the protobuf binary
 * wire format, JSON and a protobuf-style text format. Each field has a presence bit in _bitField0
 * and a decoded String. After a binary parse it also has the offset and byte length of its bytes
 * inside the retained _parsedBuffer. Getters decode those bytes only on first use, and writeTo can
 * copy them back out without decoding. Setters, clear and parseFrom keep _cachedSize in step, so
 * getSerializedSize and writeTo agree. Binary parsing and writeTo enforce the three required
 * fields; the JSON and text parsers do not, so a missing one surfaces later as an
 * IllegalStateException from a getter or writeTo.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/** Cookie format used for encoding/decoding cookie data. */
public final class CookieFormat implements LightProtoCodec.LightProtoMessage {

    // required string bookieHost = 1;
    private String bookieHost;
    /**
     * Absolute index of this field's bytes inside _parsedBuffer, set by parseFrom; -1 means the
     * value lives only in the bookieHost String, because it came from a setter or was cleared or
     * materialized.
     */
    private int _bookieHostBufferIdx = -1;
    /**
     * Byte length of the encoded value, read from the length prefix in parseFrom or computed by
     * the setter; -1 while unset. It feeds both the length prefix in writeTo and
     * getSerializedSize.
     */
    private int _bookieHostBufferLen = -1;
    private static final int _BOOKIE_HOST_FIELD_NUMBER = 1;
    /**
     * Protobuf tag is (field number << 3) | wire type 2, the length-delimited type: (1 << 3) | 2 =
     * 10. parseFrom matches incoming tags against it, and writeTo emits it as a single raw byte,
     * which works because it is below 128.
     */
    private static final int _BOOKIE_HOST_TAG = 10;
    /**
     * A varint carries 7 bits per byte, so tag 10 takes 1 byte.
     */
    private static final int _BOOKIE_HOST_TAG_SIZE = LightProtoCodec.computeVarIntSize(_BOOKIE_HOST_TAG);
    /**
     * Presence bit 0 of _bitField0; the next four fields use bits 1 to 4.
     */
    private static final int _BOOKIE_HOST_MASK = 1 << 0;

    /**
     * Presence is read from the bit, not from the String being non-null, because a parsed field
     * keeps a null String until its getter decodes it.
     */
    public boolean hasBookieHost() {
        return (_bitField0 & _BOOKIE_HOST_MASK) != 0;
    }

    public String getBookieHost() {
        // A required field has no default, so reading it while unset throws instead of returning
        // "".
        if (!hasBookieHost()) {
            throw new IllegalStateException("Field 'bookieHost' is not set");
        }
        // A null String with the bit set means the value is still undecoded in _parsedBuffer. The
        // decoded String is cached, but the buffer index is kept, so writeTo still copies the
        // original bytes.
        if (bookieHost == null) {
            bookieHost = LightProtoCodec.readString(_parsedBuffer, _bookieHostBufferIdx, _bookieHostBufferLen);
        }
        return bookieHost;
    }

    public CookieFormat setBookieHost(String bookieHost) {
        this.bookieHost = bookieHost;
        _bitField0 |= _BOOKIE_HOST_MASK;
        // Dropping the buffer index makes writeTo encode this String rather than copy the
        // previously parsed bytes.
        _bookieHostBufferIdx = -1;
        _bookieHostBufferLen = LightProtoCodec.computeStringUTF8Size(bookieHost);
        // The field's length changed, so the cached serialized size is marked stale.
        _cachedSize = -1;
        return this;
    }

    public CookieFormat clearBookieHost() {
        // With the bit cleared, this required field makes writeTo and checkRequiredFields throw
        // until it is set again.
        _bitField0 &= ~_BOOKIE_HOST_MASK;
        bookieHost = null;
        _bookieHostBufferIdx = -1;
        _bookieHostBufferLen = -1;
        _cachedSize = -1;
        return this;
    }

    // required string journalDir = 2;
    private String journalDir;
    private int _journalDirBufferIdx = -1;
    private int _journalDirBufferLen = -1;
    private static final int _JOURNAL_DIR_FIELD_NUMBER = 2;
    /**
     * (2 << 3) | 2 = 18.
     */
    private static final int _JOURNAL_DIR_TAG = 18;
    private static final int _JOURNAL_DIR_TAG_SIZE = LightProtoCodec.computeVarIntSize(_JOURNAL_DIR_TAG);
    /**
     * Bit 1; together with bits 0 and 2 it forms the required-field mask.
     */
    private static final int _JOURNAL_DIR_MASK = 1 << 1;

    public boolean hasJournalDir() {
        return (_bitField0 & _JOURNAL_DIR_MASK) != 0;
    }

    public String getJournalDir() {
        if (!hasJournalDir()) {
            throw new IllegalStateException("Field 'journalDir' is not set");
        }
        if (journalDir == null) {
            journalDir = LightProtoCodec.readString(_parsedBuffer, _journalDirBufferIdx, _journalDirBufferLen);
        }
        return journalDir;
    }

    public CookieFormat setJournalDir(String journalDir) {
        this.journalDir = journalDir;
        _bitField0 |= _JOURNAL_DIR_MASK;
        _journalDirBufferIdx = -1;
        _journalDirBufferLen = LightProtoCodec.computeStringUTF8Size(journalDir);
        _cachedSize = -1;
        return this;
    }

    public CookieFormat clearJournalDir() {
        _bitField0 &= ~_JOURNAL_DIR_MASK;
        journalDir = null;
        _journalDirBufferIdx = -1;
        _journalDirBufferLen = -1;
        _cachedSize = -1;
        return this;
    }

    // required string ledgerDirs = 3;
    private String ledgerDirs;
    private int _ledgerDirsBufferIdx = -1;
    private int _ledgerDirsBufferLen = -1;
    private static final int _LEDGER_DIRS_FIELD_NUMBER = 3;
    /**
     * (3 << 3) | 2 = 26.
     */
    private static final int _LEDGER_DIRS_TAG = 26;
    private static final int _LEDGER_DIRS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LEDGER_DIRS_TAG);
    private static final int _LEDGER_DIRS_MASK = 1 << 2;

    public boolean hasLedgerDirs() {
        return (_bitField0 & _LEDGER_DIRS_MASK) != 0;
    }

    public String getLedgerDirs() {
        if (!hasLedgerDirs()) {
            throw new IllegalStateException("Field 'ledgerDirs' is not set");
        }
        if (ledgerDirs == null) {
            // Same lazy decode as bookieHost: the first call reads from _parsedBuffer and later
            // calls return the cached String.
            ledgerDirs = LightProtoCodec.readString(_parsedBuffer, _ledgerDirsBufferIdx, _ledgerDirsBufferLen);
        }
        return ledgerDirs;
    }

    public CookieFormat setLedgerDirs(String ledgerDirs) {
        this.ledgerDirs = ledgerDirs;
        _bitField0 |= _LEDGER_DIRS_MASK;
        _ledgerDirsBufferIdx = -1;
        _ledgerDirsBufferLen = LightProtoCodec.computeStringUTF8Size(ledgerDirs);
        _cachedSize = -1;
        return this;
    }

    public CookieFormat clearLedgerDirs() {
        _bitField0 &= ~_LEDGER_DIRS_MASK;
        ledgerDirs = null;
        _ledgerDirsBufferIdx = -1;
        _ledgerDirsBufferLen = -1;
        _cachedSize = -1;
        return this;
    }

    // optional string instanceId = 4;
    private String instanceId;
    private int _instanceIdBufferIdx = -1;
    private int _instanceIdBufferLen = -1;
    private static final int _INSTANCE_ID_FIELD_NUMBER = 4;
    /**
     * (4 << 3) | 2 = 34.
     */
    private static final int _INSTANCE_ID_TAG = 34;
    private static final int _INSTANCE_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_INSTANCE_ID_TAG);
    private static final int _INSTANCE_ID_MASK = 1 << 3;

    public boolean hasInstanceId() {
        return (_bitField0 & _INSTANCE_ID_MASK) != 0;
    }

    public String getInstanceId() {
        // As an optional field, unset yields "" instead of throwing, so only hasInstanceId tells
        // unset apart from a value set to "".
        if (!hasInstanceId()) {
            return "";
        }
        if (instanceId == null) {
            instanceId = LightProtoCodec.readString(_parsedBuffer, _instanceIdBufferIdx, _instanceIdBufferLen);
        }
        return instanceId;
    }

    public CookieFormat setInstanceId(String instanceId) {
        this.instanceId = instanceId;
        _bitField0 |= _INSTANCE_ID_MASK;
        _instanceIdBufferIdx = -1;
        _instanceIdBufferLen = LightProtoCodec.computeStringUTF8Size(instanceId);
        _cachedSize = -1;
        return this;
    }

    public CookieFormat clearInstanceId() {
        _bitField0 &= ~_INSTANCE_ID_MASK;
        instanceId = null;
        _instanceIdBufferIdx = -1;
        _instanceIdBufferLen = -1;
        _cachedSize = -1;
        return this;
    }

    // optional string indexDirs = 5;
    private String indexDirs;
    private int _indexDirsBufferIdx = -1;
    private int _indexDirsBufferLen = -1;
    private static final int _INDEX_DIRS_FIELD_NUMBER = 5;
    /**
     * (5 << 3) | 2 = 42, the largest tag here and still a single byte.
     */
    private static final int _INDEX_DIRS_TAG = 42;
    private static final int _INDEX_DIRS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_INDEX_DIRS_TAG);
    private static final int _INDEX_DIRS_MASK = 1 << 4;

    public boolean hasIndexDirs() {
        return (_bitField0 & _INDEX_DIRS_MASK) != 0;
    }

    public String getIndexDirs() {
        // Same optional default as instanceId: unset returns "".
        if (!hasIndexDirs()) {
            return "";
        }
        if (indexDirs == null) {
            indexDirs = LightProtoCodec.readString(_parsedBuffer, _indexDirsBufferIdx, _indexDirsBufferLen);
        }
        return indexDirs;
    }

    public CookieFormat setIndexDirs(String indexDirs) {
        this.indexDirs = indexDirs;
        _bitField0 |= _INDEX_DIRS_MASK;
        _indexDirsBufferIdx = -1;
        _indexDirsBufferLen = LightProtoCodec.computeStringUTF8Size(indexDirs);
        _cachedSize = -1;
        return this;
    }

    public CookieFormat clearIndexDirs() {
        _bitField0 &= ~_INDEX_DIRS_MASK;
        indexDirs = null;
        _indexDirsBufferIdx = -1;
        _indexDirsBufferLen = -1;
        _cachedSize = -1;
        return this;
    }

    /**
     * Holds one presence bit per field in bits 0 to 4. equals compares it whole and hashCode mixes
     * it in. So an unset instanceId and one set to "" make messages unequal, even though both
     * getters return "".
     */
    private int _bitField0;

    /**
     * The three required fields 1 to 3.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _BOOKIE_HOST_MASK | _JOURNAL_DIR_MASK | _LEDGER_DIRS_MASK;

    /**
     * Serialized size in bytes, or -1 when stale. Setters, clear and copyFrom set -1, and
     * parseFrom stores the input size when every tag was known.
     */
    private int _cachedSize;

    /**
     * Buffer read by the last binary parse. Getters, materialize and writeTo read field bytes from
     * it by absolute index. It is null after clear or materialize.
     */
    private ByteBuf _parsedBuffer;

    /**
     * Writes tag, varint length and payload for the three required fields and each present
     * optional field, starting at buf's writer index, using raw memory writes. It returns the byte
     * count, which always equals getSerializedSize. It throws before writing anything if a
     * required field is missing.
     */
    @Override
    public int writeTo(ByteBuf buf) {
        checkRequiredFields();
        int _writeIdx = buf.writerIndex();
        final int _serializedSize = getSerializedSize();
        // The raw writes below never grow the buffer, so the whole message size is reserved up
        // front.
        buf.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        // A direct buffer is addressed by its native memory address with a null base. A heap
        // buffer uses its backing array plus the array base offset and the buffer's own array
        // offset. Either way, _addr - _baseOffset converts back to a buffer index whenever the
        // code hands off to ByteBuf methods.
        if (buf.hasMemoryAddress()) {
            _base = null;
            _baseOffset = buf.memoryAddress();
        } else {
            _base = buf.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + buf.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;

        // writing required field: string bookieHost = 1;
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _BOOKIE_HOST_TAG);
        // The length prefix is the byte count getSerializedSize already counted, so the reserved
        // space matches exactly.
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _bookieHostBufferLen);
        // Index -1 means the value came from a setter or was materialized, so the String is
        // encoded straight into memory.
        if (_bookieHostBufferIdx == -1) {
            long written = LightProtoCodec.writeRawString(_base, _addr, bookieHost, _bookieHostBufferLen);
            // A negative result sends this field through the ByteBuf writer instead. The writer
            // index is moved to the current position, writeString appends, and _addr is rebuilt
            // from the new writer index.
            if (written >= 0) {
                _addr = written;
            } else {
                buf.writerIndex((int) (_addr - _baseOffset));
                LightProtoCodec.writeString(buf, bookieHost, _bookieHostBufferLen);
                _addr = _baseOffset + buf.writerIndex();
            }
        } else {
            // The field was parsed and not replaced, so its original bytes are copied from
            // _parsedBuffer without decoding. getBytes advances buf's writer index, so the index
            // must be placed at _addr first and _addr re-read afterwards.
            buf.writerIndex((int) (_addr - _baseOffset));
            _parsedBuffer.getBytes(_bookieHostBufferIdx, buf, _bookieHostBufferLen);
            _addr = _baseOffset + buf.writerIndex();
        }

        // writing required field: string journalDir = 2;
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _JOURNAL_DIR_TAG);
        // Same tag, length and payload sequence for journalDir; fields go out in field-number
        // order.
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _journalDirBufferLen);
        if (_journalDirBufferIdx == -1) {
            long written = LightProtoCodec.writeRawString(_base, _addr, journalDir, _journalDirBufferLen);
            if (written >= 0) {
                _addr = written;
            } else {
                buf.writerIndex((int) (_addr - _baseOffset));
                LightProtoCodec.writeString(buf, journalDir, _journalDirBufferLen);
                _addr = _baseOffset + buf.writerIndex();
            }
        } else {
            buf.writerIndex((int) (_addr - _baseOffset));
            _parsedBuffer.getBytes(_journalDirBufferIdx, buf, _journalDirBufferLen);
            _addr = _baseOffset + buf.writerIndex();
        }

        // writing required field: string ledgerDirs = 3;
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _LEDGER_DIRS_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _ledgerDirsBufferLen);
        if (_ledgerDirsBufferIdx == -1) {
            long written = LightProtoCodec.writeRawString(_base, _addr, ledgerDirs, _ledgerDirsBufferLen);
            if (written >= 0) {
                _addr = written;
            } else {
                buf.writerIndex((int) (_addr - _baseOffset));
                LightProtoCodec.writeString(buf, ledgerDirs, _ledgerDirsBufferLen);
                _addr = _baseOffset + buf.writerIndex();
            }
        } else {
            buf.writerIndex((int) (_addr - _baseOffset));
            _parsedBuffer.getBytes(_ledgerDirsBufferIdx, buf, _ledgerDirsBufferLen);
            _addr = _baseOffset + buf.writerIndex();
        }

        // writing optional field: string instanceId = 4;
        if (hasInstanceId()) {
            // Optional fields are written only when their presence bit is set. An unset one adds
            // no bytes here and none in getSerializedSize.
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _INSTANCE_ID_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _instanceIdBufferLen);
            if (_instanceIdBufferIdx == -1) {
                long written = LightProtoCodec.writeRawString(_base, _addr, instanceId, _instanceIdBufferLen);
                if (written >= 0) {
                    _addr = written;
                } else {
                    buf.writerIndex((int) (_addr - _baseOffset));
                    LightProtoCodec.writeString(buf, instanceId, _instanceIdBufferLen);
                    _addr = _baseOffset + buf.writerIndex();
                }
            } else {
                buf.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_instanceIdBufferIdx, buf, _instanceIdBufferLen);
                _addr = _baseOffset + buf.writerIndex();
            }
        }

        // writing optional field: string indexDirs = 5;
        if (hasIndexDirs()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _INDEX_DIRS_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _indexDirsBufferLen);
            if (_indexDirsBufferIdx == -1) {
                long written = LightProtoCodec.writeRawString(_base, _addr, indexDirs, _indexDirsBufferLen);
                if (written >= 0) {
                    _addr = written;
                } else {
                    buf.writerIndex((int) (_addr - _baseOffset));
                    LightProtoCodec.writeString(buf, indexDirs, _indexDirsBufferLen);
                    _addr = _baseOffset + buf.writerIndex();
                }
            } else {
                buf.writerIndex((int) (_addr - _baseOffset));
                _parsedBuffer.getBytes(_indexDirsBufferIdx, buf, _indexDirsBufferLen);
                _addr = _baseOffset + buf.writerIndex();
            }
        }

        // The raw writes did not move the writer index, so it is set to start plus size. For
        // example, a 20-byte message written at index 100 leaves it at 120, whichever path each
        // field took.
        buf.writerIndex(_writeIdx + _serializedSize);

        return _serializedSize;
    }

    /**
     * Sums tag size, length-varint size and payload for each field, matching writeTo's output. For
     * example, bookieHost "host1" gives 1 + 1 + 5 = 7. A 200-byte ledgerDirs needs a two-byte
     * length varint, so it gives 1 + 2 + 200 = 203.
     */
    @Override
    public int getSerializedSize() {

        // The cached value holds until a setter, clear or copyFrom marks it stale.
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        // field: string bookieHost = 1;
        _size += _BOOKIE_HOST_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(_bookieHostBufferLen);
        _size += _bookieHostBufferLen;

        // field: string journalDir = 2;
        _size += _JOURNAL_DIR_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(_journalDirBufferLen);
        _size += _journalDirBufferLen;

        // field: string ledgerDirs = 3;
        _size += _LEDGER_DIRS_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(_ledgerDirsBufferLen);
        _size += _ledgerDirsBufferLen;

        // field: string instanceId = 4;
        if (hasInstanceId()) {
            _size += _INSTANCE_ID_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_instanceIdBufferLen);
            _size += _instanceIdBufferLen;
        }

        // field: string indexDirs = 5;
        if (hasIndexDirs()) {
            _size += _INDEX_DIRS_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_indexDirsBufferLen);
            _size += _indexDirsBufferLen;
        }

        // Cached so writeTo, which calls this method after toByteArray already did, does not
        // recount.
        _cachedSize = _size;
        return _size;
    }

    /**
     * Writes a JSON object with the three required fields, then the present optional ones, and
     * returns the number of bytes appended. A missing required field makes its getter throw after
     * '{' and any earlier fields are already in buf.
     */
    @Override
    public int writeJsonTo(ByteBuf buf) {
        int _wIdx = buf.writerIndex();
        buf.writeByte('{');
        boolean _first = true;
        // _first is still true here, so no comma precedes the first field. The same check before
        // each later field adds exactly one separator, giving two commas when only the required
        // fields are present.
        if (!_first) {
            buf.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(buf, "bookieHost");
        LightProtoCodec.writeJsonString(buf, getBookieHost());
        if (!_first) {
            buf.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(buf, "journalDir");
        LightProtoCodec.writeJsonString(buf, getJournalDir());
        if (!_first) {
            buf.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(buf, "ledgerDirs");
        LightProtoCodec.writeJsonString(buf, getLedgerDirs());
        // Optional fields are left out of the JSON entirely when unset, rather than written as "".
        if (hasInstanceId()) {
            if (!_first) {
                buf.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(buf, "instanceId");
            LightProtoCodec.writeJsonString(buf, getInstanceId());
        }
        if (hasIndexDirs()) {
            if (!_first) {
                buf.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(buf, "indexDirs");
            LightProtoCodec.writeJsonString(buf, getIndexDirs());
        }
        buf.writeByte('}');
        return buf.writerIndex() - _wIdx;
    }

    /**
     * Return JSON string.
     */
    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    /**
     * Records where each string lies inside the _size bytes from the reader index on, without
     * decoding any of them. The reader index ends just past the message.
     */
    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Starting from clear keeps fields absent from this input from surviving a previous parse
        // or setter.
        clear();
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;

        // A repeated tag overwrites the earlier offset and length, so the last occurrence wins.
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _BOOKIE_HOST_TAG: {
                    _bitField0 |= _BOOKIE_HOST_MASK;
                    _bookieHostBufferLen = LightProtoCodec.readVarInt(_buffer);
                    // The absolute offset is taken before skipBytes moves the reader index past
                    // the payload.
                    _bookieHostBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_bookieHostBufferLen);
                    continue;
                }

                case _JOURNAL_DIR_TAG: {
                    _bitField0 |= _JOURNAL_DIR_MASK;
                    _journalDirBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _journalDirBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_journalDirBufferLen);
                    continue;
                }

                case _LEDGER_DIRS_TAG: {
                    _bitField0 |= _LEDGER_DIRS_MASK;
                    _ledgerDirsBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _ledgerDirsBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_ledgerDirsBufferLen);
                    continue;
                }

                case _INSTANCE_ID_TAG: {
                    _bitField0 |= _INSTANCE_ID_MASK;
                    _instanceIdBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _instanceIdBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_instanceIdBufferLen);
                    continue;
                }

                case _INDEX_DIRS_TAG: {
                    _bitField0 |= _INDEX_DIRS_MASK;
                    _indexDirsBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _indexDirsBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_indexDirsBufferLen);
                    continue;
                }

                default: {
                    // Unknown fields are skipped and not kept, so writeTo would not reproduce
                    // them. The flag keeps _size from being cached as the serialized size.
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    continue;
                }
            }

        }

        // Throws if any of fields 1 to 3 never appeared. _parsedBuffer is still null from clear at
        // this point.
        checkRequiredFields();

        // Only when every tag was known does the input size equal what writeTo will produce.
        // Otherwise getSerializedSize recomputes it.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        // Retained so getters, writeTo and materialize can read the field bytes later. The
        // buffer's contents at the recorded indices must stay in place until materialize runs or
        // the message is discarded.
        _parsedBuffer = _buffer;
    }

    /**
     * Example: with only bookieHost and ledgerDirs set, the masked bits are 0b101 = 5, not 7, so
     * it throws. The optional bits 3 and 4 fall outside the mask and never affect the check.
     */
    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    /**
     * Returns every field to unset and releases the reference to the parsed buffer, but does not
     * release the buffer itself; returns this for chaining.
     */
    public CookieFormat clear() {
        bookieHost = null;
        _bookieHostBufferIdx = -1;
        _bookieHostBufferLen = -1;
        journalDir = null;
        _journalDirBufferIdx = -1;
        _journalDirBufferLen = -1;
        ledgerDirs = null;
        _ledgerDirsBufferIdx = -1;
        _ledgerDirsBufferLen = -1;
        instanceId = null;
        _instanceIdBufferIdx = -1;
        _instanceIdBufferLen = -1;
        indexDirs = null;
        _indexDirsBufferIdx = -1;
        _indexDirsBufferLen = -1;
        _parsedBuffer = null;
        _cachedSize = -1;

        _bitField0 = 0;
        return this;
    }

    /**
     * Merges rather than replaces: fields that _other lacks keep their current values here, so
     * call clear first for an exact copy. Values come through _other's getters as Strings, which
     * decodes and caches them in _other. This message never refers to _other's parsed buffer.
     */
    public CookieFormat copyFrom(CookieFormat _other) {
        // Marks the size stale even when _other has no fields and no setter runs.
        _cachedSize = -1;
        if (_other.hasBookieHost()) {
            setBookieHost(_other.getBookieHost());
        }
        if (_other.hasJournalDir()) {
            setJournalDir(_other.getJournalDir());
        }
        if (_other.hasLedgerDirs()) {
            setLedgerDirs(_other.getLedgerDirs());
        }
        if (_other.hasInstanceId()) {
            setInstanceId(_other.getInstanceId());
        }
        if (_other.hasIndexDirs()) {
            setIndexDirs(_other.getIndexDirs());
        }
        return this;
    }

    /**
     * Parse from JSON byte array.
     */
    @Override
    public void parseFromJson(byte[] _data) {
        // The reader produces Strings that are stored through setters, so no buffer is retained
        // after JSON parsing.
        parseFromJson(Unpooled.wrappedBuffer(_data));
    }

    @Override
    public void parseFromJson(ByteBuf buf) {
        // Required fields are not checked here. "{}" parses to a message with nothing set, and a
        // later writeTo or required getter throws.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(buf));
    }

    public void parseFromJson(String _json) {
        // The String is encoded as UTF-8 before parsing.
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Expects '{', returns at once on an empty object, otherwise reads name:value pairs separated
     * by commas and then expects '}'. Known names must carry a string value. Unknown names have
     * their value skipped, and a repeated name keeps its last value.
     */
    void _parseJsonObject(LightProtoCodec.JsonReader _reader) {
        _reader.expect((byte) '{');
        if (_reader.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _reader.readString();
            _reader.expect((byte) ':');
            switch (_fieldName) {
                case "bookieHost":
                    setBookieHost(_reader.readString());
                    break;
                case "journalDir":
                    setJournalDir(_reader.readString());
                    break;
                case "ledgerDirs":
                    setLedgerDirs(_reader.readString());
                    break;
                case "instanceId":
                    setInstanceId(_reader.readString());
                    break;
                case "indexDirs":
                    setIndexDirs(_reader.readString());
                    break;
                default:
                    _reader.skipValue();
                    break;
            }
        } while (_reader.tryConsume((byte) ','));
        _reader.expect((byte) '}');
    }

    /**
     * Writes one "name: value" line per field at the given indent, required fields first, then the
     * present optional ones. An unset required field throws from its getter after earlier lines
     * were appended.
     */
    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("bookieHost: ");
        LightProtoCodec.writeTextFormatString(_sb, getBookieHost());
        _sb.append('\n');
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("journalDir: ");
        LightProtoCodec.writeTextFormatString(_sb, getJournalDir());
        _sb.append('\n');
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("ledgerDirs: ");
        LightProtoCodec.writeTextFormatString(_sb, getLedgerDirs());
        _sb.append('\n');
        if (hasInstanceId()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("instanceId: ");
            LightProtoCodec.writeTextFormatString(_sb, getInstanceId());
            _sb.append('\n');
        }
        if (hasIndexDirs()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("indexDirs: ");
            LightProtoCodec.writeTextFormatString(_sb, getIndexDirs());
            _sb.append('\n');
        }
    }

    public String toTextFormat() {
        StringBuilder _sb = new StringBuilder();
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

    /**
     * The fields may be wrapped in an opening bracket. consumeMessageOpen returns the matching
     * closing character, which must follow the last field. Without a bracket, fields are read
     * until atFieldsEnd. As with JSON, required fields are not checked.
     */
    public void parseFromTextFormat(ByteBuf buf) {
        clear();
        LightProtoCodec.TextFormatReader _reader = new LightProtoCodec.TextFormatReader(buf);
        if (_reader.atMessageStart()) {
            char _close = _reader.consumeMessageOpen();
            _parseTextFormatMessage(_reader);
            _reader.expect(_close);
        } else {
            _parseTextFormatMessage(_reader);
        }
    }

    /**
     * For a known name, the field separator is consumed before its string value. An unknown
     * identifier has its value skipped. skipOptionalSeparator then accepts an optional delimiter
     * before the next field.
     */
    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader _reader) {
        while (!_reader.atFieldsEnd()) {
            String _fieldName = _reader.readIdentifier();
            switch (_fieldName) {
                case "bookieHost":
                    _reader.consumeFieldSeparator();
                    setBookieHost(_reader.readString());
                    break;
                case "journalDir":
                    _reader.consumeFieldSeparator();
                    setJournalDir(_reader.readString());
                    break;
                case "ledgerDirs":
                    _reader.consumeFieldSeparator();
                    setLedgerDirs(_reader.readString());
                    break;
                case "instanceId":
                    _reader.consumeFieldSeparator();
                    setInstanceId(_reader.readString());
                    break;
                case "indexDirs":
                    _reader.consumeFieldSeparator();
                    setIndexDirs(_reader.readString());
                    break;
                default:
                    _reader.skipValue();
                    break;
            }
            _reader.skipOptionalSeparator();
        }
    }

    /**
     * Decodes every field still backed by _parsedBuffer into its String, sets each index to -1 and
     * drops the buffer reference. Afterwards the buffer no longer affects this message, and
     * writeTo encodes from the Strings. A field already decoded by its getter is decoded again
     * here, because its index was still set.
     */
    @Override
    public void materialize() {
        if (_bookieHostBufferIdx >= 0) {
            bookieHost = LightProtoCodec.readString(_parsedBuffer, _bookieHostBufferIdx, _bookieHostBufferLen);
            _bookieHostBufferIdx = -1;
        }
        if (_journalDirBufferIdx >= 0) {
            journalDir = LightProtoCodec.readString(_parsedBuffer, _journalDirBufferIdx, _journalDirBufferLen);
            _journalDirBufferIdx = -1;
        }
        if (_ledgerDirsBufferIdx >= 0) {
            ledgerDirs = LightProtoCodec.readString(_parsedBuffer, _ledgerDirsBufferIdx, _ledgerDirsBufferLen);
            _ledgerDirsBufferIdx = -1;
        }
        if (_instanceIdBufferIdx >= 0) {
            instanceId = LightProtoCodec.readString(_parsedBuffer, _instanceIdBufferIdx, _instanceIdBufferLen);
            _instanceIdBufferIdx = -1;
        }
        if (_indexDirsBufferIdx >= 0) {
            indexDirs = LightProtoCodec.readString(_parsedBuffer, _indexDirsBufferIdx, _indexDirsBufferLen);
            _indexDirsBufferIdx = -1;
        }
        // Cleared only after all five fields are read from the buffer.
        _parsedBuffer = null;
    }

    /**
     * Compares presence bits first, then each present field's decoded value. So a parsed message
     * equals a built one holding the same strings. The getters decode lazily, so equals may read
     * _parsedBuffer and fill the String caches of both messages.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CookieFormat)) {
            return false;
        }
        CookieFormat other = (CookieFormat) obj;
        if (_bitField0 != other._bitField0) {
            return false;
        }
        if (hasBookieHost() && !Objects.equals(getBookieHost(), other.getBookieHost())) {
            return false;
        }
        if (hasJournalDir() && !Objects.equals(getJournalDir(), other.getJournalDir())) {
            return false;
        }
        if (hasLedgerDirs() && !Objects.equals(getLedgerDirs(), other.getLedgerDirs())) {
            return false;
        }
        if (hasInstanceId() && !Objects.equals(getInstanceId(), other.getInstanceId())) {
            return false;
        }
        if (hasIndexDirs() && !Objects.equals(getIndexDirs(), other.getIndexDirs())) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the presence bits and each present value with multiplier 31, over the same data equals
     * compares, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        int _h = 0;
        _h = _h * 31 + _bitField0;
        if (hasBookieHost()) {
            _h = _h * 31 + Objects.hashCode(getBookieHost());
        }
        if (hasJournalDir()) {
            _h = _h * 31 + Objects.hashCode(getJournalDir());
        }
        if (hasLedgerDirs()) {
            _h = _h * 31 + Objects.hashCode(getLedgerDirs());
        }
        if (hasInstanceId()) {
            _h = _h * 31 + Objects.hashCode(getInstanceId());
        }
        if (hasIndexDirs()) {
            _h = _h * 31 + Objects.hashCode(getIndexDirs());
        }
        return _h;
    }

    public byte[] toByteArray() {
        // Sized exactly, so writeTo fills the array with no spare bytes.
        byte[] bytes = new byte[getSerializedSize()];
        // wrappedBuffer exposes the whole array as already written, so the writer index is reset
        // to 0 for writeTo to start at the first byte.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    /**
     * Parses the entire array. The wrapper shares the array and is kept as _parsedBuffer, so later
     * changes to the array show through in fields not yet decoded.
     */
    @Override
    public void parseFrom(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
