package unnamed;

import android.content.Intent;
import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutAutoRouterActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment_PinnedHeader;

/**
 * Shows the route to the buyer of one order row.
 */
public class PinnedPositionClickListener implements View.OnClickListener {

    final TakeoutOrderFragment_PinnedHeader.PinnedOrderAdapter adapter;

    final String posInfo;

    public PinnedPositionClickListener(TakeoutOrderFragment_PinnedHeader.PinnedOrderAdapter adapter) {
        this.adapter = adapter;
        // Built while the row is bound, when the fragment's mPostionInfo is this row's position;
        // it moves on with the next bound row, so it is kept now.
        this.posInfo = adapter.getFragment().mPostionInfo;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.getContext(), TakeoutAutoRouterActivity.class);
        intent.putExtra("posInfo", posInfo);
        adapter.getContext().startActivity(intent);
    }
}
