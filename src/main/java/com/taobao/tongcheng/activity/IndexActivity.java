/*
 * Builds a paged screen whose tabs depend on the signed-in account: a takeout store list, a
 * pay-order store list, or both, in that order. onCreate fills mMenuList first. It then derives
 * the start tab from an optional "tab" extra and takes the titles for MainAdapter from the same
 * list, which the adapter also uses to create each tab's fragment when it is first needed. The tab
 * strip is hidden when fewer than two tabs exist. The activity also registers itself with
 * ActsBusiness and, on a successful reply, shows the first returned activity as a banner.
 */
package com.taobao.tongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.base.TaoFragmentPagerAdapter;
import com.taobao.tongcheng.business.ActsBusiness;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.datalogic.ActsOutput;
import com.taobao.tongcheng.datalogic.TabBean;
import com.taobao.tongcheng.order.fragment.OrderStoreListFragment;
import com.taobao.tongcheng.takeout.fragment.TakeoutShopListFragment;
import com.taobao.tongcheng.type.TabKeyEnum;
import com.taobao.tongcheng.widget.pagerindicator.TabPageIndicator;

import java.util.ArrayList;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.collections.CollectionUtils;

import unnamed.AccountManager;
import unnamed.BannerManager;
import unnamed.LogUtils;

/**
 * 首页（我的）
 */
@Deprecated
public class IndexActivity extends BaseActivity implements IRemoteBusinessRequestListener {

    public static final String TAG = "Index";

    @Override
    public String getPageName() {
        return TAG;
    }

    private ViewPager mViewPager;
    private TabPageIndicator mIndicator;
    private MainAdapter mAdapter;
    ArrayList<TabBean> mMenuList;
    /**
     * Start tab index taken from the intent; -1 means no tab was requested and the pager stays on
     * its first page.
     */
    public int inputPosition = -1;

    /**
     * banner接口
     */
    private ActsBusiness actsBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_mystore);

        // 设置标题
        showActionBar(getString(R.string.action_mystore));

        // 初始化tab
        mMenuList = new ArrayList<TabBean>();

        mViewPager = (ViewPager) findViewById(R.id.mystore_pager);

        //初始化数据
        initTabData();

        // This must follow initTabData, because getTabPosition searches mMenuList. A "tab" extra
        // that matches no entry, including a null one, yields the list size, for example 2 when
        // two tabs exist.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("tab")) {
            TabKeyEnum tab = (TabKeyEnum) intent.getSerializableExtra("tab");
            inputPosition = getTabPosition(tab);
        }
        mViewPager = (ViewPager) findViewById(R.id.mystore_pager);
        // Titles come from mMenuList in the same order that getItem reads keys, so title i and
        // fragment i always describe the same tab.
        mAdapter = new MainAdapter(getSupportFragmentManager(), getTabItemText());
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);

        mIndicator = (TabPageIndicator) findViewById(R.id.mystore_indicator);
        mIndicator.setViewPager(mViewPager);


        if (inputPosition != -1) {
            mViewPager.setCurrentItem(inputPosition);
        }

        // 只有一个的话隐藏Tab
        if (mAdapter.getCount() <= 1) {
            mIndicator.setVisibility(View.GONE);
        }

        //banner展示
        actsBusiness = new ActsBusiness();
        // The listener is set before the request is issued so the reply can reach onSuccess or
        // onError; the version name is the only request argument.
        actsBusiness.setRemoteBusinessRequestListener(this);
        actsBusiness.getActsInfo(GlobalConfig.getVersionName());
    }


    /**
     * Linear search comparing keys by identity; returns the index of the first match, or the
     * number of tabs when nothing matches (0 for an empty list).
     */
    private int getTabPosition(TabKeyEnum itemKey) {
        int i=0;
        if (CollectionUtils.isNotEmpty(mMenuList)) {
            for (TabBean tab : mMenuList) {
                if (itemKey == tab.getKey()) {
                    return i;
                }
                i++;
            }
        }
        return i;
    }

    private String[] getTabItemText() {
        ArrayList<String> tabList = new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(mMenuList)) {
            for (TabBean tab : mMenuList) {
                tabList.add(tab.text);
            }
        }
        return tabList.toArray(new String[tabList.size()]);
    }

    /**
     * Each account check appends at most one tab, takeout before order, so the list ends with
     * zero, one or two entries, and an account passing both checks gets both tabs.
     */
    private void initTabData() {
        // 外卖用户有外卖账号和公共账号
        if (AccountManager.getInstance().isMainOrTakeoutAccount()) {
            TabBean tabBean = new TabBean();
            tabBean.setKey(TabKeyEnum.TAB_TAKEOUT_SHOP_LIST);
            tabBean.setText(getString(R.string.mystore_page_takeout));
            mMenuList.add(tabBean);
        }

        // 买单用户有买单账号和公共账号
        if (AccountManager.getInstance().isMainOrOrderAccount()) {
            TabBean tabBean = new TabBean();
            tabBean.setKey(TabKeyEnum.TAB_ORDER_STORE_LIST);
            tabBean.setText(getString(R.string.mystore_page_order));
            mMenuList.add(tabBean);
        }

    }

    /**
     * Fragments are cached in the inherited fragments array by position, so getItem builds each
     * tab's fragment at most once and returns the same instance on later calls.
     */
    class MainAdapter extends TaoFragmentPagerAdapter {

        public MainAdapter(FragmentManager fm, String[] tabItemText) {
            super(fm, tabItemText);
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.log(TAG, "getItem" + String.valueOf(position));
            TabKeyEnum tabKey = mMenuList.get(position).getKey();
            // A key with no matching case leaves the slot empty, and null is returned for that
            // position.
            if (fragments[position] == null) {
                switch (tabKey) {
                    case TAB_TAKEOUT_SHOP_LIST:// 外卖门店
                        fragments[position] = TakeoutShopListFragment.newInstance(true);
                        break;
                    case TAB_ORDER_STORE_LIST:// 买单门店
                        fragments[position] = OrderStoreListFragment.newInstance(true);
                        break;
                        default:
                            break;
                }
            }
            return fragments[position];
        }
    }


    @Override
    protected void onDestroy() {
        // The listener is cleared before the reference is dropped, so this activity is no longer
        // registered for ActsBusiness callbacks once it is destroyed.
        if (actsBusiness != null) {
            actsBusiness.setRemoteBusinessRequestListener(null);
            actsBusiness = null;
        }
        super.onDestroy();
    }

    protected String keyword;

    /**
     * Errors are ignored, so no banner appears when the request fails.
     */
    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult){}

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data){
        // The reply data is cast to AppPageData holding a list of ActsOutput; an absent or empty
        // list leaves the banner area untouched, otherwise only the first entry is handed to the
        // shared BannerManager, which draws it into the bannerView container.
        AppPageData appPageData = (AppPageData) data;
        ArrayList<ActsOutput> outputs = (ArrayList<ActsOutput>) appPageData.getData();
        if (outputs == null || outputs.isEmpty()){
            return;
        }

        // 从布局中获取banner容器，展示第一个活动
        LinearLayout mainLocation = (LinearLayout)findViewById(R.id.bannerView);
        BannerManager bannerManager = BannerManager.getInstance();
        bannerManager.setActsOutput(outputs.get(0));
        bannerManager.showBanner(this, mainLocation);
    }
}
