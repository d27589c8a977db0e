package unnamed;

import android.view.View;

import com.taobao.tongcheng.fragment.MessageBoxFragment;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

/**
 * Asks for the reason to refuse one pending takeout order.
 */
public class RejectClickListener implements View.OnClickListener {

    final MessageBoxFragment.OrderAdapter adapter;

    final TakeoutOrderOutput order;

    public RejectClickListener(MessageBoxFragment.OrderAdapter adapter, TakeoutOrderOutput order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // The shown message box; null once it has been paused, and then the tap does nothing.
        MessageBoxFragment box = MessageBoxFragment.messageBox;
        if (box != null) {
            box.refuseOrderDialog(order);
        }
    }
}
