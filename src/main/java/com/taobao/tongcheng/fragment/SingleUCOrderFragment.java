/*
 * Shows unconfirmed takeout orders one at a time and lets the merchant accept or refuse each one.
 * Once the activity exists, it asks TakeoutOrderBusiness for the unconfirmed queue across all
 * shops. onSuccess then fills mOrderQueue, and afterOrderOption takes the head into mOrderOutput
 * and renders it through updateView. Accepting may first fetch delivery companies so that
 * confirmAccept can offer a choice, while refusing asks for a reason. Each successful action
 * lowers the running total, shows the next queued order, and refetches when the queue is empty.
 * mCanPull blocks refetching while an action is pending.
 */
package com.taobao.tongcheng.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.adapter.TakeoutOrderItemAdapter;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.event.ListRefreshEvent;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.printer.AutoPrintEnum;
import com.taobao.tongcheng.printer.AutoPrintUtil;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderRequestEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderStatusEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderTypeEnum;
import com.taobao.tongcheng.takeout.business.TakeoutDeliveryBusiness;
import com.taobao.tongcheng.takeout.business.TakeoutOrderBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutDeliveryOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderItemOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;
import com.taobao.tongcheng.type.TabKeyEnum;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.widget.listview.ListViewForScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.AppConfig;
import unnamed.EventPoster;
import unnamed.RefreshEvent;
import unnamed.PageTracker;
import unnamed.PrintConfig;
import unnamed.PhoneUtil;

/**
 * Both business objects report to this fragment, so onError and onSuccess tell list, confirm,
 * refuse and delivery-list results apart by requestType.
 */
public class SingleUCOrderFragment extends BaseFragment implements IRemoteBusinessRequestListener {
    public static final String TAG = "SingleUCOrderFragment";

    private View mConvertView;
    private RelativeLayout mContentView;
    private TextView serialNumTV;
    private TextView shopNameTV;
    private TextView mOrderTimeTV;
    private View mNewUserTagV;
    private View isBookOrderV;
    private TextView expressTimeTV;
    private TextView addressTV;
    private View mPhoneTV;
    private ListViewForScrollView mItemListLV;
    private TextView mItemCountTV;
    private TextView mNoteTV;
    private TextView mTotalPriceTV;
    private TextView payedTypeTV;

    private View acceptRL;
    private View refuseRL;
    private TextView restTimeTV;

    /**
     * The order on screen, set only by afterOrderOption. The click handlers, printing after a
     * confirm, and the delivery-list path all read it, so it must stay the order being acted on.
     */
    private TakeoutOrderOutput mOrderOutput;
    private String[] mRefuseItems;
    private TakeoutOrderBusiness mBusiness;
    private TakeoutDeliveryBusiness mDeliveryBusiness;
    /**
     * Orders from the latest list response that have not been shown yet; each successful list
     * fetch clears and refills it.
     */
    private LinkedList<TakeoutOrderOutput> mOrderQueue;
    /**
     * Server total from the list response, lowered by one per confirmed or refused order and
     * posted to the tab badge; for example, a total of 5 becomes 4 after one accept.
     */
    private int mTotalOrderCount;
    //标记是否可以请求订单
    //在确认订单或拒绝订单后，需要等待操作完成才能请求新订单
    private boolean mCanPull = true;

    //保存配送公司列表
    String[] mDeliveryArray;
    /**
     * Filled when the delivery list arrives; entry i here, mDeliveryMap key i and
     * mDeliveryArray[i] are the same company, so a dialog index maps straight to a company.
     */
    ArrayList<TakeoutDeliveryOutput> mDeliveryList;
    SparseArray<TakeoutDeliveryOutput> mDeliveryMap;

    /**
     * Formats with at most two decimals and drops trailing zeros: 12.50 gives "12.5" and 12.0
     * gives "12".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.##");

    /**
     * Registered on the application event bus in initData and unregistered in onDestroy.
     */
    private UnconfirmOrderRefreshEvent mRefreshEvent;

