/*
 * Shows a store's e-coupons in two swipeable tabs and lets the user start creating a new coupon of
 * one of two kinds. The store arrives as an OrderStoreOutput in the "mShop" extra, and both tab
 * fragments and the creation screens receive it. Each tab is an OrderEcouponFragment that reports
 * selection changes back through the IOrderEcouponListener callbacks; these show or hide the
 * select-all and delete bars and update the selected count. The bar buttons always act on the
 * fragment of the page currently shown. The views and the chooser rows are only set up after the
 * store has passed validation in onCreate.
 */
package com.taobao.tongcheng.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.base.TaoFragmentPagerAdapter;
import com.taobao.tongcheng.order.adapter.CommonListSelectedDialogAdapter;
import com.taobao.tongcheng.order.business.IOrderEcouponListener;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.order.fragment.OrderEcouponFragment;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.widget.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LogUtils;

public class OrderEcouponListActivity extends BaseActivity implements
		IOrderEcouponListener {

	public static final String TAG = "OrderEcouponList";
	// 主布局
	private ViewPager mViewPager;
	// 分页实体
	private MainAdapter mAdapter;
	/**
	 * Store taken from the "mShop" extra; it is handed to each tab fragment and forwarded to
	 * whichever creation screen is opened.
	 */
	private OrderStoreOutput mStore;

	// 菜单相关
	private ArrayList<HashMap<String, String>> dataList;

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_activity_order_coupon_list);

		// When any check here fails, only the error view is shown: initView never runs, so
		// mAdapter, the bars and the button listeners stay unset.
		if (getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else {
			try {
				// The cast sits inside the try, so an extra of the wrong type is caught below and
				// shown as a parameter error instead of ending the activity.
				mStore = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
				// A store without an id counts as invalid, just like a missing store.
				if (mStore == null || TextUtils.isEmpty(mStore.getId())) {
					showError(getString(R.string.zg_param_error));
				} else {
					initView();
					initData();
				}
			} catch (Exception e) {
				LogUtils.logError(TAG, e.getMessage());
				showError(getString(R.string.zg_param_error));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			mAdapter = null;
		}
		if (mViewPager != null) {
			mViewPager = null;
		}
		if (mStore != null) {
			mStore = null;
		}
		if (mSelectAllBar != null) {
			mSelectAllBar = null;
		}
		if (mDeleteBar != null) {
			mDeleteBar = null;
		}
	}

	private void initView() {
		// actionbar
		showActionBar(getString(R.string.ecoupon_manage_title));

		// 无数据
		initMaskLayout();

		// 列表分页设置
		mViewPager = (ViewPager) findViewById(R.id.order_coupon_pager);
		// Tab titles in page order: index 0 is the on-sale tab and index 1 the all tab, matching
		// the fragment types chosen in MainAdapter.getItem.
		mAdapter = new MainAdapter(getSupportFragmentManager(), new String[] {
				getString(R.string.action_item_onsale),
				getString(R.string.trade_title_all) });

		// With only two pages and a limit of 1, the neighbouring page is kept alive, so both
		// fragments stay created while the user swipes between them.
		this.mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapter);
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.order_coupon_indicator);
		mIndicator.setViewPager(mViewPager);

		mSelectAllBar = findViewById(R.id.coupon_operator_select_bar);
		mDeleteBar = findViewById(R.id.coupon_operator_delete_bar);

		mSelectAllButton = (Button) findViewById(R.id.btn_coupon_select_all);
		mCancelAllButton = (Button) findViewById(R.id.btn_coupon_cancel_all);

		mDeleteButton = (Button) findViewById(R.id.btn_coupon_delete);

		mCheckNum = (TextView) findViewById(R.id.coupon_select_number);

		mSelectAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the cached fragment for the visible page; instanceof is false for a
				// null slot, so a page not yet created is skipped.
				Fragment fragement = mAdapter.getFragment()[mViewPager
						.getCurrentItem()];
				if (fragement instanceof OrderEcouponFragment) {
					((OrderEcouponFragment) fragement).selectAll();
				}
			}
		});

		mCancelAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Fragment fragement = mAdapter.getFragment()[mViewPager
						.getCurrentItem()];
				if (fragement instanceof OrderEcouponFragment) {
					((OrderEcouponFragment) fragement).unselectAll();
				}
				// Cancelling hides the bars here directly rather than waiting for the fragment's
				// selection callback.
				hideOperateBar();
			}
		});

		mDeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion only happens after the user confirms in this dialog.
				MessageUtils.showConfirmDialog(OrderEcouponListActivity.this, "您确定删除吗?删除后无法恢复",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog is dismissed for every button; only BUTTON_POSITIVE
								// goes on to delete on the page shown at that moment.
								dialog.dismiss();
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									Fragment fragement = mAdapter.getFragment()[mViewPager
											.getCurrentItem()];
									if (fragement instanceof OrderEcouponFragment) {
										((OrderEcouponFragment) fragement)
												.deleteEcoupon();
									}
									break;
								default:
									break;
								}
							}
						});
				// Runs as soon as the dialog is shown, not after the user answers, so the bars are
				// hidden whether or not the deletion is confirmed.
				hideOperateBar();
			}
		});

	}

	/**
	 * Hides both bars together; onItemSelectedCallback(false) does the same.
	 */
	private void hideOperateBar() {
		mSelectAllBar.setVisibility(View.GONE);
		mDeleteBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zg_new, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The add item opens the coupon-type chooser built from dataList.
		case R.id.menu_new:
			// 代金券,兑换券
			addEcoupon();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Builds the chooser rows; their order matters, because addEcoupon maps position 0 to the
	 * cash-coupon screen and any other position to the exchange screen.
	 */
	private void initData() {
		// 弹出dialog选择
		dataList = new ArrayList<HashMap<String, String>>();
		dataList.add(new HashMap<String, String>() {
			// Each anonymous HashMap subclass gets its own serialVersionUID because HashMap is
			// Serializable.
			private static final long serialVersionUID = 9067807115695892124L;

			{
				// Each row stores its title under "itemTitle" and its description under
				// "itemContent" for the dialog adapter.
				put("itemTitle", "代金券");
				put("itemContent", "消费者在结账时抵扣现金");
			}
		});
		dataList.add(new HashMap<String, String>() {
			private static final long serialVersionUID = 5776554379813026796L;

			{
				put("itemTitle", "兑换券");
				put("itemContent", "消费者可凭此券兑换相应物品");
			}
		});

	}

	private void addEcoupon() {
		MessageUtils.showListDialog(this,
				getString(R.string.ecoupon_type_select),
				new CommonListSelectedDialogAdapter(OrderEcouponListActivity.this, R.layout.app_list_selected_dialog_content_item, dataList),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0, the first row, opens OrderManagerCashCouponActivity;
						// position 1 opens OrderManagerExchangeActivity.
						Intent intent = new Intent(
								OrderEcouponListActivity.this,
								(position == 0) ? OrderManagerCashCouponActivity.class
										: OrderManagerExchangeActivity.class);
						// Passes the store on under the same "mShop" key this activity reads it
						// from.
						intent.putExtra("mShop", mStore);
						startActivity(intent);
					}
				});
	}

	class MainAdapter extends TaoFragmentPagerAdapter {

		public MainAdapter(FragmentManager fm, String[] t) {
			super(fm, t);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Creates each page's fragment once and caches it in the inherited fragments array, so
			// getFragment() in the button listeners returns the same instances the pager shows.
			if (fragments[arg0] == null) {
				if (arg0 == 0) {
					// Page 0 gets type code 2 and page 1 gets type code 0; each fragment reports
					// its selection back to this activity.
					fragments[arg0] = OrderEcouponFragment.newInstance(
							2, mStore);
					((OrderEcouponFragment) fragments[arg0]).setOrderEcouponListener(OrderEcouponListActivity.this);
				} else {
					fragments[arg0] = OrderEcouponFragment.newInstance(
							0, mStore);
					((OrderEcouponFragment) fragments[arg0]).setOrderEcouponListener(OrderEcouponListActivity.this);
				}
			}
			return fragments[arg0];
		}
	}

	// 按钮
	
	private View mSelectAllBar;
	private View mDeleteBar;
	private Button mSelectAllButton;
	private Button mCancelAllButton;
	private Button mDeleteButton;
	private TextView mCheckNum;
	
	@Override
	public void onItemSelectedCallback(boolean isSelected) {
		if (isSelected) {
			// A selection makes both the select-all bar and the delete bar visible; clearing it
			// hides both.
			mSelectAllBar.setVisibility(View.VISIBLE);
			mDeleteBar.setVisibility(View.VISIBLE);
		} else {
			mSelectAllBar.setVisibility(View.GONE);
			mDeleteBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onUpdateSelectedNumCallback(int num) {
		// Fills the count into the formatted string resource, for example 3 selected items gives
		// that resource formatted with 3.
		mCheckNum.setText(getString(R.string.ecoupon_select_item_num, num));
	}
}
