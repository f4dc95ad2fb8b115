/*
 * Holds ledger metadata as a protobuf-style message with two nested message types, Segment and
 * cMetadataMapEntry, and converts it to and from the binary wire format, JSON and a protobuf-like
 * text format. Each scalar field lives in a plain field with one presence bit in a _bitField0 int.
 * Each repeated field keeps a count over a reusable array. Binary parsing is lazy: strings and
 * byte fields are kept as offsets into the parsed ByteBuf and read on demand, so that buffer must
 * stay intact until materialize copies them out. Every mutator resets _cachedSize, which
 * getSerializedSize fills and writeTo relies on to reserve space before it writes through raw
 * memory addresses.
 */
package org.apache.bookkeeper.proto;

import static org.apache.bookkeeper.proto.LightProtoCodec.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.bookkeeper.proto.LightProtoCodec.JsonReader;
import org.apache.bookkeeper.proto.LightProtoCodec.LightProtoMessage;
import org.apache.bookkeeper.proto.LightProtoCodec.StringHolder;
import org.apache.bookkeeper.proto.LightProtoCodec.TextFormatReader;

/**
 * Top-level message. quorumSize, ensembleSize, length and state are required: binary writeTo and
 * parseFrom call checkRequiredFields and throw IllegalStateException when any of their presence
 * bits is missing. All other scalar fields are optional, and segment and customMetadata are
 * repeated nested messages.
 */
public final class LedgerMetadataFormat implements LightProtoMessage {
    /**
     * Ledger states with their wire numbers. parseFrom maps the number read from the input back
     * through valueOf(int), while the JSON and text paths use the constant names.
     */
    public enum State {
        OPEN(1),
        IN_RECOVERY(2),
        CLOSED(3);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static final int OPEN_VALUE = 1;
        public static final int IN_RECOVERY_VALUE = 2;
        public static final int CLOSED_VALUE = 3;

        /**
         * Reverse of getValue. Only 1, 2 and 3 map to a constant.
         */
        public static State valueOf(int value) {
            switch (value) {
            case OPEN_VALUE:
                return OPEN;
            case IN_RECOVERY_VALUE:
                return IN_RECOVERY;
            case CLOSED_VALUE:
                return CLOSED;
            default:
                // Returning null instead of throwing lets parseFrom treat an unrecognized number
                // as unknown content and keep the field unset.
                return null;
            }
        }
    }

    /**
     * Digest kinds with their wire numbers, mapped back by valueOf(int) in the binary parser and
     * by constant name in the JSON and text parsers.
     */
    public enum DigestType {
        CRC32(1),
        HMAC(2),
        CRC32C(3),
        DUMMY(4);

        private final int value;

        DigestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static final int CRC32_VALUE = 1;
        public static final int HMAC_VALUE = 2;
        public static final int CRC32C_VALUE = 3;
        public static final int DUMMY_VALUE = 4;

        public static DigestType valueOf(int value) {
            switch (value) {
            case CRC32_VALUE:
                return CRC32;
            case HMAC_VALUE:
                return HMAC;
            case CRC32C_VALUE:
                return CRC32C;
            case DUMMY_VALUE:
                return DUMMY;
            // Any other number, including 0, gives null. The top-level message uses valueOf(0) as
            // its unset digest value, so that value is null.
            default:
                return null;
            }
        }
    }

    // Inner classes
    public static final class Segment implements LightProtoMessage {
        /**
         * Repeated string field 1. Each StringHolder is in one of two modes: after
         * addEnsembleMember, s holds the text and idx is -1; after parseFrom, s starts as null and
         * idx/len locate the UTF-8 bytes in _parsedBuffer until the first read decodes them.
         */
        private StringHolder[] ensembleMembers = null;
        /**
         * Only the first _ensembleMembersCount slots are live. Holders past the count stay
         * allocated after clear so later adds can reuse them.
         */
        private int _ensembleMembersCount = 0;
        private static final int _ENSEMBLE_MEMBER_FIELD_NUMBER = 1;
        /**
         * Protobuf tag = field number << 3 | wire type. Here 1 << 3 | 2 = 10, with wire type 2
         * marking a length-delimited value. Every tag in this file is below 128, which is why
         * writeTo emits each tag with writeRawByte as a single byte.
         */
        private static final int _ENSEMBLE_MEMBER_TAG = 10;
        /**
         * Tag 10 fits in one varint byte, so this is 1. It is counted once per member in
         * getSerializedSize.
         */
        private static final int _ENSEMBLE_MEMBER_TAG_SIZE = computeVarIntSize(_ENSEMBLE_MEMBER_TAG);

        public int getEnsembleMembersCount() {
            return _ensembleMembersCount;
        }

        /**
         * For a parsed entry, decodes the string from _parsedBuffer on first access and caches it
         * in the holder, so later calls reuse it. The holder keeps its idx, so writeTo still
         * copies the original bytes rather than re-encoding the cached String.
         */
        public String getEnsembleMemberAt(int idx) {
            if (idx >= 0 && idx < _ensembleMembersCount) {
                StringHolder _sh = ensembleMembers[idx];
                if (_sh.s == null) {
                    _sh.s = readString(_parsedBuffer, _sh.idx, _sh.len);
                }
                return _sh.s;
            } else {
                throw new IndexOutOfBoundsException(
                        "Index " + idx + " is out of the list size (" + _ensembleMembersCount + ") for field 'ensembleMember'");
            }
        }

        /**
         * Builds a new ArrayList and decodes every entry on the way, so changes to the list do not
         * reach the message. A message with no members returns the shared immutable empty list
         * instead.
         */
        public List<String> getEnsembleMembersList() {
            if (_ensembleMembersCount == 0) {
                return Collections.emptyList();
            }

            List<String> _l = new ArrayList<>();

            for (int i = 0; i < _ensembleMembersCount; i++) {
                _l.add(getEnsembleMemberAt(i));
            }

            return _l;
        }

        /**
         * len is the UTF-8 byte count because it becomes the varint length prefix on the wire: for
         * example "é" is one char but two bytes, so len is 2. Setting idx to -1 tells writeTo to
         * encode s rather than copy from a parsed buffer.
         */
        public void addEnsembleMember(String ensembleMember) {
            StringHolder _sh = _newEnsembleMemberStringHolder();
            _cachedSize = -1;
            _sh.s = ensembleMember;
            _sh.idx = -1;
            _sh.len = computeStringUTF8Size(_sh.s);
        }

        /**
         * Appends each string in iteration order after any existing members. Nothing already
         * present is replaced.
         */
        public Segment addAllEnsembleMembers(Iterable<String> ensembleMembers) {
            for (String _s : ensembleMembers) {
                addEnsembleMember(_s);
            }

            return this;
        }

        /**
         * Capacity starts at 4 and doubles when full: the fifth add copies into 8 slots, the ninth
         * into 16. A holder already in the slot is reused, so callers set the fields they need on
         * it. The count is bumped before returning, so the new holder is already live.
         */
        private StringHolder _newEnsembleMemberStringHolder() {
            if (ensembleMembers == null) {
                ensembleMembers = new StringHolder[4];
            }

            if (ensembleMembers.length == _ensembleMembersCount) {
                ensembleMembers = Arrays.copyOf(ensembleMembers, _ensembleMembersCount * 2);
            }

            StringHolder _sh = ensembleMembers[_ensembleMembersCount];

            if (_sh == null) {
                _sh = new StringHolder();
                ensembleMembers[_ensembleMembersCount] = _sh;
            }

            _ensembleMembersCount++;
            return _sh;
        }

        /**
         * Resets the live holders in place and keeps the array, so the next adds reuse them
         * without allocating. Other fields, including _parsedBuffer, are untouched.
         */
        public Segment clearEnsembleMember() {
            for (int i = 0; i < _ensembleMembersCount; i++) {
                StringHolder _sh = ensembleMembers[i];
                _sh.s = null;
                _sh.idx = -1;
                _sh.len = -1;
            }

            _ensembleMembersCount = 0;
            _cachedSize = -1;
            return this;
        }

        private long firstEntryId;
        private static final int _FIRST_ENTRY_ID_FIELD_NUMBER = 2;
        /**
         * Field 2 as a varint: 2 << 3 | 0 = 16.
         */
        private static final int _FIRST_ENTRY_ID_TAG = 16;
        private static final int _FIRST_ENTRY_ID_TAG_SIZE = computeVarIntSize(_FIRST_ENTRY_ID_TAG);

        /**
         * Presence comes only from the bit, since 0 is also a valid stored id.
         */
        public boolean hasFirstEntryId() {
            return (_bitField0 & _FIRST_ENTRY_ID_MASK) != 0;
        }

        /**
         * Throws when the field is unset instead of returning the default 0.
         */
        public long getFirstEntryId() {
            if (!hasFirstEntryId()) {
                throw new IllegalStateException("Field 'firstEntryId' is not set");
            }

            return firstEntryId;
        }

        /**
         * Sets the presence bit together with the value and drops the cached size so the next
         * write measures the new varint.
         */
        public Segment setFirstEntryId(long firstEntryId) {
            this.firstEntryId = firstEntryId;
            _bitField0 |= _FIRST_ENTRY_ID_MASK;
            _cachedSize = -1;
            return this;
        }

        /**
         * Clears both the bit and the value, so equals and hashCode, which read the bit first,
         * treat the field as absent.
         */
        public Segment clearFirstEntryId() {
            _bitField0 &= ~_FIRST_ENTRY_ID_MASK;
            firstEntryId = 0;
            _cachedSize = -1;
            return this;
        }

        /**
         * Bit 1 holds firstEntryId's presence; bit 0 is unused. The repeated member field has no
         * bit, and its presence is its count.
         */
        private static final int _FIRST_ENTRY_ID_MASK = 1 << 1;
        private int _bitField0;
        /**
         * firstEntryId is the only required field here: writeTo and parseFrom throw
         * IllegalStateException when its bit is missing.
         */
        private static final int _REQUIRED_FIELDS_MASK0 = _FIRST_ENTRY_ID_MASK;

        /**
         * -1 means the size must be recomputed. Every mutator sets it to -1, and parseFrom may
         * preset it to the input size.
         */
        private int _cachedSize;
        /**
         * Buffer that parsed holder offsets point into. No reference count is taken on it, so its
         * owner must keep it readable and unchanged until materialize or clear drops it.
         */
        private ByteBuf _parsedBuffer;

