/*
 * Parses a paged list response into an AppPageData. syncPaser records an MD5 of the raw data and
 * the time of parsing. It then converts the array under listKey into outDoClass rows. It sets
 * totalnum from totalKey, but never below the number of rows parsed. The page data is set as the
 * model on both the null-response path and the non-null path, including failures.
 */
package com.taobao.tongcheng.connect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.connect.TcApiInData;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import unnamed.BaseListConnectHelper;
import unnamed.Md5Helper;

public class AppListConnectHelper extends BaseListConnectHelper {
    private static final String TAG = "AppListConnectHelper";

    /**
     * Construction method.
     */
    public AppListConnectHelper(TcApiInData input, Class<?> out) {
        super(input, out);
    }

    @Override
    public Result<Object> syncPaser(MtopResponse response) {

        Result<Object> result = new Result<Object>();
        AppPageData pageData = new AppPageData();
        result.setSuccess(false);
        if (response == null) {
            result.setModel(pageData);
            result.setErrCode("ERR_SERVER_EXCEPTION");
            result.setErrInfo("网络连接失败，请稍候再试");

        } else {
            result.setErrCode(response.getRetCode());
            result.setErrInfo(response.getRetMsg());
            if (response.isApiSuccess()) {
                result.setSuccess(true);
                try {

                    String dataJson = "";
                    if (response.getDataJsonObject() != null) {
                        dataJson = response.getDataJsonObject().toString();
                    }

                    // The hash and timestamp are taken before parsing, so they are filled in even
                    // when parsing later fails.
                    pageData.md5Str = Md5Helper.md5(dataJson);
                    pageData.time = System.currentTimeMillis();

                    final JSONObject resultJson = JSONObject.parseObject(dataJson);

                    // listKey and totalKey are inherited fields; when listKey is absent, data and
                    // jsonData stay null.
                    if (resultJson.containsKey(listKey)) {
                        final String dataListJson = resultJson.getJSONArray(listKey).toJSONString();
                        List<?> lists = null;
                        lists = JSON.parseArray(dataListJson, outDoClass);
                        pageData.jsonData = dataListJson;
                        pageData.data = lists;

                    }

                    // Defaults to 0 when no total key is set or present; getInteger can still
                    // return null for a null value.
                    Integer i = 0;
                    if (totalKey != null && resultJson.containsKey(totalKey)) {
                        i = resultJson.getInteger(totalKey);
                    }

                    int len;
                    if (pageData.data == null) {
                        len = 0;
                    } else {
                        len = pageData.data.size();
                    }

                    // The total never drops below the rows parsed: a total of 3 with 5 rows gives
                    // 5, a total of 20 with 5 rows gives 20, and a null total gives 5.
                    if (i == null || i < len) {
                        pageData.totalnum = len;
                    } else {
                        pageData.totalnum = i;
                    }

                } catch (Exception e) {
                    // On failure the partly filled page data is still returned as the model, with
                    // success set to false.
                    result.setSuccess(false);
                    result.setErrCode("ERR_SERVER_EXCEPTION");
                    result.setErrInfo("系统错误，请稍候再试。");
                }

            }

            result.setModel(pageData);
        }
        return result;
    }

}
