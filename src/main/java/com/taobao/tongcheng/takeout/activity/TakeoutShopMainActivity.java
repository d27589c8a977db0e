/*
 * Main screen for a takeout shop, received in the intent under "ts" and kept in the static mShop.
 * It shows an open/closed status toggle and a four-entry grid menu whose icons depend on
 * getIsOpen; each grid position opens a related screen and passes the shop along. Tapping the
 * status either asks to confirm closing or sends an open request behind a progress dialog. The
 * refresh button and onResume request the order count. onSuccess dispatches on request type:
 * open/close results finish the screen or redirect to a setup screen, while the count updates
 * mCurrentOrderCount. The grid reads that count to badge its first cell, and it is also broadcast
 * through AppConfig's observable.
 */
package com.taobao.tongcheng.takeout.activity;

import com.taobao.tongcheng.util.MessageUtils;
import unnamed.ToastHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.business.TakeoutStoreBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.takeout.fragment.ProgressDialogFragment;
import com.taobao.tongcheng.widget.gridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.GridMenuEntry;
import unnamed.ShopCloseDialogListener;

public class TakeoutShopMainActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IRemoteBusinessRequestListener {

	private static final String TAG = "TakeoutShopMain";


	private ImageButton mImageButton;

	public TakeoutStoreBusiness mBusiness;
	/**
	 * Static, so each instance overwrites it in onCreate; it holds the shop most recently loaded.
	 */
	public static TakeoutShopOutput mShop;
	private MyAdapter mAdapter;
	private NoScrollGridView mGridView;
	/**
	 * Request code used only when the order list (grid position 0) is started for a result.
	 */
	public static final int REQUEST_CODE_TAKEOUT_SHOP_MAIN = 0x77;
	private Resources mResources=null;
	/**
	 * Latest order count from an s_STORE_COUNT reply, 0 until one arrives; it drives the grid
	 * badge and is sent along with every status notification.
	 */
	private	int mCurrentOrderCount=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_gridview_store);
		showActionBar("外卖店铺");
		// Must be set before initView, which loads every drawable through it.
		mResources=getResources();
		// initView and getData read mShop directly, so the intent must carry the shop under "ts".
		mShop=(TakeoutShopOutput)getIntent().getSerializableExtra(
				"ts");
		initView();
		// The business object is created after the views and sends no request here; the first
		// order-count request comes from onResume, which runs after onCreate.
		mBusiness = new TakeoutStoreBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		

	}
    private ArrayList<HashMap<String, Object>> getData() {

    	ArrayList<HashMap<String, Object>> menu_name_list = new  ArrayList<HashMap<String, Object>>();

        // Only the icons differ between open and closed shops, and the labels stay the same. Entry
        // order must match the positions handled in onItemClick (0 orders, 1 items, 2 add item, 3
        // rules).
        if(mShop.getIsOpen()>0){
            menu_name_list.add(new GridMenuEntry(R.drawable.takeout_icon_order, getString(R.string.takeout_main_order_manage)));
            menu_name_list.add(new GridMenuEntry(R.drawable.takeout_icon_item, getString(R.string.takeout_main_item)));
            menu_name_list.add(new GridMenuEntry(R.drawable.takeout_icon_item_add, getString(R.string.item_add)));
            menu_name_list.add(new GridMenuEntry(R.drawable.takeout_shop_rule, getString(R.string.takeout_main_shop_rule)));
        }else{
            menu_name_list.add(new GridMenuEntry(R.drawable.takeout_icon_order_off, getString(R.string.takeout_main_order_manage)));
            menu_name_list.add(new GridMenuEntry(R.drawable.takeout_icon_item_off, getString(R.string.takeout_main_item)));
            menu_name_list.add(new GridMenuEntry(R.drawable.takeout_icon_item_add_off, getString(R.string.item_add)));
            menu_name_list.add(new GridMenuEntry(R.drawable.takeout_shop_rule_disable, getString(R.string.takeout_main_shop_rule)));

        }


        return menu_name_list;
    }

	private void initView() {
		findViewById(R.id.layout_shop_status).setVisibility(View.VISIBLE);
		ImageView shopTips = (ImageView) this
				.findViewById(R.id.shop_status_tips_iv);
		ImageView shopStatus = (ImageView) this.findViewById(R.id.shop_status_iv);
		Drawable tipsDrawable =null;
		Drawable statusDrawable=null;
		if (mShop.getIsOpen() > 0) {
			tipsDrawable = mResources.getDrawable(R.drawable.business_bootstrap_state_close);
			statusDrawable = mResources.getDrawable(R.drawable.bg_takeout_shop_status_open);
		} else {
			tipsDrawable = mResources.getDrawable(R.drawable.business_bootstrap_state_open);
			statusDrawable = mResources.getDrawable(R.drawable.bg_takeout_shop_status_close);
		}
		shopTips.setImageDrawable(tipsDrawable);
		shopStatus.setImageDrawable(statusDrawable);
		shopStatus.setOnClickListener(this);

		mImageButton = (ImageButton) this.findViewById(R.id.title_action);
		mImageButton.setVisibility(View.VISIBLE);
		mImageButton.setImageDrawable(mResources.getDrawable(R.drawable.btn_refresh_background));
		mImageButton.setOnClickListener(this);

		// The menu is built once from the shop's state at creation. After an open or close
		// succeeds the activity finishes, so the grid is never rebuilt here for a new state.
		mAdapter =  new MyAdapter(this,getData());

		mAdapter.notifyDataSetChanged(); 

		mGridView = (NoScrollGridView) findViewById(R.id.gridview);
		// updateView reassigns the adapter, which makes the grid recreate its cells; the count
		// reply calls it again so the badge reflects the new mCurrentOrderCount.
		updateView();
		mGridView.setOnItemClickListener(this);
        mGridView.setSelector(new ColorDrawable(0));

	}
	public void updateView(){
		mGridView.setAdapter(mAdapter);
	}
	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shop_status_iv:
			// An open shop goes through a confirmation dialog before closing. Opening is sent
			// immediately, with a progress dialog that onSuccess or onError hides.
			if (mShop != null && mShop.getIsOpen() > 0) {
				doCloseShop();
			} else {
				ProgressDialogFragment.showDialog(this.getSupportFragmentManager());
				mBusiness.openWaimaiShop(mShop.getShopId());
			}
			break;
		case R.id.title_action:
			mBusiness.getOrderCount(mShop.getShopId(), 1);
			break;
		}
	}

    public void doCloseShop(){
        AlertDialog.Builder builder = new  AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.action_closeshop));
        builder.setMessage(getString(R.string.action_closeshop_tips));
        builder.setPositiveButton(getString(R.string.action_positive), listener);
        builder.setNegativeButton(getString(R.string.action_negtive), listener);
        builder.show();
    }

    /**
     * One listener instance, constructed with this activity, handles both the positive and the
     * negative dialog button.
     */
    DialogInterface.OnClickListener  listener = new ShopCloseDialogListener(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			Intent intent1 = new Intent(this, TakeoutOrderListActivity.class);
			intent1.putExtra("ts", mShop);
			// Only the order list is started for a result, tagged with
			// REQUEST_CODE_TAKEOUT_SHOP_MAIN; the other entries use plain startActivity.
			this.startActivityForResult(intent1, REQUEST_CODE_TAKEOUT_SHOP_MAIN);
			break;
		case 1:
			Intent intent2 = new Intent(this, TakeoutItemListActivity.class);
			intent2.putExtra("ts", mShop);
			this.startActivity(intent2);
			break;
		case 2:
			Intent intent3 = new Intent(this, TakeoutItemPublishActivity.class);
			intent3.putExtra("ts", mShop);
			this.startActivity(intent3);
			break;
		case 3:
			Intent intent4 = new Intent(this, TakeoutRuleActivity.class);
			intent4.putExtra("ts", mShop);
			this.startActivity(intent4);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the count every time the screen resumes, including the first time after
		// onCreate, but only when the shop has a positive id.
		if(mShop!=null&&mShop.getShopId()>0){
			mBusiness.getOrderCount(mShop.getShopId(), 1);
		}
	}
	/**
	 * Sends observers a "TAKEOUT_SHOP" event carrying {status, count}; for example, closing with 5
	 * pending orders sends {0, 5}.
	 */
	private void notifyObserver(int status,int currentOrderCount){
		AppConfig.getObservable().notifyObservers("TAKEOUT_SHOP",
				new int[] { status, currentOrderCount });
	}

	@Override
	public void onError(RemoteBusiness booth, Object object,
			int requestType, ApiID apiId, MtopResponse apiResult) {
		 // An invalid session queues the request for the base retryRequest and signs in again.
		 if (isSidError(apiResult)) {
				addRetry(booth);
				retryLogin();
            } else {
            	// The progress dialog is shown only for open/close requests, so only their
            	// failures need to hide it; count failures just toast.
            	if (requestType == TakeoutStoreBusiness.s_STORE_OPEN_SHOP || requestType == TakeoutStoreBusiness.s_STORE_CLOSE_SHOP) {
            		ProgressDialogFragment.hideDialog(this.getSupportFragmentManager());
            	}
            	MessageUtils.showToast(apiResult.getRetMsg());
			}
	}
	@Override
	public void onSuccess(RemoteBusiness booth, Object object,
			int requestType, Object retValue) {
		switch (requestType) {
		// 2 = open shop, 3 = close shop
		case TakeoutStoreBusiness.s_STORE_OPEN_SHOP:
		case TakeoutStoreBusiness.s_STORE_CLOSE_SHOP:
			String resultType=(String)retValue;
			// Hidden before the result is checked, so it disappears whether the operation
			// succeeded or not.
			ProgressDialogFragment.hideDialog(this.getSupportFragmentManager());
			// On success, observers get the new status (0 after closing, 1 after opening), the
			// caller receives RESULT_OK, and the screen finishes.
			if("SUCCESS".equals(resultType)){
				if(requestType==TakeoutStoreBusiness.s_STORE_CLOSE_SHOP){
					this.notifyObserver(0, mCurrentOrderCount);
					ToastHelper.showToast(this, this.getString(R.string.takeout_store_close_succ), false);
					this.setResult(RESULT_OK);
				}else{
					this.notifyObserver(1, mCurrentOrderCount);
					ToastHelper.showToast(this, this.getString(R.string.takeout_store_open_succ), false);
					this.setResult(RESULT_OK);
				}
				this.finish();
			}else{
				// Each known setup failure shows a toast, opens the screen where the missing
				// rules, delivery map or dishes can be added, and closes this one. An
				// unauthenticated identity only shows a toast and stays on this screen.
				if("HAVENT_SETUP_TAKEAWAY_CONFIGURATION".equals(resultType)){
					ToastHelper.showToast(this, this.getString(R.string.takeout_shop_rule_null), false);
					Intent intent = new Intent(this, TakeoutRuleActivity.class);
					intent.putExtra("ts", mShop);
					startActivity(intent);
					this.finish();
				}else if("HAVENT_CONFIG_TAKEAWAY_MAP".equals(resultType)){
					ToastHelper.showToast(this, this.getString(R.string.takeout_shop_rule_devivery_null), false);
					Intent intent = new Intent(this, TakeoutRuleActivity.class);
					intent.putExtra("ts", mShop);
					this.startActivity(intent);
					this.finish();
				}else if("INSUFFICIENT_NUMBER_OF_TAKEAWAY_DISHES".equals(resultType)){
					ToastHelper.showToast(this, this.getString(R.string.takeout_item_less_than_four), false);
					Intent intent = new Intent(this, TakeoutItemPublishActivity.class);
					intent.putExtra("ts", mShop);
					this.startActivity(intent);
					this.finish();
				}else if("WAIMAI_UNAUTHENTICATED_IDENTITY".equals(resultType)){
					ToastHelper.showToast(this, this.getString(R.string.takeout_shop_noauthorize), false);
				}else{
					MessageUtils.showToast("操作失败了！请您重试");
				}
			}
			break;
		// 1 = order count
		case TakeoutStoreBusiness.s_STORE_COUNT:
			mCurrentOrderCount=(Integer)retValue;
			// Observers are notified only for a positive count, paired with the shop's current
			// open status. The grid is refreshed either way, so a count of 0 hides the badge.
			if(mCurrentOrderCount>0){
				this.notifyObserver(mShop.getIsOpen(), mCurrentOrderCount);
			}
			updateView();
			break;
		}

	}
	/**
	 * Grid adapter over the menu entries; it reads each entry's "ItemImage" drawable id and
	 * "ItemText" label and badges cell 0 from mCurrentOrderCount.
	 */
	public class MyAdapter extends ArrayAdapter<HashMap<String, Object>>{  
		private LayoutInflater mInflater;  
		public MyAdapter(Context context, ArrayList<HashMap<String, Object>> objects) {

			super(context, 0, objects);

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder;
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.app_gridview_item, null);
				holder= new GridItemHolder();
				holder.image=(ImageView)convertView.findViewById(R.id.gridview_image);
				holder.notifyIcon=(ImageView)convertView.findViewById(R.id.gridview_notify);
				holder.notifyCount=(TextView)convertView.findViewById(R.id.gridview_notify_num);
				holder.title=(TextView)convertView.findViewById(R.id.gridview_title);		
				convertView.setTag(holder);			
			}else{
				holder= (GridItemHolder)convertView.getTag();
			}

			HashMap<String, Object> data=getItem(position);


			holder.image.setImageDrawable(mResources.getDrawable((Integer) data.get("ItemImage")));
			holder.title.setText((String) data.get("ItemText"));
			holder.notifyIcon.setVisibility(View.INVISIBLE);
			holder.notifyCount.setVisibility(View.INVISIBLE);

			// Only the first cell (orders) can show a badge, and the count is capped for display:
			// 150 shows "99" and 7 shows "7". Every other case clears the text and hides both
			// badge views.
			if(position==0&&mCurrentOrderCount>0){
				if(mCurrentOrderCount>=99){
					holder.notifyCount.setText("99");
				}else{
					holder.notifyCount.setText(mCurrentOrderCount+"");
				}
				holder.notifyCount.setVisibility(View.VISIBLE);
				holder.notifyIcon.setVisibility(View.VISIBLE);
			}else{
				holder.notifyCount.setText("");
				holder.notifyCount.setVisibility(View.GONE);
				holder.notifyIcon.setVisibility(View.GONE);
			}
			return convertView;


		}
		class GridItemHolder{
			public ImageView image;
			public ImageView notifyIcon;
			public TextView notifyCount;
			public TextView title;

			/**
			 * Private, yet still usable by MyAdapter, because Java lets the enclosing class reach
			 * a nested class's private constructor.
			 */
			private GridItemHolder() {}
		}
	};

}
