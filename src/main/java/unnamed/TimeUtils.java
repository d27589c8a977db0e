package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times in milliseconds as the screens show them, and the "now" text of list refresh labels.
 */
public class TimeUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm"; "" for null. */
    public static String formatTime(Long millis) {
        return millis != null ? format("yyyy-MM-dd HH:mm", new Date(millis)) : "";
    }

    /** Milliseconds as "MM-dd HH:mm"; "" for null. */
    public static String format(Long millis) {
        return millis != null ? format("MM-dd HH:mm", new Date(millis)) : "";
    }

    /** Milliseconds given as text, formatted as formatTime does; other text comes back unchanged. */
    public static String formatTimeText(String millis) {
        if (millis == null) {
            return "";
        }
        try {
            return formatTime(Long.valueOf(millis.trim()));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** A reservation time, in milliseconds or already as text. */
    public static String formatReserveTime(String reserveTime) {
        return formatTimeText(reserveTime);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm"; other text comes back unchanged. */
    public static String formatDate(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
            return format("MM-dd HH:mm", date);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getCurrentTimeString() {
        return getCurrentTime();
    }

    public static String getCurrentTimeText() {
        return getCurrentTime();
    }

    public static String now() {
        return getCurrentTime();
    }

    /** Milliseconds since the epoch, as text, of a local date-time; month is zero-based. */
    public static String toTimeString(int year, int month, int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day, hour, minute, second);
        return String.valueOf(cal.getTimeInMillis());
    }
}
