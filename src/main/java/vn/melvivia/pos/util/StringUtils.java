package vn.melvivia.pos.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Text helpers of the program.
 */
public class StringUtils {

    private static final AtomicLong LAST_NUMBER = new AtomicLong();

    private StringUtils() {
    }

    /**
     * A number not given before in this run (the time in milliseconds, or one more than the last
     * number given), for ticket barcodes and card ids.
     */
    public static String getCardNumber() {
        long now = System.currentTimeMillis();
        return Long.toString(LAST_NUMBER.updateAndGet(last -> Math.max(last + 1, now)));
    }
}
