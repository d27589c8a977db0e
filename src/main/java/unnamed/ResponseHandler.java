package unnamed;

import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableRequest;

/**
 * Receives the response of a spdy request as it arrives (ACallback).
 */
public interface ResponseHandler {

    void onResponse(int httpCode, Map<String, List<String>> headers);

    /** index counts from 1; total is the Content-Length (-1 when unknown). */
    void onDataChunk(int index, int length, int total, byte[] data);

    void onFinish(DefaultFinishEvent event);

    /**
     * Sends the request again another way (e.g. plain HTTP) after a spdy failure; true when that
     * took over, so no finish event follows from the spdy side.
     */
    boolean degrade(int errorCode, String host, String ip, ParcelableRequest request);
}
