/*
 * Decides where the app goes after launch: the intro screen once per version name, an update
 * prompt, the login page, the settle page or the main page. onCreate starts a timer, then either
 * checks for an update or, without network, schedules the login page. Most update outcomes end in
 * doInit, which pads the splash to at least one second before checkLogin. checkLogin runs
 * AutoLoginTask when a token and username are stored, and the task reports its outcome as a
 * message code that handleMessage turns into the next screen. mStopFlag, set in onDestroy, keeps
 * gotoLogin from opening the login page once this activity is gone.
 */
package com.taobao.tongcheng.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.UserBusiness;
import com.taobao.tongcheng.config.CommonConfig;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.datalogic.User;
import com.taobao.tongcheng.sqlite.model.UpdateDO;
import com.taobao.tongcheng.update.UpdatePackgeModel;
import com.taobao.tongcheng.update.UpdateUtil;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mtopsdk.mtop.util.Result;

import org.apache.commons.lang3.StringUtils;

import unnamed.AccountManager;
import unnamed.CommonUtils;
import unnamed.DelayedRunner;
import unnamed.LogUtils;
import unnamed.LoginHelper;
import unnamed.LoginManager;
import unnamed.NetworkChecker;
import unnamed.PrefUtil;
import unnamed.UpdateCheckResult;

/**
 * 主页面之前的初始化<br>
 * 1. 联网时检查更新<br>
 * 2. 检查 userToken是否为空，如果为空，进入登陆页面<br>
 * 3. userToken非空，走自动登陆流程。登陆失败进入登陆页面，登陆成功获取账户信息后进入首页
 */
@SuppressWarnings("nls")
public class SplashActivity extends BaseActivity implements Handler.Callback {
    /**
     * The six message codes (17, 18 and 1 to 4) share the one switch in handleMessage, so each
     * must stay distinct.
     */
    private static final int MSG_INIT = 18;

    private static final int MSG_LOGIN = 17;

    /**
     * Set once in onCreate; doInit measures elapsed splash time from it.
     */
    private long startTimestamp;

    /**
     * Minimum splash duration in milliseconds, and also the delay before the login page when there
     * is no network.
     */
    private static final int SPLASH_SECOND = 1000;

    private static final String TAG = "Splash";

    // login
    private static final int LOGIN_ERROR = 1;

    private static final int ACCOUNT_ERROR = 2;

    private static final int SETTLED_ERROR = 3;

    private static final int LOGIN_SUCCESS = 4;

