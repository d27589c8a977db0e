// Stand-in for the spdy library's session handle. No spdy connection is ever made in this build;
// the type is only passed through the callbacks.
package org.android.spdy;

public class SpdySession {
}
