package org.apache.bookkeeper.proto;

public enum ProtocolVersion {

    VERSION_ONE(1),

    VERSION_TWO(2),

    VERSION_THREE(3);

    private final int value;

    ProtocolVersion(int value) {
        this.value = value;
    }

    /**
     * Get the numeric value of this enum constant.
     */
    public int getValue() {
        return value;
    }

    /**
     * The numeric value of {@code VERSION_ONE}.
     */
    public static final int VERSION_ONE_VALUE = 1;

    /**
     * The numeric value of {@code VERSION_TWO}.
     */
    public static final int VERSION_TWO_VALUE = 2;

    /**
     * The numeric value of {@code VERSION_THREE}.
     */
    public static final int VERSION_THREE_VALUE = 3;

    /**
     * Get the corresponding enum constant for the given numeric value.
     *
     * @param versionNumber the numeric value
     * @return the enum constant, or {@code null} if the value does not correspond to any known constant
     */
    public static ProtocolVersion valueOf(int versionNumber) {
        // The inherited valueOf(String) throws for an unknown name, but this returns null for any
        // unmatched number, so callers must check for null. The *_VALUE constants must stay equal
        // to the constructor arguments.
        switch (versionNumber) {

            case VERSION_ONE_VALUE:
                return VERSION_ONE;
            case VERSION_TWO_VALUE:
                return VERSION_TWO;
            case VERSION_THREE_VALUE:
                return VERSION_THREE;
            default:
                return null;
        }
    }
}
