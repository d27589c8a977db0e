/*
 * Shows one tab of a shop's takeout orders as a paged, pull-to-refresh XListView. onCreate builds
 * the backing list mData, the adapter and a TakeoutOrderBusiness that reports back to this
 * fragment, and resolves shopId from the activity intent. onCreateView then wires the list and
 * starts loading. onSuccess appends each page to mData and advances mPageNo, while onError either
 * queues the request again after a new sign-in or shows the message. The tab index mIndex, read
 * from the arguments, decides whether new-order messages are observed and how each row's status
 * label is chosen.
 */
package com.taobao.tongcheng.takeout.fragment;

import com.taobao.tongcheng.util.MessageUtils;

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
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.base.BasePagerFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderStatusEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderTypeEnum;
import com.taobao.tongcheng.takeout.business.TakeoutOrderBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.TimeUtils;
import unnamed.StringUtils2;
import unnamed.AppConfig;
import unnamed.OrderListRefreshListener;
import unnamed.OrderItemClickListener;
import unnamed.OrderMessageListener;
import unnamed.OrderPositionClickListener;
import unnamed.OrderPhoneClickListener;

/**
 * 外卖订单列表
 */
public class TakeoutOrderFragment extends BaseFragment implements
		IRemoteBusinessRequestListener, BasePagerFragment {

	public static final String TAG = "TakeoutOrderFragment";
	/**
	 * Tab index from the "i" argument. Tab 1 subscribes to new-order messages, and tab 0 labels
	 * rows by order status instead of payment type.
	 */
	public int mIndex = 1;
	/**
	 * Count of pages loaded so far. At 0, the next successful response replaces the list instead
	 * of appending to it.
	 */
	public int mPageNo = 0;
	public int mPageSize = AppConfig.getPageSize();
	public XListView mListView;
	public OrderAdapter mAdapter;
	/** 数据 */
	public ArrayList<TakeoutOrderOutput> mData;
	/** 每个外卖订单output */
	public TakeoutOrderOutput mOrderOutput;
	public TakeoutOrderBusiness mBusiness;
	private TakeoutShopOutput mShop;
	public Long shopId;

	/**
	 * Stores the tab index under "i", which onCreate reads back, so the fragment must be created
	 * through this method for getArguments to hold it.
	 */
	public static TakeoutOrderFragment newInstance(int i) {
		TakeoutOrderFragment f = new TakeoutOrderFragment();
		Bundle args = new Bundle();
		args.putInt("i", i);
		f.setArguments(args);
		return f;
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNo = 0;
		mData = new ArrayList<TakeoutOrderOutput>();
		mAdapter = new OrderAdapter(getActivity(), mData);
		mBusiness = new TakeoutOrderBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		mIndex = this.getArguments().getInt("i");

		// shopId comes from the string extra "shopid", parsed as a Long, when that extra is
		// present, and otherwise from the serialized "mShop" extra, so the intent needs one of the
		// two.
		if (getActivity().getIntent().hasExtra("shopid"))
		{
			shopId = Long.valueOf(getActivity().getIntent().getStringExtra(
					"shopid"));
		} else {
			mShop = (TakeoutShopOutput) getActivity().getIntent()
					.getSerializableExtra("mShop");
			shopId = mShop.getShopId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_xlistview_common, container,
				false);
		// Reset again because the view can be rebuilt for a fragment that already exists, and the
		// first page received after this clears the old rows.
		mPageNo = 0;
		mListView = (XListView) view.findViewById(R.id.xlistview);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);

		initListener();
		// Starts loading right away with mPageNo at 0, so the first page received replaces mData.
		mListView.startLoadMore();
		return view;
	}

	/**
	 * 添加监听器
	 */
	private void initListener() {
		// 设置分页
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		// 设置刷新监听
		mListView.setXListViewListener(new OrderListRefreshListener(this));
		// 设置item单击监听
		mListView.setOnItemClickListener(new OrderItemClickListener(this));
		mListView.setAdapter(mAdapter);
		// Only tab 1 observes "TAKEOUT_ORDER" messages, so a single tab reacts to new orders.
		if (mIndex == 1) {
			// 添加订单新消息回调
			AppConfig.getObservable().addObserver("TAKEOUT_ORDER",
					new OrderMessageListener(this), false);
		}
	}

	@Override
	public void loadViewPager() {
	}

	@Override
	public void onError(RemoteBusiness remoteBusiness, Object reqHandle,
			int requestId, ApiID apiID, MtopResponse error) {
		// An invalid session queues the request for the base retryRequest and signs in again.
		// Otherwise the error is shown inline while the list is empty, and as a toast once rows
		// exist.
		if (isSidError(error)) {
			addRetry(remoteBusiness);
			retryLogin();
		} else {
			mListView.resetLoadState();
			if (mData == null || mData.isEmpty()) {
				mListView.helper.showError(error.getRetMsg());
			} else
				MessageUtils.showToast(error.getRetMsg());
		}
	}

	@Override
	public void onSuccess(RemoteBusiness remoteBusiness, Object reqHandle,
			int requestId, Object data) {

		// The response must be an AppPageData whose items are TakeoutOrderOutput, because the loop
		// below casts every item.
		AppPageData page_data = (AppPageData) data;
		// 订单datas
		List datas = page_data.getData();
		mListView.resetLoadState();
		// First page: old rows are dropped and the adapter is notified at once, so it sees the
		// cleared list even when this page turns out empty.
		if (mPageNo == 0) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		if (datas != null && !datas.isEmpty()) {
			for (Object output : datas) {
				mData.add((TakeoutOrderOutput) output);
			}
			// A short page is taken as the last one. With a page size of 20, a page of 7 rows ends
			// paging, while exactly 20 rows leaves load-more on, and the next call may come back
			// empty.
			if (datas.size() < mPageSize) {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
			// Advanced only for non-empty pages, so an empty reply never skips a page number.
			mPageNo++;
			mAdapter.notifyDataSetChanged();
			mListView.setRefreshTime(TimeUtils.getCurrentTimeText());
		} else {
			// An empty first page shows the empty state, while an empty later page only ends
			// paging.
			if (mPageNo == 0) {
				mListView.helper.showEmpty();
			} else {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Backed by mData itself, so rows added in onSuccess appear after notifyDataSetChanged.
	 * Resource 0 is passed because getView inflates its own layout.
	 */
	public class OrderAdapter extends ArrayAdapter<TakeoutOrderOutput> {
		public OrderAdapter(Context context, ArrayList<TakeoutOrderOutput> datas) {
			super(context, 0, datas);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a newly inflated row caches its views in a ViewHolder stored as
			// the row's tag, and a reused row reads the holder back.
			if (v == null) {
				v = getActivity().getLayoutInflater().inflate(
						R.layout.app_activity_order_box, null);
				holder = new ViewHolder();
				holder.deliveryTimeText = (TextView) v
						.findViewById(R.id.takeout_order_box_delivetime);
				holder.addressText = (TextView) v
						.findViewById(R.id.takeout_order_box_address);
				holder.distanceText = (TextView) v
						.findViewById(R.id.takeout_order_box_dis);
				holder.statusText = (TextView) v
						.findViewById(R.id.takeout_order_box_type);
				holder.positionLayout = (LinearLayout) v
						.findViewById(R.id.takeout_order_buyer_position);
				holder.phoneLayout = (LinearLayout) v
						.findViewById(R.id.takeout_order_buyer_phone);
				holder.orderTypeText = (TextView) v
						.findViewById(R.id.takeout_order_order_type);
				View disLogo = v.findViewById(R.id.takeout_order_box_dis_logo);
				// Keeps the logo's original background in its tag, so a recycled row that showed
				// the car icon can restore it for a nearer order.
				disLogo.setTag(disLogo.getBackground());
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			TakeoutOrderOutput order = getItem(position);
			// Both stay 0 when the order's type or status string is empty. A non-empty string must
			// parse as an int.
			int type = 0;
			int status = 0;
			String posInfo = order.getPosInfo();
			// posInfo is comma-separated and its fifth field is the distance in km. With fewer
			// than five fields it shows "配送范围内", as a new row does.
			if (StringUtils2.isNotEmpty(posInfo)) {
				String[] position1 = posInfo.split(",");
				if (position1.length > 4) {
					double dis = Double.valueOf(position1[4]);// 第5个元素为距离
					// 超过3公里设置为汽车
					if (dis > 3) {
						v.findViewById(R.id.takeout_order_box_dis_logo)
								.setBackgroundResource(R.drawable.message_box_car);
					} else {
						View disLogo = v.findViewById(R.id.takeout_order_box_dis_logo);
						disLogo.setBackgroundDrawable((Drawable) disLogo.getTag());
					}

					DecimalFormat df = new DecimalFormat("0.0");
					String dis_km = df.format(dis);
					holder.distanceText.setText(dis_km + "公里");
				} else {
					holder.distanceText.setText("配送范围内");
				}
			} else {
				holder.distanceText.setText("配送范围内");
			}

			// A new listener is built on every bind with this row's posInfo, which may be empty.
			holder.positionLayout.setOnClickListener(new OrderPositionClickListener(this,
					posInfo));

			String phone = order.getPhone();// 电话
			// The phone listener carries this row's number, and an empty number only turns
			// clickability off.
			if (StringUtils2.isNotEmpty(phone)) {
				holder.phoneLayout.setOnClickListener(new OrderPhoneClickListener(this,
						phone));
			} else {
				holder.phoneLayout.setClickable(false);
			}

			// 设置配送时间
			if (!TextUtils.isEmpty(order.getDeliv_e())
					&& !TextUtils.isEmpty(order.getDeliv_b())) {
				TimeUtils.formatTime(Long.valueOf((order.getDeliv_b())));

				// Displayed as the begin time formatted by TimeUtils, a dash, then the end time as
				// HH:mm. Both values are millisecond strings, and the text stays blank unless both
				// are set.
				String endHM = new SimpleDateFormat("HH:mm", Locale.CHINA)
						.format(new Timestamp(Long.valueOf(order.getDeliv_e())));
				String deliveryTime = TimeUtils.formatTime(Long.valueOf((order.getDeliv_b())))
						+ "-" + endHM;
				holder.deliveryTimeText.setText(deliveryTime);
			} else {
				holder.deliveryTimeText.setText("");
			}
			holder.addressText.setText(order.getAddr());// 地址

			if (StringUtils2.isNotEmpty(order.getType())) {
				type = Integer.valueOf(order.getType());
			}
			if (StringUtils2.isNotEmpty(order.getStatus())) {
				status = Integer.valueOf(order.getStatus());
			}
			// Index 0 labels by status; statuses not listed leave the label empty. Other
			// indexes label by payment type, and CASH is checked first.
			holder.statusText.setText("");
			if (mIndex == 0) {
				if (status == TakeoutOrderStatusEnum.BUYER_PAYED.value) {
					holder.statusText.setText("已付款");
				} else if (status == TakeoutOrderStatusEnum.BUYER_REFUND.value) {
					holder.statusText.setText("买家申请退款");
				} else if (status == TakeoutOrderStatusEnum.SELLER_CONFIRM.value) {
					holder.statusText.setText("已确认");
				} else if (status == TakeoutOrderStatusEnum.ORDER_CLOSED.value) {
					holder.statusText.setText("订单关闭");
				} else if (status == TakeoutOrderStatusEnum.TRADE_SUCCESS.value) {
					holder.statusText.setText("交易成功");
				}
			} else {
				// Payment labels: CASH wins whatever the status, NORMAL counts as paid only in the
				// five listed statuses, and type 2400 counts as paid only when the status is
				// BUYER_PAYED.
				if (type == TakeoutOrderTypeEnum.CASH.value) {
					holder.statusText.setText("货到付款");
				} else if (type == TakeoutOrderTypeEnum.NORMAL.value
						&& (status == TakeoutOrderStatusEnum.BUYER_PAYED.value
							|| status == TakeoutOrderStatusEnum.BUYER_REFUND.value
							|| status == TakeoutOrderStatusEnum.SELLER_CONFIRM.value
							|| status == TakeoutOrderStatusEnum.ORDER_CLOSED.value
							|| status == TakeoutOrderStatusEnum.TRADE_SUCCESS.value)) {
					holder.statusText.setText("已付款");
				} else if (type == 2400
						&& status == TakeoutOrderStatusEnum.BUYER_PAYED.value) {
					holder.statusText.setText("已付款");
				} else if (!"0".equals(order.getIsExchangeOrder())) {
					holder.statusText.setText("兑换券");
				}
			}
			// endSeconds must parse as a long. For example, 172800 seconds becomes 172800000 ms,
			// and the row is marked 预订单 only when the formatted duration text contains 天.
			long endTime = Long.valueOf(order.getEndSeconds()) * 1000;// 秒转毫秒
			if (endTime > 0
					&& CommonUtils.formatDurationMillis(endTime).contains("天")) {
				holder.orderTypeText.setText("预订单");
			} else {
				holder.orderTypeText.setText("");
			}
			return v;
		}

		/**
		 * Holds a row's child views, found once per inflated row, so rebinding skips findViewById.
		 */
		class ViewHolder {
			/** 预订单标识 */
			public TextView orderTypeText;
			/** 送达时间 */
			public TextView deliveryTimeText;
			/** 收货地址 */
			public TextView addressText;
			/** 距离 */
			public TextView distanceText;
			/** 点单状态 */
			public TextView statusText;
			/** 定位 */
			public LinearLayout positionLayout;
			/** 电话 */
			public LinearLayout phoneLayout;
		}
	}
}
