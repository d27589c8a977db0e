package com.taobao.ecoupon.trackBuried;

/**
 * Told when a list starts loading its next page (load-time tracking).
 */
public interface TrackListLoadListener {

    void onListLoadStart();
}
