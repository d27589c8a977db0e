/*
 * A tabbed page whose tabs depend on the selected pop group and on the account's permissions.
 * onCreate reads the group from the arguments, builds mPopBeanMap with one PopBean of TabBean tabs
 * for each group the account may access, and registers a count listener on the application event
 * bus. onCreateView then wires the pager, the adapter and the indicator from that map.
 * refreshFragment switches groups and the adapter rebuilds its pages. Count events update badge
 * numbers in the map, and onDestroy unregisters the listener.
 */
package com.taobao.tongcheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BoxFragmentPagerAdapter;
import com.taobao.tongcheng.datalogic.AccountAuthEnum;
import com.taobao.tongcheng.datalogic.AccountBusinessEnum;
import com.taobao.tongcheng.datalogic.PopBean;
import com.taobao.tongcheng.datalogic.TabBean;
import com.taobao.tongcheng.event.NewRecordCountEvent;
import com.taobao.tongcheng.order.bean.OrderCashEnum;
import com.taobao.tongcheng.order.fragment.OrderCashFragment;
import com.taobao.tongcheng.order.fragment.OrderStoreListFragment;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderRequestEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutRefundEnum;
import com.taobao.tongcheng.takeout.fragment.TakeoutShopListFragment;
import com.taobao.tongcheng.type.PopKeyEnum;
import com.taobao.tongcheng.type.TabKeyEnum;
import com.taobao.tongcheng.widget.pagerindicator.OrderPagerAdapter;
import com.taobao.tongcheng.widget.pagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.AccountManager;
import unnamed.LogUtils;
import unnamed.OrderCountEvent;

public class PlanetFragment extends Fragment {
    private static final String TAG = "PlanetFragment";
    /**
     * Only a default; onCreate replaces it with the group passed to newInstance.
     */
    private PopKeyEnum mPopupPosition = PopKeyEnum.TAKEOUT_ORDER_KEY;
	private TabPageIndicator mIndicator;
	private MainAdapter mAdapter;
	/**
	 * Kept so that the same instance registered in onCreate can be unregistered in onDestroy.
	 */
	protected NewRecordCountEvent mCountEvent;
	/**
	 * Tab groups by key. initTabData puts only the groups the account may access, so a lookup for
	 * any other key returns null.
	 */
	private Map<PopKeyEnum, PopBean> mPopBeanMap;
	/**
	 * Set in initTabData only when takeout order access is granted, and otherwise left at 0. It is
	 * passed to both refund tabs; NumberUtils.toLong also yields 0 when the seller id is null or
	 * not numeric.
	 */
	private long mSellerId;
	private ViewPager mViewPager;
	
