package com.taobao.tongcheng.takeout.activity;

import com.taobao.tongcheng.order.activity.OrderCategoryManagerActivity;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

/**
 * Manages a takeout shop's dish categories: the same screen as OrderCategoryManagerActivity for
 * store type 1. Extra "mShop" (TakeoutShopOutput).
 */
public class TakeoutCategoryManagerActivity extends OrderCategoryManagerActivity {

    public static final String TAG = "TakeoutCategoryManager";

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getStoreType() {
        return 1;
    }

    @Override
    protected String readStoreId() {
        TakeoutShopOutput shop = (TakeoutShopOutput) getIntent().getSerializableExtra("mShop");
        return shop != null && shop.getShopId() > 0 ? String.valueOf(shop.getShopId()) : null;
    }
}
