/*
 * Maps each account permission key to its business and to the screens it guards, stored as
 * activity simple names. authEnumList goes the other way: given a screen's simple name, it returns
 * every permission whose set contains it, in declaration order. The two business-data constants
 * share the key "common_businessdata" and differ only in business type.
 */
package com.taobao.tongcheng.datalogic;

import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.activity.OrderBusinessDataActivity;
import com.taobao.tongcheng.order.activity.OrderCashDetailActivity;
import com.taobao.tongcheng.order.activity.OrderCashListActivity;
import com.taobao.tongcheng.order.activity.OrderCategoryListActivity;
import com.taobao.tongcheng.order.activity.OrderEcouponListActivity;
import com.taobao.tongcheng.order.activity.OrderEcouponUsedDetailActivity;
import com.taobao.tongcheng.order.activity.OrderEcouponUsedListActivity;
import com.taobao.tongcheng.order.activity.OrderItemDetailActivity;
import com.taobao.tongcheng.order.activity.OrderItemListActivity;
import com.taobao.tongcheng.order.activity.OrderManagerCashCouponActivity;
import com.taobao.tongcheng.order.activity.OrderManagerExchangeActivity;
import com.taobao.tongcheng.order.activity.OrderOrderDetailActivity;
import com.taobao.tongcheng.order.activity.OrderOrderListActivity;
import com.taobao.tongcheng.order.activity.OrderReserveDetailActivity;
import com.taobao.tongcheng.order.activity.OrderReserveListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutBusinessDataActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutCategoryActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutCategoryListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutItemActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutItemListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutRefundActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutRefundListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutRuleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public enum AccountAuthEnum {
	/**
	 * Arguments are the permission key, then the owning business, then one or more guarded
	 * activity classes.
	 */
	TAKEOUT_ORDERMANAGE("takeout_ordermanage", AccountBusinessEnum.TAKEOUT, TakeoutOrderListActivity.class,
			TakeoutOrderActivity.class, TakeoutRefundListActivity.class, TakeoutRefundActivity.class),
	TAKEOUT_ITEMMANAGE("takeout_itemmanage", AccountBusinessEnum.TAKEOUT, TakeoutItemListActivity.class, TakeoutItemActivity.class,
			TakeoutCategoryListActivity.class, TakeoutCategoryActivity.class),
	TAKEOUT_BUSINESSRULESMANAGE("takeout_businessrulesmanage", AccountBusinessEnum.TAKEOUT, TakeoutRuleActivity.class),
	TANGSHI_TRADEMANAGE("tangshi_trademanage", AccountBusinessEnum.ORDER, OrderCashListActivity.class, OrderCashDetailActivity.class,
			OrderReserveListActivity.class, OrderReserveDetailActivity.class, OrderOrderListActivity.class, OrderOrderDetailActivity.class),
	TANGSHI_ITEMMANAGE("tangshi_itemmanage", AccountBusinessEnum.ORDER, OrderCategoryListActivity.class, OrderItemListActivity.class,
			OrderItemDetailActivity.class),
	TANGSHI_EVEOUCHERMANAGE("tangshi_eveouchermanage", AccountBusinessEnum.ORDER, OrderEcouponListActivity.class,
			OrderManagerCashCouponActivity.class, OrderManagerExchangeActivity.class),
	TANGSHI_EVEOUCHERORDER("tangshi_eveoucherorder", AccountBusinessEnum.ORDER, OrderEcouponUsedListActivity.class, OrderEcouponUsedDetailActivity.class),
    TAKEOUT_BUSINESSDATA("common_businessdata", AccountBusinessEnum.TAKEOUT, TakeoutBusinessDataActivity.class),
    ORDER_BUSINESSDATA("common_businessdata", AccountBusinessEnum.ORDER, OrderBusinessDataActivity.class);

	/**
	 * Keys can repeat across constants, as with the two business-data entries, so authValue alone
	 * may not identify one constant.
	 */
	public String authValue;
	public AccountBusinessEnum type;
	/**
	 * Holds simple names only, so matching ignores packages. Two classes with the same simple name
	 * match alike, and the TreeSet drops duplicate names.
	 */
	public Set<String> activityClazz;


	/**
	 * The varargs array is read once to fill the name set. The Class objects themselves are not
	 * kept.
	 */
	AccountAuthEnum(String value, AccountBusinessEnum type, Class<? extends BaseActivity> ...clazz) {
		this.authValue = value;
		this.type = type;
		this.activityClazz = new TreeSet<String>();
		for (Class<? extends BaseActivity> c : clazz) {
			this.activityClazz.add(c.getSimpleName());
		}
	}

	/**
	 * Scans all constants and returns a new list, empty when none lists the name. For example,
	 * "TakeoutRuleActivity" yields [TAKEOUT_BUSINESSRULESMANAGE]. A null name makes
	 * TreeSet.contains throw NullPointerException.
	 */
	public static List<AccountAuthEnum> authEnumList(String activityClazz) {
		List<AccountAuthEnum> authEnumList = new ArrayList<AccountAuthEnum>();
		for (AccountAuthEnum authEnum : values()) {
			if (authEnum.activityClazz.contains(activityClazz)) {
				authEnumList.add(authEnum);
			}
		}
		return authEnumList;
	}
}
