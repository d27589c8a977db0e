/*
 * Builds and caches a five-week, seven-day calendar grid around the current week, and keeps the
 * selected date and a list of existing dates in static fields. getWeekEntries fills the grid
 * lazily on first use. indexOfDate and getDateByPosition convert between a date string and a flat
 * position from 0 to 34, seven cells per row. getWeekRange gives start and end bounds for the grid
 * as date-time strings, and isExistDate checks a date against the list stored by setExistDates.
 */
package unnamed;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    /**
     * Built once on the first getWeekEntries call and never rebuilt, so the grid keeps the dates
     * of the day it was built.
     */
    private static DateEntry[][] dateTable;
    private static String[] existDates;
    /**
     * getSelectedDate returns "-1" until setSelectedDate stores a date.
     */
    private static String selectedDate = "-1";

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Scans the grid row by row, counting cells. For example, the third cell of the current week
     * (row 2, column 2) gives 2*7+2 = 16. A date not in the grid gives -1.
     */
    public static int indexOfDate(String date) {
        int totalIndex = 0;
        for (int week = 0; week < 5; week++) {
            DateEntry[] dateEntries = getWeekEntries(week);
            for (int day = 0; day < dateEntries.length; day++) {
                if (dateEntries[day].date.equals(date)) {
                    return totalIndex;
                }
                totalIndex++;
            }
        }
        return -1;
    }

    /**
     * Inverse of indexOfDate: position 16 gives row 16/7 = 2 and column 16%7 = 2. Positions
     * outside 0 to 34 throw ArrayIndexOutOfBoundsException.
     */
    public static String getDateByPosition(int postion) {
        int week = postion / 7;
        int day = postion % 7;
        DateEntry[] dateEntries = getWeekEntries(week);
        return dateEntries[day].date;
    }

    public static int getWeekIndex(int postion) {
        return postion / 7;
    }

    public static String getSelectedDate() {
        return selectedDate;
    }

    public static void setSelectedDate(String date) {
        selectedDate = date;
    }

    public static void setExistDates(String[] dates) {
        existDates = dates;
    }

    /**
     * Uses an exact string match. A null or empty list means no date exists.
     */
    public static boolean isExistDate(String date) {
        if (!(existDates == null || existDates.length == 0)) {
            for (int i = 0; i < existDates.length; i++) {
                if (existDates[i].equals(date)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String[] getWeekRange() {
        String[] range = new String[2];
        Calendar customCal = Calendar.getInstance(); // 得到日历
        // The start bound is two weeks back, then moved to that week's Monday; it keeps the
        // current time of day because dateTimeFormat prints it.
        customCal.add(Calendar.WEEK_OF_MONTH, -2);
        customCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        range[0] = dateTimeFormat.format(customCal.getTime());
        customCal = Calendar.getInstance(); // 得到日历
        // The last calendar row's Sunday: its Monday (as buildWeek finds it) plus six days.
        customCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        customCal.add(Calendar.WEEK_OF_MONTH, 2);
        customCal.add(Calendar.DAY_OF_MONTH, 6);
        range[1] = dateTimeFormat.format(customCal.getTime());
        return range;
    }

    public static String getToday() {
        Calendar customCal = Calendar.getInstance(); // 得到日历
        return dateFormat.format(customCal.getTime());
    }

    /**
     * index must be 0 to 4; row 2 is the current week.
     */
    public static DateEntry[] getWeekEntries(int index) {
        if (dateTable == null) {
            dateTable = buildDateTable();
        }
        return dateTable[index];
    }

    private static DateEntry[][] buildDateTable() {
        // Array.newInstance with {5, 7} makes a 5x7 array. Each row is then replaced by a freshly
        // built week, so rows 0 to 4 cover week offsets -2 to +2.
        int[] dimensions = new int[] {
                5,
                7
        };
        DateEntry[][] result = (DateEntry[][]) Array.newInstance(DateEntry.class, dimensions);
        result[0] = buildWeek(-2);
        result[1] = buildWeek(-1);
        result[2] = buildWeek(0);
        result[3] = buildWeek(+1);
        result[4] = buildWeek(+2);
        return result;
    }

    /**
     * Starts at Monday of the current week shifted by week weeks, then fills six more cells from
     * it.
     */
    private static DateEntry[] buildWeek(int week) {
        DateEntry[] dateEntries = new DateEntry[7];
        Calendar customCal = Calendar.getInstance(); // 得到日历
        customCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        customCal.add(Calendar.WEEK_OF_MONTH, week);
        dateEntries[0] = new DateEntry();
        dateEntries[0].date = dateFormat.format(customCal.getTime());
        dateEntries[0].day = String.valueOf(customCal.get(Calendar.DAY_OF_MONTH));

        // For example, starting on the 29th of a 30-day month gives 30, then day 31, which becomes
        // the 1st of the next month, then 2, 3 and so on in that month.
        for (int i = 1; i < dateEntries.length; i++) {
            // 按前一天的日期加一，越过月末时由日历自动进位
            customCal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateEntries[i - 1].day) + 1);
            dateEntries[i] = new DateEntry();
            dateEntries[i].day = customCal.get(Calendar.DAY_OF_MONTH) + "";
            dateEntries[i].date = dateFormat.format(customCal.getTime());
        }

        return dateEntries;
    }
}
