/*
 * Lets the user pick stores from the list that OrderStoreBusiness.getOrderStoreList(1) returns,
 * keeping the picked ones in sidMap as store id to store name. The map arrives through the
 * arguments, is handed to the adapter, and is edited by each tap. selectedSidMap is a copy taken
 * at creation and marks the stores that were chosen before. Callers read the result through
 * getSidMap, getIds and getIdsCount, and all three need onCreate to have run first.
 */
package com.taobao.tongcheng.order.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.order.adapter.OrderEcouponStoreAdapter;
import com.taobao.tongcheng.order.business.OrderStoreBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import unnamed.ListDataLogic;
import unnamed.ListItem;

public class OrderEcouponAdminStoreFragment extends BaseListFragment {

    private static final String TAG = "OrderEcouponAdminStoreFragement";
    private OrderEcouponStoreAdapter storeAdapter;
    private HashMap<String, String> selectedSidMap;
    private HashMap<String, String> sidMap;

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Returns the selected ids joined by commas, in HashMap iteration order, or an empty string
     * when none are selected.
     */
    public String getIds() {
        return hashSetToString(sidMap.keySet());
    }

    public HashMap<String, String> getSidMap() {
        return sidMap;
    }

    public Integer getIdsCount() {
        return sidMap.keySet().size();
    }

    public static OrderEcouponAdminStoreFragment newInstance(HashMap<String, String> sidMap, int from) {
        OrderEcouponAdminStoreFragment f = new OrderEcouponAdminStoreFragment();
        Bundle b = new Bundle();
        b.putInt("from", from);
        b.putSerializable("sidMap", sidMap);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sidMap = (HashMap<String, String>) getArguments().getSerializable("sidMap");
        // clone makes a shallow copy, so later puts and removes on sidMap leave selectedSidMap
        // unchanged.
        selectedSidMap = (HashMap<String, String>) sidMap.clone();
    }

    @Override
    protected TcListBaseAdapter getAdapter() {
        // The adapter is kept in storeAdapter so that taps can call notifyDataSetChanged. It
        // receives the same sidMap object that onItemClick edits.
        storeAdapter = new OrderEcouponStoreAdapter(getActivity(), R.layout.order_frag_ecoupon_store);
        storeAdapter.setSidMap(sidMap);
        return storeAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem itemObject = getItemAtPosition(position);
        if (itemObject != null) {
            OrderStoreOutput s = (OrderStoreOutput) itemObject.getData();
            // A store is locked when it was in the original map and sidMap still holds the same
            // name for it, and taps on it do nothing. For example, starting from {"12": "A"}, a
            // tap on store 12 is ignored, while store 34 toggles in and out of sidMap.
            if (!(selectedSidMap.get(s.getId()) != null && sidMap.get(s.getId()) != null && StringUtils
                    .equals(selectedSidMap.get(s.getId()), sidMap.get(s.getId())))) { // 如果没有选中的已经解绑，则做选择的响应
                // Deselecting removes the id from sidMap, and selecting adds the id and name. Both
                // paths then refresh the adapter.
                if (s.getIsSelect()) {
                    s.setIsSelect(false);
                    if (sidMap.containsKey(s.getId())) {
                        sidMap.remove(s.getId());
                    }
                } else {
                    s.setIsSelect(true);
                    // The check image is set directly on the tapped row, ahead of the adapter
                    // refresh below.
                    ImageView mCheckView = (ImageView) view.findViewById(R.id.order_ecoupon_store_selected);
                    mCheckView.setImageResource(R.drawable.zg_select);
                    sidMap.put(s.getId(), s.getName());
                }
                storeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected ListDataLogic getDataLogic() {
        return new OrderStoreBusiness().getOrderStoreList(1);
    }

    /**
     * Builds the list by hand, adding a comma only when another id follows, so {"1","2"} becomes
     * "1,2". The 16 characters per id only set the builder's starting capacity.
     */
    private String hashSetToString(Set<String> idsSet) {
        String s;
        if (idsSet.isEmpty()) {
            s = "";
        } else {
            StringBuilder buffer = new StringBuilder(idsSet.size() * 16);
            Iterator<?> it = idsSet.iterator();

            while (it.hasNext()) {
                Object next = it.next();
                if (next != idsSet) {
                    buffer.append(next);
                } else {
                    buffer.append("(this Collection)");
                }
                if (it.hasNext()) {
                    buffer.append(",");
                }
            }
            s = buffer.toString();
        }

        return s;
    }

}
