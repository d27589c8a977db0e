/*
 * Lists the stores and opens OrderStoreActivity for a tapped one, passing it as the "mShop" extra,
 * the same key OrderItemFragment reads from its host intent. It uses a list layout without
 * dividers and reloads only on an ORDER_STORE refresh.
 */
package com.taobao.tongcheng.order.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.order.activity.OrderStoreActivity;
import com.taobao.tongcheng.order.adapter.OrderStoreListAdapter;
import com.taobao.tongcheng.order.business.OrderStoreBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import unnamed.ListDataLogic;
import unnamed.ListItem;

/**
 * 商家列表
 * 
 */
public class OrderStoreListFragment extends BaseListFragment {
    private final static String TAG = "OrderStoreFragment";

    /**
     * The isStoreOpen flag is ignored and no arguments are set.
     */
    public static OrderStoreListFragment newInstance(boolean isStoreOpen) {
        return new OrderStoreListFragment();
    }
    
    @Override
    protected String getPageName() {
        return TAG;
    }
    @Override
    protected int getContentViewLayout() {
        return R.layout.zg_common_simple_list_without_divider;
    }
    @Override
    protected TcListBaseAdapter getAdapter() {
        return new OrderStoreListAdapter(getActivity(),R.layout.order_frag_store_unit);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem itemObject = (ListItem) parent.getItemAtPosition(position);
        // A tap on a position with no list item does nothing.
        if (itemObject != null) {
            OrderStoreOutput store = (OrderStoreOutput) itemObject.getData();
            Intent intent = new Intent(getActivity(), OrderStoreActivity.class);
            intent.putExtra("mShop", store);
            getActivity().startActivity(intent);
        }
    }
    
    @Override
    protected ListDataLogic getDataLogic() {
        return new OrderStoreBusiness().getOrderStoreList(0);
    }

    @Override
    public void refreshList(RefreshTypeEnum type) {
        // Only ORDER_STORE reloads this list; every other type is ignored.
        switch (type) {
        case ORDER_STORE:
            refreshList();
            break;
        default:
            break;
        }
    }
}
