/*
 * Asks the "mtop.life.diandian.messages" API, version 1.0, for a user's new messages through
 * AppRemoteBusiness.startRequest, expecting a MessageNewOutput in reply. The no-argument
 * constructor binds to the application's static context.
 */
package unnamed;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.message.business.MessageNewApiData;
import com.taobao.tongcheng.message.datalogic.MessageNewOutput;

public class NewMessageBusiness extends AppRemoteBusiness {

    public NewMessageBusiness(Application application) {
        super(application);
    }

    public NewMessageBusiness() {
        super(TaoCouponApplication.context);
    }

    public RemoteBusiness requestNewMessages(Long userId) {
        MessageNewApiData data = new MessageNewApiData("mtop.life.diandian.messages", "1.0", true);
        data.setUserId(userId);
        return startRequest(data, MessageNewOutput.class, 0);
    }
}
