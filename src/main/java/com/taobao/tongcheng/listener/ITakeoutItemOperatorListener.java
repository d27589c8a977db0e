package com.taobao.tongcheng.listener;

import com.taobao.tongcheng.takeout.datalogic.TakeoutItemOutput;

/**
 * Callbacks shangxiajiaItem and upItemCountToBiggest, each taking a takeout item output and its
 * int position.
 */
public interface ITakeoutItemOperatorListener {
    public void shangxiajiaItem(TakeoutItemOutput itemoutput, int position);
    
    public void upItemCountToBiggest(TakeoutItemOutput itemoutput, int position);
}
