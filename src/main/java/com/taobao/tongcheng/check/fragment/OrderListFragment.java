/*
 * Shows a paged list of pushed orders and copies each order it loads into the local PushOrderData
 * store. onCreateView resets paging and marks unread pushes read, then wires a RefreshListener and
 * an ItemClickListener bound to this fragment and starts a load. Results come back in onSuccess,
 * which turns each OrderOutput into a display map in mData and adds orders not yet stored to the
 * database. It passes the last new row id to TongChengData. mPageNo is a row offset shared with
 * whatever issues the requests.
 */
package com.taobao.tongcheng.check.fragment;

import com.taobao.tongcheng.util.MessageUtils;

import android.content.Context;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.taobao.chardet.StringUtils;
import android.taobao.util.SafeHandler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.base.BasePagerFragment;
import com.taobao.tongcheng.check.business.CheckOrderBusiness;
import com.taobao.tongcheng.check.database.PushOrderData;
import com.taobao.tongcheng.check.database.TongChengData;
import com.taobao.tongcheng.check.database.datado.PushOrderDO;
import com.taobao.tongcheng.check.datalogic.OrderListOutput;
import com.taobao.tongcheng.check.datalogic.OrderOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LoginHelper;
import unnamed.AppConfig;
import unnamed.ItemClickListener;
import unnamed.RefreshListener;
import unnamed.TimeUtils;

// 推送订单列表
public class OrderListFragment extends BaseFragment implements IRemoteBusinessRequestListener,BasePagerFragment {

	public int orderType = 0;

	public static final String TAG = "OrderList";
	public BaseActivity activity ;
	public OrderItemAdapter mAdapter;
	public CheckOrderBusiness mBusiness;
	public XListView mListView;
	/**
	 * A row offset rather than a page index: it grows by mPageSize after each non-empty page, and
	 * zero means the next result replaces the list.
	 */
	public int mPageNo = 0;
	public final int mPageSize = AppConfig.getPageSize();

	public SafeHandler mHandler;


	/**
	 * The adapter holds this same list, so every clear or add here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();

	private View view;

	public static OrderListFragment newInstance(int orderType) {
		OrderListFragment fragment = new OrderListFragment();
		fragment.orderType = orderType;
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset on every view creation so a recreated view starts again from the first page with
		// no stale rows.
		mPageNo = 0;
		mData.clear();
		activity = (BaseActivity) getActivity();
		view = inflater.inflate(R.layout.app_xlistview_common, container, false);
		mListView = (XListView)view.findViewById(R.id.xlistview);
		// 更新推送状态
		updatePushNum();

		mBusiness = new CheckOrderBusiness();
		// The from/to arrays go to SimpleAdapter, but OrderItemAdapter.getView binds the text
		// views itself.
		mAdapter = new OrderItemAdapter(activity, mData, R.layout.check_order_item,
				new String[]{"order_date","order_buyer","order_price","order_status","order_remark"},
				new int[]{R.id.orderDate,R.id.orderBuyer,R.id.orderPrice,R.id.orderStatus, R.id.orderRemark}
				);
		initListener();
		// Issued after the listener and adapter are in place, so its results have somewhere to go.
		mListView.startLoadMore();
		return view;
	}

	private void initListener(){
		mBusiness.setRemoteBusinessRequestListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

		mListView.setXListViewListener(new RefreshListener(this));
		mListView.setOnItemClickListener(new ItemClickListener(this));

		mListView.setAdapter(mAdapter);

	}

	// 更新推送的消息提示状态
	private void updatePushNum(){
		// Opening this list counts as reading the pushes: when any are unread for the current
		// user, all of them are marked read.
		PushOrderData mPushOrderData= new PushOrderData(null);
		int unread = mPushOrderData.countUnreadNum(0, LoginHelper.getUserId());
		if (unread > 0) {
			//按钮提示消失
			mPushOrderData.updateReadState(LoginHelper.getUserId());
		}
	}

	//如果不存在，则更新缓存
	private static long updateCacheOrderList(HashMap<String, String> mOrder){
		// Returns the database id of a newly inserted row, or 0 when the map is empty or the order
		// is already stored.
		long id=0;
		if(!mOrder.isEmpty()){
			PushOrderData orderData = new PushOrderData(TaoCouponApplication.context);
			PushOrderDO pushDo = orderData.getListByOrderNo(mOrder.get("order_no"));
			// A result whose orderNo and messageId are both empty strings counts as no stored row;
			// the order's remark is stored as tableId.
			if(pushDo.getOrderNo().equals("") && pushDo.getMessageId().equals("")){
				//数据库不存在，则插入数据库
				PushOrderDO order=new PushOrderDO();            
				order.orderNo = mOrder.get("order_no");//订单Id
				order.uid = LoginHelper.getUserId();
				order.buyer = mOrder.get("order_buyer");
				order.price = mOrder.get("order_price");
				order.gmtCreate = mOrder.get("order_gmtTime");
				order.status = mOrder.get("state");
				order.tableId = mOrder.get("order_remark");
				id = orderData.addOrderInfo(order);
			}
		}
		return id;
	}

	/**
	 * Turns pay status codes 0, 1 and 2 into text; any other code gives null, so that row's status
	 * text is empty.
	 */
	private static  String getPayStatus(int num) {
		String msg = null;
		switch(num){
			case 0:
				msg = "未付款";
				break;
			case 1:
				msg = "交易成功";
				break;
			case 2:
				msg = "交易关闭";
				break;
		}
		return msg;
	}
	public class OrderItemAdapter extends SimpleAdapter{

