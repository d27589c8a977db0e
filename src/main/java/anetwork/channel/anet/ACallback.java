/*
 * Base handler for one request stream on a spdy session. It takes session and stream callbacks,
 * records statistics, and passes headers and body chunks to a ResponseHandler and then to subclass
 * hooks. On failure it decides whether to retry, degrade or finish. A 20-second timer is cancelled
 * when headers arrive, the session fails or the stream closes. The finished flag, guarded by
 * finishLock and synchronized methods, stops delivery once the request ends. A successful degrade
 * marks the request finished without a finish event, while retry() clears the flag.
 */
package anetwork.channel.anet;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.http.NetworkStatusHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStatusCode;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

import unnamed.SpdyHeaderParser;
import unnamed.RequestContext;
import unnamed.HeaderLogger;
import unnamed.ResponseHandler;
import unnamed.RequestStatistics;
import unnamed.TimerUtils;
import unnamed.TimeoutTimer;
import unnamed.ExceptionReporter;
import unnamed.TimeoutTask;

public abstract class ACallback implements ICertificationValidate, ISessionCallback, Spdycb {
    protected SpdySession session;

    /**
     * Id of the stream whose headers arrived; it is 0 until then and again after resetState.
     */
    protected long streamId = 0;

    /**
     * Stays -1 until headers give a length, and resetState sets it to 0. It is passed to every
     * onDataChunk as the expected total and recorded as the data size at end of stream.
     */
    protected int contentLength = -1;

    /**
     * Read from the response headers; when set, chunks are buffered until end of stream instead of
     * being delivered one by one.
     */
    private boolean gzipped = false;

    private ByteArrayOutputStream gzipBuffer;

    protected RequestContext requestContext;

    /**
     * Number of chunks delivered so far. Each delivery first increments it, so indices start at 1.
     */
    private int chunkIndex;

    protected ResponseHandler responseHandler;

    /**
     * Guards finished together with header, chunk and finish delivery, so nothing is handed on
     * after the finish event has gone out.
     */
    protected Object finishLock = new Object();

    /**
     * volatile so the unlocked checks in the data-send, data-receive and timeout paths see changes
     * made under locks.
     */
    private volatile Boolean finished = false;

    /**
     * Code carried by the finish event: the status parsed from the headers, or a negative code set
     * by an error path (-5, -9, -10, -11 or -13).
     */
    protected int resultCode = -1;

    /**
     * Set by the caller; in this class it is only used to log elapsed time at connect.
     */
    public long startTime = 0;

    protected RequestStatistics statistics;

    /**
     * Held while clearSession drops the session reference.
     */
    public Object sessionLock = new Object();

    /**
     * Built with a TimeoutTask around this callback and scheduled by startTimeoutTimer.
     */
    public TimeoutTimer timeoutTimer = new TimeoutTimer(new TimeoutTask(this));

    public void onPingReceived(SpdySession session, long uniqueId, Object sessionUserData) {
        TBSdkLog.d("ANet.ACallback", "[spdyPingRecvCallback]");
    }

    /**
     * Static entry point that runs the private timeout handling on the given callback.
     */
    public static void onTimeout(ACallback aCallback) {
        aCallback.handleTimeout();
    }

    public void onSessionConnected(SpdySession session, SuperviseConnectInfo superviseConnectInfo) {
        TBSdkLog.i("ANet.ACallback", "[spdySessionConnectCB]");
        // Taken before the statistics work so the log can show both the time since startTime and
        // the time spent in this callback. If startTime was never set it is 0, and the first
        // figure is the raw clock value.
        long callbackStart = System.currentTimeMillis();
        // Connect time is recorded only when the library supplies connect info.
        if (superviseConnectInfo != null) {
            this.statistics.setConnectTime(superviseConnectInfo.connectTime);
            this.statistics.onConnected();
        }

        if (TBSdkLog.isPrintLog()) {
            long endtime = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder(100);
            sb.append("[spdySessionConnectCB]-time=").append(callbackStart - startTime).append(";    doCallbackTime=")
                    .append(endtime - callbackStart).append(";    ");
            if (superviseConnectInfo != null) {
                sb.append("connect_time=").append(superviseConnectInfo.connectTime).append(";");
            }
            sb.append("session=").append(session);
            TBSdkLog.d("ANet.ACallback", sb.toString());

        }
    }

