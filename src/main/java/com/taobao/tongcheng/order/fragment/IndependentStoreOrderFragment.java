/*
 * Shows one store's orders as a paged list that supports pull-to-refresh and pull-to-load-more.
 * onCreate reads the store id from the hosting activity's intent and creates the OrderBusiness.
 * onCreateView wires the list, adapter and listeners, then starts loading right away. Each reply
 * reaches onSuccess, which appends to mData (the adapter's own backing list), advances mPageNo and
 * turns off further loading once a short or empty page arrives. onError either queues a re-login
 * on session errors or shows the server message.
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
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.base.BasePagerFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.order.business.OrderBusiness;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.OrderItemClickListener;
import unnamed.OrderListLoadListener;
import unnamed.TimeUtils;

public class IndependentStoreOrderFragment extends BaseFragment implements
		IRemoteBusinessRequestListener, BasePagerFragment {
	public static final String TAG = "IndependentStoreOrderFragment";

	/**
	 * Expected rows per page; onSuccess compares each page's length against it to decide whether
	 * more pages can exist.
	 */
	public static final int mPageSize = AppConfig.getPageSize();
	/**
	 * Renders creation timestamps as month, day and hour:minute; one instance is shared by every
	 * row.
	 */
	private final static SimpleDateFormat mSdf = new SimpleDateFormat(
			"MM月dd日 HH:mm");

	public XListView mListView;
	public OrderAdapter mAdapter;
	/**
	 * Passed to OrderAdapter as its backing list, so onSuccess can add rows here and then only
	 * needs notifyDataSetChanged for the adapter to see them.
	 */
	private ArrayList<OrderDetailOutput> mData = new ArrayList<OrderDetailOutput>();

	public OrderBusiness mBusiness;
	public String mStoreId;
	/**
	 * Number of non-empty pages received; while it is 0 the next reply is treated as the first
	 * page and replaces any existing rows.
	 */
	public int mPageNo = 0;

	public static IndependentStoreOrderFragment newInstance() {
		return new IndependentStoreOrderFragment();
	}

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity's intent must carry "store_id"; otherwise this stays null.
		mStoreId = getActivity().getIntent().getStringExtra("store_id");

		mBusiness = new OrderBusiness();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.app_xlistview_common,
				container, false);
		mListView = (XListView) contentView.findViewById(R.id.xlistview);

		mAdapter = new OrderAdapter(getActivity(), mData);

		initListener();

		// Starts the load-more path as soon as the view exists, so the first page is requested;
		// initListener must already have set the listener and adapter.
		mListView.startLoadMore();

		return contentView;
	}

	private void initListener() {
		// Routes the business layer's replies back to this fragment's onSuccess and onError.
		mBusiness.setRemoteBusinessRequestListener(this);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new OrderListLoadListener(this));
		mListView.setOnItemClickListener(new OrderItemClickListener(this));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onSuccess(RemoteBusiness booth, Object object,
			int requestType, Object retValue) {
		AppPageData<OrderDetailOutput> pageData = (AppPageData<OrderDetailOutput>) retValue;
		if (pageData == null || pageData.getData() == null) {
			return;
		}

		List<OrderDetailOutput> temp = pageData.getData();

		mListView.resetLoadState();

		// A first-page reply replaces the list, so a reload clears the old rows instead of
		// appending to them.
		if (mPageNo == 0) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}

		// An empty first page shows the empty view; an empty later page means the end has been
		// reached, so load-more is switched off.
		if (temp == null || temp.isEmpty()) {
			if (mPageNo == 0) {
				mListView.helper.showEmpty();
			} else {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
		} else {
			for (OrderDetailOutput order : temp) {
				mData.add(order);
			}

			// With a page size of 20, a page of 12 rows is the last one and load-more is disabled.
			// A full page of 20 leaves it on, and if the next page comes back empty, the branch
			// above handles it.
			if (temp.size() < mPageSize) {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}

			// Advances only after rows were actually added, so empty replies never skip a page
			// number.
			mPageNo++;
			mAdapter.notifyDataSetChanged();

			mListView.setRefreshTime(TimeUtils.getCurrentTime());
		}
	}

	@Override
	public void onError(RemoteBusiness booth, Object object,
			int requestType, ApiID apiId, MtopResponse apiResult) {
		if (isSidError(apiResult)) {
			// Queues this call so retryRequest() can resend it after the relogin.
			addRetry(booth);
			retryLogin();
		} else {
			mListView.resetLoadState();

			// The full-screen error view is used only when nothing is displayed; otherwise a toast
			// keeps the loaded rows visible.
			if (mData == null || mData.isEmpty()) {
				mListView.helper.showError(apiResult.getRetMsg());
			} else {
				MessageUtils.showToast(apiResult.getRetMsg());
			}
		}
	}

	@Override
	public void loadViewPager() {
	}

	/**
	 * Builds each order row, using the fragment's activity inflater and the shared date formatter.
	 */
	public class OrderAdapter extends ArrayAdapter<OrderDetailOutput> {

		public OrderAdapter(Context context, List<OrderDetailOutput> mData2) {
			super(context, 0, mData2);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			OrderViewHolder holder;
			// Inflates a new row only when there is no recycled view; a recycled row reuses the
			// holder stored in its tag.
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.app_frag_order_order, null);
				holder = new OrderViewHolder();
				holder.table = (TextView) view
						.findViewById(R.id.frag_order_order_table);
				holder.buildTime = (TextView) view
						.findViewById(R.id.frag_order_order_buildtime);
				holder.price = (TextView) view
						.findViewById(R.id.frag_order_order_price);
				view.setTag(holder);
			} else {
				holder = (OrderViewHolder) view.getTag();
			}

			OrderDetailOutput temp = getItem(position);
			if (temp.getBuyerNick() != null) {
				holder.table.setText(temp.getBuyerNick());
			} else {
				holder.table.setText("");
			}

			// creaTime is read as epoch milliseconds in string form. A null or non-numeric value
			// makes Long.valueOf throw, which leaves the time cell blank instead of failing the
			// row.
			try {
				String time = temp.getCreaTime();
				long timestamp = Long.valueOf(time);
				holder.buildTime.setText(mSdf.format(Long.valueOf(timestamp)));
			} catch (Exception e) {
				holder.buildTime.setText("");
			}

			holder.price.setText(getString(R.string.money_cny_icon)
					+ temp.getPrice());

			return view;
		}

		public class OrderViewHolder {
			public TextView table;
			public TextView price;
			public TextView buildTime;
		}
	}

}
