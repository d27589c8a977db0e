package unnamed;

import com.taobao.tongcheng.TaoCouponApplication;

import mtopsdk.mtop.intf.Mtop;

/**
 * The session the request engine (Mtop) currently sends with, as opposed to the one the app keeps
 * in LoginHelper.
 */
public class MtopSessionHelper {

    public static String getSid() {
        return Mtop.instance(TaoCouponApplication.context).getSid();
    }
}
