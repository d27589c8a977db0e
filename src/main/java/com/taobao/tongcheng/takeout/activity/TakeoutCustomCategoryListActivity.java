/*
 * Validates the shop id extra, then hosts TakeoutShowCateFragment for that shop in the base list
 * area with the bottom bar hidden. An invalid id shows an error instead of the list.
 */
package com.taobao.tongcheng.takeout.activity;

import android.os.Bundle;
import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutShowCateFragment;

/**
 * Picks one of a takeout shop's own dish categories. Extra "shopid" (long). The fragment returns
 * the choice as "showCate" (CategoryOutput) with RESULT_OK.
 */
public class TakeoutCustomCategoryListActivity extends BaseActivity {

    private static final String TAG = "TakeoutCustomCategoryList";

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_listview_bottom_button);
        showActionBar(getString(R.string.takeout_custom_category_title));
        // A missing extra yields 0, which the check below rejects, and so does any negative id.
        long shopId = getIntent().getLongExtra("shopid", 0);
        if (shopId < 1) {
            showError(getString(R.string.zg_param_error));
            // Returning here skips hiding the bar and attaching the fragment, so only the error is
            // shown.
            return;
        }
        View bottom = findViewById(R.id.btn_common_operation_bar);
        // The null check lets this work with a layout that has no operation bar.
        if (bottom != null) {
            bottom.setVisibility(View.GONE);
        }
        // The fragment factory takes the shop id as a String, so the long is converted here.
        initListView(TakeoutShowCateFragment.newInstance(String.valueOf(shopId)));
    }
}
