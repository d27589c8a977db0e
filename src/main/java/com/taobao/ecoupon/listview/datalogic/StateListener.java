package com.taobao.ecoupon.listview.datalogic;

/**
 * Load-state callbacks of ListDataLogic, called on the main thread.
 */
public interface StateListener {

    /** A page request has started. */
    void onStartReceive();

    /** No more pages: the last page has been loaded (or the list is empty). */
    void onLoadFinish();

    /** A page could not be loaded. */
    void onError(String errorcode, String errorStr);

    /** A page has been added to the list. */
    void onDataReceived();

    /**
     * Cached pages were dropped or prepended, so the list should move its selection:
     * operation 0 puts suggestSelection at the bottom of the screen, any other at the top.
     */
    void onSelectionChanged(int selectionOffset, int operation, int suggestSelection);
}
