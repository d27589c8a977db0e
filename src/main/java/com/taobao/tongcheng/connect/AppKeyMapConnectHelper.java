/*
 * Parses an API response into either one typed object or a map of typed objects chosen by key. The
 * constructor fixes the mode. A single key returns that field converted to outDoClass. A key array
 * returns a map of only those keys that are present. With neither, every top-level field is
 * converted. When outDoClass is null, the raw data JSON string becomes the model instead.
 */
package com.taobao.tongcheng.connect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.connect.TcApiInData;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import unnamed.BaseConnectHelper;
import unnamed.LogUtils;

public class AppKeyMapConnectHelper extends BaseConnectHelper {
    private static final String TAG = "AppKeyMapConnectHelper";

    /**
     * Construction method.
     */
    public AppKeyMapConnectHelper(TcApiInData input, Class<?> out, String[] resultKey) {
        super(input, out);
        arrResultKey = resultKey;
    }

    public AppKeyMapConnectHelper(TcApiInData input, Class<?> out, String resultKey) {
        super(input, out);
        strResultKey = resultKey;
    }

    /**
     * Set only by the array constructor; a null or empty array falls back to converting every
     * field.
     */
    private String[] arrResultKey;
    private String strResultKey;

    @Override
    public Result<Object> syncPaser(MtopResponse response) {

        Result<Object> result = new Result<Object>();
        result.setSuccess(false);
        if (response == null) {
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
                    // Without a target class no conversion is possible, so the raw JSON text is
                    // returned as the model.
                    if (outDoClass != null) {
                        result.setModel(parseKeyMap(dataJson));
                    } else {
                        result.setModel(dataJson);
                    }
                } catch (Exception e) {
                    // Errors from parseKeyMap arrive here with a generic message and turn the
                    // result into a system error.
                    LogUtils.logError(TAG, e.getMessage());
                    result.setSuccess(false);
                    result.setErrCode("ERR_SERVER_EXCEPTION");
                    result.setErrInfo("系统错误，请稍候再试。");
                }
            }

        }

        return result;
    }

    /**
     * parse data to key-value Map
     */
    private Object parseKeyMap(String dataJson) throws Exception {

        Object result;
        try {
            result = new HashMap<String, Object>();
            final JSONObject jsonObject = JSON.parseObject(dataJson);
            // Single-key mode replaces the map with the converted field; a missing field becomes
            // an empty string rather than null.
            if (strResultKey != null) {
                result = jsonObject.getObject(strResultKey, outDoClass);
                if (result == null) {
                    result = "";
                }
            } else if (arrResultKey != null && arrResultKey.length != 0) {
                for (int i = 0; i < arrResultKey.length; ++i) {
                    final Object o = jsonObject.getObject(arrResultKey[i], outDoClass);
                    // Keys that are absent, or that convert to null, are left out, so the map may
                    // hold fewer entries than were requested.
                    if (o != null) {
                        ((HashMap<String, Object>) result).put(arrResultKey[i], o);
                    }
                }
            } else {
                // For data {"a":{…},"b":{…}} the map gets entries a and b, each converted to
                // outDoClass.
                for (final String key : jsonObject.keySet()) {
                    final Object o = jsonObject.getObject(key, outDoClass);
                    if (o != null) {
                        ((HashMap<String, Object>) result).put(key, o);
                    }
                }
            }
        } catch (final Exception ex) {
            LogUtils.logError(TAG, ex.getMessage());
            // The original exception is logged and then replaced by a message-only exception,
            // which syncPaser turns into an error result.
            throw new Exception("系统错误，请稍候再试。");
        }

        return result;

    }
}
