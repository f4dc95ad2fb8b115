/*
 * Encodes and decodes one record of five fields in protobuf wire format, JSON and protobuf text
 * format. The booleans exists, fenced and limbo and the byte fields masterKey and explicitLac each
 * have a presence bit in _bitField0, and every setter and clear flips that bit and resets the
 * cached size. After parseFrom the byte fields are not copied: they are kept as an offset and
 * length into the parsed buffer. That buffer must stay readable and unchanged until materialize
 * copies the bytes out or the object is cleared. exists, fenced and masterKey are required, and
 * writeTo and parseFrom throw when any of them is unset.
 */
package org.apache.bookkeeper.bookie.storage.ldb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

import org.apache.bookkeeper.proto.LightProtoCodec;

/**
 * Instances are mutable and reusable: clear resets all state, so one object can be parsed into
 * again and again, and nothing here synchronizes access.
 */
public final class LedgerData implements LightProtoCodec.LightProtoMessage {

    public boolean hasExists() {
        return (_bitField0 & _EXISTS_MASK) != 0;
    }

    /**
     * Throws instead of returning the default when the presence bit is clear, so check hasExists
     * first on messages of unknown content.
     */
    public boolean isExists() {
        if (!hasExists()) {
            throw new IllegalStateException("Field 'exists' is not set");
        }
        return exists;
    }

    public LedgerData setExists(boolean exists) {
        this.exists = exists;
        _bitField0 |= _EXISTS_MASK;
        // Any change to a field invalidates the cached size, so getSerializedSize recomputes it on
        // the next call.
        _cachedSize = -1;
        return this;
    }

    public LedgerData clearExists() {
        _bitField0 &= ~_EXISTS_MASK;
        // Resetting the value as well keeps raw reads of the field, as in writeJsonTo and
        // writeTextFormatTo, at false.
        this.exists = false;
        _cachedSize = -1;
        return this;
    }

    public boolean hasFenced() {
        return (_bitField0 & _FENCED_MASK) != 0;
    }

    public boolean isFenced() {
        if (!hasFenced()) {
            throw new IllegalStateException("Field 'fenced' is not set");
        }
        return fenced;
    }

