/*
 * Shows a store's items for one page index, search keyword and category, and lets the user open an
 * item's detail screen or take an item off or put it on shelf. When the adapter reports an operate
 * tap, onOperateCallback records the item id, an option code and the row position, then shows a
 * confirm dialog whose clicks go to an OrderItemDialogListener built on this fragment. Results
 * come back through onSuccess or onError on mBusiness. onSuccess reads mOption and operatePosition
 * to choose the message and either drop that row or reload the list, then posts an ORDER_ITEM_LIST
 * refresh event.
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
import com.taobao.tongcheng.order.activity.OrderItemDetailActivity;
import com.taobao.tongcheng.order.adapter.OrderItemAdapter;
import com.taobao.tongcheng.order.business.IOrderItemOperatorListener;
import com.taobao.tongcheng.order.business.OrderItemBusiness;
import com.taobao.tongcheng.order.datalogic.ItemOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.util.MessageUtils;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.EventPoster;
import unnamed.ListDataLogic;
import unnamed.ListItem;
import unnamed.OrderItemDialogListener;
import unnamed.ToastHelper;

public class OrderItemFragment extends BaseListFragment implements IRemoteBusinessRequestListener, IOrderItemOperatorListener {

    public static final String   TAG            = "OrderItemFragment";

    public Long mItemId;
    private OrderStoreOutput mStore;
    public OrderItemBusiness mBusiness;
    /**
     * Operation code chosen before the dialog opens: 2 for putting an item on shelf, 3 for taking
     * it off. onSuccess reads it to pick the success message.
     */
    public int           mOption;
    /**
     * Adapter row of the item being changed, or -1 when no row is pending; onSuccess removes this
     * row and resets it to -1.
     */
    private int          operatePosition = -1;
    protected String mKeyword;
    private String mStoreId;
    private int mIndex;
    private String mCategoryId;
    private OrderItemAdapter orderItemAdapter;

    /**
     * Packs page index, keyword, store id and category id into the arguments; onCreate reads them
     * back only when the host intent carries an "mShop" extra.
     */
    public static OrderItemFragment newInstance(int index, String keyword, String storeId,long categoryId) {
        OrderItemFragment f = new OrderItemFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putSerializable("keyword", keyword);
        b.putString("storeId", storeId);
        b.putLong("categoryId", categoryId);
        f.setArguments(b);
        return f;
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "mShop" extra only an error is shown, so mIndex stays 0 and mStoreId,
        // mKeyword and mCategoryId stay null when getDataLogic later uses them.
        if(getActivity().getIntent().getSerializableExtra("mShop") != null){
            mStore = (OrderStoreOutput) getActivity().getIntent().getSerializableExtra("mShop");
            mIndex = getArguments().getInt("index");
            mStoreId = getArguments().getString("storeId");
            mKeyword = getArguments().getString("keyword");
            // The long category id becomes text, e.g. 12 becomes "12"; the same text goes to the
            // detail screen in onItemClick.
            mCategoryId = String.valueOf(getArguments().getLong("categoryId"));
        }else{
            showError(getString(R.string.zg_param_error));
        }
        
        // Created on both branches, so onDestroy always has a listener to detach.
        mBusiness = new OrderItemBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops a response that arrives after destruction from calling back
        // into this fragment.
        if (mBusiness != null) {
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness = null;
        }
    }

    // ============override=============
    @Override
    public void onError(RemoteBusiness business, Object reqContext, int errCode, ApiID apiID, MtopResponse mtopResponse) {
        // Failures go to the base class handler; the list and operatePosition are left as they
        // were.
        responseErrorHandle(mtopResponse, business, true);
    }
    
    @Override
    public void onSuccess(RemoteBusiness business, Object reqContext, int method, Object object) {
        requestFinished();
        hideRequestProgress();
        // Only the exact text "true" counts as success; any other text, or null, shows the
        // unknown-error message.
        String s = (String)object;
        if(StringUtils.equals(s, "true")){
            if (mOption == 2) {
                MessageUtils.showMessage(getString(R.string.zg_shangjia_succ));
            } else {
                MessageUtils.showMessage(getString(R.string.zg_xiajiang_succ));
            }
            // With no keyword the changed row is removed in place, e.g. operatePosition 3 drops
            // the fourth row; with a keyword the whole list is reloaded instead.
            if(TextUtils.isEmpty(mKeyword)){
                if(operatePosition>-1){
                    orderItemAdapter.getData().remove(operatePosition);
                    orderItemAdapter.notifyDataSetChanged();
                }
                operatePosition = -1;
            }else{
                refreshList();;
            }
        }else{
            MessageUtils.showMessage(getString(R.string.zg_unknow_error));
        }
        // Posted after both the "true" and the other outcome; the ORDER_ITEM_LIST case in
        // refreshList below reloads on it.
        EventPoster.postRefresh(RefreshTypeEnum.ORDER_ITEM_LIST);
    }

    /**
     * Takes the negative label first but hands createDialog the positive label ahead of the
     * negative one.
     */
    private void showDialog(String title, String message, String negStr, String posStr, DialogInterface.OnClickListener listener_) {
        MessageUtils.createDialog(getActivity(), title, message, posStr, negStr, null, listener_).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem itemAtPosition = (ListItem)parent.getItemAtPosition(position);
        if(itemAtPosition!=null){
            ItemOutput data = (ItemOutput)itemAtPosition.getData();
            Intent intent = new Intent(getActivity(),OrderItemDetailActivity.class);
            // The detail screen still opens when the row has no data, just without the "item"
            // extra.
            if(data!=null){
                intent.putExtra("item",data.getItemId());
            }
            intent.putExtra("mShop", mStore);
            intent.putExtra("categoryId",mCategoryId);
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected TcListBaseAdapter getAdapter() {
        // Kept in a field so onSuccess can edit rows; this fragment registers as the adapter's
        // operate listener.
        orderItemAdapter = new OrderItemAdapter(getActivity(),R.layout.order_frag_item_list);
        orderItemAdapter.setOrderItemOperatorListener(this);
        return orderItemAdapter;
    }

    @Override
    protected ListDataLogic getDataLogic() {
        // Uses a fresh OrderItemBusiness, separate from mBusiness, so list loading does not report
        // to this fragment's success and error callbacks.
        return new OrderItemBusiness().getOrderItemList(mStoreId, mKeyword, mIndex , mCategoryId);
    }

    /**
     * Built when the fragment is constructed, so it already holds this fragment when showDialog
     * passes it.
     */
    DialogInterface.OnClickListener listener = new OrderItemDialogListener(this);

    @Override
    public void onOperateCallback(ItemOutput data ,int position) {
        mItemId = Long.valueOf(data.getItemId());
        //商品应该是上架 检查操作类型
        if(data.getAuctionStatus()==0||1==data.getAuctionStatus()){
            mOption = 3;
            showDialog(getString(R.string.zg_xiajia_tip), new StringBuffer(getString(R.string.word_tips_delist)).append(data.getItemName()).append(getString(R.string.word_tips_question_endword)).toString(), getString(R.string.action_negative),
                    getString(R.string.action_positive), listener);
            // Set after the dialog is shown; onSuccess uses it to find the row to remove.
            this.operatePosition = position;
        }else{
            //检查库存数量
            int intQuantity = NumberUtils.toInt(data.getQuantity(),0);
            if(intQuantity<1){
                ToastHelper.showToast(getActivity(), getString(R.string.takeout_item_count_zero_cannot_on_shelf),false);
            }else{
                mOption = 2;
                showDialog(getString(R.string.zg_shangjia_tip), new StringBuffer(getString(R.string.word_tips_list)).append(data.getItemName()).append(getString(R.string.word_tips_question_endword)).toString(), getString(R.string.action_negative),
                    getString(R.string.action_positive), listener);
                this.operatePosition = position;
            }
        }
    }

    @Override
    public void refreshList(RefreshTypeEnum refreshTypeEnum) {
        // Only ORDER_ITEM_LIST reloads this list; every other type is ignored.
        switch (refreshTypeEnum) {
        case ORDER_ITEM_LIST:
            refreshList();
            break;
        default:
            break;
        }
    }
}
