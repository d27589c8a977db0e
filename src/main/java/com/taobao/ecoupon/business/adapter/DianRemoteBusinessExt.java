/*
 * Wraps RemoteBusiness so callers can start requests and get results through one
 * IRemoteBusinessRequestListener. Each start method builds a new RemoteBusiness from a TcApiInData
 * (or a BaseConnectHelper's input object) with the ttid from GlobalConfig, stores it in
 * mRemoteBusiness, registers a listener and starts it. Results pass through
 * ForwardingRemoteListener, or through an inline listener that lets the helper parse the response.
 * Both reorder the arguments for mRequestListener, and system errors and business errors both
 * arrive there as onError. mRemoteBusiness only ever refers to the most recently started request.
 * destroy releases that request and clears the listener so later callbacks are dropped.
 */
package com.taobao.ecoupon.business.adapter;

import android.app.Application;

import com.taobao.ecoupon.connect.TcApiInData;
import com.taobao.tongcheng.GlobalConfig;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import unnamed.BaseConnectHelper;

public class DianRemoteBusinessExt {

    private static final String TAG = DianRemoteBusinessExt.class.getSimpleName();
    public static final String BASE_URL = "";
    public static final int REQ_TYPE_INVALID = -1;

    public static final int MSG_RQS_ARRIVED = 0;

    /**
     * The latest request built by any start method; each call overwrites it, so destroy reaches
     * only the last request started.
     */
    protected RemoteBusiness mRemoteBusiness;
    /**
     * Caller's result sink; every callback checks it for null, so results that arrive after
     * destroy or before a listener is set are silently dropped.
     */
    protected IRemoteBusinessRequestListener mRequestListener;
    /**
     * Created once in the constructor and shared by every TcApiInData-based request, so all of
     * them report to whatever mRequestListener holds when the result arrives.
     */
    protected ForwardingRemoteListener mIRemoteListener;
    protected Application mApplication;

    public static enum RequestMode {
        SERIAL, PARALLEL
    };

    public DianRemoteBusinessExt(Application application) {
        this.mApplication = application;
        mIRemoteListener = new ForwardingRemoteListener();
    }

    /**
     * Adapts IRemoteListener callbacks, which pass (reqType, response, reqContext), to
     * IRemoteBusinessRequestListener, which takes (reqContext, reqType, ...); outData is passed
     * through unchanged.
     */
    class ForwardingRemoteListener implements IRemoteListener {

        @Override
        public void onError(RemoteBusiness mtopRequestBusiness, int reqType,
                            MtopResponse remoteResponse, Object reqContext) {
            if (mRequestListener != null) {
                // A session-invalid response has its return message replaced by a fixed
                // login-expired text before forwarding, so the caller can show it as-is.
                if (remoteResponse != null && remoteResponse.isSessionInvalid()) {
                    remoteResponse.setRetMsg("登录失效");
                }
                mRequestListener.onError(mtopRequestBusiness, reqContext, reqType, null,
                        remoteResponse);
            }
        }

        @Override
        public void onSuccess(RemoteBusiness mtopRequestBusiness, int reqType,
                              MtopResponse remoteResponse, Object outData, Object reqContext) {
            if (mRequestListener != null) {
                mRequestListener.onSuccess(mtopRequestBusiness, reqContext, reqType, outData);
            }
        }

        @Override
        public void onSystemError(RemoteBusiness mtopRequestBusiness, int reqType,
                                  MtopResponse remoteResponse, Object reqContext) {
            // System-type failures (see RemoteBusiness.doFinish) reach the caller through the same
            // onError as business errors, but without the login-expired message rewrite.
            if (mRequestListener != null) {
                mRequestListener.onError(mtopRequestBusiness, reqContext, reqType, null,
                        remoteResponse);
            }
        }

    }

    public void setRemoteBusinessRequestListener(IRemoteBusinessRequestListener listener) {
        mRequestListener = listener;
    }

