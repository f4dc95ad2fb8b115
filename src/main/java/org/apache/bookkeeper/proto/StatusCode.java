/*
 * Maps each named status to a fixed integer, with getValue for name to number and valueOf(int) for
 * number to name. The *_VALUE constants repeat the constructor numbers because switch case labels
 * must be compile-time constants; adding a status means keeping the constant, the constructor
 * argument and the switch case in step.
 */
package org.apache.bookkeeper.proto;

public enum StatusCode {
    EOK(0),
    ENOLEDGER(402),
    ENOENTRY(403),
    EBADREQ(404),
    EIO(501),
    EUA(502),
    EBADVERSION(503),
    EFENCED(504),
    EREADONLY(505),
    ETOOMANYREQUESTS(506),
    EUNKNOWNLEDGERSTATE(507);

    public static final int EOK_VALUE = 0;
    public static final int ENOLEDGER_VALUE = 402;
    public static final int ENOENTRY_VALUE = 403;
    public static final int EBADREQ_VALUE = 404;
    public static final int EIO_VALUE = 501;
    public static final int EUA_VALUE = 502;
    public static final int EBADVERSION_VALUE = 503;
    public static final int EFENCED_VALUE = 504;
    public static final int EREADONLY_VALUE = 505;
    public static final int ETOOMANYREQUESTS_VALUE = 506;
    public static final int EUNKNOWNLEDGERSTATE_VALUE = 507;
    private final int value;

    StatusCode(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String); a number with no matching status, such as 400,
     * returns null instead of throwing, so callers must handle null.
     */
    public static StatusCode valueOf(int value) {
      switch (value) {
      case EOK_VALUE:
        return EOK;
      case ENOLEDGER_VALUE:
        return ENOLEDGER;
      case ENOENTRY_VALUE:
        return ENOENTRY;
      case EBADREQ_VALUE:
        return EBADREQ;
      case EIO_VALUE:
        return EIO;
      case EUA_VALUE:
        return EUA;
      case EBADVERSION_VALUE:
        return EBADVERSION;
      case EFENCED_VALUE:
        return EFENCED;
      case EREADONLY_VALUE:
        return EREADONLY;
      case ETOOMANYREQUESTS_VALUE:
        return ETOOMANYREQUESTS;
      case EUNKNOWNLEDGERSTATE_VALUE:
        return EUNKNOWNLEDGERSTATE;
      default:
        return null;
      }
    }
}
