/*
 * Lets the user drill down through a tree of system categories and returns the chosen leaf to the
 * caller. A placeholder root SystemCateOutput owns the child list that SystemCateAdapter displays.
 * The category-list request appends the top level to that list, and tapping an entry that has
 * children replaces the list's contents with those children. Tapping an entry without children
 * finishes with RESULT_OK and puts the entry in the "systemCate" extra. The adapter holds the same
 * list object, so its contents are changed in place and then announced through setupView.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.takeout.adapter.SystemCateAdapter;
import com.taobao.tongcheng.takeout.business.TakeoutItemBusiness;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;
import com.taobao.ecoupon.listview.ListRichView;

import java.util.ArrayList;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.collections.CollectionUtils;

/**
 * 系统分类列表
 */
public class TakeoutCategoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IRemoteBusinessRequestListener {

	private static final String TAG = "TakeoutCategory";
	
	private TakeoutItemBusiness takeoutItemBusiness;
	private SystemCateAdapter systemCateAdapter;
	/**
	 * The root node is created once in initView and never replaced; only its child list changes.
	 */
	private SystemCateOutput systemCateOutput;
	
	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1.初始化变量
		setContentView(R.layout.zg_common_simple_list);
		showActionBar(getString(R.string.takeout_store_syscate));

		// 2.初始化
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消请求
		destroyBusiness(takeoutItemBusiness);
	}

	// /////////////////////////////////////////
	// --------- 界面初始化 ---------
	// ////////////////////////////////////////

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 列表
		initMaskLayout();
		showLoading();
		ListRichView mListView = (ListRichView) findViewById(R.id.list_view);
		systemCateOutput = new SystemCateOutput();
		ArrayList<SystemCateOutput> childList = new ArrayList<SystemCateOutput>();
		systemCateOutput.setChilds(childList);
		systemCateAdapter = new SystemCateAdapter(
				this, R.layout.zg_simple_list_item_1, systemCateOutput.getChilds());
		mListView.setAdapter(systemCateAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 初始化初始数据
	 */
	private void initData() {
		takeoutItemBusiness = new TakeoutItemBusiness();
		takeoutItemBusiness.setRemoteBusinessRequestListener(this);
		
		// Declares one pending request, which requestFinished in onSuccess accounts for.
		initRequestCount(1);
		takeoutItemBusiness.getCategoryList();
	}

	/**
	 * 设置视图
	 */
	private void setupView() {
		// The title changes only when the root carries a name; otherwise the action bar keeps the
		// title set in onCreate.
		if(!TextUtils.isEmpty(systemCateOutput.getCateName())) {
			showActionBar(systemCateOutput.getCateName());
		}
		systemCateAdapter.notifyDataSetChanged();
	}
	

	// ////////////////////////////////////////
	// ------- 交互事件 ------
	// ///////////////////////////////////////

	/*
	 *  ITEM点中
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SystemCateOutput category = (SystemCateOutput)parent.getItemAtPosition(position);
		if(category!=null) {
			if(CollectionUtils.isNotEmpty(category.getChilds())){
				//有子数据
				systemCateOutput.getChilds().clear();
				systemCateOutput.getChilds().addAll(category.getChilds());
				setupView();
				return;
			}
			// The intent is handed back through setResult as result data and is not started.
			Intent intent = new Intent(this, TakeoutItemPublishActivity.class);
			intent.putExtra("systemCate", category);
			
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/*
	 * 数据回调
	 */
	@Override
	public void onError(RemoteBusiness business, Object context,
			int requestType, ApiID apiId, MtopResponse apiResult) {
		responseErrorHandle(apiResult,business, false);
	}

    @SuppressWarnings("unchecked")
	@Override
	public void onSuccess(RemoteBusiness business, Object context,
			int requestType, Object result) {
		requestFinished();
		hideRequestLoading();
		if(result==null){
			// 显示出错
			showEmptyError(business);
			return;
		} else {
			// The payload must be an AppPageData whose data is a list of SystemCateOutput, or the
			// cast throws; its entries are appended to the root's children.
			ArrayList<SystemCateOutput> output = (ArrayList<SystemCateOutput>) ((AppPageData)result).getData();
			systemCateOutput.getChilds().addAll(output);
		}
		//刷新
        setupView();
	}
}
