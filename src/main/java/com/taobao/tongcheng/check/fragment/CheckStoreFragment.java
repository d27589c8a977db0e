/*
 * Shows a four-cell menu grid (cashier, pushed orders, cashier records, finance) and sends taps to
 * other activities. A remote shop lookup reports back through onSuccess or onError, which set
 * canCashier and keep the shop result. initView then switches the icons of the cashier cells. The
 * pushed-orders cell carries an unread badge whose count is read from the local PushOrderData
 * store each time the cell is bound, and the badge is cleared when that cell is tapped.
 */
package com.taobao.tongcheng.check.fragment;

import unnamed.ToastHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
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
import com.taobao.tongcheng.check.activity.CashActivity;
import com.taobao.tongcheng.check.activity.FinanceActivity;
import com.taobao.tongcheng.check.activity.OrderTabActivity;
import com.taobao.tongcheng.check.business.ShopBusiness;
import com.taobao.tongcheng.check.database.PushOrderData;
import com.taobao.tongcheng.check.datalogic.ShopOutput;
import com.taobao.tongcheng.widget.gridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LoginHelper;
import unnamed.GridMenuEntry;

/**
 * Listens both for grid clicks and for the shop request's callbacks, so both paths read and write
 * the same cashier flag.
 */
public class CheckStoreFragment extends BaseFragment implements AdapterView.OnItemClickListener,IRemoteBusinessRequestListener,BasePagerFragment {
	private static final String TAG = "TakeoutStoreMain";
	private Resources mResources = null;
	MyAdapter mAdapter;
	private ShopBusiness mBuiness;
	/**
	 * Last successful shop result; it stays null until onSuccess, and while it is null the cashier
	 * screen is opened with an empty shop name.
	 */
	ShopOutput shopOutput ;
	/**
	 * Starts true; only the FAIL_TONGCHENG_SHOP_ACCOUNT_EXISTS_NOT error sets it false and only
	 * onSuccess sets it back, and getData, initView and the clicks on cells 0 and 2 all read it.
	 */
	private boolean canCashier = true ;// 是否有收银台功能

