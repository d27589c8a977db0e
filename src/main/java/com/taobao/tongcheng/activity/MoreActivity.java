/*
 * Builds the settings-style "more" screen, wiring its rows to other screens, the browser, the
 * dialer, logout and an update check. On creation the layout is inflated, click handlers are
 * attached and a UserBusiness request for the user's picture URL is sent, with this activity as
 * its listener. The picture reply comes back through onSuccess and is shown by setUserIconView,
 * while a default image stays in place until then. The version check runs off the UI thread in
 * UpdateCheckTask, between a progress dialog opened by checkVersion and closed when the result is
 * handled.
 */
package com.taobao.tongcheng.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.UserBusiness;
import com.taobao.tongcheng.update.UpdatePackgeModel;
import com.taobao.tongcheng.update.UpdateUtil;
import com.taobao.tongcheng.util.MessageUtils;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import unnamed.CommonUtils;
import unnamed.LoginHelper;
import unnamed.PhoneUtil;
import unnamed.PushCenter;
import unnamed.UpdateCheckResult;

public class MoreActivity extends BaseActivity implements IRemoteBusinessRequestListener {

    private static final String TAG = "More";

    private UserBusiness mUserBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener, since the listeners look up views that only exist
        // once setContentView has inflated the layout. The listener is registered before
        // getUserPicUrl so that the reply can reach onSuccess.
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        mUserBusiness = new UserBusiness();
        mUserBusiness.setRemoteBusinessRequestListener(this);
        mUserBusiness.getUserPicUrl();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the UserBusiness created in onCreate to the base class for teardown when the
        // screen closes.
        destroyBusiness(mUserBusiness);
    }

    private void initView() {
        setContentView(R.layout.app_activity_more);

        showActionBar(getString(R.string.more_title));

        setViewText(R.id.more_version, getString(R.string.version_num, GlobalConfig.getVersionName()));

        // The nick is written only when LoginHelper returns a non-empty value; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(LoginHelper.getNick())) {
            setViewText(R.id.user_nick, LoginHelper.getNick());
        }

        ImageView userIV = (ImageView) findViewById(R.id.user_image);
        // Shows the placeholder picture until the remote picture URL arrives.
        userIV.setImageResource(R.drawable.default_picture);

    }

    private void initListener() {

        TextView logoutTV = (TextView) findViewById(R.id.action_logout);
        logoutTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Resets the stored order badge count to "0" before sending the user to the login
                // screen and closing this one.
                PushCenter.savePushSetting("order_red_dot_count", String.valueOf(0));
                LoginHelper.gotoLogin(MoreActivity.this);
                finish();
            }
        });

        findViewById(R.id.more_printer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoreActivity.this, PrinterActivity.class));
            }
        });

        findViewById(R.id.more_voice).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, VoiceActivity.class));
            }
        });

        findViewById(R.id.more_no_disturb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, NoDisturbActivity.class));
            }
        });

        findViewById(R.id.more_checkversion).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                checkVersion(view);
            }
        });

        findViewById(R.id.more_feedback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoreActivity.this, FeedbackActivity.class));
            }
        });

        findViewById(R.id.more_optionhelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, BrowserActivity.class);
                intent.putExtra("Uri", getResources().getString(R.string.about_option_url));
                startActivity(intent);
            }
        });

        findViewById(R.id.about_introduce_block).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MoreActivity.this, BrowserActivity.class);
                intent.putExtra("Title", getString(R.string.aboutus_title_string));
                intent.putExtra("Uri", "http://h5.shop.example/channel/act/dd/intro.html");
                startActivity(intent);
            }
        });

        findViewById(R.id.more_phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtil.dialPhone(MoreActivity.this, "4000000000");
            }
        });

        // Tapping the version row shows a toast with the packageTime string.
        findViewById(R.id.more_version).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageUtils.showToast(getString(R.string.packageTime));
            }
        });

    }

    /**
     * 设置用户头像
     */
    public void setUserIconView(String url) {

        ImageView userIV = (ImageView) findViewById(R.id.user_image);
        userIV.setImageResource(R.drawable.default_picture);
        if (url == null || url.length() <= 7 || mBinder == null) {
            return;
        }

        // Asks CommonUtils for a size-80 form of the URL, then lets mBinder load it into the image
        // view.
        mBinder.bindImage(CommonUtils.appendImageSize(url, 80), userIV);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void checkVersion(View view) {
        // The progress dialog stays up until handleUpdateResult hides it on the UI thread.
        showProgress(getString(R.string.checking_title), getString(R.string.checking_wait));
        new UpdateCheckTask().execute();
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object requestId, int action, Object rm) {
        // Only the picture request is handled; a null reply leaves the placeholder picture in
        // place.
        switch (action) {
            case UserBusiness.s_RT_PIC:
                if (rm != null) {
                    String url = (String) rm;
                    setUserIconView(url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object requestId, int action, ApiID apiID, MtopResponse mtopResponse) {

    }

    // 检查版本更新
    class UpdateCheckTask extends AsyncTask<Void, Void, UpdateCheckResult> {

        private UpdateCheckTask() {
        }

        @Override
        protected UpdateCheckResult doInBackground(Void... params) {
            return fetchUpdate(params);
        }

        @Override
        protected void onPostExecute(UpdateCheckResult updateCheckResult) {
            handleUpdateResult(updateCheckResult);
        }

        protected UpdateCheckResult fetchUpdate(Void... params) {
            return UpdateUtil.checkUpdateStatus();
        }

        protected void handleUpdateResult(UpdateCheckResult updateCheckResult) {
            // The progress dialog is hidden first, so it closes for every status, including any
            // the switch does not list.
            hideProgress();
            switch (updateCheckResult.status) {
                case DOWNLOADED:
                    // The package is already downloaded, so the user is offered the install.
                    UpdateUtil.showInstallDialog(MoreActivity.this, updateCheckResult.updateDO, null);
                    break;
                case DOWNLOADING:
                    // A download is in progress, so a message reports the version from updateDO.
                    MessageUtils.showMessage(getString(R.string.update_downloading, updateCheckResult.updateDO.version));
                    break;
                case UNDOWNLOADING:
                    // Nothing is downloaded yet, so a download dialog is offered; confirming shows
                    // the downloading message with the package model's latest version, and
                    // cancelling does nothing.
                    UpdateUtil.showDownloadDialog(MoreActivity.this, updateCheckResult.packageModel, new UpdateUtil.UpdateDownloadDialogListener() {
                        @Override
                        public void onConfirmed(UpdatePackgeModel packageModel) {
                            MessageUtils.showMessage(getString(R.string.update_downloading, packageModel.getLastVersion()));
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
                    break;
                case NONEWVERSION:
                    // When there is no newer version, only a short toast is shown.
                    MessageUtils.showToast(getString(R.string.update_no_new_version));
                    break;
                default:
                    break;
            }

        }
    }

}
