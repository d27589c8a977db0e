/*
 * Parses list pages through the inherited syncPaserData, then overwrites totalCount with
 * Integer.MAX_VALUE whatever total the server sent.
 */
package com.taobao.tongcheng.connect;

import com.taobao.ecoupon.connect.TcApiInData;

import unnamed.PageData;

public class IndexListViewConnectHelper extends AppListViewConnectHelper {

    public IndexListViewConnectHelper(TcApiInData input, Class<?> out) {
        super(input, out);

    }

    @Override
    protected void syncPaserData(PageData object, String dataJson, String listKey, String totalKey) {
        super.syncPaserData(object, dataJson, listKey, totalKey);
        // Runs after the parent call, so the parent's computed total is always replaced.
        object.totalCount = Integer.MAX_VALUE;
    }

}
