/*
 * Renders takeout goods as list rows with a picture, title, price, quantity, a recommend star and
 * two action buttons. view2Holder builds a TakeoutItemHolder for each row, and bindView unwraps
 * the TakeoutItemOutput from its ListItem and binds it. The buttons do no work themselves: they
 * pass the bean and its bind-time position to the ITakeoutItemOperatorListener set through
 * setmListener, which has to be set before any button is tapped.
 */
package com.taobao.tongcheng.takeout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.listener.ITakeoutItemOperatorListener;
import com.taobao.tongcheng.takeout.datalogic.TakeoutItemOutput;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.CommonUtils;
import unnamed.ListItem;

/**
 * 外卖商品管理商品列表的适配器
 *
 */
public class TakeoutItemAdapter extends BaseListAdapter {

    private ITakeoutItemOperatorListener mListener;

    public TakeoutItemAdapter(Context content, int resource, List<?> data) {
        super(content, resource, data);
    }

    public TakeoutItemAdapter(Context content, int resource) {
        super(content, resource);
    }

    public void setmListener(ITakeoutItemOperatorListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void bindView(BaseViewHolder viewHolder, ListItem data) {
        TakeoutItemOutput item = (TakeoutItemOutput) data.getData();
        TakeoutItemHolder hold = (TakeoutItemHolder) viewHolder;
        hold.bindData(item);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new TakeoutItemHolder(view);
    }

    class TakeoutItemHolder extends BaseViewHolder {
        public ImageView pictureView;
        public TextView titleView;
        public ImageView fiveStarView;
        public TextView priceView;
        public TextView countView;
        public Button shelfButton;
        public Button maxCountButton;

        TakeoutItemHolder(View convertView) {
            pictureView = (ImageView) convertView
                    .findViewById(R.id.frag_takeout_item_pic);
            titleView = (TextView) convertView
                    .findViewById(R.id.frag_takeout_item_title);
            fiveStarView = (ImageView) convertView
                    .findViewById(R.id.frag_takeout_item_fivestar);
            priceView = (TextView) convertView
                    .findViewById(R.id.frag_takeout_item_price_now);
            countView = (TextView) convertView
                    .findViewById(R.id.frag_takeout_item_count);
            shelfButton = (Button) convertView
                    .findViewById(R.id.takeout_item_shangxiajia);
            // Keeping this button unfocusable lets the list row still receive its own item clicks,
            // because a focusable child in a ListView row takes them over.
            shelfButton.setFocusable(false);
            maxCountButton = (Button) convertView
                    .findViewById(R.id.takeout_item_jiaman);
        }

        public void bindData(final TakeoutItemOutput data) {
            // The position is read once, so both button callbacks report the position the row had
            // when it was bound.
            final int position = getCurrentPosition();
            // 设置sku的图片
            if (data.getPictUrl() != null) {
                // A non-null picture URL is first passed through CommonUtils.appendImageSize with
                // 80 and then loaded by setImageDrawable. A null URL falls back to the default
                // photo icon.
                setImageDrawable(
                        CommonUtils.appendImageSize(data.getPictUrl(), 80),
                        pictureView);
            } else {
                pictureView.setImageResource(R.drawable.photo_default_icon);
            }

            // 设置标题
            String title = data.getTitle();
            titleView.setText(title);

            // The price is shown as a yen sign followed by getPrice's text. The quantity is shown
            // as the takeout_item_count label, a colon and the number.
            priceView.setText("￥" + data.getPrice());
            // 设置商品数量
            countView.setText(getString(R.string.takeout_item_count) + " : "
                    + data.getQuantity());

            // 设置推荐标签
            if (data.getRecommend() != null
                    && data.getRecommend().equals("true")) {
                // The star is shown only when getRecommend is exactly the string true. Null, other
                // casing or any other value hides it with GONE, so it takes no space.
                fiveStarView.setVisibility(View.VISIBLE);
            } else {
                fiveStarView.setVisibility(View.GONE);
            }

            // 设置状态 并设置按钮
            int status = TextUtils.isEmpty(data.getAuctionStatus()) ? -2
                    : Integer.parseInt(data.getAuctionStatus());

            // An empty or null auction status becomes -2. A status of -2, including the literal
            // string -2, shows the green button with the zg_shangjia label; any other parsed
            // status shows the gray one with zg_xiajia.
            if (status == -2) {
                shelfButton.setText(getString(R.string.zg_shangjia));
                shelfButton
                        .setBackgroundResource(R.drawable.btn_common_operation_green);
            } else {
                shelfButton
                        .setBackgroundResource(R.drawable.btn_common_operation_gray);
                shelfButton.setText(getString(R.string.zg_xiajia));
            }

            // The bound bean is attached as the button's tag and is replaced on each rebind.
            shelfButton.setTag(data);
            shelfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.shangxiajiaItem(data, position);
                }
            });
            maxCountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.upItemCountToBiggest(data, position);
                }
            });
        }
    }

}
