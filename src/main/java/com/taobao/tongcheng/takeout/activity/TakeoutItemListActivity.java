/*
 * Takes the shop from one of two extra keys and shows an error instead of the list when there is
 * none or its id is below 1. Otherwise it builds a pager of two pages, each a TakeoutItemFragment
 * that MainAdapter creates on first request from the page's sold status, the shop id and the
 * category id. Page selections update currentPage, so the search menu and the refresh after adding
 * a dish both act on the tab in view. The add button starts the publish screen for a result, and
 * RESULT_OK makes the current page reload its list.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.adapter.TaoFragmentPagerAdapter;
import com.taobao.tongcheng.takeout.bean.TakeoutSoldStatusEnum;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.takeout.fragment.TakeoutItemFragment;
import com.taobao.tongcheng.widget.pagerindicator.TabPageIndicator;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Dishes of a takeout shop in two tabs: on sale and off the shelf, for one category ("category"
 * extra) or all of them. Adding and searching open other screens with the same shop.
 * Extras: "mShop" (or "ts") TakeoutShopOutput, optional "category" CategoryOutput.
 */
public class TakeoutItemListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String TAG = "TakeoutItemList";

    /**
     * Request code for the publish screen; onActivityResult checks it before refreshing.
     */
    private static final int ADD_RESULT = 101;

    private MainAdapter mAdapter;
    private TakeoutShopOutput mShop;
    private CategoryOutput mCategory;
    /**
     * -1 means no category filter. It is also the value when the category id is not a number.
     */
    private long mCategoryId = -1L;
    /**
     * Index of the tab in view. It starts at 0, the on-sale tab, and only onPageSelected changes
     * it.
     */
    private int currentPage;

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_list_main);
        showActionBar(getString(R.string.takeout_main_item));
        Intent intent = getIntent();
        // When both keys are present, "mShop" wins.
        if (intent.hasExtra("mShop")) {
            mShop = (TakeoutShopOutput) intent.getSerializableExtra("mShop");
        } else if (intent.hasExtra("ts")) {
            mShop = (TakeoutShopOutput) intent.getSerializableExtra("ts");
        }
        // Returning here skips initView, so mAdapter stays null. onActivityResult and the search
        // menu both check for this state.
        if (mShop == null || mShop.getShopId() < 1) {
            showError(getString(R.string.zg_param_error));
            return;
        }
        if (intent.hasExtra("category")) {
            mCategory = (CategoryOutput) intent.getSerializableExtra("category");
            if (mCategory != null) {
                // toLong falls back to -1 for null or non-numeric text: "12" gives 12, "abc" gives
                // -1.
                mCategoryId = NumberUtils.toLong(mCategory.getCategoryId(), -1L);
            }
        }
        initView();
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.order_item_pager);
        mAdapter = new MainAdapter(getSupportFragmentManager(),
                new String[] {getString(R.string.action_item_onsale), getString(R.string.action_item_inventory)});
        // With two pages and a limit of 1, the page not in view is kept alive, so both fragments
        // stay.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(mAdapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.order_item_indicator);
        indicator.setViewPager(viewPager);
        // Page selections reach onPageSelected through the indicator, which is bound to the pager
        // just above.
        indicator.setOnPageChangeListener(this);
        Button addButton = (Button) findViewById(R.id.btn_common_operation_bar);
        addButton.setText(getString(R.string.item_add));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent add = new Intent(TakeoutItemListActivity.this, TakeoutItemPublishActivity.class);
                // Only the shop id is passed, plus the category when the list is filtered by one.
                add.putExtra("shopid", mShop.getShopId());
                if (mCategory != null) {
                    add.putExtra("category", mCategory);
                }
                startActivityForResult(add, ADD_RESULT);
            }
        });
    }

    /** Sold status of a tab (TakeoutSoldStatusEnum: tab 0 on sale, tab 1 off the shelf). */
    private static int statusOf(int page) {
        // A page that pageToStatus does not map (null) falls back to the ALL status.
        TakeoutSoldStatusEnum status = TakeoutSoldStatusEnum.pageToStatus(page);
        return status != null ? status.status : TakeoutSoldStatusEnum.ALL.status;
    }

    class MainAdapter extends TaoFragmentPagerAdapter {

        public MainAdapter(FragmentManager fm, String[] t) {
            super(fm, t);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment is built once and cached in the adapter's array.
            // onActivityResult relies on this to reach the live fragment through getItem.
            if (fragments[position] == null) {
                fragments[position] = TakeoutItemFragment.newInstance(statusOf(position), mShop.getShopId(), "", mCategoryId);
            }
            return fragments[position];
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zg_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // mShop is null when onCreate stopped early; the menu item then falls through to the
        // default handling.
        if (item.getItemId() == R.id.menu_search && mShop != null) {
            Intent search = new Intent(this, TakeoutItemSearchActivity.class);
            search.putExtra("mShop", mShop);
            // The search screen gets the status of the tab in view; searching from the second tab,
            // for example, passes the off-the-shelf status.
            search.putExtra("search", statusOf(currentPage));
            startActivity(search);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only when adding succeeded and the pager exists. The cast holds
        // because getItem creates only TakeoutItemFragment pages.
        if (resultCode == RESULT_OK && requestCode == ADD_RESULT && mAdapter != null) {
            ((TakeoutItemFragment) mAdapter.getItem(currentPage)).refreshList();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        currentPage = page;
    }
}
