/*
 * Renders TakeoutShopOutput stores as rows with a name, an address, an open-state badge and a
 * count of unconfirmed orders. bindView unwraps the store from its ListItem, and the
 * ShopListHolder sets every view on each bind; this matters because row views are reused. Tapping
 * the order count opens TakeoutOrderListActivity with the store bean, using the Context kept in
 * mContext.
 */
package com.taobao.tongcheng.takeout.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderListActivity;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public class TakeoutShopListAdapter extends BaseListAdapter {

    /**
     * Kept from the constructor to build the order-list Intent and to read the green text color.
     */
    private Context mContext;

    public TakeoutShopListAdapter(Context content, int resouce) {
        super(content, resouce);
        mContext = content;
    }

    public TakeoutShopListAdapter(Context content,
                                  List<TakeoutShopOutput> data) {
        super(content, 0, data);
        mContext = content;
    }

    @Override
    protected void bindView(BaseViewHolder arg0, ListItem arg1) {
        TakeoutShopOutput info = (TakeoutShopOutput) arg1.getData();
        ShopListHolder hold = (ShopListHolder) arg0;
        hold.bindData(info);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new ShopListHolder(view);
    }

    public class ShopListHolder extends BaseViewHolder {
        public TextView nameView;
        public TextView addressView;
        public TextView countView;
        public ImageView countIconView;
        public Button leftPanelButton;
        public TextView statusView;

        ShopListHolder(View convertView) {
            nameView = (TextView) convertView
                    .findViewById(R.id.takeout_frag_shop_name);
            addressView = (TextView) convertView
                    .findViewById(R.id.takeout_frag_shop_address);
            countView = (TextView) convertView
                    .findViewById(R.id.takeout_frag_shop_count);
            countIconView = (ImageView) convertView
                    .findViewById(R.id.takeout_frag_shop_count_iv);
            leftPanelButton = (Button) convertView
                    .findViewById(R.id.takeout_frag_shop_left_panel);
            statusView = (TextView) convertView
                    .findViewById(R.id.takeout_frag_shop_status);
        }

        /**
         * Every branch writes all the views it controls, so a recycled row never shows the
         * previous store's name, status or count.
         */
        public void bindData(final TakeoutShopOutput data) {

            if (!TextUtils.isEmpty(data.getName())) {
                nameView.setText(data.getName());
            } else {
                nameView.setText("");
            }
            if (!TextUtils.isEmpty(data.getAddress())) {
                addressView.setText(data.getAddress());
            } else {
                addressView.setText("");
            }
            // getIsOpen selects the badge. Zero or any negative value gives the gray
            // closed-for-business label, exactly 5 gives the green resting label, and any other
            // positive value, such as 1, gives the white-on-green open label.
            if (data.getIsOpen() <= 0) {
                leftPanelButton
                        .setBackgroundResource(R.drawable.bg_common_panel_gray);
                statusView.setText("歇业中");
                statusView.setTextColor(Color.GRAY);
                statusView.setBackgroundResource(R.drawable.btn_common_frame_gray);
            } else if (data.getIsOpen() == 5) {
                leftPanelButton
                        .setBackgroundResource(R.drawable.bg_common_panel_green);
                statusView.setText("休息中");
                statusView.setTextColor(mContext.getResources().getColor(
                        R.color.zg_btn_green_normal));
                statusView.setBackgroundResource(R.drawable.btn_common_frame_green);

            } else {
                leftPanelButton
                        .setBackgroundResource(R.drawable.bg_common_panel_green);
                statusView.setText("营业中");
                statusView.setTextColor(Color.WHITE);
                statusView.setBackgroundResource(R.drawable.bg_common_panel_green_corner);
            }

            // A zero or negative unconfirmed count hides both the number and its icon and removes
            // the click listener, so the hidden view cannot still open the order list.
            if (data.getUnConfirmOrder() > 0) {
                countView.setVisibility(View.VISIBLE);
                countIconView.setVisibility(View.VISIBLE);
                int orderCountInt = data.getUnConfirmOrder();
                // Counts from 1 to 998 are shown as they are; 999 and above get a plus sign, so
                // 999 shows as 999+ and 1500 as 1500+.
                if (orderCountInt > 0 && orderCountInt < 999) {
                    countView.setText("" + orderCountInt);
                } else {
                    countView.setText(orderCountInt + "+");
                }
                countView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,
                                TakeoutOrderListActivity.class);
                        // The store bean is passed as the mShop extra, which requires
                        // TakeoutShopOutput to be Serializable or Parcelable.
                        intent.putExtra("mShop", data);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                countView.setOnClickListener(null);
                countView.setVisibility(View.GONE);
                countIconView.setVisibility(View.GONE);
            }
        }
    }
}
