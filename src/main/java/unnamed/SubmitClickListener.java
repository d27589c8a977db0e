package unnamed;

import android.content.Intent;
import android.view.View;

import com.taobao.tongcheng.check.activity.FinanceActivity;
import com.taobao.tongcheng.check.activity.FinanceDetailActivity;

import java.util.Calendar;

/**
 * Opens the finance figures for the picked range: from the start day's midnight to the end of
 * the end day. The times are made the way FinanceActivity makes its own, through
 * TimeUtils.toTimeString.
 */
public class SubmitClickListener implements View.OnClickListener {

    final FinanceActivity activity;

    public SubmitClickListener(FinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar from = FinanceActivity.firstDayCal;
        Calendar to = FinanceActivity.cal;
        String startTime = TimeUtils.toTimeString(from.get(Calendar.YEAR), from.get(Calendar.MONTH),
                from.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        String endTime = TimeUtils.toTimeString(to.get(Calendar.YEAR), to.get(Calendar.MONTH),
                to.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        Intent intent = new Intent(activity, FinanceDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        activity.startActivity(intent);
    }
}