		public OrderItemAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			getResources();

			// Rows are the maps built in onSuccess, keyed the same way as the from array.
			Map<String,String> map = (Map<String,String>)getItem(position);
			String orderNo = map.get("order_no");
			String buyer = map.get("order_buyer");
			String price = map.get("order_price");
			String date = map.get("order_date");
			String status = map.get("order_status");// 订单状态
			String remark = map.get("order_remark");
			View view = convertView;
			LinearLayout itemVIew;
			if(view == null){
				itemVIew = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.check_order_item, parent, false);
				view = itemVIew;
			}else{
				itemVIew = (LinearLayout)view;
			}
			TextView _buyer = (TextView) itemVIew.findViewById(R.id.orderBuyer);
			TextView _price = (TextView) itemVIew.findViewById(R.id.orderPrice);
			TextView _date = (TextView) itemVIew.findViewById(R.id.orderDate);
			TextView _status = (TextView) itemVIew.findViewById(R.id.orderStatus);
			TextView _remark = (TextView) itemVIew.findViewById(R.id.orderRemark);

			//初始化
			_remark.setVisibility(View.GONE);
			//赋值
			_buyer.setText(buyer);
			_price.setText(price);
			_date.setText(date);
			_status.setText(status);
			if (!StringUtils.isEmpty(remark)){
				_remark.setVisibility(View.VISIBLE);
				_remark.setText("收款备注："+remark);
			}

			return view;
		}
	}

	public void onError(RemoteBusiness business, Object apiID, int errCode,
			ApiID mApiID, MtopResponse errMsg) {
		// Session errors go to the base handler; other errors end the loading state and show a
		// toast when rows are already shown, or the list's error view when it is empty.
		if(isSidError(errMsg)){
			// Queues the request and starts the relogin; retryRequest resends it afterwards.
			responseErrorHandle(errMsg, business, false);
		}else{
			mListView.resetLoadState();
			if(mData != null && !mData.isEmpty()){
				MessageUtils.showToast(errMsg.getRetMsg());
			}else{
				mListView.helper.showError(errMsg.getRetMsg());
			}
		}
	}

	public void onSuccess(RemoteBusiness business, Object apiID, int requestType, Object result) {
		OrderListOutput output = (OrderListOutput)result;
		List<OrderOutput> list = output.getList();
		mListView.resetLoadState();
		// Offset zero means a first page or a refresh, so old rows are dropped before the new ones
		// are appended.
		if(mPageNo == 0){
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}

		if (list != null && !list.isEmpty()) {
			long id = 0;							//推送
			for (int i = 0; i < list.size(); i++) {
				OrderOutput item = list.get(i);

				String order_gmtTime = item.getGmtCreate();
				// Assuming a yyyy-MM-dd HH:mm:ss string, characters 5 to 15 give MM-dd HH:mm; a
				// string shorter than 16 characters throws.
				String order_gmtCreate = order_gmtTime.substring(5,16);

				String state = item.getPayStatus();
				// A status that is not numeric throws NumberFormatException here and stops the
				// rest of the page.
				int status = Integer.parseInt(state);
				String order_status = getPayStatus(status);//转换为文字描述状态

				HashMap<String,String> map=new HashMap<String,String>();
				map.put("order_date", order_gmtCreate.toString());
				map.put("order_buyer", item.getBuyer());
				map.put("order_price", item.getPrice());
				map.put("order_remark", item.getTableId());
				map.put("order_status", order_status);
				map.put("order_no", item.getOrderNo());
				mData.add(map);

				//更新缓存
				map.put("order_gmtTime", order_gmtTime);
				map.put("state", state);
				long newId = updateCacheOrderList(map);
				if(newId > 0){
					id = newId;
				}
			}

			// id holds the newest inserted row of this page, and when nothing new was stored the
			// push id stays unchanged.
			if(id != 0){ 
				TongChengData.getInstance().setPushId(id);
			}
			// A page shorter than mPageSize is the last one, so pulling for more is turned off.
			if (list.size() < mPageSize) {// 已经加载全部了
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
			// With a page size of 20, two full pages leave the offset at 40.
			mPageNo += mPageSize;
			mAdapter.notifyDataSetChanged();
			mListView.setRefreshTime(TimeUtils.getCurrentTime());
		} else {
			// An empty first page shows the empty view, while an empty later page only ends
			// paging.
			if (mPageNo == 0){
				mListView.helper.showEmpty();
			} else {
				mListView.hasMore(false);
				mListView.setPullLoadEnable(false);
			}
		}

	}

	public void loadViewPager() { }

	//统计Tag
	protected String getPageName() {
		return TAG;
	}
}
