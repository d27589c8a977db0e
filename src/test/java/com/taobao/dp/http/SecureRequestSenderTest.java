package com.taobao.dp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.taobao.dp.bean.ResData;
import com.taobao.dp.client.DeviceSecurityClient;
import com.taobao.dp.security.SecurityUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The device-security requests: a guarded action carries the client's security token as the
 * device id, and the server's signed reply reaches the listener, or the failure code that fits.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureRequestSenderTest {

    private final List<String> urls = new ArrayList<>();
    private final List<ResData> results = new ArrayList<>();
    private IResponseReceiver receiver;
    private Application app;
    private SecureRequestSender sender;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("device_security", Context.MODE_PRIVATE).edit().clear().commit();
        IUrlRequestService http = new IUrlRequestService() {
            @Override
            public void sendRequest(String host, String url, IResponseReceiver r) {
                urls.add(url);
                receiver = r;
            }
        };
        DeviceSecurityClient client = new DeviceSecurityClient(app);
        client.init(http);
        sender = new SecureRequestSender(http, client, results::add);
    }

    private static JSONObject decode(String text) throws Exception {
        return new JSONObject(new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8));
    }

    /** The request data inside the i-th request sent. */
    private JSONObject sent(int i) throws Exception {
        JSONObject service = decode(Uri.parse(urls.get(i)).getQueryParameter("c"));
        assertEquals("com.taobao.tdp", service.getString("service"));
        assertEquals(app.getPackageName(), service.getString("app"));
        return decode(service.getString("payload"));
    }

    private byte[] signedReply(String payload) throws Exception {
        String app = "com.taobao.tongcheng";
        long time = 1700000000000L;
        JSONObject reply = new JSONObject().put("service", "com.taobao.tdp").put("version", "1.0.1")
                .put("app", app).put("payload", payload).put("timestamp", time)
                .put("signature", SecurityUtil.sign("com.taobao.tdp" + "1.0.1" + app + payload + time, this.app));
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private ResData answer(int status, byte[] body) {
        results.clear();
        receiver.onResponseReceive(status, body);
        return results.get(0);
    }

    @Test
    public void aGuardedActionCarriesTheSecurityTokenAsTheDeviceId() throws Exception {
        sender.sendAction(Actions.ANSWER, new JSONObject().put("nick", "shop"));
        sender.sendAction(Actions.REGISTER, new JSONObject().put("nick", "shop"));

        JSONObject answer = sent(0);
        assertEquals("answer", answer.getString("action"));
        assertEquals("{\"nick\":\"shop\"}", answer.getString("data"));
        // no token was issued: the client's all-zero token stands in
        assertEquals("000000000000000000000000", answer.getString("did"));
        assertFalse(sent(1).has("did"));
    }

    @Test
    public void aSignedReplyReachesTheListener() throws Exception {
        sender.sendAction("log", new JSONObject());

        ResData res = answer(200, signedReply("{\"code\":200,\"data\":\"kept\",\"message\":\"ok\"}"));

        assertEquals(200, res.getCode());
        assertEquals("kept", res.getData());
        assertEquals("ok", res.getMessage());
    }

    @Test
    public void aFailedReplyGivesTheCodeOfItsFailure() throws Exception {
        sender.sendAction("log", new JSONObject());

        assertEquals(410, answer(200, null).getCode());
        assertEquals(408, answer(503, new byte[0]).getCode());
        assertEquals(404, answer(500, new byte[0]).getCode());
        byte[] forged = signedReply("{\"code\":200,\"data\":\"kept\",\"message\":\"ok\"}");
        forged = new String(forged, StandardCharsets.UTF_8).replace("kept", "swapped").getBytes(StandardCharsets.UTF_8);
        assertEquals(412, answer(200, forged).getCode());
        assertEquals(411, answer(200, signedReply("not json")).getCode());
        // a changed strategy with no device id to resend under
        assertEquals(411, answer(200, signedReply("{\"code\":201,\"data\":\"s\",\"message\":\"\"}")).getCode());
    }
}
