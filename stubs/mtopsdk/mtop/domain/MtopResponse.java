// Stand-in for the mtop SDK's response: the reply envelope's api, v, ret code and message, the
// HTTP status, and the "data" object (kept as UTF-8 JSON bytes, given as org.json.JSONObject).
package mtopsdk.mtop.domain;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopResponse {

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    /**
     * Here bytedata holds only the reply's "data" object, which MtopBuilder.parseEnvelope copies
     * out of the reply. The SDK's MtopResponse instead keeps the whole reply body in bytedata and
     * parses api, v, ret and data out of it.
     */
    private byte[] bytedata;
    private int responseCode;
    private JSONObject dataJsonObject;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public synchronized void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
        this.dataJsonObject = null;
    }

    /** The reply's "data" object, or null when there is none or it is not a JSON object. */
    public synchronized JSONObject getDataJsonObject() {
        if (dataJsonObject == null && bytedata != null) {
            try {
                dataJsonObject = new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                return null;
            }
        }
        return dataJsonObject;
    }

    public boolean isApiSuccess() {
        return ErrorConstant.isSuccess(retCode);
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(retCode);
    }

    public boolean isNetworkError() {
        return ErrorConstant.ERRCODE_NETWORK_ERROR.equals(retCode);
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    /** HTTP status 410..419 from the gateway. */
    public boolean is41XResult() {
        return responseCode >= 410 && responseCode <= 419;
    }

    public boolean isApiLockedResult() {
        return retCode != null && retCode.startsWith(ErrorConstant.ERRCODE_API_LOCKED);
    }

    public boolean isExpiredRequest() {
        return ErrorConstant.ERRCODE_REQUEST_EXPIRED.equals(retCode);
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + ", data="
                + (bytedata == null ? null : new String(bytedata, StandardCharsets.UTF_8)) + "]";
    }
}
