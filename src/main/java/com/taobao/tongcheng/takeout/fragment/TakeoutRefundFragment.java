/*
 * Shows a paged list of takeout refunds for the seller id taken from the host activity's intent,
 * rendering each row through the inner adapter. onCreate builds the shared list, adapter and
 * business object, and onCreateView then binds the list view and calls startLoadMore. The refresh,
 * item-click and notify listeners are each handed this fragment. Responses arrive in onSuccess,
 * which clears mData when mPageNo is 0, appends the page and advances mPageNo. onError either
 * queues a retry with a fresh sign-in or shows the message.
 */
package com.taobao.tongcheng.takeout.fragment;

import com.taobao.tongcheng.util.MessageUtils;

import android.content.Context;
import android.net.ParseException;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.base.BasePagerFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.takeout.bean.TakeoutRefundEnum;
import com.taobao.tongcheng.takeout.business.TakeoutRefundBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutRefundOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.util.ArrayList;

import unnamed.CommonUtils;
import unnamed.TimeUtils;
import unnamed.StringUtils2;
import unnamed.AppConfig;
import unnamed.RefundListRefreshListener;
import unnamed.RefundItemClickListener;
import unnamed.RefundNotifyListener;

public class TakeoutRefundFragment extends BaseFragment implements
		IRemoteBusinessRequestListener, BasePagerFragment {

	/**
	 * Read in onCreate from the activity intent's "sellerId" extra, and 0 when the extra is
	 * absent.
	 */
	public Long mSellerId;
	/**
	 * Set from the "i" argument; only the value "1" registers the refund notification observer.
	 */
	public String mIndex = "";
	public TakeoutRefundBusiness mBusiness;
	public static final String TAG = "TakeoutRefundFragment";
	public ArrayList<TakeoutRefundOutput> mData;
	public XListView mListView;
	public TakeoutRefundAdapter mAdapter;
	/**
	 * Counts pages already appended; while it is 0, the next response replaces the rows instead of
	 * adding to them.
	 */
	public int mPageNo = 0;
	public TakeoutRefundOutput mRedundOrder;
	/**
	 * A page shorter than this is treated as the last one.
	 */
	public int mPageSize = AppConfig.getPageSize();

	public TakeoutRefundFragment() {
	}

	/**
	 * onCreate reads getArguments() directly, so instances must carry these arguments, with the
	 * index under key "i".
	 */
	public static TakeoutRefundFragment newInstance(String index) {
		TakeoutRefundFragment fragment = new TakeoutRefundFragment();
		Bundle args = new Bundle();
		args.putString("i", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNo = 0;
		mData = new ArrayList<TakeoutRefundOutput>();
		// The adapter wraps mData itself, so appending to mData and then calling
		// notifyDataSetChanged is how new rows appear.
		mAdapter = new TakeoutRefundAdapter(getActivity(), mData);
		mBusiness = new TakeoutRefundBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		mIndex = getArguments().getString("i");
		mSellerId = getActivity().getIntent().getLongExtra("sellerId", 0);
	}

	public View onCreateView(android.view.LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_xlistview_common, container,
				false);
		// Reset here as well because a surviving fragment can build a new view, so the first
		// response after startLoadMore replaces the old rows.
		mPageNo = 0;
		mListView = (XListView) view.findViewById(R.id.xlistview);
		mListView.setAdapter(mAdapter);
		initListener();
		mListView.startLoadMore();
		return view;
	}

	private void initListener() {
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new RefundListRefreshListener(this));
		mListView.setOnItemClickListener(new RefundItemClickListener(this));
		mListView.setAdapter(mAdapter);

		// Only the tab with index "1" observes "TAKEOUT_REFUND", so the other refund tabs get no
		// such notifications.
		if ("1".equals(mIndex)) {
			AppConfig.getObservable().addObserver("TAKEOUT_REFUND",
					new RefundNotifyListener(this), true);
		}
	}

	public class TakeoutRefundAdapter extends ArrayAdapter<TakeoutRefundOutput> {

		public TakeoutRefundAdapter(Context context,
				ArrayList<TakeoutRefundOutput> data) {
			super(context, 0, data);
		}

		/**
		 * Inflates a row and caches its views in a holder on first use, and reuses the holder from
		 * the tag on recycled rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			RefundViewHolder viewHolder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.app_frag_takeout_refund, null);
				viewHolder = new RefundViewHolder();
				viewHolder.buyerNickView = (TextView) convertView
						.findViewById(R.id.frag_takeout_refund_buyernick);
				viewHolder.remainTimeView = (TextView) convertView
						.findViewById(R.id.frag_takeout_refund_remaintime);
				viewHolder.priceView = (TextView) convertView
						.findViewById(R.id.frag_takeout_refund_price);
				viewHolder.statusView = (TextView) convertView
						.findViewById(R.id.frag_takeout_refund_status);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RefundViewHolder) convertView.getTag();
			}
			TakeoutRefundOutput refundOutput = getItem(position);
			viewHolder.buyerNickView.setText(refundOutput.getBuyerNick());
			if (StringUtils2.isNotEmpty(refundOutput.getRefundFee())) {
				// The fee string is divided by 100 before display, so "1250" shows as "12.5"; a
				// non-numeric string makes Double.valueOf throw NumberFormatException.
				viewHolder.priceView.setText(""
						+ (Double.valueOf(refundOutput.getRefundFee()) / 100));
			}
			if (StringUtils2.isNotEmpty(refundOutput.getRefundStatus())) {
				// The status string is parsed to int and compared with the enum values; other
				// statuses leave the status and time views as they are.
				int status = Integer.valueOf(refundOutput.getRefundStatus());
				if (status == TakeoutRefundEnum.RefundStatus.REFUND_CREATE.value) {
					// 创建退款
					if (refundOutput.getRemainedTime() > 0) {
						viewHolder.remainTimeView.setVisibility(View.VISIBLE);
						// The remaining milliseconds are shown as a countdown, and a zero or
						// negative value hides the line with INVISIBLE so the row keeps its
						// height.
						viewHolder.remainTimeView.setText("处理倒计时:"
								+ CommonUtils.formatDurationMillis(refundOutput
										.getRemainedTime()));
					} else {
						viewHolder.remainTimeView.setVisibility(View.INVISIBLE);
					}
					viewHolder.statusView.setText("等待确认");
				} else if (status == TakeoutRefundEnum.RefundStatus.REFUND_SUCCESS.value) {
					// 退款成功
					if (StringUtils2.isNotEmpty(refundOutput.getGmtEnd())) {
						viewHolder.remainTimeView.setVisibility(View.VISIBLE);
						// A ParseException from formatDate is printed, and the view keeps its
						// previous text.
						try {
							viewHolder.remainTimeView
									.setText(TimeUtils.formatDate(refundOutput.getGmtEnd()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						viewHolder.remainTimeView.setVisibility(View.INVISIBLE);
					}
					viewHolder.statusView.setText("退款成功");
				}
			}
			return convertView;
		}

		/**
		 * Holds the four row TextViews in the row's tag so that recycled rows skip findViewById.
		 */
		class RefundViewHolder {
			public TextView buyerNickView;
			public TextView remainTimeView;
			public TextView priceView;
			public TextView statusView;
		}
	}

	@Override
	public void loadViewPager() {
	}

	@Override
	public void onError(RemoteBusiness business, Object arg1, int arg2,
			ApiID apiID, MtopResponse apiResult) {
		// An invalid session queues the request for the base retryRequest and signs in again; the
		// load state is left as is.
		if (isSidError(apiResult)) {
			addRetry(business);
			retryLogin();
			return;
		}
		// When nothing is loaded yet the list shows a full error page; otherwise a toast appears
		// and the loaded rows stay.
		mListView.resetLoadState();
		if (mData== null ||mData.isEmpty())
			mListView.helper.showError(apiResult.getRetMsg());
		else 
			MessageUtils.showToast(apiResult.getRetMsg());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(RemoteBusiness business, Object arg1, int arg2,
			Object obj) {
		AppPageData data = (AppPageData) obj;
		ArrayList<TakeoutRefundOutput> list = (ArrayList<TakeoutRefundOutput>) data
				.getData();
		mListView.resetLoadState();

		// Page 0 replaces whatever rows are shown.
		if (mPageNo == 0) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}

		if (list != null && !list.isEmpty()) {// 有数据
			for (TakeoutRefundOutput redundOrder : list) {
				mData.add(redundOrder);
			}
			// With a page size of 20, a response of 12 rows is appended, turns off load-more and
			// still advances mPageNo.
			if (list.size() < mPageSize) {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
			mPageNo++;
			mAdapter.notifyDataSetChanged();
			mListView.setRefreshTime(TimeUtils.getCurrentTime());
		} else {// 没有更多数据
			// An empty first page shows the empty state; an empty later page means the previous
			// page was exactly full, so load-more is turned off.
			if (mPageNo == 0) {
				mListView.helper.showEmpty();
			} else {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	protected String getPageName() {
		return TAG;
	}
}
