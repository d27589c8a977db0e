/*
 * Runs one MtopRequest asynchronously on an AsyncTask and reports the outcome to an
 * IRemoteListener. build turns a TcApiInData into an MtopRequest: the API name, version and flags
 * come from the input object, and the data parameters come from reflection merged with the
 * object's own map. startRequest cancels any earlier task, resets the flags and records
 * requestType and clazz. It then runs a background task that checks login, syncs the Mtop session
 * and calls syncRequest. Back on the main thread, doFinish sorts the response into onSuccess,
 * onSystemError or onError. A listener must be registered before the result arrives, and
 * isCanceled suppresses every callback.
 */
package com.taobao.ecoupon.business.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.ecoupon.connect.TcApiInData;
import com.taobao.tongcheng.TaoCouponApplication;

import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

import unnamed.LoginHelper;
import unnamed.MtopSessionHelper;

public class RemoteBusiness extends MtopBuilder {

    private static final String TAG = "Mtop-RemoteBusiness";

    /**
     * 请求取消标识
     */
    private boolean isCanceled = false;

    /**
     * 请求类型
     */
    private int requestType = 0;

    /**
     * 请求返回的DO类型
     */
    public Class<?> clazz;

    /**
     * 请求结束回调的Listener
     */
    public MtopListener listener;

    /**
     * 异步请求任务
     */
    private AsyncTask task;

    /**
     * When true, a failed response produces no callback at all; both start methods reset it to
     * false.
     */
    public boolean isCached = false;

    /**
     * Private, so instances are only made through the static build methods.
     */
    private RemoteBusiness(MtopRequest request, String ttid) {
        super(request, ttid);
    }

    /**
     * @param context ApplicationContext对象
     */
    public static RemoteBusiness build(Context context, TcApiInData requestContent, String ttid) {
        // Gets the Mtop instance for this context before the builder is created.
        Mtop.instance(context);
        return new RemoteBusiness(convertToMtopRequest(requestContent), ttid);
    }

    /**
     * InputDO转换MtopRequest对象
     *
     * @param inputDO
     * @return
     */
    public static MtopRequest convertToMtopRequest(TcApiInData inputDO) {
        // A null input yields a null request, which build then passes straight to the MtopBuilder
        // constructor.
        if (inputDO == null) {
            return null;
        }
        MtopRequest mtopRequest = new MtopRequest();
        parseUrlParams(mtopRequest, inputDO);
        // Reflected fields become string parameters. The _dataParams entry is dropped, and the
        // explicit map from getDataParams is merged over the rest, winning on equal keys:
        // reflected {a=1} plus explicit {a=2, b=3} gives {a=2, b=3}.
        Map<String, String> dataParams = ReflectUtil.parseDataParams(inputDO);
        if (dataParams.containsKey("_dataParams")) {
            dataParams.remove("_dataParams");
        }
        Map<String, String> reqDataParams = inputDO.getDataParams();
        dataParams.putAll(reqDataParams);
        String dataStr = ReflectUtil.converMapToDataStr(dataParams);
        // The encoded data string and the dataParams map are set from the same merged map, so they
        // agree.
        mtopRequest.setData(dataStr);
        mtopRequest.dataParams = dataParams;
        return mtopRequest;
    }

    /**
     * 从inputDo解析出url参数
     *
     * @param inputDO
     */
    public static void parseUrlParams(MtopRequest request, TcApiInData inputDO) {
        if (inputDO == null) {
            return;
        }
        request.setApiName(inputDO.getAPI_NAME());
        request.setVersion(inputDO.getVERSION());
        request.setNeedEcode(inputDO.isNEED_ECODE());
        request.setNeedSession(inputDO.isNEED_SESSION());
    }

    public static RemoteBusiness build(Context context, MtopRequest request, String ttid) {
        Mtop.instance(context);
        return new RemoteBusiness(request, ttid);
    }

    /**
     * Replaces any earlier listener and returns this so it can be chained before startRequest.
     */
    public RemoteBusiness registeListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 发出请求
     */
    public void startRequest() {
        // Type 0 and no output class, so a successful result is delivered as the data JSON string.
        startRequest(0, null);
    }

    /**
     * 发出请求
     *
     * @param clazz 请求返回的DO类型
     */
    public void startRequest(Class<?> clazz) {
        startRequest(0, clazz);
    }

