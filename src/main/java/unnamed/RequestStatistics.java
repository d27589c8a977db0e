/*
 * Records request milestones as string entries in one StatisticData. start() stamps the clock, the
 * on... methods store milliseconds since that stamp, and the set... methods store the values they
 * are given. getStatisticData returns that same record. start() must run first for the times to
 * mean anything.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.statist.StatisticData;

import org.android.spdy.SuperviseData;

/**
 * Timings and sizes of one request, collected into a StatisticData record.
 */
public class RequestStatistics {

    private final StatisticData data = new StatisticData();
    private long startTime;

    /**
     * Returns 0 when start() was never called, so an unstarted record shows zero times instead of
     * epoch-sized numbers. For example, a response 350 ms after start is stored as "350".
     */
    private long elapsed() {
        return startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void setConnectTime(int connectTimeMs) {
        data.put("connectTime", String.valueOf(connectTimeMs));
    }

    public void onConnected() {
        data.put("connectedAt", String.valueOf(elapsed()));
    }

    public void onDataSent() {
        data.put("sentAt", String.valueOf(elapsed()));
    }

    public void onResponse(int httpCode, Map<String, List<String>> headers) {
        data.put("httpCode", String.valueOf(httpCode));
        data.put("firstResponseAt", String.valueOf(elapsed()));
    }

    public void onFirstDataReceived() {
        data.put("firstDataAt", String.valueOf(elapsed()));
    }

    public void setDataSize(int size) {
        data.put("dataSize", String.valueOf(size));
    }

    public void setErrorCode(int errorCode) {
        data.put("errorCode", String.valueOf(errorCode));
    }

    /**
     * Only whether supervise data was present is recorded, as "1". None of its contents is copied.
     */
    public void setSuperviseData(SuperviseData superviseData) {
        if (superviseData != null) {
            data.put("supervised", "1");
        }
    }

    /**
     * resultCode takes the finish event's HTTP code, and totalTime takes the whole time since
     * start.
     */
    public void onFinish(DefaultFinishEvent event) {
        data.put("resultCode", String.valueOf(event.getHttpCode()));
        data.put("totalTime", String.valueOf(elapsed()));
    }

    public StatisticData getStatisticData() {
        return data;
    }
}
