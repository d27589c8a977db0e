/*
 * Lists a store's orders over a time window chosen by the page index, and opens the order detail
 * screen for a tapped row. onCreate reads index, store id and the own flag from the arguments,
 * then builds the start and end times that getDataLogic passes to OrderBusiness with the store id.
 * The own flag is only handed to the adapter.
 */
package com.taobao.tongcheng.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.order.activity.OrderOrderDetailActivity;
import com.taobao.tongcheng.order.adapter.OrderOrderAdapter;
import com.taobao.tongcheng.order.business.OrderBusiness;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.util.MessageUtils;

import unnamed.ListDataLogic;
import unnamed.ListItem;
import unnamed.LogUtils;

/**
 * 订单页fragment
 * 
 */
public class OrderOrderFragment extends BaseListFragment  {
    public final static String TAG = "OrderOrderFragment" ;
    private int index;
    private String storeId;
    private String mStartTime;
    private String mEndTime;
    private boolean isOwn;
    /**
     * Packs page index, store id and own flag into the arguments read by onCreate.
     */
    public static OrderOrderFragment newInstance(int index, String storeId, boolean isOwn) {
        OrderOrderFragment f = new OrderOrderFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putString("storeId", storeId);
        b.putBoolean("isOwn", isOwn);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        try {
            // A missing store id shows an error but reading continues; an exception such as null
            // arguments is only logged, and initTime still runs with index 0.
            if (this.getArguments().getString("storeId") == null) {
                showError(getString(R.string.zg_param_error));
            }
            index = this.getArguments().getInt("index");
            storeId = this.getArguments().getString("storeId");
            this.isOwn = this.getArguments().getBoolean("isOwn");
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
        }
        // Must follow the argument reads, because initTime branches on index.
        initTime();
    };
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    @Override
    protected String getPageName() {
        return TAG;
    }
    
    // 点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	ListItem itemDataObject = (ListItem) parent.getItemAtPosition(position);
        // Rows without data show the unknown-error message; an order with a null DdOrderId is
        // ignored silently.
        if (itemDataObject != null && itemDataObject.getData() != null) {
        	OrderDetailOutput order= (OrderDetailOutput) itemDataObject.getData();
                Intent intent = new Intent(getActivity(), OrderOrderDetailActivity.class);
                if (order.getDdOrderId() != null) {
                    intent.putExtra("orderid", order.getDdOrderId());
                    getActivity().startActivity(intent);
                }
        } else {
            MessageUtils.showMessage(getString(R.string.zg_unknow_error));
        }
    }
    @Override
    protected TcListBaseAdapter getAdapter() {
        OrderOrderAdapter orderOrderAdapter = new OrderOrderAdapter(getActivity(), R.layout.order_frag_order_list);
        orderOrderAdapter.setOwn(this.isOwn);
        return orderOrderAdapter;
    }
    @Override
    protected ListDataLogic getDataLogic() {
        // For any index other than 0, mStartTime stays null here.
        return new OrderBusiness().getAllOrderList(this.storeId, mStartTime, mEndTime);
    }
    private void initTime() {
        // 当前时间
        Time time = new Time("GMT+8");
        // 返回此时间的当前时间
        time.setToNow();
        int year = time.year;
        // Time.month counts from zero, hence the +1 below: month value 2 is written as 3.
        int month = time.month;
        int date = time.monthDay;
        // Index 0 covers the whole current day, from 00:00:00 to 23:59:59. Other pages set only an
        // end at today's 00:00:00, with no start. Month and day are not zero-padded, so the fifth
        // day is written as "-5".
        if (index == 0) {
            mStartTime = year + "-" + (month + 1) + "-" + date + " 00:00:00";
            mEndTime = year + "-" + (month + 1) + "-" + date + " 23:59:59";
        } else {
            mEndTime = year + "-" + (month + 1) + "-" + (date) + " 00:00:00";
        }
    }

}
