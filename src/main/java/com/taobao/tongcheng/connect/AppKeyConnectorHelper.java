/*
 * Parses a token response into an AppTokenInfo holding a token and a public key. syncPaser starts
 * from a failed Result and copies the server's return code and message into it. Only on API
 * success does it read the data JSON, HTML-unescape the token and pubKey fields, and store the
 * holder as the model. The string constants are key names; syncPaser itself reads its own literal
 * keys.
 */
package com.taobao.tongcheng.connect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.connect.TcApiInData;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import org.apache.commons.lang3.StringEscapeUtils;

import unnamed.BaseConnectHelper;

public class AppKeyConnectorHelper extends BaseConnectHelper {
    public AppKeyConnectorHelper(TcApiInData input) {
        super(input);
    }

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String TOKEN = "token";
    public static final String CHECKCODEURL = "checkCodeUrl";
    public static final String CHECKCODEID = "checkCodeId";
    public static final String CHECKCODE = "checkCode";

    public static final String TOPTOKEN = "topToken";
    public static final String TOPSESSION = "topSession";
    public static final String NICK = "nick";
    public static final String SID = "sid";
    public static final String TIME = "time";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String USERID = "userid";
    public static final String APPKEY = "appkey";
    public static final String APPKEY1 = "appKey";
    public static final String APPSIGN = "appsign";

    /**
     * Holder returned as the model; either field stays null when its key is absent from the
     * response data.
     */
    public class AppTokenInfo {
        public String token = null;
        public String pubkey = null;
    }

    @Override
    public Result<Object> syncPaser(MtopResponse response) {
        AppTokenInfo apptoken = new AppTokenInfo();

        Result<Object> result = new Result<Object>();
        result.setSuccess(false);
        // A null response means no reply arrived, so success stays false and a network error code
        // and message are set.
        if (response == null) {
            result.setErrCode("ERR_SERVER_EXCEPTION");
            result.setErrInfo("网络连接失败，请稍候再试");
        } else {
            result.setErrCode(response.getRetCode());
            result.setErrInfo(response.getRetMsg());
            if (response.isApiSuccess()) {
                result.setSuccess(true);
                try {

                    // An absent data object leaves this string empty, and any parse or lookup
                    // failure below falls through to the catch.
                    String dataJson = "";
                    if (response.getDataJsonObject() != null) {
                        dataJson = response.getDataJsonObject().toString();
                    }

                    JSONObject jsObj = JSON.parseObject(dataJson);
                    if (jsObj.containsKey("token")) {
                        // Values are HTML-unescaped, so an entity such as &amp; in the token
                        // becomes a plain &.
                        apptoken.token = StringEscapeUtils.unescapeHtml4(jsObj.getString("token"));
                    }
                    if (jsObj.containsKey("pubKey")) {
                        apptoken.pubkey = StringEscapeUtils.unescapeHtml4(jsObj.getString("pubKey"));
                    }
                    result.setModel(apptoken);

                } catch (Exception e) {

                    // A parse failure overrides the earlier success flag and the server's return
                    // code with a generic system error.
                    result.setSuccess(false);
                    result.setErrCode("ERR_SERVER_EXCEPTION");
                    result.setErrInfo("系统错误，请稍候再试。");
                }

            }

        }

        return result;
    }
}
