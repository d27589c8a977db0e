/*
 * Shows a shop's takeout items filtered by sale status, keyword and category, and handles putting
 * single rows on or off the shelf and filling their stock. The adapter reports row actions back
 * through shangxiajiaItem and upItemCountToBiggest. These remember the row in operatePosition or
 * stockPosition, and onSuccess then uses that row to update it in place or to reload the list.
 * Status changes go through a confirm dialog whose listener is built around this fragment, while
 * stock filling sends its request through mBusiness at once. onDestroy detaches both listeners.
 */
package com.taobao.tongcheng.takeout.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.listener.ITakeoutItemOperatorListener;
import com.taobao.tongcheng.takeout.activity.TakeoutItemActivity;
import com.taobao.tongcheng.takeout.adapter.TakeoutItemAdapter;
import com.taobao.tongcheng.takeout.bean.TakeoutSoldStatusEnum;
import com.taobao.tongcheng.takeout.business.TakeoutItemBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutItemOutput;
import com.taobao.tongcheng.util.MessageUtils;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.EventPoster;
import unnamed.ItemStatusDialogListener;
import unnamed.ListDataLogic;
import unnamed.ListItem;

/**
 * 描述:Takeout商品列表(上下架)
 */
public class TakeoutItemFragment extends BaseListFragment implements IRemoteBusinessRequestListener, ITakeoutItemOperatorListener
{
	public static final String TAG = "TakeoutItemFragment";
	
	//商铺id
	private long shopId;
	private String keyword;
	/**
	 * onCreate replaces this with the "index" argument, which reads as 0 if absent.
	 */
	private int mIndex = TakeoutSoldStatusEnum.SOLD.status;
	private long categoryId;
	
	public int itemStatus;
	
	private TakeoutItemAdapter mAdapter;
	/**
	 * Used only for per-row action requests, with this fragment as listener; list loading builds
	 * its own TakeoutItemBusiness in getDataLogic.
	 */
	public TakeoutItemBusiness mBusiness;
	/**
	 * Stays 0 until a row action sets it from the item's id string.
	 */
	public long mItemId = 0;
	
	/**记住加库存的选中项**/
	private int stockPosition = -1;
	/**记住上加架操作的选中项**/
	public int operatePosition = -1;
	
	public static TakeoutItemFragment newInstance(int index, long shopId, String keyword, long categoryId)
	{
		TakeoutItemFragment frag = new TakeoutItemFragment();
		
		Bundle bundle = new Bundle();	
		bundle.putInt("index", index);
		bundle.putLong("shopid", shopId);
		bundle.putString("keyword", keyword);
		bundle.putLong("categoryId", categoryId);
		
		frag.setArguments(bundle);		
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		shopId=getArguments().getLong("shopid");
		mIndex=getArguments().getInt("index");
		categoryId=getArguments().getLong("categoryId");
		keyword=getArguments().getString("keyword");
		
		mBusiness = new TakeoutItemBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
	}
	
	@Override
	protected TcListBaseAdapter getAdapter() {
		mAdapter = new TakeoutItemAdapter(getActivity(), R.layout.takeout_frag_takeout_item);
		mAdapter.setmListener(this);
		return mAdapter;
	}

	@Override
	protected ListDataLogic getDataLogic() {
		return new TakeoutItemBusiness().takeoutItemList(shopId, keyword, mIndex, categoryId);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = getItemAtPosition(position);
		if(item != null)
		{	
			TakeoutItemOutput itemOutput = (TakeoutItemOutput) item.getData();
			
			if(itemOutput != null && itemOutput.getItemId() != null){
				Intent intent = new Intent(getActivity(), TakeoutItemActivity.class);
				// toLong yields 0 for an id string that is not a number, e.g. "abc" becomes 0.
				intent.putExtra("itemId", NumberUtils.toLong(itemOutput.getItemId()));
				intent.putExtra("shopid", shopId);
				intent.putExtra("s", mIndex);
				intent.putExtra("categoryId", categoryId);
				getActivity().startActivity(intent);
			}
		}
	}
	
	/******************************接口方法**********************************/
	
	@Override
	public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
		// true is passed to the base error handler, where TakeoutShowCateFragment passes false.
		responseErrorHandle(apiResult, business, true);
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
		requestFinished();
		hideRequestProgress();
		
