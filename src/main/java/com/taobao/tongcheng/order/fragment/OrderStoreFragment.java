/*
 * Lists the merchant's stores page by page from OrderShopBusiness in an XListView, graying out any
 * store whose status is 1 or 2. The fragment registers itself as the business listener, so
 * responses arrive in onSuccess and onError. There mPageNo decides between replacing and extending
 * mData, the list the adapter shows directly. initListener also subscribes an
 * OrderStoreChangeListener under the "ORDER_SHOP" key of the app-wide observable. Paging and error
 * handling follow OrderEcouponAdminStoreFragement, but there is no selection state.
 */
package com.taobao.tongcheng.order.fragment;

import com.taobao.tongcheng.util.MessageUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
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
import com.taobao.tongcheng.base.BasePagerFragment;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.order.business.OrderShopBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.OrderStoreChangeListener;
import unnamed.OrderStoreItemClickListener;
import unnamed.OrderStoreRefreshListener;
import unnamed.TimeUtils;

/**
 * 订单专用-我的商家
 */
public class OrderStoreFragment extends BaseFragment implements IRemoteBusinessRequestListener, BasePagerFragment {
    private static final String TAG = "OrderStoreFragment";

    /**
     * An Integer, so the size check in onSuccess unboxes it; any page shorter than this is taken
     * as the last one.
     */
    public final Integer mPageSize = AppConfig.getPageSize();

    public int mPageNo;

    public OrderStoreOutput mShop;

    public ArrayList<OrderStoreOutput> mData;

    public OrderStoreAdapter mAdapter;

    public OrderShopBusiness mShopBusiness;
    public XListView mListView;

    public static final int REQUEST_CODE_ORDER_STORE = 130;

    public static OrderStoreFragment newInstance(boolean arguments) {
        return new OrderStoreFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paging starts at the first page.
        mPageNo = 0;
        mShopBusiness = new OrderShopBusiness();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset again here because the view can be rebuilt, with a fresh empty mData and adapter,
        // while the fragment object survives. Without the reset, the first response would be
        // appended as if it were a later page.
        mPageNo = 0;
        View v = inflater.inflate(R.layout.app_xlistview_common, container, false);
        mListView = (XListView) v.findViewById(R.id.xlistview);
        mData = new ArrayList<OrderStoreOutput>();
        mAdapter = new OrderStoreAdapter(getActivity(), mData);
        initListener();
        mListView.startLoadMore();
        return v;
    }

    private void initListener() {
        mShopBusiness.setRemoteBusinessRequestListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new OrderStoreRefreshListener(this));
        mListView.setOnItemClickListener(new OrderStoreItemClickListener(this));
        mListView.setAdapter(mAdapter);
        // Links this fragment to changes published under ORDER_SHOP through the app-wide
        // observable; the listener holds a reference to this fragment.
        AppConfig.getObservable().addObserver("ORDER_SHOP", new OrderStoreChangeListener(this), true);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onError(RemoteBusiness business, Object requestObject, int requestCode, ApiID apiId,
            MtopResponse apiResultErrorMsg) {
        // A session error queues the request for retryRequest after the relogin.
        if (isSidError(apiResultErrorMsg)) {
            addRetry(business);
            retryLogin();
        } else {
            // Any other error ends the loading state. An empty list shows the error in place of
            // the rows; otherwise a toast shows it and the loaded stores stay on screen.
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
        // Unlike OrderEcouponAdminStoreFragement, this method reads datas without a null check, so
        // it expects a non-null page object.
        List<OrderStoreOutput> reserveRecordList = datas.getData();
        mListView.resetLoadState();
        // While mPageNo is 0 the response replaces the list; clearing and notifying first stops
        // the adapter from showing the previous stores.
        if (this.mPageNo == 0) {
            this.mData.clear();
            this.mAdapter.notifyDataSetChanged();
        }
        // Suppose the page size is 10 and there are 20 stores: pages of 10 and 10 move mPageNo to
        // 2, then an empty third page switches load-more off. An empty first page shows the empty
        // view instead.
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
            // A short page, for example 4 rows against a page size of 10, is the last one, so
            // load-more is switched off while the rows are still appended.
            if (reserveRecordList.size() < this.mPageSize) {
                mListView.hasMore(false);
                mListView.setPullLoadEnable(false);
            }
            // Advanced only for a non-empty page, so the next request asks for the page after the
            // last one that held data.
            mPageNo++;
            mAdapter.notifyDataSetChanged();
            mListView.setRefreshTime(TimeUtils.getCurrentTimeString());
        }

    }

    @Override
    public void loadViewPager() {
    }

    /**
     * Backed by mData, so rows added in onSuccess appear after notifyDataSetChanged. Resource id 0
     * is passed because getView inflates its own row layout.
     */
    public class OrderStoreAdapter extends ArrayAdapter<OrderStoreOutput> {

        public class StoreViewHolder {

            public TextView nameView;
            public TextView addressView;
            public TextView orderCountView;
            private ImageView orderIconView;
        }

        private final LayoutInflater inflater;

        public OrderStoreAdapter(Context context, List<OrderStoreOutput> objects) {
            super(context, 0, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            StoreViewHolder holder;
            // A new row is inflated once and its four views are cached in a holder stored as the
            // tag; recycled rows reuse that holder.
            if (v == null) {
                v = inflater.inflate(R.layout.app_frag_order_store_unit, null);
                holder = new StoreViewHolder();
                holder.nameView = (TextView) v.findViewById(R.id.order_store_name);
                holder.addressView = (TextView) v.findViewById(R.id.order_store_address);
                holder.orderCountView = (TextView) v.findViewById(R.id.order_store_order_count);
                holder.orderIconView = (ImageView) v.findViewById(R.id.order_store_order_iv);
                v.setTag(holder);
            } else {
                holder = (StoreViewHolder) v.getTag();
            }
            OrderStoreOutput store = getItem(position);
            holder.nameView.setText(store.getName());
            holder.addressView.setText(store.getAddress());
            // Both branches set the drawable and the text color, because a recycled row would
            // otherwise keep the previous store's styling.
            if (store.getStatus() == 1 || store.getStatus() == 2) {
                Drawable dw = getResources().getDrawable(R.drawable.store_close);
                // setCompoundDrawables draws with the drawable's own bounds, and a freshly loaded
                // drawable has empty bounds, so they are set to its minimum size first.
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, dw, null);
                ColorStateList csl = (ColorStateList) getResources().getColorStateList(R.color.gray);
                holder.nameView.setTextColor(csl);
            } else {
                holder.nameView.setCompoundDrawables(null, null, null, null);
                ColorStateList csl = (ColorStateList) getResources().getColorStateList(R.color.black);
                holder.nameView.setTextColor(csl);
            }

            // The order icon and count are hidden on every row, whatever the store's status.
            holder.orderIconView.setVisibility(View.GONE);
            holder.orderCountView.setVisibility(View.GONE);

            return v;
        }

    }

}
