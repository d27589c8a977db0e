// Stand-in for the mtop SDK's request builder: syncRequest() POSTs the request to the gateway at
// <gateway.url>/<apiName>/<version>/ with the form fields data, sid, ecode, uid, ttid, deviceId
// and t, and reads the reply envelope {"api","v","ret":["CODE::message"],"data":{...}} into an
// MtopResponse. A failed connection gives retCode ANDROID_SYS_NETWORK_ERROR.
package mtopsdk.mtop.intf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.ErrorConstant;

public class MtopBuilder {

    private static final String TAG = "mtopsdk.MtopBuilder";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    protected MtopRequest request;
    protected String ttid;
    private Object reqContext;
    private MethodEnum method = MethodEnum.GET;
    private boolean useWua;

    public MtopBuilder(MtopRequest request, String ttid) {
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder reqContext(Object reqContext) {
        this.reqContext = reqContext;
        return this;
    }

    public Object getReqContext() {
        return reqContext;
    }

    /** Kept for the record: the gateway is always called with POST. */
    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    /** Asks for the device-security token; this stand-in has none to add. */
    public MtopBuilder useWua() {
        this.useWua = true;
        return this;
    }

    public MtopResponse syncRequest() {
        if (request == null || request.getApiName() == null || request.getApiName().trim().isEmpty()) {
            return new MtopResponse(ErrorConstant.ERRCODE_ILLEGAL_REQUEST, "request or API name missing");
        }
        String api = request.getApiName().trim();
        String version = request.getVersion() == null ? "*" : request.getVersion().trim();
        MtopResponse response;
        try {
            String url = SDKConfig.getInstance().getGatewayUrl() + "/" + encode(api) + "/" + encode(version) + "/";
            response = post(url, formFields());
        } catch (IOException e) {
            TBSdkLog.e(TAG, "request " + api + " failed: " + e);
            response = new MtopResponse(ErrorConstant.ERRCODE_NETWORK_ERROR, "网络连接失败: " + e.getMessage());
        }
        if (response.getApi() == null) {
            response.setApi(api);
        }
        if (response.getV() == null) {
            response.setV(version);
        }
        TBSdkLog.d(TAG, "[" + method + (useWua ? ",wua" : "") + "] " + response);
        return response;
    }

    /**
     * The form is sent without an app key or a computed sign, unlike the SDK, which signs each
     * call before sending it.
     */
    private Map<String, String> formFields() {
        Mtop mtop = Mtop.instance(null);
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("data", request.getData() == null ? "{}" : request.getData());
        form.put("sid", orEmpty(mtop.sid()));
        form.put("ecode", orEmpty(mtop.ecode()));
        form.put("uid", orEmpty(mtop.userId()));
        form.put("ttid", orEmpty(ttid != null ? ttid : mtop.ttid()));
        form.put("deviceId", orEmpty(mtop.deviceId()));
        form.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        return form;
    }

    private static MtopResponse post(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String reply = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            MtopResponse response = parseEnvelope(reply, status);
            response.setResponseCode(status);
            return response;
        } finally {
            conn.disconnect();
        }
    }

    /** Reads {"api","v","ret":["CODE::message",...],"data":{...}}. */
    static MtopResponse parseEnvelope(String reply, int status) {
        MtopResponse response = new MtopResponse();
        try {
            JsonObject envelope = JsonParser.parseString(reply).getAsJsonObject();
            JsonArray ret = envelope.getAsJsonArray("ret");
            String first = ret != null && ret.size() > 0 ? ret.get(0).getAsString() : null;
            if (first == null) {
                throw new IllegalStateException("no ret");
            }
            int sep = first.indexOf("::");
            response.setRetCode(sep < 0 ? first : first.substring(0, sep));
            response.setRetMsg(sep < 0 ? "" : first.substring(sep + 2));
            response.setApi(string(envelope.get("api")));
            response.setV(string(envelope.get("v")));
            JsonElement data = envelope.get("data");
            if (data != null && data.isJsonObject()) {
                response.setBytedata(data.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            response.setRetCode(ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR);
            response.setRetMsg("HTTP " + status + ", unreadable reply: " + e.getMessage());
        }
        return response;
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
