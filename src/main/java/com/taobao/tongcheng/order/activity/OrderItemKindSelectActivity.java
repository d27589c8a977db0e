/*
 * Lets the user pick a category for a store. onCreate reads "shopid", binds an empty list to the
 * adapter and requests the store's categories. onSuccess refills that same list with the entries
 * whose id is positive. A tap returns the category's name and id as "cate" and "cateId" with
 * RESULT_OK to the calling screen.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.CategorySelectListAdapter;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.CategoryBusiness;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.ecoupon.listview.ListRichView;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.LogUtils;

public class OrderItemKindSelectActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, IRemoteBusinessRequestListener {
    private static final String TAG =  "OrderItemSelectKind";

    private String mStoreId;
    /**
     * The same list instance is shared with the adapter; it is refilled in place and then
     * notifyDataSetChanged is called, so replacing the instance would stop the adapter from seeing
     * updates.
     */
    private List<CategoryOutput> categoryOutputArrayList;
    private CategorySelectListAdapter orderCategorySelectListAdapter;

    private CategoryBusiness mCategoryBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zg_common_simple_list);
        showActionBar(getString(R.string.order_item_select_kind));
        try {
            // Without a store id the screen shows the parameter error and sends no request.
            if(getIntent()==null || TextUtils.isEmpty(getIntent().getStringExtra("shopid"))){
                showError(getString(R.string.zg_param_error));
                return;
            }
            mStoreId = getIntent().getStringExtra("shopid");
            initView();
            initData();
        } catch (Exception e) {
            LogUtils.log(TAG,e.getMessage());
            showError(getString(R.string.zg_param_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCategoryBusiness != null) {
            mCategoryBusiness.setRemoteBusinessRequestListener(null);
            mCategoryBusiness = null;
        }
        if (categoryOutputArrayList != null){
            categoryOutputArrayList.clear();
            categoryOutputArrayList = null;
        }
    }

    private void initData() {
        mCategoryBusiness = new CategoryBusiness();
        mCategoryBusiness.setRemoteBusinessRequestListener(this);
        showLoading();
        // Counts the single list request; onSuccess balances it with requestFinished.
        initRequestCount(1);
        mCategoryBusiness.categoryListForActivity(mStoreId, 0);
    }

    private void initView() {
        initMaskLayout();

        ListRichView lstSelect = (ListRichView) findViewById(R.id.list_view);
        categoryOutputArrayList = new ArrayList<CategoryOutput>();
        orderCategorySelectListAdapter = new CategorySelectListAdapter(this,
                R.layout.zg_simple_list_item_1, categoryOutputArrayList);
        lstSelect.setAdapter(orderCategorySelectListAdapter);
        lstSelect.setOnItemClickListener(this);
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object context,
                        int method, ApiID apiId, MtopResponse result) {
        // Errors from every method go through the same non-true path.
        responseErrorHandle(result, remoteBusiness, false);
    }



    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object context,
                          int method, Object object) {
        requestFinished();
        hideRequestLoading();
        // A null reply shows the empty-state error and leaves the list unchanged.
        if (object == null) {
            showEmptyError(remoteBusiness);
        } else {
            switch (method) {
                case CategoryBusiness.s_RT_CATEGORY_LIST:
                    ArrayList<CategoryOutput> pagedata = (ArrayList<CategoryOutput>) ((AppPageData) object).getData();
                    categoryOutputArrayList.clear();
                    // 只保留有效的分类
                    for (CategoryOutput item : pagedata) {
                        // toLong yields 0 for null or non-numeric ids, so those are dropped along
                        // with zero or negative ids; for example "12" is kept, while "0" and ""
                        // are dropped.
                        if (NumberUtils.toLong(item.getCategoryId()) > 0) {
                            categoryOutputArrayList.add(item);
                        }
                    }
                    orderCategorySelectListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent, so the position is resolved by the list view's own
        // adapter.
        CategoryOutput cat = (CategoryOutput) parent.getItemAtPosition(position);
        if (cat != null) {
            Intent intent = new Intent();
            intent.putExtra("cate", cat.getCategoryName());
            intent.putExtra("cateId", cat.getCategoryId());

            // Delivered to the caller's onActivityResult, which reads "cate" and "cateId".
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
