/*
 * Sends requests through UserBusiness to the local gateway and checks what comes back. picture
 * starts the asynchronous picture request and runs the main looper until the Told listener has
 * been called, then checks the thread and the request type. The first test also checks a
 * synchronous account request mapped onto AccountOption. The second walks the error paths: a
 * business failure, an ended session, and a request made while signed out.
 */
package com.taobao.tongcheng.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.LoginOutput;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import unnamed.LoginHelper;

/** Requests of the signed-in user through UserBusiness, to the gateway and back. */
@RunWith(RobolectricTestRunner.class)
public class UserBusinessTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startGateway(data.getRoot());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Replaces the current login; each call sets the sid the gateway replies match on.
     */
    private static void signIn(String sid) {
        LoginOutput login = new LoginOutput();
        login.setSid(sid);
        login.setEcode("ecode-1");
        login.setNick("shop-owner");
        login.setUserId("1001");
        login.setToken("token-1");
        LoginHelper.onLogin(login);
    }

    /** What the screen's listener was told, on which thread. */
    static class Told implements IRemoteBusinessRequestListener {
        int requestType = -1;
        Object data;
        MtopResponse error;
        boolean onMainThread;
        boolean called;

        @Override
        public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
            record(requestType);
            this.data = data;
        }

        @Override
        public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse response) {
            record(requestType);
            this.error = response;
        }

        private void record(int requestType) {
            this.called = true;
            this.requestType = requestType;
            // True only when the callback runs on the main looper's thread.
            this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /**
     * Idles the main looper, where the callback should be delivered, and sleeps 10 ms a round so
     * other threads can get the reply in. It gives up after 1000 rounds, about ten seconds, and
     * the assertion after it fails if the listener was never called.
     */
    private Told picture() throws InterruptedException {
        Told told = new Told();
        UserBusiness business = new UserBusiness();
        business.setRemoteBusinessRequestListener(told);
        business.getUserPicUrl();
        for (int i = 0; i < 1000 && !told.called; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the listener was told", told.called);
        assertTrue(told.onMainThread);
        assertEquals(UserBusiness.s_RT_PIC, told.requestType);
        return told;
    }

    @Test
    public void signedInRequestsComeBackParsed() throws Exception {
        host.answer("mtop.life.diandian.getMyPersonalInfo",
                "[{\"params\": {\"sid\": \"sid-1\"}, \"data\": {\"pic\": \"http://127.0.0.1/files/me.png\", \"nick\": \"shop-owner\"}}]");
        host.answer("mtop.dd.seller.getAccountInfo",
                "[{\"params\": {\"sid\": \"sid-1\"}, \"data\": {\"accountType\": 1, \"sellerId\": \"2002\", \"auths\": [\"order\", \"takeout\"]}}]");
        signIn("sid-1");

        // Asynchronous, key-map output: the value under "pic".
        Told told = picture();
        assertNull(told.error);
        // The listener gets the value under "pic" as its data, not the whole response.
        assertEquals("http://127.0.0.1/files/me.png", told.data);

        // Synchronous, the data mapped onto the output class.
        Result<AccountOption> account = new UserBusiness().getSyncAccountInfo();
        assertTrue(account.isSuccess());
        assertEquals(1, account.getModel().getAccountType());
        assertEquals("2002", account.getModel().getSellerId());
        // The two-entry "auths" array is mapped into a list of size 2.
        assertEquals(2, account.getModel().getAuths().size());
    }

    @Test
    public void failuresTakeTheirErrorPaths() throws Exception {
        // Replies match on the request's sid: sid-biz gets a business failure, sid-old gets a
        // session failure, and any other request gets the picture.
        host.answer("mtop.life.diandian.getMyPersonalInfo", "["
                + "{\"params\": {\"sid\": \"sid-biz\"}, \"ret\": [\"FAIL_BIZ_NO_PICTURE::no picture yet\"]},"
                + "{\"params\": {\"sid\": \"sid-old\"}, \"ret\": [\"FAIL_SYS_SESSION_EXPIRED::Session expired\"]},"
                + "{\"data\": {\"pic\": \"http://127.0.0.1/files/me.png\"}}]");

        // A business failure reaches the listener with the server's code and message.
        signIn("sid-biz");
        Told business = picture();
        // The ret entry is split at "::" into the code and the message.
        assertEquals("FAIL_BIZ_NO_PICTURE", business.error.getRetCode());
        assertEquals("no picture yet", business.error.getRetMsg());
        assertTrue(!business.error.isSessionInvalid());

        // The gateway ends the session: a session error with the sign-in-lost message.
        signIn("sid-old");
        Told expired = picture();
        assertTrue(expired.error.isSessionInvalid());
        assertTrue(LoginHelper.isSessionInvalid(expired.error));
        // For an ended session the client's own message replaces the server's "Session expired".
        assertEquals("登录失效", expired.error.getRetMsg());

        // Signed out, a request that needs the session is not sent: the same session error.
        LoginHelper.onLogout();
        // Signed out, the request is not sent, so no data comes back and the listener gets the
        // same session error.
        Told signedOut = picture();
        assertNull(signedOut.data);
        assertTrue(signedOut.error.isSessionInvalid());
    }
}
