package com.taobao.tongcheng.takeout.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.printer.AutoPrintEnum;
import com.taobao.tongcheng.printer.AutoPrintUtil;
import com.taobao.tongcheng.printer.Printer;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderStatusEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderTypeEnum;
import com.taobao.tongcheng.takeout.business.TakeoutDeliveryBusiness;
import com.taobao.tongcheng.takeout.business.TakeoutOrderBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutDeliveryOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderItemOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;
import com.taobao.tongcheng.util.MessageUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.EventPoster;
import unnamed.PageTracker;
import unnamed.PrintConfig;
import unnamed.TakeoutOrderPrinter;
import unnamed.PhoneUtil;

/**
 * Order detail screen. It loads one order by the id in the intent and lets the merchant accept it
 * (optionally picking a deliverer) or refuse it. Reply types are 1 detail, 2 confirm, 3 refuse and
 * 100 delivery list.
 */
public class TakeoutOrderActivity extends BaseActivity implements View.OnClickListener, IRemoteBusinessRequestListener {
    public static final String TAG = "TakeoutOrder";

    /**
     * Shared by all instances, and SimpleDateFormat is not thread-safe, so formatting must stay on
     * one thread. Inputs are epoch milliseconds. A time string that does not parse becomes 0 and
     * formats as the epoch.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

    private TextView vDistance, vAddress, vArriveTime, vDeliverPrice, vBuyer, vBuyerPhone, vOrderNo, vBuyerNoteTitle, vBuyerNote,
            vShopName, vOrderTime, vPayTime, vPayMethod, vThirdDeliver;
    private TextView mEndTimeTV;
    private TextView mstatusNameTV;
    private LinearLayout vItemList, vBuyerNoteLL;
	private RelativeLayout vPhonePic, mBtnsLL;
    private Button vRefuseBtn, vAcceptBtn;

    private TakeoutOrderBusiness mBusiness;
    private TakeoutDeliveryBusiness mDeliveryBusiness;
    private ArrayList<TakeoutDeliveryOutput> mDeliveryList;
    private String mBuyerPhone;
    String[] mRefuseItems;
    String[] mDeliveryArray;
    SparseArray<TakeoutDeliveryOutput> mDeliveryMap;
    private TakeoutOrderOutput takeoutOrderOutput;

    private long mOrderId;
    private String posInfo;

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeout_activity_order);
        showActionBar(getString(R.string.order_detail));
        if (getIntent() == null) {
            showError(getString(R.string.zg_param_error));
        } else {
            // A missing or non-numeric extra parses to 0, and any id below 1 is rejected.
            mOrderId = NumberUtils.toLong(getIntent().getStringExtra("orderid"), 0);
            if (mOrderId < 1) {
                showError(getString(R.string.zg_param_error));
            } else {
            	PageTracker.getInstance().trackAction("TakeoutOrderDetail", "load");
                initView();
                initData();
            }
        }
    }

    /**
     * The refuse reasons are loaded before any dialog can need them. One request is counted, then
     * the detail is fetched (reply type 1).
     */
    private void initData() {
        mDeliveryList = new ArrayList<TakeoutDeliveryOutput>();
        mRefuseItems = getResources().getStringArray(R.array.takeout_order_refuse_reason);
        showLoading();
        initRequestCount(1);
        mBusiness = new TakeoutOrderBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
        mDeliveryBusiness = new TakeoutDeliveryBusiness();
        mDeliveryBusiness.setRemoteBusinessRequestListener(this);
        mBusiness.getDetail(mOrderId);
    }

