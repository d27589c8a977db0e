/*
 * Shows one store's reservations for a single date as a paged list with pull-to-refresh and
 * pull-to-load. onCreate turns the position argument into a date through DateUtils and registers
 * the fragment as the listener of an OrderReserveBusiness; onCreateView builds the list and starts
 * the first load. refreshListView picks the page and sends the request. onSuccess and onError then
 * update mData, the list state and mPageNo. The request and its callbacks share mPageNo, so the
 * page a callback handles is the one set just before the request went out.
 */
package com.taobao.tongcheng.order.fragment;

import com.taobao.tongcheng.util.MessageUtils;

import android.content.Context;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.order.business.OrderReserveBusiness;
import com.taobao.tongcheng.order.datalogic.OrderReserveDetailOutput;
import com.taobao.tongcheng.order.datalogic.ReserveListOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ReserveItemClickListener;
import unnamed.ReserveRefreshListener;
import unnamed.TimeUtils;

public class ReservePagerFragment extends BaseFragment implements
		IRemoteBusinessRequestListener {
	private static final String TAG = "ReservePager";
	/**
	 * This is the same list object handed to ReserveAdapter, so clearing or filling it here
	 * changes the rows shown once notifyDataSetChanged is called.
	 */
	public ArrayList<OrderReserveDetailOutput> mData = new ArrayList<OrderReserveDetailOutput>();
	private String date;
	private String localstoreId;
	public String localstoreName;
	private OrderReserveBusiness mBusiness;
	private XListView mListView;
	private ReserveAdapter mReserveAdapter;
	/**
	 * One-based page number: it is raised before a load-more request and lowered again if that
	 * request fails.
	 */
	private int mPageNo = 1; // 当前页码
	private int mPageSize = 10; // 每页数量

	/**
	 * Without a store name argument, localstoreName reads back as null from the Bundle in
	 * onCreate.
	 */
	public static ReservePagerFragment newInstance(String localstoreId,
			int position) {
		ReservePagerFragment f = new ReservePagerFragment();
		Bundle args = new Bundle();
		args.putString("localstoreId", localstoreId);
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}

	public static ReservePagerFragment newInstance(String localstoreId,
			String localstoreName, int position) {
		ReservePagerFragment f = new ReservePagerFragment();
		Bundle args = new Bundle();
		args.putString("localstoreId", localstoreId);
		args.putString("localstoreName", localstoreName);
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int position = getArguments().getInt("position");
		// The date string derived here is sent with every page request this fragment makes.
		date = DateUtils.getDateByPosition(position);
		localstoreId = getArguments().getString("localstoreId");
		localstoreName = getArguments().getString("localstoreName");
		mBusiness = new OrderReserveBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.app_xlistview_common, container, false);
		mListView = (XListView) layout.findViewById(R.id.xlistview);
		mReserveAdapter = new ReserveAdapter(getActivity(), mData);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new ReserveRefreshListener(this));
		mListView.setOnItemClickListener(new ReserveItemClickListener(this));
		mListView.setAdapter(mReserveAdapter);

		// The first load runs here rather than in onCreate because refreshListView needs mListView
		// and mReserveAdapter to exist.
		refreshListView(false);

		return layout;
	}

	/**
	 * A refresh (false) restarts at page 1 with an emptied list; a load-more (true) asks for the
	 * next page, e.g. after pages 1 and 2 are shown, mPageNo goes from 2 to 3.
	 */
	public final void refreshListView(boolean isLoadMore) {
		mListView.helper.hideState();
		if (!isLoadMore) {
			mPageNo = 1; // 重置页面页码
			mData.clear();
			mReserveAdapter.notifyDataSetChanged();
		} else {
			mPageNo++;
		}
		// A refresh may follow a state where the last page was reached, so the list is marked as
		// having more pages again before the request is sent.
		mListView.hasMore(true);
		mListView.setPullLoadEnable(false);
		mBusiness.getReserveList(localstoreId, date, mPageNo, mPageSize);
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object request,
			int requestCode, Object result) {
		// Only the reserve-list request code is handled; results for any other code are ignored.
		if (requestCode == OrderReserveBusiness.s_RT_RESERVE_LIST) {
			ReserveListOutput output = (ReserveListOutput) result;
			List<OrderReserveDetailOutput> orders = output.getList();
			mListView.resetLoadState();

			// 如果是pull to refresh操作则清除原有数据
			if (mPageNo == 1) {
				mData.clear();
			}

			if (orders != null && !orders.isEmpty()) {
				mData.addAll(orders);
				// The total from the response ends paging: with a count of 23 and pages of 10,
				// mData holds 23 rows after page 3, and 23 >= 23 turns load-more off.
				if (mData.size() >= output.getCount()) { // 最后一页
					mListView.hasMore(false);
					mListView.setPullLoadEnable(false);
				}
				mReserveAdapter.notifyDataSetChanged();
				mListView.setRefreshTime(TimeUtils.getCurrentTime());
			} else {
				// An empty first page means there is nothing to show, while an empty later page
				// only means the earlier pages held everything.
				if (mPageNo == 1) { // 第一页的空结果
					mListView.helper.showEmpty();
				} else { // 无更多页
					mListView.hasMore(false);
					mListView.setPullLoadEnable(false);
				}
			}
		}
	}

	@Override
	public void onError(RemoteBusiness business, Object request,
			int requestCode, ApiID mApiID, MtopResponse result) {
		// A session error queues the call so retryRequest can resend it after the relogin.
		if (isSidError(result)) {
			addRetry(business);
			retryLogin();
		} else {
			mListView.resetLoadState();
			// A failed load-more rolls the page back. For example, if page 3 fails, mPageNo
			// returns to 2 and the next pull asks for page 3 again. Page 1 is never lowered below
			// 1.
			if (mPageNo > 1) {
				mPageNo--;
			}

			// A full-screen error is shown only when no rows are loaded; otherwise a toast reports
			// it and the loaded rows stay visible.
			if (mData == null || mData.isEmpty()) {
				mListView.helper.showError(result.getRetMsg());
			} else {
				MessageUtils.showToast(result.getRetMsg());
			}
		}
	}

	@Override
	protected String getPageName() {
		return "ReservePager";
	}

	/**
	 * Recycles row views by keeping their child views in a ReserveItemHolder stored as the view
	 * tag.
	 */
	class ReserveAdapter extends ArrayAdapter<OrderReserveDetailOutput> {
		private LayoutInflater inflater;

		public ReserveAdapter(Context context, List<OrderReserveDetailOutput> data) {
			super(context, 0, data);
			inflater = getActivity().getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReserveItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.order_list_reserve_item, null);
				holder = new ReserveItemHolder();
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.reserve_list_item);
				holder.auctionName = (TextView) convertView
						.findViewById(R.id.r_auction);
				holder.phone = (TextView) convertView.findViewById(R.id.r_phone);
				holder.userName = (TextView) convertView.findViewById(R.id.r_name);
				holder.status = (TextView) convertView.findViewById(R.id.r_status);
				holder.amount = (TextView) convertView.findViewById(R.id.r_amount);
				convertView.setTag(holder);
			} else {
				holder = (ReserveItemHolder) convertView.getTag();
			}

			OrderReserveDetailOutput reserveItemOutput = getItem(position);
			holder.auctionName.setText(reserveItemOutput.getAuctionName());
			holder.phone.setText("电话：" + reserveItemOutput.getTelephone());
			holder.userName.setText("（" + reserveItemOutput.getUserName() + "）");
			holder.status.setText(reserveItemOutput.getStatusInfo());
			holder.amount.setText("￥" + reserveItemOutput.getMoney());

			// Status "21" gets the fixed label and a gray background. Any other status gets an
			// empty label and a transparent background, which replaces the getStatusInfo text set
			// above. Both branches must set both values because a recycled row still carries the
			// look of its previous item.
			if ("21".equals(reserveItemOutput.getStatus())) { // 已使用
				holder.status.setText("已使用");
				holder.itemLayout.setBackgroundColor(getResources().getColor(
						R.color.gray_30));
			} else {
				holder.status.setText("");
				holder.itemLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}

			return convertView;
		}

		public class ReserveItemHolder {
			RelativeLayout itemLayout;
			TextView auctionName;
			TextView phone;
			TextView userName;
			TextView status;
			TextView amount;
		}
	}
}
