/*
 * Shows the shop statistics screen: it sets a list layout, titles the action bar, and passes a new
 * TakeoutStoreForDataFragment to the base class's initListView.
 */
package com.taobao.tongcheng.takeout.activity;

import android.os.Bundle;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutStoreForDataFragment;

/**
 * 数据中心。店铺统计数据
 *
 */
public class TakeoutStoreForDataActivity extends BaseActivity {

    private static final String TAG = "TakeoutStoreForData";

    @Override
    protected String getPageName() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_listview_main);
        showActionBar(getString(R.string.bunisnessdata_shop));
        initListView(TakeoutStoreForDataFragment.newInstance());
    }

}
