/*
 * Callbacks for the load states of a ListRichView; each one passes in the view that reported the
 * state.
 */
package com.taobao.ecoupon.listview;

public interface ListRichViewStateListener{

    void onStartReceive(ListRichView listRichView);
    
    void onError(ListRichView listRichView, String errorcode, String errorStr);
    
    void onLoadFinish(ListRichView listRichView);
    
    void onDataReceived(ListRichView listRichView);
    
}
