/*
 * Parses a login response. On API success the data JSON becomes an outDoClass model. When the
 * server demands a check code (ERROR_NEED_CHECK_CODE or 1003), the check-code URL and id are
 * stored through LoginHelper. In that case the result stays failed and carries the server's code.
 * Any exception becomes a system error.
 */
package com.taobao.tongcheng.connect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import unnamed.BaseConnectHelper;
import unnamed.LogUtils;
import unnamed.LoginHelper;

public class LoginConnectHelper extends BaseConnectHelper {

    /**
     * Construction method.
     */
    public LoginConnectHelper(AppApiData input, Class<?> out) {
        super(input, out);
    }

    private static final String TAG = "LoginConnectHelper";

    public static final String CHECKCODEURL = "checkCodeUrl";
    public static final String CHECKCODEID = "checkCodeId";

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
            // The try also covers the check-code branch, so a malformed check-code payload becomes
            // a system error as well.
            try {
                if (response.isApiSuccess()) {

                    result.setSuccess(true);
                    String dataJson = "";
                    if (response.getDataJsonObject() != null) {
                        dataJson = response.getDataJsonObject().toString();
                    }
                    result.setModel(JSON.parseObject(dataJson, outDoClass));

                } else if ("ERROR_NEED_CHECK_CODE".equals(response.getRetCode()) || "1003".equals(response.getRetCode())) {

                    String dataJson = "";
                    if (response.getDataJsonObject() != null) {
                        dataJson = response.getDataJsonObject().toString();
                    }
                    JSONObject json = JSON.parseObject(dataJson);
                    LoginHelper.setCheckCodeUrl(json.getString(CHECKCODEURL));
                    LoginHelper.setCheckCodeId(json.getString(CHECKCODEID));

                }

            } catch (Exception e) {
                LogUtils.logError(TAG, e.getMessage());
                result.setSuccess(false);
                result.setErrCode("ERR_SERVER_EXCEPTION");
                result.setErrInfo("系统错误，请稍候再试。");
            }

        }

        return result;
    }
}
