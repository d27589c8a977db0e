/*
 * Shows the categories of the store passed in as "mShop" and lets the user reorder, open and
 * delete them. onCreate requests the category list through CategoryBusiness, and onSuccess appends
 * the results to the shared categories list that the adapter is bound to. The first result builds
 * the drag-sort list; results after an edit screen returns only refresh the adapter. The current
 * order is sent as an edit from saveOrder, which also runs on every pause. The first
 * session-invalid error stores its business object and starts a relogin, and handleMessage replays
 * that request when the relogin succeeds.
 */
package com.taobao.tongcheng.order.activity;

import com.taobao.tongcheng.util.MessageUtils;
import unnamed.ToastHelper;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.taobao.util.NetWork;
import android.taobao.util.SafeHandler;
import android.taobao.util.StringUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.business.CategoryBusiness;
import com.taobao.tongcheng.order.datalogic.CategoryListOutput;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.widget.dragview.DragSortListView;

import java.util.ArrayList;

import unnamed.ActionClickListener;
import unnamed.AppConfig;
import unnamed.BackClickListener;
import unnamed.DeleteClickListener;
import unnamed.CategoryDragScrollProfile;
import unnamed.DragSortController;
import unnamed.OrderCategoryDropListener;
import unnamed.LoginHelper;
import unnamed.RemoveListenerImpl;
import unnamed.RetryManager;
import unnamed.SaveClickListener;

public class OrderItemKindActivity extends ListActivity implements Handler.Callback, IRemoteBusinessRequestListener {

	/**
	 * 处理消息
	 */
	private SafeHandler handler;
	/**
	 * 进度框
	 */
	private ProgressDialog progressDialog;

	/**
	 * 数据，商家，分类列表
	 */
	private OrderStoreOutput store;
	/**
	 * Backing list of the adapter, which is built over this same instance, so clearing or
	 * appending here changes what the list view shows.
	 */
	private ArrayList<CategoryOutput> categories = new ArrayList<CategoryOutput>();
	private CategoryBusiness categoryBusiness;

	/**
	 * 适配器
	 */
	private KindAdapter kindAdapter;

	/**
	 * 重试接口
	 */
	private RemoteBusiness retryApiId;

	// the progress dialog is only used until it has been dismissed once
	private boolean firstLoading = true;
	/**
	 * Becomes false once an edit screen returns OK, so later list results refresh the existing
	 * adapter instead of rebuilding the list view.
	 */
	private boolean loadListenerAccess = true;

	/**
	 * Built with this activity and attached to the DragSortListView in setupListView.
	 */
	private DragSortListView.DropListener onDrop = new OrderCategoryDropListener(this);
	private DragSortListView.RemoveListener onRemove = new RemoveListenerImpl(this);
	private DragSortListView.DragScrollProfile dragScrollProfile = new CategoryDragScrollProfile(this);
	/**
	 * removeMode, sortEnabled, dragInitMode and removeEnabled are copied into the
	 * DragFloatController in setupListView.
	 */
	public int removeMode = 2;
	public boolean sortEnabled = false;
	public int dragInitMode = 0;
	public boolean removeEnabled = true;
	public boolean dragEnabled = true;

	/**
	 * Static accessors let the listener classes that receive this activity reach its private state
	 * and methods.
	 */
	public static KindAdapter getKindAdapter(OrderItemKindActivity activity) {
		return activity.kindAdapter;
	}

	public static void deleteCategoryFor(OrderItemKindActivity activity, String cid) {
		activity.deleteCategory(cid);
	}

	public static void saveOrderFor(OrderItemKindActivity activity) {
		activity.saveOrder();
	}

	public static OrderStoreOutput getStore(OrderItemKindActivity activity) {
		return activity.store;
	}

	/**
	 * Returns the live list, so callers that change it change the adapter's data.
	 */
	public static ArrayList getCategories(OrderItemKindActivity activity) {
		return activity.categories;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_kind);

		// initData must run first, because the request below reads the store id it loads.
		initData();
		setupViews();

