/*
 * Lists bookie protocol operation types, each tied to a fixed integer code; getValue maps a
 * constant to its code and valueOf(int) maps a code back.
 */
package org.apache.bookkeeper.proto;

/**
 * Bookie protocol Operation types.
 *
 */
public enum OperationType {
    READ_ENTRY(1),
    ADD_ENTRY(2),
    RANGE_READ_ENTRY(3),
    RANGE_ADD_ENTRY(4),
    AUTH(5),
    WRITE_LAC(6),
    READ_LAC(7),
    GET_BOOKIE_INFO(8),
    START_TLS(9),
    FORCE_LEDGER(10),
    GET_LIST_OF_ENTRIES_OF_LEDGER(11),
    BATCH_READ_ENTRY(12);

    private final int value;

    /**
     * Codes repeated as compile-time int constants so valueOf can use them as switch case labels;
     * each must match the number given to its enum constant.
     */
    public static final int READ_ENTRY_VALUE = 1;
    public static final int ADD_ENTRY_VALUE = 2;
    public static final int RANGE_READ_ENTRY_VALUE = 3;
    public static final int RANGE_ADD_ENTRY_VALUE = 4;
    public static final int AUTH_VALUE = 5;
    public static final int WRITE_LAC_VALUE = 6;
    public static final int READ_LAC_VALUE = 7;
    public static final int GET_BOOKIE_INFO_VALUE = 8;
    public static final int START_TLS_VALUE = 9;
    public static final int FORCE_LEDGER_VALUE = 10;
    public static final int GET_LIST_OF_ENTRIES_OF_LEDGER_VALUE = 11;
    public static final int BATCH_READ_ENTRY_VALUE = 12;


    OperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the enum's built-in valueOf(String); returns null instead of throwing for any code
     * outside 1 to 12, so callers must check the result.
     */
    public static OperationType valueOf(int value) {
        switch (value) {
        case READ_ENTRY_VALUE: return READ_ENTRY;
        case ADD_ENTRY_VALUE: return ADD_ENTRY;
        case RANGE_READ_ENTRY_VALUE: return RANGE_READ_ENTRY;
        case RANGE_ADD_ENTRY_VALUE: return RANGE_ADD_ENTRY;
        case AUTH_VALUE: return AUTH;
        case WRITE_LAC_VALUE: return WRITE_LAC;
        case READ_LAC_VALUE: return READ_LAC;
        case GET_BOOKIE_INFO_VALUE: return GET_BOOKIE_INFO;
        case START_TLS_VALUE: return START_TLS;
        case FORCE_LEDGER_VALUE: return FORCE_LEDGER;
        case GET_LIST_OF_ENTRIES_OF_LEDGER_VALUE: return GET_LIST_OF_ENTRIES_OF_LEDGER;
        case BATCH_READ_ENTRY_VALUE: return BATCH_READ_ENTRY;
        default:
            return null;
        }
    }
}
