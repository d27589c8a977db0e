/*
 * Binds refund records to list rows. The bindView method casts each ListItem's data to a refund
 * and passes it to a RefundViewHolder made by view2Holder. That holder's bind chooses between two
 * layouts by the parsed refund status. A successful refund shows its end time, the price in the
 * layout's own colour and a fixed success label. Any other status shows the remaining time, a
 * black price and the server's status description. The refund fee is shown last, for both cases.
 */
package com.taobao.tongcheng.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.net.ParseException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.bean.TakeoutRefundEnum;
import com.taobao.tongcheng.takeout.datalogic.TakeoutRefundOutput;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;
import unnamed.CommonUtils;
import unnamed.DateUtil;
import unnamed.ListItem;

public class TakeoutRefundAdapter extends BaseListAdapter {

    public TakeoutRefundAdapter(Activity context, int resource) {
        super(context, resource);
    }

    public TakeoutRefundAdapter(Activity context, int resource, List<?> data) {
        super(context, resource, data);
    }

    @Override
    protected void bindView(BaseViewHolder arg0, final ListItem arg1) {
        final TakeoutRefundOutput info = (TakeoutRefundOutput) arg1.getData();

        RefundViewHolder holder = (RefundViewHolder) arg0;

        holder.bind(info);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new RefundViewHolder(view);
    }

    class RefundViewHolder extends BaseViewHolder {
        public TextView buyerNick;
        public TextView remainTime;
        public TextView refundPrice;
        public TextView refundStatus;
        /**
         * Captured from the layout in the constructor so a success row can restore the original
         * price colour after an earlier bind set it to black.
         */
        private ColorStateList defaultPriceColors;

        RefundViewHolder(View convertView) {
            buyerNick = (TextView) convertView.findViewById(R.id.frag_takeout_refund_buyernick);
            remainTime = (TextView) convertView.findViewById(R.id.frag_takeout_refund_remaintime);
            refundPrice = (TextView) convertView.findViewById(R.id.frag_takeout_refund_price);
            defaultPriceColors = refundPrice.getTextColors();
            refundStatus = (TextView) convertView.findViewById(R.id.frag_takeout_refund_status);
        }

        public void bind(TakeoutRefundOutput data) {

            buyerNick.setText(data.getBuyerNick());

            // An unparsable status becomes 0 before the enum lookup.
            TakeoutRefundEnum.RefundStatus statusEnum = TakeoutRefundEnum.RefundStatus.to(NumberUtils.toInt(data.getRefundStatus()));

            if (statusEnum == TakeoutRefundEnum.RefundStatus.REFUND_SUCCESS) {
                // With no end time, the time view is hidden but keeps its space.
                if (TextUtils.isEmpty(data.getGmtEnd())) {
                    remainTime.setVisibility(View.INVISIBLE);
                } else {
                    remainTime.setVisibility(View.VISIBLE);
                    // On a ParseException the stack trace is printed and the text is
                    // cleared.
                    try {
                        remainTime.setText(DateUtil.formatMonthDayTimeFromString(data.getGmtEnd()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        remainTime.setText("");
                    }
                }
                refundPrice.setTextColor(defaultPriceColors);
                refundStatus.setText(getString(R.string.order_refund_success));
            } else {

                // Remaining time is shown only when positive, prefixed by the left-time label and
                // formatted by CommonUtils.formatDuration.
                if (data.getRemainedTime() > 0) {
                    remainTime.setVisibility(View.VISIBLE);
                    remainTime.setText(getString(R.string.order_refund_left_time) + CommonUtils.formatDuration(data.getRemainedTime()));
                } else {
                    remainTime.setVisibility(View.INVISIBLE);
                }

                refundPrice.setTextColor(mContext.getResources().getColor(R.color.black_text));
                refundStatus.setText(data.getRefundStatusDesc());
            }

            if (TextUtils.isEmpty(data.getRefundFee())) {
                refundPrice.setText("");
            } else {
                // The fee string is divided by 100 before display. For example, "1250" shows as
                // icon + "12.5", "1200" as icon + "12.0", and an unparsable fee as icon + "0.0".
                refundPrice.setText(getString(R.string.money_cny_icon) + (NumberUtils.toDouble(data.getRefundFee()) / 100));
            }

        }

    }

}
