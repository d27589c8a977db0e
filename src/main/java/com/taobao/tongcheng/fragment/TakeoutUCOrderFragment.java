package com.taobao.tongcheng.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TakeoutUCOrderAdapter;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.listener.ITakeoutOrderOperatorListener;
import com.taobao.tongcheng.printer.AutoPrintEnum;
import com.taobao.tongcheng.printer.AutoPrintUtil;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderRequestEnum;
import com.taobao.tongcheng.takeout.business.TakeoutDeliveryBusiness;
import com.taobao.tongcheng.takeout.business.TakeoutOrderBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutDeliveryOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.EventPoster;
import unnamed.ListDataLogic;
import unnamed.ListItem;
import unnamed.PageTracker;
import unnamed.PrintConfig;

public class TakeoutUCOrderFragment extends BaseListFragment implements IRemoteBusinessRequestListener,ITakeoutOrderOperatorListener {

	public static final String TAG = "TakeoutUCOrderFragment";

	private TakeoutOrderOutput mOrderOutput;
	private TakeoutOrderBusiness mOrderBusiness;
	private TakeoutDeliveryBusiness mDeliveryBusiness;

	/*
	 * 配送信息
	 */
	private ArrayList<TakeoutDeliveryOutput> mDeliveryList;
	private SparseArray<TakeoutDeliveryOutput> mDeliveryMap;
	private String[] mDeliveryArray;
	private String[] mRefuseItems;
	private TakeoutUCOrderAdapter mAdapter;

	public static TakeoutUCOrderFragment newInstance(long id, int isAll) {
		TakeoutUCOrderFragment f = new TakeoutUCOrderFragment();

		Bundle b = new Bundle();
		b.putLong("shopId", id);
		b.putInt("isAll", isAll);
		f.setArguments(b);

		return f;
	}
	
	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PageTracker.getInstance().trackAction(getPageName(), "load");
		mDeliveryList = new ArrayList<TakeoutDeliveryOutput>();
		mRefuseItems = getResources().getStringArray(R.array.takeout_order_refuse_reason);

		mOrderBusiness = new TakeoutOrderBusiness();
		mOrderBusiness.setRemoteBusinessRequestListener(this);

