/*
 * Shows the detail of one cash-payment order. onCreate takes the order number from the "orderid"
 * extra, initView caches the views, and initData asks OrderCashBusiness for the detail with this
 * activity as listener. onSuccess stores the result in mOrderCashOutput, and bindData fills the
 * views from it, including consumption and income breakdowns summed from per-voucher amounts in
 * cents. The print menu and the buyer phone click both read mOrderCashOutput, so they depend on
 * the request having succeeded. onDestroy detaches the listener and drops the references.
 */
package com.taobao.tongcheng.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.business.OrderCashBusiness;
import com.taobao.tongcheng.order.datalogic.OrderCashOutput;
import com.taobao.tongcheng.order.datalogic.OrderEvoucherOutput;
import com.taobao.tongcheng.printer.Printer;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.List;
import java.util.Locale;
import java.util.Properties;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.LogUtils;
import unnamed.OrderCashReceipt;
import unnamed.PhoneUtil;

public class OrderCashDetailActivity extends BaseActivity implements OnClickListener, IRemoteBusinessRequestListener {

    private static final String                    TAG = "OrderCashDetail";

    /**
     * Sends the detail request. It is created in initData and cleared in onDestroy after its
     * listener has been removed.
     */
    private OrderCashBusiness                      mCashBusiness;

    /**
     * The raw "orderid" extra. It is parsed to a long only when the request is sent, so a
     * non-numeric value is sent as 0.
     */
    private String                                 mOrderNo;

    private TextView                               mTableInfo;                                                                   // 桌位号

    private RelativeLayout                         mTableInfoRL;

    private TextView                               mLocalStoreNameTV;                                                            // 门店名称

    private LinearLayout                           mPayStatusLL;                                                                 // 支付状态父容器

    private TextView                               mPayTime;                                                                     // 支付时间

    /**
     * Shows the order price with a currency sign and two decimals; bindData also sets its text
     * colour to orange.
     */
    private TextView                               vPayPrice;                                                                    // 支付价格

    // Output
    private OrderCashOutput                        mOrderCashOutput;

    /**
     * Totals of the consumption and income breakdowns, written at the end of the voucher section
     * of bindData.
     */
    private TextView                               mStatisticTotal, mIncomeTotal;

    private TextView                               buyerNick, buyerPhone;                                                        // 买家信息

    /**
     * The phone icon row is shown and clickable only when the buyer has a mobile number; the nick
     * and phone rows are hidden when their values are empty.
     */
    private RelativeLayout                         phoneIconRL, buyerNickRL, buyerPhoneRL;

