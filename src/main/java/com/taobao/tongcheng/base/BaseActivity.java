/*
 * Base screen for the app's activities. It sets up the action bar, slides screens in and out,
 * tracks page enter and leave in onResume and onPause, and runs the image binder through the
 * lifecycle. It also gates the screen on login and access rights. Failed requests go through
 * responseErrorHandle: a session error queues the request in retryRemoteBusiness and starts
 * retryLogin, and the LoginEventListener result then either replays the queue through retryRequest
 * or opens LoginActivity for request code 160, which onActivityResult routes to onNewLoginSuccess
 * or onNewLoginFailed. The atomic requestCount, raised by addRequest and lowered by
 * requestFinished, decides when the loading overlay or progress dialog may be hidden. The loading,
 * error and mask overlays are inflated on demand into the view kept by setContentView, so a
 * content view must be set before they are shown.
 */
package com.taobao.tongcheng.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.diandian.compat.FragmentActivityCompat;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.imagebinder.ImageBinder;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.activity.LoginActivity;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.event.LoginEvent;
import com.taobao.tongcheng.event.LogoutEvent;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.MtopResponse;

import unnamed.BaseHandler;
import unnamed.LogUtils;
import unnamed.ImagePoolBinder;
import unnamed.AppConfig;
import unnamed.EventPoster;
import unnamed.LoginEventModel;
import unnamed.LogoutResultEvent;
import unnamed.AccountManager;
import unnamed.LoginHelper;
import unnamed.LoginManager;
import unnamed.ConfigSwitch;
import unnamed.CommonUtils;
import unnamed.PhoneUtil;
import unnamed.TbsPageTracker;

/**
 * Implements Handler.Callback so that mBaseHandler, built on the main looper with this activity as
 * callback, delivers its messages to handleMessage.
 */
public abstract class BaseActivity extends FragmentActivityCompat implements Handler.Callback {
    /**
     * Key of the boolean extra sent to LoginActivity and read back in onActivityResult to decide
     * whether queued requests are replayed after a manual login.
     */
    public static final String INTENT_KEY_RETRY = "retry";
    private static final String TAG = "BaseActivity";

    /**
     * Created in onCreate on the main looper and released in onDestroy.
     */
    protected BaseHandler mBaseHandler;

    /**
     * Root view recorded by every setContentView overload; the loading, error and mask pages are
     * inflated into it.
     */
    private View mPanelTopView;
    /**
     * Uptime of the last onResume; onKeyDown swallows a back key whose event time is within 400 ms
     * of it.
     */
    private long resumeUptime;
    /**
     * In-flight request counter, created in onCreate by initRequestCount(0); hideRequestLoading
     * and hideRequestProgress treat a value at or below zero as idle.
     */
    private AtomicInteger requestCount;
    private ProgressDialog mProgressDialog;
    /**
     * Requests waiting to be replayed after a re-login or a retry click; retryRequest clears it
     * after replaying and onDestroy drops it.
     */
    private List<RemoteBusiness> retryRemoteBusiness;
    private GestureDetector mGestureDetector;

