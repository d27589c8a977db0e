/*
 * Lists the categories of one shop, passed in as a serialized OrderStoreOutput, and opens the item
 * list of a tapped category. newInstance stores the shop in the arguments and onCreate copies it
 * into mShop. getDataLogic then uses its id for the category query, so mShop must not be null. The
 * list reloads only for ORDER_CATEGORY_LIST refresh events.
 */
package com.taobao.tongcheng.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.business.CategoryBusiness;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.order.activity.OrderItemListActivity;
import com.taobao.tongcheng.order.adapter.OrderCategoryListAdapter;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import unnamed.ListDataLogic;
import unnamed.ListItem;

/**
 * 外卖 分类 列表
 */
public class OrderCategoryListFragment extends BaseListFragment {

    public static final String TAG = "TakeoutCategoryListFragment";
    private OrderStoreOutput mShop;

    public static OrderCategoryListFragment newInstance(OrderStoreOutput storeOutput) {
        OrderCategoryListFragment oFragment = new OrderCategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mShop", storeOutput);
        oFragment.setArguments(bundle);
        return oFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mShop is filled before super.onCreate, so it is already set during any base-class setup
        // that runs inside that call.
        mShop = (OrderStoreOutput) getArguments().getSerializable("mShop");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem itemObject = (ListItem) parent.getItemAtPosition(position);
        if (itemObject != null) {
            final CategoryOutput category = (CategoryOutput) itemObject.getData();
            Intent intent = new Intent(getActivity(), OrderItemListActivity.class);
            intent.putExtra("category", category);
            // The shop is read again from the arguments instead of from mShop, and both come from
            // the same "mShop" key.
            intent.putExtra("mShop", getArguments().getSerializable("mShop"));
            startActivity(intent);
            // The same intent, carrying the category and the shop, also becomes the host
            // activity's result. Whoever started that activity receives RESULT_OK with these
            // extras when it finishes.
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected TcListBaseAdapter getAdapter() {
        return new OrderCategoryListAdapter(getActivity(), R.layout.order_frag_category_list);
    }

    @Override
    protected ListDataLogic getDataLogic() {
        return new CategoryBusiness().categoryList(mShop.getId(), 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void refreshList(RefreshTypeEnum type) {
        // Any refresh type other than ORDER_CATEGORY_LIST leaves the list as it is.
        switch (type) {
        case ORDER_CATEGORY_LIST:
            refreshList();
            break;
        default:
            break;
        }
    }
}
