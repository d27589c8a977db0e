package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutAutoRouterActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment;

/**
 * Position area of a takeout order row: opens the route to the buyer's position. Rows without
 * position info do nothing.
 */
public class OrderPositionClickListener implements View.OnClickListener {

    final TakeoutOrderFragment.OrderAdapter adapter;

    final String posInfo;

    public OrderPositionClickListener(TakeoutOrderFragment.OrderAdapter adapter, String posInfo) {
        this.adapter = adapter;
        this.posInfo = posInfo;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(posInfo)) {
            return;
        }
        Context context = adapter.getContext();
        Intent intent = new Intent(context, TakeoutAutoRouterActivity.class);
        intent.putExtra("posInfo", posInfo);
        context.startActivity(intent);
    }
}
