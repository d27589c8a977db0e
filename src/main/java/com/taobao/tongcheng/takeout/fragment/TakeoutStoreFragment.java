/*
 * Shows a paged list of takeout stores, with open or closed styling and a waiting-order badge on
 * each row, and opens the store screen when a row is tapped. onCreate creates the business object
 * and registers a "TAKEOUT_SHOP" observer. onCreateView creates mData and the adapter, and
 * initListener attaches this fragment as the business listener before startLoadMore. onSuccess
 * clears mData when mPageNo is 0, appends each non-empty page and advances mPageNo. A short or
 * empty page turns load-more off, and onError queues a retry with sign-in or shows the message.
 */
package com.taobao.tongcheng.takeout.fragment;

import com.taobao.tongcheng.util.MessageUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.base.BasePagerFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.takeout.activity.TakeoutStoreActivity;
import com.taobao.tongcheng.takeout.business.TakeoutStoreBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimeUtils;
import unnamed.StringUtils2;
import unnamed.AppConfig;
import unnamed.StoreNotifyListener;
import unnamed.StoreListRefreshListener;
import unnamed.StoreOrderCountClickListener;

public class TakeoutStoreFragment extends BaseFragment implements
		IRemoteBusinessRequestListener, BasePagerFragment {
	private static final String TAG = "TakeoutStoreFragment";
	/**
	 * Request code for the store screen; onActivityResult only passes the result on to super.
	 */
	public static final int REQUEST_CODE_TAKEOUT_SHOP = 120;

	public TakeoutShopOutput mShop;
	public XListView mListView;
	public TakeoutStoreAdapter mAdapter;
	public ArrayList<TakeoutShopOutput> mData;
	/**
	 * Counts pages appended so far; while it is 0, the next response replaces the rows.
	 */
	public int mPageNo = 0;
	public int mPageSize = AppConfig.getPageSize();
	public TakeoutStoreBusiness mBusiness;

	public TakeoutStoreFragment() {
	}

	/**
	 * isRefresh is ignored, and each call returns a plain new instance.
	 */
	public static TakeoutStoreFragment newInstance(boolean isRefresh) {
		return new TakeoutStoreFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNo = 0;
		mBusiness = new TakeoutStoreBusiness();
		// Registered once per fragment instance, whereas the list state is rebuilt in each
		// onCreateView.
		AppConfig.getObservable().addObserver("TAKEOUT_SHOP",
				new StoreNotifyListener(this), true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mPageNo = 0;
		View view = inflater.inflate(R.layout.app_xlistview_common, container,
				false);
		mListView = (XListView) view.findViewById(R.id.xlistview);
		// onSuccess and onError use mData and mListView, so they rely on onCreateView having run.
		mData = new ArrayList<TakeoutShopOutput>();
		mAdapter = new TakeoutStoreAdapter(getActivity(), mData);
		initListener();
		mListView.startLoadMore();
		return view;
	}

	private void initListener() {
		// The listener is attached here, before startLoadMore, so the first response reaches this
		// fragment.
		mBusiness.setRemoteBusinessRequestListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new StoreListRefreshListener(this));

		// A row opens that store's screen; the result comes back to this fragment.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the pull-to-refresh header row too.
				int index = position - mListView.getHeaderViewsCount();
				if (index >= 0 && index < mData.size()) {
					Intent intent = new Intent(getActivity(), TakeoutStoreActivity.class);
					// putExtra takes the shop object, so TakeoutShopOutput is Serializable or
					// Parcelable.
					intent.putExtra("mShop", mData.get(index));
					startActivityForResult(intent, REQUEST_CODE_TAKEOUT_SHOP);
				}
			}
		});
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void loadViewPager() {
	}

	@Override
	public void onError(RemoteBusiness business, Object arg1, int arg2,
			ApiID apiID, MtopResponse apiResult) {
		// An invalid session queues the request for the base retryRequest and signs in again.
		if (isSidError(apiResult)) {
			addRetry(business);
			retryLogin();
			return;
		}
		// Clears the loading state, then shows a full error page when no rows exist, or a toast
		// when rows are already loaded.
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
		List<TakeoutShopOutput> list = (List<TakeoutShopOutput>) data.getData();
		mListView.resetLoadState();

		// Page 0 replaces the shown rows before the new page is added.
		if (mPageNo == 0) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}

		if (list != null && !list.isEmpty()) {// 有数据
			for (TakeoutShopOutput shop : list) {
				mData.add(shop);
			}
			// With a page size of 20, a full page of 20 keeps load-more on; if the next response
			// is empty while mPageNo is above 0, load-more is turned off.
			if (list.size() < mPageSize) {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
			mPageNo++;
			mAdapter.notifyDataSetChanged();
			mListView.setRefreshTime(TimeUtils.getCurrentTime());
		} else {// 没有更多数据
			// An empty first page shows the empty state rather than an error.
			if (mPageNo == 0) {
				mListView.helper.showEmpty();
			} else {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
		}
	}

	public class TakeoutStoreAdapter extends ArrayAdapter<TakeoutShopOutput> {

		/**
		 * Taken from the context once, in the constructor, and reused for every row.
		 */
		private final LayoutInflater inflater;

		public TakeoutStoreAdapter(Context context,
				List<TakeoutShopOutput> objects) {
			super(context, 0, objects);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			StoreViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.takeout_frag_takeout_shop_unit, null);
				viewHolder = new StoreViewHolder();
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.takeout_shop_name);
				viewHolder.addressView = (TextView) convertView
						.findViewById(R.id.takeout_shop_address);
				viewHolder.orderCountView = (TextView) convertView
						.findViewById(R.id.takeout_shop_order_count);
				viewHolder.orderIconView = (ImageView) convertView
						.findViewById(R.id.takeout_shop_order_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (StoreViewHolder) convertView.getTag();
			}
			TakeoutShopOutput shopOutput = getItem(position);
			viewHolder.nameView.setText(shopOutput.getName());
			viewHolder.addressView.setText(shopOutput.getAddress());
			Drawable drawable = null;
			// A getIsOpen of zero or less counts as closed: the closed icon goes right of the
			// name, with bounds set to its minimum size because setCompoundDrawables needs bounds,
			// and the text turns gray.
			if (shopOutput.getIsOpen() <= 0) { // 店铺未营业
				drawable = getResources().getDrawable(R.drawable.store_close);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				viewHolder.nameView.setCompoundDrawables(null, null, drawable,
						null);
				ColorStateList csl = getResources().getColorStateList(
						R.color.gray);
				viewHolder.nameView.setTextColor(csl);
			} else {
				// The open branch clears the icon and restores black, since a recycled row may
				// still carry the closed styling.
				viewHolder.nameView.setCompoundDrawables(null, null, null, null);
				ColorStateList csl = getResources().getColorStateList(
						R.color.black);
				viewHolder.nameView.setTextColor(csl);
			}

			// waitPar is a numeric string, and empty counts as 0; a non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			int waitNum = 0;
			if (StringUtils2.isEmpty(shopOutput.getWaitPar()))
				waitNum = 0;
			else
				waitNum = Integer.valueOf(shopOutput.getWaitPar());
			if (waitNum > 0) {
				// The badge is capped, so 150 waiting orders show "99" and 7 show "7".
				if (waitNum >= 99) {
					viewHolder.orderCountView.setText("99");
				} else {
					viewHolder.orderCountView.setText("" + (waitNum) + "");
				}
				// A new click listener is set on each bind, so a recycled row points at its
				// current shop.
				viewHolder.orderCountView
						.setOnClickListener(new StoreOrderCountClickListener(this, shopOutput));
				viewHolder.orderCountView.setVisibility(View.VISIBLE);
				viewHolder.orderIconView.setVisibility(View.VISIBLE);
			} else {
				// With no waiting orders, GONE hides both the badge and the icon without leaving
				// space.
				viewHolder.orderCountView.setText("");
				viewHolder.orderIconView.setVisibility(View.GONE);
				viewHolder.orderCountView.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches the row's views in its tag for reuse across recycled rows.
		 */
		public class StoreViewHolder {
			public TextView nameView;
			public TextView addressView;
			public TextView orderCountView;
			private ImageView orderIconView;

		}
	}



}
