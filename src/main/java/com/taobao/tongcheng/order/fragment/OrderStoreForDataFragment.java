/*
 * Lets the user pick a store for the business-data screen and hands the choice back to the calling
 * activity as its result before finishing it. A header label reading all shops returns a
 * placeholder store with an empty id, and a tapped row returns that row's store. Both paths put an
 * OrderStoreOutput under "shop" with RESULT_OK.
 */
package com.taobao.tongcheng.order.fragment;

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
import com.taobao.tongcheng.order.activity.OrderBusinessDataActivity;
import com.taobao.tongcheng.order.adapter.StoreBusinessAdapter;
import com.taobao.tongcheng.order.business.OrderStoreBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import unnamed.ListDataLogic;
import unnamed.ListItem;

public class OrderStoreForDataFragment extends BaseListFragment {
    private final static String TAG = "OrderStoreForData";

    /**
     * The isStoreOpen flag is ignored and no arguments are set.
     */
    public static OrderStoreForDataFragment newInstance(boolean isStoreOpen) {
        return new OrderStoreForDataFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The name label is looked up in the view the base class returns; getHeaderView inflates
        // the layout that holds it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.businessdata_store_name)).setText(getString(R.string.zg_all_shop));
        ((TextView) view.findViewById(R.id.businessdata_store_name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The intent only carries the result data and is never started; the class just
                // names its target.
                Intent intent = new Intent(getActivity(), OrderBusinessDataActivity.class);
                OrderStoreOutput shopOutput = new OrderStoreOutput();
                shopOutput.setName(getString(R.string.zg_all_shop));
                // An empty id marks the all-shops choice.
                shopOutput.setId("");
                intent.putExtra("shop", shopOutput);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        return view;
    }
    
    @Override
    protected String getPageName() {
        return TAG;
    }
    
    @Override
    protected TcListBaseAdapter getAdapter() {
        return new StoreBusinessAdapter(getActivity(), R.layout.app_frag_businessdata_store);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem itemObject = (ListItem) parent.getItemAtPosition(position);
        if (itemObject != null) {
            OrderStoreOutput store = (OrderStoreOutput) itemObject.getData();
            Intent intent = new Intent(getActivity(), OrderBusinessDataActivity.class);
            intent.putExtra("shop", store);
            // The result must be set before finish() so the caller receives this store.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
    
    @Override
    protected ListDataLogic getDataLogic() {
        // Same store-list call as OrderStoreListFragment uses.
        return new OrderStoreBusiness().getOrderStoreList(0);
    }
    
    @Override
    protected View getHeaderView() {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        return LayoutInflater.from(getActivity()).inflate(R.layout.app_frag_businessdata_store,
                null);
    }
}