	public static CheckStoreFragment newInstance(boolean network) {
		return new CheckStoreFragment();
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter's getView uses this cached Resources to resolve icon ids, so cells must not
		// be bound before onCreate has run.
		mResources = getResources();
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the title bar and shop status row of this layout are hidden
		// so only the grid shows.
		View view = inflater.inflate(R.layout.app_gridview_store, null);
		view.findViewById(R.id.app_titlebar).setVisibility(View.GONE);
		view.findViewById(R.id.layout_shop_status).setVisibility(View.GONE);

		// getData reads canCashier at this moment, so with the default true the cashier cell
		// starts with its normal icon; later changes reach the grid only through initView.
		mAdapter = new MyAdapter(getActivity(),getData());
		NoScrollGridView gridView = (NoScrollGridView)view.findViewById(R.id.gridview);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		//点击后无背景变化
		gridView.setSelector(new ColorDrawable(0));

		return view;
	}
	/**
	 * Edits the icon ids in place inside the adapter's own maps for positions 0 and 2, then
	 * redraws; when canCashier is true it changes nothing, so it never puts the normal icons back.
	 */
	private void initView(){
		if(canCashier == false){
			((HashMap)mAdapter.getItem(0)).put("ItemImage", R.drawable.check_icon_cal_off);
			((HashMap)mAdapter.getItem(2)).put("ItemImage", R.drawable.check_icon_record_off);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * arg2 is the grid position in getData order: 0 opens the cashier, 1 the pushed-order tabs,
	 * and 2 (the cashier-record cell) opens FinanceActivity.
	 */
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		Intent intent;
		switch (arg2) {
		case 0:
			if(canCashier){ // 已关联收银台
				intent = new Intent(getActivity(), CashActivity.class);
				if(shopOutput != null && shopOutput.getShop() != null){
					intent.putExtra("shopName", shopOutput.getShop().getShopName());
				}else{
					intent.putExtra("shopName", "");
				}
				startActivity(intent);
			}else{
				ToastHelper.showToast(getActivity(), "未关联收银店铺，请到PC端设置关联", true);
			}
			break;
		case 1:
			// view is the tapped cell, so the badge hidden here is the one inside it; the store is
			// marked read only when some orders are unread, and the order screen opens either way.
			PushOrderData mPushOrderData= new PushOrderData(null);
			int unread = mPushOrderData.countUnreadNum(0, LoginHelper.getUserId());
			if (unread > 0){
				//按钮提示消失
				mPushOrderData.updateReadState(LoginHelper.getUserId());
				view.findViewById(R.id.gridview_notify).setVisibility(View.GONE);
				view.findViewById(R.id.gridview_notify_num).setVisibility(View.GONE);
			}
			startActivity(new Intent(getActivity(), OrderTabActivity.class));
			break;
		case 2:
			if(canCashier){ // 已关联收银台
				intent = new Intent(getActivity(), FinanceActivity.class);
				startActivity(intent);
			}else{
				ToastHelper.showToast(getActivity(), "未关联收银店铺，请到PC端设置关联", true);
			}
			break;
		default:
			break;
		}
	}
	public void loadViewPager() {}
	/**
	 * The order of the items fixes the positions used by onItemClick, initView and the badge in
	 * getView; inserting an item shifts them all.
	 */
	private ArrayList<HashMap<String, Object>> getData() {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> cashierItem;
		if(canCashier){
			cashierItem = new GridMenuEntry(R.drawable.check_icon_cal, "收银");
		}else{
			cashierItem = new GridMenuEntry(R.drawable.check_icon_cal_off, "收银");
		}
		items.add(cashierItem);
		HashMap<String, Object> orderItem = new GridMenuEntry(R.drawable.check_icon_order, "推送订单");
		items.add(orderItem);
		HashMap<String, Object> recordItem = new GridMenuEntry(R.drawable.check_icon_record, "收银记录");
		items.add(recordItem);
		HashMap<String, Object> financeItem = new GridMenuEntry(R.drawable.check_icon_finance, "财务");
		items.add(financeItem);
		return items;
	}


	/**
	 * Each row map must hold an Integer under "ItemImage" and a String under "ItemText", because
	 * getView casts both.
	 */
	public class MyAdapter extends ArrayAdapter<HashMap<String, Object>> {

		public class ViewHolder {
			public ImageView iconView;
			public ImageView notifyIcon;
			public TextView notifyNum;
			public TextView title;
		}

		private LayoutInflater mInflater;

		public MyAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
			super(context, 0, data);
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Make a view to hold each row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				// Inflated once per recycled cell, and the holder stored as the tag saves the
				// child lookups on later binds.
				convertView = mInflater.inflate(R.layout.app_gridview_item, null);
				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.gridview_image);
				holder.notifyIcon = (ImageView) convertView.findViewById(R.id.gridview_notify);
				holder.notifyNum = (TextView) convertView.findViewById(R.id.gridview_notify_num);
				holder.title = (TextView) convertView.findViewById(R.id.gridview_title);

				// Bind the data efficiently with the holder.
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Icon and title are set again on every bind, while the badge is handled only for
			// position 1.
			HashMap<String, Object> item = getItem(position);
			holder.iconView.setImageDrawable(mResources.getDrawable((Integer)item.get("ItemImage")));
			holder.title.setText((String)item.get("ItemText"));
			switch(position){
			case 1:
				showBtnNotify(holder);
				break;
			}
			return convertView;
		}

		/**
		 * Runs a database count on every bind of the order cell; a positive count makes the icon
		 * and number visible, and otherwise visibility is left as it already was.
		 */
		public void showBtnNotify(ViewHolder holder) {
			PushOrderData mPushOrderData= new PushOrderData(null);
			int unread = mPushOrderData.countUnreadNum(0, LoginHelper.getUserId());
			if (unread > 0) {
				holder.notifyIcon.setVisibility(View.VISIBLE);
				holder.notifyNum.setVisibility(View.VISIBLE);
				holder.notifyNum.setText(String.valueOf(unread));
			}
		}

	}
	/**
	 * Only the missing-shop-account code turns the cashier off; any other error goes to the base
	 * handler, and initView runs only when that handler returns false, which with canCashier still
	 * true changes nothing.
	 */
	public void onError(RemoteBusiness business, Object apiID, int errCode,ApiID mApiID, MtopResponse errMsg) {
		if(errMsg != null && "FAIL_TONGCHENG_SHOP_ACCOUNT_EXISTS_NOT".equals(errMsg.getRetCode())){
			canCashier = false ;
			initView();
		}else if(!responseErrorHandle(errMsg, business, true)){
			initView();
		}
	}
	/**
	 * Keeps the shop for the cashier's shop name and re-enables the cashier clicks.
	 */
	public void onSuccess(RemoteBusiness business, Object apiID, int requestType, Object result) {
		ShopOutput output = (ShopOutput) result;
		this.shopOutput = output ;
		canCashier = true ;
		initView();
	}
	//统计Tag
	protected String getPageName() {
		return TAG;
	}

}
