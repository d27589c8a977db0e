package com.taobao.tongcheng.listener;

import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

/**
 * Callbacks to accept or refuse a takeout order, given its TakeoutOrderOutput and its int
 * position.
 */
public interface ITakeoutOrderOperatorListener {
    public void acceptOrder(TakeoutOrderOutput oout, int position);
    public void refuseOrder(TakeoutOrderOutput oout, int position);
}
