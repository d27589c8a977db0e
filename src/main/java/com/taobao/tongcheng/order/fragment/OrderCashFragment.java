/*
 * Lists orders for one store and order type, both stored in the arguments by newInstance and read
 * back in onCreate. Loading and display go to BaseListFragment through getAdapter and
 * getDataLogic, and getDataLogic uses storeId and orderType as onCreate left them. A tap opens
 * either the menu screen or the detail screen for the order number, chosen from one bit of the
 * order status. The list reloads only for the ORDER_CASH refresh type.
 */
package com.taobao.tongcheng.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.OrderCashAdapter;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.order.activity.OrderCashDetailActivity;
import com.taobao.tongcheng.order.activity.OrderCashMenuActivity;
import com.taobao.tongcheng.order.business.OrderCashBusiness;
import com.taobao.tongcheng.order.datalogic.OrderCashOutput;
import com.taobao.tongcheng.util.MessageUtils;

import unnamed.EventPoster;
import unnamed.ListDataLogic;
import unnamed.ListItem;
import unnamed.LogUtils;

public class OrderCashFragment extends BaseListFragment {
    public static final String TAG = "OrderCashList";

    private String storeId;
    private int orderType;

    /**
     * The "storeId" and "orderType" keys written here must match the keys onCreate reads back.
     */
    public static OrderCashFragment newInstance(String storeId, int orderTYpe) {
        OrderCashFragment f = new OrderCashFragment();
        Bundle b = new Bundle();
        b.putString("storeId", storeId);
        b.putInt("orderType", orderTYpe);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null storeId only shows an error, and reading continues, so storeId stays null while
        // orderType still gets its stored value. Any exception while reading, such as one from
        // missing arguments, is logged and the fields keep their defaults, null and 0.
        try {
            if (null == getArguments().getString("storeId")) {
                showError(getString(R.string.zg_param_error));
            }

            storeId = getArguments().getString("storeId");
            orderType = getArguments().getInt("orderType");
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }

        // 小红点 更新
        EventPoster.postOrderCount(null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem itemDataObject = (ListItem) parent.getItemAtPosition(position);
        if (null != itemDataObject && null != itemDataObject.getData()) {
            OrderCashOutput orderDetail = (OrderCashOutput) itemDataObject.getData();
            // Both the order number and the status are required. The status is compared with null
            // here and then unboxed into an int below.
            if (orderDetail.getOrderNo() == null || orderDetail.getStatus() == null) {
                MessageUtils.showToast(getString(R.string.zg_unknow_error));
                return;
            }
            String orderNo = orderDetail.getOrderNo();
            int status = orderDetail.getStatus();
            Intent intent = new Intent();
            // 0x40 marks an order with a menu
            if ((status & 0x40) == 64) {
                intent.setClass(getActivity(), OrderCashMenuActivity.class);
            } else {
                intent.setClass(getActivity(), OrderCashDetailActivity.class);
            }
            intent.putExtra("orderid", orderNo);
            startActivity(intent);

        } else {
            MessageUtils.showToast(getString(R.string.zg_unknow_error));
        }
    }

    @Override
    protected TcListBaseAdapter getAdapter() {
        return new OrderCashAdapter(getActivity(), R.layout.app_frag_order_cash);
    }

    @Override
    protected ListDataLogic getDataLogic() {
        // A storeId of "0" is passed to the business call as null. Any other value, including
        // null, passes through unchanged.
        return "0".equals(storeId) ? new OrderCashBusiness().getListsByStoreId(null, orderType)
                : new OrderCashBusiness().getListsByStoreId(storeId, orderType);
    }

    @Override
    public void refreshList(RefreshTypeEnum type) {
        // Only ORDER_CASH reloads this list, and every other refresh type is ignored.
        switch (type) {
        case ORDER_CASH:
            refreshList();
            break;
        default:
            break;
        }
    }
}