    /**
     * Item detail container, which bindData always hides.
     */
    private LinearLayout                           mItemsLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_cash_detail);
        showActionBar(getString(R.string.order_cash_detail_title));

        // A missing intent or an empty "orderid" shows the parameter error and never starts the
        // request, so mOrderCashOutput stays null.
        if (getIntent() == null) {
            showError(getString(R.string.zg_param_error));
        } else {
            // Any exception during view lookup or request setup is logged and reported as the same
            // parameter error.
            try {
                if (TextUtils.isEmpty(getIntent().getStringExtra("orderid"))) {
                    showError(getString(R.string.zg_param_error));
                } else {
                    mOrderNo = getIntent().getStringExtra("orderid");
                    initView();
                    initData();
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, e.getMessage());
                showError(getString(R.string.zg_param_error));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener first keeps a late response from calling onSuccess on a destroyed
        // activity.
        if (mCashBusiness != null) {
            mCashBusiness.setRemoteBusinessRequestListener(null);
            mCashBusiness = null;
        }
        if (mOrderCashOutput != null) {
            mOrderCashOutput = null;
        }
        mPayStatusLL = null;
        phoneIconRL = null;
        buyerNickRL = null;
        buyerPhoneRL = null;
        mItemsLL = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zg_print, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Printing needs loaded data. Before onSuccess only a loading hint is shown. Either way a
        // statistics event is committed under this page name with success 1 or 0, plus the order
        // number when known.
        case R.id.menu_print:
            if (mOrderCashOutput != null) {
                // The receipt template turns the whole order output into the text handed to the
                // printer.
                OrderCashReceipt mPrintTpl = new OrderCashReceipt();
                Printer mPrinter = new Printer(TaoCouponApplication.context);
                mPrinter.print(mPrintTpl.buildString(mOrderCashOutput));

                Properties p = new Properties();
                if (mOrderCashOutput.getOrderNo() != null) {
                    p.put("orderNo", mOrderCashOutput.getOrderNo()); // 数据1
                }
                if (mOrderCashOutput.getShopname() != null) {
                    p.put("shopName", mOrderCashOutput.getShopname()); // 数据2
                }
                // Shop name is only added when present, so a successful print event may carry just
                // the order number and the flag.
                p.put("success", 1);
                TBS.Ext.commitEvent(getPageName(), p); // 自定义事件统计

            } else {
                MessageUtils.showMessage(getString(R.string.data_loading_hint));// 数据加载中，请稍后
                Properties p = new Properties();
                // 获取数据失败，显示提示
                if (mOrderNo != null) {
                    p.put("orderNo", mOrderNo); // 数据1
                }
                p.put("shopName", ""); // 数据2
                p.put("success", 0);
                p.put("errorMsg", getString(R.string.print_error_msg)); // 错误信息
                TBS.Ext.commitEvent(getPageName(), p); // 自定义事件统计
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called only from onSuccess with a non-null mOrderCashOutput, after initView has looked up
     * the views it writes to.
     */
    private void bindData() {

        LayoutInflater mInflater = getLayoutInflater();

        // 桌位
        if (TextUtils.isEmpty(mOrderCashOutput.getTableId())) {
            mTableInfo.setText("");
            mTableInfoRL.setVisibility(View.GONE);
        } else {
            // The label is built as prefix string, then table id, then suffix string.
            mTableInfo.setText(getString(R.string.order_table_num) + mOrderCashOutput.getTableId() + getString(R.string.order_table_text));
            mTableInfoRL.setVisibility(View.VISIBLE);
        }

        // 门店名称
        if (TextUtils.isEmpty(mOrderCashOutput.getShopname())) {
            mLocalStoreNameTV.setText("");
        } else {
            mLocalStoreNameTV.setText(mOrderCashOutput.getShopname());
        }

        // 支付状态
        if (Integer.valueOf(mOrderCashOutput.getStatus()) == 35) {
            mPayStatusLL.setVisibility(View.VISIBLE);
        }

        // 交易时间
        if (TextUtils.isEmpty(mOrderCashOutput.getPayTime())) {
            mPayTime.setText("");
        } else {
            try {
                // Keeps the first 16 characters of the pay time. A shorter string throws in
                // substring, and the catch clears the field.
                mPayTime.setText(mOrderCashOutput.getPayTime().substring(0, 16));
            } catch (Exception e) {
                mPayTime.setText("");
            }
        }

        // 交易金额
        Double mDoublePrice = NumberUtils.toDouble(mOrderCashOutput.getPrice(), 0.0);
        vPayPrice.setText(getString(R.string.money_cny_icon) + String.format(Locale.CHINA, "%.2f", mDoublePrice));
        vPayPrice.setTextColor(getResources().getColor(R.color.orange));

        // 统计消费
        if (mOrderCashOutput.getEvoucher() != null) {
            LinearLayout mStatisticItem = (LinearLayout) findViewById(R.id.cash_statistic_item);
            LinearLayout mIncomeItem = (LinearLayout) findViewById(R.id.income_statistic_item);
            List<OrderEvoucherOutput> evoucherList = mOrderCashOutput.getEvoucherDtos();
            // Voucher sums are kept in cents and divided by 100 only for display and the totals.
            Double seatPreValue = 0d;// 预定资金优惠，即平台优惠
            Double couponPreValue = 0d;// 优惠券优惠，即平台优惠
            Double entityPreValue = 0D;// 实体券优惠
            Double seatNomValue = 0d;// 预定资金面值总额
            Double couponNomValue = 0d;// 优惠券面值总额
            Double entityNomValue = 0d;// 实体券面值总额
            Double saleCoupon = 0d;// 卖家优惠券优惠
            Double saleCouponFormat = 0d;// 卖家优惠券优惠(展示用)
            // Each voucher adds its preferential value to the income side and its nominal value to
            // the consumption side of its category. Categories other than the three checked below
            // are ignored. entityTicket sums reach the totals but get no row of their own.
            for (OrderEvoucherOutput evoucher : evoucherList) {
                Double preValue = evoucher.getPreferentialValue();
                Double nomValue = evoucher.getNominalValue();

                if (evoucher.getConferCategory().equals("bookSeat")) {
                    seatPreValue = seatPreValue + preValue;
                    seatNomValue = seatNomValue + nomValue;
                }
                if (evoucher.getConferCategory().equals("coupon")) {
                    couponPreValue = couponPreValue + preValue;
                    couponNomValue = couponNomValue + nomValue;
                }
                if (evoucher.getConferCategory().equals("entityTicket")) {
                    entityPreValue = entityPreValue + preValue;
                    entityNomValue = entityNomValue + nomValue;
                }
            }
            // 预定资金面值总额，精确到分
            if (seatNomValue > 0) {
                View mLL = mInflater.inflate(R.layout.order_activity_price_statistic, null);
                TextView keyTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_item);
                TextView valueTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_value);

                keyTV.setText(getString(R.string.order_payed_type_reserve));
                valueTV.setText(getString(R.string.money_cny_icon) + String.format(Locale.CHINA, "%.2f", seatNomValue / 100));

                addViewWithLine(mStatisticItem, mLL);
            }
            // 支付宝支付金额，精确到分
            Double alipayValue = Double.valueOf(mOrderCashOutput.getRealPrice());
            if (alipayValue > 0) {
                View mLL = mInflater.inflate(R.layout.order_activity_price_statistic, null);
                TextView keyTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_item);
                TextView valueTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_value);

                keyTV.setText(getString(R.string.order_payed_type_alipay));
                valueTV.setText(getString(R.string.money_cny_icon) + alipayValue);

                addViewWithLine(mStatisticItem, mLL);
            }
            // ecoupon面值总额，精确到分
            if (couponNomValue > 0) {
                View mLL = mInflater.inflate(R.layout.order_activity_price_statistic, null);
                TextView keyTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_item);
                TextView valueTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_value);

                keyTV.setText(getString(R.string.order_payed_type_ecoupon));
                valueTV.setText(getString(R.string.money_cny_icon) + String.format(Locale.CHINA, "%.2f", couponNomValue / 100));

                addViewWithLine(mStatisticItem, mLL);
            }
            // 商家优惠券优惠，精确到分
            Double sellerCouponFee = NumberUtils.toDouble(mOrderCashOutput.getOrderFeeDO().getSellerCouponFee(), 0.0);
            if (sellerCouponFee > 0) {
                View mLL = mInflater.inflate(R.layout.order_activity_price_statistic, null);
                TextView keyTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_item);
                TextView valueTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_value);

                keyTV.setText(getString(R.string.order_payed_type_seller_ecoupon_fee));
                valueTV.setText(getString(R.string.money_cny_icon) + String.format(Locale.CHINA, "%.2f", sellerCouponFee / 100));

                addViewWithLine(mStatisticItem, mLL);
            }

            // 统计消费总额
            double numTotal = (seatNomValue + couponNomValue + entityNomValue + sellerCouponFee) / 100 + alipayValue;
            // 00.00格式化
            mStatisticTotal.setText(getString(R.string.money_cny_icon) + String.format(Locale.CHINA, "%.2f", numTotal));

            // 统计收入
            // 预定资金优惠，精确到分
            if (seatPreValue > 0) {
                View mLL = mInflater.inflate(R.layout.order_activity_price_statistic, null);
                TextView keyTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_item);
                TextView valueTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_value);

                keyTV.setText(getString(R.string.order_income_type_reserve));
                valueTV.setText(getString(R.string.money_cny_icon) + String.format(Locale.CHINA, "%.2f", seatPreValue / 100));

                addViewWithLine(mIncomeItem, mLL);
            }
            // 支付宝支付金额，精确到分
            if (alipayValue > 0) {
                View mLL = mInflater.inflate(R.layout.order_activity_price_statistic, null);
                TextView keyTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_item);
                TextView valueTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_value);

                keyTV.setText(getString(R.string.order_income_type_alipay));
                valueTV.setText(getString(R.string.money_cny_icon) + alipayValue);

                addViewWithLine(mIncomeItem, mLL);
            }
            // 优惠券优惠，精确到分
            if (couponPreValue > 0) {
                View mLL = mInflater.inflate(R.layout.order_activity_price_statistic, null);
                TextView keyTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_item);
                TextView valueTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_value);

                keyTV.setText(getString(R.string.order_income_type_ecoupon));
                valueTV.setText(getString(R.string.money_cny_icon) + String.format(Locale.CHINA, "%.2f", couponPreValue / 100));

                addViewWithLine(mIncomeItem, mLL);
            }
            // 商家优惠券优惠，精确到分
            Double sellerCouponRealIncome = NumberUtils.toDouble(mOrderCashOutput.getOrderFeeDO().getSellerCouponRealIncome(), 0.0);
            if (sellerCouponRealIncome > 0) {
                View mLL = mInflater.inflate(R.layout.order_activity_price_statistic, null);
                TextView keyTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_item);
                TextView valueTV = (TextView) mLL.findViewById(R.id.cash_statistic_price_value);

                keyTV.setText(getString(R.string.order_income_type_seller_ecoupon_fee));
                valueTV.setText(getString(R.string.money_cny_icon) + String.format(Locale.CHINA, "%.2f", sellerCouponRealIncome / 100));

                addViewWithLine(mIncomeItem, mLL);
            }

            // 收入总计
            double preTotal = (seatPreValue + couponPreValue + sellerCouponRealIncome + entityPreValue) / 100 + alipayValue;
            // 00.00格式化
            mIncomeTotal.setText(getString(R.string.money_cny_icon) + String.format(Locale.CHINA, "%.2f", preTotal));
        }

        // 买家信息
        if (TextUtils.isEmpty(mOrderCashOutput.getBuyer())) {
            buyerNick.setText("");
            buyerNickRL.setVisibility(View.GONE);
        } else {
            buyerNick.setText(mOrderCashOutput.getBuyer());
            buyerNickRL.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mOrderCashOutput.getBuyerMobile())) {
            buyerPhone.setText("");
            buyerPhoneRL.setVisibility(View.GONE);
            phoneIconRL.setVisibility(View.GONE);
        } else {
            buyerPhone.setText(mOrderCashOutput.getBuyerMobile());
            buyerPhoneRL.setVisibility(View.VISIBLE);
            phoneIconRL.setVisibility(View.VISIBLE);
            // The click listener is set only here, so onClick runs only after data is bound and a
            // mobile number exists.
            phoneIconRL.setOnClickListener(this);
        }
        // 消费明细
        mItemsLL.setVisibility(View.GONE);
        findViewById(R.id.order_order_items_tv).setVisibility(View.GONE);
    }

    private void initView() {
        initMaskLayout();

        // Each view is looked up once here; bindData writes to these fields without looking them
        // up again.
        mTableInfoRL = (RelativeLayout) findViewById(R.id.order_tableinfo_rl);
        mTableInfo = (TextView) findViewById(R.id.common_top_banner);
        mLocalStoreNameTV = (TextView) findViewById(R.id.localstoreName);
        mPayStatusLL = (LinearLayout) findViewById(R.id.payStatus);
        mPayTime = (TextView) findViewById(R.id.payTime);
        vPayPrice = (TextView) findViewById(R.id.payPrice);
        mStatisticTotal = (TextView) findViewById(R.id.cash_statistic_total_price);
        mIncomeTotal = (TextView) findViewById(R.id.income_statistic_total_price);
        buyerNick = (TextView) findViewById(R.id.order_cash_buyer_nick);
        buyerPhone = (TextView) findViewById(R.id.order_cash_buyer_phone);
        phoneIconRL = (RelativeLayout) findViewById(R.id.takeout_refund_phone_rl);
        buyerNickRL = (RelativeLayout) findViewById(R.id.order_cash_buyer_nick_rl);
        buyerPhoneRL = (RelativeLayout) findViewById(R.id.order_cash_buyer_phone_rl);
        // 消费明细
        mItemsLL = (LinearLayout) findViewById(R.id.order_order_items_ll);
    }

    /**
     * Must run after initView, because onSuccess may call bindData, which writes to the cached
     * views.
     */
    private void initData() {
        // 初始化business
        mCashBusiness = new OrderCashBusiness();
        mCashBusiness.setRemoteBusinessRequestListener(this);

        // 向服务器请求订单详情
        showLoading();
        // Registers one outstanding request; onSuccess marks it finished with requestFinished.
        initRequestCount(1);
        mCashBusiness.getDetail(NumberUtils.toLong(mOrderNo, 0L));
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
        // Failures go to the shared error handling. No data is bound, so printing keeps showing
        // the loading hint.
        responseErrorHandle(apiResult, business, false);
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object result) {
        // The request is marked finished and the loading indicator hidden before the result is
        // checked, so they clear even for a null result.
        requestFinished();
        hideRequestLoading();

        // A null result shows the empty-data error instead of binding.
        if (result == null) {
            showEmptyError(business);
        } else {
            // Keeping the result in the field is what lets printing and the phone click work
            // later.
            mOrderCashOutput = (OrderCashOutput) result;
            bindData();
        }
    }

    @Override
    public String getPageName() {
        // Page name under which print statistics events are committed.
        return "OrderCashDetail";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 呼叫买家电话
        case R.id.takeout_refund_phone_rl:
            // The number dialled is the buyer mobile from the loaded output.
            PhoneUtil.callNumber(this, mOrderCashOutput.getBuyerMobile());
            break;
        }
    }

}