        @Override
        public int writeTo(ByteBuf _b) {
            checkRequiredFields();
            int _writeIdx = _b.writerIndex();
            int _serializedSize = getSerializedSize();
            _b.ensureWritable(_serializedSize);

            Object _base;
            long _baseOffset;

            // A direct buffer is addressed by its native address with a null base object. A heap
            // buffer is addressed by its backing array plus the array base offset and the buffer's
            // own arrayOffset.
            if (_b.hasMemoryAddress()) {
                _base = null;
                _baseOffset = _b.memoryAddress();
            } else {
                _base = _b.array();
                _baseOffset = BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
            }

            long _addr = _baseOffset + _writeIdx;

            for (int i = 0; i < _ensembleMembersCount; i++) {
                StringHolder _sh = ensembleMembers[i];
                _addr = writeRawByte(_base, _addr, _ENSEMBLE_MEMBER_TAG);
                _addr = writeRawVarInt(_base, _addr, _sh.len);

                // Set strings are encoded straight into memory. If writeRawString returns a
                // negative value, writerIndex is synced to _addr, the ByteBuf-based writeString is
                // used instead, and _addr is rebuilt from the advanced writerIndex.
                if (_sh.idx == -1) {
                    long _r = writeRawString(_base, _addr, _sh.s, _sh.len);
                    if (_r >= 0) {
                        _addr = _r;
                    } else {
                        _b.writerIndex((int)(_addr - _baseOffset));
                        writeString(_b, _sh.s, _sh.len);
                        _addr = _baseOffset + _b.writerIndex();
                    }
                } else {
                    // Parsed strings are copied byte for byte from the source buffer, which skips
                    // UTF-8 re-encoding even when a decoded String is cached. getBytes advances
                    // the destination's writerIndex, hence the sync before and the re-read after.
                    _b.writerIndex((int)(_addr - _baseOffset));
                    _parsedBuffer.getBytes(_sh.idx, _b, _sh.len);
                    _addr = _baseOffset + _b.writerIndex();
                }
            }

            // Written without a presence check because checkRequiredFields at the top has already
            // thrown if firstEntryId is unset.
            _addr = writeRawByte(_base, _addr, _FIRST_ENTRY_ID_TAG);
            _addr = writeRawVarInt64(_base, _addr, firstEntryId);
            // The final position comes from the precomputed size, not from _addr, so
            // getSerializedSize and this method must count exactly the same bytes.
            _b.writerIndex(_writeIdx + _serializedSize);
            return _serializedSize;
        }

        @Override
        public int getSerializedSize() {
            if (_cachedSize > -1) {
                return _cachedSize;
            }

            int _size = 0;

            for (int i = 0; i < _ensembleMembersCount; i++) {
                StringHolder _sh = ensembleMembers[i];
                _size += _ENSEMBLE_MEMBER_TAG_SIZE;
                _size += computeVarIntSize(_sh.len) + _sh.len;
            }

            _size += _FIRST_ENTRY_ID_TAG_SIZE;
            _size += computeVarInt64Size(firstEntryId);
            _cachedSize = _size;
            return _size;
        }

        @Override
        public int writeJsonTo(ByteBuf _b) {
            int _wIdx = _b.writerIndex();
            _b.writeByte('{');
            boolean _first = true;

            if (_ensembleMembersCount > 0) {
                if (!_first) {
                    _b.writeByte(',');
                }
                _first = false;

                writeJsonFieldName(_b, "ensembleMember");
                _b.writeByte('[');

                for (int i = 0; i < _ensembleMembersCount; i++) {
                    if (i > 0) {
                        _b.writeByte(',');
                    }

                    // getEnsembleMemberAt decodes and caches parsed strings, so writing JSON also
                    // materializes the String objects, though not the buffer reference.
                    writeJsonString(_b, getEnsembleMemberAt(i));
                }

                _b.writeByte(']');
            }

            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            writeJsonFieldName(_b, "firstEntryId");
            _b.writeByte('"');
            writeJsonAscii(_b, Long.toString(firstEntryId));
            _b.writeByte('"');

            _b.writeByte('}');
            return _b.writerIndex() - _wIdx;
        }

        public String toJson() {
            return LightProtoCodec.toJson(this);
        }

        @Override
        public void parseFrom(ByteBuf _buffer, int _size) {
            clear();

            int _endIdx = _buffer.readerIndex() + _size;

            boolean _hasUnknownFields = false;

            // The loop is bounded by _endIdx rather than the buffer's end, so a Segment nested in
            // a larger message consumes only its own length-delimited region.
            while (_buffer.readerIndex() < _endIdx) {
                int _tag = readVarInt(_buffer);

                switch (_tag) {
                    case _ENSEMBLE_MEMBER_TAG: {
                        StringHolder _ensembleMemberSh = _newEnsembleMemberStringHolder();
                        _ensembleMemberSh.len = readVarInt(_buffer);
                        _ensembleMemberSh.idx = _buffer.readerIndex();
                        // The bytes stay in the buffer, and getEnsembleMemberAt or materialize
                        // reads them later through the stored offset.
                        _buffer.skipBytes(_ensembleMemberSh.len);
                        break;
                    }
                    case _FIRST_ENTRY_ID_TAG: {
                        _bitField0 |= _FIRST_ENTRY_ID_MASK;
                        firstEntryId = readVarInt64(_buffer);
                        break;
                    }
                    // Unknown tags are skipped according to their wire type and not kept, so
                    // writeTo will not reproduce them.
                    default: {
                        _hasUnknownFields = true;
                        skipUnknownField(_tag, _buffer);
                    }
                }
            }

            // Throws IllegalStateException when the input had no firstEntryId.
            checkRequiredFields();

            // The input size equals the re-serialized size only when every byte belonged to a
            // known field. With skipped fields the size is left to be recomputed.
            if (!_hasUnknownFields) {
                _cachedSize = _size;
            }

            // Stored last. Every offset recorded above is valid only while this buffer's contents
            // are unchanged.
            _parsedBuffer = _buffer;
        }

        private void checkRequiredFields() {
            if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
                throw new IllegalStateException("Some required fields are missing");
            }
        }

        /**
         * Resets every field and presence bit and forgets the parsed buffer, but keeps the holder
         * array for reuse.
         */
        public Segment clear() {
            for (int i = 0; i < _ensembleMembersCount; i++) {
                StringHolder _sh = ensembleMembers[i];
                _sh.s = null;
                _sh.idx = -1;
                _sh.len = -1;
            }

            _ensembleMembersCount = 0;
            firstEntryId = 0;
            _parsedBuffer = null;
            _cachedSize = -1;
            _bitField0 = 0;

            return this;
        }

        /**
         * Does not clear first: members are appended after any existing ones, and firstEntryId is
         * overwritten only when the source has it. Parsed source strings are decoded on the way,
         * so the copy holds Strings and does not depend on the source's buffer.
         */
        public Segment copyFrom(Segment _other) {
            _cachedSize = -1;

            for (int i = 0; i < _other.getEnsembleMembersCount(); i++) {
                addEnsembleMember(_other.getEnsembleMemberAt(i));
            }

            if (_other.hasFirstEntryId()) {
                setFirstEntryId(_other.firstEntryId);
            }

            return this;
        }

        @Override
        public void parseFromJson(byte[] _a) {
            parseFromJson(Unpooled.wrappedBuffer(_a));
        }

        @Override
        public void parseFromJson(ByteBuf _b) {
            clear();
            _parseJsonObject(new JsonReader(_b));
        }

