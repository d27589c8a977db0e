/*
 * Lists a shop's takeout orders in a PinnedHeaderListView, grouped under date or hour section
 * titles derived from each order's deliv_e. onCreate sets up mData, the adapter and
 * TakeoutOrderBusiness and resolves shopId, onCreateView wires the list and starts loading, and
 * onSuccess appends pages while advancing mPageNo. The adapter draws an inline header on the first
 * row of each section. It also tells the list, through getPinnedHeaderState and
 * configurePinnedHeader, how to show the floating header. The fields takeoutOrder and mPostionInfo
 * are shared with the adapter and are overwritten on every row bind.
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
import com.taobao.tongcheng.widget.xlistview.PinnedHeaderListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.TimeUtils;
import unnamed.StringUtils2;
import unnamed.AppConfig;
import unnamed.PinnedRefreshListener;
import unnamed.PinnedItemClickListener;
import unnamed.PinnedMessageListener;
import unnamed.PinnedPositionClickListener;
import unnamed.PinnedPhoneClickListener;

/**
 * 按时间分组显示的外卖订单列表
 */
public class TakeoutOrderFragment_PinnedHeader extends BaseFragment implements
		IRemoteBusinessRequestListener, BasePagerFragment {

	public static final String TAG = "TakeoutOrderFragment_PinnedHeader";

	/** 订单output */
	public TakeoutOrderOutput takeoutOrder;
	/** 为2时按小时分组，否则按日期分组 */
	public int mIndex = 1;
	/** 默认页0,加载更多页 >=1 */
	public int mPageNo = 0;
	/**
	 * Full page size. A page shorter than this is treated as the last one.
	 */
	public int mPageSize = AppConfig.getPageSize();
	public PinnedHeaderListView mListView;
	public PinnedOrderAdapter mAdapter;
	/** 分组（日期）时间格式 */
	private SimpleDateFormat mSdf_Date = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	/** 分组（小时）时间格式 */
	private SimpleDateFormat mSdf_Time = new SimpleDateFormat("HH:00", Locale.CHINA);
	/** 数据 */
	public ArrayList<TakeoutOrderOutput> mData;
	public TakeoutOrderBusiness mBusiness;
	private TakeoutShopOutput mShop;
	public Long shopId;
	/**定位信息 */
	public String mPostionInfo;

	/**
	 * Stores the tab index under "i" for onCreate to read back. mIndex 2 switches section titles
	 * from dates to hours.
	 */
	public static TakeoutOrderFragment_PinnedHeader newInstance(int i) {
		TakeoutOrderFragment_PinnedHeader f = new TakeoutOrderFragment_PinnedHeader();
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
		mAdapter = new PinnedOrderAdapter(getActivity(), mData);
		mBusiness = new TakeoutOrderBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		mIndex = this.getArguments().getInt("i");

		// Takes shopId from the "shopid" string extra when present, and otherwise from the
		// serialized "mShop" extra, so the starting intent must carry one of them.
		if (getActivity().getIntent().hasExtra("shopid"))
		{
			shopId = Long
					.valueOf(getActivity().getIntent().getStringExtra("shopid"));
		} else {
			mShop = (TakeoutShopOutput) getActivity().getIntent().getSerializableExtra("mShop");
			shopId = mShop.getShopId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_pinnedheaderlistview_common,
				container, false);
		mListView = (PinnedHeaderListView) view.findViewById(R.id.phlistview);
		mListView.setDividerHeight(0);
		// The floating header uses its own layout, and configurePinnedHeader writes the section
		// title into its friends_list_header_text.
		mListView.setPinnedHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.app_order_listview_head, mListView, false));
		initListener();
		// Loading begins as soon as the view exists, with mPageNo still 0 from onCreate.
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
		mListView.setXListViewListener(new PinnedRefreshListener(this));
		// 设置item单击监听
		mListView.setOnItemClickListener(new PinnedItemClickListener(this));
		mListView.setAdapter(mAdapter);
		// Only tab 1 registers for "TAKEOUT_ORDER" messages.
		if (mIndex == 1) {
			// 添加订单新消息回调
			AppConfig.getObservable().addObserver("TAKEOUT_ORDER",
					new PinnedMessageListener(this), false);
		}
	}

	@Override
	public void loadViewPager() {
	}

	@Override
	public void onError(RemoteBusiness remoteBusiness, Object reqHandle,
			int requestId, ApiID apiID, MtopResponse error) {
		// An invalid session queues the request for the base retryRequest and signs in again. Any
		// other error is always a toast, even when the list is empty.
		if (isSidError(error)) {
			addRetry(remoteBusiness);
			retryLogin();
		} else {
			mListView.resetLoadState();
			MessageUtils.showToast(error.getRetMsg());
		}
	}

	@Override
	public void onSuccess(RemoteBusiness remoteBusiness, Object reqHandle,
			int requestId, Object data) {
		// 订单datas
		AppPageData pagedData = (AppPageData) data;
		List pageDatas = pagedData.getData();
		mListView.resetLoadState();
		// mPageNo at 0 marks a first or refreshed load, so existing rows are cleared before this
		// page is added.
		if (mPageNo == 0) {// 首次初始化
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		if (pageDatas != null && !pageDatas.isEmpty()) {
			for (Object temp : pageDatas) {
				mData.add((TakeoutOrderOutput) temp);
			}
			// For example, with a page size of 20, a reply of 12 orders disables load-more, while
			// a full 20 keeps it on until a later reply is short or empty.
			if (pageDatas.size() < mPageSize) {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
			// Counts only non-empty pages.
			mPageNo++;
			mAdapter.notifyDataSetChanged();
			mListView.setRefreshTime(TimeUtils.getCurrentTimeText());
		} else {
			// No orders on the first load shows the empty view, while an empty later page just
			// stops paging.
			if (mPageNo == 0) {
				mListView.helper.showEmpty();
			} else {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Backed by mData. Besides binding rows, it answers the list's pinned-header queries from the
	 * same section titles that drive the inline headers.
	 */
	public class PinnedOrderAdapter extends ArrayAdapter<TakeoutOrderOutput> implements
			PinnedHeaderListView.PinnedHeaderAdapter {
		public PinnedOrderAdapter(Context context,
				ArrayList<TakeoutOrderOutput> data) {
			super(context, 0, data);
		}

		/** The fragment whose rows this adapter binds; used by the row click listeners. */
		public TakeoutOrderFragment_PinnedHeader getFragment() {
			return TakeoutOrderFragment_PinnedHeader.this;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			PinnedViewHolder holder;
			// A freshly inflated row caches its views in a PinnedViewHolder kept as its tag, and a
			// recycled row reuses that holder.
			if (v == null) {
				v = getActivity().getLayoutInflater().inflate(
						R.layout.app_order_listview_item, null);
				holder = new PinnedViewHolder();
				holder.deliveryTimeText = (TextView) v.findViewById(R.id.takeout_order_box_delivetime);
				holder.addressText = (TextView) v.findViewById(R.id.takeout_order_box_address);
				holder.distanceText = (TextView) v.findViewById(R.id.takeout_order_box_dis);
				holder.statusText = (TextView) v.findViewById(R.id.takeout_order_box_type);
				holder.positionLayout = (LinearLayout) v.findViewById(R.id.takeout_order_buyer_position);
				holder.phoneLayout = (LinearLayout) v.findViewById(R.id.takeout_order_buyer_phone);
				holder.headerLayout = (LinearLayout) v.findViewById(R.id.friends_item_header_parent);
				holder.headerText = (TextView) v.findViewById(R.id.friends_item_header_text);
				holder.orderTypeText = (TextView) v.findViewById(R.id.takeout_order_order_type);
				View disLogo = v.findViewById(R.id.takeout_order_box_dis_logo);
				// Saves the logo's default background so a recycled row that showed the car icon
				// can restore it.
				disLogo.setTag(disLogo.getBackground());
				v.setTag(holder);
			} else {
				holder = (PinnedViewHolder) v.getTag();
			}

			// 分组的标题头
			if (isNewSection(position)) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				String ts = getSectionTitle(position);
				holder.headerText.setText(ts);
			} else {
				holder.headerLayout.setVisibility(View.GONE);
			}

			// takeoutOrder and mPostionInfo are fragment fields overwritten on each bind, so after
			// this call they hold this row's order and position text.
			takeoutOrder = getItem(position);
			int type = 0;
			int status = 0;
			mPostionInfo = takeoutOrder.getPosInfo();
			if (StringUtils2.isNotEmpty(mPostionInfo)) {
				String[] position1 = mPostionInfo.split(",");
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

					// 监听定位
					holder.positionLayout.setOnClickListener(new PinnedPositionClickListener(this));
				} else {
					holder.distanceText.setText("配送范围内");
				}
			} else {
				// With no posInfo at all, the position area is made unclickable.
				holder.distanceText.setText("配送范围内");
				holder.positionLayout.setClickable(false);
			}

			if (StringUtils2.isNotEmpty(takeoutOrder.getPhone())) {// 监听电话
				holder.phoneLayout.setOnClickListener(new PinnedPhoneClickListener(this));
			} else {
				holder.phoneLayout.setClickable(false);
			}

			// 设置配送时间
			if (!TextUtils.isEmpty(takeoutOrder.getDeliv_e())) {
				holder.deliveryTimeText.setText(TimeUtils.formatTime(Long.valueOf(takeoutOrder.getDeliv_e())));
			} else {
				holder.deliveryTimeText.setText("");
			}
			holder.addressText.setText(takeoutOrder.getAddr());// 地址

			// type and status default to 0 when their strings are empty, and non-empty values must
			// parse as ints.
			if (StringUtils2.isNotEmpty(takeoutOrder.getType())) {
				type = Integer.valueOf(takeoutOrder.getType());
			}
			if (StringUtils2.isNotEmpty(takeoutOrder.getStatus())) {
				status = Integer.valueOf(takeoutOrder.getStatus());
			}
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
				// CASH orders are always labelled 货到付款. NORMAL orders count as paid in any of the
				// five listed statuses, and type 2400 counts as paid only with BUYER_PAYED.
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
				} else if (!"0".equals(takeoutOrder.getIsExchangeOrder())) {
					holder.statusText.setText("兑换券");
				}
			}
			// Seconds to milliseconds: for example, 86400 becomes 86400000. 预订单 appears only when
			// the formatted duration contains 天.
			long endTime = Long.valueOf(takeoutOrder.getEndSeconds()) * 1000;// 秒转毫秒
			if (endTime > 0
					&& CommonUtils.formatDurationMillis(endTime).contains("天")) {
				holder.orderTypeText.setText("预订单");
			} else {
				holder.orderTypeText.setText("");
			}
			return v;
		}

		/***
		 * 与上一条订单的分组标题不同时开始新分组
		 */
		private boolean isNewSection(int position) {
			// Position 0 compares with position -1, whose title is "", so the first row opens a
			// section whenever it has a title. Consecutive rows without deliv_e share the empty
			// title and get no header.
			String currentSection = getSectionTitle(position);
			String previousSection = getSectionTitle(position - 1);
			return !currentSection.equals(previousSection);
		}

		private String getSectionTitle(int position) {
			String title = "";
			// Out-of-range positions and orders without a delivery time yield "". deliv_e is a
			// numeric millisecond string.
			if (position >= 0 && position < getCount() && !TextUtils.isEmpty(getItem(position).getDeliv_e())) {
				TakeoutOrderOutput order = getItem(position);
				// Hour mode labels a row by the next full hour: a deliv_e at 14:20 plus one hour
				// is 15:20, which HH:00 prints as "15:00". Date mode prints yyyy-MM-dd. Both
				// formatters take the Long as milliseconds.
				if (mIndex == 2) {
					// 按小时分组
					title = mSdf_Time.format(Long.valueOf(order.getDeliv_e()) + 60 * 60 * 1000);
				} else {
					// 按日期分组
					title = mSdf_Date.format(Long.valueOf(order.getDeliv_e()));
				}
			}
			return title;
		}

		@Override
		public int getPinnedHeaderState(int position) {
			// 0: 不显示, 1: 显示, 2: 被新分组顶起
			int state = 0;
			// Returns 2 when the position opens a section, 1 inside a section, and 0 for a
			// negative position or an empty list.
			if (position >= 0 && getCount() > 0)
				state = isNewSection(position) ? 2
						: 1;
			return state;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			// Titles the floating header with the section of the row before position. An empty
			// title leaves the header's current text unchanged.
			String title = getSectionTitle(position - 1);
			if (!TextUtils.isEmpty(title)) {
				TextView textView = (TextView) header
						.findViewById(R.id.friends_list_header_text);
				textView.setText(title);
			}
		}

		/**
		 * Caches a row's views, including the inline section header and its text, found once per
		 * inflated row.
		 */
		class PinnedViewHolder {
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
			/** 分组头文字 */
			public TextView headerText;
			/** 定位 */
			public LinearLayout positionLayout;
			/** 电话 */
			public LinearLayout phoneLayout;
			/** 分组头 */
			public LinearLayout headerLayout;
		}
	}
}
