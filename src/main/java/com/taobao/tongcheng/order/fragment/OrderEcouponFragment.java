/*
 * Shows one store's coupons for the tab given by index and lets the user edit them, take them off
 * sale, put them back on sale, and select and delete them in bulk. Lists load through
 * getDataLogic. Edits and deletions go through mBusiness, whose replies reach onSuccess and
 * onError because onCreate registers this fragment as its listener and onDestroy removes it. The
 * adapter calls onShangXiajiaEcouponCallback for sale actions on a row, and downItemPosistion
 * holds the chosen row until its update reply arrives. Editing screens are started from the host
 * activity with REQUEST_CODE_ORDER_COUPON.
 */
package com.taobao.tongcheng.order.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseListFragment;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.order.activity.OrderManagerCashCouponActivity;
import com.taobao.tongcheng.order.activity.OrderManagerExchangeActivity;
import com.taobao.tongcheng.order.adapter.OrderEcouponAdapter;
import com.taobao.tongcheng.order.business.EcouponBusiness;
import com.taobao.tongcheng.order.business.IOrderEcouponListener;
import com.taobao.tongcheng.order.business.IOrderEcouponOperatorListener;
import com.taobao.tongcheng.order.datalogic.OrderEcouponOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.EventPoster;
import unnamed.ListDataLogic;
import unnamed.ListItem;

public class OrderEcouponFragment extends BaseListFragment implements IRemoteBusinessRequestListener, IOrderEcouponOperatorListener {
    public static final String TAG = "OrderCouponFragment";
    /**
     * Request code used when the host activity, not this fragment, starts the editor, so the
     * result goes to the activity's onActivityResult.
     */
    public static final int REQUEST_CODE_ORDER_COUPON = 0xaa;

    protected OrderEcouponAdapter mAdapter;
    private EcouponBusiness mBusiness;

    private int index;
    private OrderStoreOutput store;

    /**
     * Set by setOrderEcouponListener. It reaches the adapter only if set before getAdapter runs,
     * because getAdapter passes along whatever value is current.
     */
    private IOrderEcouponListener mEcouponListener;

    // 下架优惠券条目
    private int downItemPosistion = -1;