    public static SingleUCOrderFragment newInstance() {
        return new SingleUCOrderFragment();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageTracker.getInstance().begin(TAG, "load");
        // Runs before any view exists, so the business objects and listeners are ready before
        // onActivityCreated sends the first request.
        initData();
    }

    private void initData() {
        mDeliveryList = new ArrayList<TakeoutDeliveryOutput>();
        mOrderQueue = new LinkedList<TakeoutOrderOutput>();
        mRefuseItems = getResources().getStringArray(R.array.takeout_order_refuse_reason);
        mBusiness = new TakeoutOrderBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
        mDeliveryBusiness = new TakeoutDeliveryBusiness();
        mDeliveryBusiness.setRemoteBusinessRequestListener(this);
        mRefreshEvent = new UnconfirmOrderRefreshEvent();
        // From here until onDestroy, a refresh event can trigger a fetch at any time.
        TaoCouponApplication.eventBus.register(mRefreshEvent);
    }

    /**
     * On a TAKEOUT_UNCONFIRM_ORDER event, forces mCanPull back to true and refetches, overriding a
     * block left by a pending action; other event types are ignored.
     */
    public class UnconfirmOrderRefreshEvent implements ListRefreshEvent {

        private UnconfirmOrderRefreshEvent() {
        }

        @Override
        public void onEvent(RefreshEvent model) {
            if (model.type == RefreshTypeEnum.TAKEOUT_UNCONFIRM_ORDER) {
                mCanPull = true;
                hideError();
                pullOderData();
            }
        }
    }

