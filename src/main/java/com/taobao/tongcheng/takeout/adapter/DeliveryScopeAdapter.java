/*
 * Binds DeliveryScopeBean delivery levels to rows that show a numbered title, a checkbox, an
 * editable fee and a scope status, and writes the user's edits straight back into the beans.
 * view2Holder wraps each row in a DeliveryScopeHolder, and bindView passes that holder the bean.
 * Checkbox changes are also reported to mOperatorListener, which needs to be set before the user
 * toggles a row. Tapping the scope area opens TakeoutDeliveryScopeMapActivity for a result.
 */
package com.taobao.tongcheng.takeout.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListArrayAdapter;
import com.taobao.tongcheng.takeout.activity.TakeoutDeliveryScopeMapActivity;
import com.taobao.tongcheng.takeout.bean.DeliveryScopeBean;
import com.taobao.tongcheng.takeout.listener.ITakeoutDeliveryScopeOptionListener;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;

/**
 * 起送配送金额设置界面列表的adapter
 */
public class DeliveryScopeAdapter extends BaseListArrayAdapter<DeliveryScopeBean> {

    /**
     * Receives check(bean, position) each time a row's checkbox changes, after the bean's check
     * flag has already been updated.
     */
    private ITakeoutDeliveryScopeOptionListener mOperatorListener;

    public ITakeoutDeliveryScopeOptionListener getmOperatorListener() {
        return mOperatorListener;
    }

    public void setmOperatorListener(
            ITakeoutDeliveryScopeOptionListener mOperatorListener) {
        this.mOperatorListener = mOperatorListener;
    }

    public DeliveryScopeAdapter(Activity context, int resource,
                                List<DeliveryScopeBean> data) {
        super(context, resource, data);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new DeliveryScopeHolder(view);
    }

    @Override
    protected void bindView(BaseViewHolder arg0, DeliveryScopeBean arg1) {
        DeliveryScopeHolder hold = (DeliveryScopeHolder) arg0;
        hold.bindData(arg1);
    }

    public class DeliveryScopeHolder extends BaseViewHolder {
        public TextView titleView;
        public CheckBox checkBox;
        public EditText feeEdit;
        public TextView statusView;
        public View scopeLayout;
        private TextWatcher feeWatcher;

        DeliveryScopeHolder(View convertView) {
            scopeLayout = convertView.findViewById(R.id.scopeTL);
            titleView = (TextView) convertView
                    .findViewById(R.id.delivery_scope_title);
            checkBox = (CheckBox) convertView
                    .findViewById(R.id.takeout_frag_rule_cb);
            feeEdit = (EditText) convertView
                    .findViewById(R.id.takeout_frag_rule_fee);
            statusView = (TextView) convertView
                    .findViewById(R.id.takeout_frag_rule_scope_tatus);
        }

        /**
         * The listeners attached here capture this bean and the position read once from
         * getCurrentPosition. Each rebind replaces the checkbox, fee and click listeners, so a
         * reused row only ever writes into the bean it currently shows.
         */
        public void bindData(final DeliveryScopeBean data) {
            final int position = getCurrentPosition();
            // The old watcher is detached first so that the setText below does not fire it and
            // write the new fee into the bean this holder showed before.
            if (feeWatcher != null) {
                feeEdit.removeTextChangedListener(feeWatcher);
            }
            feeEdit.setText(String.valueOf(data.deliveryFee));
            if (CollectionUtils.isEmpty(data.pointList)) {
                statusView.setText(R.string.delivery_point_status_unset);
            } else {
                statusView.setText(R.string.delivery_point_status_set);
            }
            // Clearing the listener keeps setChecked from being reported as a user change to the
            // previous bean and to mOperatorListener.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(data.check);
            // Levels are numbered from one, so position 0 shows the delivery_level_title string
            // followed by 1.
            titleView
                    .setText(getString(R.string.delivery_level_title) + (position + 1));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        data.check = true;
                    } else {
                        data.check = false;
                    }
                    mOperatorListener.check(data, position);
                }
            });
            feeEdit.addTextChangedListener(feeWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only fees accepted by paramValid reach the bean, and this check runs on
                    // every edit. Typing 1500 stores 1, 15 and 150 in turn; the fourth digit is
                    // then rejected and 150 stays.
                    if (paramValid(s.toString())) {
                        double fee = NumberUtils.toDouble(s.toString());
                        data.setDeliveryFee(fee);
                    }
                }
            });

            scopeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, TakeoutDeliveryScopeMapActivity.class);
                    // The map screen receives the same one-based level number as the title, plus
                    // the current points. Request code 120 sends its result back to the host
                    // activity's onActivityResult, which is why mContext is cast to Activity.
                    i.putExtra("position", position + 1);
                    i.putExtra("scopeList", data.pointList);
                    ((Activity) mContext).startActivityForResult(i, 120);

                }
            });
        }
    }

    /**
     * Rejects empty text without a message. Otherwise it parses a double, shows a MessageUtils
     * message when the text is unparsable or out of range, and returns true only for an accepted
     * fee.
     */
    private boolean paramValid(String feeStr) {
        boolean bResult = false;
        // 自配送费用
        if (!TextUtils.isEmpty(feeStr)) {
            try {
                double fee = Double.parseDouble(feeStr);
                // Both bounds are inclusive: 0 and 1000 pass, while -1 or 1000.01 get the range
                // message.
                if (fee < 0 || fee > 1000) {
                    bResult = false;
                    MessageUtils.showMessage(getString(R.string.delivery_fee_range_error));
                } else {
                    bResult = true;
                }
            } catch (NumberFormatException e) {
                bResult = false;
                MessageUtils.showMessage(getString(R.string.third_delivery_fee_error));
            }
        }
        return bResult;
    }
}
