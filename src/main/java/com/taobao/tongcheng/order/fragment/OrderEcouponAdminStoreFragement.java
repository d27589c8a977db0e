/*
 * Shows a pageable list of stores fetched through OrderShopBusiness and marks each store whose id
 * is a key in sidMap, a static map read from the hosting activity's intent extra "sidMap". The
 * fragment registers itself as the business listener, so responses arrive in onSuccess or onError.
 * There mPageNo decides whether a page replaces or extends mData, the list the adapter shows
 * directly. The static accessors expose sidMap's keys without needing a fragment reference, so the
 * map is shared by every instance.
 */
package com.taobao.tongcheng.order.fragment;

import com.taobao.tongcheng.util.MessageUtils;

import android.content.Context;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.taobao.util.TaoLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.order.business.OrderShopBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConfig;
import unnamed.OrderEcouponStoreItemClickListener;
import unnamed.OrderEcouponStoreRefreshListener;
import unnamed.StringUtils2;
import unnamed.TimeUtils;

public class OrderEcouponAdminStoreFragement extends BaseFragment implements IRemoteBusinessRequestListener {
    private static final String TAG = "OrderEcouponAdminStoreFragement";

    /**
     * Fixed when the fragment is created; any page shorter than this is taken as the last one.
     */
    public final int mPageSize = AppConfig.getPageSize();

    public int mPageNo;

    public ArrayList<OrderStoreOutput> mData;

    public OrderEcouponStoreAdapter mAdapter;

    public OrderShopBusiness mBusiness;
    public XListView mListView;

    @Override
    protected String getPageName() {
        return TAG;
    }


    /**
     * Static, so it outlives any single fragment. It stays null until onCreate has assigned it, so
     * the static accessors below need onCreate to have run first.
     */
    public static HashMap<String, String> sidMap = null;
    /**
     * Joins only the selected store ids, which are the map's keys, through StringUtils2.join; the
     * map values play no part here.
     */
    public static String getIds() {
        return StringUtils2.join(sidMap.keySet());
    }

    public static HashMap<String, String> getSidMap() {
        return sidMap;
    }

    public static Integer getIdsCount() {
        return sidMap.keySet().size();
    }

