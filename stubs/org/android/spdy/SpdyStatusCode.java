// Stand-in for the spdy library's stream status codes (the ones the app switches on).
package org.android.spdy;

public enum SpdyStatusCode {
    SPDY_OK,
    SPDY_CANCEL,
    SPDY_STREAM_TIMEOUT,
    SPDY_STREAM_IN_USE,
    SPDY_STREAM_ALREADY_CLOSED,
    SPDY_INVALID_STREAM,
    SPDY_FRAME_TOO_LARGE,
    SPDY_REFUSED_STREAM,
    SPDY_FLOW_CONTROL_ERROR,
    SPDY_INTERNAL_ERROR,
    SPDY_STREAM_REQUESTCANCELLED
}
