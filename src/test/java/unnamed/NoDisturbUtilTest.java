package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Quiet hours as NoDisturbActivity stores them: a window within the day or across midnight. */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbUtilTest {

    private static String minutesFromNow(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    private static boolean alarmWith(String start, String end) {
        PrefUtil.putString("start_time", start);
        PrefUtil.putString("end_time", end);
        return NoDisturbUtil.shouldShowAlarm();
    }

    @Test
    public void quietHoursSilenceOnlyInsideTheirWindow() {
        PrefUtil.putBoolean("if_disturb", true);
        // a switched-on window with no times set silences nothing
        assertTrue(NoDisturbUtil.shouldShowAlarm());

        // a window whose start is later in the clock than its end runs across midnight: it holds
        // every time but the half hour after "now + 30 minutes"
        assertFalse(alarmWith(minutesFromNow(60), minutesFromNow(30)));
        // a window that begins later and has not begun yet
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.HOUR_OF_DAY) < 22) {
            assertTrue(alarmWith(minutesFromNow(30), minutesFromNow(60)));
        }

        // with the switch off the window is ignored
        PrefUtil.putBoolean("if_disturb", false);
        assertTrue(alarmWith(minutesFromNow(-30), minutesFromNow(30)));
    }
}
