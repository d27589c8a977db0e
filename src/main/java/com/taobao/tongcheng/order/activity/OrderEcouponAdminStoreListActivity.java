/*
 * Builds a store-selection list fragment from the incoming selection and, when confirm is tapped,
 * returns the fragment's current selection. The "sidMap" extra is used only when it is a HashMap.
 * With no extras or any other value, the fragment starts from a new empty map, so it never gets
 * null. A missing "activity_id" is passed on as 0.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.fragment.OrderEcouponAdminStoreFragment;

import java.util.HashMap;

/**
 * Picks the stores a voucher is valid in. Extras: "activity_id" (EcouponBusiness.CASH_COUPON or
 * EXCHANGE_COUPON) and "sidMap" (store id to name, the stores chosen so far). The confirm button
 * returns RESULT_OK with "sids" (comma-separated ids), "sidMap" and "count".
 */
public class OrderEcouponAdminStoreListActivity extends BaseActivity {

    public static final String TAG = "OrderEcouponAdminStoreList";

    private OrderEcouponAdminStoreFragment mFragment;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_listview_bottom_button);
        showActionBar("选择门店");
        HashMap<String, String> sidMap = null;
        Bundle extras = getIntent().getExtras();
        // The instanceof test also rules out null and other Serializable types before the
        // unchecked cast.
        if (extras != null && extras.getSerializable("sidMap") instanceof HashMap) {
            sidMap = (HashMap<String, String>) extras.getSerializable("sidMap");
        }
        if (sidMap == null) {
            sidMap = new HashMap<String, String>();
        }
        int from = getIntent().getIntExtra("activity_id", 0);
        mFragment = OrderEcouponAdminStoreFragment.newInstance(sidMap, from);
        initListView(mFragment);

        Button confirm = (Button) findViewById(R.id.btn_common_operation_bar);
        confirm.setText(getString(R.string.action_positive));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
    }

    private void returnSelection() {
        Intent data = new Intent();
        // All three values are read from the fragment when the button is tapped, not when the
        // screen opened.
        data.putExtra("sids", mFragment.getIds());
        Bundle bundle = new Bundle();
        bundle.putSerializable("sidMap", mFragment.getSidMap());
        // sidMap goes back under the same key this activity reads on start, so the caller can pass
        // it back to restore the choice.
        data.putExtras(bundle);
        // "count" is put as a plain int taken from the fragment's count.
        data.putExtra("count", mFragment.getIdsCount().intValue());
        setResult(RESULT_OK, data);
        finish();
    }
}
