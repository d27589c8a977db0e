/*
 * Loads a shop's categories itself, without the base list machinery, and returns the tapped one to
 * the calling activity. onCreate creates the backing list, onCreateView hands that same list to
 * the adapter, and onActivityCreated starts the request, so the view exists before data arrives.
 * onSuccess refills the shared list with only the categories whose id is positive and tells the
 * adapter to redraw. A tap puts the category in the OK result under "showCate" and finishes the
 * activity.
 */
package com.taobao.tongcheng.takeout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.CategorySelectListAdapter;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.business.CategoryBusiness;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.activity.TakeoutItemPublishActivity;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.ecoupon.listview.ListRichView;

import java.util.ArrayList;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

public class TakeoutShowCateFragment extends BaseFragment implements AdapterView.OnItemClickListener, IRemoteBusinessRequestListener{

	private static final String TAG = "TakeoutShowCateFragment";

	@Override
	protected String getPageName()
	{
		return TAG;
	}

	private ArrayList<CategoryOutput> categoryOutputArrayList;
	private CategorySelectListAdapter orderCategorySelectListAdapter;
	//获取列表
	private CategoryBusiness mCategoryBusiness;

	public static TakeoutShowCateFragment newInstance(String shopId){
		TakeoutShowCateFragment frag = new TakeoutShowCateFragment();
		Bundle bundle = new Bundle();
		bundle.putString("shopId", shopId);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here so that onCreateView can give the adapter this same list; later updates
		// only clear and refill it and never replace it.
		categoryOutputArrayList = new ArrayList<CategoryOutput>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mContentView = inflater.inflate(R.layout.zg_common_simple_list, container, false);
		initMaskLayout(mContentView);
		ListRichView listView = (ListRichView) mContentView.findViewById(R.id.list_view);
		orderCategorySelectListAdapter = new CategorySelectListAdapter(getActivity(), R.layout.zg_simple_list_item_1, categoryOutputArrayList);
		listView.setAdapter(orderCategorySelectListAdapter);

		listView.setOnItemClickListener(this);

		return mContentView;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		initData();
    }

	private void initData(){
		mCategoryBusiness = new CategoryBusiness();
		mCategoryBusiness.setRemoteBusinessRequestListener(this);
		showLoading();
		// One request is counted, and requestFinished in onSuccess balances it.
		initRequestCount(1);

		Bundle bundle = getArguments();

		// The shop id comes from the argument set in newInstance.
		mCategoryBusiness.categoryListForActivity(bundle.getString("shopId"), 1);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cast directly to CategoryOutput, unlike the ListItem rows used by the list fragments.
		CategoryOutput cate = (CategoryOutput)parent.getItemAtPosition(position);

		if(cate != null){
			Intent intent = new Intent(getActivity(), TakeoutItemPublishActivity.class);
			intent.putExtra("showCate", cate);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	@Override
	public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
		// false is passed to the base error handler, where TakeoutItemFragment passes true.
		responseErrorHandle(apiResult, business, false);
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {

		requestFinished();
		hideRequestLoading();
		// A missing response or missing page data shows a toast and leaves the current list
		// unchanged.
		if(data == null || ((AppPageData) data).getData() == null){
			MessageUtils.showToast(getString(R.string.category_no_diy_name));
		}else{
			ArrayList<CategoryOutput> page = (ArrayList<CategoryOutput>) ((AppPageData) data).getData();
			// Clearing first makes a repeated response replace the entries rather than append to
			// them.
			categoryOutputArrayList.clear();
			for(CategoryOutput item : page) {
				// toLong gives 0 for a null or non-numeric id, so such rows are dropped along with
				// the non-positive ones; e.g. of ids "5", "0" and "x", only "5" is kept.
				if(NumberUtils.toLong(item.getCategoryId())>0) {
					categoryOutputArrayList.add(item);
				}
			}
			// Needed because the adapter holds this same list object and is not otherwise told
			// about the direct changes.
			orderCategorySelectListAdapter.notifyDataSetChanged();
		}
	}

}