    /**
     * 发出请求
     *
     * @param requestType 请求类型
     * @param clazz       请求返回的DO类型
     */
    public void startRequest(int requestType, Class<?> clazz) {
        // The earlier task is cancelled first, and only then is isCanceled cleared. A cancelled
        // AsyncTask skips onPostExecute, so the old result can never be delivered against the new
        // request's state.
        cancelRequest(false);
        this.isCanceled = false;
        isCached = false;
        this.clazz = clazz;
        this.requestType = requestType;
        resetMtopListener();
        // doInBackground runs runRequest on a worker thread; onPostExecute then runs doFinish on
        // the main thread.
        task = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return runRequest(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                postResult((MtopResponse) result);
            }

            protected MtopResponse runRequest(Object... params) {
                logRequestInfo("startRequest.", true, null);

                MtopResponse mtopResponse = null;
                // A request that needs ecode while LoginHelper has no sid is not sent; a
                // FAIL_SYS_SESSION_EXPIRED response is built locally and goes through doFinish
                // like a real one.
                if (request.isNeedEcode() && TextUtils.isEmpty(LoginHelper.getSid())) {
                    // 自动登录失败，就不调用了
                    logRequestInfo("Auto login before request failed.", true, "NeedEcode=" + request.isNeedEcode());
                    mtopResponse = new MtopResponse("FAIL_SYS_SESSION_EXPIRED", "Session过期");
                } else {
                    // The session is synced before syncRequest so that the request uses the
                    // current login.
                    ensureSession();
                    mtopResponse = syncRequest();
                }
                return mtopResponse;
            }

            protected void postResult(MtopResponse result) {
                doFinish(result);
            }

            private void ensureSession() {
                // Re-registers only when the login layer has a sid but Mtop's own session sid is
                // blank; otherwise the existing Mtop session is left alone.
                if (request.isNeedEcode() && StringUtils.isNotBlank(LoginHelper.getSid()) && StringUtils.isBlank(MtopSessionHelper.getSid())) {
                    checkXStateSessionInfo();
                }
            }
        }.execute();
    }

    /**
     * 发出同步请求
     */
    public MtopResponse startSyncRequest() {
        // Any async task from this builder is cancelled first. Unlike the async path, a missing
        // LoginHelper sid does not stop the request here, and no listener is called.
        cancelRequest(false);
        this.isCanceled = false;
        isCached = false;

        if (request.isNeedEcode() && StringUtils.isNotBlank(LoginHelper.getSid()) && StringUtils.isBlank(MtopSessionHelper.getSid())) {
            checkXStateSessionInfo();
        }

        return syncRequest();
    }

    /**
     * 异步请求任务是否被取消了
     */
    public boolean isTaskCanceled() {
        return isCanceled;
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        cancelRequest(true);
    }

    /**
     * 取消请求
     */
    private void cancelRequest(boolean doLog) {
        if (doLog) {
            logRequestInfo("cancelRequest.");
        }
        // The flag is set even when no task exists, so a doFinish that has not run yet will skip
        // its callbacks.
        this.isCanceled = true;
        if (task != null) {
            try {
                // Passing true lets AsyncTask interrupt the worker thread if it is already
                // running.
                task.cancel(true);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, getRequestLogInfo("Cancel request task failed.", true, null), e);
            }
        }
    }

    /**
     * 重新请求
     */
    public void retryRequest() {
        // Resends with the stored type and class; the listener and request context stay as they
        // were.
        logRequestInfo("retryRequest.");
        startRequest(this.requestType, this.clazz);
    }

    /**
     * 请求结束，回调listener
     *
     */
    private void doFinish(MtopResponse response) {
        // Only IRemoteListener implementations are called back; a cancelled request or a missing
        // listener ends here silently.
        if (isCanceled || listener == null || !(listener instanceof IRemoteListener)) {
            TBSdkLog.d(TAG, "doFinish no callback.");
            return;
        }

        IRemoteListener l = (IRemoteListener) listener;
        // With clazz set, the data JSON is parsed into that class, giving null when the data is
        // empty or the parse fails. Without it, the data JSON is passed as a string, or as null if
        // there is no data object.
        if (response != null && response.isApiSuccess()) {
            Object outData = null;
            if (clazz != null) {
                outData = mtopResponseToOutputDO(response, clazz);
            } else if (response.getDataJsonObject() != null) {
                outData = response.getDataJsonObject().toString();
            }
            l.onSuccess(this, requestType, response, outData, getReqContext());
            TBSdkLog.d(TAG, "listener onSuccess callback.");
        } else if (isCached) {
            TBSdkLog.d(TAG, "listenr onCached callback,doNothing in doFinish()");
        } else if (response == null) {
            // No response at all: onError gets a null response.
            l.onError(this, requestType, null, getReqContext());
            TBSdkLog.d(TAG, "listener onError callback, response is null.");
        } else {
            // Classified in order: session invalid first, then the listed system-type results, and
            // anything else counts as a business error.
            if (response.isSessionInvalid()) {
                TBSdkLog.e(TAG, getRequestLogInfo("尝试登录后仍session失效，或用户取消登录。"));
                l.onError(this, requestType, response, getReqContext());
                TBSdkLog.d(TAG, "listener onError callback, response.isSessionInvalid().");
            } else if (response.isSystemError() || response.isExpiredRequest()
                    || response.is41XResult() || response.isApiLockedResult()
                    || response.isNetworkError() || response.isMtopSdkError()) {
                if (l instanceof IRemoteListener) {
                    l.onSystemError(this, requestType, response, getReqContext());
                    TBSdkLog.d(TAG, "listener onSystemError callback, common sys error.");
                } else {
                    l.onError(this, requestType, response, getReqContext());
                    TBSdkLog.d(TAG, "listener onError callback, common sys error.");
                }
            } else {
                l.onError(this, requestType, response, getReqContext());
                TBSdkLog.d(TAG, "listener onError callback, business error.");
            }
        }
    }

    private void resetMtopListener() {
        if (!isCanceled && listener == null) {
        }
    }

    private void logRequestInfo(String description) {
        logRequestInfo(description, false, null);
    }

    private void logRequestInfo(String description, boolean withClazz, String other) {
        // The log string is only built when Mtop logging is enabled.
        if (TBSdkLog.isPrintLog()) {
            TBSdkLog.d(TAG, getRequestLogInfo(description, withClazz, other));
        }
    }

    private String getRequestLogInfo(String description) {
        return getRequestLogInfo(description, false, null);
    }

    /**
     * Example: ("cancelRequest.", false, null) with apiName a, version 1.0 and type 2 gives
     * "cancelRequest. [apiName=a;version=1.0;requestType=2]"; withClazz adds ";clazz=" and other
     * adds ";" plus that text before the bracket.
     */
    private String getRequestLogInfo(String description, boolean withClazz, String other) {
        StringBuilder sb = new StringBuilder();
        sb.append(description).append(" [apiName=").append(request.getApiName())
                .append(";version=").append(request.getVersion()).append(";requestType=")
                .append(requestType);
        if (withClazz) {
            sb.append(";clazz=").append(clazz);
        }
        if (other != null) {
            sb.append(";").append(other);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * JSONObject转换成OutputDO
     *
     * @param jsondata json的data对象
     * @param outClass OutputDO的class
     * @return 如果发生错误，直接返回null，否则返回outClass
     */
    public static Object jsonToOutputDO(JSONObject jsondata, Class<?> outClass) {
        // An empty JSON object counts as blank and returns null without attempting a parse.
        if (outClass == null || jsondata == null || jsondata.length() == 0) {
            TBSdkLog.e(TAG, "outClass is null or jsondata is blank");
            return null;
        }
        String jsonStr = jsondata.toString();
        TBSdkLog.d(TAG, "response : " + jsonStr);
        Object obj = null;
        try {
            // The org.json object is converted by re-parsing its string form with fastjson; a
            // parse exception is logged and null is returned.
            obj = JSON.parseObject(jsonStr, outClass);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "invoke JSON.parseObject error", e);
        }
        return obj;
    }

    /**
     * Mtop响应转换成OutputDO
     *
     * @param response mtop请求的响应结果
     * @param outClass OutputDO的class
     * @return 如果发生错误，直接返回null，否则返回outClass
     */
    public static Object mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        if (outClass == null || response == null) {
            TBSdkLog.e(TAG, "outClass is null or response is null");
            return null;
        }
        // A response without a data object reaches jsonToOutputDO as null and returns null.
        return jsonToOutputDO(response.getDataJsonObject(), outClass);
    }

    public void destroy() {
        // Cancelling with logging sets isCanceled, and clearing the listener afterwards means even
        // a result already queued for the main thread finds no listener.
        cancelRequest();
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 同步Xsate/session机制使用的数据
     *
     */
    private void checkXStateSessionInfo() {
        try {
            // Uses the application context from TaoCouponApplication, not the one passed to build.
            // Logging out first clears Mtop's stored session before LoginHelper's sid, ecode and
            // user id are registered.
            Mtop.instance(TaoCouponApplication.context).logout();
            Mtop.instance(TaoCouponApplication.context).registerSessionInfo(LoginHelper.getSid(),
                    LoginHelper.getEcode(), LoginHelper.getUserId());
            TBSdkLog.i(TAG, "[checkXStateSessionInfo] invoked");
        } catch (Exception e) {
            // Failures are only logged; the request still goes ahead with whatever session Mtop
            // holds.
            TBSdkLog.e(TAG, "[checkXStateSessionInfo] error ---" + e.toString());
        }
    }
}
