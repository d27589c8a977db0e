/*
 * Holds the login session (sid, token, ecode, nick, user id) in static fields backed by
 * LoginStorage, and connects login and logout to the Mtop session, tracking and push binding.
 * Getters fall back to storage when a field is empty, so values survive a restart. setSid,
 * setEcode and setUserId write through at once, while nick and token reach storage only through
 * the User saved by onLogin. onLogin and onAutoLogin share applyLoginSession; onLogout and
 * gotoLogin clear everything, including the stored account.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.statistic.TBS;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.activity.LoginActivity;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.datalogic.User;
import com.taobao.tongcheng.push.AgooRegister;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ErrorConstant;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 登录相关事务的处理
 * 
 */
public class LoginHelper {
	private static String sid;
	private static String token;
	private static String topSession;
	private static String ecode;
	private static String nick;
	private static String userId;

	/**
	 * Kept in memory only; cleared by clearCheckCode and on logout.
	 */
	private static String checkCodeId;
	private static String checkCodeUrl;

	public static void clearCheckCode() {
		checkCodeUrl = null;
		checkCodeId = null;
	}

	/**
	 * sid, topSession, ecode and nick are always overwritten, even with null; userId and token
	 * keep their previous values when the result leaves them empty.
	 */
	public static void saveLoginOutput(LoginOutput result) {
		setSid(result.getSid());
		setTopSession(result.getTopSession());
		setEcode(result.getEcode());
		setNick(result.getNick());
		if (!TextUtils.isEmpty(result.getUserId())) {
			setUserId(result.getUserId());
		}
		if (!TextUtils.isEmpty(result.getToken())) {
			setToken(result.getToken());
		}
	}

	/**
	 * Storage and the stored account are cleared before the fields, so the lazy getters cannot
	 * reload old values afterwards.
	 */
	private static void clearSession() {
		LoginStorage.getInstance().clear();
		AccountManager.getInstance().clearAccount();
		sid = null;
		token = null;
		topSession = null;
		ecode = null;
		nick = null;
		userId = null;

		checkCodeId = null;
		checkCodeUrl = null;
	}

	/**
	 * 是否失效
	 */
	public static boolean isSessionInvalid(MtopResponse result) {
		// A null response is not treated as an invalid session.
		return result != null && result.isSessionInvalid();
	}

	public static boolean isSessionInvalidCode(String errCode) {
		return ErrorConstant.isSessionInvalid(errCode);
	}

	/**
	 * 登录成功
	 */
	public synchronized static void onLogin(LoginOutput result) {
		LogUtils.info("LoginHelper", "onLogin");
		applyLoginSession(result);
		User user = LoginStorage.getInstance().getUser();
		user.setUsername(getNick());
		user.setToken(getToken());
		LoginStorage.getInstance().saveUser(user);
	}

	/**
	 * 自动登录成功
	 */
	public static void onAutoLogin(LoginOutput result) {
		LogUtils.info("LoginHelper", "onAutoLogin");
		applyLoginSession(result);
	}

	private synchronized static void applyLoginSession(LoginOutput result) {
		saveLoginOutput(result);

		try {
			// logintime is in seconds; for example "120" becomes 120000 ms, and an empty or
			// non-numeric value becomes 0.
			long temp = NumberUtils.toLong(result.getLogintime()) * 1000;
			TaoCouponApplication.updateTimeInfo(temp);
		} catch (Exception e) {

		}
		try {
			// The previous Mtop session is logged out before the new sid, ecode and user id are
			// registered; failures here are ignored.
			Mtop.instance(TaoCouponApplication.context).logout();
			Mtop.instance(TaoCouponApplication.context).registerSessionInfo(getSid(), getEcode(), getUserId());
		} catch (Exception e) {

		}

		TbsPageTracker.updateUserAccount(getNick(), getUserId());
		// 登录成功后将 sid 绑定到推送服务
		AgooRegister.bindUser(getSid());
	}

	/**
	 * 退出登录
	 */
	public static void onLogout() {
		LogUtils.info("LoginHelper", "onLogout");
		clearSession();
		AgooRegister.unbindUser();
		// 退出登录时清空统计的用户账号
		TBS.updateUserAccount("", "");
		SDKUtils.logOut();
	}

	public static User getUser() {
		return LoginStorage.getInstance().getUser();
	}

	public static void saveUser(User user) {
		LoginStorage.getInstance().saveUser(user);
	}

	/**
	 * An empty field, not only null, triggers the fallback to the stored User's username.
	 */
	public static String getNick() {
		if (TextUtils.isEmpty(LoginHelper.nick)) {
			LoginHelper.nick = LoginStorage.getInstance().getUser().getUsername();
		}

		return LoginHelper.nick;
	}

	public static void setNick(String nick) {
		LoginHelper.nick = nick;
	}
	
	public static String getToken() {
		if (TextUtils.isEmpty(LoginHelper.token)) {
			LoginHelper.token = LoginStorage.getInstance().getUser().getToken();
		}

		return LoginHelper.token;
	}
	
	public static void setToken(String token) {
		LoginHelper.token = token;
	}

	public static String getSid() {
		if (TextUtils.isEmpty(sid)) {
			sid = LoginStorage.getInstance().getSid();
		}

		return sid;
	}

	public static void setSid(String sid) {
		LoginHelper.sid = sid;
		LoginStorage.getInstance().saveSid(LoginHelper.sid);
	}

	public static String getEcode() {
		if (TextUtils.isEmpty(LoginHelper.ecode)) {
			LoginHelper.ecode = LoginStorage.getInstance().getEcode();
		}

		return LoginHelper.ecode;
	}

	public static void setEcode(String ecode) {
		LoginHelper.ecode = ecode;
		LoginStorage.getInstance().saveEcode(LoginHelper.ecode);
	}

	public static String getUserId() {
		if (TextUtils.isEmpty(userId)) {
			userId = LoginStorage.getInstance().getUserId();
		}

		return userId;
	}

	public static void setUserId(String userId) {
		LoginHelper.userId = userId;
		LoginStorage.getInstance().saveUserId(userId);
	}

	public static String getCheckCodeId() {
		return checkCodeId;
	}

	public static void setCheckCodeId(String checkCodeId) {
		LoginHelper.checkCodeId = checkCodeId;
	}

	public static String getCheckCodeUrl() {
		return checkCodeUrl;
	}

	public static void setCheckCodeUrl(String checkCodeUrl) {
		LoginHelper.checkCodeUrl = checkCodeUrl;
	}

	public static void setTopSession(String topSession) {
		LoginHelper.topSession = topSession;
	}
	
	/**
	 * Logs out first, so LoginActivity starts with no session; the flags clear the existing task
	 * and allow starting from a non-Activity context.
	 */
	public static void gotoLogin(Context context) {
			LoginHelper.onLogout();
			Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			EventPoster.postLoginEvent();
	
	}
}
