/*
 * Lists rule categories and returns the tapped one to the caller. Tapping a row puts the chosen
 * SystemCateOutput into an intent under "RuleCategory", sets that intent as the host activity's OK
 * result, and finishes the activity, so the caller receives the choice in its result callback.
 */
package com.taobao.tongcheng.takeout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.takeout.activity.TakeoutRuleActivity;
import com.taobao.tongcheng.takeout.adapter.TakeoutRuleCateAdapter;
import com.taobao.tongcheng.takeout.business.RuleBusiness;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;

import unnamed.ListDataLogic;
import unnamed.ListItem;

public class TakeoutRuleCategoryFragment extends BaseListFragment {
	
	private static final String TAG = "TakeoutRuleCategoryFragment";
	
	
	@Override
	protected String getPageName() {
		return TAG;
	}
	
	public static TakeoutRuleCategoryFragment newInstance() {
		return new TakeoutRuleCategoryFragment();
	}

	@Override
	protected TcListBaseAdapter getAdapter() {
		return new TakeoutRuleCateAdapter(getActivity(), R.layout.takeout_frag_takeout_cate);
	}

	@Override
	protected ListDataLogic getDataLogic() {
		// The query takes no shop or filter, so every instance loads the same list.
		return new RuleBusiness().ruleCategoryList();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = (ListItem) parent.getItemAtPosition(position);
		// Rows without data are ignored and the activity stays open.
		if (item == null || item.getData() == null) {
			return ;
		}
		
		SystemCateOutput category = (SystemCateOutput) item.getData();
		Intent intent = new Intent(getActivity(), TakeoutRuleActivity.class);
		intent.putExtra("RuleCategory", category);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

}
