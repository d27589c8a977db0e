/*
 * Wraps the Agoo push client for the app. register picks the push mode from the current
 * environment, sets debug from the global flag, registers with an app key and ttid, and logs the
 * outcome. The other methods unregister, report registration state, and bind or unbind the login
 * session so pushes can target a user. Every call goes through the shared
 * TaoCouponApplication.context, which must be set before any method here runs.
 */
package com.taobao.tongcheng.push;

import com.taobao.agoo.IBindUser;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.TaoCouponApplication;

import org.android.agoo.client.Mode;

import unnamed.LoginHelper;
import unnamed.AppKeyProvider;
import unnamed.LogUtils;
import unnamed.PushCenter;

public class AgooRegister
{
    protected static final String TAG = "AgooRegister";

    public static void register()
    {
        // DAILY maps to the TEST mode and PREVIEW to PREVIEW. Any other environment falls through
        // to TAOBAO. The mode is set first so it is already in place when register runs below.
        switch (GlobalConfig.currentEnvironment) {
            case DAILY:
                TaobaoRegister.setAgooMode(TaoCouponApplication.context, Mode.TEST);
                break;
            case PREVIEW:
                TaobaoRegister.setAgooMode(TaoCouponApplication.context, Mode.PREVIEW);
                break;
            default:
                TaobaoRegister.setAgooMode(TaoCouponApplication.context, Mode.TAOBAO);
        }

        TaobaoRegister.setDebug(TaoCouponApplication.context, GlobalConfig.debugFlag, false);
        // Uses app key index 0, and the ttid as GlobalConfig builds it with the version attached.
        TaobaoRegister.register(TaoCouponApplication.context, AppKeyProvider.getAppKey(0), GlobalConfig.getTtidWithVersion());

        LogUtils.info(TAG, "Agoo Register result:" + TaobaoRegister.isRegistered(TaoCouponApplication.context) + "; id:" + TaobaoRegister.getRegistrationId(TaoCouponApplication.context));
    }

    public static void unRegister()
    {
        TaobaoRegister.unregister(TaoCouponApplication.context);
    }

    public static boolean isRegistered()
    {
        return TaobaoRegister.isRegistered(TaoCouponApplication.context);
    }

    public static void bindUser(String loginSid)
    {
        LogUtils.info(TAG, "Agoo bindUser");

        // The callback runs later. Only on success is the push nickname refreshed from the current
        // login; a failure is logged with its code and description and is not retried.
        TaobaoRegister.bindUser(TaoCouponApplication.context, loginSid, new IBindUser()
        {
            @Override
            public void onSuccess()
            {
                LogUtils.info(TAG, "Agoo bindUser success");

                // 绑定用户昵称
                PushCenter.setPushNick(LoginHelper.getNick());
            }

            @Override
            public void onFailure(String errCode, String errDesc)
            {
                LogUtils.info(TAG, "Agoo bindUser failure:" + errCode + ";" + errDesc);
            }
        });
    }

    public static void unbindUser()
    {
        LogUtils.info(TAG, "Agoo unbindUser");

        // Unbinding leaves the push nickname untouched, and both outcomes are only logged.
        TaobaoRegister.unBindUser(TaoCouponApplication.context, new IBindUser()
        {
            @Override
            public void onSuccess()
            {
                LogUtils.info(TAG, "Agoo unbindUser success");
            }

            @Override
            public void onFailure(String errCode, String errDesc)
            {
                LogUtils.info(TAG, "Agoo unBindUser failure:" + errCode + ";" + errDesc);
            }
        });
    }
}
