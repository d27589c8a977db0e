package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.tongcheng.order.activity.OrderCashListActivity;
import com.taobao.tongcheng.order.activity.OrderOrderDetailActivity;
import com.taobao.tongcheng.order.activity.OrderReserveDetailActivity;
import com.taobao.tongcheng.push.PushOrderDO;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutRefundActivity;

import java.util.HashMap;
import java.util.Locale;

/**
 * Push messages: which screen a message's uri opens (its jump type, with the uri's query as
 * intent extras), the nick the push service is bound to, and push counters kept in the app
 * settings.
 */
public class PushCenter {

    private static final String KEY_PUSH_NICK = "push_nick";

    /** Uri keywords (matched without case) and the screens they open, first match wins. */
    private static final Object[][] ROUTES = {
            {"OrderCashList", OrderCashListActivity.class},
            {"ReserveDetail", OrderReserveDetailActivity.class},
            {"OrderOrder", OrderOrderDetailActivity.class},
            {"TakeoutRefund", TakeoutRefundActivity.class},
            {"TakeoutOrder", TakeoutOrderActivity.class},
    };

    /**
     * Fills the message's jump type and params from its uri. A web (http/https) uri or one that
     * names no known screen gets no jump type.
     */
    public static void routePushMessage(PushOrderDO message) {
        String uri = message.getUri();
        if (TextUtils.isEmpty(uri) || UrlUtils.isHttpUrl(uri)) {
            return;
        }
        String lower = uri.toLowerCase(Locale.ROOT);
        for (Object[] route : ROUTES) {
            if (lower.contains(((String) route[0]).toLowerCase(Locale.ROOT))) {
                message.setJumpType((Class<?>) route[1]);
                break;
            }
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        Uri parsed = Uri.parse(uri);
        if (parsed.isHierarchical()) {
            for (String name : parsed.getQueryParameterNames()) {
                String value = parsed.getQueryParameter(name);
                if (value != null) {
                    params.put(name, value);
                }
            }
        }
        message.setParams(params);
    }

    public static String getPushNick() {
        return PrefUtil.getString(KEY_PUSH_NICK);
    }

    public static void setPushNick(String nick) {
        PrefUtil.putString(KEY_PUSH_NICK, nick);
    }

    public static String getPushSetting(String key) {
        return PrefUtil.getString(key);
    }

    public static void savePushSetting(String key, String value) {
        PrefUtil.putString(key, value);
    }
}