    /**
     * Detaching the listeners stops late replies from calling into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBusiness != null) {
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness = null;
        }
        if (mDeliveryBusiness != null) {
            mDeliveryBusiness.setRemoteBusinessRequestListener(null);
            mDeliveryBusiness = null;
        }
        mDeliveryList = null;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zg_print, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_print:
			printOrder();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Prints only once the detail has loaded; otherwise a toast is shown and a failed print event
	 * is logged. isAutoPrint 0 marks a manual print.
	 */
	private void printOrder() {
		if (takeoutOrderOutput != null) {
			TakeoutOrderOutput orderOutput = takeoutOrderOutput;
			TakeoutOrderPrinter printTpl = new TakeoutOrderPrinter();
			Printer printer = new Printer(TaoCouponApplication.context);
			printer.print(printTpl.buildString(orderOutput));
			
			Properties p = new Properties();
			if(takeoutOrderOutput.getOrderId()!=null){
				p.put("orderId", takeoutOrderOutput.getOrderId());
			}
			if(takeoutOrderOutput.getShop()!=null){
				p.put("shopName", takeoutOrderOutput.getShop());
			}
			p.put("isAutoPrint", 0);
			p.put("success", 1);
			TBS.Ext.commitEvent(getPageName(), p);
		} else {
			MessageUtils.showToast(getString(R.string.data_loading_hint));
			
			Properties p = new Properties();
			p.put("orderId", "orderId is null");
			p.put("shopName", "");
			p.put("isAutoPrint", 0);
			p.put("success", 0);
			p.put("errorMsg", getString(R.string.print_error_msg));
			TBS.Ext.commitEvent(getPageName(), p);
		}
	}
    
    private void initView() {
        initMaskLayout();
        vDistance = (TextView) findViewById(R.id.message_box_distance);
        vAddress = (TextView) findViewById(R.id.order_detail_address);
        vArriveTime = (TextView) findViewById(R.id.order_detail_arrive_time);
        vItemList = (LinearLayout) findViewById(R.id.take_order_item_list);
        vDeliverPrice = (TextView) findViewById(R.id.takeout_order_detail_deliver_price);
        vBuyer = (TextView) findViewById(R.id.takeout_order_buyer_nick);
        vBuyerPhone = (TextView) findViewById(R.id.takeout_order_detail_buyer_phone);
		vPhonePic = (RelativeLayout)findViewById(R.id.takeout_order_phone_rl);
        vOrderNo = (TextView) findViewById(R.id.takeout_order_no);
        vBuyerNoteTitle = (TextView) findViewById(R.id.takeout_order_buyer_note_title);
        vBuyerNoteLL = (LinearLayout)findViewById(R.id.takeout_order_buyer_note_ll);
        vBuyerNote = (TextView) findViewById(R.id.takeout_order_buyer_note);
        vShopName = (TextView) findViewById(R.id.takeout_order_shop_name);
        vOrderTime = (TextView) findViewById(R.id.takeout_order_time);
        vPayTime = (TextView) findViewById(R.id.takeout_order_pay_time);
        vPayMethod = (TextView) findViewById(R.id.takeout_order_method);
        vThirdDeliver = (TextView) findViewById(R.id.order_detail_third_delivery);

        mEndTimeTV=(TextView)findViewById(R.id.common_operation_status_text);
        mBtnsLL = (RelativeLayout) findViewById(R.id.takeout_activity_order_operation_bar);
        vAcceptBtn = (Button) findViewById(R.id.btn_common_operation_bar_right);
        vRefuseBtn = (Button) findViewById(R.id.btn_common_operation_bar_left);
    }

