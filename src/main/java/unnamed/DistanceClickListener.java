package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taobao.tongcheng.fragment.MessageBoxFragment;
import com.taobao.tongcheng.takeout.activity.TakeoutAutoRouterActivity;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

/**
 * Distance area of a message box row: opens the route to the buyer. The row's order is found from
 * the tapped view in the list; the fragment's postInfo (the last row bound) is the fallback.
 */
public class DistanceClickListener implements View.OnClickListener {

    final MessageBoxFragment.OrderAdapter adapter;

    public DistanceClickListener(MessageBoxFragment.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MessageBoxFragment fragment = MessageBoxFragment.messageBox;
        String posInfo = fragment == null ? null : fragment.postInfo;
        if (fragment != null && fragment.mListView != null) {
            int position = fragment.mListView.getPositionForView(v)
                    - fragment.mListView.getHeaderViewsCount();
            if (position >= 0 && position < adapter.getCount()) {
                TakeoutOrderOutput order = adapter.getItem(position);
                if (order != null && !TextUtils.isEmpty(order.getPosInfo())) {
                    posInfo = order.getPosInfo();
                }
            }
        }
        if (TextUtils.isEmpty(posInfo)) {
            return;
        }
        Context context = adapter.getContext();
        Intent intent = new Intent(context, TakeoutAutoRouterActivity.class);
        intent.putExtra("posInfo", posInfo);
        context.startActivity(intent);
    }
}