		categoryBusiness = new CategoryBusiness();
		categoryBusiness.setRemoteBusinessRequestListener(this);
		// Results are appended in onSuccess, so the list is emptied before the request.
		if (!categories.isEmpty()) {
			categories.clear();
		}
		categoryBusiness.categoryList(store.getId(), null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		handler = new SafeHandler(this);
		// Later requests use the id of this store.
		store = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
	}

	/**
	 * 初始化界面
	 */
	private void setupViews() {
		setupTitleBar(getString(R.string.order_item_kind));
		((Button) findViewById(R.id.save_kind_btn)).setOnClickListener(new SaveClickListener(this));
	}

	/**
	 * 标题栏处理
	 */
	private void setupTitleBar(String title) {
		TextView titleView = (TextView) findViewById(R.id.title_text);
		if (titleView != null && title != null) {
			titleView.setText(title);
		}
		((Button) findViewById(R.id.title_back)).setOnClickListener(new BackClickListener(this));
		Button addBtn = (Button) findViewById(R.id.title_action);
		addBtn.setVisibility(View.VISIBLE);
		addBtn.setOnClickListener(new ActionClickListener(this));
	}

	/**
	 * 初始化列表
	 */
	private void setupListView() {
		// The layout must supply a DragSortListView as the list, or this cast fails.
		DragSortListView lv = (DragSortListView) getListView();
		lv.setDropListener(onDrop);
		lv.setRemoveListener(onRemove);
		lv.setDragScrollProfile(dragScrollProfile);
		kindAdapter = new KindAdapter(this, R.layout.order_list_kind_item, R.id.kind_tv, categories);
		setListAdapter(kindAdapter);

		// The controller acts as both the float view manager and the touch listener. Its
		// constructor already sets the drag handle id.
		DragFloatController controller = new DragFloatController(lv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setSortEnabled(sortEnabled);
		controller.setRemoveEnabled(removeEnabled);
		controller.setRemoveMode(removeMode);
		controller.setDragInitMode(dragInitMode);
		lv.setFloatViewManager(controller);
		lv.setOnTouchListener(controller);
		lv.setDragEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Request code 2 is one of the two codes that onActivityResult answers with a reload.
		Intent i = new Intent(this, OrderItemEditKindActivity.class);
		i.putExtra("KindItem", (CategoryOutput) kindAdapter.getItem(position));
		i.putExtra("mShop", store);
		startActivityForResult(i, 2);
	}

	/**
	 * 保存顺序
	 */
	private void saveOrder() {
		CategoryListOutput cos = new CategoryListOutput();
		// Each category's order is rewritten from its current index. For example, if A, B, C are
		// dragged to C, A, B, they are sent as C="0", A="1", B="2".
		for (int i = 0; i < categories.size(); i++) {
			((CategoryOutput) categories.get(i)).setOrder(String.valueOf(i));
		}
		cos.setCates(categories);
		categoryBusiness.categoryEdit(store.getId(), cos);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sends the order on every pause, including when an edit screen is opened.
		saveOrder();
	}

	/**
	 * Sends a single CategoryOutput that holds only the cid.
	 */
	private void deleteCategory(String cid) {
		showLoading();
		CategoryOutput co = new CategoryOutput();
		co.setCid(cid);
		CategoryListOutput cos = new CategoryListOutput();
		ArrayList<CategoryOutput> coList = new ArrayList<CategoryOutput>();
		coList.add(co);
		cos.setCates(coList);
		categoryBusiness.categoryDelete(store.getId(), cos);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is cleared and the adapter told at once, so the view is empty until the reload
		// arrives. If the adapter is still null, onSuccess builds the list view anyway.
		if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
			if (!categories.isEmpty()) {
				categories.clear();
				if (kindAdapter != null) {
					kindAdapter.notifyDataSetChanged();
				}
			}
			loadListenerAccess = false;
			categoryBusiness.categoryList(store.getId(), null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Replays the request whose error started the relogin. Returning false leaves the message
		// unmarked as handled.
		case RetryManager.MSG_RELOGIN_SUCCESS: // retry the request that failed for login
			if (retryApiId != null && categoryBusiness != null) {
				retryApiId.retryRequest();
			}
			break;
		case RetryManager.MSG_RELOGIN_FAILED:
			ToastHelper.showToast(this, "登陆过期，请重新登陆", true);
			break;
		}
		return false;
	}

	/** 事件处理 */
	@Override
	public void onError(RemoteBusiness business, Object request, int errorCode, ApiID apiID, MtopResponse apiResult) {
		// The relogin starts only while no retry is stored, and an invalid-session error skips the
		// messages below.
		if (retryApiId == null && apiResult != null && LoginHelper.isSessionInvalidCode(apiResult.getRetCode())) {
			retryApiId = business;
			RetryManager.getInstance().login(handler);
			return;
		}
		// The server's message is shown only when the network is available and the message is not
		// blank. Otherwise a generic network toast appears.
		if (apiResult != null && NetWork.isNetworkAvailable(this) && apiResult.getRetMsg() != null && !StringUtils.isEmpty(apiResult.getRetMsg().trim())) {
			hideLoading();
			MessageUtils.showMessage(apiResult.getRetMsg());
		} else {
			hideLoading();
			ToastHelper.showToast(this, "网络连接失败，请稍候再试", true);
		}
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object request, int registCode, Object result) {
		// The dialog is hidden for every result, but only list results change data. Edit and
		// delete results do nothing else here.
		hideLoading();
		switch (registCode) {
		case CategoryBusiness.s_RT_CATEGORY_LIST: // 分类列表
			CategoryListOutput cos = (CategoryListOutput) result;
			// Results are appended, which is why callers clear the list before requesting.
			for (CategoryOutput co : cos.getCates()) {
				categories.add(co);
			}
			if (loadListenerAccess || kindAdapter == null) {
				setupListView();
			} else {
				kindAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	private void showLoading() {
		// hideLoading runs on the first response of any kind, including the initial list load, and
		// then clears firstLoading. From then on this method creates no dialog.
		if (firstLoading) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}
	}

	private void hideLoading() {
		if (firstLoading) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			firstLoading = false;
		}
	}

	public class KindAdapter extends ArrayAdapter<CategoryOutput> {
		private LayoutInflater mInflater;

		public class ViewHolder {
			public TextView nameText;
			public Button editButton;
			public ImageView deleteIcon;
		}

		public KindAdapter(Context context, int itemViewResourceId, int textViewResourceId, ArrayList<CategoryOutput> items) {
			super(context, itemViewResourceId, textViewResourceId, items);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Counts the activity's categories list, the same list the adapter was built over.
			return getCategories(OrderItemKindActivity.this) == null ? 0 : getCategories(OrderItemKindActivity.this).size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// New rows are inflated with a null parent. Their child views are cached in a
				// ViewHolder tag so recycled rows skip the lookups.
				convertView = mInflater.inflate(R.layout.order_list_kind_item, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.kind_tv);
				holder.editButton = (Button) convertView.findViewById(R.id.kind_edit_btn);
				holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(((CategoryOutput) getCategories(OrderItemKindActivity.this).get(position)).getName());

			// A fresh listener is set on each bind because a recycled row may now show another
			// position.
			holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position));

			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Supplies the floating view that DragSortListView drags, built from the adapter's row for
	 * that position.
	 */
	class DragFloatController extends DragSortController
	{
		DragSortListView listView;
		public DragFloatController(DragSortListView listView) {
			super(listView);
			setDragHandleId(R.id.drag_handle);
			this.listView = listView;
		}

		@Override
		public View getFloatView(int position)
		{
			// Passing a null convertView makes the adapter inflate a new row, so the dragged copy
			// is separate from the visible row.
			View v = getKindAdapter(OrderItemKindActivity.this).getView(position, null, listView);
			v.setPressed(true);
			return v;
		}

		/**
		 * Nothing is released or reused when the float view is destroyed.
		 */
		@Override
		public void onDestroyFloatView(View floatView)
		{
		}

		@Override
		public int getTouchedPosition(MotionEvent ev) {
			// The touched position is the same as the hit position from the parent class.
			return super.getHitPosition(ev);
		}
	}

}