    /**
     * Reports a session failure with the endpoint, a proxy flag of "1" or "0" and the network
     * type. The host is passed separately, not inside the map.
     */
    private void reportSessionFailure(int error, String host, String ip, String port) {
        Map<String, String> monitorArgs = new HashMap<>();
        monitorArgs.put("errorMsg", "spdy session failed error.");
        monitorArgs.put("ip", ip);
        monitorArgs.put("port", port);
        monitorArgs.put("isIPProxy", NetworkStatusHelper.isProxied() ? "1" : "0");
        monitorArgs.put("nettype", NetworkStatusHelper.getNetworkType());
        ExceptionReporter.report("Page_Net_Exception", 65114, error, "", host, monitorArgs);
    }

    /**
     * synchronized so failure handling for this object does not interleave with stream-close
     * handling. The session is dropped, the timer cancelled and the failure reported even if the
     * request had already finished; the outcome logic runs only while it is unfinished.
     */
    public synchronized void onSessionFailed(SpdySession session, int error, Object sessionUserData) {
        TBSdkLog.d("ANet.ACallback", "[spdySessionFailedError] ERROR:" + error);

        clearSession();
        timeoutTimer.cancel();
        reportSessionFailure(error, requestContext.getHost(), requestContext.getIp(), requestContext.getPort());
        if (!finished) {
            // Default code for a failed session. It is kept unless the final branch maps -2035 to
            // -13 or -2005 to -5.
            resultCode = -11;
            // With no network there is no retry or degrade attempt: the error goes straight to
            // onError and the finish event.
            if (NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO) {
                onError(error);
                sendOnFinishCallback(resultCode);
            } else {
                // Classified before addRetryCount, and canRetry is asked after the count is
                // raised. Example: -2001 on the first attempt parses as retry, the count becomes
                // 1, and retry() runs if canRetry still holds. A second -2001 then parses as
                // degrade.
                ErrorType errorType = parseErrorCode(error);
                requestContext.addRetryCount();
                // 要降级的||不能重试的
                // 能降级成功的
                if ((errorType == ErrorType.degrade || (errorType == ErrorType.retry && !requestContext.canRetry()))
                        && responseHandler.degrade(error,
                        requestContext.getHost(), requestContext.getIp(), requestContext.getDegradeParam())) {
                    // A successful degrade ends this request without sending a finish event from
                    // here; only the error code is recorded.
                    finished = true;
                    statistics.setErrorCode(error);
                } else {
                    // 能降级但是降级不成功，或者要求重试的
                    if ((errorType == ErrorType.degrade || errorType == ErrorType.retry) && requestContext.canRetry()) {
                        // parseErrorCode returns only degrade or retry, so this branch runs
                        // whenever canRetry holds. The else branch runs only when retries are used
                        // up and the degrade did not succeed.
                        retry();
                    } else {
                        onError(error);
                        if (error == -2035) {
                            resultCode = -13;
                        } else if (error == -2005) {
                            resultCode = -5;
                        }
                        sendOnFinishCallback(resultCode);
                    }
                }
            }

        }
    }

    @Override
    public void dispatchSessionCallback(final ASessionCallbackParam sessionCallbackParam) {

        TBSdkLog.d("ANet.ACallback", "[onSessionCallback]");
        // Routes a queued session callback to its handler by methodId; a null param or any other
        // id is ignored.
        if (sessionCallbackParam != null) {
            if (sessionCallbackParam.methodId == ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK) {
                onPingReceived(sessionCallbackParam.session, sessionCallbackParam.uniqueId,
                        sessionCallbackParam.sessionUserData);
            } else if (sessionCallbackParam.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB) {
                onSessionConnected(sessionCallbackParam.session, sessionCallbackParam.connectInfo);
            } else if (sessionCallbackParam.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR) {
                onSessionFailed(sessionCallbackParam.session, sessionCallbackParam.error,
                        sessionCallbackParam.sessionUserData);
            }
        }
    }

    @Override
    public void spdyDataSendCallback(SpdySession session, boolean bFin, long l, int i, Object o) {
        // Sent data is counted only while the request is unfinished.
        if (!finished) {
            statistics.onDataSent();
        }
    }

    @Override
    public void spdyOnStreamResponse(SpdySession session, long l, Map<String, List<String>> map, Object o) {
        TBSdkLog.i("ANet.ACallback", "spdyOnStreamResponse headers：" + map);
        // Cancelled as soon as headers arrive, so the 20-second limit bounds only the wait up to
        // the response headers.
        timeoutTimer.cancel();
        synchronized (finishLock) {
        // resultCode now holds the parsed status, which the finish event carries unless a later
        // error path overwrites it. Statistics, then the handler, then the subclass hook see the
        // same status and headers.
        if (!finished) {
            resultCode = SpdyHeaderParser.getStatusCode(map);
            contentLength = SpdyHeaderParser.getContentLength(map);
            gzipped = SpdyHeaderParser.isGzip(map);
            streamId = l;
            HeaderLogger.logHeaders("" + requestContext.getRequestId(), map);
            statistics.onResponse(resultCode, map);
            responseHandler.onResponse(resultCode, map);
            onHeaders(resultCode, map);
        }
        }
    }

