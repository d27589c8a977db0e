/*
 * Lists the menu categories of one takeout shop and opens the item list of the tapped category.
 * newInstance stores the shop as a serializable argument, onCreate reads it into mShop, and
 * getDataLogic uses its shop id to build the list query. The fragment therefore depends on being
 * created through newInstance. Refreshes happen only for the TAKEOUT_CATEGORY_LIST event type.
 */
package com.taobao.tongcheng.takeout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.business.CategoryBusiness;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.activity.TakeoutItemListActivity;
import com.taobao.tongcheng.takeout.adapter.TakeoutCategoryListAdapter;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

import unnamed.ListDataLogic;
import unnamed.ListItem;

/**
 * 描述:菜单中分类列表
 */
public class TakeoutCategoryListFragment extends BaseListFragment {
	
	public static final String TAG = "TakeoutCategoryListFragment";
	
	private TakeoutShopOutput mShop;
	
	public static TakeoutCategoryListFragment newInstance(TakeoutShopOutput mShop) {
		TakeoutCategoryListFragment frag = new TakeoutCategoryListFragment();		
		Bundle bundle=new Bundle();
		bundle.putSerializable("mShop", mShop);
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getDataLogic and onItemClick both use mShop, so this argument must be read before either
		// runs.
		mShop = (TakeoutShopOutput) getArguments().getSerializable("mShop");
	}
	
	@Override
	protected TcListBaseAdapter getAdapter() {
		return new TakeoutCategoryListAdapter(getActivity(), R.layout.takeout_frag_category_list);
	}

	@Override
	protected ListDataLogic getDataLogic() {
		// The shop id is passed as a decimal string, e.g. id 1024 becomes "1024".
		return new CategoryBusiness().categoryList(String.valueOf(mShop.getShopId()), 1);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = (ListItem) parent.getItemAtPosition(position);
		if(item != null)
		{
			CategoryOutput categoryOutput = (CategoryOutput) item.getData();
			
			Intent intent = new Intent(getActivity(), TakeoutItemListActivity.class);
			intent.putExtra("category", categoryOutput);
			intent.putExtra("mShop", mShop);
			startActivity(intent);
			// The same intent is also set as the host activity's OK result, so whoever started
			// that activity receives the chosen category and shop.
			getActivity().setResult(Activity.RESULT_OK, intent);
		}
	}
	
	@Override
	public void refreshList(RefreshTypeEnum refreshType) {
		// Other refresh types are ignored.
		switch (refreshType) {
		case TAKEOUT_CATEGORY_LIST:
			refreshList();
			break;
		}
	}
	
	@Override
	protected String getPageName() {
		return TAG;
	}

}
