/*
 * Request descriptor that sets the API name, version and ecode flag through TcApiInData setters,
 * or leaves them unset.
 */
package com.taobao.tongcheng.connect;

import com.taobao.ecoupon.connect.TcApiInData;

public class AppApiData extends TcApiInData {

    public AppApiData(String api_name, String version, boolean need_ecode) {

        this.setAPI_NAME(api_name);
        this.setVERSION(version);
        this.setNEED_ECODE(need_ecode);

    }

    public AppApiData() {

    }

}
