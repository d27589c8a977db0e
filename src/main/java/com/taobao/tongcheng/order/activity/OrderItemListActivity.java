/*
 * Shows one store's items for one category in two tabs, sold and under-shelf. Each tab is an
 * OrderItemFragment that MainAdapter creates on first request. onCreate needs the "mShop" and
 * "category" extras before initView builds the pager, tab indicator and add button. onPageSelected
 * records the visible tab in currentPage and orderSoldStatus. goSearch passes that status on, and
 * a successful add result refreshes the fragment of the visible tab.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.bean.SoldStatusEnum;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.order.fragment.OrderItemFragment;
import com.taobao.tongcheng.takeout.adapter.TaoFragmentPagerAdapter;
import com.taobao.tongcheng.widget.pagerindicator.TabPageIndicator;

import org.apache.commons.lang3.math.NumberUtils;

public class OrderItemListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	public static final String TAG = "OrderItemList";
	
	/**
	 * Request code for the add screen, matched again in onActivityResult.
	 */
	private static final int ADD_RESULT = 101;
	
	private MainAdapter mAdapter;
	private ViewPager mViewPager;
	private Button addButton;
	/**
	 * Changed only by onPageSelected, so it stays 0 (the first tab) until the user changes tabs.
	 */
	private int currentPage;
	protected boolean ifEdit = false;
	protected String keyword = "";
	private String mStoreId;
	private OrderStoreOutput mStore;
	private CategoryOutput categoryData;
	private Long categoryId;
	/**
	 * Starts at the status of tab 0 so a search before any tab change still gets the right status.
	 */
	private int orderSoldStatus = SoldStatusEnum.SOLD.status;
	
	@Override
	public String getPageName() {
		return TAG;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_list_main);
		showActionBar(getString(R.string.order_item_manager));
		// Each error branch skips initView, so mViewPager and mAdapter stay null on these paths.
		if(getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else if (!getIntent().hasExtra("mShop") || !getIntent().hasExtra("category")) {
			showError(getString(R.string.zg_param_error));
		} else                                                                                {
			mStore = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
			// Returns before the category extra is read, so an empty store id stops setup
			// entirely.
			if(TextUtils.isEmpty(mStore.getId())) {
				showError(getString(R.string.zg_param_error));
				return;
			}else{
				mStoreId = mStore.getId();
			}
			
			categoryData = (CategoryOutput) getIntent().getSerializableExtra("category");
			// Falls back to -1 when the id is null or not a number: "12" gives 12L, "abc" gives
			// -1L.
			categoryId = NumberUtils.toLong(categoryData.getCategoryId(), -1L);
			initView();
		}
	}
	
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.order_item_pager);
		mAdapter = new MainAdapter(getSupportFragmentManager(), new String[] { getString(R.string.action_item_onsale), getString(R.string.action_item_inventory) });
		// With only two pages, a limit of 1 keeps both fragments alive while either is shown.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapter);
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.order_item_indicator);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(this);
		addButton = (Button) findViewById(R.id.btn_common_operation_bar);
		addButton.setText(getString(R.string.item_add));
		addButton.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doAddItem();
			}
		});
		
	}
	
	class MainAdapter extends TaoFragmentPagerAdapter {
		
		public MainAdapter(FragmentManager fm, String[] t) {
			super(fm, t);
		}
		
		@Override
		public Fragment getItem(int arg0) {
			// Caches each fragment in the inherited array, so later calls such as the one in
			// onActivityResult get the same live instance, not a fresh one; an index other than 0
			// or 1 stays null.
			if(fragments[arg0] == null) {
				if(arg0 == 0) {
					fragments[arg0] = OrderItemFragment.newInstance(SoldStatusEnum.SOLD.status, "", mStoreId, categoryId);
				} else if(arg0 == 1) {
					fragments[arg0] = OrderItemFragment.newInstance(SoldStatusEnum.UNDER_SHELF.status, "", mStoreId, categoryId);
				}
			}
			return fragments[arg0];
		}
		
	}
	
	/**
	 * Does not call super and writes nothing, so no state from this screen is put in the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zg_search, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		switch (item.getItemId()) {
			case R.id.menu_search:
				goSearch();
				flag = true;
			break;
			
			default:
				flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	private void doAddItem() {
		Intent defaultIntent = new Intent(this, OrderItemAddActivity.class);
		defaultIntent.putExtra("mShop", mStore);
		defaultIntent.putExtra("category", categoryData);
		startActivityForResult(defaultIntent, ADD_RESULT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		OrderItemFragment frag;
		// Cancelled or failed results leave both lists as they are.
		if(resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {//新增
		case ADD_RESULT:
			// Only the tab on screen is refreshed, the other keeps its old data until it reloads
			// itself.
			frag = (OrderItemFragment) mAdapter.getItem(currentPage);
			frag.refreshList();
			break;

		default:
			break;
		}
	
		
	}
	
	/**
	 * 去搜索
	 */
	public void goSearch() {
		Intent intent = new Intent(this, OrderItemSearchActivity.class);
		intent.putExtra("mShop", mStore);
		// Read by OrderItemSearchActivity as its status filter under the same "s" key.
		intent.putExtra("s", orderSoldStatus);
		startActivity(intent);
	}
	
	
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int page) {
		currentPage = page;
		SoldStatusEnum soldStatus = SoldStatusEnum.pageToStatus(page);
		// If no status maps to the page, 0 is sent to the search screen instead.
		orderSoldStatus = (soldStatus == null ? 0 : soldStatus.status);
	}
	
}