		mDeliveryBusiness= new TakeoutDeliveryBusiness();
		mDeliveryBusiness.setRemoteBusinessRequestListener(this);
	}

	@Override
	protected TcListBaseAdapter getAdapter() {
		mAdapter= new TakeoutUCOrderAdapter(getActivity(), R.layout.app_uc_order_message_box);
		mAdapter.setmOrderOperatorListener(this);
		return mAdapter;
	}

	public void acceptOrder(final TakeoutOrderOutput takeoutOrderOutput,int position) {
		// 是否需要人配送，如果不用人配送，直接接受订单
		mOrderOutput = takeoutOrderOutput;
		if (takeoutOrderOutput.getSupportDelivery() == 1) {
			// 弹出进度框
			showProgress(getString(R.string.zg_tip), getString(R.string.zg_get_distributors_list));
			initRequestCount(1);
			// 获取配送信息
			mDeliveryBusiness.getDeliveryList(takeoutOrderOutput.getShopId());
		} else {
			// 真正的请求数据
			confirmAccept(takeoutOrderOutput);
		}
	}

	// 确定接受订单
	private void confirmAccept(final TakeoutOrderOutput takeoutOrderOutput) {
		// 是否需要选择配送人员
		if (null != mDeliveryArray && mDeliveryArray.length > 0) {
			// 弹出提示框选择配送人员
			MessageUtils.showSingleChoiceDialog(getActivity(), getString(R.string.select_distributors), mDeliveryArray, 0,
					new MessageUtils.SingleChoiceDialogInterface() {

				@Override
				public void onSingleChoice(DialogInterface dialog, int index) {
					// 获取下标对应配送信息的信息
					TakeoutDeliveryOutput takeoutDeliveryOutput = mDeliveryMap.get(index, null);
					if (null == takeoutDeliveryOutput) {
						// 弹出提示框
						MessageUtils.showToast(getString(R.string.select_distributors_error));
					} else {
						// 隐藏对话框
						dialog.dismiss();
						PageTracker.getInstance().trackAction("AcceptTakeOutOrder", "click");
						// 接受订单请求
						initRequestCount(1);
						showPostProgress();
						mOrderBusiness.confirmOrder(NumberUtils.toLong(takeoutOrderOutput.getOrderId(), 0), takeoutDeliveryOutput.getDeliveryId());
						// 重新清除配送人员相关信息
						mDeliveryArray = null;
						mDeliveryMap.clear();
					}
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					// 重新清除配送人员相关信息
					mDeliveryArray = null;
					mDeliveryMap.clear();
				}
			});
		} else {
			// 接受订单请求
			PageTracker.getInstance().trackAction("AcceptTakeOutOrder", "click");
			initRequestCount(1);
			showPostProgress();
			mOrderBusiness.confirmOrder(NumberUtils.toLong(takeoutOrderOutput.getOrderId(), 0), 0L);
		}
	}

	public void refuseOrder(final TakeoutOrderOutput takeoutOrderOutput,int position) {
		// 弹出原因提示框
		MessageUtils.showListDialog(getActivity(), getString(R.string.takeout_order_refuse_reason), mRefuseItems,
				new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 处理点击事件
				PageTracker.getInstance().trackAction("RefuseTakeOutOrder", "click");
				String text = (String) parent.getItemAtPosition(position);
				if (null == text) {
					MessageUtils.showToast(getString(R.string.select_refuse_reason));
				} else {
					// 点击事件处理
					initRequestCount(1);
					showPostProgress();
					mOrderBusiness.refuseOrder(NumberUtils.toLong(takeoutOrderOutput.getOrderId(), 0), text);
				}
			}
		});
	}

	@Override
	protected ListDataLogic getDataLogic() {
		return new TakeoutOrderBusiness().orderListForSeller(getArguments().getLong("shopId"),
				TakeoutOrderRequestEnum.OrderStatus.UNCONFIRM.value, getArguments().getInt("isAll"));
	}

	/**
	 * 订单详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem listItem = (ListItem) parent.getItemAtPosition(position);
		if (null == listItem || null == listItem.getData())
			return;

		TakeoutOrderOutput mOrderOutput = (TakeoutOrderOutput) listItem.getData();

		Intent intent = new Intent(getActivity(),TakeoutOrderActivity.class);
		intent.putExtra("orderid", mOrderOutput.getOrderId());

		getActivity().startActivity(intent);
	}

	@Override
	public void onError(RemoteBusiness business, Object context, int method, ApiID apiId, MtopResponse apiResult) {
		switch (method) {
		case TakeoutOrderBusiness.s_CONFIRM_ORDER://接单
		case TakeoutOrderBusiness.s_REFUSE_ORDER://拒单
			if (!responseErrorHandle(apiResult, business, true)) {
				if (!isNetworkError(apiResult)) {//刷新列表
					refreshList();
				}
			}
			break;
		case TakeoutDeliveryBusiness.s_RT_DELIVERY_LIST://获取配送人员
			responseErrorHandle(apiResult, business, true);
			break;
		}
	}

	public void onSuccess(RemoteBusiness business, Object context, int method, Object data) {
		requestFinished();
		hideRequestProgress();//隐藏进度条
		switch (method) {
		case TakeoutOrderBusiness.s_CONFIRM_ORDER://接单成功
			MessageUtils.showMessage(getString(R.string.message_box_access_success));
			// 根据条件判断是否打印订单
			if ((((PrintConfig.getInstance().getAutoPrintMask()) & (AutoPrintEnum.TAKEOUT.id)) > 0)) {
				AutoPrintUtil.printTakeout(getActivity(), mOrderOutput.getOrderId(), mOrderOutput.getShop());
			}
			//刷新当前列表和商户详情界面
			EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_UNCONFIRM_ORDER);
			EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_STORE_LIST);
			break;
		case TakeoutOrderBusiness.s_REFUSE_ORDER://拒单成功
			MessageUtils.showMessage(getString(R.string.message_box_refuse_success));
			//刷新当前列表和商户详情界面
			EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_UNCONFIRM_ORDER);
			EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_STORE_LIST);
			break;
		case TakeoutDeliveryBusiness.s_RT_DELIVERY_LIST://获取配送人员成功
			//清除原有数据
			mDeliveryList.clear();
			if (null != data && CollectionUtils.isNotEmpty(((AppPageData<TakeoutDeliveryOutput>)data).getData())) {
				mDeliveryList = (ArrayList<TakeoutDeliveryOutput>) ((AppPageData<?>)data).getData();
			} 
			// 添加一个自提
			TakeoutDeliveryOutput selfDelivery = new TakeoutDeliveryOutput();
			selfDelivery.setDeliveryId(0L);
			selfDelivery.setDeliveryName(getString(R.string.delivery_self));
			mDeliveryList.add(selfDelivery);
			mDeliveryArray = new String[mDeliveryList.size()];
			mDeliveryMap = new SparseArray<TakeoutDeliveryOutput>();
			int i = 0;
			for (TakeoutDeliveryOutput takeoutDeliveryOutput : mDeliveryList) {
				mDeliveryMap.append(i, takeoutDeliveryOutput);
				mDeliveryArray[i++] = takeoutDeliveryOutput.getDeliveryName();
			}
			//确认接单
			confirmAccept(mOrderOutput);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mRefuseItems = null;
		if(mOrderBusiness != null){
			mOrderBusiness.setRemoteBusinessRequestListener(null);
			mOrderBusiness = null;
		}
		if(mDeliveryBusiness != null){
			mDeliveryBusiness.setRemoteBusinessRequestListener(null);
			mDeliveryBusiness = null;
		}
		if(mAdapter != null){
			mAdapter.setmOrderOperatorListener(null);
			mAdapter = null;
		}
		mDeliveryArray = null;
		mOrderOutput = null;
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.zg_common_simple_list_without_divider;
	}

	@Override
	public void refreshList(RefreshTypeEnum type) {
		switch(type) {
		case TAKEOUT_UNCONFIRM_ORDER:
			refreshList();
			break;
		default:break;
		}
	}
}
