package com.taobao.tongcheng.fragment;

import com.taobao.tongcheng.util.MessageUtils;
import unnamed.ToastHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.base.BasePagerFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.takeout.business.TakeoutOrderBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;
import com.taobao.tongcheng.widget.TaocouponAlertDialog;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.DateUtil;
import unnamed.TimeUtils;
import unnamed.PrefUtil;
import unnamed.PushCenter;
import unnamed.StringUtils2;
import unnamed.AppConfig;
import unnamed.TakeoutOrderListener;
import unnamed.MessageHasOrderListener;
import unnamed.XListListener;
import unnamed.ItemClickListener;
import unnamed.RefuseReasonListener;
import unnamed.ReceiveClickListener;
import unnamed.RejectClickListener;
import unnamed.DistanceClickListener;
import com.taobao.tongcheng.printer.Printer;
import unnamed.LoginHelper;
import unnamed.TakeoutOrderPrinter;

/**
 * Lists pending takeout orders and lets the seller accept, refuse or print them.
 */
public class MessageBoxFragment extends BaseFragment
  implements IRemoteBusinessRequestListener, BasePagerFragment
{
  private static final String TAG = "MessageBoxFragment";
  protected static final int REQUEST_CODE_TAKEOUT_SHOP = 110;
  /**
   * Non-null only between onCreate or onResume and the next onPause or onDestroy.
   */
  public static MessageBoxFragment messageBox = null;
  public XListView mListView;
  public ArrayList<TakeoutOrderOutput> mData;
  public OrderAdapter mAdapter;
  public TakeoutOrderBusiness mBusiness;
  public int mPageNo = 0;
  public int mPageSize = 50;
  public static List<String> mRefuseItems;
  public TakeoutOrderOutput orderOutput;
  public TaocouponAlertDialog dialog;
  public String postInfo;

  public static MessageBoxFragment newInstance(boolean reload)
  {
    return new MessageBoxFragment();
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        messageBox = this;
        // Opening the box clears the pending-order red dot, as logging out does in MoreActivity.
        PushCenter.savePushSetting("order_red_dot_count", String.valueOf(0));
        // Static, so it is replaced each time a fragment instance is created.
        mRefuseItems = Arrays.asList(getResources().getStringArray(R.array.takeout_order_refuse_reason));
        this.mData = new ArrayList<TakeoutOrderOutput>();
        this.mAdapter = new OrderAdapter(getActivity(), this.mData);
        this.mBusiness = new TakeoutOrderBusiness();
        this.mBusiness.setRemoteBusinessRequestListener(this);
        super.onCreate(savedInstanceState);
        AppConfig.getObservable().addObserver("TAKEOUT_ORDER", new TakeoutOrderListener(this), false);
        AppConfig.getObservable().addObserver("MESSAGE_HAS_ORDER", new MessageHasOrderListener(this), true);
    }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.app_xlistview_common, container, false);
    this.mListView = ((XListView)rootView.findViewById(R.id.xlistview));
    this.mListView.setDividerHeight(0);
    this.mListView.setAdapter(this.mAdapter);
    initListener();
    this.mListView.startLoadMore();
    return rootView;
  }

  private void printOrder(TakeoutOrderOutput output) {
    if (output != null) {
      TakeoutOrderPrinter builder = new TakeoutOrderPrinter();
      Printer manager = new Printer(TaoCouponApplication.context);
      manager.print(builder.buildString(output));
    }
  }

  private void initListener() {
    this.mBusiness.setRemoteBusinessRequestListener(this);
    this.mListView.setPullLoadEnable(true);
    this.mListView.setPullRefreshEnable(true);
    this.mListView.setXListViewListener(new XListListener(this));
    this.mListView.setOnItemClickListener(new ItemClickListener(this));
    this.mListView.setAdapter(this.mAdapter);
  }

  /**
   * orderOutput is shared with refuseOrderDialog, and the success callbacks act on it. A second
   * accept or refuse before the reply arrives redirects that reply to the newer order. The order
   * id must be numeric.
   */
  public final void doAccept(TakeoutOrderOutput takeout) {
    showLoading();
    this.orderOutput = takeout;
    // 0 means no delivery company, as in SingleUCOrderFragment's plain accept.
    this.mBusiness.confirmOrder(Long.valueOf(this.orderOutput.getOrderId()), 0L);
  }

  /**
   * The stored dialog is dismissed when the refuse request succeeds.
   */
  public final void refuseOrderDialog(TakeoutOrderOutput tail) {
    this.orderOutput = tail;
    this.dialog = new TaocouponAlertDialog(getActivity());
    dialog.setTitleText(getString(R.string.takeout_order_refuse_reason));
    dialog.setListItems(mRefuseItems, new RefuseReasonListener(this));
  }

  /**
   * A session error queues the request for retryRequest and starts the relogin. Otherwise the
   * error fills the list when it is empty and is shown as a toast when orders are visible.
   */
  public void onError(RemoteBusiness business, Object request, int errorCode, ApiID apiId, MtopResponse apiResult) {
    if (!isSidError(apiResult)) {
      hideLoading();
      this.mListView.resetLoadState();
      if ((this.mData == null) || (this.mData.isEmpty()))
        this.mListView.helper.showError(apiResult.getRetMsg());
      else
        MessageUtils.showToast(apiResult.getRetMsg());
    }
    else
    {
      responseErrorHandle(apiResult, business, false);
    }
  }

  /**
   * Case 2 follows an accept: it refetches the order detail, and case 1 then prints it. Printing
   * therefore happens only when a session is logged in.
   */
  public void onSuccess(RemoteBusiness business, Object request, int apiId, Object inObj) {
    hideLoading();
    int count;
    switch (apiId) {
    case TakeoutOrderBusiness.s_CONFIRM_ORDER:
      ToastHelper.showToast(getActivity(), getString(R.string.message_box_access_success), false);
      if (!TextUtils.isEmpty(LoginHelper.getSid())) {
        showLoading();
        this.mBusiness.getDetail(Long.parseLong(this.orderOutput.getOrderId()));
      }
      AppConfig.getObservable().notifyObservers("TAKEOUT_ORDER", this.orderOutput.getOrderId());
      break;
    case TakeoutOrderBusiness.s_ORDER_DETAIL:
      TakeoutOrderOutput order = (TakeoutOrderOutput)inObj;
      // hasText is checked first so Long.valueOf never sees an empty id. Ids of zero or below are
      // ignored without printing.
      if ((!StringUtils2.hasText(order.getOrderId())) || (Long.valueOf(order.getOrderId()).longValue() <= 0L))
        return;
      printOrder(order);
      break;
    case TakeoutOrderBusiness.s_REFUSE_ORDER:
      AppConfig.getObservable().notifyObservers("TAKEOUT_ORDER", this.orderOutput.getOrderId());
      ToastHelper.showToast(getActivity(), getString(R.string.message_box_refuse_success), false);
      this.dialog.dismissDialog();
      break;
    case TakeoutOrderBusiness.s_ORDER_LIST:
        // Each response replaces the whole list; there is no paging.
        List data = ((AppPageData) inObj).getData();
        this.mListView.resetLoadState();
        this.mListView.helper.hideState();
        this.mData.clear();
        if ((data == null) || (data.isEmpty())) {
            this.mAdapter.notifyDataSetChanged();
            this.mListView.helper.showEmpty();
            // Both counters are stored as strings and are reset to "0" when there are no orders.
            PrefUtil.putString("order_count", String.valueOf(0));
            PrefUtil.putString("order_red_dot_count", String.valueOf(0));
        }
        else
        {
            for (Object obj : data) {
                this.mData.add((TakeoutOrderOutput) obj);
            }
            // Load-more is switched off after a non-empty list, so only pull-to-refresh reloads
            // it.
            this.mListView.hasMore(false);
            this.mListView.setPullLoadEnable(false);
            count = data.size();
            // Example: 3 pending orders store "3" in both order_count and order_red_dot_count.
            PrefUtil.putString("order_count", String.valueOf(count));
            PrefUtil.putString("order_red_dot_count", String.valueOf(count));
            this.mAdapter.notifyDataSetChanged();
            this.mListView.setRefreshTime(TimeUtils.now());
            break;
        }
}}

  public void loadViewPager()
  {
  }

  protected String getPageName()
  {
    return "MessageBoxFragment";
  }

  public void onResume()
  {
    messageBox = this;
    super.onResume();
  }

  public void onPause() {
    messageBox = null;
    super.onPause();
  }

  public void onDestroy() {
    messageBox = null;
    super.onDestroy();
  }

  public class OrderAdapter extends ArrayAdapter<TakeoutOrderOutput>
  {
    public OrderAdapter(Context context, ArrayList<TakeoutOrderOutput> objects)
    {
      super(context, 0, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;

      // Recycled rows reuse the holder kept in the view tag, so the views are looked up only once
      // per inflated row.
      View v = convertView;
      if (v == null) {
        v = MessageBoxFragment.this.getActivity().getLayoutInflater().inflate(R.layout.app_activity_message_box, null);
        holder = new ViewHolder();
        holder.addressView = ((TextView)v.findViewById(R.id.message_box_address));
        holder.sendTimeView = ((TextView)v.findViewById(R.id.message_box_send_time));
        holder.distanceView = ((TextView)v.findViewById(R.id.message_box_distance));
        holder.countdownView = ((TextView)v.findViewById(R.id.message_box_countdown));
        holder.distanceLayout = ((LinearLayout)v.findViewById(R.id.message_box_distance_layout));
        holder.shopNameView = ((TextView)v.findViewById(R.id.message_box_shop_name));

        holder.receiveButtonLayout = ((RelativeLayout)v.findViewById(R.id.receive_button_layout));
        holder.rejectButtonLayout = ((RelativeLayout)v.findViewById(R.id.reject_button_layout));
        View moto = v.findViewById(R.id.message_box_moto);
        moto.setTag(moto.getBackground());
        v.setTag(holder);
      } else {
        holder = (ViewHolder)v.getTag();
      }
      TakeoutOrderOutput order = (TakeoutOrderOutput)getItem(position);
      holder.addressView.setText(order.getAddr());

      // Names longer than 12 characters keep their first 12 and gain "..". A 15-character name
      // shows as 12 characters plus "..".
      if (order.getShop().length() > 12)
        holder.shopNameView.setText(order.getShop().substring(0, 12) + "..");
      else {
        holder.shopNameView.setText(order.getShop());
      }
      // Delivery bounds are epoch milliseconds. They are formatted as HH:mm in the device time
      // zone.
      long send_start = Long.valueOf(order.getDeliv_b()).longValue();
      long send_end = Long.valueOf(order.getDeliv_e()).longValue();
      SimpleDateFormat startDate = new SimpleDateFormat("HH:mm", Locale.CHINA);
      SimpleDateFormat endtDate = new SimpleDateFormat("HH:mm", Locale.CHINA);
      holder.sendTimeView.setText(startDate.format(Long.valueOf(send_start)) + "-" + endtDate.format(Long.valueOf(send_end)));
      long now = System.currentTimeMillis();
      long intervalstart = DateUtil.diffDays(now, send_start);
      // A delivery 1 day ahead gets the suffix for tomorrow and 2 days ahead the suffix for the
      // day after. Later days show full dates. The order-type marker is shown only for deliveries
      // on a later day.
      if (intervalstart > 0L) {
        if (intervalstart == 1L)
          holder.sendTimeView.setText(startDate.format(Long.valueOf(send_start)) + "-" + endtDate.format(Long.valueOf(send_end)) + "明天");
        else if (intervalstart == 2L)
          holder.sendTimeView.setText(startDate.format(Long.valueOf(send_start)) + "-" + endtDate.format(Long.valueOf(send_end)) + "后天");
        else
          holder.sendTimeView.setText(TimeUtils.format(Long.valueOf(send_start)) + " 至 " + TimeUtils.format(Long.valueOf(send_end)));
        View viewOrderType = v.findViewById(R.id.message_box_order_type);
        viewOrderType.setVisibility(View.VISIBLE);
      }
      else {
        v.findViewById(R.id.message_box_order_type).setVisibility(View.INVISIBLE);
      }
      // The countdown is given in seconds, so 90 becomes 90000 ms. Zero or negative values show
      // "0".
      long endSecond = Long.valueOf(order.getEndSeconds()).longValue() * 1000;
      String interval;
      if (endSecond > 0L) {
        interval = CommonUtils.formatDurationMillis(endSecond);
        holder.countdownView.setText(interval);
      } else {
        holder.countdownView.setText("0");
      }
      // The accept and reject listeners are bound only for orders that have an id.
      if (!TextUtils.isEmpty(order.getOrderId())) {
        holder.receiveButtonLayout.setOnClickListener(new ReceiveClickListener(this, order));
        holder.rejectButtonLayout.setOnClickListener(new RejectClickListener(this, order));
      }

      if (!TextUtils.isEmpty(order.getPosInfo())) {
        postInfo = order.getPosInfo();
        if (StringUtils2.hasText(postInfo)) {
          // The fifth comma-separated field is the distance in kilometres
          String[] latlong = postInfo.split(",");
          if ((latlong != null) && (latlong.length > 4)) {
            // Distances above 3 km switch the icon to the car drawable. Example: "3.27" shows as
            // "3.3公里" with the car icon.
            if (Double.valueOf(latlong[4]).doubleValue() > 3.0D) {
              v.findViewById(R.id.message_box_moto).setBackgroundResource(R.drawable.message_box_car);
            } else {
              View moto = v.findViewById(R.id.message_box_moto);
              moto.setBackgroundDrawable((Drawable) moto.getTag());
            }
            DecimalFormat df = new DecimalFormat("0.0");
            String persent = df.format(Double.valueOf(latlong[4]));
            holder.distanceView.setText(persent + "公里");
            holder.distanceLayout.setOnClickListener(new DistanceClickListener(this));
          } else {
            holder.distanceView.setText("配送范围内");
          }
        }
        else
        {
          holder.distanceView.setText("配送范围内");
        }
      }
      else {
        // Orders with no position info are shown as within delivery range.
        holder.distanceView.setText("配送范围内");
      }

      return v;
    }

    class ViewHolder
    {
      public TextView addressView;
      public TextView sendTimeView;
      public TextView distanceView;
      public TextView countdownView;
      public TextView shopNameView;
      public LinearLayout distanceLayout;
      public RelativeLayout receiveButtonLayout;
      public RelativeLayout rejectButtonLayout;

      ViewHolder()
      {
      }
    }
  }
}
