/*
 * Opens the list of paid cash orders for one shop. The shop id comes from the "shopid" extra, or
 * else from the serialized "mShop" store object. An OrderCashFragment built for that id and the
 * paid cash type is hosted in the list layout.
 */
package com.taobao.tongcheng.order.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.bean.OrderCashEnum;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.order.fragment.OrderCashFragment;

import unnamed.LogUtils;

public class OrderCashListActivity extends BaseActivity {

    private static final String TAG = "OrderCashList";

    @Override
    protected String getPageName() {
        return "OrderCashList";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_listview_main);
        showActionBar(getString(R.string.order_cash_record));

        if (getIntent() == null) {
            showError(getString(R.string.zg_param_error));
        } else {
            String mStoreId = null;
            try {
                if (getIntent().hasExtra("shopid")) {
                    mStoreId = getIntent().getStringExtra("shopid");
                } else {
                    // Without a usable store the parameter error is shown and the method returns
                    // before any list is created.
                    OrderStoreOutput mStore = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
                    if (mStore == null || TextUtils.isEmpty(mStore.getId())) {
                        showError(getString(R.string.zg_param_error));
                        return;
                    }
                    mStoreId = mStore.getId();
                }
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e.getMessage());
            }
            initListView(OrderCashFragment.newInstance(mStoreId, OrderCashEnum.CashType.PAID.value));
        }

    }
}
