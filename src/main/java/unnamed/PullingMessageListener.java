/*
 * Receives replies to the service's new-message poll. A reply with data is stored on the service
 * and passed to setNotifyInfo. On an error it may clear the notification, starts a relogin when
 * the session is invalid, may play a network warning, and then broadcasts a log intent carrying
 * the error message.
 */
package unnamed;

import android.content.Intent;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.message.datalogic.MessageNewOutput;
import com.taobao.tongcheng.message.service.PullingMessageService;

import java.util.HashMap;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

public class PullingMessageListener implements IRemoteBusinessRequestListener {
    final PullingMessageService service;

    public PullingMessageListener(final PullingMessageService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object requestContext, int requestType, Object dataObject) {
        // Null data is ignored. A failed cast leaves mNewOutput unchanged, while a setNotifyInfo
        // failure leaves the new output stored; both are only logged.
        if (null != dataObject) {
            try {
                service.mNewOutput = (MessageNewOutput) dataObject;
                service.setNotifyInfo(service.mNewOutput);
            } catch (Exception e) {
                LogUtils.error("PullingMessageService", e.getMessage());
            }
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object requestContext, int requestType, ApiID apiID, MtopResponse error) {
        long now = System.currentTimeMillis();
        // The time is measured from lastNotifyTime, which is also set when a network warning is
        // given below.
        if (now - service.lastNotifyTime > 0x36ee80) { // 一小时清除一下
            // 标志
            service.clearNotify();
        }

        if (LoginHelper.isSessionInvalid(error)) {// SESSION过期
            // syncAccountInfo drops calls while a sync is running, so repeated errors do not stack
            // relogins.
            LoginManager.getInstance().syncAccountInfo();// 重新登陆
        }

        // Warns only when offline, after fewer than three warnings, when a shorter interval has
        // passed since the last one, and when voice alerts are enabled. This listener never resets
        // notifyCount.
        if (!NetworkChecker.isNetworkAvailable(service) && service.notifyCount < 3 && now - service.lastNotifyTime > 0x493e0L
                && NoDisturbUtil.isVoiceNetworkEnabled()) {
            service.lastNotifyTime = System.currentTimeMillis();
            service.notifyCount = 1 + service.notifyCount;
            service.netWarning();
        }

        // success is the Integer 0, and the map travels as a Serializable extra. error must be
        // non-null because its message is read.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("requestType", "pullNewMessage");
        params.put("api", "mtop.life.diandian.messages");
        params.put("apiResult", error.getRetMsg());
        params.put("success", 0);
        Intent intent = new Intent("com.taobao.tongcheng.message.utlog");
        intent.putExtra("pullTag", "PullingMessageService");
        intent.putExtra("pullProperties", params);
        TaoCouponApplication.context.sendBroadcast(intent);
    }
}
