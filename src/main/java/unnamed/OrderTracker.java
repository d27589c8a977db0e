package unnamed;

import com.taobao.statistic.TBS;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.check.datalogic.OrderOutput;

import java.util.Properties;

/**
 * Reports a cashier order seen by the app to user tracking (event "CashOrder"), with its order
 * number, shop, price and the state the caller gives (e.g. "1" = paid).
 */
public class OrderTracker {

    public static void track(OrderOutput order, String state) {
        if (order == null) {
            return;
        }
        LogUtils.debug("OrderTracker", "order " + order.getOrderNo() + " state " + state);
        if (!GlobalConfig.userTrackEnabled) {
            return;
        }
        Properties prop = new Properties();
        putIfSet(prop, "orderNo", order.getOrderNo());
        putIfSet(prop, "localstoreId", order.getLocalstoreId());
        putIfSet(prop, "price", order.getPrice());
        putIfSet(prop, "state", state);
        TBS.Ext.commitEvent("CashOrder", prop);
    }

    private static void putIfSet(Properties prop, String key, String value) {
        if (value != null) {
            prop.put(key, value);
        }
    }
}