	/**
	 * Stores the group in the arguments Bundle under "position", where onCreate reads it back;
	 * arguments are kept when the system recreates the fragment.
	 */
	public static PlanetFragment newInstance(PopKeyEnum popPosition) {
		PlanetFragment f = new PlanetFragment();
		Bundle args = new Bundle();
		args.putSerializable("position", popPosition);
		f.setArguments(args);
		return f;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTabData puts at most five groups: takeout shop, order store, takeout order, takeout
        // refund and order cash.
        mPopBeanMap = new HashMap<PopKeyEnum, PopBean>(5);
        // Requires arguments set by newInstance; without them getArguments() returns null and this
        // line throws.
        mPopupPosition = (PopKeyEnum)getArguments().getSerializable("position");
        // The map must be filled before onCreateView, because the adapter and setIndicator read
        // it.
        initTabData();
        mCountEvent = new NewRecordCountListener();
        TaoCouponApplication.eventBus.register(mCountEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.app_activity_main_frag, container, false);
    	mIndicator = (TabPageIndicator) rootView.findViewById(R.id.main_indicator);
    	mViewPager = (ViewPager) rootView.findViewById(R.id.main_pager);
    	// Runs after both views are found, because it needs mViewPager and mIndicator.
    	initViewPager();
    	return rootView;
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so a re-attached fragment gets a fresh one
        try {
          Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
          childFragmentManager.setAccessible(true);
          childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
          // If the field cannot be found or written, the checked exception is rethrown unchecked,
          // so detaching fails rather than keeping the old manager.
          throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // support-v4 gives a tab's result to this fragment; hand it on to the tabs
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Skips empty slots in the fragment list and fragments that are not currently added.
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    private void initViewPager() {
    	// The child fragment manager nests the tab pages under this fragment, so they are
    	// destroyed along with it.
    	mAdapter = new MainAdapter(getChildFragmentManager(), mPopBeanMap);
		// Keeps one page on each side of the current page alive.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapter);
		// The indicator is bound after the adapter is set, so that it can read titles and counts
		// from the adapter.
		mIndicator.setViewPager(mViewPager);
        mIndicator.notifyDataSetChanged();
		// The listener is set on the indicator and only logs page selections.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                LogUtils.log("BaseListFragment", "onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
		// Runs last so the strip's visibility matches the group shown first.
		setIndicator();
    }
    
    // 初始化tabkey手动－》本地
    private void initTabData() {
    	//外卖店铺
    	if (AccountManager.getInstance().isMainOrTakeoutAccount()) {
    		// Each permitted block below builds a tab list, wraps it in a PopBean and puts it
    		// under its group key. Counts start at 0 and are raised later by count events.
    		ArrayList<TabBean> takeoutShopTabItemList = new ArrayList<TabBean>();
        	// 外卖店铺
        	TabBean takeoutShopBean = new TabBean();
        	takeoutShopBean.setCount(0);
        	takeoutShopBean.setText(getString(R.string.mystore_page_takeout));
        	takeoutShopBean.setKey(TabKeyEnum.TAB_TAKEOUT_SHOP_LIST);
        	takeoutShopTabItemList.add(takeoutShopBean);
        	
        	PopBean takeoutShopPopBean = new PopBean();
        	takeoutShopPopBean.setTabBeanList(takeoutShopTabItemList);
        	mPopBeanMap.put(PopKeyEnum.TAKEOUT_SHOP_KEY, takeoutShopPopBean);
    	}
    	//餐饮店铺
    	if (AccountManager.getInstance().isMainOrOrderAccount()) {
    		ArrayList<TabBean> orderShopTabItemList = new ArrayList<TabBean>();
    		TabBean orderStoreBean = new TabBean();
        	orderStoreBean.setCount(0);
        	orderStoreBean.setText(getString(R.string.mystore_page_order));
        	orderStoreBean.setKey(TabKeyEnum.TAB_ORDER_STORE_LIST);
        	orderShopTabItemList.add(orderStoreBean);
        	
        	PopBean orderShopPopBean = new PopBean();
        	orderShopPopBean.setTabBeanList(orderShopTabItemList);
        	mPopBeanMap.put(PopKeyEnum.ORDER_STORE_KEY, orderShopPopBean);
    	}
    	// 外卖订单
        if (AccountManager.getInstance().canAccessPoint(AccountAuthEnum.TAKEOUT_ORDERMANAGE.authValue, AccountBusinessEnum.TAKEOUT)) {
        	// Takeout order access adds two two-tab groups: orders (unconfirmed and confirmed) and
        	// refunds (in progress and finished).
        	ArrayList<TabBean> orderTabItemList = new ArrayList<TabBean>();
        	// 未确认订单列表
        	TabBean tabTakeoutUnconfirmOrderBean = new TabBean();
        	tabTakeoutUnconfirmOrderBean.setText(getString(R.string.frg_page_unconfirm_order));
        	tabTakeoutUnconfirmOrderBean.setCount(0);
            tabTakeoutUnconfirmOrderBean.setKey(TabKeyEnum.TAB_TAKEOUT_ORDER_UNCONFIRM);
            orderTabItemList.add(tabTakeoutUnconfirmOrderBean);
            
            // 所有订单列表
        	TabBean tabTakeoutAllOrderBean = new TabBean();
        	tabTakeoutAllOrderBean.setText(getString(R.string.frg_page_confirmed_order));
        	tabTakeoutAllOrderBean.setCount(0);
            tabTakeoutAllOrderBean.setKey(TabKeyEnum.TAB_TAKEOUT_ORDER_ALL);
            orderTabItemList.add(tabTakeoutAllOrderBean);
            
            PopBean orderPopBean = new PopBean();
        	orderPopBean.setTabBeanList(orderTabItemList);
        	mPopBeanMap.put(PopKeyEnum.TAKEOUT_ORDER_KEY, orderPopBean);
        	
            // 退款
            ArrayList<TabBean> refundTabItemList = new ArrayList<TabBean>();
            // 退款中
        	TabBean tabTakeoutRefundIngBean = new TabBean();
        	tabTakeoutRefundIngBean.setText(getString(R.string.refund_precess));
        	tabTakeoutRefundIngBean.setCount(0);
            tabTakeoutRefundIngBean.setKey(TabKeyEnum.TAB_TAKEOUT_REFUND_PROCESS);
            refundTabItemList.add(tabTakeoutRefundIngBean);
            // 退款已完成
        	TabBean tabTakeoutRefundBean = new TabBean();
        	tabTakeoutRefundBean.setText(getString(R.string.refund_finish));
        	tabTakeoutRefundBean.setCount(0);
            tabTakeoutRefundBean.setKey(TabKeyEnum.TAB_TAKEOUT_REFUND_SUCCESS);
            refundTabItemList.add(tabTakeoutRefundBean);
            
            PopBean refundPopBean = new PopBean();
        	refundPopBean.setTabBeanList(refundTabItemList);
        	mPopBeanMap.put(PopKeyEnum.TAKEOUT_REFUND_KEY, refundPopBean);
        	
        	mSellerId = NumberUtils.toLong(AccountManager.getInstance().getAccount().getSellerId());
        }
    	// 餐饮现金流水
        if (AccountManager.getInstance().canAccessPoint(AccountAuthEnum.TANGSHI_TRADEMANAGE.authValue, AccountBusinessEnum.ORDER)) {
        	// The cash group has a single tab, so setIndicator hides the strip while this group is
        	// shown.
        	ArrayList<TabBean> cashTabItemList = new ArrayList<TabBean>();
        	// 已支付
        	TabBean tabOderCashBean = new TabBean();
        	tabOderCashBean.setText(getString(R.string.frg_page_order_cash));
        	tabOderCashBean.setCount(0);
            tabOderCashBean.setKey(TabKeyEnum.TAB_ORDER_CASH);
            cashTabItemList.add(tabOderCashBean);
            
            PopBean cashPopBean = new PopBean();
        	cashPopBean.setTabBeanList(cashTabItemList);
        	mPopBeanMap.put(PopKeyEnum.ORDER_CASH_KEY, cashPopBean);
        }
    	
    }
    
    /**
     * Switches to another group, which must be a key present in mPopBeanMap. Because
     * getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager drop its pages
     * and request new ones from getItem for the new group.
     */
    public void refreshFragment(PopKeyEnum popPosition) {
    	mPopupPosition = popPosition;
    	mAdapter.notifyDataSetChanged();
    	mIndicator.notifyDataSetChanged();
    	// Returns to page 0 because the new group may have fewer tabs. For example, leaving the
    	// two-tab refund group on page 1 for the one-tab cash group would otherwise point past its
    	// only page.
    	if (mViewPager.getCurrentItem() != 0) {
    		mViewPager.setCurrentItem(0);
    	}
    	setIndicator();
    }
    
    /**
     * Shows the tab strip only when the current group has more than one tab. The takeout order
     * group, with 2 tabs, shows it; each shop group, with 1 tab, hides it.
     */
    private void setIndicator() {
    	PopBean popBean = mPopBeanMap.get(mPopupPosition);
    	if (popBean.getTabBeanList().size() > 1) {
    		mIndicator.setVisibility(View.VISIBLE);
    	} else {
    		mIndicator.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Drops the view and adapter references, which belong to this fragment instance.
    	mViewPager = null;
    	mAdapter = null;
    	mIndicator = null;
    	if (mPopBeanMap != null) {
    		mPopBeanMap.clear();
    		mPopBeanMap = null;
    	}
    	// Unregisters the same instance that onCreate registered, so no more count events reach
    	// this fragment.
    	TaoCouponApplication.eventBus.unregister(mCountEvent);
    	mCountEvent = null;
    }
    
    /**
     * Writes incoming counts into the TabBeans and redraws the indicator so the badges show them.
     */
    public class NewRecordCountListener implements NewRecordCountEvent {
        private NewRecordCountListener() {
        }

        @Override
        public void onEvent(OrderCountEvent model) {
        	LogUtils.log("planetFragment", "OrderCount Event received" + model.count);
            // With a null tabKey no count changes, but the indicator below is still redrawn.
            if (model.tabKey != null) {
            	Set<Map.Entry<PopKeyEnum,PopBean>> entrySet = mPopBeanMap.entrySet();
            	// Scans every group, because the same tab key can appear in more than one group.
            	for (Map.Entry<PopKeyEnum, PopBean> entryValue : entrySet) {
            		PopBean popBean = entryValue.getValue();
            		// Skips groups whose tab list is null or empty.
            		if (!CollectionUtils.isNotEmpty(popBean.getTabBeanList())) {
            			continue;
            		}
	                for (TabBean tabBean : popBean.getTabBeanList()) {
	                    // Enum keys compare by identity. The break stops at the first match within
	                    // this group only.
	                    if (tabBean.getKey() == model.tabKey) {
	                        tabBean.setCount(model.count);
	                        break;
	                    }
	                }
            	}
            }
            mIndicator.notifyDataSetChanged();
        }
    }
	
	/**
	 * Builds the pages for the current group and caches them in the inherited fragments lookup,
	 * which holds an array per group indexed by tab position.
	 */
	class MainAdapter extends BoxFragmentPagerAdapter implements OrderPagerAdapter {
		
		public MainAdapter(FragmentManager fm, Map<PopKeyEnum, PopBean> mPopBeanMap) {
			super(fm, mPopBeanMap);
        }

		@Override
        public Fragment getItem(int position) {
            // Creates a page only on the first request for this group and position, so switching
            // back to a group reuses the earlier fragment instance.
            if (fragments.get(mPopupPosition)[position] == null) {
            	TabKeyEnum tabKeyEnum = mPopBeanMap.get(mPopupPosition).getTabBeanList().get(position).getKey();
            	// Picks the page type from the tab key; for example, TAB_TAKEOUT_REFUND_PROCESS
            	// yields a refund list built with mSellerId and the waiting status. The default
            	// case leaves the slot null, and null is returned.
            	switch (tabKeyEnum) {
	            	case TAB_TAKEOUT_ORDER_UNCONFIRM:
	                    fragments.get(mPopupPosition)[position] = SingleUCOrderFragment.newInstance();
	            		break;
	            	case TAB_TAKEOUT_ORDER_ALL:
	                    fragments.get(mPopupPosition)[position] = TakeoutOrderFragment.newInstance(-1L, 
	                    		TakeoutOrderRequestEnum.OrderStatus.CONFIRMED.value, TakeoutOrderRequestEnum.AllShopOrder.YES.value);
	                    break;
	            	case TAB_TAKEOUT_REFUND_PROCESS:
	                    // The two refund tabs differ only in the refund status they pass.
	                    fragments.get(mPopupPosition)[position] = TakeoutRefundFragment.newInstance(0L, mSellerId, TakeoutRefundEnum.RefundStatus.REFUND_WAITING.value);
	                    break;
	            	case TAB_TAKEOUT_REFUND_SUCCESS:
	                    fragments.get(mPopupPosition)[position] = TakeoutRefundFragment.newInstance(0L, mSellerId, TakeoutRefundEnum.RefundStatus.REFUND_SUCCESS.value);
	                    break;
	            	case TAB_ORDER_CASH:
						fragments.get(mPopupPosition)[position] = OrderCashFragment.newInstance("0", OrderCashEnum.CashType.PAID.value);
						break;
	            	case TAB_TAKEOUT_SHOP_LIST:
	            		fragments.get(mPopupPosition)[position] = TakeoutShopListFragment.newInstance(true);
	            		break;
	            	case TAB_ORDER_STORE_LIST:
	            		fragments.get(mPopupPosition)[position] = OrderStoreListFragment.newInstance(true);
	            		break;
	            	default:
	            		break;
            	}
            }
            return fragments.get(mPopupPosition)[position];
        }

        @Override
        public int getCount() {
        	int count = 0;
        	try{
        		// If the current group is missing from the map or has no list, the exception is
        		// caught and the pager shows 0 pages.
        		count = mPopBeanMap.get(mPopupPosition).getTabBeanList().size();
            }catch (Exception e){
            }

            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title from the TabBean at this position in the current group.
            return mPopBeanMap.get(mPopupPosition).getTabBeanList().get(position).getText();
        }

        @Override
        public int getNewRecordCount(int index) {
            // Reads the badge count from the TabBean at this index, as updated by
            // NewRecordCountListener.
            return mPopBeanMap.get(mPopupPosition).getTabBeanList().get(index).getCount();
        }
        
        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages from
            // getItem after a group switch.
            return POSITION_NONE;
        }
    }
}
