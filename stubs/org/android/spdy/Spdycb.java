// Stand-in for the spdy library's per-stream callback interface.
package org.android.spdy;

import java.util.List;
import java.util.Map;

/**
 * Declares per-stream spdy callbacks: response headers, data chunks, data sent or received, stream
 * close, incoming requests.
 */
public interface Spdycb {
    void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> headers, Object streamUserData);

    void spdyDataChunkRecvCB(SpdySession session, boolean fin, long streamId, byte[] data, int length, Object streamUserData);

    void spdyDataRecvCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData);

    void spdyDataSendCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData);

    void spdyStreamCloseCallback(SpdySession session, long streamId, SpdyStatusCode code, Object streamUserData, SuperviseData data);

    void spdyRequestRecvCallback(SpdySession session, long streamId, Object streamUserData);
}
