/*
 * Lists a shop's custom categories in a drag-sortable list and keeps their order in step with the
 * server. onCreate reads the shop from the intent and asks CustomCategoryBusiness for its
 * categories. The first successful response builds the DragSortListView, adapter and drag
 * controller around the shared mList; later responses only refresh the adapter. Every onPause
 * numbers mList by position and sends the whole list as an edit, so the order left on screen is
 * the order saved. Coming back from an add or edit screen with RESULT_OK clears mList and loads it
 * again.
 */
package com.taobao.tongcheng.takeout.activity;

import com.taobao.tongcheng.util.MessageUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.datalogic.CategoryListOutput;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.business.CustomCategoryBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.widget.dragview.DragSortListView;

import java.util.ArrayList;

import unnamed.CustomDialogBuilder;
import unnamed.DragSortController;
import unnamed.OrderCategoryDropListener;
import unnamed.CategoryRemoveListener;
import unnamed.CategoryDragScrollProfile;
import unnamed.CategoryItemClickListener;
import unnamed.SaveClickListener;
import unnamed.AddClickListener;
import unnamed.DeleteClickListener;

public class TakeoutCustomCategoryActivity extends BaseActivity implements
        IRemoteBusinessRequestListener {

    /**
     * onActivityResult handles both request codes the same way: a RESULT_OK reply reloads the
     * whole list.
     */
    public static final int ADD_REQUEST_CODE = 1;

    public static final int EDIT_REQUEST_CODE = 2;

    private static final String TAG = null;

    /**
     * Set by the CategoryAdapter constructor, so it stays null until setupDragListView has created
     * the adapter.
     */
    public LayoutInflater inflater;

    private CustomCategoryBusiness mCategoryBusiness;

    public CategoryAdapter mAdapter;

    /**
     * The one list shared by every part of the screen: the adapter reads it directly, onSuccess
     * appends to it and doCategoryEdit renumbers it in place.
     */
    public ArrayList<CategoryOutput> mList = new ArrayList<CategoryOutput>();

    /**
     * True until the first return from the add or edit screen; onSuccess uses it to choose between
     * building the list view and only notifying the adapter.
     */
    private boolean isFirst = true;

    /**
     * These drag settings are copied onto the controller once, in setupDragListView; changing them
     * later does not affect a controller that is already built.
     */
    public int dragStartMode = 2;

    public boolean removeEnabled = false;

    public int removeMode = 0;

    public boolean sortEnabled = true;

    public boolean dragEnabled = true;

    private TakeoutShopOutput mShop;

    /**
     * Text form of mShop's id, sent with every category request.
     */
    public String shopId;

    /**
     * These listeners hold this activity and are attached to the list only in setupDragListView.
     */
    private AdapterView.OnItemClickListener onItem = new CategoryItemClickListener(this);

    private DragSortListView.DropListener onDrop = new OrderCategoryDropListener(this);

    private DragSortListView.RemoveListener onRemove = new CategoryRemoveListener(this);

    private DragSortListView.DragScrollProfile dragScroll = new CategoryDragScrollProfile(this);

    private ProgressDialog dialog;

    /**
     * Gates both showTipDialog and dismissTipDialog; dismissTipDialog sets it back to false.
     */
    private boolean isDialogShow;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.takeout_activity_custom_category);
        this.showActionBar(getString(R.string.takeout_custom_category_title));
        this.initData();
        this.setupView();
    }

    private void initData() {
        // The launching intent must carry a serialized TakeoutShopOutput under "mShop", because
        // its id is read straight away.
        this.mShop = (TakeoutShopOutput) this.getIntent().getSerializableExtra("mShop");
        this.shopId = String.valueOf(this.mShop.getShopId());
        this.mCategoryBusiness = new CustomCategoryBusiness();
        // The listener is registered before the first request so that its onSuccess or onError
        // reaches this activity.
        this.mCategoryBusiness.setRemoteBusinessRequestListener(this);
        this.mCategoryBusiness.categoryList(this.shopId, null, 1);
    }

    /**
     * The title action button is repurposed here as the add button; the save button gets its own
     * handler.
     */
    private void setupView() {
        Button category_btn = (Button) this.findViewById(R.id.save_btn);
        category_btn.setOnClickListener(new SaveClickListener(this));
        Button btn = (Button) this.findViewById(R.id.title_action);
        btn.setText("新增");
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new AddClickListener(this));
    }

    /**
     * Called only from onSuccess on the first successful list load, because the adapter wraps
     * mList and needs the data to be present.
     */
    private void setupDragListView() {
        DragSortListView lv = (DragSortListView) this.findViewById(android.R.id.list);
        lv.setDropListener(this.onDrop);
        lv.setRemoveListener(this.onRemove);
        lv.setDragScrollProfile(this.dragScroll);
        lv.setOnItemClickListener(this.onItem);
        this.mAdapter = new CategoryAdapter(this, R.layout.takeout_custom_category_list,
                R.id.category_tv, this.mList);
        lv.setAdapter(this.mAdapter);
        // The controller acts as both the float view manager and the touch listener, so a drag
        // starts only from a row's R.id.drag_handle view.
        DragHandleController controller = new DragHandleController(lv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(this.removeEnabled);
        controller.setSortEnabled(this.sortEnabled);
        controller.setDragInitMode(this.dragStartMode);
        controller.setRemoveMode(this.removeMode);
        controller.setBackgroundColor(this.getResources().getColor(R.color.white));
        lv.setFloatViewManager(controller);
        lv.setOnTouchListener(controller);
        lv.setDragEnabled(true);
    }

    /**
     * Both buttons share one listener, so the listener has to tell them apart by the button index
     * it receives. The dialog is sized from the current screen width in pixels.
     */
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
     * The order is saved on every pause, including when the add or edit screen opens over this one
     * and when the screen is finished.
     */
    @Override protected void onPause() {
        super.onPause();
        this.doCategoryEdit();
    }

    @Override protected void onDestroy() {
        this.mCategoryBusiness.setRemoteBusinessRequestListener(null);
        super.onDestroy();
    }

    /**
     * Each item's order becomes its list index as text. For example, dragging C to the front of
     * [A, B, C] gives C = "0", A = "1" and B = "2". The items are changed in place and the full
     * list is sent.
     */
    public final void doCategoryEdit() {
        CategoryListOutput output = new CategoryListOutput();
        for (int order = 0; order < this.mList.size(); order++) {
            CategoryOutput item = (CategoryOutput) this.mList.get(order);
            item.setOrder(String.valueOf(order));
        }
        output.setCates(this.mList);
        this.mCategoryBusiness.categoryEdit(this.shopId, output, 1);
    }

    /**
     * Sends a one-item list that carries only the cid. mList is not changed here, and onSuccess
     * takes no action for this request type.
     */
    public final void doCategoryDelete(String cid) {
        this.showTipDialog();
        CategoryOutput output = new CategoryOutput();
        output.setCid(cid);
        CategoryListOutput list = new CategoryListOutput();
        ArrayList<CategoryOutput> cates = new ArrayList<CategoryOutput>();
        cates.add(output);
        list.setCates(cates);
        this.mCategoryBusiness.categoryDelete(this.shopId, list, 1);
    }

    /**
     * Sizes itself from the activity's mList, the same list object given to the ArrayAdapter
     * constructor.
     */
    public class CategoryAdapter extends ArrayAdapter<CategoryOutput> {

        public CategoryAdapter(Context context, int resource, int textViewResourceId,
                ArrayList<CategoryOutput> objects) {
            super(context, resource, textViewResourceId, objects);
            TakeoutCustomCategoryActivity.this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override public int getCount() {
            return TakeoutCustomCategoryActivity.this.mList == null ? 0
                    : TakeoutCustomCategoryActivity.this.mList.size();
        }

        /**
         * Uses the view-holder pattern: a new row is inflated only when there is no recycled view,
         * and its child views are cached in the tag.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;

            if (convertView == null) {
                convertView = TakeoutCustomCategoryActivity.this.inflater.inflate(
                        R.layout.takeout_custom_category_list, null);
                holder = new CategoryViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.category_tv);
                holder.editButton = (Button) convertView.findViewById(R.id.category_edit_btn);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }
            holder.nameText.setText(TakeoutCustomCategoryActivity.this.mList.get(position)
                    .getName());
            // A fresh listener is bound on every call because a recycled row may now show another
            // position; keeping the old one would delete the wrong category.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
            return convertView;
        }

    }

    /**
     * The list is cleared before reloading because onSuccess appends. Setting isFirst to false
     * makes the response refresh the existing adapter rather than build a second one.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (requestCode == ADD_REQUEST_CODE || requestCode == EDIT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (!this.mList.isEmpty()) {
                    this.mList.clear();
                }
                this.isFirst = false;
                this.mCategoryBusiness.categoryList(this.shopId, null, 1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the dragged float view from the adapter and keeps the list it controls for getView's
     * parent argument.
     */
    class DragHandleController extends DragSortController {

        DragSortListView listView;

        public DragHandleController(DragSortListView dslv) {
            super(dslv);
            this.setDragHandleId(R.id.drag_handle);
            this.listView = dslv;
        }

        @Override public int getTouchedPosition(MotionEvent ev) {
            return super.getHitPosition(ev);
        }

        @Override public View getFloatView(int position) {
            // A null convertView makes getView inflate a new row, so the floating copy never
            // shares a view the list is still showing.
            View v = TakeoutCustomCategoryActivity.this.mAdapter.getView(position, null, DragHandleController.this.listView);
            v.setPressed(true);
            return v;
        }

        /**
         * There is nothing to release, because each float view is a throwaway row built by
         * getFloatView.
         */
        @Override public void onDestroyFloatView(View floatView) {
        }

    }

    @Override public void onError(RemoteBusiness arg0, Object arg1, int arg2, ApiID apiID,
            MtopResponse apiResult) {
        // An invalid session queues the request for the base retryRequest, signs in again and
        // leaves the dialog up. Otherwise the dialog is dismissed.
        if (this.isSidError(apiResult)) {
            this.addRetry(arg0);
            this.retryLogin();
        } else {
            this.dismissTipDialog();
        }
    }

    /**
     * The dialog is dismissed before the switch. Only the list request type is handled; edit and
     * delete responses fall through to default.
     */
    @Override public void onSuccess(RemoteBusiness arg0, Object arg1, int requestType,
            Object output) {
        this.dismissTipDialog();
        switch (requestType) {
            case CustomCategoryBusiness.s_RT_CATEGORY_LIST:
                if (output != null) {
                    CategoryListOutput categoryListOutput = (CategoryListOutput) output;
                    // Appends rather than replaces, relying on mList having been cleared before
                    // any reload.
                    for (CategoryOutput item : categoryListOutput.getCates()) {
                        this.mList.add(item);
                    }
                    if (this.isFirst) {
                        this.setupDragListView();
                    } else {
                        this.mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // With a null result the list view is not built, and only a toast is shown.
                    MessageUtils.showToast("暂无自定义分类");
                }
                break;

            default:
                break;
        }

    }

    public class CategoryViewHolder {

        public TextView nameText;

        public Button editButton;

        public ImageView deleteButton;

    }

    @Override protected String getPageName() {
        return TAG;
    }

    /**
     * Does nothing unless isDialogShow is already true; each call creates a new ProgressDialog.
     */
    private void showTipDialog() {
        if (this.isDialogShow) {
            this.dialog = new ProgressDialog(this);
            this.dialog.setMessage("Loading...");
            this.dialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, then clears the flag so the next call does nothing.
     */
    private void dismissTipDialog() {
        if (this.isDialogShow) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.isDialogShow = false;
        }
    }
}
