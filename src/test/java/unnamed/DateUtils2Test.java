package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class DateUtils2Test {

    @Test
    public void theCalendarRunsFiveMondayWeeksWithTodayInTheMiddleRow() {
        int today = DateUtils2.indexOfDate(DateUtils2.getToday());
        assertEquals(2, DateUtils2.getWeekIndex(today));
        for (int position = 0; position < 35; position++) {
            String date = DateUtils2.getDateByPosition(position);
            assertEquals(position, DateUtils2.indexOfDate(date));
        }
        assertEquals(-1, DateUtils2.indexOfDate("1999-01-01"));
    }

    @Test
    public void daysFollowEachOtherAcrossMonthEnds() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(DateUtils2.getDateByPosition(0)));
        for (int position = 1; position < 35; position++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(format.format(calendar.getTime()), DateUtils2.getDateByPosition(position));
        }
    }

    @Test
    public void onlyListedDatesAreMarked() {
        DateUtils2.setExistDates(null);
        assertFalse(DateUtils2.isExistDate("2026-12-16"));
        DateUtils2.setExistDates(new String[] {"2026-12-15", "2026-12-16"});
        assertTrue(DateUtils2.isExistDate("2026-12-16"));
        assertFalse(DateUtils2.isExistDate("2026-12-17"));
    }
}
