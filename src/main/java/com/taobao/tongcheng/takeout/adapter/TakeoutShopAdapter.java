/*
 * Shows MenuItem2 menu entries as icon-and-title rows whose icon depends on whether the store is
 * open. The statusOpen flag is set by the constructor and by updateStoreStatus.
 * ShopHolder.bindData reads it and picks enableResId when the store is open and disableResId when
 * it is closed.
 */
package com.taobao.tongcheng.takeout.adapter;

import android.content.Context;
import android.taobao.windvane.util.TaoLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListArrayAdapter;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.MenuRegistry;

/**
 * 外卖主页面列表式快捷菜单对应的adapter
 *
 */
public class TakeoutShopAdapter extends
        BaseListArrayAdapter<MenuRegistry.MenuItem2> {

    boolean statusOpen;

    public TakeoutShopAdapter(Context context, int resource,
                              List<MenuRegistry.MenuItem2> data, boolean status) {
        super(context, resource, data);
        statusOpen = status;
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new TakeoutShopAdapter.ShopHolder(view);
    }

    @Override
    protected void bindView(BaseViewHolder baseViewHolder,
                            MenuRegistry.MenuItem2 data) {
        TakeoutShopAdapter.ShopHolder holder = (ShopHolder) baseViewHolder;
        holder.bindData(data);
    }

    /**
     * Only changes the flag. Rows pick up the new icon when they are next bound, so rows already
     * on screen keep the old one until then.
     */
    public void updateStoreStatus(boolean status) {
        statusOpen = status;
    }

    class ShopHolder extends BaseViewHolder {

        private ImageView imageView;
        private TextView titleView;

        public ShopHolder(View convertView) {
            super();
            imageView = (ImageView) convertView
                    .findViewById(R.id.xlistview_image);
            titleView = (TextView) convertView
                    .findViewById(R.id.xlistview_title);
        }

        public void bindData(final MenuRegistry.MenuItem2 data) {
            // A failed drawable lookup, such as an invalid resource id, is only logged, and the
            // title below is still set.
            try {
                imageView
                        .setImageDrawable(mContext.getResources().getDrawable(
                                statusOpen ? data.enableResId
                                        : data.disableResId));
            } catch (Exception e) {
                TaoLog.d("takeoutShopMainAdapter", e.getMessage());
            }
            titleView.setText(data.title);
        }
    }

}
