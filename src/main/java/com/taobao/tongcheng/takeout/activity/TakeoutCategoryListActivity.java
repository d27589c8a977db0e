/*
 * Hosts a takeout shop's category list fragment and lets the user add a category, open the
 * category editor or search items. onCreate checks the "mShop" extra and then creates
 * TakeoutCategoryListFragment for that shop. The bottom button opens a text-input dialog, and any
 * non-empty text is sent through CategoryBusiness.categoryAdd. A successful add, or a RESULT_OK
 * return from a screen started for a result, makes the fragment reload its list. REQ_ADD serves
 * both as the pending request count and as the request type matched in the callbacks.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.CategoryBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.takeout.fragment.TakeoutCategoryListFragment;
import com.taobao.tongcheng.util.MessageUtils;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import unnamed.LogUtils;

/**
 * 外卖分类列表
 */
public class TakeoutCategoryListActivity extends BaseActivity implements IRemoteBusinessRequestListener {

	/**
	 * Same tag value as TakeoutCategoryActivity; it is both the log tag and the page name.
	 */
	private static final String TAG = "TakeoutCategory";
	
	/**
	 * Passed to initRequestCount and compared with requestType in both callbacks, so a second
	 * request type here would need its own value.
	 */
	private static final int REQ_ADD = 1;
	/**
	 * onActivityResult does not compare against this code; it refreshes on any RESULT_OK.
	 */
	public static final int EDIT_REQUEST_CODE = 101;
	
	private TakeoutCategoryListFragment mFragment;
	
	private Button addButton;
	private String mStoreId;
	private CategoryBusiness mCategoryBusiness;
	
	private TakeoutShopOutput mShop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_listview_bottom_button);
		showActionBar(getString(R.string.takeout_main_item));
		try{
			mShop = (TakeoutShopOutput)getIntent().getSerializableExtra("mShop");
			// A missing shop, or a shop id below 1, returns before the fragment, the business
			// object and the button are set up.
			if(mShop==null||mShop.getShopId()<1){
				showError(getString(R.string.zg_param_error));
				return;
			}
			// Kept as a string because categoryAdd takes the store id in that form.
			mStoreId = String.valueOf(mShop.getShopId());
		}catch(Exception ex){
			LogUtils.logError(TAG, ex.getMessage());
			showError(getString(R.string.zg_param_error));
			return;
		}
		// 初始化列表
		mFragment = TakeoutCategoryListFragment.newInstance(mShop);
		mCategoryBusiness = new CategoryBusiness();
		initListView(mFragment);
		initView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zg_category_list_menu, menu);
		// The menu is inflated before super runs, and super's return value decides whether it is
		// shown.
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch(item.getItemId()) {
		case R.id.menu_edit:// 编辑
			Intent intent = new Intent(this, TakeoutCategoryManagerActivity.class);
			intent.putExtra("mShop", mShop);
			startActivityForResult(intent, EDIT_REQUEST_CODE);
			break;
		case R.id.menu_search:
			Intent searchIntent = new Intent(this, TakeoutItemSearchActivity.class);
			searchIntent.putExtra("mShop", mShop);
			startActivity(searchIntent);
			break;
		default:
			// Any other menu item, the home action included, is passed to the base class.
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	protected String getPageName() {
		return TAG;
	}
	
	private void initView() {
		addButton = (Button) findViewById(R.id.btn_common_operation_bar);
		addButton.setText(getString(R.string.category_operation_new));
		addButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageUtils.showInputDialog(
						TakeoutCategoryListActivity.this,
						getString(R.string.category_operation_new), 
						getString(R.string.category_name_please), true, 
						new MessageUtils.SimpleInputDialogInterface() {
							
					@Override
					public void onConfirm(DialogInterface dialog, String inputText) {
						// Empty input sends no request.
						if(!TextUtils.isEmpty(inputText)){
							doAddCategory(inputText);
						}
					}
					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
				});
			}
		});
	}
	
	private void doAddCategory(String catName){//添加分类
		// The listener is attached when an add starts rather than in onCreate, so callbacks arrive
		// only after the first add.
		mCategoryBusiness.setRemoteBusinessRequestListener(this);
		showPostProgress();
		initRequestCount(REQ_ADD);
		mCategoryBusiness.categoryAdd(mStoreId, 1, catName);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode!=RESULT_OK){
			return;
		}
		// requestCode is not checked, so any RESULT_OK return reloads the fragment's list.
		mFragment.refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyBusiness(mCategoryBusiness);
		// Clearing these references means the fragment and shop are not reachable from this
		// activity after destroy.
		mShop = null;
		mFragment = null;
	}

	@Override
	public void onError(RemoteBusiness business, Object context,
			int requestType, ApiID apiId, MtopResponse apiResult) {
		// Only errors from the add request go to the base handler; errors of any other type are
		// ignored.
		switch(requestType) {
		case REQ_ADD:{
			responseErrorHandle(apiResult, business, true);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context,
			int requestType, Object result) {
		requestFinished();
		switch(requestType) {
		case REQ_ADD:{
			// The progress shown by doAddCategory is hidden only here, on a successful add.
			hideRequestProgress();
			MessageUtils.showToast(getString(R.string.zg_add_succeed));
			// Reloads the list so that the new category appears.
			mFragment.refreshList();
			break;
		}
		default:
			break;
		}
	}
	
}
