/*
 * Shows a dine-in store's dish categories in a list fragment. From here the user can add a
 * category by name, open the category manager or open dish search. onCreate reads the "mShop"
 * extra and shows an error screen when the extra or its id is missing; in that case mFragment and
 * mCategoryBusiness are never built. Adding goes through doAddCategory, which registers this
 * activity as listener and starts the request; onSuccess or onError then handles the reply. A
 * RESULT_OK return from any activity started for a result reloads the fragment's list.
 */
package com.taobao.tongcheng.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.CategoryBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.order.fragment.OrderCategoryListFragment;
import com.taobao.tongcheng.util.MessageUtils;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Dish categories of a dine-in store; a tap opens the category's dishes. The bottom button adds a
 * category, the menu opens the category manager or the dish search. Extra "mShop"
 * (OrderStoreOutput).
 */
public class OrderCategoryListActivity extends BaseActivity implements IRemoteBusinessRequestListener {

    private static final String TAG = "OrderCategory";

    /**
     * This is used as the request count passed to initRequestCount before the single add call, not
     * as a request type.
     */
    private static final int REQ_ADD = 1;
    /**
     * This is the request code for the category manager. onActivityResult never compares it, so
     * any child result of RESULT_OK refreshes the list.
     */
    public static final int EDIT_REQUEST_CODE = 101;
    /** CategoryBusiness store type of a dine-in store. */
    private static final int STORE_TYPE = 0;

    private OrderCategoryListFragment mFragment;
    private CategoryBusiness mCategoryBusiness;
    private OrderStoreOutput mShop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_listview_bottom_button);
        showActionBar(getString(R.string.order_item_manager));
        mShop = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
        // Everything below needs a store id, so a missing extra or an empty id ends setup here,
        // with no fragment and no business object.
        if (mShop == null || TextUtils.isEmpty(mShop.getId())) {
            showError(getString(R.string.zg_param_error));
            return;
        }
        mFragment = OrderCategoryListFragment.newInstance(mShop);
        mCategoryBusiness = new CategoryBusiness();
        initListView(mFragment);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_edit and menu_search items from this menu are handled in onOptionsItemSelected;
        // any other item goes to the base class.
        getMenuInflater().inflate(R.menu.zg_category_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                Intent edit = new Intent(this, OrderCategoryManagerActivity.class);
                edit.putExtra("mShop", mShop);
                // The manager is started for a result because it sets RESULT_OK after any change,
                // which makes onActivityResult reload this list.
                startActivityForResult(edit, EDIT_REQUEST_CODE);
                return true;
            case R.id.menu_search:
                Intent search = new Intent(this, OrderItemSearchActivity.class);
                search.putExtra("mShop", mShop);
                startActivity(search);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        Button addButton = (Button) findViewById(R.id.btn_common_operation_bar);
        addButton.setText(getString(R.string.category_operation_new));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtils.showInputDialog(OrderCategoryListActivity.this, getString(R.string.category_operation_new),
                        getString(R.string.category_name_please), true, new MessageUtils.SimpleInputDialogInterface() {
                            @Override
                            public void onConfirm(DialogInterface dialog, String inputText) {
                                // Only a null or empty name is ignored, with no toast. The text is
                                // sent as typed, without trimming.
                                if (!TextUtils.isEmpty(inputText)) {
                                    doAddCategory(inputText);
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
            }
        });
    }

    private void doAddCategory(String name) {
        // The listener is set on every add, so it is in place before categoryAdd starts the
        // request.
        mCategoryBusiness.setRemoteBusinessRequestListener(this);
        showPostProgress();
        initRequestCount(REQ_ADD);
        // STORE_TYPE 0 marks the store as dine-in for the add call.
        mCategoryBusiness.categoryAdd(mShop.getId(), STORE_TYPE, name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. mFragment is null when onCreate stopped at the parameter
        // error, and this test avoids using it then.
        if (resultCode == RESULT_OK && mFragment != null) {
            mFragment.refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The business object is released after the base teardown.
        destroyBusiness(mCategoryBusiness);
        mFragment = null;
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
        // Only failures of the add request are reported. Errors of any other request type are
        // ignored here.
        if (requestType == CategoryBusiness.s_RT_CATEGORY_ADD) {
            responseErrorHandle(apiResult, business, true);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object result) {
        // requestFinished runs for every request type, before the type is checked.
        requestFinished();
        if (requestType == CategoryBusiness.s_RT_CATEGORY_ADD) {
            hideRequestProgress();
            MessageUtils.showToast(getString(R.string.zg_add_succeed));
            // The whole list is reloaded from the fragment's source so the new category shows;
            // nothing is inserted locally.
            mFragment.refreshList();
        }
    }
}
