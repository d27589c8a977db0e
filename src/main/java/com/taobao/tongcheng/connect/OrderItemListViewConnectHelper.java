/*
 * Parses order list pages whose total sits inside a nested page object. syncPaserData converts the
 * listKey array into outDOClass rows. Each row is wrapped in a ListItem that shares the optional
 * extra object parsed from the rest of the JSON. The total is then read from page using totalKey.
 */
package com.taobao.tongcheng.connect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.connect.TcApiInData;

import java.util.List;

import mtopsdk.common.util.TBSdkLog;

import unnamed.ListItem;
import unnamed.PageData;

public class OrderItemListViewConnectHelper extends AppListViewConnectHelper {

    public OrderItemListViewConnectHelper(TcApiInData input, Class<?> out) {
        super(input, out);
    }

    /**
     * Debug tag.
     */
    private static final String TAG = "OrderItemListViewConnectHelper";

    @Override
    protected void syncPaserData(PageData object, String dataJson, String listKey, String totalKey) {

        // Both flags start true, so an exception thrown before the key checks is reported as an
        // error rather than an empty list.
        boolean hasListKey = true;
        boolean hasTotalKey = true;

        try {

            final JSONObject resultJson = JSONObject.parseObject(dataJson);
            hasListKey = resultJson.containsKey(listKey);
            hasTotalKey = resultJson.containsKey("page");
            List<?> lists = null;
            if (hasListKey) {
                final String dataListJson = resultJson.getJSONArray(listKey).toJSONString();
                lists = JSON.parseArray(dataListJson, outDOClass);
            }

            if (extraClass != null) {
                // The list value is cleared before the rest of the JSON is parsed into extraClass,
                // so extra does not carry the rows.
                resultJson.put(listKey, null);
                object.extra = JSON.parseObject(resultJson.toJSONString(), extraClass);
            }

            if (lists != null && lists.size() > 0) {
                ListItem[] datas = new ListItem[lists.size()];
                for (int i = 0; i < lists.size(); i++) {
                    datas[i] = new ListItem();
                    Object o = lists.get(i);
                    datas[i].setData(o);
                    datas[i].setExtraData(object.extra);
                }

                object.items = datas;
            } else {
                // An absent or empty list gives an empty array, never null.
                object.items = new ListItem[0];
            }
            // A missing page object throws here and falls into the catch.
            Integer i = resultJson.getJSONObject("page").getInteger(totalKey);

            int len;
            if (object.items == null) {
                len = 0;
            } else {
                len = object.items.length;
            }

            // A null total becomes -1; otherwise the total is at least the row count, so a total
            // of 8 with 10 rows gives 10.
            if (i == null) {
                object.totalCount = -1;
            } else if (i >= len) {
                object.totalCount = i.intValue();
            } else {
                object.totalCount = len;
            }
        } catch (Exception e) {

            e.printStackTrace();
            TBSdkLog.e(TAG, "exception caught---" + e.getMessage());
            // Only when both the list key and the page key were absent is the failure treated as
            // an empty result with a total of 0.
            if (!hasListKey && !hasTotalKey) {
                object.totalCount = 0;

            } else {
                object.errorCode = "ERR_SERVER_EXCEPTION";
                object.errorMsg = "系统错误，请稍候再试。";
            }

        }
    }

}