    public static OrderEcouponAdminStoreFragement newInstance() {
        return new OrderEcouponAdminStoreFragement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extras bundle throws inside the try, as does an extra that is not a HashMap.
        // Either case is only logged, and sidMap keeps the value it already had.
        Bundle bundle = getActivity().getIntent().getExtras();
        try {
            Serializable _sidMap = bundle.getSerializable("sidMap");
            if (_sidMap != null) {
                sidMap = (HashMap<String, String>)_sidMap;
            } else {
                // With no extra, the selection starts empty and the adapter marks no row.
                sidMap = new HashMap<String, String>();
            }
        } catch (Exception e) {
            TaoLog.Logd("test", e.toString());
        }
	    // Page 0 makes the next response count as the first page.
	    mPageNo = 0;
        mBusiness = new OrderShopBusiness();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_xlistview_common, container, false);
        mListView = (XListView) v.findViewById(R.id.xlistview);
        mData = new ArrayList<OrderStoreOutput>();
        mAdapter = new OrderEcouponStoreAdapter(getActivity(), mData);
        initListener();
        // Called last, after initListener has attached the adapter and the listeners that the list
        // view calls back into.
        mListView.startLoadMore();
        return v;
    }

    private void initListener() {
        /** 实现RemoteBusinessRequestListener的callback，必须设置BusinessRequest */
        mBusiness.setRemoteBusinessRequestListener(this);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new OrderEcouponStoreRefreshListener(this));
        mListView.setOnItemClickListener(new OrderEcouponStoreItemClickListener(this));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onError(RemoteBusiness business, Object requestObject, int requestCode, ApiID apiId,
            MtopResponse apiResultErrorMsg) {
        // A session error queues the request so retryRequest can resend it after the relogin.
        if (isSidError(apiResultErrorMsg)) {
            addRetry(business);
            retryLogin();
        } else {
            // Any other error ends the loading state. With nothing loaded yet, the error replaces
            // the empty list; otherwise a toast shows it and the loaded rows stay visible.
            mListView.resetLoadState();
            if (mData == null || mData.isEmpty()) {
                mListView.helper.showError(apiResultErrorMsg.getRetMsg());
            } else {
                MessageUtils.showToast(apiResultErrorMsg.getRetMsg());
            }
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object requestObject, int requestCode, Object responseObject) {
        AppPageData<OrderStoreOutput> datas = (AppPageData<OrderStoreOutput>) responseObject;
        // A null response or a null data list resets the load state and returns at once.
        if (datas == null || (datas != null && datas.getData() == null)) {
            mListView.resetLoadState();
            return;
        }
        List<OrderStoreOutput> reserveRecordList = datas.getData();
        mListView.resetLoadState();
        // While mPageNo is 0 the response replaces the list rather than extending it; clearing and
        // notifying first keeps the adapter from showing old rows.
        if (this.mPageNo == 0) {
            this.mData.clear();
            this.mAdapter.notifyDataSetChanged();
        }
        // An empty first page shows the empty view. An empty later page means the previous page
        // was exactly full, for example 40 stores with a page size of 20 give an empty third page,
        // so loading more is switched off.
        if (reserveRecordList == null || reserveRecordList.isEmpty()) {
            if (this.mPageNo == 0) {
                mListView.helper.showEmpty();
            } else {
                mListView.hasMore(false);
                mListView.setPullLoadEnable(false);
            }
        } else {
            for (OrderStoreOutput store : reserveRecordList) {
                mData.add(store);
            }
            // With a page size of 20, a first page of 20 leaves load-more on and moves mPageNo to
            // 1. A second page of 7 grows the list to 27 rows and switches load-more off.
            if (reserveRecordList.size() < this.mPageSize) {
                mListView.hasMore(false);
                mListView.setPullLoadEnable(false);
            }
            // Advanced only for a non-empty page, so an empty response does not move paging
            // forward.
            mPageNo++;
            mAdapter.notifyDataSetChanged();
            mListView.setRefreshTime(TimeUtils.getCurrentTimeString());
        }

    }

    /**
     * Backed by mData itself, so rows added in onSuccess appear after notifyDataSetChanged.
     * Resource id 0 is passed because getView inflates its own row layout.
     */
    public class OrderEcouponStoreAdapter extends ArrayAdapter<OrderStoreOutput> {

        public class EcouponStoreViewHolder {

            public TextView nameView;
            public ImageView selectedView;
        }

        private final LayoutInflater inflater;

        public OrderEcouponStoreAdapter(Context context, List<OrderStoreOutput> objects) {
            super(context, 0, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            EcouponStoreViewHolder holder;
            // A new row is inflated once and its views are cached in a holder stored as the tag;
            // recycled rows reuse that holder instead of searching again.
            if (v == null) {
                v = inflater.inflate(R.layout.order_frag_ecoupon_store, null);
                holder = new EcouponStoreViewHolder();
                holder.nameView = (TextView) v.findViewById(R.id.order_ecoupon_store_name);
                holder.selectedView = (ImageView) v.findViewById(R.id.order_ecoupon_store_selected);
                v.setTag(holder);
            } else {
                holder = (EcouponStoreViewHolder) v.getTag();
            }
            OrderStoreOutput store = getItem(position);
            holder.nameView.setText(store.getName());
            // Selection is recomputed from sidMap at every bind and written back into the store,
            // so the flag follows the map's current keys.
            if (sidMap.containsKey(store.getId())) {
                store.setIsSelect(true);
            } else {
                store.setIsSelect(false);
            }

            if (store.getIsSelect()) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the mark's layout space reserved in rows that are
                // not selected.
                holder.selectedView.setVisibility(View.INVISIBLE);
            }

            return v;
        }

    }
}
