/*
 * Builds a one-field form in code and sends one category add or edit through the order
 * CategoryBusiness. The single category is wrapped in a CategoryListOutput. The "KindItem" extra
 * picks the mode: when it is absent the category is added, and when it is present it is edited and
 * its name fills the field. Any success finishes the activity with RESULT_OK. When the store is
 * missing, neither the form nor the business object is built.
 */
package com.taobao.tongcheng.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.business.CategoryBusiness;
import com.taobao.tongcheng.order.datalogic.CategoryListOutput;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Adds a dish category to a store, or renames one ("KindItem" CategoryOutput given). Extra "mShop"
 * (OrderStoreOutput). RESULT_OK once the server has it.
 */
public class OrderItemEditKindActivity extends BaseActivity implements IRemoteBusinessRequestListener {

    private static final String TAG = "OrderItemEditKind";

    private OrderStoreOutput mStore;
    private CategoryOutput mKind;
    private EditText mNameEdit;
    private CategoryBusiness mBusiness;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
        mKind = (CategoryOutput) getIntent().getSerializableExtra("KindItem");
        // The title is chosen before the store check, so even the error screen shows "add" or
        // "edit".
        showActionBar(getString(mKind == null ? R.string.category_operation_new : R.string.category_operation_edit));
        if (mStore == null || TextUtils.isEmpty(mStore.getId())) {
            showError(getString(R.string.zg_param_error));
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mNameEdit = new EditText(this);
        mNameEdit.setSingleLine(true);
        mNameEdit.setHint(getString(R.string.category_name_please));
        if (mKind != null) {
            mNameEdit.setText(mKind.getName());
            // The cursor is placed after the existing name, so typing continues from its end.
            mNameEdit.setSelection(mNameEdit.getText().length());
        }
        root.addView(mNameEdit);
        Button save = new Button(this);
        save.setText(getString(R.string.action_positive));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
        // The business object is created after the form. save can only run from the button, and
        // only after onCreate has finished.
        mBusiness = new CategoryBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    private void save() {
        // The name is trimmed, so a name of only spaces counts as empty and shows the prompt
        // instead of sending a request.
        String name = mNameEdit.getText().toString().trim();
        if (name.length() == 0) {
            MessageUtils.showToast(getString(R.string.category_name_please));
            return;
        }
        CategoryOutput category = new CategoryOutput();
        category.setName(name);
        // The call takes a list wrapper even for one category; here it always holds exactly one.
        CategoryListOutput list = new CategoryListOutput();
        ArrayList<CategoryOutput> cates = new ArrayList<CategoryOutput>();
        cates.add(category);
        list.setCates(cates);
        showPostProgress();
        initRequestCount(1);
        if (mKind == null) {
            mBusiness.categoryAdd(mStore.getId(), list);
        } else {
            // An edit copies the old cid and order so that only the name changes; an add leaves
            // both unset.
            category.setCid(mKind.getCid());
            category.setOrder(mKind.getOrder());
            mBusiness.categoryEdit(mStore.getId(), list);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
        // The request type is not checked, so any success closes the screen with RESULT_OK.
        requestFinished();
        hideRequestProgress();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
        // An error sets no result and does not call finish here.
        responseErrorHandle(apiResult, business, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyBusiness(mBusiness);
    }
}
