/*
 * Models the fixed header of a BookKeeper packet: a protocol version, an operation type, a 64-bit
 * transaction id and an optional priority, encoded in the protobuf wire format. Each setter stores
 * its value, sets that field's bit in _bitField0 and drops the cached size, so presence and size
 * stay in step. writeTo and toByteArray first size the message with getSerializedSize and then
 * write raw bytes at computed addresses. parseFrom reads tag and value pairs back and keeps the
 * buffer it read from. JSON and text-format writers and readers share the same field names, and
 * equals and hashCode compare only the fields whose bits are set.
 */
package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

/**
 * This is the header used in every
 * bookkeeper packet.
 */
public final class BKPacketHeader
        implements LightProtoCodec.LightProtoMessage {
    /**
     * Placeholder until a version is set; whether it counts is decided by the _VERSION_MASK bit,
     * not by this value.
     */
    private ProtocolVersion version = ProtocolVersion.valueOf(0);

    private static final int _VERSION_FIELD_NUMBER = 1;
    /**
     * Protobuf tag is the field number shifted left by three, with wire type 0 for varint: 1 << 3
     * = 0x8, which fits in one varint byte.
     */
    private static final int _VERSION_TAG = 0x8;
    // Field 'version' has VARINT encoding, and tag size of 1 bytes
    private static final int _VERSION_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_VERSION_TAG);
    /**
     * The four fields take bits 0x1, 0x2, 0x4 and 0x8 of _bitField0, one bit each.
     */
    private static final int _VERSION_MASK = 0x1;

    public boolean hasVersion() {
        return (_bitField0 & _VERSION_MASK) != 0;
    }

    /**
     * Required field, so reading it while unset throws rather than returning the placeholder.
     */
    public ProtocolVersion getVersion() {
        if (!hasVersion()) {
            throw new IllegalStateException("Field 'version' is not set");
        }
        return version;
    }

    /**
     * Returns this so calls can be chained, and sets _cachedSize to -1 so the next
     * getSerializedSize recomputes rather than returning a stale length.
     */
    public BKPacketHeader setVersion(ProtocolVersion version) {
        this.version = version;
        _bitField0 |= _VERSION_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Clears the presence bit and restores the default, so hasVersion turns false and writeTo will
     * refuse the message until it is set again.
     */
    public BKPacketHeader clearVersion() {
        _bitField0 &= ~_VERSION_MASK;
        this.version = ProtocolVersion.valueOf(0);
        _cachedSize = -1;
        return this;
    }

    private OperationType operation = OperationType.valueOf(0);

    private static final int _OPERATION_FIELD_NUMBER = 2;
    /**
     * 2 << 3 = 0x10.
     */
    private static final int _OPERATION_TAG = 0x10;
    // Field 'operation' has VARINT encoding, and tag size of 1 bytes
    private static final int _OPERATION_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_OPERATION_TAG);
    private static final int _OPERATION_MASK = 0x2;

    public boolean hasOperation() {
        return (_bitField0 & _OPERATION_MASK) != 0;
    }

    public OperationType getOperation() {
        if (!hasOperation()) {
            throw new IllegalStateException("Field 'operation' is not set");
        }
        return operation;
    }

    public BKPacketHeader setOperation(OperationType operation) {
        this.operation = operation;
        _bitField0 |= _OPERATION_MASK;
        _cachedSize = -1;
        return this;
    }

    public BKPacketHeader clearOperation() {
        _bitField0 &= ~_OPERATION_MASK;
        this.operation = OperationType.valueOf(0);
        _cachedSize = -1;
        return this;
    }

    private long txnId;

    private static final int _TXN_ID_FIELD_NUMBER = 3;
    /**
     * 3 << 3 = 0x18; txnId is written as a 64-bit varint, unlike the 32-bit fields.
     */
    private static final int _TXN_ID_TAG = 0x18;
    // Field 'txnId' has VARINT encoding, and tag size of 1 bytes
    private static final int _TXN_ID_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_TXN_ID_TAG);
    private static final int _TXN_ID_MASK = 0x4;

    public boolean hasTxnId() {
        return (_bitField0 & _TXN_ID_MASK) != 0;
    }

    public long getTxnId() {
        if (!hasTxnId()) {
            throw new IllegalStateException("Field 'txnId' is not set");
        }
        return txnId;
    }

    public BKPacketHeader setTxnId(long txnId) {
        this.txnId = txnId;
        _bitField0 |= _TXN_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public BKPacketHeader clearTxnId() {
        _bitField0 &= ~_TXN_ID_MASK;
        this.txnId = 0L;
        _cachedSize = -1;
        return this;
    }

    private int priority = 0;

    private static final int _PRIORITY_FIELD_NUMBER = 4;
    /**
     * 4 << 3 = 0x20.
     */
    private static final int _PRIORITY_TAG = 0x20;
    // Field 'priority' has VARINT encoding, and tag size of 1 bytes
    private static final int _PRIORITY_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_PRIORITY_TAG);
    private static final int _PRIORITY_MASK = 0x8;

    public boolean hasPriority() {
        return (_bitField0 & _PRIORITY_MASK) != 0;
    }

    /**
     * Unlike the required getters, this does not check the presence bit and returns 0 when
     * priority is unset.
     */
    public int getPriority() {
        return priority;
    }

    public BKPacketHeader setPriority(int priority) {
        this.priority = priority;
        _bitField0 |= _PRIORITY_MASK;
        _cachedSize = -1;
        return this;
    }

    public BKPacketHeader clearPriority() {
        _bitField0 &= ~_PRIORITY_MASK;
        this.priority = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * Presence bits for all four fields; only the low four bits are used.
     */
    private int _bitField0;
    /**
     * Priority is optional and is left out of this mask.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _VERSION_MASK | _OPERATION_MASK | _TXN_ID_MASK;

    /**
     * -1 means unknown; any value of zero or more is the byte length that writeTo will produce.
     */
    private int _cachedSize;
    /**
     * Holds the buffer the last binary parse read from; clear and materialize set it back to null.
     */
    private ByteBuf _parsedBuffer;

    /**
     * Writes the fields into the buffer. Fails if
     * any of the required fields is not set.
     */
    @Override
    public int writeTo(ByteBuf buf) {
        // Checked before anything is written, so a message missing a required field leaves buf
        // untouched.
        checkRequiredFields();
        final int _writeIdx = buf.writerIndex();
        final int _serializedSize = getSerializedSize();
        // Capacity must be reserved before the raw writes below, because they write through an
        // address and do not grow the buffer themselves.
        buf.ensureWritable(_serializedSize);

        final Object _base;
        final long _baseOffset;
        // A direct buffer is addressed by its absolute memory address with a null base object; a
        // heap buffer is addressed as its backing array plus the array base offset plus
        // arrayOffset.
        if (buf.hasMemoryAddress()) {
            _base = null;
            _baseOffset = buf.memoryAddress();
        } else {
            _base = buf.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + buf.arrayOffset();
        }

        long _ptr = _baseOffset + _writeIdx;

        // Field 'version' has VARINT encoding
        _ptr = LightProtoCodec.writeRawByte(_base, _ptr, _VERSION_TAG);
        // Written without a presence check because checkRequiredFields has already shown version,
        // operation and txnId are set.
        _ptr = LightProtoCodec.writeRawVarInt(_base, _ptr, version.getValue());

        // Field 'operation' has VARINT encoding
        _ptr = LightProtoCodec.writeRawByte(_base, _ptr, _OPERATION_TAG);
        _ptr = LightProtoCodec.writeRawVarInt(_base, _ptr, operation.getValue());

        // Field 'txnId' has VARINT encoding
        _ptr = LightProtoCodec.writeRawByte(_base, _ptr, _TXN_ID_TAG);
        _ptr = LightProtoCodec.writeRawVarInt64(_base, _ptr, txnId);

        // write field 'priority' with VARINT encoding, if set
        if (hasPriority()) {
            _ptr = LightProtoCodec.writeRawByte(_base, _ptr, _PRIORITY_TAG);
            _ptr = LightProtoCodec.writeRawVarInt(_base, _ptr, priority);
        }

        // The raw writes do not move writerIndex, so it is advanced here by the precomputed size;
        // this is only right while getSerializedSize mirrors the fields and order written above.
        buf.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    /**
     * Serialized size of the fields that are set
     * in the object. If the size is already computed
     * and cached, it returns from there instead of
     * recomputing it.
     */
    @Override
    public int getSerializedSize() {
        // Example with 7 payload bits per varint byte: version and operation values below 128 take
        // 1+1 bytes each, txnId 300 takes 1+2, giving 7; a set priority of 5 adds 2 more for 9.
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        // compute the size for each field
        int _size = 0;

        // field 'version' has VARINT encoding
        _size += _VERSION_TAG_SIZE;
        // Must count the same fields under the same conditions as writeTo, since writeTo trusts
        // this size to set writerIndex.
        _size += LightProtoCodec.computeVarIntSize(version.getValue());

        // field 'operation' has VARINT encoding
        _size += _OPERATION_TAG_SIZE;
        _size += LightProtoCodec.computeVarIntSize(operation.getValue());

        // field 'txnId' has VARINT encoding
        _size += _TXN_ID_TAG_SIZE;
        _size += LightProtoCodec.computeVarInt64Size(txnId);

        // field 'priority' has VARINT encoding, if set
        if (hasPriority()) {
            _size += _PRIORITY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(priority);
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf buf) {
        final int _wIdx = buf.writerIndex();
        buf.writeByte('{');
        // _first makes sure a comma comes only before the second and later fields; the three
        // required fields are always emitted.
        boolean _first = true;
        if (!_first) {
            buf.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(buf, "version");
        buf.writeByte('"');
        LightProtoCodec.writeJsonAscii(buf, version.name());
        buf.writeByte('"');
        if (!_first) {
            buf.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(buf, "operation");
        buf.writeByte('"');
        LightProtoCodec.writeJsonAscii(buf, operation.name());
        buf.writeByte('"');
        if (!_first) {
            buf.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(buf, "txnId");
        buf.writeByte('"');
        // txnId is written as a quoted decimal string, while priority below is written as a bare
        // number.
        LightProtoCodec.writeJsonAscii(buf, Long.toString(txnId));
        buf.writeByte('"');
        if (hasPriority()) {
            if (!_first) {
                buf.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(buf, "priority");
            LightProtoCodec.writeJsonAscii(buf, Integer.toString(priority));
        }
        buf.writeByte('}');
        // Returns only the bytes this call appended, not the buffer's total size.
        return buf.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Resets every field and bit first, so fields absent from the input end up unset and not
        // left over from a previous message.
        this.clear();
        // Reading stops at this index, so bytes after the message in the same buffer are left
        // unread.
        final int _endIdx = _buffer.readerIndex() + _size;

        boolean _hasUnknownFields = false;

        // read fields until the end of the message
        while (_buffer.readerIndex() < _endIdx) {
            // Each field starts with a varint tag; a repeated tag overwrites the earlier value, so
            // the last occurrence wins.
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _VERSION_TAG: { // version
                    final ProtocolVersion _version =
                        ProtocolVersion.valueOf(
                            LightProtoCodec.readVarInt(_buffer));
                    // An enum number that maps to no constant is consumed but leaves the field
                    // unset, so checkRequiredFields below throws if it was version or operation.
                    if (_version != null) {
                        this._bitField0 |= _VERSION_MASK;
                        this.version = _version;
                    } else {
                        _hasUnknownFields = true;
                    }
                    continue;
                }
                case _OPERATION_TAG: { // operation
                    final OperationType _operation =
                        OperationType.valueOf(
                            LightProtoCodec.readVarInt(_buffer));
                    if (_operation != null) {
                        this._bitField0 |= _OPERATION_MASK;
                        this.operation = _operation;
                    } else {
                        _hasUnknownFields = true;
                    }
                    continue;
                }
                case _TXN_ID_TAG: { // txnId
                    this._bitField0 |= _TXN_ID_MASK;
                    this.txnId = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                }
                case _PRIORITY_TAG: { // priority
                    this._bitField0 |= _PRIORITY_MASK;
                    this.priority = LightProtoCodec.readVarInt(_buffer);
                    continue;
                }
                default: {
                    _hasUnknownFields = true;
                    // Skips the value according to the wire type in the tag, so later known fields
                    // can still be read.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }

        // Unlike the text and JSON readers, binary parsing enforces the required fields.
        checkRequiredFields();
        // The input length is cached only when every byte was understood; with skipped fields,
        // re-encoding would produce fewer bytes, so the size is left to be recomputed.
        if (!_hasUnknownFields) {
            this._cachedSize = _size;
        }
        this._parsedBuffer = _buffer;
    }

    /**
     * checks that all the required fields are set.
     */
    private void checkRequiredFields() {
        // Example: with version and operation set, _bitField0 is 0x3, and 0x3 & 0x7 = 0x3, which
        // is not 0x7, so it throws.
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) !=
                _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    /**
     * Resets all the fields to their default
     * values, so that object can be reused
     * for parsing messages.
     * One should typically call this before
     * initializing the object from another source.
     */
    public BKPacketHeader clear() {
        // Defaults match the field initializers, so a cleared object looks like a freshly built
        // one.
        version = ProtocolVersion.valueOf(0);
        operation = OperationType.valueOf(0);
        txnId = 0L;
        priority = 0;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Sets the fields that are set in another object
     * of the same type. The cached size is reset.
     */
    public BKPacketHeader copyFrom(BKPacketHeader _other) {
        // we do not copy the _cachedSize and
        // _parsedBuffer as the object will not
        // be the same anyways.
        this._cachedSize = -1;

        // Only fields set in _other are copied; a field set here but unset in _other keeps its
        // current value.
        if (_other.hasVersion()) {
            setVersion(_other.version);
        }
        if (_other.hasOperation()) {
            setOperation(_other.operation);
        }
        if (_other.hasTxnId()) {
            setTxnId(_other.txnId);
        }
        if (_other.hasPriority()) {
            setPriority(_other.priority);
        }
        return this;
    }

    /**
     * Parses the contents of the specified
     * byte array in the JSON format.
     *
     * @param bytes The byte array to parse from the JSON.
     */
    @Override
    public void parseFromJson(byte[] bytes) {
        // Wraps the array without copying it.
        parseFromJson(Unpooled.wrappedBuffer(bytes));
    }

    /**
     * Parses the contents of the specified buffer
     * in the JSON format.
     *
     * @param buf The byte buf to parse from the JSON.
     */
    @Override
    public void parseFromJson(ByteBuf buf) {
        // JSON parsing does not call checkRequiredFields, so a missing required field shows up
        // only when writeTo or a required getter is called.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(buf));
    }

    /**
     * Parses the contents of the specified string
     * in the JSON format.
     *
     * @param json The string to parse from the JSON.
     */
    public void parseFromJson(String json) {
        parseFromJson(json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object "{}" leaves every field unset.
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "version": {
                    final ProtocolVersion _v =
                        LightProtoCodec.enumValueOf(ProtocolVersion.class, _r.readString());
                    // An unrecognised enum name leaves the field unset instead of failing the
                    // parse.
                    if (_v != null) {
                        setVersion(_v);
                    }
                    break;
                }
                case "operation": {
                    final OperationType _v =
                        LightProtoCodec.enumValueOf(OperationType.class, _r.readString());
                    if (_v != null) {
                        setOperation(_v);
                    }
                    break;
                }
                case "txnId": {
                    setTxnId(_r.readLong());
                    break;
                }
                case "priority": {
                    // A repeated key calls the setter again, so the last value wins.
                    setPriority(_r.readInt());
                    break;
                }
                default: {
                    // Unknown field, skip its value
                    _r.skipValue();
                }
            }
        } while (_r.tryConsume((byte) ','));
        // Closing brace required after the final pair; a trailing comma would make the loop try to
        // read another field name.
        _r.expect((byte) '}');
    }

    /**
     * Writes one "name: value" line per field, each indented by _indent; version, operation and
     * txnId are written whether or not their bits are set, and priority only when set.
     */
    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("version: ").append(version.name()).append('\n');
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("operation: ").append(operation.name()).append('\n');
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("txnId: ");
        _sb.append(Long.toString(txnId));
        _sb.append('\n');
        if (hasPriority()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("priority: ");
            _sb.append(Integer.toString(priority));
            _sb.append('\n');
        }
    }

    public String toTextFormat() {
        final StringBuilder _sb = new StringBuilder();
        writeTextFormatTo(_sb, 0);
        return _sb.toString();
    }

    public void writeTextFormatTo(StringBuilder _sb) {
        writeTextFormatTo(_sb, 0);
    }

    public void parseFromTextFormat(String text) {
        parseFromTextFormat(text.getBytes(StandardCharsets.UTF_8));
    }

    public void parseFromTextFormat(byte[] bytes) {
        parseFromTextFormat(Unpooled.wrappedBuffer(bytes));
    }

    public void parseFromTextFormat(ByteBuf buf) {
        clear();
        LightProtoCodec.TextFormatReader _r =
                new LightProtoCodec.TextFormatReader(buf);
        // The message may be wrapped in an opening bracket; the reader returns the matching
        // closing character, which must then appear after the fields.
        if (_r.atMessageStart()) {
            char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    /**
     * Reads identifiers until the reader reports the end of fields; unknown names are skipped with
     * their value.
     */
    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader _r) {
        while (!_r.atFieldsEnd()) {
            String _fieldName = _r.readIdentifier();
            switch (_fieldName) {
                case "version": {
                    _r.consumeFieldSeparator();
                    final ProtocolVersion _v =
                        LightProtoCodec.enumValueOf(ProtocolVersion.class, _r.readIdentifier());
                    if (_v != null) {
                        setVersion(_v);
                    }
                    break;
                }
                case "operation": {
                    _r.consumeFieldSeparator();
                    final OperationType _v =
                        LightProtoCodec.enumValueOf(OperationType.class, _r.readIdentifier());
                    if (_v != null) {
                        setOperation(_v);
                    }
                    break;
                }
                case "txnId": {
                    _r.consumeFieldSeparator();
                    setTxnId(_r.readLong());
                    break;
                }
                case "priority": {
                    _r.consumeFieldSeparator();
                    setPriority(_r.readInt());
                    break;
                }
                default: {
                    // Unknown field, skip its value
                    _r.skipValue();
                }
            }
            // A separator between fields is allowed but not required.
            _r.skipOptionalSeparator();
        }
    }

    /**
     * Drops the reference to the buffer this
     * instance was parsed from.
     */
    @Override
    public void materialize() {
        // Only drops the buffer reference; the field values were already copied into this object
        // by parseFrom.
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BKPacketHeader)) {
            return false;
        }
        BKPacketHeader _other = (BKPacketHeader) obj;
        // Presence bits are compared first, so a priority set explicitly to 0 is not equal to an
        // unset priority even though both hold 0.
        if (this._bitField0 != _other._bitField0) {
            return false;
        }

        if (hasVersion()) {
            if (version != _other.version) {
                return false;
            }
        }
        if (hasOperation()) {
            if (operation != _other.operation) {
                return false;
            }
        }
        if (hasTxnId()) {
            if (txnId != _other.txnId) {
                return false;
            }
        }
        if (hasPriority()) {
            if (priority != _other.priority) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Folds in the presence bits and then only the set fields, matching what equals compares,
        // so equal objects hash alike.
        hash = 31 * hash + _bitField0;
        if (hasVersion()) {
            hash = 31 * hash + this.version.getValue();
        }
        if (hasOperation()) {
            hash = 31 * hash + this.operation.getValue();
        }
        if (hasTxnId()) {
            hash = 31 * hash + Long.hashCode(this.txnId);
        }
        if (hasPriority()) {
            hash = 31 * hash + this.priority;
        }

        return hash;
    }

    public byte[] toByteArray() {
        // Sized exactly, so the returned array holds no padding.
        byte[] bytes = new byte[getSerializedSize()];
        // A wrapped array starts with writerIndex at its end, so it is reset to 0 to let writeTo
        // write from the first byte.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }

    /**
     * Parses all the bytes of the array
     * into this object instance.
     */
    @Override
    public void parseFrom(byte[] bytes) {
        final ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        // Treats the whole array as one message.
        parseFrom(buf, buf.readableBytes());
    }
}