        public void parseFromJson(String _json) {
            parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Expects '{', then comma-separated name:value pairs, then '}'. Unknown names have their
         * value skipped, so extra JSON fields are accepted and dropped.
         */
        void _parseJsonObject(JsonReader _r) {
            _r.expect((byte) '{');

            // An empty object returns at once with nothing set.
            if (_r.tryConsume((byte) '}')) {
                return;
            }

            do {
                String _fieldName = _r.readString();
                _r.expect((byte) ':');

                switch (_fieldName) {
                    case "ensembleMember": {
                        _r.expect((byte) '[');

                        // Accepts an empty array. Otherwise it reads strings separated by commas
                        // and requires the closing bracket.
                        if (!_r.tryConsume((byte) ']')) {
                            do {
                                addEnsembleMember(_r.readString());
                            } while (_r.tryConsume((byte) ','));

                            _r.expect((byte) ']');
                        }

                        break;
                    }
                    case "firstEntryId": {
                        // Reads back the quoted decimal form that writeJsonTo emits for this
                        // 64-bit field.
                        setFirstEntryId(_r.readLong());
                        break;
                    }
                    default: {
                        _r.skipValue();
                    }
                }
            } while (_r.tryConsume((byte) ','));

            _r.expect((byte) '}');
        }

        /**
         * Writes one "name: value" line per entry at the given indent. Repeated members repeat the
         * field name on separate lines rather than forming a list.
         */
        public void writeTextFormatTo(StringBuilder _sb, int _indent) {
            if (_ensembleMembersCount > 0) {
                for (int i = 0; i < _ensembleMembersCount; i++) {
                    writeTextFormatIndent(_sb, _indent);
                    _sb.append("ensembleMember: ");
                    writeTextFormatString(_sb, getEnsembleMemberAt(i));
                    _sb.append('\n');
                }
            }

            writeTextFormatIndent(_sb, _indent);
            _sb.append("firstEntryId: ");
            _sb.append(Long.toString(firstEntryId));
            _sb.append('\n');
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
         * Accepts either a bare field list or one wrapped in an opening delimiter. The closing
         * character returned by consumeMessageOpen is the one required at the end.
         */
        public void parseFromTextFormat(ByteBuf _b) {
            clear();
            TextFormatReader _r = new TextFormatReader(_b);

            if (_r.atMessageStart()) {
                char _close = _r.consumeMessageOpen();
                _parseTextFormatMessage(_r);
                _r.expect(_close);
            } else {
                _parseTextFormatMessage(_r);
            }
        }

        void _parseTextFormatMessage(TextFormatReader _r) {
            // Reads fields until the reader reports the end of the field list. A member may appear
            // once per line or as a bracketed list, and both forms append.
            while (!_r.atFieldsEnd()) {
                String _fieldName = _r.readIdentifier();

                switch (_fieldName) {
                    case "ensembleMember": {
                        _r.consumeFieldSeparator();

                        if (_r.atArrayStart()) {
                            _r.expect('[');

                            if (!_r.tryConsume(']')) {
                                do {
                                    addEnsembleMember(_r.readString());
                                } while (_r.tryConsume(','));

                                _r.expect(']');
                            }
                        } else {
                            addEnsembleMember(_r.readString());
                        }

                        break;
                    }
                    case "firstEntryId": {
                        _r.consumeFieldSeparator();
                        setFirstEntryId(_r.readLong());
                        break;
                    }
                    default: {
                        _r.skipValue();
                    }
                }

                // Allows an optional separator between fields.
                _r.skipOptionalSeparator();
            }
        }

        @Override
        public void materialize() {
            for (int i = 0; i < _ensembleMembersCount; i++) {
                StringHolder _sh = ensembleMembers[i];

                if (_sh.idx >= 0) {
                    _sh.s = readString(_parsedBuffer, _sh.idx, _sh.len);
                    _sh.idx = -1;
                }
            }

            _parsedBuffer = null;
        }

        @Override
        public boolean equals(Object _o) {
            if (this == _o) {
                return true;
            }

            if (!(_o instanceof Segment)) {
                return false;
            }

            Segment _other = (Segment) _o;

            if (_bitField0 != _other._bitField0) {
                return false;
            }

            if (_ensembleMembersCount != _other._ensembleMembersCount) {
                return false;
            }

            for (int _i = 0; _i < _ensembleMembersCount; _i++) {
                if (!Objects.equals(getEnsembleMemberAt(_i), _other.getEnsembleMemberAt(_i))) {
                    return false;
                }
            }

            if (hasFirstEntryId()) {
                if (firstEntryId != _other.firstEntryId) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            int _h = 0;
            _h = 31 * _h + _bitField0;
            _h = 31 * _h + _ensembleMembersCount;

            for (int _i = 0; _i < _ensembleMembersCount; _i++) {
                _h = 31 * _h + Objects.hashCode(getEnsembleMemberAt(_i));
            }

            if (hasFirstEntryId()) {
                _h = 31 * _h + Long.hashCode(firstEntryId);
            }

            return _h;
        }

        /**
         * Wraps an exact-size array and resets writerIndex to 0 so writeTo fills it from the
         * start. Only the array is returned. writeTo throws if firstEntryId is unset.
         */
        public byte[] toByteArray() {
            byte[] bytes = new byte[getSerializedSize()];
            ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
            writeTo(buf);

            return bytes;
        }

        @Override
        public void parseFrom(byte[] bytes) {
            ByteBuf buf = Unpooled.wrappedBuffer(bytes);
            parseFrom(buf, buf.readableBytes());
        }
    }

    /**
     * Key/value entry stored in customMetadata. Both fields are optional, so it never checks
     * required fields, and its JSON and text forms omit whichever field is unset.
     */
    public static final class cMetadataMapEntry implements LightProtoMessage {
        /**
         * The key is lazy like Segment's strings: after parsing, key is null and these two ints
         * locate its bytes in _parsedBuffer. After setKey, the index is -1 and the length is the
         * UTF-8 byte count.
         */
        private int _keyBufferIdx = -1;
        private int _keyBufferLen = -1;
        private String key;
        private static final int _KEY_FIELD_NUMBER = 1;
        /**
         * Field 1, length-delimited: 1 << 3 | 2 = 10.
         */
        private static final int _KEY_TAG = 10;
        private static final int _KEY_TAG_SIZE = computeVarIntSize(_KEY_TAG);

        public boolean hasKey() {
            return (_bitField0 & _KEY_MASK) != 0;
        }

        /**
         * An unset key reads as an empty string instead of throwing, so use hasKey to tell an
         * empty key from a missing one. A parsed key is decoded once and cached.
         */
        public String getKey() {
            if (!hasKey()) {
                return "";
            }

            if (key == null) {
                key = readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
            }

            return key;
        }

        /**
         * The length is the UTF-8 byte count that becomes the wire prefix, and the index -1 marks
         * the key as owned by this object rather than by a parsed buffer.
         */
        public cMetadataMapEntry setKey(String key) {
            this.key = key;
            _bitField0 |= _KEY_MASK;
            _keyBufferIdx = -1;
            _keyBufferLen = computeStringUTF8Size(key);
            _cachedSize = -1;
            return this;
        }

        public cMetadataMapEntry clearKey() {
            _bitField0 &= ~_KEY_MASK;
            key = null;
            _keyBufferIdx = -1;
            _keyBufferLen = -1;
            _cachedSize = -1;
            return this;
        }

        /**
         * The value's bytes come from one of two places. Either it is a caller's buffer (value
         * set, _valueIdx -1) or it is a region of _parsedBuffer (value null, _valueIdx at least
         * 0). _valueLen of -1 means no value is present.
         */
        private ByteBuf value = null;
        private int _valueIdx = -1;
        private int _valueLen = -1;
        private static final int _VALUE_FIELD_NUMBER = 2;
        /**
         * Field 2, length-delimited: 2 << 3 | 2 = 18.
         */
        private static final int _VALUE_TAG = 18;
        private static final int _VALUE_TAG_SIZE = computeVarIntSize(_VALUE_TAG);

        public boolean hasValue() {
            return (_bitField0 & _VALUE_MASK) != 0;
        }

        /**
         * Reports 0 both for an unset value and for an empty one.
         */
        public int getValueSize() {
            if (_valueLen < 0) {
                return 0;
            }

            return _valueLen;
        }

        /**
         * Returns a new array copied from the slice, so callers may modify it freely. An unset
         * value gives an empty array.
         */
        public byte[] getValue() {
            if (_valueLen < 0) {
                return new byte[0];
            }

            ByteBuf _b = getValueSlice();
            byte[] res = new byte[_b.readableBytes()];
            _b.getBytes(0, res);
            return res;
        }

        /**
         * Returns a view that shares memory with the parsed or caller buffer. Slicing does not
         * move the caller buffer's readerIndex, and writing through the view changes the stored
         * value.
         */
        public ByteBuf getValueSlice() {
            if (_valueLen < 0) {
                return Unpooled.EMPTY_BUFFER;
            }

            if (value == null) {
                return _parsedBuffer.slice(_valueIdx, _valueLen);
            } else {
                return value.slice(value.readerIndex(), _valueLen);
            }
        }

        public cMetadataMapEntry setValue(byte[] value) {
            setValue(Unpooled.wrappedBuffer(value));
            return this;
        }

        /**
         * Keeps a reference to the caller's buffer without copying. The length is fixed to its
         * readable bytes now, while later reads start at its readerIndex as it is then, so the
         * caller should leave that buffer untouched.
         */
        public cMetadataMapEntry setValue(ByteBuf value) {
            this.value = value;
            _bitField0 |= _VALUE_MASK;
            _valueIdx = -1;
            _valueLen = value.readableBytes();
            _cachedSize = -1;
            return this;
        }

        /**
         * Clears the length to -1 as well as the bit, which makes getValueSize, getValue and
         * getValueSlice report an empty value.
         */
        public cMetadataMapEntry clearValue() {
            _bitField0 &= ~_VALUE_MASK;
            value = null;
            _valueIdx = -1;
            _valueLen = -1;
            _cachedSize = -1;
            return this;
        }

        /**
         * Bits 0 and 1 mark key and value. The required mask is 0, since neither field is
         * required.
         */
        private static final int _KEY_MASK = 1 << 0;
        private static final int _VALUE_MASK = 1 << 1;
        private int _bitField0;
        private static final int _REQUIRED_FIELDS_MASK0 = 0;

        private int _cachedSize;
        private ByteBuf _parsedBuffer;

        @Override
        public int writeTo(ByteBuf _b) {
            int _writeIdx = _b.writerIndex();
            int _serializedSize = getSerializedSize();
            _b.ensureWritable(_serializedSize);

            Object _base;
            long _baseOffset;

            if (_b.hasMemoryAddress()) {
                _base = null;
                _baseOffset = _b.memoryAddress();
            } else {
                _base = _b.array();
                _baseOffset = BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
            }

            long _addr = _baseOffset + _writeIdx;

            if (hasKey()) {
                _addr = writeRawByte(_base, _addr, _KEY_TAG);
                _addr = writeRawVarInt(_base, _addr, _keyBufferLen);

                // Index -1 means the key came from setKey and must be encoded. Otherwise the
                // parsed bytes are copied as they are.
                if (_keyBufferIdx == -1) {
                    long _r = writeRawString(_base, _addr, key, _keyBufferLen);
                    if (_r >= 0) {
                        _addr = _r;
                    } else {
                        _b.writerIndex((int)(_addr - _baseOffset));
                        writeString(_b, key, _keyBufferLen);
                        _addr = _baseOffset + _b.writerIndex();
                    }
                } else {
                    _b.writerIndex((int)(_addr - _baseOffset));
                    _parsedBuffer.getBytes(_keyBufferIdx, _b, _keyBufferLen);
                    _addr = _baseOffset + _b.writerIndex();
                }
            }
            if (hasValue()) {
                _addr = writeRawByte(_base, _addr, _VALUE_TAG);
                _addr = writeRawVarInt(_base, _addr, _valueLen);
                // The value bytes go through the ByteBuf API, so writerIndex is synced to _addr
                // first and _addr is rebuilt from it afterwards.
                _b.writerIndex((int)(_addr - _baseOffset));

                if (_valueIdx == -1) {
                    // Copy without consuming the source, so the message can be written again
                    _b.writeBytes(value, value.readerIndex(), _valueLen);
                } else {
                    _parsedBuffer.getBytes(_valueIdx, _b, _valueLen);
                }

                _addr = _baseOffset + _b.writerIndex();
            }
            _b.writerIndex(_writeIdx + _serializedSize);
            return _serializedSize;
        }

        @Override
        public int getSerializedSize() {
            if (_cachedSize > -1) {
                return _cachedSize;
            }

            int _size = 0;

            if (hasKey()) {
                _size += _KEY_TAG_SIZE;
                _size += computeVarIntSize(_keyBufferLen);
                _size += _keyBufferLen;
            }
            if (hasValue()) {
                _size += _VALUE_TAG_SIZE;
                _size += computeVarIntSize(_valueLen) + _valueLen;
            }
            _cachedSize = _size;
            return _size;
        }

        @Override
        public int writeJsonTo(ByteBuf _b) {
            int _wIdx = _b.writerIndex();
            _b.writeByte('{');
            boolean _first = true;

            if (hasKey()) {
                if (!_first) {
                    _b.writeByte(',');
                }
                _first = false;

                writeJsonFieldName(_b, "key");
                writeJsonString(_b, getKey());
            }
            if (hasValue()) {
                if (!_first) {
                    _b.writeByte(',');
                }
                _first = false;

                writeJsonFieldName(_b, "value");

                // Set values are read from their buffer's readerIndex, and parsed values from their
                // recorded offset in the input.
                if (_valueIdx == -1) {
                    writeJsonBase64(_b, value, value.readerIndex(), _valueLen);
                } else {
                    writeJsonBase64(_b, _parsedBuffer, _valueIdx, _valueLen);
                }
            }
            _b.writeByte('}');
            return _b.writerIndex() - _wIdx;
        }

        public String toJson() {
            return LightProtoCodec.toJson(this);
        }

        @Override
        public void parseFrom(ByteBuf _buffer, int _size) {
            clear();

            int _endIdx = _buffer.readerIndex() + _size;

            boolean _hasUnknownFields = false;

            while (_buffer.readerIndex() < _endIdx) {
                int _tag = readVarInt(_buffer);

                switch (_tag) {
                    case _KEY_TAG: {
                        _bitField0 |= _KEY_MASK;
                        _keyBufferLen = readVarInt(_buffer);
                        _keyBufferIdx = _buffer.readerIndex();
                        _buffer.skipBytes(_keyBufferLen);
                        break;
                    }
                    case _VALUE_TAG: {
                        _bitField0 |= _VALUE_MASK;
                        _valueLen = readVarInt(_buffer);
                        _valueIdx = _buffer.readerIndex();
                        _buffer.skipBytes(_valueLen);
                        break;
                    }
                    default: {
                        _hasUnknownFields = true;
                        skipUnknownField(_tag, _buffer);
                    }
                }
            }

            // As in Segment, the input size is cached only when nothing was skipped.
            if (!_hasUnknownFields) {
                _cachedSize = _size;
            }

            // Both lazy fields now depend on this buffer until materialize or clear.
            _parsedBuffer = _buffer;
        }

        public cMetadataMapEntry clear() {
            key = null;
            _keyBufferIdx = -1;
            _keyBufferLen = -1;

            value = null;
            _valueIdx = -1;
            _valueLen = -1;

            _parsedBuffer = null;
            _cachedSize = -1;
            _bitField0 = 0;

            return this;
        }

        /**
         * Merges into this entry without clearing it first. getValue copies the bytes, so the
         * copy's value does not share the source's buffer.
         */
        public cMetadataMapEntry copyFrom(cMetadataMapEntry _other) {
            _cachedSize = -1;

            if (_other.hasKey()) {
                setKey(_other.getKey());
            }

            if (_other.hasValue()) {
                setValue(_other.getValue());
            }

            return this;
        }

        @Override
        public void parseFromJson(byte[] _a) {
            parseFromJson(Unpooled.wrappedBuffer(_a));
        }

        @Override
        public void parseFromJson(ByteBuf _b) {
            // Clears first, so fields missing from the JSON end up unset.
            clear();
            _parseJsonObject(new JsonReader(_b));
        }

        public void parseFromJson(String _json) {
            parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
        }

        void _parseJsonObject(JsonReader _r) {
            _r.expect((byte) '{');

            if (_r.tryConsume((byte) '}')) {
                return;
            }

            do {
                String _fieldName = _r.readString();
                _r.expect((byte) ':');

                switch (_fieldName) {
                    case "key": {
                        setKey(_r.readString());
                        break;
                    }
                    case "value": {
                        // The value arrives as base64, matching what writeJsonTo emits.
                        setValue(_r.readBase64Bytes());
                        break;
                    }
                    default: {
                        _r.skipValue();
                    }
                }
            } while (_r.tryConsume((byte) ','));

            _r.expect((byte) '}');
        }

        public void writeTextFormatTo(StringBuilder _sb, int _indent) {
            if (hasKey()) {
                writeTextFormatIndent(_sb, _indent);
                _sb.append("key: ");
                writeTextFormatString(_sb, getKey());
                _sb.append('\n');
            }
            if (hasValue()) {
                writeTextFormatIndent(_sb, _indent);
                _sb.append("value: ");

                if (_valueIdx == -1) {
                    // A set value is read from its own buffer's readerIndex, and a parsed value
                    // from its recorded offset in the input.
                    writeTextFormatBytes(_sb, value, value.readerIndex(), _valueLen);
                } else {
                    writeTextFormatBytes(_sb, _parsedBuffer, _valueIdx, _valueLen);
                }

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
         * Same framing rules as Segment: an optional opening delimiter whose matching closer is
         * required at the end.
         */
        public void parseFromTextFormat(ByteBuf _b) {
            clear();
            TextFormatReader _r = new TextFormatReader(_b);

            if (_r.atMessageStart()) {
                char _close = _r.consumeMessageOpen();
                _parseTextFormatMessage(_r);
                _r.expect(_close);
            } else {
                _parseTextFormatMessage(_r);
            }
        }

        void _parseTextFormatMessage(TextFormatReader _r) {
            while (!_r.atFieldsEnd()) {
                String _fieldName = _r.readIdentifier();

                switch (_fieldName) {
                    case "key": {
                        _r.consumeFieldSeparator();
                        setKey(_r.readString());
                        break;
                    }
                    case "value": {
                        _r.consumeFieldSeparator();
                        // The text form carries the value as an escaped byte string read by
                        // readBytes, not as base64.
                        setValue(_r.readBytes());
                        break;
                    }
                    default: {
                        _r.skipValue();
                    }
                }

                _r.skipOptionalSeparator();
            }
        }

        @Override
        public void materialize() {
            if (_keyBufferIdx >= 0) {
                key = readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
                _keyBufferIdx = -1;
            }
            if (_valueIdx >= 0) {
                byte[] _tmp = new byte[_valueLen];
                _parsedBuffer.getBytes(_valueIdx, _tmp);
                value = Unpooled.wrappedBuffer(_tmp);
                _valueIdx = -1;
            }

            _parsedBuffer = null;
        }

        @Override
        public boolean equals(Object _o) {
            if (this == _o) {
                return true;
            }

            if (!(_o instanceof cMetadataMapEntry)) {
                return false;
            }

            cMetadataMapEntry _other = (cMetadataMapEntry) _o;

            if (_bitField0 != _other._bitField0) {
                return false;
            }
            if (hasKey()) {
                if (!Objects.equals(getKey(), _other.getKey())) {
                    return false;
                }
            }
            if (hasValue()) {
                if (!ByteBufUtil.equals(getValueSlice(), _other.getValueSlice())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            int _h = 0;
            _h = 31 * _h + _bitField0;
            if (hasKey()) {
                _h = 31 * _h + Objects.hashCode(getKey());
            }
            if (hasValue()) {
                _h = 31 * _h + ByteBufUtil.hashCode(getValueSlice());
            }
            return _h;
        }

        /**
         * Wraps an exact-size array, writes the entry into it from the start, and returns the
         * array.
         */
        public byte[] toByteArray() {
            byte[] bytes = new byte[getSerializedSize()];
            ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
            writeTo(buf);

            return bytes;
        }

        @Override
        public void parseFrom(byte[] bytes) {
            ByteBuf buf = Unpooled.wrappedBuffer(bytes);
            parseFrom(buf, buf.readableBytes());
        }
    }

    /**
     * Required field 1 as a varint: 1 << 3 | 0 = 8.
     */
    private int quorumSize;
    private static final int _QUORUM_SIZE_FIELD_NUMBER = 1;
    private static final int _QUORUM_SIZE_TAG = 8;
    private static final int _QUORUM_SIZE_TAG_SIZE =
            computeVarIntSize(_QUORUM_SIZE_TAG);

    public boolean hasQuorumSize() {
        return (_bitField0 & _QUORUM_SIZE_MASK) != 0;
    }

    /**
     * Throws IllegalStateException when unset rather than returning 0.
     */
    public int getQuorumSize() {
        if (!hasQuorumSize()) {
            throw new IllegalStateException("Field 'quorumSize' is not set");
        }

        return quorumSize;
    }

    /**
     * Sets the presence bit with the value and drops the cached size. The same pattern holds for
     * every scalar setter below.
     */
    public LedgerMetadataFormat setQuorumSize(int quorumSize) {
        this.quorumSize = quorumSize;
        _bitField0 |= _QUORUM_SIZE_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearQuorumSize() {
        _bitField0 &= ~_QUORUM_SIZE_MASK;
        quorumSize = 0;
        _cachedSize = -1;
        return this;
    }

    private int ensembleSize;
    private static final int _ENSEMBLE_SIZE_FIELD_NUMBER = 2;
    /**
     * Required field 2 as a varint: 2 << 3 | 0 = 16.
     */
    private static final int _ENSEMBLE_SIZE_TAG = 16;
    private static final int _ENSEMBLE_SIZE_TAG_SIZE =
            computeVarIntSize(_ENSEMBLE_SIZE_TAG);

    public boolean hasEnsembleSize() {
        return (_bitField0 & _ENSEMBLE_SIZE_MASK) != 0;
    }

    public int getEnsembleSize() {
        if (!hasEnsembleSize()) {
            throw new IllegalStateException("Field 'ensembleSize' is not set");
        }

        return ensembleSize;
    }

    public LedgerMetadataFormat setEnsembleSize(int ensembleSize) {
        this.ensembleSize = ensembleSize;
        _bitField0 |= _ENSEMBLE_SIZE_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearEnsembleSize() {
        _bitField0 &= ~_ENSEMBLE_SIZE_MASK;
        ensembleSize = 0;
        _cachedSize = -1;
        return this;
    }

    private long length;
    private static final int _LENGTH_FIELD_NUMBER = 3;
    /**
     * Required field 3, a 64-bit varint: 3 << 3 | 0 = 24.
     */
    private static final int _LENGTH_TAG = 24;
    private static final int _LENGTH_TAG_SIZE =
            computeVarIntSize(_LENGTH_TAG);

    public boolean hasLength() {
        return (_bitField0 & _LENGTH_MASK) != 0;
    }

    public long getLength() {
        if (!hasLength()) {
            throw new IllegalStateException("Field 'length' is not set");
        }

        return length;
    }

    public LedgerMetadataFormat setLength(long length) {
        this.length = length;
        _bitField0 |= _LENGTH_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearLength() {
        _bitField0 &= ~_LENGTH_MASK;
        length = 0;
        _cachedSize = -1;
        return this;
    }

    private long lastEntryId;
    private static final int _LAST_ENTRY_ID_FIELD_NUMBER = 4;
    /**
     * Optional field 4 as a varint: 4 << 3 | 0 = 32.
     */
    private static final int _LAST_ENTRY_ID_TAG = 32;
    private static final int _LAST_ENTRY_ID_TAG_SIZE =
            computeVarIntSize(_LAST_ENTRY_ID_TAG);

    public boolean hasLastEntryId() {
        return (_bitField0 & _LAST_ENTRY_ID_MASK) != 0;
    }

    /**
     * Returns the stored value even when unset, which is 0 after clear. Use hasLastEntryId to tell
     * the two apart.
     */
    public long getLastEntryId() {
        return lastEntryId;
    }

    public LedgerMetadataFormat setLastEntryId(long lastEntryId) {
        this.lastEntryId = lastEntryId;
        _bitField0 |= _LAST_ENTRY_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearLastEntryId() {
        _bitField0 &= ~_LAST_ENTRY_ID_MASK;
        lastEntryId = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * Starts as OPEN, but presence is what counts: getState throws until the field is set or
     * parsed, and clearState puts OPEN back.
     */
    private State state = State.OPEN;
    private static final int _STATE_FIELD_NUMBER = 5;
    /**
     * Required field 5, written as the enum's wire number: 5 << 3 | 0 = 40.
     */
    private static final int _STATE_TAG = 40;
    private static final int _STATE_TAG_SIZE =
            computeVarIntSize(_STATE_TAG);

    public boolean hasState() {
        return (_bitField0 & _STATE_MASK) != 0;
    }

    public State getState() {
        if (!hasState()) {
            throw new IllegalStateException("Field 'state' is not set");
        }

        return state;
    }

    public LedgerMetadataFormat setState(State state) {
        this.state = state;
        _bitField0 |= _STATE_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearState() {
        _bitField0 &= ~_STATE_MASK;
        state = State.OPEN;
        _cachedSize = -1;
        return this;
    }

    /**
     * Repeated nested messages. Slots past _segmentsCount keep cleared Segment objects for reuse,
     * and repeated fields have no presence bit.
     */
    private Segment[] segments = null;
    private int _segmentsCount = 0;
    private static final int _SEGMENT_FIELD_NUMBER = 6;
    /**
     * Field 6, length-delimited: 6 << 3 | 2 = 50.
     */
    private static final int _SEGMENT_TAG = 50;
    private static final int _SEGMENT_TAG_SIZE =
            computeVarIntSize(_SEGMENT_TAG);

    public int getSegmentsCount() {
        return _segmentsCount;
    }

    /**
     * Returns the live segment, not a copy. The parent's size is cached separately, so finish
     * editing a segment before sizing or writing the parent.
     */
    public Segment getSegmentAt(int idx) {
        if (idx >= 0 && idx < _segmentsCount) {
            return segments[idx];
        } else {
            throw new IndexOutOfBoundsException(
                    "Index " + idx + " is out of the list size (" + _segmentsCount + ") for field 'segment'");
        }
    }

    /**
     * Returns a fixed-size list over a copy of the array. The list cannot grow, but its elements
     * are the live segments.
     */
    public List<Segment> getSegmentsList() {
        if (_segmentsCount == 0) {
            return Collections.emptyList();
        }

        return Arrays.asList(Arrays.copyOfRange(segments, 0, _segmentsCount));
    }

    /**
     * Returns an empty Segment already appended to the list, for the caller to fill in. Capacity
     * starts at 4 and doubles (5 adds leave room for 8), and a Segment left in the slot by an
     * earlier clear is reused.
     */
    public Segment addSegment() {
        if (segments == null) {
            segments = new Segment[4];
        }

        if (segments.length == _segmentsCount) {
            segments = Arrays.copyOf(segments, _segmentsCount * 2);
        }

        if (segments[_segmentsCount] == null) {
            segments[_segmentsCount] = new Segment();
        }

        // The cached size is reset here, at add time. Changes made later through the returned
        // segment do not reset it.
        _cachedSize = -1;
        return segments[_segmentsCount++];
    }

    /**
     * Copies each source segment into a new entry, so later edits to the sources do not affect
     * this message.
     */
    public LedgerMetadataFormat addAllSegments(Iterable<Segment> segments) {
        for (Segment _o : segments) {
            addSegment().copyFrom(_o);
        }

        return this;
    }

    /**
     * Clears each segment in place and keeps it for reuse. _parsedBuffer and scalar fields are
     * left alone.
     */
    public LedgerMetadataFormat clearSegment() {
        for (int i = 0; i < _segmentsCount; i++) {
            segments[i].clear();
        }

        _segmentsCount = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * valueOf(0) matches no constant, so this holds null while unset, and getDigestType returns
     * null until a digest is set or parsed.
     */
    private DigestType digestType = DigestType.valueOf(0);
    private static final int _DIGEST_TYPE_FIELD_NUMBER = 7;
    /**
     * Optional field 7 as a varint: 7 << 3 | 0 = 56.
     */
    private static final int _DIGEST_TYPE_TAG = 56;
    private static final int _DIGEST_TYPE_TAG_SIZE =
            computeVarIntSize(_DIGEST_TYPE_TAG);

    public boolean hasDigestType() {
        return (_bitField0 & _DIGEST_TYPE_MASK) != 0;
    }

    public DigestType getDigestType() {
        return digestType;
    }

    public LedgerMetadataFormat setDigestType(DigestType digestType) {
        this.digestType = digestType;
        _bitField0 |= _DIGEST_TYPE_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearDigestType() {
        _bitField0 &= ~_DIGEST_TYPE_MASK;
        digestType = DigestType.valueOf(0);
        _cachedSize = -1;
        return this;
    }

    /**
     * Password bytes, stored either as a caller buffer (index -1) or as an offset and length into
     * _parsedBuffer. A length of -1 means no password is present.
     */
    private ByteBuf password = null;
    private int _passwordIdx = -1;
    private int _passwordLen = -1;
    private static final int _PASSWORD_FIELD_NUMBER = 8;
    /**
     * Field 8, length-delimited: 8 << 3 | 2 = 66.
     */
    private static final int _PASSWORD_TAG = 66;
    private static final int _PASSWORD_TAG_SIZE =
            computeVarIntSize(_PASSWORD_TAG);

    public boolean hasPassword() {
        return (_bitField0 & _PASSWORD_MASK) != 0;
    }

    public int getPasswordSize() {
        if (_passwordLen < 0) {
            return 0;
        }

        return _passwordLen;
    }

    /**
     * Returns a new array copied from the slice. An unset password gives an empty array.
     */
    public byte[] getPassword() {
        if (_passwordLen < 0) {
            return new byte[0];
        }

        ByteBuf _b = getPasswordSlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }

    /**
     * Returns a shared view of the stored bytes without moving any readerIndex. Writes through it
     * change the stored password.
     */
    public ByteBuf getPasswordSlice() {
        if (_passwordLen < 0) {
            return Unpooled.EMPTY_BUFFER;
        }

        if (password == null) {
            return _parsedBuffer.slice(_passwordIdx, _passwordLen);
        } else {
            return password.slice(password.readerIndex(), _passwordLen);
        }
    }

    public LedgerMetadataFormat setPassword(byte[] password) {
        setPassword(Unpooled.wrappedBuffer(password));
        return this;
    }

    /**
     * Keeps a reference to the caller's buffer. The length is fixed at its readable bytes now, and
     * reads start at its readerIndex as it is when read, so the caller should leave the buffer
     * unchanged.
     */
    public LedgerMetadataFormat setPassword(ByteBuf password) {
        this.password = password;
        _bitField0 |= _PASSWORD_MASK;
        _passwordIdx = -1;
        _passwordLen = password.readableBytes();
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearPassword() {
        _bitField0 &= ~_PASSWORD_MASK;
        password = null;
        _passwordIdx = -1;
        _passwordLen = -1;
        _cachedSize = -1;
        return this;
    }

    private int ackQuorumSize;
    private static final int _ACK_QUORUM_SIZE_FIELD_NUMBER = 9;
    /**
     * Optional field 9 as a varint: 9 << 3 | 0 = 72.
     */
    private static final int _ACK_QUORUM_SIZE_TAG = 72;
    private static final int _ACK_QUORUM_SIZE_TAG_SIZE =
            computeVarIntSize(_ACK_QUORUM_SIZE_TAG);

    public boolean hasAckQuorumSize() {
        return (_bitField0 & _ACK_QUORUM_SIZE_MASK) != 0;
    }

    /**
     * Returns 0 when unset rather than throwing. Use hasAckQuorumSize to tell the two apart.
     */
    public int getAckQuorumSize() {
        return ackQuorumSize;
    }

    public LedgerMetadataFormat setAckQuorumSize(int ackQuorumSize) {
        this.ackQuorumSize = ackQuorumSize;
        _bitField0 |= _ACK_QUORUM_SIZE_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearAckQuorumSize() {
        _bitField0 &= ~_ACK_QUORUM_SIZE_MASK;
        ackQuorumSize = 0;
        _cachedSize = -1;
        return this;
    }

    private long ctime;
    private static final int _CTIME_FIELD_NUMBER = 10;
    /**
     * Optional field 10, a 64-bit varint: 10 << 3 | 0 = 80.
     */
    private static final int _CTIME_TAG = 80;
    private static final int _CTIME_TAG_SIZE =
            computeVarIntSize(_CTIME_TAG);

    public boolean hasCtime() {
        return (_bitField0 & _CTIME_MASK) != 0;
    }

    /**
     * Returns 0 when unset. Presence is only visible through hasCtime.
     */
    public long getCtime() {
        return ctime;
    }

    public LedgerMetadataFormat setCtime(long ctime) {
        this.ctime = ctime;
        _bitField0 |= _CTIME_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearCtime() {
        _bitField0 &= ~_CTIME_MASK;
        ctime = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * Repeated entries kept in input or insertion order. As with segments, slots past the count
     * hold cleared entries for reuse.
     */
    private cMetadataMapEntry[] customMetadatas = null;
    private int _customMetadatasCount = 0;
    private static final int _CUSTOM_METADATA_FIELD_NUMBER = 11;
    /**
     * Field 11, length-delimited: 11 << 3 | 2 = 90.
     */
    private static final int _CUSTOM_METADATA_TAG = 90;
    private static final int _CUSTOM_METADATA_TAG_SIZE =
            computeVarIntSize(_CUSTOM_METADATA_TAG);

    public int getCustomMetadatasCount() {
        return _customMetadatasCount;
    }

    /**
     * Returns the live entry. Editing it later does not reset this message's cached size.
     */
    public cMetadataMapEntry getCustomMetadataAt(int idx) {
        if (idx >= 0 && idx < _customMetadatasCount) {
            return customMetadatas[idx];
        } else {
            throw new IndexOutOfBoundsException(
                    "Index " + idx + " is out of the list size (" + _customMetadatasCount + ") for field 'customMetadata'");
        }
    }

    /**
     * Returns a fixed-size list over a copy of the array, holding the live entries.
     */
    public List<cMetadataMapEntry> getCustomMetadatasList() {
        if (_customMetadatasCount == 0) {
            return Collections.emptyList();
        }

        return Arrays.asList(Arrays.copyOfRange(customMetadatas, 0, _customMetadatasCount));
    }

    /**
     * Uses the same growth and reuse scheme as addSegment, and returns an empty entry already
     * counted in the list.
     */
    public cMetadataMapEntry addCustomMetadata() {
        if (customMetadatas == null) {
            customMetadatas = new cMetadataMapEntry[4];
        }

        if (customMetadatas.length == _customMetadatasCount) {
            customMetadatas = Arrays.copyOf(customMetadatas, _customMetadatasCount * 2);
        }

        if (customMetadatas[_customMetadatasCount] == null) {
            customMetadatas[_customMetadatasCount] = new cMetadataMapEntry();
        }

        _cachedSize = -1;
        return customMetadatas[_customMetadatasCount++];
    }

    /**
     * Each source entry is copied into a new one, with its value bytes duplicated.
     */
    public LedgerMetadataFormat addAllCustomMetadatas(Iterable<cMetadataMapEntry> customMetadatas) {
        for (cMetadataMapEntry _o : customMetadatas) {
            addCustomMetadata().copyFrom(_o);
        }

        return this;
    }

    /**
     * Clears the entries in place for reuse and sets the count to zero.
     */
    public LedgerMetadataFormat clearCustomMetadata() {
        for (int i = 0; i < _customMetadatasCount; i++) {
            customMetadatas[i].clear();
        }

        _customMetadatasCount = 0;
        _cachedSize = -1;
        return this;
    }

    private long cToken;
    private static final int _C_TOKEN_FIELD_NUMBER = 12;
    /**
     * Optional field 12, a 64-bit varint: 12 << 3 | 0 = 96.
     */
    private static final int _C_TOKEN_TAG = 96;
    private static final int _C_TOKEN_TAG_SIZE =
            computeVarIntSize(_C_TOKEN_TAG);

    public boolean hasCToken() {
        return (_bitField0 & _C_TOKEN_MASK) != 0;
    }

    /**
     * Returns 0 when unset rather than throwing.
     */
    public long getCToken() {
        return cToken;
    }

    public LedgerMetadataFormat setCToken(long cToken) {
        this.cToken = cToken;
        _bitField0 |= _C_TOKEN_MASK;
        _cachedSize = -1;
        return this;
    }

    public LedgerMetadataFormat clearCToken() {
        _bitField0 &= ~_C_TOKEN_MASK;
        cToken = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * One bit per scalar field. Bits 5 and 10 are unused, because fields 6 and 11 are repeated and
     * track presence by count.
     */
    private static final int _QUORUM_SIZE_MASK = 1 << 0;
    private static final int _ENSEMBLE_SIZE_MASK = 1 << 1;
    private static final int _LENGTH_MASK = 1 << 2;
    private static final int _LAST_ENTRY_ID_MASK = 1 << 3;
    private static final int _STATE_MASK = 1 << 4;
    private static final int _DIGEST_TYPE_MASK = 1 << 6;
    private static final int _PASSWORD_MASK = 1 << 7;
    private static final int _ACK_QUORUM_SIZE_MASK = 1 << 8;
    private static final int _CTIME_MASK = 1 << 9;
    private static final int _C_TOKEN_MASK = 1 << 11;
    private int _bitField0;
    /**
     * The four required fields, checked together by a single mask comparison in
     * checkRequiredFields.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = _QUORUM_SIZE_MASK | _ENSEMBLE_SIZE_MASK | _LENGTH_MASK | _STATE_MASK;

    /**
     * -1 means the size must be recomputed. Every mutator, addSegment and addCustomMetadata set it
     * to -1.
     */
    private int _cachedSize;
    /**
     * Input buffer that the parsed password and the nested messages' lazy fields point into. It
     * must stay unchanged until materialize or clear.
     */
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        checkRequiredFields();
        int _writeIdx = _b.writerIndex();
        int _serializedSize = getSerializedSize();
        // Reserves room for the whole message, nested parts included, so no later write can
        // reallocate the buffer and invalidate _baseOffset.
        _b.ensureWritable(_serializedSize);

        Object _base;
        long _baseOffset;

        if (_b.hasMemoryAddress()) {
            _base = null;
            _baseOffset = _b.memoryAddress();
        } else {
            _base = _b.array();
            _baseOffset = BYTE_ARRAY_BASE_OFFSET + _b.arrayOffset();
        }

        long _addr = _baseOffset + _writeIdx;
        // The first three fields are required and always written. For example, quorumSize 3
        // becomes the two bytes 8, 3.
        _addr = writeRawByte(_base, _addr, _QUORUM_SIZE_TAG);
        _addr = writeRawVarInt(_base, _addr, quorumSize);
        _addr = writeRawByte(_base, _addr, _ENSEMBLE_SIZE_TAG);
        _addr = writeRawVarInt(_base, _addr, ensembleSize);
        _addr = writeRawByte(_base, _addr, _LENGTH_TAG);
        _addr = writeRawVarInt64(_base, _addr, length);

        if (hasLastEntryId()) {
            _addr = writeRawByte(_base, _addr, _LAST_ENTRY_ID_TAG);
            _addr = writeRawVarInt64(_base, _addr, lastEntryId);
        }
        _addr = writeRawByte(_base, _addr, _STATE_TAG);
        // Writes the enum's wire number, so CLOSED is written as tag 40 followed by 3.
        _addr = writeRawVarInt(_base, _addr, state.getValue());

        for (int i = 0; i < _segmentsCount; i++) {
            Segment _item = segments[i];
            _addr = writeRawByte(_base, _addr, _SEGMENT_TAG);
            // Nested messages are length-prefixed. The segment's own cached size gives the prefix,
            // and it is the same value getSerializedSize counted.
            _addr = writeRawVarInt(_base, _addr, _item.getSerializedSize());
            // Syncs writerIndex so the segment's writeTo starts right after the prefix. Space was
            // already reserved, so the segment's ensureWritable does not move the buffer.
            _b.writerIndex((int)(_addr - _baseOffset));
            _item.writeTo(_b);
            // Picks up where the segment stopped, which is the prefix position plus its size.
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasDigestType()) {
            _addr = writeRawByte(_base, _addr, _DIGEST_TYPE_TAG);
            _addr = writeRawVarInt(_base, _addr, digestType.getValue());
        }
        if (hasPassword()) {
            _addr = writeRawByte(_base, _addr, _PASSWORD_TAG);
            _addr = writeRawVarInt(_base, _addr, _passwordLen);
            _b.writerIndex((int)(_addr - _baseOffset));

            // Index -1 means the password came from a setter and is read from the caller buffer.
            // Otherwise it is copied from the parsed input.
            if (_passwordIdx == -1) {
                // Copy without consuming the source, so the message can be written again
                _b.writeBytes(password, password.readerIndex(), _passwordLen);
            } else {
                _parsedBuffer.getBytes(_passwordIdx, _b, _passwordLen);
            }

            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasAckQuorumSize()) {
            _addr = writeRawByte(_base, _addr, _ACK_QUORUM_SIZE_TAG);
            _addr = writeRawVarInt(_base, _addr, ackQuorumSize);
        }
        if (hasCtime()) {
            _addr = writeRawByte(_base, _addr, _CTIME_TAG);
            _addr = writeRawVarInt64(_base, _addr, ctime);
        }

        for (int i = 0; i < _customMetadatasCount; i++) {
            cMetadataMapEntry _item = customMetadatas[i];
            _addr = writeRawByte(_base, _addr, _CUSTOM_METADATA_TAG);
            _addr = writeRawVarInt(_base, _addr, _item.getSerializedSize());
            _b.writerIndex((int)(_addr - _baseOffset));
            _item.writeTo(_b);
            _addr = _baseOffset + _b.writerIndex();
        }
        if (hasCToken()) {
            _addr = writeRawByte(_base, _addr, _C_TOKEN_TAG);
            _addr = writeRawVarInt64(_base, _addr, cToken);
        }
        // As in the nested types, the final position is taken from the precomputed size.
        _b.writerIndex(_writeIdx + _serializedSize);
        return _serializedSize;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;
        _size += _QUORUM_SIZE_TAG_SIZE;
        _size += computeVarIntSize(quorumSize);
        _size += _ENSEMBLE_SIZE_TAG_SIZE;
        _size += computeVarIntSize(ensembleSize);
        _size += _LENGTH_TAG_SIZE;
        _size += computeVarInt64Size(length);

        if (hasLastEntryId()) {
            _size += _LAST_ENTRY_ID_TAG_SIZE;
            _size += computeVarInt64Size(lastEntryId);
        }
        _size += _STATE_TAG_SIZE;
        // Counts the enum's wire number, so each of the three states takes one byte here.
        _size += computeVarIntSize(state.getValue());

        for (int i = 0; i < _segmentsCount; i++) {
            Segment _item = segments[i];
            _size += _SEGMENT_TAG_SIZE;
            int _segmentSize = _item.getSerializedSize();
            _size += computeVarIntSize(_segmentSize) + _segmentSize;
        }
        if (hasDigestType()) {
            _size += _DIGEST_TYPE_TAG_SIZE;
            _size += computeVarIntSize(digestType.getValue());
        }
        if (hasPassword()) {
            _size += _PASSWORD_TAG_SIZE;
            _size += computeVarIntSize(_passwordLen) + _passwordLen;
        }
        if (hasAckQuorumSize()) {
            _size += _ACK_QUORUM_SIZE_TAG_SIZE;
            _size += computeVarIntSize(ackQuorumSize);
        }
        if (hasCtime()) {
            _size += _CTIME_TAG_SIZE;
            _size += computeVarInt64Size(ctime);
        }

        for (int i = 0; i < _customMetadatasCount; i++) {
            cMetadataMapEntry _item = customMetadatas[i];
            _size += _CUSTOM_METADATA_TAG_SIZE;
            int _customMetadataSize = _item.getSerializedSize();
            _size += computeVarIntSize(_customMetadataSize) + _customMetadataSize;
        }
        if (hasCToken()) {
            _size += _C_TOKEN_TAG_SIZE;
            _size += computeVarInt64Size(cToken);
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public int writeJsonTo(ByteBuf _b) {
        int _wIdx = _b.writerIndex();
        _b.writeByte('{');
        boolean _first = true;

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;

        writeJsonFieldName(_b, "quorumSize");
        writeJsonAscii(_b, Integer.toString(quorumSize));

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;

        writeJsonFieldName(_b, "ensembleSize");
        writeJsonAscii(_b, Integer.toString(ensembleSize));

        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;

        writeJsonFieldName(_b, "length");

        _b.writeByte('"');
        writeJsonAscii(_b, Long.toString(length));
        _b.writeByte('"');

        if (hasLastEntryId()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            writeJsonFieldName(_b, "lastEntryId");
            _b.writeByte('"');
            writeJsonAscii(_b, Long.toString(lastEntryId));
            _b.writeByte('"');
        }
        if (!_first) {
            _b.writeByte(',');
        }
        _first = false;

        writeJsonFieldName(_b, "state");
        _b.writeByte('"');
        writeJsonAscii(_b, state.name());
        _b.writeByte('"');

        if (_segmentsCount > 0) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            writeJsonFieldName(_b, "segment");
            _b.writeByte('[');

            for (int i = 0; i < _segmentsCount; i++) {
                if (i > 0) {
                    _b.writeByte(',');
                }

                // Each segment writes its own object directly into the same buffer.
                segments[i].writeJsonTo(_b);
            }

            _b.writeByte(']');
        }
        if (hasDigestType()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            writeJsonFieldName(_b, "digestType");
            _b.writeByte('"');
            writeJsonAscii(_b, digestType.name());
            _b.writeByte('"');
        }
        if (hasPassword()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            writeJsonFieldName(_b, "password");

            if (_passwordIdx == -1) {
                writeJsonBase64(_b, password, password.readerIndex(), _passwordLen);
            } else {
                writeJsonBase64(_b, _parsedBuffer, _passwordIdx, _passwordLen);
            }
        }
        if (hasAckQuorumSize()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            writeJsonFieldName(_b, "ackQuorumSize");
            writeJsonAscii(_b, Integer.toString(ackQuorumSize));
        }
        if (hasCtime()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            writeJsonFieldName(_b, "ctime");

            _b.writeByte('"');
            writeJsonAscii(_b, Long.toString(ctime));
            _b.writeByte('"');
        }

        if (_customMetadatasCount > 0) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            writeJsonFieldName(_b, "customMetadata");
            _b.writeByte('[');

            for (int i = 0; i < _customMetadatasCount; i++) {
                if (i > 0) {
                    _b.writeByte(',');
                }

                customMetadatas[i].writeJsonTo(_b);
            }

            _b.writeByte(']');
        }
        if (hasCToken()) {
            if (!_first) {
                _b.writeByte(',');
            }
            _first = false;

            writeJsonFieldName(_b, "cToken");

            _b.writeByte('"');
            writeJsonAscii(_b, Long.toString(cToken));
            _b.writeByte('"');
        }
        _b.writeByte('}');
        return _b.writerIndex() - _wIdx;
    }

    public String toJson() {
        return LightProtoCodec.toJson(this);
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();

        // _size bounds the loop, so trailing bytes after this message in the buffer are left
        // unread.
        int _endIdx = _buffer.readerIndex() + _size;

        boolean _hasUnknownFields = false;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = readVarInt(_buffer);

            switch (_tag) {
                case _QUORUM_SIZE_TAG: {
                    _bitField0 |= _QUORUM_SIZE_MASK;
                    quorumSize = readVarInt(_buffer);
                    break;
                }
                case _ENSEMBLE_SIZE_TAG: {
                    _bitField0 |= _ENSEMBLE_SIZE_MASK;
                    ensembleSize = readVarInt(_buffer);
                    break;
                }
                case _LENGTH_TAG: {
                    _bitField0 |= _LENGTH_MASK;
                    length = readVarInt64(_buffer);
                    break;
                }
                case _LAST_ENTRY_ID_TAG: {
                    _bitField0 |= _LAST_ENTRY_ID_MASK;
                    lastEntryId = readVarInt64(_buffer);
                    break;
                }
                case _STATE_TAG: {
                    // An unknown state number leaves the bit unset. Unless another state field in
                    // the input was valid, checkRequiredFields below throws. The cached size is
                    // not reused either.
                    State _state = State.valueOf(readVarInt(_buffer));

                    if (_state != null) {
                        _bitField0 |= _STATE_MASK;
                        state = _state;
                    } else {
                        _hasUnknownFields = true;
                    }

                    break;
                }
                case _SEGMENT_TAG: {
                    // The nested parse consumes exactly _segmentSize bytes and leaves readerIndex
                    // after them. The segment keeps the same buffer for its lazy strings.
                    int _segmentSize = readVarInt(_buffer);
                    addSegment().parseFrom(_buffer, _segmentSize);
                    break;
                }
                case _DIGEST_TYPE_TAG: {
                    // An unknown digest number is handled the same way as an unknown state, but
                    // the field is optional, so parsing succeeds with the digest type unset.
                    DigestType _digestType = DigestType.valueOf(readVarInt(_buffer));
                    if (_digestType != null) {
                        _bitField0 |= _DIGEST_TYPE_MASK;
                        digestType = _digestType;
                    } else {
                        _hasUnknownFields = true;
                    }
                    break;
                }
                case _PASSWORD_TAG: {
                    _bitField0 |= _PASSWORD_MASK;
                    _passwordLen = readVarInt(_buffer);
                    // The bytes stay in the input, and getPassword, writeTo and materialize read
                    // them through this offset.
                    _passwordIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_passwordLen);
                    break;
                }
                case _ACK_QUORUM_SIZE_TAG: {
                    _bitField0 |= _ACK_QUORUM_SIZE_MASK;
                    ackQuorumSize = readVarInt(_buffer);
                    break;
                }
                case _CTIME_TAG: {
                    _bitField0 |= _CTIME_MASK;
                    ctime = readVarInt64(_buffer);
                    break;
                }
                case _CUSTOM_METADATA_TAG: {
                    int _customMetadataSize = readVarInt(_buffer);
                    // Each entry parses its own region, and an empty region yields an entry with
                    // neither field set.
                    addCustomMetadata().parseFrom(_buffer, _customMetadataSize);
                    break;
                }
                case _C_TOKEN_TAG: {
                    _bitField0 |= _C_TOKEN_MASK;
                    cToken = readVarInt64(_buffer);
                    break;
                }
                default: {
                    _hasUnknownFields = true;
                    skipUnknownField(_tag, _buffer);
                }
            }
        }

        // Throws IllegalStateException when any of quorumSize, ensembleSize, length or state was
        // missing or had an unknown value.
        checkRequiredFields();

        // Reusing the input size is valid only when every byte was re-serializable, that is, no
        // unknown tag and no unrecognized enum number.
        if (!_hasUnknownFields) {
            _cachedSize = _size;
        }

        _parsedBuffer = _buffer;
    }

    private void checkRequiredFields() {
        if ((_bitField0 & _REQUIRED_FIELDS_MASK0) != _REQUIRED_FIELDS_MASK0) {
            throw new IllegalStateException("Some required fields are missing");
        }
    }

    /**
     * Clears nested messages in place for reuse. digestType goes back to null and state to OPEN,
     * with every presence bit cleared and the parsed buffer dropped.
     */
    public LedgerMetadataFormat clear() {
        quorumSize = 0;
        ensembleSize = 0;
        length = 0;
        lastEntryId = 0;
        state = State.OPEN;

        for (int i = 0; i < _segmentsCount; i++) {
            segments[i].clear();
        }
        _segmentsCount = 0;
        digestType = DigestType.valueOf(0);

        password = null;
        _passwordIdx = -1;
        _passwordLen = -1;
        ackQuorumSize = 0;
        ctime = 0;

        for (int i = 0; i < _customMetadatasCount; i++) {
            customMetadatas[i].clear();
        }

        _customMetadatasCount = 0;
        cToken = 0;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;

        return this;
    }

    /**
     * Merges rather than replaces: set fields of the source overwrite, repeated entries are
     * appended as copies, and fields unset in the source keep this message's values. getPassword
     * copies the bytes, so the result does not share the source's password buffer.
     */
    public LedgerMetadataFormat copyFrom(LedgerMetadataFormat _other) {
        _cachedSize = -1;

        if (_other.hasQuorumSize()) {
            setQuorumSize(_other.quorumSize);
        }

        if (_other.hasEnsembleSize()) {
            setEnsembleSize(_other.ensembleSize);
        }

        if (_other.hasLength()) {
            setLength(_other.length);
        }

        if (_other.hasLastEntryId()) {
            setLastEntryId(_other.lastEntryId);
        }

        if (_other.hasState()) {
            setState(_other.state);
        }

        for (int i = 0; i < _other.getSegmentsCount(); i++) {
            addSegment().copyFrom(_other.getSegmentAt(i));
        }
        if (_other.hasDigestType()) {
            setDigestType(_other.digestType);
        }

        if (_other.hasPassword()) {
            setPassword(_other.getPassword());
        }

        if (_other.hasAckQuorumSize()) {
            setAckQuorumSize(_other.ackQuorumSize);
        }

        if (_other.hasCtime()) {
            setCtime(_other.ctime);
        }

        for (int i = 0; i < _other.getCustomMetadatasCount(); i++) {
            addCustomMetadata().copyFrom(_other.getCustomMetadataAt(i));
        }

        if (_other.hasCToken()) {
            setCToken(_other.cToken);
        }
        return this;
    }

    @Override
    public void parseFromJson(byte[] _a) {
        parseFromJson(Unpooled.wrappedBuffer(_a));
    }

    @Override
    public void parseFromJson(ByteBuf _b) {
        // Clears first, so every field missing from the JSON ends up unset. No required-field
        // check follows.
        clear();
        _parseJsonObject(new JsonReader(_b));
    }

    public void parseFromJson(String _json) {
        parseFromJson(_json.getBytes(StandardCharsets.UTF_8));
    }

    void _parseJsonObject(JsonReader _r) {
        _r.expect((byte) '{');

        // An empty object returns at once with nothing set.
        if (_r.tryConsume((byte) '}')) {
            return;
        }

        do {
            String _fieldName = _r.readString();
            _r.expect((byte) ':');

            switch (_fieldName) {
                case "quorumSize": {
                    setQuorumSize(_r.readInt());
                    break;
                }
                case "ensembleSize": {
                    setEnsembleSize(_r.readInt());
                    break;
                }
                case "length": {
                    setLength(_r.readLong());
                    break;
                }
                case "lastEntryId": {
                    setLastEntryId(_r.readLong());
                    break;
                }
                case "state": {
                    // Enum names match what writeJsonTo outputs. When enumValueOf gives null,
                    // state stays unset and parsing continues.
                    State _v = enumValueOf(State.class, _r.readString());
                    if (_v != null) {
                        setState(_v);
                    }
                    break;
                }
                case "segment": {
                    _r.expect((byte) '[');

                    if (!_r.tryConsume((byte) ']')) {
                        do {
                            // The segment parses from the reader's shared buffer at its current
                            // position. The outer loop then expects a comma or the closing
                            // bracket.
                            addSegment().parseFromJson(_r.buf());
                        } while (_r.tryConsume((byte) ','));

                        _r.expect((byte) ']');
                    }

                    break;
                }
                case "digestType": {
                    DigestType _v = enumValueOf(DigestType.class, _r.readString());
                    if (_v != null) {
                        setDigestType(_v);
                    }
                    break;
                }
                case "password": {
                    // The password arrives as base64, matching writeJsonTo.
                    setPassword(_r.readBase64Bytes());
                    break;
                }
                case "ackQuorumSize": {
                    setAckQuorumSize(_r.readInt());
                    break;
                }
                case "ctime": {
                    setCtime(_r.readLong());
                    break;
                }
                case "customMetadata": {
                    _r.expect((byte) '[');

                    if (!_r.tryConsume((byte) ']')) {
                        do {
                            // Each entry parses its JSON object from the shared buffer in the same
                            // way as a segment.
                            addCustomMetadata().parseFromJson(_r.buf());
                        } while (_r.tryConsume((byte) ','));

                        _r.expect((byte) ']');
                    }

                    break;
                }
                case "cToken": {
                    setCToken(_r.readLong());
                    break;
                }
                default: {
                    _r.skipValue();
                }
            }
        } while (_r.tryConsume((byte) ','));

        _r.expect((byte) '}');
    }

    /**
     * Required fields always appear. Nested messages are written as "name {" blocks with their
     * fields one indent deeper, and byte fields use writeTextFormatBytes.
     */
    public void writeTextFormatTo(StringBuilder _sb, int _indent) {
        writeTextFormatIndent(_sb, _indent);
        _sb.append("quorumSize: ");
        _sb.append(Integer.toString(quorumSize));
        _sb.append('\n');

        writeTextFormatIndent(_sb, _indent);
        _sb.append("ensembleSize: ");
        _sb.append(Integer.toString(ensembleSize));
        _sb.append('\n');

        writeTextFormatIndent(_sb, _indent);
        _sb.append("length: ");
        _sb.append(Long.toString(length));
        _sb.append('\n');

        if (hasLastEntryId()) {
            writeTextFormatIndent(_sb, _indent);
            _sb.append("lastEntryId: ");
            _sb.append(Long.toString(lastEntryId));
            _sb.append('\n');
        }
        writeTextFormatIndent(_sb, _indent);
        // States appear by constant name, and _parseTextFormatMessage reads them back as bare
        // identifiers.
        _sb.append("state: ").append(state.name()).append('\n');

        if (_segmentsCount > 0) {
            for (int i = 0; i < _segmentsCount; i++) {
                writeTextFormatIndent(_sb, _indent);
                _sb.append("segment {\n");
                segments[i].writeTextFormatTo(_sb, _indent + 1);
                writeTextFormatIndent(_sb, _indent);
                _sb.append("}\n");
            }
        }
        if (hasDigestType()) {
            writeTextFormatIndent(_sb, _indent);
            _sb.append("digestType: ").append(digestType.name()).append('\n');
        }
        if (hasPassword()) {
            writeTextFormatIndent(_sb, _indent);
            _sb.append("password: ");

            if (_passwordIdx == -1) {
                writeTextFormatBytes(_sb, password, password.readerIndex(), _passwordLen);
            } else {
                writeTextFormatBytes(_sb, _parsedBuffer, _passwordIdx, _passwordLen);
            }

            _sb.append('\n');
        }
        if (hasAckQuorumSize()) {
            writeTextFormatIndent(_sb, _indent);
            _sb.append("ackQuorumSize: ");
            _sb.append(Integer.toString(ackQuorumSize));
            _sb.append('\n');
        }
        if (hasCtime()) {
            writeTextFormatIndent(_sb, _indent);
            _sb.append("ctime: ");
            _sb.append(Long.toString(ctime));
            _sb.append('\n');
        }

        if (_customMetadatasCount > 0) {
            for (int i = 0; i < _customMetadatasCount; i++) {
                writeTextFormatIndent(_sb, _indent);
                _sb.append("customMetadata {\n");
                customMetadatas[i].writeTextFormatTo(_sb, _indent + 1);
                writeTextFormatIndent(_sb, _indent);
                _sb.append("}\n");
            }
        }
        if (hasCToken()) {
            writeTextFormatIndent(_sb, _indent);
            _sb.append("cToken: ");
            _sb.append(Long.toString(cToken));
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
     * Accepts either a bare field list or one wrapped in an opening delimiter, and the matching
     * closer is required at the end.
     */
    public void parseFromTextFormat(ByteBuf _b) {
        clear();
        TextFormatReader _r = new TextFormatReader(_b);

        if (_r.atMessageStart()) {
            char _close = _r.consumeMessageOpen();
            _parseTextFormatMessage(_r);
            _r.expect(_close);
        } else {
            _parseTextFormatMessage(_r);
        }
    }

    void _parseTextFormatMessage(TextFormatReader _r) {
        // Reads fields until the reader reports the end of the field list. Unknown names have
        // their value skipped, and a separator after each field is optional.
        while (!_r.atFieldsEnd()) {
            String _fieldName = _r.readIdentifier();

            switch (_fieldName) {
                case "quorumSize": {
                    _r.consumeFieldSeparator();
                    setQuorumSize(_r.readInt());
                    break;
                }
                case "ensembleSize": {
                    _r.consumeFieldSeparator();
                    setEnsembleSize(_r.readInt());
                    break;
                }
                case "length": {
                    _r.consumeFieldSeparator();
                    setLength(_r.readLong());
                    break;
                }
                case "lastEntryId": {
                    _r.consumeFieldSeparator();
                    setLastEntryId(_r.readLong());
                    break;
                }
                case "state": {
                    _r.consumeFieldSeparator();
                    // Text format carries enum names as bare identifiers rather than quoted
                    // strings. An unknown name leaves the field unset.
                    State _v = enumValueOf(State.class, _r.readIdentifier());
                    if (_v != null) {
                        setState(_v);
                    }
                    break;
                }
                case "segment": {
                    // The ':' before a nested message is optional
                    _r.tryConsume(':');
                    // Hands the shared buffer to the segment, whose parseFromTextFormat reads its
                    // own braces and fields and appends it in order.
                    addSegment().parseFromTextFormat(_r.buf());

                    break;
                }
                case "digestType": {
                    _r.consumeFieldSeparator();
                    DigestType _v = enumValueOf(DigestType.class, _r.readIdentifier());

                    if (_v != null) {
                        setDigestType(_v);
                    }
                    break;
                }
                case "password": {
                    _r.consumeFieldSeparator();
                    // Uses the text form's byte-string syntax read by readBytes, not base64.
                    setPassword(_r.readBytes());
                    break;
                }
                case "ackQuorumSize": {
                    _r.consumeFieldSeparator();
                    setAckQuorumSize(_r.readInt());
                    break;
                }
                case "ctime": {
                    _r.consumeFieldSeparator();
                    setCtime(_r.readLong());
                    break;
                }
                case "customMetadata": {
                    // The ':' before a nested message is optional
                    _r.tryConsume(':');
                    addCustomMetadata().parseFromTextFormat(_r.buf());

                    break;
                }
                case "cToken": {
                    _r.consumeFieldSeparator();
                    setCToken(_r.readLong());
                    break;
                }
                default: {
                    _r.skipValue();
                }
            }

            _r.skipOptionalSeparator();
        }
    }

    @Override
    public void materialize() {
        for (int i = 0; i < _segmentsCount; i++) {
            segments[i].materialize();
        }
        if (_passwordIdx >= 0) {
            byte[] _tmp = new byte[_passwordLen];
            _parsedBuffer.getBytes(_passwordIdx, _tmp);
            password = Unpooled.wrappedBuffer(_tmp);
            _passwordIdx = -1;
        }

        for (int i = 0; i < _customMetadatasCount; i++) {
            customMetadatas[i].materialize();
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }

        if (!(_o instanceof LedgerMetadataFormat)) {
            return false;
        }

        LedgerMetadataFormat _other = (LedgerMetadataFormat) _o;

        if (_bitField0 != _other._bitField0) {
            return false;
        }
        if (hasQuorumSize()) {
            if (quorumSize != _other.quorumSize) {
                return false;
            }
        }
        if (hasEnsembleSize()) {
            if (ensembleSize != _other.ensembleSize) {
                return false;
            }
        }
        if (hasLength()) {
            if (length != _other.length) {
                return false;
            }
        }
        if (hasLastEntryId()) {
            if (lastEntryId != _other.lastEntryId) {
                return false;
            }
        }
        if (hasState()) {
            if (state != _other.state) {
                return false;
            }
        }
        if (_segmentsCount != _other._segmentsCount) {
            return false;
        }

        for (int _i = 0; _i < _segmentsCount; _i++) {
            if (!segments[_i].equals(_other.segments[_i])) {
                return false;
            }
        }
        if (hasDigestType()) {
            if (digestType != _other.digestType) {
                return false;
            }
        }
        if (hasPassword()) {
            // Passwords are compared by content over their slices, so a parsed password can equal
            // one set from a byte array.
            if (!ByteBufUtil.equals(getPasswordSlice(), _other.getPasswordSlice())) {
                return false;
            }
        }
        if (hasAckQuorumSize()) {
            if (ackQuorumSize != _other.ackQuorumSize) {
                return false;
            }
        }
        if (hasCtime()) {
            if (ctime != _other.ctime) {
                return false;
            }
        }
        if (_customMetadatasCount != _other._customMetadatasCount) {
            return false;
        }

        for (int _i = 0; _i < _customMetadatasCount; _i++) {
            if (!customMetadatas[_i].equals(_other.customMetadatas[_i])) {
                return false;
            }
        }
        if (hasCToken()) {
            if (cToken != _other.cToken) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + _bitField0;
        if (hasQuorumSize()) {
            _h = 31 * _h + quorumSize;
        }
        if (hasEnsembleSize()) {
            _h = 31 * _h + ensembleSize;
        }
        if (hasLength()) {
            _h = 31 * _h + Long.hashCode(length);
        }
        if (hasLastEntryId()) {
            _h = 31 * _h + Long.hashCode(lastEntryId);
        }
        if (hasState()) {
            _h = 31 * _h + state.getValue();
        }
        _h = 31 * _h + _segmentsCount;

        for (int _i = 0; _i < _segmentsCount; _i++) {
            _h = 31 * _h + segments[_i].hashCode();
        }
        if (hasDigestType()) {
            _h = 31 * _h + digestType.getValue();
        }
        if (hasPassword()) {
            _h = 31 * _h + ByteBufUtil.hashCode(getPasswordSlice());
        }
        if (hasAckQuorumSize()) {
            _h = 31 * _h + ackQuorumSize;
        }
        if (hasCtime()) {
            _h = 31 * _h + Long.hashCode(ctime);
        }
        _h = 31 * _h + _customMetadatasCount;

        for (int _i = 0; _i < _customMetadatasCount; _i++) {
            _h = 31 * _h + customMetadatas[_i].hashCode();
        }
        if (hasCToken()) {
            _h = 31 * _h + Long.hashCode(cToken);
        }
        return _h;
    }

    /**
     * Wraps an exact-size array and writes from index 0. writeTo throws IllegalStateException if a
     * required field is missing.
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        ByteBuf buf = Unpooled.wrappedBuffer(bytes).writerIndex(0);
        writeTo(buf);

        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
