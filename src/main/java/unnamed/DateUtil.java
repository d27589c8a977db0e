package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss", shorter forms too) and as the screens
 * show them.
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** Parses any of the server forms; null when the text is none of them. */
    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        for (String pattern : PATTERNS) {
            if (t.length() < pattern.length() - 2) {
                continue;
            }
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(t);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Milliseconds of the date-time text, 0 when it cannot be read. */
    public static long parseDateTimeMillis(String text) {
        Date date = parse(text);
        return date != null ? date.getTime() : 0L;
    }

    /** The date-time text as a Calendar; now when it cannot be read. */
    public static Calendar parseCalendar(String text) {
        Calendar cal = Calendar.getInstance();
        Date date = parse(text);
        if (date != null) {
            cal.setTime(date);
        }
        return cal;
    }

    /** "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm"; other text comes back unchanged. */
    public static String formatMonthDayTimeFromString(String text) {
        Date date = parse(text);
        return date != null ? format("MM-dd HH:mm", date) : text;
    }

    /** "yyyy-MM-dd HH:mm:ss" to "MM月dd日 HH:mm"; other text comes back unchanged. */
    public static String formatChineseMonthDayFromString(String text) {
        Date date = parse(text);
        return date != null ? format("MM月dd日 HH:mm", date) : text;
    }

    /** Milliseconds since the epoch as "MM-dd HH:mm". */
    public static String formatMonthDayTime(long millis) {
        return format("MM-dd HH:mm", new Date(millis));
    }

    /** "HH:mm", e.g. (8, 5) gives "08:05". */
    public static String formatHourMinute(int hour, int minute) {
        return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
    }

    /** Seconds since the epoch as "yyyy-MM-dd HH:mm:ss"; "" for null. */
    public static String formatEpochSeconds(Long seconds) {
        if (seconds == null) {
            return "";
        }
        return format("yyyy-MM-dd HH:mm:ss", new Date(seconds * 1000L));
    }

    /** Like formatEpochSeconds(Long) for a number in text; other text comes back unchanged. */
    public static String formatEpochSeconds(String seconds) {
        if (seconds == null) {
            return "";
        }
        try {
            return formatEpochSeconds(Long.valueOf(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /** Seconds since the epoch of a local date-time; month is zero-based as in Calendar. */
    public static long toEpochSeconds(int year, int month, int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day, hour, minute, second);
        return cal.getTimeInMillis() / 1000L;
    }

    /**
     * Calendar days from the first time to the second (milliseconds): 0 on the same day, 1 when
     * the second is tomorrow, negative when it is earlier.
     */
    public static long diffDays(long fromMillis, long toMillis) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(fromMillis);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(toMillis);
        long fromDay = toEpochSeconds(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE), 12, 0, 0);
        long toDay = toEpochSeconds(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DATE), 12, 0, 0);
        return Math.round((toDay - fromDay) / 86400.0);
    }
}
