/*
 * Keeps mList, which mAdapter shares, in step with the server. Every add, rename or delete reloads
 * the whole list. A drag only reorders the rows locally until saveOrder sends the shown order.
 * onCreate takes the store id from readStoreId and the store type from getStoreType; both can be
 * overridden. It then builds the views and starts the first load. All requests go through one
 * CategoryBusiness with this activity as listener. Each call site shows progress and sets a
 * request count of 1, and onSuccess hides the progress and closes the count. Category ids always
 * come from idOf.
 */
package com.taobao.tongcheng.order.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.CategoryManageAdapter;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.CategoryBusiness;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.listener.ICategoryManageListener;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.widget.dragview.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.DragSortController;
import unnamed.OrderCategoryDropListener;

/**
 * Manages a dine-in store's dish categories: add, rename, delete, and drag into a new order that
 * the save button sends. Extra "mShop" (OrderStoreOutput). Any change sets RESULT_OK so the
 * category list reloads. TakeoutCategoryManagerActivity is the same screen for a takeout shop.
 */
public class OrderCategoryManagerActivity extends BaseActivity implements IRemoteBusinessRequestListener,
        ICategoryManageListener {

    public static final String TAG = "OrderCategoryManager";

    /** The categories shown; OrderCategoryDropListener moves rows in it. */
    public CategoryManageAdapter mAdapter;

    /**
     * This is the backing list handed to the adapter. It is cleared and refilled in place on each
     * load, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private final ArrayList<CategoryOutput> mList = new ArrayList<CategoryOutput>();
    private CategoryBusiness mBusiness;
    private String mStoreId;

    @Override
    protected String getPageName() {
        return TAG;
    }

    /** 0 for a dine-in store, 1 for a takeout shop (CategoryBusiness store type). */
    protected int getStoreType() {
        return 0;
    }

    /** The store id from the "mShop" extra, or null when it is missing. */
    protected String readStoreId() {
        OrderStoreOutput store = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
        return store != null ? store.getId() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_kind);
        showActionBar(getString(R.string.order_item_kind));
        mStoreId = readStoreId();
        // Setup stops before mBusiness and the views exist, so no request is made without a store
        // id.
        if (TextUtils.isEmpty(mStoreId)) {
            showError(getString(R.string.zg_param_error));
            return;
        }
        mBusiness = new CategoryBusiness();
        // The listener is set once here, because this activity handles every request type used on
        // this screen.
        mBusiness.setRemoteBusinessRequestListener(this);
        setupViews();
        loadList();
    }

    private void setupViews() {
        View back = findViewById(R.id.title_back);
        // Each title-bar view is optional here and is skipped when missing. save_kind_btn and the
        // list view further down are used without a check.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView title = (TextView) findViewById(R.id.title_text);
        if (title != null) {
            title.setText(getString(R.string.order_item_kind));
        }
        Button add = (Button) findViewById(R.id.title_action);
        if (add != null) {
            add.setVisibility(View.VISIBLE);
            add.setText(getString(R.string.category_operation_new));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askName(getString(R.string.category_operation_new), null);
                }
            });
        }
        findViewById(R.id.save_kind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrder();
            }
        });

        DragSortListView listView = (DragSortListView) findViewById(android.R.id.list);
        // The adapter is built over mList itself, so onSuccess only refills mList and notifies the
        // adapter.
        mAdapter = new CategoryManageAdapter(this, R.layout.app_activity_category_manage, mList);
        mAdapter.setCategoryManageListener(this);
        listView.setAdapter(mAdapter);
        listView.setDropListener(new OrderCategoryDropListener(this));
        // While a row is dragged, the float view is a fresh row from the adapter, shown pressed.
        // The touched position is the row under the touch point.
        DragSortController controller = new DragSortController(listView) {
            @Override
            public View getFloatView(int position) {
                View v = mAdapter.getView(position, null, listView);
                v.setPressed(true);
                return v;
            }

            @Override
            public int getTouchedPosition(MotionEvent ev) {
                return getHitPosition(ev);
            }
        };
        // Dragging starts only from a row's drag_handle view, at touch down. Sorting is enabled
        // and removal is disabled, so rows can only change order.
        controller.setDragHandleId(R.id.drag_handle);
        controller.setSortEnabled(true);
        controller.setRemoveEnabled(false);
        controller.setDragInitMode(DragSortController.ON_DOWN);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);
    }

    private void loadList() {
        showLoading();
        initRequestCount(1);
        // The result of this request replaces mList in onSuccess.
        mBusiness.categoryListForActivity(mStoreId, getStoreType());
    }

    /** Asks for a category name: a new one when category is null, otherwise its new name. */
    private void askName(String title, final CategoryOutput category) {
        MessageUtils.showInputDialog(this, title, getString(R.string.category_name_please), true,
                new MessageUtils.SimpleInputDialogInterface() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String text) {
                        // Null, empty or all-space input sends nothing and shows the name prompt
                        // as a toast.
                        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                            MessageUtils.showToast(getString(R.string.category_name_please));
                            return;
                        }
                        showPostProgress();
                        initRequestCount(1);
                        // One dialog serves both add and rename. The name is sent trimmed, so "
                        // Soup " goes out as "Soup".
                        if (category == null) {
                            mBusiness.categoryAdd(mStoreId, getStoreType(), text.trim());
                        } else {
                            mBusiness.categoryNameEdit(mStoreId, getStoreType(), idOf(category), text.trim());
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }

    @Override
    public void categoryEdit(CategoryOutput category, int position) {
        askName(getString(R.string.category_operation_edit), category);
    }

    @Override
    public void categoryRemove(final CategoryOutput category, int position) {
        MessageUtils.showConfirmDialog(this, getString(R.string.zg_alert_delete_title), getString(R.string.order_kind_delete_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes; any other button closes the dialog
                        // without a request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showPostProgress();
                            initRequestCount(1);
                            mBusiness.categoryDelete(mStoreId, getStoreType(), idOf(category));
                        }
                    }
                });
    }

    /** Sends the shown order of the categories, e.g. "12,7,30". */
    private void saveOrder() {
        // With no rows, nothing is sent and no progress is shown.
        if (mAdapter.getCount() == 0) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (i > 0) {
                ids.append(',');
            }
            // The ids are read from mAdapter in its current row order, so the order a drag left is
            // the one sent. Rows with ids 5 and 9 dragged into 9, 5 give "9,5".
            ids.append(idOf(mAdapter.getItem(i)));
        }
        showPostProgress();
        initRequestCount(1);
        mBusiness.categorySortUpdate(mStoreId, getStoreType(), ids.toString());
    }

    private static Long idOf(CategoryOutput category) {
        // categoryId is used when it is non-empty; otherwise cid is used. NumberUtils.toLong gives
        // 0 for null or unparsable text. For example, categoryId "" and cid "42" give 42, and cid
        // "x" gives 0.
        String id = !TextUtils.isEmpty(category.getCategoryId()) ? category.getCategoryId() : category.getCid();
        return NumberUtils.toLong(id, 0L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
        // The request is marked finished and both the loading and progress indicators are hidden
        // for every request type, before the switch.
        requestFinished();
        hideLoading();
        hideProgress();
        switch (requestType) {
            case CategoryBusiness.s_RT_CATEGORY_LIST:
                mList.clear();
                // A result that is not AppPageData, or whose data is null, leaves the list empty.
                if (data instanceof AppPageData && ((AppPageData) data).getData() != null) {
                    for (CategoryOutput item : (List<CategoryOutput>) ((AppPageData) data).getData()) {
                        // Rows whose id is 0 or less are skipped, including unparsable ids.
                        // Because of this, saveOrder, rename and delete only see positive ids.
                        if (idOf(item) > 0) {
                            mList.add(item);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case CategoryBusiness.s_RT_CATEGORY_ADD:
            case CategoryBusiness.s_RT_CATEGORY_EDIT:
            case CategoryBusiness.s_RT_CATEGORY_DELETE:
                // RESULT_OK makes the opener refresh. The list here is then reloaded from the
                // server, not patched.
                setResult(RESULT_OK);
                loadList();
                break;
            case CategoryBusiness.s_RT_CATEGORY_SORT:
                // A successful sort keeps the local order as it is and does not reload.
                setResult(RESULT_OK);
                MessageUtils.showToast("保存成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
        // The list load and every edit request share one error handler; only the third argument
        // differs, false for the list load.
        responseErrorHandle(apiResult, business, requestType != CategoryBusiness.s_RT_CATEGORY_LIST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBusiness is released after the base teardown.
        destroyBusiness(mBusiness);
    }
}
