package vn.melvivia.pos.util;

public class StringUtils {

    private static long lastNumber;

    private StringUtils() {
    }

    /**
     * A number not given before by this program: the time in milliseconds, moved on by one when
     * two are asked for in the same millisecond.
     */
    public static synchronized String getCardNumber() {
        lastNumber = Math.max(lastNumber + 1, System.currentTimeMillis());
        return Long.toString(lastNumber);
    }
}
