package com.taobao.tongcheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TakeoutRefundAdapter;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.takeout.activity.TakeoutRefundActivity;
import com.taobao.tongcheng.takeout.bean.TakeoutRefundEnum;
import com.taobao.tongcheng.takeout.business.TakeoutRefundBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutRefundOutput;

import unnamed.EventPoster;
import unnamed.ListDataLogic;
import unnamed.ListItem;

public class TakeoutRefundFragment extends BaseListFragment {

	public static final String TAG = "TakeoutRefundFragment";

	public static TakeoutRefundFragment newInstance(long shopid,long sellerId, int index) {
		TakeoutRefundFragment f = new TakeoutRefundFragment();

		Bundle b = new Bundle();
		b.putLong("sellerId", sellerId);
		b.putLong("shopid", shopid);
		b.putInt("index", index);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventPoster.postOrderCount(null, 0);

	}

	@Override
	protected TcListBaseAdapter getAdapter() {
		return new TakeoutRefundAdapter(getActivity(),R.layout.app_frag_takeout_refund);
	}

	@Override
	protected ListDataLogic getDataLogic() {
		int mType = getArguments().getInt("index");
		if (mType == TakeoutRefundEnum.RefundStatus.REFUND_SUCCESS.value) {
			return new TakeoutRefundBusiness().getRefundSuccessOrderList(getArguments().getLong("sellerId"),mType);
		} else {
			return new TakeoutRefundBusiness().getRefundOrderList(getArguments().getLong("shopid"), mType);
		}

	}

	@Override
	public void refreshList(RefreshTypeEnum type) {
		switch(type) {
		case TAKEOUT_REFUND:
			refreshList();
			break;
		default:break;
		}
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ListItem listItem = (ListItem) parent.getItemAtPosition(position);
		if (null == listItem || null == listItem.getData())
			return;

		TakeoutRefundOutput mRefundOrder =  (TakeoutRefundOutput) listItem.getData();

		Intent intent = new Intent(getActivity(),TakeoutRefundActivity.class);
		intent.putExtra("refund_id", mRefundOrder.getRefundId());
		intent.putExtra("buyer_id", mRefundOrder.getBuyerId());

		getActivity().startActivity(intent);
	}
}