    private void setupView() {
        // A status that does not parse becomes 0 before the enum lookup.
        TakeoutOrderStatusEnum statusEnum = TakeoutOrderStatusEnum.to(NumberUtils.toInt(takeoutOrderOutput.getStatus()));
        String statusN = takeoutOrderOutput.getStatus_n();
        String endTimeText = takeoutOrderOutput.getEndSecondsStr();
        mstatusNameTV = (TextView) findViewById(R.id.takeout_order_status);
        mstatusNameTV.setText(statusN);
        // The countdown is shown only when endSeconds parses to a positive number; otherwise the
        // text asks for a prompt accept.
        if(statusEnum==TakeoutOrderStatusEnum.BUYER_CREATE||statusEnum==TakeoutOrderStatusEnum.BUYER_PAYED){
            if (!TextUtils.isEmpty(takeoutOrderOutput.getEndSeconds())&&NumberUtils.toInt(takeoutOrderOutput.getEndSeconds())>0) {
                mEndTimeTV.setText("您还有 "+endTimeText+" 来接单");
            } else {
                mEndTimeTV.setText("尽快接单");
            }
            mEndTimeTV.setVisibility(View.VISIBLE);
}
        /** 地址信息展示 */
        vAddress.setText(takeoutOrderOutput.getAddr());
        
    	// The fifth comma-separated field of posInfo is the distance in km, shown to one decimal,
    	// so "3.46" becomes "3.5". The whole string is kept in a field so the click handler passes
    	// it to the route screen.
    	if(!TextUtils.isEmpty(takeoutOrderOutput.getPosInfo()) && takeoutOrderOutput.getPosInfo().length()>4){
    		posInfo = takeoutOrderOutput.getPosInfo();
    		String[] distanceInfo = posInfo.split(",");
    		DecimalFormat df = new DecimalFormat("0.0");//格式化小数
    		String distance = df.format(Double.valueOf(distanceInfo[4]));
            vDistance.setText(distance + "公里");

    		findViewById(R.id.message_box_distance).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent intent = new Intent(TakeoutOrderActivity.this, TakeoutAutoRouterActivity.class);
    				intent.putExtra("posInfo", posInfo);
    				startActivity(intent);
    			}
    		});
    	}else{
    		vDistance.setText("");
    	}
        if (!TextUtils.isEmpty(takeoutOrderOutput.getDeliveryTime())) {
        	if(takeoutOrderOutput.getIsRightAway().equals("1")){
        		vArriveTime.setText("送达时间:" + takeoutOrderOutput.getDeliveryTime()+"尽快配送");
        	}else{
        		vArriveTime.setText("送达时间:" + takeoutOrderOutput.getDeliveryTime());
        	}
        } else {
        	vArriveTime.setText("");
        }
        
        /** 处理三方配送商显示 */
        if (TextUtils.isEmpty(takeoutOrderOutput.getDeliveryName())) {
        	findViewById(R.id.order_detail_third_delivery).setVisibility(View.GONE);
        } else {
			vThirdDeliver.setText(takeoutOrderOutput.getDeliveryName());
        }

        // This format drops trailing zeros, so 12.50 shows as "12.5" and 12.0 shows as "12".
        DecimalFormat decimalFormat=new DecimalFormat("0.##");

        /**  Item展示 */
        final int size = takeoutOrderOutput.getItems().size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TakeoutOrderItemOutput item = takeoutOrderOutput.getItems().get(i);
                // Items with an empty title are skipped. Each row's view id is its index in the
                // item list.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    View itemView = View.inflate(this, R.layout.app_activity_order_item_list, null);
                    itemView.setId(i);
                    vItemList.addView(itemView);
                    TextView nameTV = (TextView) itemView.findViewById(R.id.takeout_order_detail_item_name);
                    ImageView item_source_type=(ImageView)itemView.findViewById(R.id.item_source_type);
                    TextView countTV = (TextView) itemView.findViewById(R.id.takeout_order_detail_item_count);
                    TextView priceTV = (TextView) itemView.findViewById(R.id.takeout_order_detail_item_price);

                    if(item.getSource()== TakeoutOrderItemOutput.SourceType.GIVE.value) {
                        item_source_type.setImageResource(R.drawable.item_give);
                        item_source_type.setVisibility(View.VISIBLE);
                    }else if (item.getSource()== TakeoutOrderItemOutput.SourceType.EXCHANGE.value) {
                        item_source_type.setImageResource(R.drawable.item_exchange);
                        item_source_type.setVisibility(View.VISIBLE);
                    }
                    else{
                        item_source_type.setVisibility(View.GONE);
                        // Resource 0 clears any image left on the row.
                        item_source_type.setImageResource(0);
                    }
                    nameTV.setText( item.getTitle());
                    countTV.setText("X " + item.getNum());

                    // Line total is count times unit price, so 3 × "4.5" gives 13.5. A price that
                    // does not parse counts as 0.
                    double severalPrice=item.getNum()*NumberUtils.toDouble(item.getNowPrice());
                    priceTV.setText(decimalFormat.format(severalPrice));
                }
            }
        }

        // The price line is written only for a non-null positive total. Otherwise the layout's
        // default text stays.
        if (takeoutOrderOutput.getTotal()!=null&&takeoutOrderOutput.getTotal()>0) {
            String price=String.valueOf(takeoutOrderOutput.getTotal());
            Spannable wordtoSpan = new SpannableString("￥"+price+" "+getString(R.string.order_express_price_start)+takeoutOrderOutput.getCarriage()+getString(R.string.order_express_price_end));
            // The coloured, enlarged span covers the currency sign, the price and the following
            // space. A 4-character price gives a span of 0 to 6.
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_money)), 0, price.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new RelativeSizeSpan(1.5f), 0, price.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vDeliverPrice.setText(wordtoSpan);
        }
        /*用户昵称*/
        if (!TextUtils.isEmpty(takeoutOrderOutput.getWho())) {
            vBuyer.setText(takeoutOrderOutput.getWho());
        } else {
            vBuyer.setText("");
        }
        /*用户电话*/
        mBuyerPhone = takeoutOrderOutput.getTell();
        if (!TextUtils.isEmpty(mBuyerPhone)) {
            vBuyerPhone.setText(mBuyerPhone);
			// The dial listener is attached only when a phone number exists, so onClick never
			// dials an empty number from this row.
			vPhonePic.setOnClickListener(this);
        } else {
            vBuyerPhone.setText("");
        }
        /*用户备注*/
        if (!TextUtils.isEmpty(takeoutOrderOutput.getNote())) {
            vBuyerNote.setText(takeoutOrderOutput.getNote());
        } else {
            // With no note, both the title and its box are hidden.
            vBuyerNoteTitle.setVisibility(View.GONE);
            vBuyerNoteLL.setVisibility(View.GONE);
        }
        /*订单编号*/
        if (!TextUtils.isEmpty(takeoutOrderOutput.getOrderId())&& NumberUtils.toLong(takeoutOrderOutput.getOrderId())>0) {
            vOrderNo.setText(takeoutOrderOutput.getOrderId());
        } else {
            vOrderNo.setText("");
        }

        /*店铺名称*/
        if (!TextUtils.isEmpty(takeoutOrderOutput.getShop())) {
            vShopName.setText(takeoutOrderOutput.getShop());
        } else {
            vShopName.setText("");
        }
        /*订单时间*/
        if (!TextUtils.isEmpty(takeoutOrderOutput.getTime())) {
            vOrderTime.setText(sdf.format(NumberUtils.toLong(takeoutOrderOutput.getTime())));
        } else {
            vOrderTime.setText("");
        }
        // A type that does not parse becomes 0 before the enum lookup.
        TakeoutOrderTypeEnum typeEnum = TakeoutOrderTypeEnum.to(NumberUtils.toInt(takeoutOrderOutput.getType()));
        /*支付方式*/
        if (typeEnum == TakeoutOrderTypeEnum.CASH) {
            vPayMethod.setText(getString(R.string.order_cash));
        } else {
        	// Any value other than "0", including null, is shown as a voucher payment. This check
        	// comes before the Alipay check.
        	if(!"0".equals(takeoutOrderOutput.getIsExchangeOrder())){
        		vPayMethod.setText("兑换券");
        	}else if (! TextUtils.isEmpty(takeoutOrderOutput.getAlipay())) {
                vPayMethod.setText(getString(R.string.order_alipay));
            } else {
                vPayMethod.setText("");
            }			
        }
        /*付款时间*/
        if (typeEnum != TakeoutOrderTypeEnum.CASH && !TextUtils.isEmpty(takeoutOrderOutput.getPayTime())) {
            vPayTime.setVisibility(View.VISIBLE);
            findViewById(R.id.takeout_order_pay_time_tv).setVisibility(View.VISIBLE);
            vPayTime.setText(sdf.format(NumberUtils.toLong(takeoutOrderOutput.getPayTime())));
        }
        // Accept and refuse buttons appear only for paid orders. A newly created order gets the
        // countdown text but no buttons.
        if (statusEnum == TakeoutOrderStatusEnum.BUYER_PAYED) {
            mBtnsLL.setVisibility(View.VISIBLE);

            vAcceptBtn.setVisibility(View.VISIBLE);
            vAcceptBtn.setText("接单");
            vAcceptBtn.setBackgroundResource(R.drawable.btn_common_operation_green);

            vRefuseBtn.setVisibility(View.VISIBLE);
            vRefuseBtn.setText("拒单");
            vRefuseBtn.setBackgroundResource(R.drawable.btn_common_operation_gray);

            vAcceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //check delivery
                     getDelivery();
                }
            });
            vRefuseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDenial();
                }
            });
		} else {
			mBtnsLL.setVisibility(View.GONE);
		}
    }

    private void getDelivery() {
		// A supportDelivery value of 1 first fetches the delivery list; the reply (type 100) comes
		// back through confirmAccept. Any other value accepts at once.
		if (takeoutOrderOutput.getSupportDelivery() == 1) {
			initRequestCount(1);
			showProgress(getString(R.string.zg_tip), getString(R.string.zg_get_distributors_list));
			mDeliveryBusiness.getDeliveryList(takeoutOrderOutput.getShopId());
		} else {
			confirmAccept();
		}
    }

    private void confirmAccept() {
        // With no delivery choices, the order is accepted with delivery id 0, the self-delivery
        // id.
        if (!(mDeliveryArray != null && mDeliveryArray.length > 0)){
            PageTracker.getInstance().trackAction("AcceptTakeOutOrder", "click");
            doAccept(0L);
            return;
        }
        MessageUtils.showSingleChoiceDialog(TakeoutOrderActivity.this, "请选择配送商", mDeliveryArray, 0, new MessageUtils.SingleChoiceDialogInterface() {
            @Override
            public void onSingleChoice(DialogInterface dialog, int position) {
                // Positions with no map entry return null. The dialog then stays open with a toast
                // instead of accepting.
                TakeoutDeliveryOutput d = mDeliveryMap.get(position, null);
                if (d == null) {
                    MessageUtils.showToast("请选择正确的配送商");
                } else {
                    dialog.dismiss();
                    PageTracker.getInstance().trackAction("AcceptTakeOutOrder", "click");
                    doAccept(d.getDeliveryId());
                    // The choices are reset after use so a stale list is not offered again.
                    // Another accept with delivery support fetches a fresh list.
                    mDeliveryArray = null;
                    mDeliveryMap.clear();
                }
            }
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    private void confirmDenial() {
        // Refuse sends the tapped reason text; a null item is ignored.
        MessageUtils.showItemDialog(this, getString(R.string.takeout_order_refuse_reason), mRefuseItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PageTracker.getInstance().trackAction("RefuseTakeOutOrder", "click");
                String refuseText = (String) parent.getItemAtPosition(position);
                if (refuseText != null) {
                    doRefuse(refuseText);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takeout_order_phone_rl:
                PhoneUtil.dialPhone(TakeoutOrderActivity.this, mBuyerPhone);
                break;  
			default:
				break;
        }
    }

    private void doAccept(Long deliveryId) {
        showPostProgress();
        initRequestCount(1);
        // A non-numeric id falls back to 0, though a loaded order always has an id of at least 1.
        mBusiness.confirmOrder(NumberUtils.toLong(takeoutOrderOutput.getOrderId(), 0), deliveryId);
    }

    private void doRefuse(String refuseText) {
        showPostProgress();
        initRequestCount(1);
        mBusiness.refuseOrder(NumberUtils.toLong(takeoutOrderOutput.getOrderId(), 0), refuseText);
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int reqType, ApiID api, MtopResponse response) {
        // Detail errors leave the screen open. Confirm and refuse errors close it with
        // RESULT_CANCELED, unless the handler reports it dealt with the error or the failure was a
        // network error; in those cases the merchant can retry.
        switch (reqType) {
            case TakeoutOrderBusiness.s_ORDER_DETAIL: // order detail
                responseErrorHandle(response, business, false);
                break;
            case TakeoutOrderBusiness.s_CONFIRM_ORDER: // confirm order
                if (!responseErrorHandle(response, business, true) && !isNetworkError(response)) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            case TakeoutOrderBusiness.s_REFUSE_ORDER: // refuse order
                if (!responseErrorHandle(response, business, true) && !isNetworkError(response)) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            case TakeoutDeliveryBusiness.s_RT_DELIVERY_LIST: // delivery list
                responseErrorHandle(response, business, true);
                break;
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int reqType, Object data) {
        // This balances the initRequestCount(1) set before each request.
        requestFinished();
        switch (reqType) {
            case TakeoutOrderBusiness.s_ORDER_DETAIL: // order detail
                hideRequestLoading();
                if (data == null) {
                    showEmptyError(business);
                    return;
                }
                TakeoutOrderOutput result = (TakeoutOrderOutput) data;
                // The detail must carry an order id of at least 1 before anything is shown.
                // setupView and the accept and refuse actions rely on this.
                if (TextUtils.isEmpty(result.getOrderId())
                        || NumberUtils.toLong(result.getOrderId(), 0) < 1) {
                    showError(getString(R.string.zg_param_error));
                    return;
                }
                takeoutOrderOutput = result;
                setupView();
                PageTracker.getInstance().trackResult("TakeoutOrderDetail", "click");
                break;
            case TakeoutOrderBusiness.s_CONFIRM_ORDER: // confirm order
                hideRequestProgress();
				// Both order lists are told to refresh, since this order left the unconfirmed
				// state.
				EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_UNCONFIRM_ORDER);
                EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_STORE_LIST);
                PageTracker.getInstance().trackResult("AcceptTakeOutOrder", "click");
                MessageUtils.showToast(getString(R.string.takeout_order_confirm_succ));

                //自动打印
                if ((PrintConfig.getInstance().getAutoPrintFlags() & AutoPrintEnum.TAKEOUT.id) > 0) {
                    AutoPrintUtil.printTakeout(this, takeoutOrderOutput.getOrderId(), takeoutOrderOutput.getShop());
                }

                // RESULT_OK tells the caller the order's state changed.
                setResult(RESULT_OK);
                finish();
                break;
            case TakeoutOrderBusiness.s_REFUSE_ORDER: // refuse order
                hideRequestProgress();
				EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_UNCONFIRM_ORDER);
                EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_STORE_LIST);
                PageTracker.getInstance().trackResult("RefuseTakeOutOrder", "click");
                MessageUtils.showToast(getString(R.string.takeout_order_refuse_succ));
                setResult(RESULT_OK);
                finish();
                break;
            case TakeoutDeliveryBusiness.s_RT_DELIVERY_LIST: // delivery list
                hideRequestProgress();
                mDeliveryList.clear();
                if (data != null && CollectionUtils.isNotEmpty(((AppPageData<TakeoutDeliveryOutput>)data).getData())) {
                    mDeliveryList = (ArrayList<TakeoutDeliveryOutput>)(((AppPageData<TakeoutDeliveryOutput>)data).getData());
                }

                // 拼装配送商列表
                TakeoutDeliveryOutput outputSelf = new TakeoutDeliveryOutput();
                outputSelf.setDeliveryId(0L);
                outputSelf.setDeliveryName(getString(R.string.delivery_self));
                // The self-delivery entry with id 0 is appended last, so it is always the final
                // choice in the dialog. The same id 0 is sent when no picker is shown.
                mDeliveryList.add(outputSelf);  // 添加一个自己配送的逻辑

                mDeliveryArray = new String[mDeliveryList.size()];
                mDeliveryMap = new SparseArray<TakeoutDeliveryOutput>();
                int index = 0;
                for (TakeoutDeliveryOutput item: mDeliveryList) {
                    // Map keys equal array indexes, so the position the dialog reports looks up
                    // the matching delivery entry directly.
                    mDeliveryMap.append(index, item);
                    mDeliveryArray[index++] = item.getDeliveryName();
                }
                // The reply lands here only after the merchant taps accept on an order that
                // supports delivery; the rebuilt array is never empty at this point, so the picker
                // dialog always opens. The case then falls into default, which only breaks.
                confirmAccept();  // 根据配送商列表走正常流程
            default:
                // ignore
                break;
        }
    }
}
