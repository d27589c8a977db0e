package unnamed;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.AppNotify;

/**
 * Reply of AppNotify's waiting-order count request. The count goes to NotifyHandler, which calls
 * the waiting listener on the main thread.
 */
public class OrderBusinessListener implements IRemoteBusinessRequestListener {

    final AppNotify notify;

    public OrderBusinessListener(AppNotify notify) {
        this.notify = notify;
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object result) {
        Integer count = toCount(result);
        if (count == null) {
            AppNotify.postMessage(notify, NotifyHandler.MSG_WAITING_ERROR, null);
        } else {
            AppNotify.postMessage(notify, NotifyHandler.MSG_WAITING_COUNT, count);
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId,
            MtopResponse apiResult) {
        AppNotify.postMessage(notify, NotifyHandler.MSG_WAITING_ERROR, null);
    }

    /** The count may come as a number or as its text, such as "3". */
    static Integer toCount(Object result) {
        if (result instanceof Number) {
            return ((Number) result).intValue();
        }
        if (result != null) {
            try {
                return Integer.valueOf(result.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
