/*
 * Lists takeout shops and opens a shop's page when a row is tapped. The base list fragment gets
 * its layout, adapter and data query from the overrides here. refreshList reloads only for the
 * TAKEOUT_STORE_LIST event type.
 */
package com.taobao.tongcheng.takeout.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.takeout.activity.TakeoutShopActivity;
import com.taobao.tongcheng.takeout.adapter.TakeoutShopListAdapter;
import com.taobao.tongcheng.takeout.business.TakeoutStoreBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

import unnamed.ListDataLogic;
import unnamed.ListItem;

public class TakeoutShopListFragment extends BaseListFragment {
	private static final String TAG = "TakeoutShopFragment";
	
	
	public static TakeoutShopListFragment newInstance(boolean isOpen){
		
		return new TakeoutShopListFragment();
	}
	
	@Override
	protected int getContentViewLayout() {
		// Uses the list layout without dividers between rows.
		return R.layout.zg_common_simple_list_without_divider;
	}
	
	@Override
	protected TcListBaseAdapter getAdapter() {
		return new TakeoutShopListAdapter(getActivity(), R.layout.takeout_frag_shop_unit);
	}

	@Override
	protected ListDataLogic getDataLogic() {
		return new TakeoutStoreBusiness().getTakeoutShopList(-1);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = (ListItem) parent.getItemAtPosition(position);
		if(item != null)
		{
			TakeoutShopOutput takeoutStore = (TakeoutShopOutput) item.getData();
			// Rows whose data is null are ignored. Otherwise the whole shop is passed under
			// "mShop", the same key that TakeoutCategoryListFragment reads from its arguments.
			if (takeoutStore != null) {
				Intent intent = new Intent(getActivity(), TakeoutShopActivity.class);
				intent.putExtra("mShop", takeoutStore);				
				getActivity().startActivity(intent);
			}
		}
	}
	
	@Override
	protected String getPageName()
	{
		return TAG;
	}
	
	@Override
	public void refreshList(RefreshTypeEnum refreshType) {
		switch (refreshType) {
		case TAKEOUT_STORE_LIST:
			// Other refresh types are ignored.
			refreshList();
			break;
		}
	}
	
	
}
