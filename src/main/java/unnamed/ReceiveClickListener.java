package unnamed;

import android.view.View;

import com.taobao.tongcheng.fragment.MessageBoxFragment;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

/**
 * Accepts one pending takeout order from the message box.
 */
public class ReceiveClickListener implements View.OnClickListener {

    final MessageBoxFragment.OrderAdapter adapter;

    final TakeoutOrderOutput order;

    public ReceiveClickListener(MessageBoxFragment.OrderAdapter adapter, TakeoutOrderOutput order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // The shown message box; null once it has been paused, and then the tap does nothing.
        MessageBoxFragment box = MessageBoxFragment.messageBox;
        if (box != null) {
            box.doAccept(order);
        }
    }
}
