/*
 * Shows the takeout stores as a list to pick from and hands the chosen store back as the host
 * activity's result. The overrides give the base list fragment its adapter, data logic, header
 * view and page name, and onItemClick handles row taps. Both the all-shops label and a row tap end
 * the same way. Each puts a TakeoutShopOutput under the "shop" extra, sets RESULT_OK and finishes
 * the host activity.
 */
package com.taobao.tongcheng.takeout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.takeout.activity.TakeoutBusinessDataActivity;
import com.taobao.tongcheng.takeout.adapter.TakeoutStoreBusinessAdapter;
import com.taobao.tongcheng.takeout.business.TakeoutStoreBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

import unnamed.ListItem;
import unnamed.ListDataLogic;

/**
 * 门店数据列表
 */
public class TakeoutStoreForDataFragment extends BaseListFragment {

    private static final String TAG = "TakeoutStoreForDataFragment";

    public static TakeoutStoreForDataFragment newInstance() {
        return new TakeoutStoreForDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built by the base class must contain businessdata_store_name, or findViewById
        // returns null and setText throws.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView storeNameTextView = (TextView) view.findViewById(R.id.businessdata_store_name);
        storeNameTextView.setText(getString(R.string.zg_all_shop));
        storeNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TakeoutBusinessDataActivity.class);
                // The all-shops choice is a synthetic store with shop id 0 and the all-shops label
                // as its name, so the result has the same shape as a real store.
                TakeoutShopOutput storeOutput = new TakeoutShopOutput();
                storeOutput.setName(getString(R.string.zg_all_shop));
                storeOutput.setShopId(0L);
                intent.putExtra("shop", storeOutput);
                // getActivity() returns null once the fragment is detached, so this handler needs
                // the fragment to still be attached when clicked.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    protected TcListBaseAdapter getAdapter() {
        return new TakeoutStoreBusinessAdapter(getActivity(), R.layout.app_frag_businessdata_store);
    }

    @Override
    protected ListDataLogic getDataLogic() {
        // Each call builds a new business object and asks it for the shop-list data logic with the
        // argument -1.
        TakeoutStoreBusiness business = new TakeoutStoreBusiness();
        return business.getTakeoutShopList(Integer.valueOf(-1));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item must be a ListItem whose data is a TakeoutShopOutput, or a cast throws; a null
        // item is ignored and the activity stays open.
        ListItem item = (ListItem) parent.getItemAtPosition(position);
        if (item != null) {
            TakeoutShopOutput takeoutStore = (TakeoutShopOutput) item.getData();
            Intent intent = new Intent(getActivity(), TakeoutBusinessDataActivity.class);
            intent.putExtra("shop", takeoutStore);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected View getHeaderView() {
        // Inflating with a null parent drops the root's XML layout parameters; the same layout is
        // also the adapter's row layout.
        return LayoutInflater.from(getActivity()).inflate(R.layout.app_frag_businessdata_store, null);
    }

}
