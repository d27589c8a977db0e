/*
 * Lists the coupons of one store, loaded through EcouponBusiness.getCouponList with the store id
 * from the arguments, and opens the usage detail screen for a tapped coupon. onCreate sets storeId
 * once. getDataLogic and each tap both read it, and a tap forwards it as the "shopid" extra.
 */
package com.taobao.tongcheng.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.order.activity.OrderEcouponUsedDetailActivity;
import com.taobao.tongcheng.order.adapter.CouponAdapter;
import com.taobao.tongcheng.order.business.EcouponBusiness;
import com.taobao.tongcheng.order.datalogic.OrderEcouponOutput;
import com.taobao.tongcheng.util.MessageUtils;

import unnamed.ListDataLogic;
import unnamed.ListItem;

public class OrderCouponListFragment extends BaseListFragment {
    public static final String TAG = "OrderCouponListFragment";
    private String storeId;

    public static OrderCouponListFragment newInstance(String storeId) {
        OrderCouponListFragment f = new OrderCouponListFragment();
        Bundle b = new Bundle();
        b.putString("storeId", storeId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // storeId is read after super.onCreate and stays null if the arguments hold no "storeId".
        storeId = getArguments().getString("storeId");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Uses the base class's lookup by position. A null result shows the unknown-error toast
        // instead of opening the detail screen.
        ListItem itemObject = getItemAtPosition(position);
        if (itemObject != null) {
            final OrderEcouponOutput ecouponDetail = (OrderEcouponOutput) itemObject.getData();
            final String couponId = ecouponDetail.getId();

            Intent detail = new Intent(getActivity(), OrderEcouponUsedDetailActivity.class);
            detail.putExtra("couponId", couponId);
            detail.putExtra("shopid", storeId);
            startActivity(detail);
        } else {
            MessageUtils.showToast(getString(R.string.zg_unknow_error));
        }

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected TcListBaseAdapter getAdapter() {
        return new CouponAdapter(getActivity(), R.layout.app_frag_coupon_list);
    }

    @Override
    protected ListDataLogic getDataLogic() {
        // The store id goes to the query exactly as stored, with no mapping of special values.
        return new EcouponBusiness().getCouponList(storeId);
    }
}