    @Override
    public void spdyDataChunkRecvCB(SpdySession session, boolean bEof, long l, byte[] data, int len, Object o) {

        // The log line copies the whole chunk into a string, so it is built only when log printing
        // is on.
        if (TBSdkLog.isPrintLog()) {
            StringBuilder sb = new StringBuilder();

            sb.append("[spdyDataChunkRecvCB] : streamId=").append(l).append(";len=").append(len).append(";fin=")
                    .append(bEof).append(";bGzip=").append(gzipped).append(";index=").append(chunkIndex).append(";")
                    .append(System.getProperty("line.separator"));
            if (data != null) {
                sb.append("data=").append(new String(data));
            } else {
                sb.append("data=null");
            }

            TBSdkLog.i("ANet.ACallback", sb.toString());
        }
        synchronized (finishLock) {
        if (!finished) {
            // Statistics mark first data while no chunk has been delivered yet.
            if (chunkIndex == 0) {
                statistics.onFirstDataReceived();
            }
            byte[] ret = data;
            byte[] out = data;
            int length = len;
            // Gzip chunks are appended to gzipBuffer, and nothing is delivered until bEof. Then
            // the whole buffer is unzipped and handed on as one chunk. Example: three compressed
            // chunks give one delivery with index 1 and a length equal to the decompressed size.
            if (gzipped) {

                // Created on the first gzip chunk and discarded by closeGzipStream, so each
                // response starts with an empty buffer.
                if (gzipBuffer == null) {
                    gzipBuffer = new ByteArrayOutputStream();
                }
                try {
                    gzipBuffer.write(out);
                } catch (IOException ex) {
                    TBSdkLog.e("ANet.ACallback", "tmpStream.write(out) error.", ex);
                } catch (Throwable ex) {
                    TBSdkLog.e("ANet.ACallback", "tmpStream.write(out) error.", ex);
                }
                if (bEof) {
                    try {
                        gzipBuffer.flush();
                        byte[] t = gzipBuffer.toByteArray();
                        ret = SpdyHeaderParser.unGzip(t);
                        if (TBSdkLog.isPrintLog()) {

                            TBSdkLog
                                    .d("ANet.ACallback", "before:gzip:" + (t == null ? "" : new String(t)));
                            TBSdkLog.d("ANet.ACallback",
                                    "after:gzip:" + (ret == null ? "" : new String(ret)));
                        }
                    } catch (IOException ex) {
                        TBSdkLog.e("ANet.ACallback", "tmpStream.flush() error.", ex);
                        // On failure the chunk is still delivered, but receivers get null data
                        // with length 0.
                        ret = null;
                        length = 0;
                    } catch (Throwable ex) {
                        TBSdkLog.e("ANet.ACallback", "tmpStream.flush() error.", ex);
                        ret = null;
                        length = 0;
                    } finally {
                        // The buffer is closed and cleared whether unzipping succeeded or not.
                        closeGzipStream();
                    }

                    // If decompression threw, ret is null and length is 0.
                    if (ret != null) {
                        length = ret.length;
                    }

                    chunkIndex++;
                    responseHandler.onDataChunk(chunkIndex, length, contentLength, ret);
                    onDataChunk(chunkIndex, length, contentLength, ret);

                }

            } else {
                // Plain bodies are passed on chunk by chunk with indices 1, 2, 3 and the length
                // the library reported.
                chunkIndex++;
                responseHandler.onDataChunk(chunkIndex, len, contentLength, ret);
                onDataChunk(chunkIndex, len, contentLength, ret);
            }
        }
        }
    }

    /**
     * Does nothing when there is no buffer. Otherwise it closes and drops the buffer, so a later
     * gzip response allocates a fresh one.
     */
    private void closeGzipStream() {
        if (gzipBuffer != null) {
            try {
                gzipBuffer.close();
            } catch (Throwable throwable) {
                TBSdkLog.e("ANet.ACallback", "tmpStream.close() error.", throwable);
            }
            gzipBuffer = null;
        }
    }

    @Override
    public void spdyDataRecvCallback(SpdySession session, boolean bFin, long streamID, int length, Object o) {
        // At end of stream the content length from the headers is recorded as the data size and
        // the subclass is told. No finish event is sent from here.
        if (!finished) {
            TBSdkLog.i("ANet.ACallback", "[spdyDataRecvCallback] fin:" + bFin);

            if (bFin) {
                statistics.setDataSize(contentLength);

                onStreamFinished();
            }
        }
    }