    /**
     * Releasing the request cancels its task and drops its listener; clearing mRequestListener
     * here also stops any in-flight callback from reaching the caller.
     */
    public void destroy() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.destroy();
            mRemoteBusiness = null;
        }
        mRequestListener = null;
        mApplication = null;
    }

    /**
     * Runs the request on the calling thread and returns the raw response; no listener is
     * registered and mRequestListener is never notified.
     */
    protected MtopResponse startSyncRequest(TcApiInData requestDo) {
        mRemoteBusiness = (RemoteBusiness) RemoteBusiness.build(mApplication, requestDo,
                GlobalConfig.getTtidWithVersion()).reqContext(null);
        return mRemoteBusiness.startSyncRequest();
    }

    /**
     * Shorthand for a GET with no request context in PARALLEL mode.
     */
    protected RemoteBusiness startRequest(TcApiInData requestDo, Class<?> outDoClass, int reqType) {
        return startRequest(MethodEnum.GET, null, reqType, requestDo, outDoClass,
                RequestMode.PARALLEL);
    }

    protected RemoteBusiness startRequest(TcApiInData requestDo, Class<?> outDoClass, int reqType,
                                          Object context) {
        return startRequest(MethodEnum.GET, context, reqType, requestDo, outDoClass,
                RequestMode.PARALLEL);
    }

    /**
     * 由调用对象自行解析响应结果
     *
     */
    protected RemoteBusiness startRequest(final BaseConnectHelper calldo, int reqType) {
        // Response parsing is left to calldo: the request is started with a null output class, and
        // the listener ignores outData and hands the raw response to calldo.syncPaser instead.
        mRemoteBusiness = (RemoteBusiness) RemoteBusiness.build(mApplication, calldo.getInputObj(),
                GlobalConfig.getTtidWithVersion()).reqContext(null);
        IRemoteListener mListener = new IRemoteListener() {
            @Override
            public void onSuccess(RemoteBusiness mtopRequestBusiness, int reqType,
                                  MtopResponse remoteResponse, Object outData, Object reqContext) {

                TBSdkLog.i(TAG, "DianRemoteBusiness List onSuccess" + remoteResponse);

                if (mRequestListener != null) {
                    // A parse that reports failure turns an API-level success into onError
                    // carrying the original response, so the caller never sees a half-parsed
                    // model.
                    Result<Object> result = calldo.syncPaser(remoteResponse);
                    if (result.isSuccess()) {
                        mRequestListener.onSuccess(mtopRequestBusiness, reqContext, reqType,
                                result.getModel());
                    } else {
                        mRequestListener.onError(mtopRequestBusiness, reqContext, reqType, null,
                                remoteResponse);
                    }
                }
            }

            @Override
            public void onError(RemoteBusiness mtopRequestBusiness, int reqType,
                                MtopResponse remoteResponse, Object reqContext) {

                TBSdkLog.i(TAG, "DianRemoteBusiness List onError" + remoteResponse);
                if (mRequestListener != null) {
                    if (remoteResponse != null && remoteResponse.isSessionInvalid()) {
                        remoteResponse.setRetMsg("登录失效");
                    }
                    mRequestListener.onError(mtopRequestBusiness, reqContext, reqType, null,
                            remoteResponse);
                }
            }

            @Override
            public void onSystemError(RemoteBusiness mtopRequestBusiness, int reqType,
                                      MtopResponse remoteResponse, Object reqContext) {
                if (mRequestListener != null) {
                    mRequestListener.onError(mtopRequestBusiness, reqContext, reqType, null,
                            remoteResponse);
                }
            }
        };
        // A null output class means RemoteBusiness skips its own JSON-to-object conversion.
        mRemoteBusiness.registeListener(mListener).startRequest(reqType, null);
        return mRemoteBusiness;
    }

    protected RemoteBusiness startRequestWithMachineCheck(TcApiInData requestDo,
                                                          Class<?> outDoClass, int reqType, Object context) {
        // Same as the full startRequest except that useWua() is added to the builder and no
        // request method is set.
        mRemoteBusiness = (RemoteBusiness) RemoteBusiness.build(mApplication, requestDo,
                GlobalConfig.getTtidWithVersion()).useWua().reqContext(context);
        mRemoteBusiness.registeListener(mIRemoteListener).startRequest(reqType, outDoClass);
        return mRemoteBusiness;
    }

    protected RemoteBusiness startRequest(MethodEnum method, Object context, int reqType,
                                          TcApiInData requestDo, Class<?> outDoClass, RequestMode mode) {
        // The builder carries the caller's context, which comes back as reqContext in every
        // callback.
        mRemoteBusiness = (RemoteBusiness) RemoteBusiness.build(mApplication, requestDo,
                GlobalConfig.getTtidWithVersion()).reqContext(context).reqMethod(method);
        mRemoteBusiness.registeListener(mIRemoteListener).startRequest(reqType, outDoClass);
        return mRemoteBusiness;
    }

}
