/*
 * Shared formatters that turn values into display text and read them back. Each constant is one of
 * three private subclasses: plain text, a number with an optional suffix mark, or a date. The base
 * class maps a null value to "" and blank text to null. It also turns ParseException into
 * BasicException, so subclasses only see non-null values and trimmed, non-empty text. The number
 * and date constants each share one JDK format object, and their methods are synchronized on the
 * formatter.
 */
package vn.melvivia.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import vn.melvivia.basic.BasicException;

/**
 * How each kind of value is shown as text and read back. Money and dates follow Vietnamese usage
 * ("150.000 đ", "31/12/2024 08:30"); DOUBLE is plain, with '.' decimals and no grouping.
 */
public abstract class Formats {

    private static final Locale VI = new Locale("vi", "VN");
    private static final String CURRENCY_MARK = "đ";
    private static final int CURRENCY_DECIMALS = 0;

    /**
     * NULL shows every value as "" and reads every text as null. STRING passes text through
     * unchanged and shows a value by toString.
     */
    public static final Formats NULL = new FormatsText(false);
    public static final Formats STRING = new FormatsText(true);
    /**
     * Up to ten decimals, US symbols and no grouping: 1234.5 gives "1234.5" and 2.0 gives "2".
     */
    public static final Formats DOUBLE = new FormatsNumber(new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.US)), "");
    /**
     * Vietnamese grouping, no decimals, then a space and the mark: 150000 gives "150.000 đ".
     */
    public static final Formats CURRENCY = new FormatsNumber(new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(VI)), CURRENCY_MARK);
    /**
     * Formats a fraction as a percentage: 0.1 shows as "10%".
     */
    public static final Formats PERCENT = new FormatsNumber(NumberFormat.getPercentInstance(Locale.US), "");
    public static final Formats DATE = new FormatsDate(new SimpleDateFormat("dd/MM/yyyy"));
    public static final Formats TIMESTAMP = new FormatsDate(new SimpleDateFormat("dd/MM/yyyy HH:mm"));

    public static int getCurrencyDecimals() {
        // Matches the #,##0 pattern of CURRENCY, which shows no decimals.
        return CURRENCY_DECIMALS;
    }

    /**
     * The text of a value; "" for null.
     */
    public String formatValue(Object value) {
        return value == null ? "" : formatValueInt(value);
    }

    /**
     * The value of a text; null for an empty text.
     */
    public Object parseValue(String value) throws BasicException {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return parseValueInt(value.trim());
        } catch (ParseException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    protected abstract String formatValueInt(Object value);

    protected abstract Object parseValueInt(String value) throws ParseException;

    private static class FormatsText extends Formats {

        private final boolean text;

        FormatsText(boolean text) {
            this.text = text;
        }

        @Override
        protected String formatValueInt(Object value) {
            return text ? value.toString() : "";
        }

        @Override
        protected Object parseValueInt(String value) {
            return text ? value : null;
        }
    }

    private static class FormatsNumber extends Formats {

        private final NumberFormat format;
        private final String mark;

        FormatsNumber(NumberFormat format, String mark) {
            this.format = format;
            this.mark = mark;
        }

        @Override
        protected synchronized String formatValueInt(Object value) {
            Object number = value;
            // A numeric string is formatted as a number. Any other string, such as "abc", comes
            // back unchanged.
            if (value instanceof String) {
                try {
                    number = Double.valueOf(((String) value).trim());
                } catch (NumberFormatException e) {
                    return value.toString();
                }
            }
            String s = format.format(number);
            return mark.isEmpty() ? s : s + " " + mark;
        }

        @Override
        protected synchronized Object parseValueInt(String value) throws ParseException {
            // Strips the mark, so "150.000 đ" is parsed as "150.000", which Vietnamese grouping
            // reads as 150000.
            String s = mark.isEmpty() ? value : value.replace(mark, "").trim();
            // Lets a percent format accept "10" as "10%", which parses to 0.1.
            if (format instanceof DecimalFormat && ((DecimalFormat) format).getPositiveSuffix().equals("%") && !s.endsWith("%")) {
                s = s + "%";
            }
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Number n = format.parse(s, pos);
            // Text with anything left after the number fails: for "12abc" parsing stops at index
            // 2, not at the end.
            if (n == null || pos.getIndex() != s.length()) {
                throw new ParseException(value, pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
            }
            return n.doubleValue();
        }
    }

    private static class FormatsDate extends Formats {

        private final SimpleDateFormat format;

        FormatsDate(SimpleDateFormat format) {
            this.format = format;
            // Non-lenient, so an impossible day such as 32 fails to parse instead of rolling into
            // the next month.
            this.format.setLenient(false);
        }

        @Override
        protected synchronized String formatValueInt(Object value) {
            return format.format(value);
        }

        @Override
        protected synchronized Object parseValueInt(String value) throws ParseException {
            return format.parse(value);
        }
    }
}
