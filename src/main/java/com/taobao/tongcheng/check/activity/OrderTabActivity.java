/*
 * Order list screen with two tabs, successful and unsuccessful orders, built from a ViewPager and
 * a TabPageIndicator. MainAdapter creates each OrderListFragment lazily and keeps it in its
 * fragments array. The page-change listener uses those cached fragments to ask the selected page
 * to load its data.
 */
package com.taobao.tongcheng.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.base.BasePagerFragment;
import com.taobao.tongcheng.base.TaoFragmentPagerAdapter;
import com.taobao.tongcheng.check.fragment.OrderListFragment;
import com.taobao.tongcheng.widget.pagerindicator.TabPageIndicator;

public class OrderTabActivity extends BaseActivity {


    public static final String TAG = "OrderTab";
    /**
     * Kept as a field so the page-change listener can reach the cached fragments.
     */
    MainAdapter mAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_tabhost_main);
        showActionBar("订单");

        ViewPager mViewPager = (ViewPager) findViewById(R.id.mystore_pager);
        mAdapter = new MainAdapter(getSupportFragmentManager(),
                new String[]{"成功订单", "未成功订单"});
        // With a limit of 1, both pages can stay alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);

        TabPageIndicator mTabPageIndicator = (TabPageIndicator) findViewById(R.id.mystore_indicator);
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageSelected(int pos) {
                // A page whose fragment has not been created yet is skipped. Only a fragment that
                // already exists is told to load.
                if (mAdapter.getFragment()[pos] != null)
                    ((BasePagerFragment) mAdapter.getFragment()[pos]).loadViewPager();
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Starts on the successful-orders tab.
        mTabPageIndicator.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    class MainAdapter extends TaoFragmentPagerAdapter {

        public MainAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        /**
         * Builds the fragment for a position only once and returns the cached one after that.
         * Positions other than 0 and 1 are never filled here.
         */
        @Override
        public Fragment getItem(int pos) {
            if (fragments[pos] == null) {
                switch (pos) {
                    case 0:// successful orders
                        // The argument 1 selects successful orders and 0 selects unsuccessful
                        // ones, matching the tab titles.
                        fragments[pos] = OrderListFragment.newInstance(1);
                        break;
                    case 1:// unsuccessful orders
                        fragments[pos] = OrderListFragment.newInstance(0);
                        break;
                }
            }
            return fragments[pos];
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
