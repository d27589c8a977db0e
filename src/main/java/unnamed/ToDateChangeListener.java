package unnamed;

import android.widget.DatePicker;

import com.taobao.tongcheng.widget.datetimepicker.FromDateToDateDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * End picker of the two-date dialog, the mirror of FromDateChangeListener: the start is pulled
 * along so that it is not after the end and at most dayDis days before it. Both dates are stored
 * as "yyyy-MM-dd" for the OK button.
 */
public class ToDateChangeListener implements DatePicker.OnDateChangedListener {

    final FromDateToDateDialog dialog;

    public ToDateChangeListener(FromDateToDateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar from = dialog.fromCalendar;
        Calendar end = dialog.endCalendar;
        end.set(year, monthOfYear, dayOfMonth);

        long span = FromDateChangeListener.dayNumber(end) - FromDateChangeListener.dayNumber(from);
        if (span < 0 || span > dialog.dayDis) {
            // For example with dayDis 30, an end of 04-20 moves a start of 03-10 to 03-21.
            from.set(year, monthOfYear, dayOfMonth);
            if (span > dialog.dayDis) {
                from.add(Calendar.DAY_OF_MONTH, -(int) dialog.dayDis);
            }
            // The start picker's own listener sees a valid range and changes nothing more.
            dialog.mFromPicker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH),
                    from.get(Calendar.DAY_OF_MONTH));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        FromDateToDateDialog.fromDate = format.format(from.getTime());
        FromDateToDateDialog.toDate = format.format(end.getTime());
    }
}
