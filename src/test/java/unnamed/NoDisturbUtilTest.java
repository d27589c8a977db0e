package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** Whether an alert may sound now, under the stored quiet hours. */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbUtilTest {

    /** Sounds at each hour of the day, as "+" (alert) and "-" (quiet), hours 0 to 23 at :30. */
    private static String day() {
        TimeZone saved = TimeZone.getDefault();
        StringBuilder out = new StringBuilder();
        try {
            for (int hour = 0; hour < 24; hour++) {
                TimeZone.setDefault(zoneWhereNowIs(hour, 30));
                out.append(NoDisturbUtil.shouldShowAlarm() ? '+' : '-');
            }
        } finally {
            TimeZone.setDefault(saved);
        }
        return out.toString();
    }

    /** A zone (whole or half hours off UTC) in which the wall clock now reads hour:minute give or take 15 minutes. */
    private static TimeZone zoneWhereNowIs(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int nowMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        int offset = Math.floorMod(hour * 60 + minute - nowMinutes + 720, 1440) - 720;
        offset = Math.round(offset / 30f) * 30;
        return new java.util.SimpleTimeZone(offset * 60 * 1000, "test");
    }

    @Test
    public void quietHoursMayCrossMidnight() {
        PrefUtil.putBoolean("if_disturb", true);
        PrefUtil.putString("start_time", "22:00");
        PrefUtil.putString("end_time", "06:00");
        assertEquals("------++++++++++++++++--", day());

        PrefUtil.putString("start_time", "09:00");
        PrefUtil.putString("end_time", "12:00");
        assertEquals("+++++++++---++++++++++++", day());

        PrefUtil.putBoolean("if_disturb", false);
        assertEquals("++++++++++++++++++++++++", day());
    }
}