    public LedgerData setFenced(boolean fenced) {
        this.fenced = fenced;
        _bitField0 |= _FENCED_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerData clearFenced() {
        _bitField0 &= ~_FENCED_MASK;
        this.fenced = false;
        _cachedSize = -1;
        return this;
    }

    public boolean hasMasterKey() {
        return (_bitField0 & _MASTER_KEY_MASK) != 0;
    }

    public int getMasterKeySize() {
        if (!hasMasterKey()) {
            throw new IllegalStateException("Field 'masterKey' is not set");
        }
        return _masterKeyLen;
    }

    public byte[] getMasterKey() {
        // Copies the bytes into a fresh array, so the result stays valid after the parsed buffer
        // is released, unlike getMasterKeySlice.
        ByteBuf _b = getMasterKeySlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }

    public ByteBuf getMasterKeySlice() {
        if (!hasMasterKey()) {
            throw new IllegalStateException("Field 'masterKey' is not set");
        }
        // A null masterKey means the value came from parseFrom and lives at _masterKeyIdx in
        // _parsedBuffer; otherwise it was set directly. Either way the returned slice shares
        // memory with its source and leaves the source's indexes alone.
        if (masterKey == null) {
            return _parsedBuffer.slice(_masterKeyIdx, _masterKeyLen);
        } else {
            return masterKey.slice(masterKey.readerIndex(), _masterKeyLen);
        }
    }

    public LedgerData setMasterKey(byte[] masterKey) {
        // Unpooled.wrappedBuffer does not copy, so later writes to the array change the stored
        // key.
        setMasterKey(Unpooled.wrappedBuffer(masterKey));
        return this;
    }

    public LedgerData setMasterKey(ByteBuf masterKey) {
        this.masterKey = masterKey;
        _bitField0 |= _MASTER_KEY_MASK;
        // Index -1 marks the value as held in masterKey rather than in the parsed buffer; the
        // length is taken from readableBytes now and is not updated if the given buffer changes
        // later.
        _masterKeyIdx = -1;
        _masterKeyLen = masterKey.readableBytes();
        _cachedSize = -1;
        return this;
    }

    public LedgerData clearMasterKey() {
        _bitField0 &= ~_MASTER_KEY_MASK;
        this.masterKey = null;
        _masterKeyIdx = -1;
        _masterKeyLen = -1;
        _cachedSize = -1;
        return this;
    }

    public boolean hasExplicitLac() {
        return (_bitField0 & _EXPLICIT_LAC_MASK) != 0;
    }

    /**
     * Unlike the masterKey getters, the explicitLac getters treat an unset field (length -1) as
     * empty instead of throwing, so this returns 0 in that case.
     */
    public int getExplicitLacSize() {
        if (_explicitLacLen < 0) {
            return 0;
        }
        return _explicitLacLen;
    }

    public byte[] getExplicitLac() {
        if (_explicitLacLen < 0) {
            return new byte[0];
        }
        ByteBuf _b = getExplicitLacSlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }

    public ByteBuf getExplicitLacSlice() {
        if (_explicitLacLen < 0) {
            // An unset field and a set but empty one both read as zero bytes; only hasExplicitLac
            // tells them apart.
            return Unpooled.EMPTY_BUFFER;
        }
        if (explicitLac == null) {
            return _parsedBuffer.slice(_explicitLacIdx, _explicitLacLen);
        } else {
            return explicitLac.slice(explicitLac.readerIndex(), _explicitLacLen);
        }
    }

    public LedgerData setExplicitLac(byte[] explicitLac) {
        setExplicitLac(Unpooled.wrappedBuffer(explicitLac));
        return this;
    }

    public LedgerData setExplicitLac(ByteBuf explicitLac) {
        this.explicitLac = explicitLac;
        _bitField0 |= _EXPLICIT_LAC_MASK;
        _explicitLacIdx = -1;
        _explicitLacLen = explicitLac.readableBytes();
        _cachedSize = -1;
        return this;
    }

    public LedgerData clearExplicitLac() {
        _bitField0 &= ~_EXPLICIT_LAC_MASK;
        this.explicitLac = null;
        _explicitLacIdx = -1;
        _explicitLacLen = -1;
        _cachedSize = -1;
        return this;
    }

    public boolean hasLimbo() {
        return (_bitField0 & _LIMBO_MASK) != 0;
    }

    /**
     * Returns the default false when limbo is unset, since there is no presence check here.
     */
    public boolean isLimbo() {
        return limbo;
    }

    public LedgerData setLimbo(boolean limbo) {
        this.limbo = limbo;
        _bitField0 |= _LIMBO_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerData clearLimbo() {
        _bitField0 &= ~_LIMBO_MASK;
        this.limbo = false;
        _cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(final ByteBuf _b) {
        // Fails before anything is written if exists, fenced or masterKey is missing, so the
        // buffer's writer index is unchanged on that error.
        checkRequiredFields();
        final int _writeIdx = _b.writerIndex();
        final int _serializedSize = getSerializedSize();
        // if buffer is array backed then go direct to array
        _b.ensureWritable(_serializedSize);
        Object _base;
        long _baseOffset;
        // Direct buffers are written by absolute address with a null base; heap buffers by their
        // array plus the byte-array base offset and the buffer's array offset.
        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = LightProtoCodec.BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }
        long _addr = _baseOffset + _writeIdx;
        // Each required boolean is written as a one-byte tag and a one-byte value, since these
        // tags are below 128 and a boolean varint is 0 or 1.
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _EXISTS_TAG);
        _addr = LightProtoCodec.writeRawByte(_base, _addr, exists ? 1 : 0);
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _FENCED_TAG);
        _addr = LightProtoCodec.writeRawByte(_base, _addr, fenced ? 1 : 0);
        _addr = LightProtoCodec.writeRawByte(_base, _addr, _MASTER_KEY_TAG);
        _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _masterKeyLen);
        // Raw writes do not move writerIndex, so it is synced to _addr before writeBytes appends
        // the key, and _addr is rebuilt from writerIndex afterwards.
        _b.writerIndex((int) (_addr - _baseOffset));
        // Index -1 means the key is held in masterKey; otherwise it is copied from the region of
        // the parsed buffer recorded by parseFrom.
        if (_masterKeyIdx == -1) {
            _b.writeBytes(masterKey, masterKey.readerIndex(), _masterKeyLen);
        } else {
            _parsedBuffer.getBytes(_masterKeyIdx, _b, _masterKeyLen);
        }
        _addr = _b.writerIndex() + _baseOffset;
        if (hasExplicitLac()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _EXPLICIT_LAC_TAG);
            _addr = LightProtoCodec.writeRawVarInt(_base, _addr, _explicitLacLen);
            _b.writerIndex((int) (_addr - _baseOffset));
            if (_explicitLacIdx == -1) {
                _b.writeBytes(explicitLac, explicitLac.readerIndex(), _explicitLacLen);
            } else {
                _parsedBuffer.getBytes(_explicitLacIdx, _b, _explicitLacLen);
            }
            _addr = _b.writerIndex() + _baseOffset;
        }
        if (hasLimbo()) {
            _addr = LightProtoCodec.writeRawByte(_base, _addr, _LIMBO_TAG);
            _addr = LightProtoCodec.writeRawByte(_base, _addr, limbo ? 1 : 0);
        }
        // The trailing limbo bytes were written raw, so writerIndex is set from the precomputed
        // size rather than left where writeBytes put it.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        // -1 means unknown; setters, clears and copyFrom set it to -1, and parseFrom may seed it
        // with the input length.
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        _size += _EXISTS_TAG_TOTAL_SIZE;
        _size += _FENCED_TAG_TOTAL_SIZE;
        _size += _MASTER_KEY_TAG_SIZE;
        // Example: a 32-byte masterKey with no optional fields gives 2 + 2 + 1 + 1 + 32 = 38
        // bytes; an 8-byte explicitLac adds 1 + 1 + 8 and limbo adds 2 more, for 50.
        _size += LightProtoCodec.computeVarIntSize(_masterKeyLen) + _masterKeyLen;
        if (hasExplicitLac()) {
            _size += _EXPLICIT_LAC_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_explicitLacLen) + _explicitLacLen;
        }
        if (hasLimbo()) {
            _size += _LIMBO_TAG_TOTAL_SIZE;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf _b) {
        // The three required fields are written without presence checks, then explicitLac and
        // limbo only when set; the _first flag puts commas between members, and the return value
        // is the number of bytes written.
        final int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "exists");
        LightProtoCodec.writeJsonAscii(_b, Boolean.toString(exists));
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "fenced");
        LightProtoCodec.writeJsonAscii(_b, Boolean.toString(fenced));
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;
        LightProtoCodec.writeJsonFieldName(_b, "masterKey");
        // Byte fields are emitted as base64 strings, read from the owned buffer or from the parsed
        // region just as in writeTo.
        if (_masterKeyIdx == -1) {
            LightProtoCodec.writeJsonBase64(_b, masterKey, masterKey.readerIndex(), _masterKeyLen);
        } else {
            LightProtoCodec.writeJsonBase64(_b, _parsedBuffer, _masterKeyIdx, _masterKeyLen);
        }
        if (hasExplicitLac()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "explicitLac");
            if (_explicitLacIdx == -1) {
                LightProtoCodec.writeJsonBase64(_b, explicitLac, explicitLac.readerIndex(), _explicitLacLen);
            } else {
                LightProtoCodec.writeJsonBase64(_b, _parsedBuffer, _explicitLacIdx, _explicitLacLen);
            }
        }
        if (hasLimbo()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;
            LightProtoCodec.writeJsonFieldName(_b, "limbo");
            LightProtoCodec.writeJsonAscii(_b, Boolean.toString(limbo));
        }
        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }



    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Clearing first drops state from any earlier parse, including fields that this input does
        // not contain.
        clear();
        // _size counts from the current reader index, and parsing advances the caller's buffer
        // reader index past the message.
        final int _endIdx = _buffer.readerIndex() + _size;
        boolean _hasUnknownFields = false;
        while (_buffer.readerIndex() < _endIdx) {
            // Each tag is the field number times 8 plus the wire type; for example 26 is field 3
            // with wire type 2, length-delimited.
            final int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _EXISTS_TAG -> {
                    _bitField0 |= _EXISTS_MASK;
                    // Any decoded value other than 1 becomes false.
                    this.exists = LightProtoCodec.readVarInt(_buffer) == 1;
                }
                case _FENCED_TAG -> {
                    _bitField0 |= _FENCED_MASK;
                    this.fenced = LightProtoCodec.readVarInt(_buffer) == 1;
                }
                case _MASTER_KEY_TAG -> {
                    _bitField0 |= _MASTER_KEY_MASK;
                    // Only the position and length are recorded and the bytes are skipped, so
                    // nothing is copied; the getters read them later from _parsedBuffer.
                    _masterKeyLen = LightProtoCodec.readVarInt(_buffer);
                    _masterKeyIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_masterKeyLen);
                }
                case _EXPLICIT_LAC_TAG -> {
                    _bitField0 |= _EXPLICIT_LAC_MASK;
                    _explicitLacLen = LightProtoCodec.readVarInt(_buffer);
                    _explicitLacIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_explicitLacLen);
                }
                case _LIMBO_TAG -> {
                    _bitField0 |= _LIMBO_MASK;
                    this.limbo = LightProtoCodec.readVarInt(_buffer) == 1;
                }
                default -> {
                    // Skipped unknown fields are not kept and are not written back by writeTo.
                    _hasUnknownFields = true;
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        checkRequiredFields();
        // The input length is a valid cached size only when every field was known; with unknown
        // fields dropped, the re-encoded size may differ, so it is left to be computed.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }
        // The buffer is kept, not copied, so the object depends on its contents until materialize
        // or clear.
        _parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        // Only the required bits are tested, so unset optional fields never fail this check.
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    public LedgerData clear() {
        exists = false;
        fenced = false;
        masterKey = null;
        _masterKeyIdx = -1;
        _masterKeyLen = -1;
        explicitLac = null;
        _explicitLacIdx = -1;
        _explicitLacLen = -1;
        limbo = false;
        _parsedBuffer = null;
        _cachedSize = -1;

        // Every presence bit is cleared, so all has methods return false until fields are set
        // again.
        _bitField0 = 0;
        return this;
    }

    public LedgerData copyFrom(LedgerData _other) {
        // Fields unset in _other are not cleared here and keep their current values in this
        // object. Byte values go through getMasterKey and getExplicitLac, which copy, so the
        // result shares no buffers with _other.
        _cachedSize = -1;
        if (_other.hasExists()) {
            setExists(_other.exists);
        }
        if (_other.hasFenced()) {
            setFenced(_other.fenced);
        }
        if (_other.hasMasterKey()) {
            setMasterKey(_other.getMasterKey());
        }
        if (_other.hasExplicitLac()) {
            setExplicitLac(_other.getExplicitLac());
        }
        if (_other.hasLimbo()) {
            setLimbo(_other.limbo);
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] _bytes) {
        parseFromJson(Unpooled.wrappedBuffer(_bytes));
    }

    @Override
    public void parseFromJson(ByteBuf _b) {
        // Unlike parseFrom, JSON parsing does not check required fields; writeTo checks them when
        // the message is later encoded.
        clear();
        _parseJsonObject(new LightProtoCodec.JsonReader(_b));
    }

    public void parseFromJson(String _jsonString) {
        parseFromJson(_jsonString.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(LightProtoCodec.JsonReader _r) {
        _r.expect((byte) '{');
        // An empty object leaves the message in its cleared state.
        if (_r.tryConsume((byte) '}')) {
            return;
        }
        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');
            switch (_fieldName) {
                case "exists" -> {
                    setExists(_r.readBool());
                }
                case "fenced" -> {
                    setFenced(_r.readBool());
                }
                case "masterKey" -> {
                    setMasterKey(_r.readBase64Bytes());
                }
                case "explicitLac" -> {
                    setExplicitLac(_r.readBase64Bytes());
                }
                case "limbo" -> {
                    setLimbo(_r.readBool());
                }
                // Unknown keys are skipped; a repeated key overwrites the earlier value, since
                // each one goes through its setter.
                default -> _r.skipValue();
            }
        } while (_r.tryConsume((byte) ','));
        _r.expect((byte) '}');
    }

    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        // Required fields are printed from their raw values without presence checks, and optional
        // ones only when set.
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("exists: ").append(Boolean.toString(exists)).append('\n');
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("fenced: ").append(Boolean.toString(fenced)).append('\n');
        LightProtoCodec.writeTextFormatIndent(_sb, _indent);
        _sb.append("masterKey: ");
        if (_masterKeyIdx == -1) {
            LightProtoCodec.writeTextFormatBytes(_sb, masterKey, masterKey.readerIndex(), _masterKeyLen);
        } else {
            LightProtoCodec.writeTextFormatBytes(_sb, _parsedBuffer, _masterKeyIdx, _masterKeyLen);
        }
        _sb.append('\n');
        if (hasExplicitLac()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("explicitLac: ");
            if (_explicitLacIdx == -1) {
                LightProtoCodec.writeTextFormatBytes(_sb, explicitLac, explicitLac.readerIndex(), _explicitLacLen);
            } else {
                LightProtoCodec.writeTextFormatBytes(_sb, _parsedBuffer, _explicitLacIdx, _explicitLacLen);
            }
            _sb.append('\n');
        }
        if (hasLimbo()) {
            LightProtoCodec.writeTextFormatIndent(_sb, _indent);
            _sb.append("limbo: ").append(Boolean.toString(limbo)).append('\n');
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

    public void parseFromTextFormat(ByteBuf _b) {
        clear();
        LightProtoCodec.TextFormatReader _r = new LightProtoCodec.TextFormatReader(_b);
        // The message may be wrapped in an opening delimiter; consumeMessageOpen returns the
        // closing character that must end it.
        if (_r.atMessageStart()) {
            char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    void _parseTextFormatMessage(LightProtoCodec.TextFormatReader _r) {
        while (!_r.atFieldsEnd()) {
            String _fieldName = _r.readIdentifier();
            switch (_fieldName) {
                case "exists" -> {
                    _r.consumeFieldSeparator();
                    setExists(_r.readBool());
                }
                case "fenced" -> {
                    _r.consumeFieldSeparator();
                    setFenced(_r.readBool());
                }
                case "masterKey" -> {
                    _r.consumeFieldSeparator();
                    setMasterKey(_r.readBytes());
                }
                case "explicitLac" -> {
                    _r.consumeFieldSeparator();
                    setExplicitLac(_r.readBytes());
                }
                case "limbo" -> {
                    _r.consumeFieldSeparator();
                    setLimbo(_r.readBool());
                }
                default -> _r.skipValue();
            }
            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        // Copies each byte field still backed by the parsed buffer into its own array and marks it
        // owned with index -1; after that _parsedBuffer is dropped and no getter reads from it.
        if (_masterKeyIdx >= 0) {
            byte[] _tmp = new byte[_masterKeyLen];
            _parsedBuffer.getBytes(_masterKeyIdx, _tmp);
            this.masterKey = Unpooled.wrappedBuffer(_tmp);
            _masterKeyIdx = -1;
        }
        if (_explicitLacIdx >= 0) {
            byte[] _tmp = new byte[_explicitLacLen];
            _parsedBuffer.getBytes(_explicitLacIdx, _tmp);
            this.explicitLac = Unpooled.wrappedBuffer(_tmp);
            _explicitLacIdx = -1;
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof LedgerData _other)) {
            return false;
        }
        // Comparing presence bits first means a message with an unset field never equals one with
        // that field set, even if the raw values match; values are then compared only for set
        // fields.
        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasExists() && exists != _other.exists) {
            return false;
        }
        if (hasFenced() && fenced != _other.fenced) {
            return false;
        }
        // Byte fields compare by content, so a parsed message can equal one built with setters.
        if (hasMasterKey() && !ByteBufUtil.equals(getMasterKeySlice(), _other.getMasterKeySlice())) {
            return false;
        }
        if (hasExplicitLac() && !ByteBufUtil.equals(getExplicitLacSlice(), _other.getExplicitLacSlice())) {
            return false;
        }
        if (hasLimbo() && limbo != _other.limbo) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Mixes in the presence bits, then each set field, with multiplier 31; booleans use 1231
        // and 1237 as Boolean.hashCode does, so equal messages hash equally.
        _h = 31 * _h + _bitField0;
        if (hasExists()) {
            _h = 31 * _h + (exists ? 1231 : 1237);
        }
        if (hasFenced()) {
            _h = 31 * _h + (fenced ? 1231 : 1237);
        }
        if (hasMasterKey()) {
            _h = 31 * _h + ByteBufUtil.hashCode(getMasterKeySlice());
        }
        if (hasExplicitLac()) {
            _h = 31 * _h + ByteBufUtil.hashCode(getExplicitLacSlice());
        }
        if (hasLimbo()) {
            _h = 31 * _h + (limbo ? 1231 : 1237);
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        // A wrapped array starts with its writer index at its length, so it is reset to 0 for
        // writeTo to fill from the start; the array is sized exactly to the message.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);
        return bytes;
    }
    @Override
    public void parseFrom(byte[] bytes) {
        // The wrapped buffer shares the array, so the parsed byte fields stay backed by it until
        // materialize.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }

    private boolean exists;

    private static final int _EXISTS_FIELD_NUMBER = 1;

    /**
     * Tag values follow the protobuf encoding of field number and wire type, and parseFrom matches
     * on them.
     */
    private static final int _EXISTS_TAG = 8;

    private static final int _EXISTS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_EXISTS_TAG);

    private static final int _EXISTS_MASK = 0x1;

    /**
     * One byte for the tag plus one for the boolean value.
     */
    private static final int _EXISTS_TAG_TOTAL_SIZE = _EXISTS_TAG_SIZE + 1;

    private boolean fenced;

    private static final int _FENCED_FIELD_NUMBER = 2;

    private static final int _FENCED_TAG = 16;

    private static final int _FENCED_TAG_SIZE = LightProtoCodec.computeVarIntSize(_FENCED_TAG);

    private static final int _FENCED_MASK = 0x2;

    private static final int _FENCED_TAG_TOTAL_SIZE = _FENCED_TAG_SIZE + 1;

    private ByteBuf masterKey = null;

    /**
     * Offset of the value in _parsedBuffer after parseFrom, or -1 when the value is held in
     * masterKey or unset.
     */
    private int _masterKeyIdx = -1;

    /**
     * Length in bytes, or -1 when unset.
     */
    private int _masterKeyLen = -1;

    private static final int _MASTER_KEY_FIELD_NUMBER = 3;

    private static final int _MASTER_KEY_TAG = 26;

    private static final int _MASTER_KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_MASTER_KEY_TAG);

    private static final int _MASTER_KEY_MASK = 0x4;

    private ByteBuf explicitLac = null;

    private int _explicitLacIdx = -1;

    private int _explicitLacLen = -1;

    private static final int _EXPLICIT_LAC_FIELD_NUMBER = 4;

    private static final int _EXPLICIT_LAC_TAG = 34;

    private static final int _EXPLICIT_LAC_TAG_SIZE = LightProtoCodec.computeVarIntSize(_EXPLICIT_LAC_TAG);

    private static final int _EXPLICIT_LAC_MASK = 0x8;

    private boolean limbo;

    private static final int _LIMBO_FIELD_NUMBER = 5;

    private static final int _LIMBO_TAG = 40;

    private static final int _LIMBO_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LIMBO_TAG);

    private static final int _LIMBO_MASK = 0x10;

    private static final int _LIMBO_TAG_TOTAL_SIZE = _LIMBO_TAG_SIZE + 1;

    /**
     * One presence bit per field, using the _MASK constants 0x1 through 0x10.
     */
    private int _bitField0;

    /**
     * explicitLac and limbo are optional.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _EXISTS_MASK | _FENCED_MASK | _MASTER_KEY_MASK;

    /**
     * Byte size of the encoded message, or -1 when it must be recomputed.
     */
    private int _cachedSize;

    /**
     * Input buffer of the last parseFrom; byte fields with a non-negative index are read from it.
     */
    private ByteBuf _parsedBuffer;
}
