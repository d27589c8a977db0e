/*
 * Lists a seller's takeout orders through BaseListFragment, filtered by the shop id, status and
 * all-shop flag that newInstance stores in the arguments. Tapping a row opens the order's detail
 * screen.
 */
package com.taobao.tongcheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TakeoutOrderAdapter;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.business.TakeoutOrderBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

import unnamed.ListItem;
import unnamed.ListDataLogic;

public class TakeoutOrderFragment extends BaseListFragment {
	public static final String TAG = "TakeoutOrderFragment";

	/**
	 * The argument keys here must match the keys getDataLogic reads back.
	 */
	public static TakeoutOrderFragment newInstance(long shopId, int status,
			int isAll) {
		TakeoutOrderFragment f = new TakeoutOrderFragment();
		Bundle b = new Bundle();
		b.putLong("shopId", shopId);
		b.putInt("status", status);
		b.putInt("isAll", isAll);
		f.setArguments(b);
		return f;
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected TcListBaseAdapter getAdapter() {
		return new TakeoutOrderAdapter(getActivity(),
				R.layout.app_order_message_box);
	}

	@Override
	protected ListDataLogic getDataLogic() {
		return new TakeoutOrderBusiness().orderListForSeller(getArguments()
				.getLong("shopId"),
				getArguments().getInt("status"), getArguments().getInt("isAll"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListItem o = (ListItem) parent.getItemAtPosition(position);
		// A row without an item or without data is ignored; any other row is treated as a
		// TakeoutOrderOutput.
		if (o == null || o.getData() == null)
			return;
		TakeoutOrderOutput output = (TakeoutOrderOutput) o.getData();
		Intent i = new Intent(getActivity(), TakeoutOrderActivity.class);
		i.putExtra("orderid", output.getOrderId());
		getActivity().startActivity(i);
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.zg_common_simple_list_without_divider;
	}
}
