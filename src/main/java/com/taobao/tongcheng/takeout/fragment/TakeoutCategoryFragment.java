/*
 * Shows a list of system categories in a pull-to-refresh XListView. The category comes in through
 * the fragment arguments. If it has children, they are shown directly. Otherwise the fragment
 * starts a load through TakeoutItemBusiness and fills the list in onSuccess. mData is the list the
 * adapter draws from, so every change to it is followed by a notify call. mPageNo and mPageSize
 * decide whether a reply replaces the list or extends it, and whether paging stops.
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
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.takeout.business.TakeoutItemBusiness;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TakeoutCategoryItemClickListener;
import unnamed.TakeoutCategoryLoadListener;
import unnamed.TimeUtils;

public class TakeoutCategoryFragment extends BaseFragment implements IRemoteBusinessRequestListener{
	private static final String TAG = "TakeoutCategoryFragment";
	
	public TakeoutItemBusiness  mBusiness;
	
	public ArrayList<SystemCateOutput> mData;
	
	public XListView mListView;
	
	/**
	 * Count of pages received so far. While it is 0, a reply replaces the list instead of
	 * extending it.
	 */
	private int mPageNo = 0;
	
	/**
	 * Page size used to detect the last page. At -1, every non-empty reply is treated as the last
	 * page.
	 */
	private int mPageSize = -1;
	
	private TakeoutCategoryAdapter mAdapter;
	
	@Override
	protected String getPageName() {
		return TAG;
	}
	
	/**
	 * Stores the category in the arguments under "toc". onActivityCreated reads it from there, so
	 * the fragment should be built through this method.
	 */
	public static TakeoutCategoryFragment newInstance(SystemCateOutput toc){
		TakeoutCategoryFragment f = new TakeoutCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("toc", toc);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = new ArrayList<SystemCateOutput>();
		// The adapter wraps mData itself rather than a copy, so adding to or clearing mData
		// changes what the list shows once notified.
		mAdapter = new TakeoutCategoryAdapter(getActivity(), mData);
		mBusiness = new TakeoutItemBusiness();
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
	 * Runs from onCreateView and needs mBusiness from onCreate. It registers this fragment for
	 * both success and error callbacks.
	 */
	private void initListener() {
		mBusiness.setRemoteBusinessRequestListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new TakeoutCategoryLoadListener(this));
		mListView.setOnItemClickListener(new TakeoutCategoryItemClickListener(this));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SystemCateOutput toc = null;
		// getArguments() is dereferenced without a check, so a fragment created without arguments
		// fails here.
		if(getArguments().containsKey("toc")){
			toc = (SystemCateOutput) getArguments().getSerializable("toc");
		}
		// When the category has children, they are shown directly and every pull gesture is turned
		// off, so no request is made.
		if(toc != null && toc.getChilds() != null && toc.getChilds().size() > 0){
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(false);
			mListView.hasMore(false);
			if(mData != null){
				mData.clear();
			}
			mData.addAll(toc.getChilds());
			mAdapter.notifyDataSetChanged();
		}else{
			// The fragment already holds rows, for example when only its view was rebuilt. Those
			// rows are shown again and loading is not restarted.
			if(mData != null && mData.size() > 0){
				mListView.setPullLoadEnable(false);
				mListView.setPullRefreshEnable(false);
				mListView.hasMore(false);
				mAdapter.notifyDataSetInvalidated();
			}else{
				/**
				 * 刚进来先加载数据
				 */
				mListView.startLoadMore();
			}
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
		// Ends the pull animation before the error is shown.
		mListView.resetLoadState();
		// With rows already on screen, only a toast appears. On an empty list, the error message
		// replaces the list content.
		if(mData != null && !mData.isEmpty()){
			MessageUtils.showToast(apiResult.getRetMsg());
		}else{
			mListView.helper.showError(apiResult.getRetMsg());
		}
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object request,
			int infoType, Object data) {
		// The reply must be an AppPageData whose data is a list of SystemCateOutput; any other
		// type throws a ClassCastException here.
		AppPageData appPageData = (AppPageData)data;
		List<SystemCateOutput> list = appPageData.getData();
		mListView.resetLoadState();
		// The first page clears old rows, so a reload does not append duplicates.
		if(mPageNo == 0){
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		if (list == null || list.isEmpty()) {
			// An empty first page shows the empty state. An empty later page only stops further
			// paging.
			if(mPageNo == 0){
				mListView.helper.showEmpty();
			}else{
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
			return;
		}
		for(Object co : list){
			mData.add((SystemCateOutput)co);
		}
		// For example, with mPageSize at -1 and a reply of 5 rows, the condition holds and paging
		// ends after this page.
		if(mPageSize == -1 || list.size() < mPageSize){
			mListView.hasMore(false);
			mListView.setPullLoadEnable(false);
		}
		mPageNo ++;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshTime(TimeUtils.getCurrentTime());
		// Both gestures are switched off after every successful non-empty page, so the list loads
		// only once.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
	}

	class TakeoutCategoryAdapter extends ArrayAdapter<SystemCateOutput>{
		private final LayoutInflater inflater;
		public TakeoutCategoryAdapter(Context context,
				List<SystemCateOutput> objects) {
			// Resource id 0 is given because getView inflates its own row layout and never uses
			// the default one.
			super(context, 0, objects);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TakeoutCategoryViewHolder holder;
			// Rows are recycled. The holder kept in the view's tag avoids a repeated findViewById
			// on reused views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.takeout_frag_takeout_cate,null);
				holder = new TakeoutCategoryViewHolder();
				holder.nameView =(TextView) convertView.findViewById(R.id.takeout_cate_name);
				convertView.setTag(holder);
			} else {
				holder = (TakeoutCategoryViewHolder) convertView.getTag();
			}
			
			SystemCateOutput co = getItem(position);
			holder.nameView.setText(co.getCateName());
			return convertView;
		}
		public class TakeoutCategoryViewHolder{
			public TextView nameView;
		}
	}
}
