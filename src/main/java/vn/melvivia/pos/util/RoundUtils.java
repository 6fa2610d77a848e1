/*
 * Rounding and comparison of amounts at the configured currency precision.
 */
package vn.melvivia.pos.util;

import vn.melvivia.format.Formats;

public class RoundUtils {

    private RoundUtils() {
    }

    public static double round(double dValue) {
        // Round to the configured number of currency decimals
        double d = Math.pow(10.0, Formats.getCurrencyDecimals());
        // Math.rint rounds halves to even: with 2 decimals, 0.125 becomes 12.5, then 12, then
        // 0.12.
        return Math.rint(dValue * d) / d;
    }

    public static int compare(double dVal1, double dVal2) {
        // Values that differ only beyond the currency precision compare as 0.
        return Double.compare(round(dVal1), round(dVal2));
    }

    public static double getValue(Double value) {
        return value == null ? 0.0 : value.doubleValue();
    }
}
