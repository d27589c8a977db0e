/*
 * Lists TakeoutShopOutput stores by name only. view2Holder builds a StoreBusinessHolder for each
 * row, and bindView unwraps the store from its ListItem and writes getName into the
 * businessdata_store_name label.
 */
package com.taobao.tongcheng.takeout.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public class TakeoutStoreBusinessAdapter extends BaseListAdapter {
    public TakeoutStoreBusinessAdapter(Activity context, int resource) {
        super(context, resource);
    }

    public TakeoutStoreBusinessAdapter(Activity context, int resource,
                                       List<?> data) {
        super(context, resource, data);
    }

    @Override
    protected void bindView(BaseViewHolder arg0, ListItem arg1) {
        // The cast requires each ListItem's data to be a TakeoutShopOutput; an item of any other
        // type fails here with a ClassCastException.
        TakeoutShopOutput info = (TakeoutShopOutput) arg1.getData();
        StoreBusinessHolder hold = (StoreBusinessHolder) arg0;
        hold.bindData(info);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new StoreBusinessHolder(view);
    }

    class StoreBusinessHolder extends BaseViewHolder {

        public TextView nameView;

        public StoreBusinessHolder(View convertView) {
            super();
            nameView = (TextView) convertView
                    .findViewById(R.id.businessdata_store_name);
        }

        public void bindData(final TakeoutShopOutput data) {
            // The name is set as returned, with no empty check, so a null name shows as empty
            // text.
            nameView.setText(data.getName());
        }
    }
}
