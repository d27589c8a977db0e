package unnamed;

import android.widget.DatePicker;

import com.taobao.tongcheng.widget.datetimepicker.FromDateToDateDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Start picker of the two-date dialog. The range stays valid while the start moves: the end is
 * pushed along so that it is not before the start and at most dayDis days after it. Both dates are
 * stored as "yyyy-MM-dd" for the OK button.
 */
public class FromDateChangeListener implements DatePicker.OnDateChangedListener {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    final FromDateToDateDialog dialog;

    public FromDateChangeListener(FromDateToDateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar from = dialog.fromCalendar;
        Calendar end = dialog.endCalendar;
        from.set(year, monthOfYear, dayOfMonth);

        long span = dayNumber(end) - dayNumber(from);
        if (span < 0 || span > dialog.dayDis) {
            // For example with dayDis 30, a start of 03-10 moves an end of 04-20 to 04-09.
            end.set(year, monthOfYear, dayOfMonth);
            if (span > dialog.dayDis) {
                end.add(Calendar.DAY_OF_MONTH, (int) dialog.dayDis);
            }
            // The end picker's own listener sees a valid range and changes nothing more.
            dialog.mToPicker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH),
                    end.get(Calendar.DAY_OF_MONTH));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        FromDateToDateDialog.fromDate = format.format(from.getTime());
        FromDateToDateDialog.toDate = format.format(end.getTime());
    }

    /** Days since the epoch of the calendar's date, ignoring its time of day. */
    static long dayNumber(Calendar c) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / DAY_MS;
    }
}
