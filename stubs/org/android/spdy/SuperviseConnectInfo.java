// Stand-in for the spdy library's connection timing record.
package org.android.spdy;

public class SuperviseConnectInfo {
    /** Connect time in milliseconds. */
    public int connectTime;
}
