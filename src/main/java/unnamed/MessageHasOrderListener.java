package unnamed;

import com.taobao.tongcheng.fragment.MessageBoxFragment;
import com.taobao.tongcheng.util.Observable;

/**
 * Posted under "MESSAGE_HAS_ORDER" when new takeout orders arrive: the message box loads its
 * list again. Posts may come from any thread, so the reload runs on the list's UI thread.
 */
public class MessageHasOrderListener implements Observable.Observer {

    final MessageBoxFragment fragment;

    public MessageHasOrderListener(MessageBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Object o) {
        if (fragment.mListView == null) {
            return;
        }
        fragment.mListView.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded() && fragment.mListView != null) {
                    fragment.mListView.startLoadMore();
                }
            }
        });
    }
}
