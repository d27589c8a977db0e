/*
 * Adds a new custom category or renames an existing one, depending on whether the intent carries a
 * "categoryItem". onCreate registers this activity with CustomCategoryBusiness and then reads the
 * shop id, the highest existing order and the optional item. setupView picks the title and fills
 * in the name field from that item. doAddCategory and doModifyCategory each send a one-item
 * CategoryListOutput. Any success sets RESULT_OK, shows a toast and finishes; an invalid session
 * queues a retry and signs in again, and any other error shows the server message.
 */
package com.taobao.tongcheng.takeout.activity;

import com.taobao.tongcheng.util.MessageUtils;

import android.app.Service;
import android.content.DialogInterface;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.datalogic.CategoryListOutput;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.business.CustomCategoryBusiness;

import java.util.ArrayList;

import unnamed.CustomDialogBuilder;
import unnamed.ManageCategoryBackClickListener;
import unnamed.ManageCategorySaveClickListener;
import unnamed.DialogClickListener;
import unnamed.ConfirmClickListener;

public class TakeoutCustomManageCategoryActivity extends BaseActivity implements
        IRemoteBusinessRequestListener {

    private static final String TAG = "TakeoutCustomManageCategory";

    /**
     * Null means add mode, and non-null means edit mode; it sets the title, the pre-filled name
     * and the success toast.
     */
    public CategoryOutput mItem;

    private String shopId;

    private CustomCategoryBusiness mCategoryBusiness;

    public EditText mCategoryET;

    /**
     * Read from "MaxOrder" with a default of 0; a new category gets this value plus one.
     */
    private int mMaxOrder;

    public InputMethodManager imm;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.takeout_activity_manage_category);
        // The listener is registered before any request can be sent, so every reply reaches
        // onSuccess or onError.
        this.mCategoryBusiness = new CustomCategoryBusiness();
        this.mCategoryBusiness.setRemoteBusinessRequestListener(this);

        this.imm = (InputMethodManager) this
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        this.initData();
        this.setupView();
    }

    private void initData() {
        // Reads extras under "shopid", "MaxOrder" and "categoryItem"; the shop id is expected as a
        // string here.
        this.shopId = this.getIntent().getStringExtra("shopid");
        this.mMaxOrder = this.getIntent().getIntExtra("MaxOrder", 0);
        this.mItem = (CategoryOutput) this.getIntent().getSerializableExtra("categoryItem");
    }

    private void setupView() {
        TextView title_text = (TextView) this.findViewById(R.id.title_text);
        if (this.mItem != null) {
            title_text.setText(this.getString(R.string.takeout_item_edit_category));
        } else {
            title_text.setText(this.getString(R.string.takeout_item_add_category));
        }
        // The view with id title_back gets the back handler, despite the local name; title_action
        // below becomes the save button.
        Button save_btn = (Button) this.findViewById(R.id.title_back);
        save_btn.setOnClickListener(new ManageCategoryBackClickListener(this));
        this.mCategoryET = (EditText) this.findViewById(R.id.category_name_et);
        if (this.mItem != null) {
            this.mCategoryET.setText(this.mItem.getName());
        }
        Button btn = (Button) this.findViewById(R.id.title_action);
        btn.setText("保存");
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new ManageCategorySaveClickListener(this));
    }

    public final void showCustomDialog(String title, String msg, String positive, String negative,
            android.content.DialogInterface.OnClickListener listener) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        CustomDialogBuilder builder = new CustomDialogBuilder(this, displaymetrics.widthPixels);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positive, listener);
        builder.setNegativeButton(negative, listener);
        builder.create().show();
    }

    /**
     * The order is one past the largest existing order. For example, a MaxOrder of 5 sends "6".
     * The name is sent exactly as typed.
     */
    public final void doAddCategory() {
        int order = this.mMaxOrder + 1;
        String name = this.mCategoryET.getText().toString();
        CategoryOutput output = new CategoryOutput();
        output.setName(name);
        output.setOrder(String.valueOf(order));
        CategoryListOutput input = new CategoryListOutput();
        ArrayList<CategoryOutput> cates = new ArrayList<CategoryOutput>();
        cates.add(output);
        input.setCates(cates);
        this.mCategoryBusiness.categoryAdd(this.shopId, input, 1);
    }

    /**
     * Needs mItem to be non-null. It copies the item's order and cid, so only the name differs
     * from the stored category.
     */
    public final void doModifyCategory() {
        CategoryOutput category = new CategoryOutput();
        category.setName(this.mCategoryET.getText().toString());
        category.setOrder(this.mItem.getOrder());
        category.setCid(this.mItem.getCid());
        CategoryListOutput list = new CategoryListOutput();
        ArrayList<CategoryOutput> cates = new ArrayList<CategoryOutput>();
        cates.add(category);
        list.setCates(cates);
        this.mCategoryBusiness.categoryEdit(this.shopId, list, 1);
    }

    /**
     * Both dialog listeners are built with this activity and are public or package-visible so that
     * dialogs opened through showCustomDialog can use them.
     */
    public DialogInterface.OnClickListener dialogListener = new DialogClickListener(this);

    DialogInterface.OnClickListener listener = new ConfirmClickListener(this);

    @Override protected String getPageName() {
        return TAG;
    }

    @Override public void onError(RemoteBusiness arg0, Object arg1, int arg2, ApiID apiID,
            MtopResponse apiResult) {
        // An invalid session queues the request for the base retryRequest and signs in again.
        if (this.isSidError(apiResult)) {
            this.addRetry(arg0);
            this.retryLogin();
        } else {
            // Other errors show the server's description as a toast.
            MessageUtils.showToast(apiResult.getRetMsg());
        }
    }

    /**
     * Every successful request is handled the same way; mItem alone chooses which success toast to
     * show.
     */
    @Override public void onSuccess(RemoteBusiness arg0, Object arg1, int requestType,
            Object output) {
        this.setResult(RESULT_OK);
        MessageUtils.showToast(this.mItem != null ? "修改分类成功" : "新增分类成功");
        this.finish();
    }
}
