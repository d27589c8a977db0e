/*
 * Lists a shop's custom categories in a pull-to-refresh XListView. The shop id comes from the
 * arguments and is kept as a string in shopId. Unless rows are already held, the fragment starts a
 * load through CustomCategoryBusiness and fills mData in onSuccess from the reply's category list.
 * The adapter draws from mData, so every change to it is followed by a notify call. mPageNo and
 * mPageSize decide whether a reply replaces or extends the list, and whether paging stops.
 */
package com.taobao.tongcheng.takeout.fragment;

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
import com.taobao.tongcheng.order.datalogic.CategoryListOutput;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.business.CustomCategoryBusiness;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TakeoutCustomCategoryItemClickListener;
import unnamed.TakeoutCustomCategoryLoadListener;
import unnamed.TimeUtils;

public class TakeoutCustomCategoryFragment extends BaseFragment implements IRemoteBusinessRequestListener{
	private static final String TAG = "TakeoutCustomCategoryFragment";
	
	public CustomCategoryBusiness  mBusiness;
	
	public ArrayList<CategoryOutput> mData;
	
	public XListView mListView;
	
	/**
	 * Pages received so far. At 0, a reply replaces the list.
	 */
	private int mPageNo = 0;
	
	/**
	 * Shop id as a decimal string, set in onCreate from the "shopId" argument.
	 */
	public String shopId;
	
	/**
	 * Page size used to detect the last page. At -1, any non-empty reply ends paging.
	 */
	private int mPageSize = -1;
	
	private TakeoutCustomCategoryAdapter mAdapter;
	
	@Override
	protected String getPageName() {
		return TAG;
	}
	
	/**
	 * The boxed Long is stored with putSerializable, and onCreate reads it back with getLong.
	 */
	public static TakeoutCustomCategoryFragment newInstance(Long shopId){
		TakeoutCustomCategoryFragment f = new TakeoutCustomCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("shopId", shopId);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLong returns 0 when the stored value is null, so a null shopId becomes the string
		// "0".
		shopId = String.valueOf(getArguments().getLong("shopId"));
		mData = new ArrayList<CategoryOutput>();
		// The adapter wraps mData itself, so changes to mData appear once the adapter is notified.
		mAdapter = new TakeoutCustomCategoryAdapter(getActivity(), mData);
		mBusiness = new CustomCategoryBusiness();
		mPageNo = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	    View rootView = inflater.inflate(R.layout.app_xlistview_common, container, false);
	    mListView = (XListView) rootView.findViewById(R.id.xlistview);
	    initListener();
		return rootView;
	}
	
	/**
	 * Runs from onCreateView and relies on mBusiness already created in onCreate.
	 */
	private void initListener() {
		mBusiness.setRemoteBusinessRequestListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new TakeoutCustomCategoryLoadListener(this));
		mListView.setOnItemClickListener(new TakeoutCustomCategoryItemClickListener(this));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Rows kept from an earlier view are reused without a new request. An empty list triggers
		// the first load.
		if(mData != null && mData.size() > 0){
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(false);
			mListView.hasMore(false);
			mAdapter.notifyDataSetInvalidated();
		}else{
			mListView.startLoadMore();
		}
	}

	@Override
	public void onError(RemoteBusiness business, Object request,
			int errorCode, ApiID id, MtopResponse apiResult) {
		// An invalid session queues the request for the base retryRequest and signs in again; the
		// list state is left untouched.
		if(isSidError(apiResult)){
			addRetry(business);
			retryLogin();
			return;
		}
		// Stops the pull animation first. The error then shows as a toast over existing rows, or
		// as the list's error state when the list is empty.
		mListView.resetLoadState();
		if(mData != null && !mData.isEmpty()){
			MessageUtils.showToast(apiResult.getRetMsg());
		}else{
			mListView.helper.showError(apiResult.getRetMsg());
		}
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object request,
			int infoType, Object data) {
		// The reply must be a CategoryListOutput, matching the result class CustomCategoryBusiness
		// passes to startRequest.
		CategoryListOutput categoryAppPageData = (CategoryListOutput)data;
		List<CategoryOutput> list = categoryAppPageData.getCates();
		mListView.resetLoadState();
		// The first page discards old rows, so a reload does not duplicate them.
		if(mPageNo == 0){
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		if (list == null || list.isEmpty()) {
			// An empty first page shows the empty view. An empty later page only disables further
			// loading.
			if(mPageNo == 0){
				mListView.helper.showEmpty();
			}else{
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
			return;
		}
		for(Object co : list){
			mData.add((CategoryOutput)co);
		}
		// For example, with mPageSize at -1 and 3 categories returned, the condition holds and
		// loading stops.
		if(mPageSize == -1 || list.size() < mPageSize){
			mListView.hasMore(false);
			mListView.setPullLoadEnable(false);
		}
		mPageNo ++;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshTime(TimeUtils.getCurrentTime());
		// Both pull gestures are disabled after any successful non-empty page, so the list is
		// fetched only once.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
	}

	class TakeoutCustomCategoryAdapter extends ArrayAdapter<CategoryOutput>{
		private final LayoutInflater inflater;
		public TakeoutCustomCategoryAdapter(Context context,
				List<CategoryOutput> objects) {
			// Resource id 0 is passed because getView inflates its own row layout.
			super(context, 0, objects);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TakeoutCustomCategoryViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, and only new rows are inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.takeout_frag_takeout_cate,null);
				holder = new TakeoutCustomCategoryViewHolder();
				holder.nameView =(TextView) convertView.findViewById(R.id.takeout_cate_name);
				convertView.setTag(holder);
			} else {
				holder = (TakeoutCustomCategoryViewHolder) convertView.getTag();
			}
			
			CategoryOutput co = getItem(position);
			holder.nameView.setText(co.getName());
			return convertView;
		}
		public class TakeoutCustomCategoryViewHolder{
			public TextView nameView;
		}
	}
}