		//上下架操作返回
		if(requestType == TakeoutItemBusiness.s_RT__UPDATE_STATUS && data != null){
			// "1" means the row can be reported from its stored data; any other value reloads the
			// list.
			if("1".equals(data)) //refresh
			{
				// This is the row remembered when the confirm dialog was shown.
				ListItem itemObject = (ListItem) mAdapter.getItem(operatePosition);
				
				if (itemObject == null)
				{
					refreshList();
				} else {
					TakeoutItemOutput itemData = (TakeoutItemOutput) itemObject.getData();
					
					// An empty status returns early, before the refresh below and before
					// operatePosition is reset.
					if (TextUtils.isEmpty(itemData.getAuctionStatus()))
					{
						MessageUtils.showToast(getString(R.string.zg_param_error));
						return ;
					}
					
					// -2 is the status that shangxiajiaItem treats as an item going on shelf, so
					// it reports on-shelf success; any other value reports off-shelf success.
					if(NumberUtils.toInt(itemData.getAuctionStatus())==-2) {
		        		MessageUtils.showToast(getString(R.string.zg_shangjia_succ));	
		        	} else {
		        		MessageUtils.showToast(getString(R.string.zg_xiajiang_succ));	
		        	}
				}
				
				// Without a keyword, a refresh event for the item list is posted once per
				// remembered row and the position is cleared; with a keyword, this list alone
				// reloads.
				if (TextUtils.isEmpty(keyword))
				{
					if (operatePosition > -1){
						EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_ITEM_LIST);
						operatePosition = -1;
					}
				} else {
					refreshList();
				}
			} else {
				refreshList();
			}
			
		}else if(requestType == TakeoutItemBusiness.s_RT_STOCK) {
			//如果data为null，做刷新数据处理
			if(data == null)
			{
				refreshList();
			}
			else
			{
				// Non-null data is the new quantity string, written into the remembered row so
				// only the adapter redraws; e.g. "99" replaces the old quantity without a reload.
				String quantity = (String) data;
				ListItem itemObject = (ListItem) mAdapter.getItem(stockPosition);
				
				if(itemObject != null)
				{
					TakeoutItemOutput itemData = (TakeoutItemOutput) itemObject.getData();
					itemData.setQuantity(quantity);
					mAdapter.notifyDataSetChanged();
				} else {
					refreshList();
				}
			}
			// The reset and the success toast happen on every stock path, including the reload
			// cases.
			stockPosition=-1;
			MessageUtils.showToast(getString(R.string.takeout_stock_full_success));
		}
	}	
	
	/**
	 * The confirm dialogs shown by shangxiajiaItem report their button clicks to this listener.
	 */
	DialogInterface.OnClickListener listener = new ItemStatusDialogListener(this);
	
	@Override
	public void shangxiajiaItem(TakeoutItemOutput item, int Position)
	{
		if (item.getItemId() != null)
		{
			// A null id leaves mItemId at its previous value.
			mItemId = NumberUtils.toLong(item.getItemId());
		}
		
		// toInt gives 0 for a missing or non-numeric status, which takes the off-shelf branch.
		itemStatus = NumberUtils.toInt(item.getAuctionStatus());
		
		if(itemStatus==-2) {
			
			//如果上架时商品的库存为0，则不允许上架
			if (item.getQuantity() != null && NumberUtils.toInt(item.getQuantity()) < 1) 
			{
				MessageUtils.showToast(getString(R.string.takeout_item_count_zero_cannot_on_shelf));
				
				return ;
			}
			
    		MessageUtils.showConfirmDialog(getActivity(), "您确定上架“"+item.getTitle()+"”吗？", listener);
    		// Remembered so that onSuccess can find the changed row.
    		operatePosition = Position;		
    	}
    	else
    	{
    		MessageUtils.showConfirmDialog(getActivity(), "您确定下架“"+item.getTitle()+"”吗？", listener);
    		operatePosition = Position;		
    	}
	}

	@Override
	public void upItemCountToBiggest(TakeoutItemOutput item, int Position) {

		if (item.getItemId() != null)
		{
			mItemId = NumberUtils.toLong(item.getItemId());
		}
		else
		{
			MessageUtils.showToast(getString(R.string.zg_param_error));
			return ;
		}
		
		// Remembered so that onSuccess can write the returned quantity into this row.
		stockPosition = Position;
		
		// One request is expected; onSuccess calls requestFinished and hides this progress.
		initRequestCount(1);
		showPostProgress();
		
		mBusiness.stockFull(mItemId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBusiness != null)
		{
			// Clearing the listeners drops the references that the business object and the adapter
			// hold back to this fragment.
			mBusiness.setRemoteBusinessRequestListener(null);
			mBusiness = null;
		}
		
		if(mAdapter != null){
			mAdapter.setmListener(null);
			mAdapter = null;
		}
	}
	
	/**
	 * 页面标识名称
	 */
	@Override
	protected String getPageName()
	{
		return TAG;
	}
	
	@Override
	public void refreshList(RefreshTypeEnum refreshType) {
		// Only TAKEOUT_ITEM_LIST triggers a reload; other types are ignored.
		switch (refreshType) {
		case TAKEOUT_ITEM_LIST:
			refreshList();
			break;
		}
	}
	
}
