/*
 * Starts remote API calls, either asynchronously with results sent to mRequestListener or
 * synchronously with a Result returned. Async POST requests build a RemoteBusiness from a connect
 * helper's input. They register a listener that runs the helper's syncPaser on success and routes
 * rejected responses, API errors and system errors to the listener's onError. Sync requests either
 * parse the data into a given class or leave parsing to a helper. The remaining methods pick a
 * list, key-list or key-map helper and pass it to the inherited startRequest or to
 * startPostRequest.
 */
package com.taobao.tongcheng.connect;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.taobao.ecoupon.business.adapter.DianRemoteBusinessExt;
import com.taobao.ecoupon.business.adapter.IRemoteListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.connect.TcApiInData;
import com.taobao.tongcheng.GlobalConfig;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import unnamed.BaseConnectHelper;

public class AppRemoteBusiness extends DianRemoteBusinessExt {
    private static final String TAG = "AppRemoteBusiness";

    /**
     * Construction method.
     */
    public AppRemoteBusiness(Application application) {
        super(application);
    }

    /**
     * Delegates to the inherited startRequest with POST, a null second argument and PARALLEL
     * request mode.
     */
    protected RemoteBusiness startPostRequest(TcApiInData requestDo, Class<?> responseClass, int requestType) {
        return this.startRequest(MethodEnum.POST, null, requestType, requestDo, responseClass, RequestMode.PARALLEL);
    }

    protected RemoteBusiness startPostRequest(final BaseConnectHelper ch, int request_type) {
        // The built business is stored in mRemoteBusiness, so each call replaces the reference
        // this object keeps.
        mRemoteBusiness =
                (RemoteBusiness) RemoteBusiness.build(mApplication, ch.getInputObj(), GlobalConfig.getTtidWithVersion())
                        .reqContext(null).reqMethod(MethodEnum.POST);

        final IRemoteListener mListener = new IRemoteListener() {
            @Override
            public void onSuccess(RemoteBusiness business, int requestType, MtopResponse response, Object bean,
                    Object dataContext) {
                TBSdkLog.i(TAG, "DianRemoteBusiness List onSuccess" + response);
                // With no request listener set, the response is dropped after logging.
                if (mRequestListener != null) {

                    // Parsing runs inside the callback, so a response the helper rejects goes to
                    // onError with the raw response even though the transport reported success.
                    Result<Object> apiResult = ch.syncPaser(response);

                    if (apiResult.isSuccess()) {
                        mRequestListener.onSuccess(business, dataContext, requestType, apiResult.getModel());
                    } else {
                        mRequestListener.onError(business, dataContext, requestType, null, response);
                    }
                }
            }

            @Override
            public void onError(RemoteBusiness business, int requestType, MtopResponse response, Object dataContext) {
                TBSdkLog.i(TAG, "DianRemoteBusiness List onError" + response);
                if (mRequestListener != null) {
                    // An expired session changes the message to a login-invalid text before the
                    // error is reported.
                    if (response != null && response.isSessionInvalid()) {
                        response.setRetMsg("登录失效");
                    }
                    mRequestListener.onError(business, dataContext, requestType, null, response);
                }
            }

            @Override
            public void onSystemError(RemoteBusiness business, int requestType, MtopResponse response,
                    Object requestContext) {
                if (mRequestListener != null) {
                    // System errors get no logging or message rewrite and are passed straight to
                    // onError.
                    mRequestListener.onError(business, requestContext, requestType, null, response);
                }
            }

        };

        mRemoteBusiness.registeListener(mListener).startRequest(request_type, null);

        return mRemoteBusiness;
    }

    /**
     * Blocks on the inherited startSyncRequest and maps the data JSON to outDoClass. A null
     * response is reported as a network error and a parse failure as a system error.
     */
    protected <T> Result<T> startSyncRequest(TcApiInData requestDo, Class<T> outDoClass) {

        MtopResponse response = startSyncRequest(requestDo);

        Result<T> result = new Result<T>();
        result.setSuccess(false);
        if (response == null) {
            result.setErrCode("ERR_SERVER_EXCEPTION");
            result.setErrInfo("网络连接失败，请稍候再试");
        } else {

            result.setErrCode(response.getRetCode());
            result.setErrInfo(response.getRetMsg());
            if (response.isApiSuccess()) {
                result.setSuccess(true);
                try {

                    String dataJson = "";
                    if (response.getDataJsonObject() != null) {
                        dataJson = response.getDataJsonObject().toString();
                    }

                    result.setModel(JSON.parseObject(dataJson, outDoClass));

                } catch (Exception e) {
                    // A parse failure overrides the success flag and the server's return code.
                    result.setSuccess(false);
                    result.setErrCode("ERR_SERVER_EXCEPTION");
                    result.setErrInfo("系统错误，请稍候再试。");
                }

            }

        }
        return result;

    }

    /**
     * Unlike startPostRequest, no request method is set here, and parsing and error mapping are
     * left wholly to the helper.
     */
    protected Result<Object> startSyncRequest(final BaseConnectHelper ch) {
        mRemoteBusiness =
                (RemoteBusiness) RemoteBusiness.build(mApplication, ch.getInputObj(), GlobalConfig.getTtidWithVersion())
                        .reqContext(null);

        return ch.syncPaser(mRemoteBusiness.startSyncRequest());
    }

    protected RemoteBusiness startListRequest(AppApiData inData, Class<?> out, int requestType) {

        return this.startRequest(new AppListConnectHelper(inData, out), requestType);
    }

    /**
     * listKey names the array to parse and totalKey the field holding the total count, which is
     * then bounded by the row count.
     */
    protected RemoteBusiness startKeyListRequest(AppApiData inData, Class<?> out, int requestType, String listKey,
            String totalKey) {

        AppListConnectHelper appListConnectHelper = new AppListConnectHelper(inData, out);
        appListConnectHelper.setDataListKey(listKey);
        appListConnectHelper.setTotalNumKey(totalKey);
        return this.startRequest(appListConnectHelper, requestType);
    }

    /**
     * Array keys produce a map holding only those listed keys that are found in the response.
     */
    protected RemoteBusiness startKeyMapRequest(AppApiData inData, Class<?> out, int requestType, String[] resultKey) {
        return this.startRequest(new AppKeyMapConnectHelper(inData, out, resultKey), requestType);
    }

    /**
     * A single key makes the model that one converted field, or an empty string when the field is
     * absent.
     */
    protected RemoteBusiness startKeyMapRequest(AppApiData inData, Class<?> out, int requestType, String resultKey) {
        return this.startRequest(new AppKeyMapConnectHelper(inData, out, resultKey), requestType);
    }

    /**
     * Uses the same single-key parsing as startKeyMapRequest, but sends the request as POST
     * through this class's own listener.
     */
    protected RemoteBusiness startPostKeyMapRequest(AppApiData inData, Class<?> out, int requestType, String resultKey) {
        return this.startPostRequest(new AppKeyMapConnectHelper(inData, out, resultKey), requestType);
    }
}
