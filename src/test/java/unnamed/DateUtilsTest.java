package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** The reservation calendar's five weeks, and the range whose reservation days it marks. */
public class DateUtilsTest {

    /**
     * The 35 cells are consecutive days from a Monday, across month (and year) ends, each showing
     * its own day of the month, and each found again at its own position.
     */
    @Test
    public void fiveWeeksOfConsecutiveDaysAcrossMonthEnds() {
        LocalDate first = LocalDate.parse(DateUtils.getDateByPosition(0));
        assertEquals(DayOfWeek.MONDAY, first.getDayOfWeek());
        int monthEnds = 0;
        for (int position = 0; position < 35; position++) {
            LocalDate date = first.plusDays(position);
            DateEntry entry = DateUtils.getWeekEntries(position / 7)[position % 7];
            assertEquals(date.toString(), entry.date);
            assertEquals(String.valueOf(date.getDayOfMonth()), entry.day);
            assertEquals(position, DateUtils.indexOfDate(entry.date));
            monthEnds += date.getDayOfMonth() == 1 && position > 0 ? 1 : 0;
        }
        assertTrue(monthEnds >= 1); // 35 days always cross a month's end
        assertEquals(-1, DateUtils.indexOfDate(first.minusDays(1).toString()));
        assertEquals(-1, DateUtils.indexOfDate(first.plusDays(35).toString()));
    }

    /** The range asked for reservation days runs from the calendar's first day to its last. */
    @Test
    public void weekRangeCoversTheWholeCalendar() {
        String[] range = DateUtils.getWeekRange();
        assertEquals(DateUtils.getDateByPosition(0), range[0].substring(0, 10));
        assertEquals(DateUtils.getDateByPosition(34), range[1].substring(0, 10));
    }
}