    /**
     * synchronized like onSessionFailed. Supervise data is stored and the timer cancelled even if
     * the request has already finished. A degrade here always uses -9 as its error code.
     */
    @Override
    public synchronized void spdyStreamCloseCallback(SpdySession session, long streamID, SpdyStatusCode code,
                                                     Object o, SuperviseData superviseData) {
        TBSdkLog.d("ANet.ACallback", "[spdyStreamCloseCallback]: streamId=" + streamID + ";session=" + session
                + " bFinish:" + finished + "spdystatus:" + code);

        statistics.setSuperviseData(superviseData);

        timeoutTimer.cancel();

        // 没有结束
        if (!finished) {
            // Example: SPDY_REFUSED_STREAM on the first attempt parses as retry, and after
            // addRetryCount retry() runs if canRetry holds. SPDY_OK parses as finsh and falls
            // through to the final branch.
            ErrorType type = parseStatusCode(code);
            requestContext.addRetryCount();
            // 要降级或者是需要重试
            if ((type == ErrorType.degrade || (type == ErrorType.retry && !requestContext.canRetry()))
                    && responseHandler.degrade(-9, requestContext.getHost(),
                    requestContext.getIp(), requestContext.getDegradeParam())) {
                TBSdkLog.i("ANet.ACallback", "(要降级的||不能重试的)&&能降成功的，降级");
                finished = true;
                statistics.setErrorCode(-9);

            } else {
                // 能降级，并且降级也不行名，或者需要重试，并且可以重试，则进行重送，否则看做是请求失败
                if ((type == ErrorType.degrade || type == ErrorType.retry) && requestContext.canRetry()) {
                    TBSdkLog.i("ANet.ACallback", "(降级不成功||需要重试的)&&没超过重试次数，重试");
                    retry();
                } else {
                    TBSdkLog.i("ANet.ACallback", "其他，发送结束消息");
                    // Reached for finsh outcomes and for failures whose retries are used up. A
                    // cancelled request maps to -5, SPDY_OK keeps the status from the headers, and
                    // any other code becomes -9.
                    if (code == SpdyStatusCode.SPDY_STREAM_REQUESTCANCELLED) {
                        resultCode = -5;
                    } else if (code != SpdyStatusCode.SPDY_OK) {
                        resultCode = -9;
                    }
                    onStatusError(code);
                    sendOnFinishCallback(resultCode);
                    // Here the session is cleared only on this final branch and after the finish
                    // event, whereas onSessionFailed clears it first.
                    clearSession();
                }
            }
        }
    }

    /**
     * Maps a stream status to an outcome. SPDY_OK is finsh. The listed transport errors are retry
     * while the retry count is 0 and degrade after that. A cancelled request is finsh and also
     * sets resultCode to -5. Null and any other code are degrade.
     */
    private ErrorType parseStatusCode(SpdyStatusCode code) {
        ErrorType ret = ErrorType.finsh;
        if (code != null) {
            switch (code) {
                case SPDY_OK:
                    break;
                case SPDY_CANCEL:
                case SPDY_STREAM_TIMEOUT:
                case SPDY_STREAM_IN_USE:
                case SPDY_STREAM_ALREADY_CLOSED:
                case SPDY_INVALID_STREAM:
                case SPDY_FRAME_TOO_LARGE:
                case SPDY_REFUSED_STREAM:
                case SPDY_FLOW_CONTROL_ERROR:
                case SPDY_INTERNAL_ERROR:
                    if (requestContext.getRetryCount() > 0) {
                        ret = ErrorType.degrade;
                    } else {
                        ret = ErrorType.retry;
                    }
                    break;
                case SPDY_STREAM_REQUESTCANCELLED:
                    resultCode = -5;
                    break;
                default:
                    ret = ErrorType.degrade;
                    break;
            }
        } else {
            ret = ErrorType.degrade;
        }
        TBSdkLog.i("ANet.ACallback", "[parseSpdyStatusCode] ret:" + ret);
        return ret;
    }

    /**
     * Maps a session error code to an outcome; finsh is never returned. The first group of codes
     * is retry while the retry count is 0 and degrade after that. The second group and every
     * unlisted code are degrade.
     */
    private ErrorType parseErrorCode(int error) {
        ErrorType finsh = ErrorType.finsh;
        ErrorType type;
        switch (error) {
            case -2050:
            case -2035:
            case -2022:
            case -2021:
            case -2020:
            case -2019:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2013:
            case -2012:
            case -2011:
            case -2010:
            case -2002:
            case -2001:
                if (requestContext.getRetryCount() > 0) {
                    type = ErrorType.degrade;
                } else {
                    type = ErrorType.retry;
                }
                break;
            case -2031:
            case -2030:
            case -2004:
            case -2003:
                type = ErrorType.degrade;
                break;
            default:
                type = ErrorType.degrade;
                break;
        }
        return type;
    }

