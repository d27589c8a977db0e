/*
 * Shows one page of a pager of a store's reservations. onCreate turns the page position into a
 * date through DateUtils.getDateByPosition, and getDataLogic loads the list with that date and the
 * store id. Tapping a row opens the reservation detail screen with the order id, the row's shop id
 * and the store name taken from the arguments.
 */
package com.taobao.tongcheng.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.order.activity.OrderReserveDetailActivity;
import com.taobao.tongcheng.order.adapter.OrderReserveListAdapter;
import com.taobao.tongcheng.order.business.OrderReserveBusiness;
import com.taobao.tongcheng.order.datalogic.OrderReserveDetailOutput;
import com.taobao.tongcheng.util.MessageUtils;

import unnamed.DateUtils;
import unnamed.ListDataLogic;
import unnamed.ListItem;

public class OrderReservePagerFragment extends BaseListFragment {

    private final static String TAG      = "ReservePager";
    private String localstoreId;
    private String localstoreName;
    private int position;
    private String date;

    /**
     * Packs store id, store name and pager position into the arguments read by onCreate.
     */
    public static OrderReservePagerFragment newInstance(String localstoreId, String localstoreName, int position) {
        OrderReservePagerFragment f = new OrderReservePagerFragment();
        Bundle b = new Bundle();
        b.putString("localstoreId", localstoreId);
        b.putString("localstoreName", localstoreName);
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        position = this.getArguments().getInt("position");
        localstoreId = this.getArguments().getString("localstoreId");
        localstoreName = this.getArguments().getString("localstoreName");
        // Worked out on each onCreate, so the page keeps the same date while the fragment lives.
        date = DateUtils.getDateByPosition(position);
    }
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    protected String getPageName() {
        return TAG;
    }
    
    // 点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// This position parameter hides the pager position field, so it is the tapped row.
    	ListItem itemDataObject = (ListItem) parent.getItemAtPosition(position);
        if (itemDataObject != null) {
            OrderReserveDetailOutput reserveItemOutput = (OrderReserveDetailOutput) itemDataObject.getData();
            Intent intent = new Intent(getActivity(), OrderReserveDetailActivity.class);
            // The numeric id is passed as text through String.valueOf.
            intent.putExtra("orderid", String.valueOf(reserveItemOutput.getId()));
            intent.putExtra("shopid", reserveItemOutput.getLocalstoreId());
            intent.putExtra("localStoreName", localstoreName);
            // Started from the fragment itself rather than through getActivity().
            startActivity(intent);
        } else {
            MessageUtils.showMessage(getString(R.string.zg_unknow_error));
        }
    }
    
    @Override
    protected TcListBaseAdapter getAdapter() {
        return new OrderReserveListAdapter(getActivity(), R.layout.order_list_reserve_item);
    }
    @Override
    protected ListDataLogic getDataLogic() {
        return new OrderReserveBusiness().getReserveList(localstoreId, date);
    }

}
