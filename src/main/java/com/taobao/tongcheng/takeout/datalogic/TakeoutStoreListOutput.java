/*
 * Holds a list of TakeoutShopOutput entries that starts empty rather than null.
 */
package com.taobao.tongcheng.takeout.datalogic;

import java.util.ArrayList;

public class TakeoutStoreListOutput {
    private ArrayList<TakeoutShopOutput> list = new ArrayList<TakeoutShopOutput>();
}
