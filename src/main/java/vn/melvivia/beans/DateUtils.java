/*
 * Gives the current time, in the default time zone, with its seconds and milliseconds cleared.
 */
package vn.melvivia.beans;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * Now, cut to the whole minute.
     */
    public static Date getTodayMinutes() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
