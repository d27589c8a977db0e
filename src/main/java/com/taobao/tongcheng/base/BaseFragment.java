/*
 * Base class for fragments that shows loading, error and progress overlays, and recovers from
 * failed remote requests. responseErrorHandle is the entry point for a failed response. It counts
 * the request as finished, then does one of three things: for an invalid session it queues the
 * RemoteBusiness and starts a silent re-login; for a post it shows a toast; otherwise it shows an
 * error page whose click resends the queue. The re-login result arrives through LoginEventHandler.
 * On success retryRequest replays every queued RemoteBusiness; on failure the login screen is
 * started and its result returns through onActivityResult. onCreate must run before any of this,
 * since it creates the queue, the counter and the event handler.
 */
package com.taobao.tongcheng.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.activity.LoginActivity;
import com.taobao.tongcheng.event.LoginEvent;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.MtopResponse;

import unnamed.CommonUtils;
import unnamed.LogUtils;
import unnamed.LoginEventModel;
import unnamed.LoginManager;
import unnamed.TbsPageTracker;

/**
 * 功能：Fragment基类
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Built lazily by showProgress and kept until hideProgress sets it back to null; while it
	 * exists, later showProgress calls reuse it and their title and message are not applied.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Requests waiting to be sent again after a re-login or a retry click; null after onDestroy,
	 * which is why addRetry and retryRequest check for null.
	 */
	private List<RemoteBusiness> retryRemoteBusiness;
	/**
	 * Requests in flight: addRequest raises it for each replayed request and requestFinished
	 * lowers it at the start of every responseErrorHandle. Example: initRequestCount(2), the first
	 * failure leaves 1 so the loading page stays, and the second leaves 0 so hideRequestLoading
	 * removes it.
	 */
	private AtomicInteger requestCount;
	/**
	 * Registered on the application event bus only from retryLogin until the RELOGIN event arrives
	 * or onDestroy runs.
	 */
	private LoginEventHandler loginEvent;
	private static final String TAG="BaseFragment";

	/**
	 * Sent to the login screen as the retry extra; onNewLoginSuccess reads the retry extra of the
	 * result to choose between replaying the queue and only showing a tip.
	 */
	protected boolean loginForRetry = true;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		retryRemoteBusiness = new ArrayList<RemoteBusiness>();
		// Starting at zero means a failure with no matching addRequest takes the count to -1,
		// which the <= 0 checks still treat as idle.
		initRequestCount(0);
		loginEvent = new LoginEventHandler();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// request code of the login screen started by onAutoLoginFailed
		case 160:
			// Any result other than RESULT_OK, a cancelled login included, goes to
			// onNewLoginFailed, which finishes the hosting activity.
			if (resultCode == Activity.RESULT_OK) {
				onNewLoginSuccess(CommonUtils.getBooleanExtra(data,
						"retry"));
			} else {
				onNewLoginFailed();
			}
			break;
		}
	}

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

    @Override
	public void onResume() {
		super.onResume();
        // The same getPageName value is used to enter and to leave, so a subclass must return a
        // stable name.
        TbsPageTracker.enterPage(this.getPageName(), this.getPageName());
	}

    @Override
	public void onPause() {
		super.onPause();
        TbsPageTracker.leavePage(this.getPageName());
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
        // The handler is unregistered even if no re-login is pending, so a late RELOGIN event is
        // not delivered to a destroyed fragment.
        TaoCouponApplication.eventBus.unregister(loginEvent);
        loginEvent = null;
        hideProgress();
		if (retryRemoteBusiness != null) {
			retryRemoteBusiness.clear();
			retryRemoteBusiness = null;
		}
	}

	public ActionBar getActionBar() {
		// The cast requires the host to be a BaseActivity; getActivity is null while detached, and
		// then null is returned.
		final BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			return activity.getActionBar();
		} else {
			return null;
		}
	}

	public void showActionBar(String title) {
		final BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null && activity.getActionBar() != null) {
			activity.getActionBar().show();
			activity.getActionBar().setTitle(title);
		}
	}

	public void hideActionBar() {
		final BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null && activity.getActionBar() != null) {
			activity.getActionBar().hide();
		}
	}

	/**
	 * Searches only inside the fragment's root view; before onCreateView or after the view is
	 * destroyed it returns null instead of throwing.
	 */
	public View findViewById(int id) {
		View content = getView();
		View result = null;
		if (content != null) {
			result = content.findViewById(id);
		}
		return result;
	}

	public void showView(int id) {
		View content = getView();
		if (content != null) {
			View view = content.findViewById(id);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * INVISIBLE keeps the view's layout space, whereas removeView uses GONE and frees it.
	 */
	protected void hideView(int id) {
		View content = getView();
		if (content != null) {
			View view = content.findViewById(id);
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void removeView(int id) {
		View content = getView();
		if (content != null) {
			View view = content.findViewById(id);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	protected void setViewText(int id, String text) {
		View content = getView();
		if (content != null) {
			TextView v = (TextView) content.findViewById(id);
			if (v != null) {
				v.setText(text);
			}
		}
	}

	protected void setViewText(View content, int id, CharSequence text) {
		if (content != null) {
			TextView v = (TextView) content.findViewById(id);
			if (v != null) {
				v.setText(text);
			}
		}
	}

	public void startActivityForResult(Intent intent, int requestCode,
			boolean useAnimation) {
		super.startActivityForResult(intent, requestCode);
		setStartAnimation();
	}

	/**
	 * A null response counts as a network error, so callers handle a missing result as a
	 * connection failure.
	 */
	public boolean isNetworkError(MtopResponse apiResult) {
		return apiResult == null || apiResult.isNetworkError();
	}

	public boolean isSidError(MtopResponse result) {
		if (result != null && result.isSessionInvalid()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Passes no RemoteBusiness, so an error here queues nothing for retry.
	 */
	public boolean responseErrorHandle(MtopResponse apiResult, boolean isPost) {
		return responseErrorHandle(apiResult, null, isPost);
	}

	/**
	 * Returns true only for an invalid session, where recovery is left to the re-login flow; every
	 * other failure is shown to the user and returns false. isPost picks a toast plus the progress
	 * dialog for submissions, or the in-page error overlay for loads.
	 */
	public boolean responseErrorHandle(
			final MtopResponse apiResult,
			final RemoteBusiness remoteBusiness,
				boolean isPost) {
		// Counted first so that hideRequestProgress and hideRequestLoading below see the updated
		// number.
		requestFinished();
		boolean result = false;
		if (isSidError(apiResult)) {
			// apiResult is non-null here, because isSidError is false for null.
			LogUtils.log(TAG,"login SidError, api="
					+ apiResult.getApi() + ";msg="
					+ apiResult.getRetMsg());
			// Queued before retryLogin so the request is replayed once the RELOGIN event reports
			// success.
			addRetry(remoteBusiness);
			retryLogin();
			result = true;
		} else {
			if (isPost) {
				hideRequestProgress();
				if (isNetworkError(apiResult)) {
					MessageUtils.showToast(getString(R.string.connecterrortool_neterror));
				} else {
					// apiResult is non-null on this branch because a null response was taken as a
					// network error; an empty server message falls back to the generic error text.
					MessageUtils.showToast(TextUtils.isEmpty(apiResult.getRetMsg()) ? getString(R.string.zg_net_error)
								: apiResult.getRetMsg());
				}
			} else {
				hideRequestLoading();
				if (isNetworkError(apiResult)) {
					// showNetError queues remoteBusiness itself, so it is not added here as well.
					showNetError(remoteBusiness);
				} else {
					// With a null remoteBusiness nothing is queued, and the retry click only
					// resends what is already in the queue.
					addRetry(remoteBusiness);
					showError(TextUtils.isEmpty(apiResult.getRetMsg()) ? getString(R.string.zg_net_error)
								: apiResult.getRetMsg(),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										onRetryClick(v);
									}
								});
				}
			}

		}
		return result;
	}

	/**
	 * The handler is registered before the account sync starts, so it is listening when the sync
	 * reports its result.
	 */
	protected void retryLogin() {
        LogUtils.log(TAG,"retryLogin");
		TaoCouponApplication.eventBus.register(loginEvent);
		LoginManager.getInstance().syncAccountInfo();
	}

	public void retryRequest() {
		LogUtils.log(TAG,"retryRequest");
		// Each resent request raises requestCount, which its later responseErrorHandle lowers
		// again. The queue is then cleared, so a request is sent once per call and is only queued
		// again if it fails again.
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

	public void onAutoLoginSuccess() {
        LogUtils.log(TAG, "onAutoLoginSuccess");
		MessageUtils.showTip(getString(R.string.zg_relogin_success));
		retryRequest();
	}

	/**
	 * The flags bring back an existing login screen at the top of the task instead of stacking a
	 * second one, and loginForRetry travels as the retry extra.
	 */
	public void onAutoLoginFailed() {
        LogUtils.log(TAG,"onAutoLoginFailed");
		MessageUtils.showTip(getString(R.string.zg_relogin_error));
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("f", true);
		intent.putExtra("retry", loginForRetry);
		// The result returns through onActivityResult under the same request code; a tab asks
		// through its parent fragment, which support-v4 can find again and which hands it on.
		(getParentFragment() != null ? getParentFragment() : this).startActivityForResult(intent, 160);
	}

	public void onNewLoginSuccess(boolean retry) {
        LogUtils.log(TAG,"onNewLoginSuccess");
		// When retry is false the queue is left untouched, and the user is only told to try again.
		if (retry) {
			retryRequest();
		} else {
			MessageUtils.showToast(getString(R.string.zg_login_to_retry));
		}
	}

	public void onNewLoginFailed() {
        LogUtils.log(TAG,"onNewLoginFailed");
		// Ends the whole hosting activity, not just this fragment.
		getActivity().finish();
	}

	/**
	 * The shared loading layout is inflated into contentView only when no view with id
	 * zg_common_loading_page exists yet, so repeated calls reuse it; contentView must be a
	 * ViewGroup.
	 */
	public void showLoading(View contentView) {
		if (contentView != null) {
			View maskLayout = contentView.findViewById(R.id.zg_common_loading_page);
			if (maskLayout == null) {
				maskLayout = LayoutInflater.from(getActivity()).inflate(
                        R.layout.zg_common_loading_page, (ViewGroup) contentView);
			}
			maskLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showLoading() {
		showLoading(getView());
	}

	public void hideLoading() {
		View contentView = getView();
		if (contentView != null) {
			View maskLayout = contentView.findViewById(R.id.zg_common_loading_page);
			if (maskLayout != null) {
				maskLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The error page is hidden and the loading page shown before the queue is resent, so the
	 * content stays covered until the responses arrive.
	 */
	public void onRetryClick(View view) {
        LogUtils.log(TAG,"onRetryClick");
		hideError();
		showLoading();
		retryRequest();
	}

	public void showNetError() {
		showError(getString(R.string.zg_net_error));
	}

	/**
	 * With a request, it is queued and the error page becomes clickable to resend it; with null,
	 * the page has no listener and its clickable part stays hidden.
	 */
	public void showNetError(RemoteBusiness b) {
		if (b == null) {
			showNetError();
		} else {
            addRetry(b);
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

	public void showEmptyError(RemoteBusiness b) {
        if (b == null) {
            showEmptyError();
        } else {
            addRetry(b);
            showError(getString(R.string.zg_no_data), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRetryClick(v);
                }
            });
        }
	}

	public void showError(String msg) {
		showError(msg, null);
	}

	/**
	 * Reuses the error page or inflates it into the root view. A null listener both clears any
	 * earlier click handler and hides the zg_common_error_page_content part.
	 */
	public void showError(String msg, View.OnClickListener listener) {
		View contentView = getView();
		if (contentView != null) {
			View errorLayout = contentView.findViewById(R.id.zg_common_error_page);
			if (errorLayout == null) {
				errorLayout = LayoutInflater.from(getActivity()).inflate(
                        R.layout.zg_common_error_page,
						(ViewGroup) contentView);
			}
			TextView titleView = (TextView) errorLayout
					.findViewById(R.id.zg_common_error_page_title);
			titleView.setText(msg);
            errorLayout.findViewById(R.id.zg_common_error_page).setOnClickListener(
                    listener);
            errorLayout.findViewById(R.id.zg_common_error_page_content)
                    .setVisibility(listener == null ? View.GONE : View.VISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideError() {
		View contentView = getView();
		if (contentView != null) {
			View errorLayout = contentView.findViewById(R.id.zg_common_error_page);
			if (errorLayout != null) {
				errorLayout.setVisibility(View.GONE);
			}
		}
	}

	public void showProgress(String title, String msg) {
		if (mProgressDialog == null) {
			// On first use the dialog is built from getActivity, so the fragment must be attached.
			mProgressDialog = MessageUtils.createProgressDialog(getActivity(), title, msg);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void showPostProgress() {
		showProgress(getString(R.string.zg_simple_confirm_title),
				getString(R.string.zg_data_posting));
	}

	public void hideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
            mProgressDialog = null;
		}
	}

	protected void setStartAnimation() {
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	protected void setFinishAnimation() {
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * Null requests are ignored, and so is any add after onDestroy has nulled the queue. The same
	 * request added twice is resent twice.
	 */
	protected void addRetry(RemoteBusiness remoteBusiness) {
		if (remoteBusiness != null && retryRemoteBusiness != null) {
			retryRemoteBusiness.add(remoteBusiness);
		}
	}

	/**
	 * Replaces the counter object; a subclass can start it at the number of requests it is about
	 * to send.
	 */
	public void initRequestCount(int count) {
		requestCount = new AtomicInteger(count);
	}

	protected int requestFinished() {
		return requestCount.decrementAndGet();
	}

	protected int addRequest() {
		return requestCount.incrementAndGet();
	}

	protected boolean hideRequestLoading() {
		boolean result = false;
		// The test is <= 0 rather than == 0 because unmatched failures can push the count below
		// zero.
		if (requestCount.get() <= 0) {
			hideLoading();
			result = true;
		}
		return result;
	}

	protected boolean hideRequestProgress() {
		boolean result = false;
		if (requestCount.get() <= 0) {
			hideProgress();
			result = true;
		}
		return result;
	}

	/**
	 * Inflates the mask layout into contentView at most once, keyed on the id zg_common_mask_page;
	 * contentView must be a ViewGroup.
	 */
	protected void initMaskLayout(View contentView) {
		if (contentView.findViewById(R.id.zg_common_mask_page) == null) {
			LayoutInflater.from(getActivity()).inflate(R.layout.zg_common_mask_page,
					(ViewGroup) contentView);
		}
	}

	/**
	 * Name reported to the page tracker in onResume and onPause.
	 */
	protected abstract String getPageName();

    /**
     * Reacts only to RELOGIN events and unregisters itself before acting, so each retryLogin leads
     * to a single success or failure callback.
     */
    public class LoginEventHandler implements LoginEvent {

        @Override
        public void onEvent(LoginEventModel model) {
            LogUtils.log(TAG, "Login Event received; result=" + model.result);
            switch (model.type) {
                case RELOGIN:
                    TaoCouponApplication.eventBus.unregister(loginEvent);
                    if (model.result) {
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
}