    /**
     * Created in every onCreate but put on the event bus only by retryLogin; it unregisters itself
     * when a RELOGIN event arrives.
     */
    protected LoginEventListener loginEvent;
    protected LogoutEventListener logoutEvent;
    /**
     * Sent as the retry extra when the manual login screen is opened; if LoginActivity returns it,
     * true replays the queued requests and false only shows a hint.
     */
    protected boolean loginForRetry = true;
    protected ImageBinder mBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the home-as-up arrow with a transparent logo and no custom view;
        // onOptionsItemSelected turns that arrow into a back press.
        final ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(true);
            mActionBar.setLogo(R.drawable.zg_head_transparent);
            mActionBar.setDisplayShowCustomEnabled(false);
            mActionBar.show();
        }

        // The gesture listener comes from obtainGestureListener; the default null means no
        // detector is built and dispatchTouchEvent skips gesture handling.
        final GestureDetector.OnGestureListener listener = obtainGestureListener();
        if (listener != null) {
            mGestureDetector = new GestureDetector(this, listener);
        }

        mBaseHandler = new BaseHandler(getMainLooper(), this);
        // The binder is keyed by the page name; its downloads are paused and resumed with the
        // screen and it is destroyed in onDestroy.
        mBinder = new ImagePoolBinder(getPageName(), getApplication(), 1, 2);

        loginEvent = new LoginEventListener();
        // When login checks apply, the access check may finish the screen at once, and the logout
        // listener is registered so that a logout event closes this screen.
        if (needCheckLogin()) {
            checkAuth();
            logoutEvent = new LogoutEventListener();

            TaoCouponApplication.eventBus.register(logoutEvent);
        }

        // Must exist before any addRetry call, because addRetry adds to the list without a null
        // check.
        retryRemoteBusiness = new ArrayList<RemoteBusiness>();
        initRequestCount(0);
    }

    /**
     * Asks AccountManager whether this class's simple name may be opened; if not, it shows a toast
     * and finishes the screen. Subclasses may override it, and onCreate calls it only when
     * needCheckLogin is true.
     */
    protected void checkAuth() {
        if (!AccountManager.getInstance().canAccessClass(getClass().getSimpleName())) {
            MessageUtils.showToast(getString(R.string.user_no_auth));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 160 is the request code used by onAutoLoginFailed. RESULT_OK passes the returned retry
        // flag to onNewLoginSuccess; any other result, including a cancel, goes to
        // onNewLoginFailed, which finishes this screen.
        switch (requestCode) {
        case 160:
            if (resultCode == RESULT_OK) {
                onNewLoginSuccess(CommonUtils.getBooleanExtra(data, INTENT_KEY_RETRY));
            } else {
                onNewLoginFailed();
            }
            break;
        default:
            break;
        }
    }

    protected abstract String getPageName();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Defaults to true; overriding it with false skips the access check, the logout listener and
     * the session check in onResume.
     */
    protected boolean needCheckLogin() {
        return true;
    }

    public void showActionBar(String title) {
        final ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.show();
            mActionBar.setTitle(title);
        }
    }

    public void hideActionBar() {
        final ActionBar actionbar = getActionBar();
        // Hides the bar only when it is currently showing.
        if (actionbar != null && actionbar.isShowing()) {
            actionbar.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        // The up arrow is treated as a back press, so it gets the same page tracking and finish
        // animation.
        if (item.getItemId() == android.R.id.home) {
            ret = true;
            onBackPressed();
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LogUtils.log("BaseActivity", String.format("ActivitySwitch onWindowFocusChanged %s %s", System.currentTimeMillis(), this.toString()));
        }

        // 获取状态栏高度
        if (AppConfig.listPageSize == 0) {
            // Measured only while the shared AppConfig value is still zero: the top of the
            // window's visible frame is stored there, so later screens reuse it instead of
            // measuring again.
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            AppConfig.listPageSize = frame.top;
            LogUtils.log("BaseActivity", "statusBarHeight:" + AppConfig.listPageSize);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch, but its result is ignored and the event always continues
        // to normal dispatch.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The tracker is told about the back step before the framework handles it; the animation
        // is set after super so it applies to the finishing transition.
        TbsPageTracker.goBack();
        super.onBackPressed();
        setFinishAnimation();
    }

    /**
     * Static, so the double-click window is shared by every screen built on this class.
     */
    private static boolean isExit = false;

    /**
     * The first call arms the flag, shows the exit hint and schedules a Timer that clears the flag
     * after 2000 ms on the timer's thread. A second call inside that window posts a login event
     * through EventPoster and finishes this screen.
     */
    protected void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            MessageUtils.showToast(getString(R.string.action_tips_exit_hint));
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            EventPoster.postLoginEvent();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true, so while the screen is finishing every key is consumed without further
        // handling.
        boolean ret = true;
        if (!isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                long eventtime = event.getEventTime();
                // Both times use the uptime clock. Example: resume at 10000 ms and a back event at
                // 10300 ms differ by 300, which is under 400, so the key is swallowed.
                if (Math.abs(eventtime - resumeUptime) < 400) {
                    ret = true;
                    LogUtils.log(TAG, "baseactivity onKeyDown after onResume to close, do none");
                    return ret;
                }
            }
            // A held volume-down key, with the isprintlog switch on and the service not running,
            // starts MonitorService by reflection; any failure to load or start it is only
            // printed. On this path ret stays true.
            if (event.getRepeatCount() > 0 && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    && ConfigSwitch.isConfigEnabled(R.string.isprintlog)
                    && !CommonUtils.isServiceRunning("com.taobao.ecoupon.service.MonitorService")) {
                Class<Service> monitorServiceClass;
                try {
                    monitorServiceClass = (Class<Service>) Class.forName("com.taobao.ecoupon.service.MonitorService");
                    Intent tryMonitorService = new Intent();
                    tryMonitorService.setClass(this, monitorServiceClass);
                    startService(tryMonitorService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Repeated key events are swallowed. Otherwise onPanelKeyDown gets the key first;
                // its default already consumes back, so the finish branch below runs only when an
                // override returns false for back.
                if (event.getRepeatCount() > 0 || onPanelKeyDown(keyCode, event)) {
                    ret = true;
                    LogUtils.log(TAG, "baseactivity onKeyDown true");
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    ret = true;
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The settings key is consumed on key-up as well as on key-down, in onPanelKeyDown.
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    /**
     * Default panel keys: settings is consumed and back is routed through onBackPressed.
     * Subclasses override this to claim other keys before the framework sees them.
     */
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_SETTINGS:
            ret = true;
            break;
        case KeyEvent.KEYCODE_BACK:
            onBackPressed();
            ret = true;
            break;
        default:
            break;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty or null page name falls back to the class's simple name; onPause uses the same
        // rule, so the enter and leave names match.
        String pageName = getPageName();
        if (TextUtils.isEmpty(pageName)) {
            pageName = getClass().getSimpleName();
        }
        TbsPageTracker.enterPage(pageName, pageName);

        if (mBinder != null) {
            mBinder.resumeDownloads();
        }

        // Recorded after super.onResume so onKeyDown can ignore a back press that arrives right
        // after the screen comes up.
        resumeUptime = SystemClock.uptimeMillis();

        // 检测用户登录状态
        if (needCheckLogin()) {
            // When no session id is present, checkUserLogin has already opened LoginActivity; this
            // screen then finishes so it is not returned to without a login.
            if (!checkUserLogin()) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the page under the same name that onResume entered.
        TbsPageTracker.leavePage(TextUtils.isEmpty(getPageName()) ? getClass().getSimpleName() : getPageName());
        if (mBinder != null) {
            mBinder.pauseDownloads();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping also releases the binder's drawables; onResume only resumes downloads and does
        // not restore them.
        if (mBinder != null) {
            mBinder.releaseDrawables();
            mBinder.pauseDownloads();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The queue is cleared and dropped, so no request can be replayed after destruction.
        if (retryRemoteBusiness != null) {
            retryRemoteBusiness.clear();
            retryRemoteBusiness = null;
        }
        if (mBinder != null) {
            mBinder.recycleAll();
            mBinder.destroy();
            mBinder = null;
        }
        if (mBaseHandler != null) {
            mBaseHandler.release();
        }
        // Dismisses any open progress dialog before the window goes away.
        hideProgress();

        // Both listeners are unregistered whether or not they were registered, then the references
        // are cleared.
        TaoCouponApplication.eventBus.unregister(logoutEvent);
        TaoCouponApplication.eventBus.unregister(loginEvent);

        loginEvent = null;
        logoutEvent = null;
    }

    /**
     * Detaches the request listener so that a late response no longer calls back into this screen.
     */
    public void destroyBusiness(AppRemoteBusiness business) {
        if (business != null) {
            business.setRemoteBusinessRequestListener(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish plays the back slide, the reverse of setStartAnimation.
        setFinishAnimation();
    }

    /**
     * Closes the screen; with animate the back slide of finish() is played, without it the
     * screen just goes (used when it hands over to another screen). Calls the framework finish
     * directly, so subclasses may route their finish() here.
     */
    public void finish(boolean animate) {
        super.finish();
        if (animate) {
            setFinishAnimation();
        }
    }

    /**
     * Makes frame_layout visible and replaces its content with the fragment, using slide
     * animations for both push and pop. commitAllowingStateLoss lets this run after the state has
     * been saved, at the cost that the change may be lost when the screen is restored.
     */
    public void initListView(BaseFragment frag) {
        FragmentManager mFM = this.getSupportFragmentManager();
        FrameLayout mFrameLayout = (FrameLayout) this.findViewById(R.id.frame_layout);
        mFrameLayout.setVisibility(FrameLayout.VISIBLE);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.frame_layout, frag).commitAllowingStateLoss();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start from this screen slides the new one in from the right;
        // startActivityForResult does the same.
        super.startActivity(intent);
        setStartAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        setStartAnimation();
    }

    protected void showView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE removes the view from layout; hideView below uses INVISIBLE, which keeps its space. An
     * id not found in the layout is ignored.
     */
    protected void removeView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void hideView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    protected void setViewText(int id, String value) {
        // The view is cast to TextView, so the id must name a TextView; a missing id is ignored.
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            view.setText(value);
        }
    }

    /**
     * Builds yyyy-MM-dd with zero padding. Calendar.MONTH is zero-based, so a month index of 2
     * becomes 3 and is written 03, and day 7 is written 07.
     */
    protected String getToday() {
        String today = "";

        Calendar c = Calendar.getInstance();
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DATE);
        today = String.valueOf(c.get(Calendar.YEAR)) + "-" + (m < 10 ? ("0" + m) : String.valueOf(m)) + "-"
                + (d < 10 ? ("0" + d) : String.valueOf(d));

        return today;
    }

    protected String getTodayAdd3Month() {
        String today = "";

        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the year over and clamps the day when the target month is shorter, so
        // day 31 in a month whose target has 30 days becomes 30.
        c.add(Calendar.MONTH, 3);// 加3个月
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DATE);
        today = String.valueOf(c.get(Calendar.YEAR)) + "-" + (m < 10 ? ("0" + m) : String.valueOf(m)) + "-"
                + (d < 10 ? ("0" + d) : String.valueOf(d));

        return today;
    }

    public static void exit() {
        // Ends the whole process, not just this screen.
        System.exit(0);
    }

    // *************************************** 请求错误处理
    public boolean isNetworkError(MtopResponse apiResult) {
        // A null response counts as a network error; isSidError below treats null as no session
        // error, so a null response in responseErrorHandle always takes the network-error branch.
        return apiResult == null ? true : apiResult.isNetworkError();
    }

    public boolean isSidError(MtopResponse result) {
        return result == null ? false : result.isSessionInvalid();
    }

    public boolean responseErrorHandle(MtopResponse apiResult, boolean isPost) {
        return responseErrorHandle(apiResult, null, isPost);
    }

    /**
     * Lowers the request count first. A session error queues the request, starts an automatic
     * re-login and returns true, so the caller should wait. Any other error returns false: a post
     * hides the progress dialog once no request is pending and shows a message; a get hides the
     * loading overlay once idle and shows the error page with a retry click.
     */
    public boolean responseErrorHandle(MtopResponse apiResult, RemoteBusiness remoteBusiness, boolean isPost) {
        requestFinished();
        if (isSidError(apiResult)) {
            LogUtils.log(TAG, "login SidError, api=" + apiResult.getApi() + ";msg=" + apiResult.getRetMsg());
            addRetry(remoteBusiness);
            // 自动登录
            retryLogin();
            return true;
        }
        if (isPost) {
            hideRequestProgress();
            if (isNetworkError(apiResult)) {
                MessageUtils.showMessage(getString(R.string.connecterrortool_neterror));
            } else {
                // An empty server message falls back to the generic network error text.
                MessageUtils.showMessage(TextUtils.isEmpty(apiResult.getRetMsg()) ? getString(R.string.zg_net_error) : apiResult.getRetMsg());
            }
        } else {
            hideRequestLoading();
            if (isNetworkError(apiResult)) {
                showNetError(remoteBusiness);
            } else {
                // Queued here so that the retry click on the error page can replay it.
                addRetry(remoteBusiness);
                showError(TextUtils.isEmpty(apiResult.getRetMsg()) ? getString(R.string.zg_net_error) : apiResult.getRetMsg(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetryClick(v);
                    }
                });
            }
        }
        return false;
    }

    // *************************************** 自动重新登录
    protected void retryLogin() {
        // The listener is registered before the account sync so that the RELOGIN result it leads
        // to can reach this screen; the listener removes itself on that event.
        LogUtils.log(TAG, "retryLogin");

        TaoCouponApplication.eventBus.register(loginEvent);
        LoginManager.getInstance().syncAccountInfo();
    }

    public void retryRequest() {
        LogUtils.log(TAG, "retryRequest");

        // Each non-null queued request counts as in flight again before it is retried, so the
        // loading overlay stays until all of them finish. The queue is cleared only after the
        // loop.
        if (retryRemoteBusiness != null && retryRemoteBusiness.size() > 0) {
            for (RemoteBusiness remoteBusiness : retryRemoteBusiness) {
                if (remoteBusiness != null) {
                    addRequest();
                    remoteBusiness.retryRequest();
                }
            }
            retryRemoteBusiness.clear();
        }
    }

    public boolean checkUserLogin() {
        boolean ret = true;
        // An empty or null session id shows a toast and opens LoginActivity with CLEAR_TOP and
        // SINGLE_TOP, which reuses an existing login screen and removes the screens above it;
        // false tells onResume to finish.
        if (TextUtils.isEmpty(LoginHelper.getSid())) {
            MessageUtils.showToast(getString(R.string.login_timeout_error));
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
            ret = false;
        }
        return ret;
    }

    /**
     * Called by LoginEventListener after a successful automatic re-login; replays every queued
     * request.
     */
    public void onAutoLoginSuccess() {
        LogUtils.log(TAG, "onAutoLoginSuccess");
        MessageUtils.showToast(getString(R.string.zg_relogin_success));
        retryRequest();
    }

    /**
     * Automatic re-login failed, so the login screen is opened for result 160 with the retry flag
     * taken from loginForRetry.
     */
    public void onAutoLoginFailed() {
        MessageUtils.showToast(getString(R.string.zg_relogin_error));
        // 手动登录
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("f", true);
        intent.putExtra(INTENT_KEY_RETRY, loginForRetry);
        startActivityForResult(intent, 160);
    }

    /**
     * Result of the manual login: with the retry flag the queue is replayed, otherwise the user is
     * only told to retry.
     */
    public void onNewLoginSuccess(boolean isRetry) {
        LogUtils.log(TAG, "onNewLoginSuccess");
        if (isRetry) {
            retryRequest();
        } else {
            MessageUtils.showMessage(getString(R.string.zg_login_to_retry));
        }
    }

    /**
     * A failed or cancelled manual login closes this screen.
     */
    public void onNewLoginFailed() {
        LogUtils.log(TAG, "onNewLoginFailed");
        finish();
    }

    // *************************************** 页面loading
    public void showLoading() {
        // Reuses a loading page already in the hierarchy; otherwise it inflates one and attaches
        // it to the top view, so a content view must already be set.
        View loadingLayout = findViewById(R.id.zg_common_loading_page);
        if (loadingLayout == null) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            loadingLayout = mInflater.inflate(R.layout.zg_common_loading_page, (ViewGroup) getTopView());
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        View loadingLayout = findViewById(R.id.zg_common_loading_page);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The retry click hides the error page, shows the loading page and replays every queued
     * request.
     */
    public void onRetryClick(View view) {
        LogUtils.log(TAG, "onRetryClick");

        hideError();
        showLoading();

        retryRequest();
    }

    public void showNetError() {
        showError(getString(R.string.zg_net_error));
    }

    /**
     * With a request, the request is queued and the error page gets a retry click; without one,
     * the page shows no click handler and hides its retry content.
     */
    public void showNetError(RemoteBusiness remoteBusiness) {
        if (remoteBusiness == null) {
            showNetError();
        } else {
            addRetry(remoteBusiness);
            showError(getString(R.string.zg_net_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick(v);
                }
            });
        }
    }

    public void showEmptyError() {
        showError(getString(R.string.zg_no_data));
    }

    /**
     * Same as showNetError, but with the no-data text.
     */
    public void showEmptyError(RemoteBusiness remoteBusiness) {
        if (remoteBusiness == null) {
            showEmptyError();
        } else {
            addRetry(remoteBusiness);
            showError(getString(R.string.zg_no_data), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick(v);
                }
            });
        }
    }

    public void showError(String message) {
        showError(message, null);
    }

    /**
     * The listener is set on the page's root view, and the retry content is shown only when a
     * listener is given; a null listener also clears any earlier one.
     */
    public void showError(String message, View.OnClickListener l) {
        View errorLayout = findViewById(R.id.zg_common_error_page);
        if (errorLayout == null) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            errorLayout = mInflater.inflate(R.layout.zg_common_error_page, (ViewGroup) getTopView());
        }

        TextView titleTV = (TextView) errorLayout.findViewById(R.id.zg_common_error_page_title);
        titleTV.setText(message);

        errorLayout.findViewById(R.id.zg_common_error_page).setOnClickListener(l);
        errorLayout.findViewById(R.id.zg_common_error_page_content).setVisibility(l == null ? View.GONE : View.VISIBLE);

        errorLayout.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        View errorLayout = findViewById(R.id.zg_common_error_page);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    // *************************************** ProgressDialog
    public void showProgress(String title, String message) {
        // The dialog is created once and reused, so the title and message of later calls are
        // ignored until hideProgress drops it.
        if (mProgressDialog == null) {
            mProgressDialog = MessageUtils.createProgressDialog(this, title, message);
            mProgressDialog.setCancelable(true);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void showPostProgress() {
        showProgress(getString(R.string.zg_simple_confirm_title), getString(R.string.zg_data_posting));
    }

    /**
     * Dropping the dialog means the next showProgress builds a new one with fresh text.
     */
    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    // *************************************** UI
    @Override
    public Object getSystemService(String name) {
        // Window, search and layout-inflater services come from this activity, which keeps its
        // window and theme; every other service is fetched from the application context.
        if (Context.WINDOW_SERVICE.equals(name) || SEARCH_SERVICE.equals(name)) {
            return super.getSystemService(name);
        } else {
            if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
                return super.getSystemService(name);
            } else {
                return getApplicationContext().getSystemService(name);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root means the layout's own root parameters are not applied; the
        // inflated view becomes the top view for the overlays.
        mPanelTopView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResID,
                null);
        super.setContentView(mPanelTopView);
    }

    @Override
    public void setContentView(View view) {
        mPanelTopView = view;

        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mPanelTopView = view;
        super.setContentView(view, params);
    }

    public View getTopView() {
        return mPanelTopView;
    }

    public final Activity getActivity() {
        return this;
    }

    protected void setStartAnimation() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void setFinishAnimation() {
        // Back slide: the previous screen comes in from the left while this one leaves to the
        // right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onSetNetworkBtnClicked(View v) {
        // Opens the system settings screen in a new task.
        Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    protected void hideIMM() {
        // Acts only when a view has focus, and hides the keyboard from that view's window.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    protected Rect getVisibleRect() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        return r;
    }

    public void requestDial(String num) {
        PhoneUtil.dialPhone(this, num);
    }

    public String getCurrentActivity() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // Returns the class name of the top activity in the first running task reported by
        // ActivityManager.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

        return cn.getClassName();
    }

    /**
     * Shows a confirm dialog. The given listener runs first and the dialog is then dismissed; on
     * the positive button BaseActivity.super.onBackPressed performs the framework back step
     * directly, which skips this class's page tracking and finish animation.
     */
    protected void onBackPressedCheck(String title, String msg, String positiveStr, String negativeStr, final DialogInterface.OnClickListener dialogListener) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onClick(dialog, which);
                }

                dialog.dismiss();
                switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    BaseActivity.super.onBackPressed();
                    break;
                }
            }
        };

        AlertDialog mAlertDialog = MessageUtils.createAlertDialog(this, title, msg, getString(R.string.action_positive), getString(R.string.action_negative), null, onClickListener);

        mAlertDialog.show();
    }

    /**
     * Adds the view and then a full-width 1-pixel divider using the divider color; a null parent
     * or view adds nothing.
     */
    protected void addViewWithLine(ViewGroup parent, View view) {
        if (parent == null || view == null) {
            return;
        }
        parent.addView(view);

        TextView mLineTV = new TextView(this);
        mLineTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mLineTV.setBackgroundResource(R.color.divider);

        parent.addView(mLineTV);
    }

    protected void addViewWithDashLine(ViewGroup parent, View view) {
        if (parent == null || view == null)
            return;
        parent.addView(view);

        TextView mLineTV = new TextView(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // The dashed line is inset on the left and right by the mg_10 dimension, cut to whole
        // pixels by the cast.
        int padding = (int) getResources().getDimension(R.dimen.mg_10);
        param.setMargins(padding, 0, padding, 0);

        mLineTV.setLayoutParams(param);
        mLineTV.setBackgroundResource(R.drawable.dash_line);

        parent.addView(mLineTV);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void addRetry(RemoteBusiness remoteBusiness) {
        if (remoteBusiness != null) {
            // Null requests are ignored, so callers may pass a request that may be absent.
            retryRemoteBusiness.add(remoteBusiness);
        }
    }

    public void initRequestCount(int count) {
        // Replaces the counter instead of resetting it, so anything still holding the old one is
        // cut off from it.
        requestCount = new AtomicInteger(count);
    }

    public int requestFinished() {
        return requestCount.decrementAndGet();
    }

    protected int addRequest() {
        return requestCount.incrementAndGet();
    }

    public boolean hideRequestLoading() {
        boolean ret = false;
        // Example: two requests raise the count to 2; the first failure lowers it to 1 and the
        // overlay stays; the second lowers it to 0 and the overlay is hidden.
        if (requestCount.get() <= 0) {
            ret = true;
            hideLoading();
        }
        return ret;
    }

    protected boolean hideRequestProgress() {
        boolean ret = false;
        if (requestCount.get() <= 0) {
            ret = true;
            hideProgress();
        }
        return ret;
    }

    protected void initMaskLayout() {
        View maskLayout = findViewById(R.id.zg_common_mask_page);
        if (maskLayout == null) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            mInflater.inflate(R.layout.zg_common_mask_page, (ViewGroup) getTopView());
        }
    }

    /**
     * Returning null, the default, leaves the screen without a gesture detector.
     */
    protected GestureDetector.OnGestureListener obtainGestureListener() {
        return null;
    }

    /**
     * Receives login events on the event bus while retryLogin has it registered.
     */
    public class LoginEventListener implements LoginEvent {
        @Override
        public void onEvent(LoginEventModel event) {
            LogUtils.log(TAG, "Login Event received; result=" + event.result);
            switch (event.type) {
                case RELOGIN:
                    // Unregisters on a RELOGIN event before acting on it, so one re-login is
                    // handled once; other event types are ignored and the listener stays
                    // registered.
                    TaoCouponApplication.eventBus.unregister(loginEvent);
                    if (event.result) {// 认证成功
                        onAutoLoginSuccess();
                    } else {
                        onAutoLoginFailed();
                    }
                    break;
            default:
                break;
            }
        }
    }

    public class LogoutEventListener implements LogoutEvent {
        @Override
        public void onEvent(LogoutResultEvent event) {
            LogUtils.log(TAG, "Logout Event Received");
            // Checks needCheckLogin again, so only screens that require login close on logout.
            if (needCheckLogin()) {
                finish();
            }
        }
    }
}