    // 设置session
    public void setSession(SpdySession spdySession) {
        session = spdySession;
    }

    // 获取session
    public SpdySession getSession() {
        return session;
    }

    /**
     * Only resets the per-stream fields and clears finished; the timer, statistics, resultCode and
     * the request's retry count are left unchanged.
     */
    public void retry() {
        resetState();
    }

    public void finish() {
        TBSdkLog.d("ANet.ACallback", "[doFinish]");
        sendOnFinishCallback(resultCode);
    }

    /**
     * Reports -5 whatever resultCode holds. Like finish(), it goes through sendOnFinishCallback,
     * so a call after the request has finished sends no second event.
     */
    public void cancel() {
        sendOnFinishCallback(-5);
    }

    // 启动超时Timer
    public void startTimeoutTimer() {
        // Starts statistics and schedules the timeout 20,000 ms ahead.
        statistics.start();
        TimerUtils.schedule(timeoutTimer, 20 * 1000L);
    }

    // 通知下载完成
    private void sendOnFinishCallback(int errorCode) {
        TBSdkLog.d("ANet.ACallback", "[sendOnFinishCallback] bFinish:" + finished);
        closeGzipStream();
        // While unfinished, builds the event from the current statistics and gives it to
        // statistics and then to the handler. Every call then sets finished and drops the handler
        // reference. The gzip buffer is closed first, outside the lock.
        synchronized (finishLock) {
            if (!finished) {
                DefaultFinishEvent event = new DefaultFinishEvent(errorCode, statistics.getStatisticData());
                statistics.onFinish(event);
                responseHandler.onFinish(event);
                TBSdkLog.d("ANet.ACallback", "[sendOnFinishCallback] " + event);
            }
            finished = true;
            this.responseHandler = null;
        }
    }

    /**
     * Prepares for a resend: contentLength becomes 0, not -1, and the gzip buffer is dropped
     * without being closed.
     */
    private void resetState() {
        streamId = 0;
        contentLength = 0;
        chunkIndex = 0;
        finished = false;
        gzipped = false;
        gzipBuffer = null;
    }

    /**
     * With no network the request finishes with -10. Otherwise a degrade with -10 is tried: if it
     * fails the request finishes with -10, and if it succeeds the request is marked finished with
     * no event. The statistics error code is set only when the network is up.
     */
    private void handleTimeout() {
        TBSdkLog.d("ANet.ACallback", "[onTimeOutException]");
        closeGzipStream();
        if (!finished) {
            if (NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO) {
                resultCode = -10;
                finish();
            } else {
                boolean bRet = responseHandler.degrade(-10, requestContext.getHost(),
                        requestContext.getIp(), requestContext.getDegradeParam());
                if (!bRet) {
                    resultCode = -10;
                    finish();
                } else {
                    finished = true;
                }
                statistics.setErrorCode(-10);
            }
        } else {
            TBSdkLog.i("ANet.ACallback", "请求已经完成");
        }
    }

    /**
     * Called under finishLock after statistics and the handler have seen the same status and
     * headers.
     */
    public abstract void onHeaders(int httpCode, Map<String, List<String>> headers);

    /**
     * Called after the handler's onDataChunk with the same index (starting at 1), length, expected
     * total and data. Data is null with length 0 when unzipping failed.
     */
    public abstract void onDataChunk(int index, int length, int total, byte[] data);

    /**
     * Called when the library flags the final data frame, and only while the request is
     * unfinished.
     */
    public abstract void onStreamFinished();

    /**
     * Called from onSessionFailed with the raw session error, just before the finish event.
     */
    public abstract void onError(int errorCode);

    /**
     * Called from spdyStreamCloseCallback before the finish event, with the status that ended the
     * stream, which can be SPDY_OK.
     */
    public abstract void onStatusError(SpdyStatusCode code);

    @Override
    public void spdyRequestRecvCallback(SpdySession session, long l, Object o) {
    }

    /**
     * Called on session failure and on the final stream-close branch.
     */
    private void clearSession() {
        synchronized (sessionLock) {
            session = null;
        }
    }

    /**
     * finsh sends the request straight to the finish path, degrade tries the handler's degrade,
     * and retry resends if canRetry allows.
     */
    enum ErrorType {
        finsh, degrade, retry,
    }

}