    /**
     * Checked only in gotoLogin, so a delayed MSG_LOGIN or a late login failure after destruction
     * does not start LoginActivity.
     */
    private boolean mStopFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before any branching so the one-second minimum in doInit counts from activity
        // creation.
        startTimestamp = System.currentTimeMillis();
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
        setContentView(R.layout.app_activity_splash);
        // On the first launch of this version, hand over to the intro and close the splash without
        // any update or login step.
        if (!hasShowIntro()) {
            Intent intent = new Intent(this, IntroShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            if (NetworkChecker.isNetworkAvailable(this)) {
                // 联网检查更新，最多等待5秒
                DelayedRunner runner = new DelayedRunner(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Waits at most five seconds for the background check; a timeout or
                            // failure falls through to MSG_INIT, so a slow update check never
                            // holds up login.
                            final UpdateCheckResult updateDOWrapper = new CheckUpdateTask().execute().get(5,
                                    TimeUnit.SECONDS);
                            // A null result means there is nothing to offer, and it is handled
                            // like a failed check.
                            if (updateDOWrapper != null) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        updateConfirm(updateDOWrapper);
                                    }
                                });
                                // Returning skips MSG_INIT here because updateConfirm decides
                                // whether and when doInit runs.
                                return;
                            }
                        } catch (InterruptedException e) {

                        } catch (ExecutionException e) {

                        } catch (TimeoutException e) {

                        } catch (Exception e) {
                            LogUtils.error(TAG, "CheckVersionTask error:" + e.getMessage());
                        }
                        // Reached on a null result, a timeout or an exception; ordinary start-up
                        // continues through doInit.
                        mBaseHandler.sendMessage(mBaseHandler.obtainMessage(MSG_INIT));
                    }
                }, 1);
                runner.start();
            } else {
                MessageUtils.showToast(getString(R.string.network_error_check_hint));
                // Without network the auto-login attempt is skipped and the login page opens after
                // one second.
                mBaseHandler.sendMessageDelayed(mBaseHandler.obtainMessage(MSG_LOGIN), SPLASH_SECOND);
            }
        }
    }

    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStopFlag = true;
    }

    // 检查是否登录，未登录跳转登陆页面
    public void checkLogin() {
        User user = LoginHelper.getUser();
        // Both the token and the username must be non-empty; either one blank sends the user to
        // the login page.
        if (!TextUtils.isEmpty(user.getToken()) && !TextUtils.isEmpty(user.getUsername())) {
            new AutoLoginTask().execute(user);
        } else {
            gotoLogin();
        }
    }

    private void gotoLogin() {
        if (!mStopFlag) {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void updateConfirm(UpdateCheckResult updateDOWrapper) {
        // Each branch either finishes the activity or continues to doInit; only a confirmed
        // install of an already downloaded package stops start-up here.
        switch (updateDOWrapper.status) {
        case DOWNLOADED:
            // 安装确认界面
            UpdateUtil.showInstallDialog(this, updateDOWrapper.updateDO, new UpdateUtil.UpdateInstallDialogListener() {

                @Override
                public void onConfirmed(UpdateDO updateDO) {
                    // 用户同意安装
                    finish();
                }

                @Override
                public void onCancelled() {
                    // 不安装
                    doInit();
                }
            });
            break;
        case DOWNLOADING:
            // 版本已经在下载中
            doInit();
            break;
        case UNDOWNLOADING:
            // 下载确认界面
            if (UpdateUtil.isNotWifi()) {
                // On a non-Wi-Fi connection the user is asked first, and whichever way they
                // answer, start-up goes on to doInit.
                UpdateUtil.showDownloadDialog(this, updateDOWrapper.packageModel,
                        new UpdateUtil.UpdateDownloadDialogListener() {

                            @Override
                            public void onConfirmed(UpdatePackgeModel packageModel) {
                                doInit();
                            }

                            @Override
                            public void onCancelled() {
                                doInit();
                            }
                        });
                break;
            }
            // On Wi-Fi the download starts silently without asking, and start-up continues at
            // once.
            UpdateUtil.startDownloadService(updateDOWrapper.packageModel, CommonConfig.DownloadMode.SILENT);
            doInit();
            break;
        default:
            doInit();
            break;
        }
    }

    public void doInit() {
        long current = System.currentTimeMillis();
        // Time since onCreate; for example 300 ms elapsed gives a checkLogin delayed by 700 ms,
        // while 1200 ms runs it immediately.
        long time = current - startTimestamp;
        if (time >= SPLASH_SECOND){
            checkLogin();
        } else {
            mBaseHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkLogin();
                }
            }, SPLASH_SECOND - time);
        }
    }

    // 检查更新
    class CheckUpdateTask extends AsyncTask<Void, Void, UpdateCheckResult> {

        /**
         * Runs on an AsyncTask worker thread; the result is read through get() in onCreate's
         * runnable rather than in onPostExecute.
         */
        @Override
        protected UpdateCheckResult doInBackground(Void... params) {
            // 获取最新版本状态
            return UpdateUtil.checkUpdateStatus();
        }

    }

    private boolean hasShowIntro() {
        // The key includes the version name, so each new version name shows the intro again; a
        // missing key reads as false.
        return PrefUtil.getPreferences().getBoolean("SP_KEY_INTRO_HAS_SHOWN_" + GlobalConfig.getVersionName(), false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_INIT continues start-up; the other cases open the next screen or close this one.
        switch (msg.what) {
        case MSG_INIT:
            doInit();
            break;
        case MSG_LOGIN:
            gotoLogin();
            break;
        case LOGIN_ERROR:
            // msg.obj is the errInfo string from autoLogin, passed through
            // CommonUtils.defaultIfEmptyError before it is shown.
            MessageUtils.showMessage(CommonUtils.defaultIfEmptyError((String) msg.obj));
            gotoLogin();
            break;
        case ACCOUNT_ERROR:
            // Shows the error and finishes without opening the login page; autoLogin has already
            // called LoginHelper.onLogout.
            MessageUtils.showMessage(CommonUtils.defaultIfEmptyError((String) msg.obj));
            finish();
            break;
        case SETTLED_ERROR:
            // The error text sent with this code is not shown; the seller goes straight to
            // SettleActivity.
            startActivity(new Intent(this, SettleActivity.class));
            finish();
            break;
        case LOGIN_SUCCESS:
            startActivity(new Intent(this, MainActivity.class));
            finish();
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }

    class AutoLoginTask extends AsyncTask<User, Void, Void> {

        @Override
        protected void onPreExecute() {
            MessageUtils.showMessage(getString(R.string.autologining_hint));
        }

        @Override
        protected Void doInBackground(User... params) {
            return autoLogin(params);
        }

        protected Void autoLogin(User... params) {
            // Runs on the worker thread, so every outcome is reported to the UI thread as a
            // message instead of touching views directly.
            Result<LoginOutput> autoResult = LoginManager.getInstance().loginWithToken(
                    params[0].getToken(), params[0].getUsername());
            if (autoResult.isSuccess()) {
                // The token login is recorded before the account fetch, so a failed fetch below
                // calls onLogout to undo it.
                LoginHelper.onAutoLogin(autoResult.getModel());
                UserBusiness mUserBusiness = new UserBusiness();
                Result<AccountOption> accountResult = mUserBusiness.getSyncAccountInfo();
                if (accountResult.isSuccess()) {
                    AccountManager.getInstance().setAccount(accountResult.getModel());
                    mBaseHandler.sendMessage(mBaseHandler.obtainMessage(LOGIN_SUCCESS));
                } else {
                    LoginHelper.onLogout();
                    // The error code SELLER_NOT_SETTLED selects the settle page; any other account
                    // error, including a null code, becomes ACCOUNT_ERROR.
                    if (StringUtils.equals("SELLER_NOT_SETTLED", accountResult.getErrCode())) {
                        mBaseHandler.sendMessage(mBaseHandler.obtainMessage(SETTLED_ERROR, accountResult.getErrInfo()));
                    } else {
                        mBaseHandler.sendMessage(mBaseHandler.obtainMessage(ACCOUNT_ERROR, accountResult.getErrInfo()));
                    }
                }
            } else {
                // A failed token login never reached onAutoLogin, so it only reports the error and
                // leads to the login page.
                mBaseHandler.sendMessage(mBaseHandler.obtainMessage(LOGIN_ERROR, autoResult.getErrInfo()));
            }
            return null;
        }
    }

}
