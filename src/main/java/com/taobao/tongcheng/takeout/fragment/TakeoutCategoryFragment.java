package com.taobao.tongcheng.takeout.fragment;

import android.content.Context;
import android.os.Bundle;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taobao.business.BaseRemoteBusiness;
import com.taobao.business.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.takeout.business.TakeoutItemBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutCategoryOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TakeoutCategoryItemClickListener;
import unnamed.TakeoutCategoryLoadListener;
import unnamed.TimeUtils;
import unnamed.ToastUtils;

public class TakeoutCategoryFragment extends BaseFragment implements IRemoteBusinessRequestListener{
	private static final String TAG = "TakeoutCategoryFragment";
	
	public TakeoutItemBusiness  mBusiness;
	
	public ArrayList<TakeoutCategoryOutput> mData;
	
	public XListView mListView;
	
	private int mPageNo = 0;
	
	private int mPageSize = -1;
	
	private TakeoutCategoryAdapter mAdapter;
	
	private ApiID mApiID;
	
	@Override
	protected String getPageName() {
		return TAG;
	}
	
	/**
	 * The parent category is passed as a Serializable under "toc", and onActivityCreated reads it
	 * back under the same key.
	 */
	public static TakeoutCategoryFragment newInstance(TakeoutCategoryOutput toc){
		TakeoutCategoryFragment f = new TakeoutCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("toc", toc);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mData is the adapter's backing list, so it is created before the adapter and only
		// changed in place afterwards.
		mData = new ArrayList<TakeoutCategoryOutput>();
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
		TakeoutCategoryOutput toc = null;
		if(getArguments().containsKey("toc")){
			toc = (TakeoutCategoryOutput) getArguments().getSerializable("toc");
		}
		// A passed category with children is shown directly without any request, and loading and
		// refreshing are switched off.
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
			// Without children, rows already held are reused; otherwise the first load starts.
			if(mData != null && mData.size() > 0){
				mListView.setPullLoadEnable(false);
				mListView.setPullRefreshEnable(false);
				mListView.hasMore(false);
				mData.addAll(mData);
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
	public void onError(BaseRemoteBusiness business, Object request,
			int errorCode, ApiID id, ApiResult apiResult) {
		// If handleError takes the error, the id is kept so retryRequest can resend it, and the
		// list state is left untouched.
		if(handleError(apiResult)){
			mApiID = id;
			return;
		}
		mListView.resetLoadState();
		// Existing rows stay visible and the error appears as a toast; an empty list shows the
		// error in place.
		if(mData != null && !mData.isEmpty()){
			ToastUtils.show(apiResult.getErrDescription());
		}else{
			mListView.helper.showError(apiResult.getErrDescription());
		}
	}

	@Override
	public void onSuccess(BaseRemoteBusiness business, Object request,
			int infoType, Object data) {
		AppPageData appPageData = (AppPageData)data;
		List<TakeoutCategoryOutput> list = appPageData.getData();
		mListView.resetLoadState();
		// Page 0 replaces the list and later pages append to it.
		if(mPageNo == 0){
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		// An empty first page shows the empty view, while an empty later page ends paging.
		if (list == null || list.isEmpty()) {
			if(mPageNo == 0){
				mListView.helper.showEmpty();
			}else{
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
			return;
		}
		for(Object co : list){
			mData.add((TakeoutCategoryOutput)co);
		}
		// mPageSize is only ever -1 here, so any non-empty response also ends paging.
		if(mPageSize == -1 || list.size() < mPageSize){
			mListView.hasMore(false);
			mListView.setPullLoadEnable(false);
		}
		mPageNo ++;
		mAdapter.notifyDataSetChanged();
		mListView.setRefreshTime(TimeUtils.getCurrentTime());
		// Both pull gestures are turned off after every non-empty response, so the list loads
		// once.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
	}

	class TakeoutCategoryAdapter extends ArrayAdapter<TakeoutCategoryOutput>{
		private final LayoutInflater inflater;
		public TakeoutCategoryAdapter(Context context,
				List<TakeoutCategoryOutput> objects) {
			super(context, 0, objects);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TakeoutCategoryViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.takeout_frag_takeout_cate,null);
				holder = new TakeoutCategoryViewHolder();
				holder.nameView =(TextView) convertView.findViewById(R.id.takeout_cate_name);
				convertView.setTag(holder);
			} else {
				holder = (TakeoutCategoryViewHolder) convertView.getTag();
			}
			
			// Each row shows only the category name, and views are recycled through the holder
			// tag.
			TakeoutCategoryOutput co = getItem(position);
			holder.nameView.setText(co.getCateName());
			return convertView;
		}
		public class TakeoutCategoryViewHolder{
			public TextView nameView;
		}
	}

	@Override
	public void retryRequest() {
		retryRequest(mApiID,mBusiness);
	}
}