    public static OrderEcouponFragment newInstance(int index, OrderStoreOutput store) {
        OrderEcouponFragment f = new OrderEcouponFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putSerializable("store", store);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps late replies away from this fragment. mBusiness becomes
        // null, which onShangXiajiaEcouponCallback checks before acting.
        if (mBusiness != null) {
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness = null;
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = (OrderStoreOutput) getArguments().getSerializable("store");
        index = getArguments().getInt("index");

        // Created here so that mBusiness exists before any row action or deletion can send a
        // request.
        mBusiness = new EcouponBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    /**
     * Marks the coupon of every row selected and skips rows without data. An empty or null data
     * list leaves the view untouched.
     */
    public void selectAll() {
        if (CollectionUtils.isNotEmpty(mAdapter.getData())) {
            for (Object itemDataObject : mAdapter.getData()) {
                OrderEcouponOutput data = (OrderEcouponOutput) ((ListItem) itemDataObject).getData();
                if (null != data) {
                    data.setSelected(true);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void unselectAll() {
        if (CollectionUtils.isNotEmpty(mAdapter.getData())) {
            for (Object itemDataObject : mAdapter.getData()) {
                OrderEcouponOutput data = (OrderEcouponOutput) ((ListItem) itemDataObject).getData();
                if (null != data && data.isSelected()) {
                    data.setSelected(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects the selected rows, sends one delete request per coupon, and drops those rows from
     * the adapter at once, before any reply arrives. With three coupons selected,
     * initRequestCount(3) is set up front and onSuccess calls requestFinished once per reply.
     */
    public void deleteEcoupon() {
        if (CollectionUtils.isNotEmpty(mAdapter.getData())) {
            List<OrderEcouponOutput> deleteEcouponOutputList = new ArrayList<OrderEcouponOutput>();
            List<Object> deleteItemDataObjectList = new ArrayList<Object>();
            for (Object itemDataObject : mAdapter.getData()) {
                OrderEcouponOutput data = (OrderEcouponOutput) ((ListItem) itemDataObject).getData();
                if (null != data && data.isSelected()) {
                    deleteEcouponOutputList.add(data);
                    deleteItemDataObjectList.add(itemDataObject);
                }
            }
            if (deleteEcouponOutputList.size() > 0) {
                initRequestCount(deleteEcouponOutputList.size());
                showPostProgress();
                for (OrderEcouponOutput ecouponOutput : deleteEcouponOutputList) {
                    // A missing or non-numeric id becomes 0 through NumberUtils.toLong.
                    mBusiness.deleteCoupon(NumberUtils.toLong(ecouponOutput.getId(), 0L), "delete");
                }
                // Removes the ListItem wrappers rather than the coupon objects, because the
                // adapter data holds the wrappers.
                mAdapter.getData().removeAll(deleteItemDataObjectList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
        // Runs once per successful reply, so a bulk deletion passes through here once for each
        // coupon.
        requestFinished();
        hideRequestProgress();
        // 105: coupon taken off sale, 110: coupon deleted
        if (requestType == EcouponBusiness.s_RT_UPDATE) {
            // -1 means no take-down is pending. Otherwise the stored row is removed and the marker
            // reset, so a later reply cannot remove a second row.
            if (downItemPosistion != -1) {
                if (mAdapter.getData() != null) {
                    mAdapter.getData().remove(downItemPosistion);
                    mAdapter.notifyDataSetChanged();
                }
                downItemPosistion = -1;
            }
            MessageUtils.showToast(getString(R.string.zg_down_succ));

        } else if (requestType == EcouponBusiness.s_RT_DELETE) {
            MessageUtils.showToast(getString(R.string.zg_delete_succ));
        }
        // Every success, whether a delete or a take-down, posts ORDER_ECOUPON_LIST, the type that
        // refreshList below answers by reloading.
        EventPoster.postRefresh(RefreshTypeEnum.ORDER_ECOUPON_LIST);
    }

    @Override
    public void onError(RemoteBusiness business, Object o, int i, ApiID apiID, MtopResponse apiResult) {
        responseErrorHandle(apiResult, business, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem itemObject = (ListItem) parent.getItemAtPosition(position);
        if (itemObject != null) {
            // A tap opens the editor in "edit" mode, and activityAction picks the screen from the
            // coupon's category.
            activityAction((OrderEcouponOutput) itemObject.getData(), "edit");
        }
    }

    @Override
    public void onShangXiajiaEcouponCallback(final OrderEcouponOutput ecoupon, final int position) {
        // Does nothing once onDestroy has cleared mBusiness, or when the coupon is null.
        if (mBusiness != null && ecoupon != null) {
            String status = ecoupon.getVoucherStatus();
            // Coupons in "aftersale" or "unsale" open the editor with "up", and "saleing" asks for
            // confirmation before a take-down. Any other status shows the unknown-error toast.
            if ("aftersale".equals(status) || "unsale".equals(status)) {
                activityAction(ecoupon, "up");
            } else if ("saleing".equals(status)) {
                MessageUtils.showConfirmDialog(getActivity(), getString(R.string.zg_xiajia_tip),
                        "您确定下架 “" + ecoupon.getVoucherName() + "” 吗？", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                // BUTTON1 is the dialog's positive button. The row position is
                                // stored before the request so that onSuccess can remove that row.
                                case DialogInterface.BUTTON1:
                                    downItemPosistion = position;
                                    initRequestCount(1);
                                    showPostProgress();
                                    mBusiness.updateCoupon(NumberUtils.toLong(ecoupon.getId(), 0L), "down");
                                    break;
                                default:
                                    break;
                                }

                            }
                        });
            } else {
                MessageUtils.showToast(getString(R.string.zg_unknow_error));
            }
        }
    }

    @Override
    protected TcListBaseAdapter getAdapter() {
        mAdapter = new OrderEcouponAdapter(getActivity(), R.layout.order_frag_ecoupon_list);
        mAdapter.setOrderEcouponListener(mEcouponListener);
        mAdapter.setOrderEcouponOperatorListener(this);
        return mAdapter;
    }

    @Override
    protected ListDataLogic getDataLogic() {
        // Uses a new EcouponBusiness instead of mBusiness and passes the store id and index
        // unchanged.
        return new EcouponBusiness().getTicketList(store.getId(), index);
    }

    public void setOrderEcouponListener(IOrderEcouponListener l) {
        mEcouponListener = l;
    }

    /**
     * Picks the screen from getConferCategory: "coupon" opens the cash coupon manager and
     * "entityTicket" opens the exchange manager. An empty or any other value shows the
     * unknown-error toast and starts nothing.
     */
    private void activityAction(OrderEcouponOutput item, String action) {
        Class<?> cls = null;

        String operationCode = item.getConferCategory();
        if (!TextUtils.isEmpty(operationCode)) {
            if (StringUtils.equals("coupon", operationCode)) {
                cls = OrderManagerCashCouponActivity.class;
            } else if (StringUtils.equals("entityTicket", operationCode)) {
                cls = OrderManagerExchangeActivity.class;
            }
        }

        if (cls == null) {
            MessageUtils.showToast(getString(R.string.zg_unknow_error));
            return;
        }
        Intent intent = new Intent(getActivity(), cls);
        // The store goes over as "mShop", read again from the arguments, together with the coupon
        // id and the action, "edit" or "up".
        intent.putExtra("mShop", getArguments().getSerializable("store"));
        intent.putExtra("coupon_id", item.getId());
        intent.putExtra("operator", action);
        getActivity().startActivityForResult(intent, REQUEST_CODE_ORDER_COUPON);
    }

    @Override
    public void refreshList(RefreshTypeEnum type) {
        // Refresh types other than ORDER_ECOUPON_LIST are ignored.
        switch (type) {
        case ORDER_ECOUPON_LIST:
            refreshList();
            break;
        default:
            break;
        }
    }

}
