/*
 * Shows store rows in a list, each bound from an OrderStoreOutput and showing only the store's
 * name. The base adapter wraps each row view in a holder through view2Holder and calls bindView
 * per item; bindView casts the holder and the data and lets the holder fill its one text view.
 */
package com.taobao.tongcheng.order.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public class StoreBusinessAdapter extends BaseListAdapter {

    public StoreBusinessAdapter(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    public StoreBusinessAdapter(Activity activity, int layoutId, List<?> listData) {
        super(activity, layoutId, listData);
    }

    @Override
    protected void bindView(BaseViewHolder holder, ListItem item) {
        // The cast requires every list item to carry an OrderStoreOutput.
        OrderStoreOutput info = (OrderStoreOutput) item.getData();
        StoreBusinessViewHolder contentViewHolder = (StoreBusinessViewHolder) holder;
        contentViewHolder.bind(info);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new StoreBusinessViewHolder(view);
    }

    class StoreBusinessViewHolder extends BaseViewHolder {
        public TextView storeNameView;

        public StoreBusinessViewHolder(View view) {
            storeNameView = (TextView) view.findViewById(R.id.businessdata_store_name);
        }

        public void bind(OrderStoreOutput data) {
            // The name is set exactly as returned, with no empty-string handling.
            storeNameView.setText(data.getName());
        }
    }

}