    /**
     * Does nothing while an accept or refuse is pending; otherwise it records one pending request
     * and asks for unconfirmed orders, passing -1 as the first argument and the all-shop flag YES.
     */
    private void pullOderData() {
        if (mCanPull) {
            showLoading();
            initRequestCount(1);
            mBusiness.getOrderQueue(-1, TakeoutOrderRequestEnum.OrderStatus.UNCONFIRM.value,
                    TakeoutOrderRequestEnum.AllShopOrder.YES.value);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConvertView = inflater.inflate(R.layout.app_uc_order_message_box_single, container, false);
        mContentView = (RelativeLayout) mConvertView.findViewById(R.id.message_box_single_uc_order_content);
        serialNumTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_number);
        shopNameTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_shop_name);
        mOrderTimeTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_time);
        mNewUserTagV = mConvertView.findViewById(R.id.message_box_single_uc_order_type_newbuyer);
        isBookOrderV = mConvertView.findViewById(R.id.message_box_single_uc_order_type);
        expressTimeTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_send_time);
        addressTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_address);
        mPhoneTV = mConvertView.findViewById(R.id.message_box_uc_order_single_phone);
        mItemListLV = (ListViewForScrollView) mConvertView.findViewById(R.id.message_box_single_uc_order_itemlist);
        mItemCountTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_items_count);
        mNoteTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_note);
        mTotalPriceTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_totalprice);
        payedTypeTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_pay_status);
        acceptRL = mConvertView.findViewById(R.id.message_box_single_uc_order_accept);
        refuseRL = mConvertView.findViewById(R.id.message_box_single_uc_order_refuse_name);
        restTimeTV = (TextView) mConvertView.findViewById(R.id.message_box_single_uc_order_resttime);
        return mConvertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch waits until here because updateView needs getActivity and the views
        // inflated in onCreateView.
        pullOderData();
    }

    private void updateView(final TakeoutOrderOutput data) {
        // Concatenating with an empty string hands setText a CharSequence, whatever type the
        // serial number has.
        serialNumTV.setText("" + data.getSerialNo());
        shopNameTV.setText(data.getShop());
        mOrderTimeTV.setText(data.getCreateTime() + getString(R.string.order_ending));
        if (data.getNewUserTag() > 0) {
            mNewUserTagV.setVisibility(View.VISIBLE);
        } else {
            mNewUserTagV.setVisibility(View.GONE);
        }
        // NumberUtils.toInt yields 0 for a null or non-numeric string, so bad type or status
        // values map to whatever the enums give for 0.
        TakeoutOrderTypeEnum typeEnum = TakeoutOrderTypeEnum.to(NumberUtils.toInt(data.getType()));
        TakeoutOrderStatusEnum statusEnum = TakeoutOrderStatusEnum.to(NumberUtils.toInt(data.getStatus()));
        // Chooses the payment label: cash orders get the orange styling, normal orders in a paid
        // or later status and other orders in BUYER_PAYED show "payed", and everything else shows
        // the exchange label unless isExchangeOrder is "0", in which case it shows nothing.
        if (typeEnum == TakeoutOrderTypeEnum.CASH) {
            payedTypeTV.setText(getString(R.string.order_cash));
            payedTypeTV.setBackgroundResource(R.drawable.bg_corner_orange_2radius);
            payedTypeTV.setTextColor(getResources().getColor(R.color.orange_money));
        } else if (typeEnum == TakeoutOrderTypeEnum.NORMAL && (statusEnum == TakeoutOrderStatusEnum.BUYER_PAYED || statusEnum == TakeoutOrderStatusEnum.BUYER_REFUND || statusEnum == TakeoutOrderStatusEnum.SELLER_CONFIRM || statusEnum == TakeoutOrderStatusEnum.ORDER_CLOSED || statusEnum == TakeoutOrderStatusEnum.TRADE_SUCCESS)) {
            payedTypeTV.setText(getString(R.string.order_payed));
        } else if (typeEnum == TakeoutOrderTypeEnum.OTHER && statusEnum == TakeoutOrderStatusEnum.BUYER_PAYED) {
            payedTypeTV.setText(getString(R.string.order_payed));
        } else {
            if (!data.getIsExchangeOrder().equals("0")) {
                payedTypeTV.setText(getString(R.string.order_exchange_coupon));
            } else {
                payedTypeTV.setText("");
            }
        }
        if (data.getIsBookOrder()) {
            isBookOrderV.setVisibility(View.VISIBLE);
        } else {
            isBookOrderV.setVisibility(View.GONE);
        }
        // Only the string "1" marks an immediate delivery, which appends the quick-delivery suffix
        // to the time.
        if (data.getIsRightAway().equals("1")) {
            expressTimeTV.setText(data.getDeliveryTime() + getString(R.string.delivery_quickly));
        } else {
            expressTimeTV.setText(data.getDeliveryTime());
        }
        addressTV.setText(data.getAddr());
        final String phone = data.getPhone();
        // With no phone number, the button is hidden and its listener dropped, so the previous
        // order's number cannot be dialed.
        if (TextUtils.isEmpty(phone)) {
            mPhoneTV.setVisibility(View.GONE);
            mPhoneTV.setOnClickListener(null);
        } else {
            mPhoneTV.setVisibility(View.VISIBLE);
            mPhoneTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtil.dialPhone(getActivity(), phone);
                }
            });
        }
        ArrayList<TakeoutOrderItemOutput> itemList = data.getItems();
        double totalPrice = 0;
        // Measures the first row with unspecified constraints and makes the list four rows tall
        // whatever the item count; a row of 60 px gives a list of 240 px.
        if (CollectionUtils.isNotEmpty(itemList)) {
            final TakeoutOrderItemAdapter mItemAdapter = new TakeoutOrderItemAdapter(getActivity(), R.layout.app_activity_takeoutorder_item_list, itemList);
            View listItem = mItemAdapter.getView(0, null, mItemListLV);
            listItem.measure(0, 0);
            ViewGroup.LayoutParams params = mItemListLV.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = listItem.getMeasuredHeight() * 4;
            mItemListLV.setLayoutParams(params);
            mItemListLV.setDividerHeight(0);
            mItemListLV.setAdapter(mItemAdapter);
            // Sums quantity times current price, where an unparsable price counts as 0.0; for
            // example, 2 × "12.5" + 1 × "3" gives 28, shown as "28".
            for (TakeoutOrderItemOutput item : itemList) {
                totalPrice += item.getNum() * NumberUtils.toDouble(item.getNowPrice());
            }
        }
        // Any row click opens the detail for the current mOrderOutput, not for the clicked item,
        // and reads the order id at the moment of the click.
        mItemListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOrderOutput != null) {
                    Intent intent = new Intent(getActivity(), TakeoutOrderActivity.class);
                    intent.putExtra("orderid", mOrderOutput.getOrderId());
                    getActivity().startActivity(intent);
                }
            }
        });
        mItemCountTV.setText(getString(R.string.items_count_start) + data.getTotalItem() + getString(R.string.items_count_end)
                + decimalFormat.format(totalPrice) + getString(R.string.price_now_hint));
        mNoteTV.setText(data.getNote());
        // When the price is not positive the price text is cleared.
        if (data.getPrice() > 0) {
            // The span colours the first price.length() + 2 characters, starting with the currency
            // icon; a 4-character price colours characters 0 to 5.
            String price = String.valueOf(data.getPrice());
            Spannable wordtoSpan = new SpannableString(
                    new StringBuilder().append(getString(R.string.money_cny_icon)).append(price).append(" ")
                            .append(getString(R.string.order_express_price_start)).append(data.getCarriage())
                            .append(getString(R.string.order_express_price_end)).toString());
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_money)), 0, price.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTotalPriceTV.setText(wordtoSpan);
        } else {
            mTotalPriceTV.setText("");
        }

        restTimeTV.setText(getString(R.string.time_ending) + data.getEndSecondsStr());
        // The accept and refuse handlers capture this data object, so they act on the order that
        // was rendered.
        if (!TextUtils.isEmpty(data.getOrderId())) {
            acceptRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    acceptOrder(data);
                }
            });
            refuseRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refuseOrder(data);
                }
            });
        }

        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderOutput != null) {
                    Intent intent = new Intent(getActivity(), TakeoutOrderActivity.class);
                    intent.putExtra("orderid", mOrderOutput.getOrderId());
                    getActivity().startActivity(intent);
                }
            }
        });
        // The note area is a third entry point to the same detail screen, again using mOrderOutput
        // at click time.
        findViewById(R.id.message_box_single_uc_order_itemlist_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderOutput != null) {
                    Intent intent = new Intent(getActivity(), TakeoutOrderActivity.class);
                    intent.putExtra("orderid", mOrderOutput.getOrderId());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * When the order supports delivery, it fetches the shop's delivery companies; onSuccess then
     * calls confirmAccept(mOrderOutput), which relies on mOrderOutput still being this order.
     * Otherwise it confirms directly.
     */
    private void acceptOrder(TakeoutOrderOutput output) {
        if (output.getSupportDelivery() == 1) {
            showProgress(getString(R.string.zg_tip), getString(R.string.zg_get_distributors_list));
            initRequestCount(1);
            mDeliveryBusiness.getDeliveryList(output.getShopId());
        } else {
            confirmAccept(output);
        }
    }

    /**
     * With a delivery list loaded, it shows a single-choice dialog preselecting index 0; without
     * one, it confirms with delivery id 0L, the same id as the self-delivery entry.
     */
    private void confirmAccept(final TakeoutOrderOutput output) {
        if (mDeliveryArray != null && mDeliveryArray.length > 0) {
            MessageUtils.showSingleChoiceDialog(getActivity(), getString(R.string.select_distributors), mDeliveryArray, 0, new MessageUtils.SingleChoiceDialogInterface() {
                    @Override
                    public void onSingleChoice(DialogInterface dialog, int checkedItem) {
                        // mCanPull is cleared as soon as a choice is made, even when the lookup
                        // below fails and nothing is sent.
                        mCanPull = false;
                        TakeoutDeliveryOutput takeoutDeliveryOutput = mDeliveryMap.get(checkedItem, null);
                        if (takeoutDeliveryOutput == null) {
                            MessageUtils.showWarning(getString(R.string.select_distributors_error));
                        } else {
                            dialog.dismiss();
                            PageTracker.getInstance().begin("AcceptTakeOutOrder", "click");
                            initRequestCount(1);
                            showPostProgress();
                            // An order id that does not parse becomes 0 through the toLong
                            // default.
                            mBusiness.confirmOrder(NumberUtils.toLong(output.getOrderId(), 0), takeoutDeliveryOutput.getDeliveryId());
                            // Clearing the array and map here, and also on cancel, keeps a later
                            // accept without delivery support from reusing this list.
                            mDeliveryArray = null;
                            mDeliveryMap.clear();
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mDeliveryArray = null;
                        mDeliveryMap.clear();
                    }
                });
        } else {
            mCanPull = false;
            PageTracker.getInstance().begin("AcceptTakeOutOrder", "click");
            initRequestCount(1);
            showPostProgress();
            mBusiness.confirmOrder(NumberUtils.toLong(output.getOrderId(), 0), 0L);
        }
    }

    /**
     * Shows the refuse reasons loaded from resources in initData; the chosen text itself is sent
     * as the reason.
     */
    private void refuseOrder(final TakeoutOrderOutput output) {
        MessageUtils.showListDialog(getActivity(), getString(R.string.takeout_order_refuse_reason), mRefuseItems, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // mCanPull is cleared before the null check, so a null reason leaves pulling
                    // blocked until a refresh event or a later success.
                    mCanPull = false;
                    PageTracker.getInstance().begin("RefuseTakeOutOrder", "click");
                    String refuseText = (String) parent.getItemAtPosition(position);
                    if (refuseText == null) {
                        MessageUtils.showWarning(getString(R.string.select_refuse_reason));
                    } else {
                        initRequestCount(1);
                        showPostProgress();
                        mBusiness.refuseOrder(NumberUtils.toLong(output.getOrderId(), 0), refuseText);
                    }
                }
            });
    }

    /**
     * Confirm and refuse errors that responseErrorHandle does not take over, and that are not
     * network errors, still move on to the next order. A delivery-list error stops the accept,
     * because confirmAccept is never reached.
     */
    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
        switch (requestType) {
            case TakeoutOrderBusiness.s_ORDER_LIST:
                responseErrorHandle(apiResult, business, false);
                break;
            case TakeoutOrderBusiness.s_CONFIRM_ORDER:
            case TakeoutOrderBusiness.s_REFUSE_ORDER:
                if (!responseErrorHandle(apiResult, business, true)) {
                    if (!isNetworkError(apiResult)) {
                        afterOrderOption();
                    }
                }
                break;
            case TakeoutDeliveryBusiness.s_RT_DELIVERY_LIST:
                responseErrorHandle(apiResult, business, true);
                break;
            default:
                break;

        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
        // Called for every successful response before it is dispatched by type.
        requestFinished();
        if (requestType == TakeoutDeliveryBusiness.s_RT_DELIVERY_LIST) {
            hideRequestProgress();
            // The list is cleared and then possibly replaced by the response's own list, so the
            // self-delivery entry is always appended last; two companies give three choices, with
            // index 2 as self-delivery and id 0.
            mDeliveryList.clear();
            if (data != null && CollectionUtils.isNotEmpty(((AppPageData) data).getData())) {
                mDeliveryList = (ArrayList<TakeoutDeliveryOutput>) ((AppPageData) data).getData();
            }
            // 加入缺省的自配送项
            TakeoutDeliveryOutput selfDelivery = new TakeoutDeliveryOutput();
            selfDelivery.setDeliveryId(0L);
            selfDelivery.setDeliveryName(getString(R.string.delivery_self));
            mDeliveryList.add(selfDelivery);

            // 处理配送成员到数组中
            mDeliveryArray = new String[mDeliveryList.size()];
            mDeliveryMap = new SparseArray<TakeoutDeliveryOutput>();
            int i = 0;
            for (TakeoutDeliveryOutput item: mDeliveryList) {
                mDeliveryMap.append(i, item);
                mDeliveryArray[i++] = item.getDeliveryName();
            }
            // Resumes the accept started in acceptOrder, now with mDeliveryArray filled so that
            // the dialog appears.
            confirmAccept(mOrderOutput);
        } else {
            if (requestType == TakeoutOrderBusiness.s_ORDER_LIST) {
                hideRequestLoading();
                // Each list response replaces the queue instead of adding to it.
                mOrderQueue.clear();
                List<?> lists = ((AppPageData) data).getData();
                mTotalOrderCount = ((AppPageData) data).getTotalnum();
                // An empty result shows the empty state, posts a count of 0 and returns before
                // afterOrderOption, so it does not start another fetch.
                if (CollectionUtils.isEmpty(lists)) {
                    showEmptyError(business);
                    EventPoster.postOrderCount(TabKeyEnum.TAB_TAKEOUT_ORDER_UNCONFIRM, 0);
                    return;
                }
                for (Object item: lists) {
                    mOrderQueue.add((TakeoutOrderOutput) item);
                }
            } else if (requestType == TakeoutOrderBusiness.s_CONFIRM_ORDER) {
                hideRequestProgress();
                PageTracker.getInstance().end("AcceptTakeOutOrder", "click");
                mCanPull = true;
                mTotalOrderCount--;
                MessageUtils.showToast(getString(R.string.message_box_access_success));
                // The auto-print setting is a bit mask, and printing happens only when the TAKEOUT
                // bit is set.
                if ((PrintConfig.getInstance().getAutoPrintType() & AutoPrintEnum.TAKEOUT.id) > 0) {
                    AutoPrintUtil.printTakeout(getActivity(), mOrderOutput.getOrderId(), mOrderOutput.getShop());
                }
            } else if (requestType == TakeoutOrderBusiness.s_REFUSE_ORDER) {
                hideRequestProgress();
                PageTracker.getInstance().end("RefuseTakeOutOrder", "click");
                mCanPull = true;
                mTotalOrderCount--;
                MessageUtils.showToast(getString(R.string.message_box_refuse_success));
            }
            // Runs after list, confirm and refuse responses: for a new list it shows the first
            // order, and after an action it shows the next one.
            afterOrderOption();
            PageTracker.getInstance().end(TAG, "load");
        }
    }

    /**
     * poll removes the head; an empty queue or an order without an id resets the total, allows
     * pulling and refetches, while any other order is rendered. In both cases the current total
     * goes to the badge.
     */
    private void afterOrderOption() {
        mOrderOutput = mOrderQueue.poll();
        if (mOrderOutput == null || mOrderOutput.getOrderId() == null) {
            mTotalOrderCount = 0;
            mCanPull = true;
            pullOderData();
        } else {
            updateView(mOrderOutput);
        }
        EventPoster.postOrderCount(TabKeyEnum.TAB_TAKEOUT_ORDER_UNCONFIRM, mTotalOrderCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are detached below so that responses arriving after destruction no longer
        // reach this fragment.
        AppConfig.getObservable().deleteObserver("TAKEOUT_ORDER");
        mOrderOutput = null;
        mRefuseItems = null;
        mOrderQueue = null;
        mDeliveryMap = null;

        if (mBusiness != null) {
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness = null;
        }

        if (mDeliveryBusiness != null) {
            mDeliveryBusiness.setRemoteBusinessRequestListener(null);
            mDeliveryBusiness = null;
        }

        TaoCouponApplication.eventBus.unregister(mRefreshEvent);
        mRefreshEvent = null;
    }
}
