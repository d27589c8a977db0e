/*
 * Keeps the signed-in merchant account as a process-wide singleton, loading it lazily from
 * LoginStorage as JSON and writing every change back there, and answers permission questions from
 * it. The account field is the shared state: getAccount, setAccount and clearAccount guard it with
 * the instance lock, while the permission and account-type checks read it directly. A permission
 * check passes the main account outright. It passes a sub-account whose valid takeout or order
 * role matches the required business type. Otherwise the required value must be in the account's
 * auth list.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.datalogic.AccountAuthEnum;
import com.taobao.tongcheng.datalogic.AccountBusinessEnum;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.AccountTypeEnum;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class AccountManager {

	/**
	 * Created on the first getInstance call; the class-level lock on getInstance keeps it to one
	 * instance.
	 */
	private static AccountManager instance;
	/**
	 * Null until loaded from storage or set; null means no signed-in account, and every check
	 * below then fails.
	 */
	private AccountOption account;

	private AccountManager() {

	}

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		// Loading is retried on each call while no account is cached, so an account saved after
		// the first call is picked up later.
		if (instance.account == null) {
			instance.getAccount();
		}
		return instance;
	}

	public synchronized AccountOption getAccount() {
		if (account == null) {
			String jsonStr = LoginStorage.getInstance().getAccountJson();
			if (!TextUtils.isEmpty(jsonStr)) {
				try {
					// A parse failure is swallowed and leaves the field null, so a corrupt stored
					// value reads as no account.
					account = (AccountOption) JSON.parseObject(jsonStr, AccountOption.class);
				} catch (Exception e) {
				}
			}
		}
		return account;
	}

	/**
	 * Null is treated as sign-out; otherwise memory and storage are updated together.
	 */
	public synchronized void setAccount(AccountOption accountOption) {
		if (accountOption == null) {
			clearAccount();
		} else {
			account = accountOption;
			LoginStorage.getInstance().saveAccountJson(JSON.toJSONString(accountOption));
		}
	}

	public synchronized void clearAccount() {
		account = null;
		LoginStorage.getInstance().clearAccountJson();
	}

	/**
	 * Returns false when there is no account, the class name is empty, or an exception is thrown
	 * (logged and reported). Checking runs only while the "storage_need_check_auth" preference is
	 * true (default true) and the account is not the main account; otherwise access is granted.
	 */
	public boolean canAccessClass(String clazz) {
		boolean result = false;
		try {
			if (account != null && !TextUtils.isEmpty(clazz)) {
				if (PrefUtil.getBoolean("storage_need_check_auth", true) && account.getAccountType() != AccountTypeEnum.MAIN.type) {
					List<AccountAuthEnum> authList = AccountAuthEnum.authEnumList(clazz);
					// Every configured entry must be satisfied, and one unsatisfied entry denies
					// the whole class. For example, a valid takeout sub-account with no auths
					// passes a list made only of TAKEOUT entries but fails once an ORDER entry
					// appears.
					if (!CollectionUtils.isEmpty(authList)) { // 配置为空不做权限控制
						boolean hasAuths = !CollectionUtils.isEmpty(account.getAuths());
						boolean isTakoutAccount = isTakeoutAccount();
						boolean isOrderAccount = isOrderAccount();
						for (AccountAuthEnum authEnum : authList) {
							if ((isTakoutAccount && authEnum.type == AccountBusinessEnum.TAKEOUT) || // 外卖账号屏蔽外卖黑名单
									(isOrderAccount && authEnum.type == AccountBusinessEnum.ORDER) ||
									(hasAuths && account.getAuths().contains(authEnum.authValue))) { // 有权限
							} else {
								return false;
							}
						}
					}
					return true;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			LogUtils.error("AccountHelper", e.getMessage());
			TBS.Adv.onCaughException(e);
		}
		return result;
	}

	/**
	 * Applies the same rules as canAccessClass to a single value. A null account or a thrown
	 * exception yields false.
	 */
	public boolean canAccessPoint(String authValue, AccountBusinessEnum type) {
		if (account != null) {
			try {
				if (PrefUtil.getBoolean("storage_need_check_auth", true)) {
					return account.getAccountType() == AccountTypeEnum.MAIN.type || // 主账号
							(type == AccountBusinessEnum.TAKEOUT && isTakeoutAccount()) || // 外卖子账号，屏蔽外卖
							(type == AccountBusinessEnum.ORDER && isOrderAccount()) || // 订单子账号，屏蔽订单
							(CollectionUtils.isNotEmpty(account.getAuths()) && account.getAuths().contains(authValue));
				} else {
					return true;
				}
			} catch (Exception e) {
				LogUtils.error("AccountHelper", e.getMessage());
				TBS.Adv.onCaughException(e);
			}
		}
		return false;
	}

	/**
	 * 是否为一个有效的外卖账号
	 */
	public boolean isTakeoutAccount() {
		// Requires status exactly 1, and ORDER_TAKEOUT counts as both a takeout and an order
		// account; the isMainOr variants below skip the status test.
		return account != null
				&& account.getStatus() == 1
				&& (account.getAccountType() == AccountTypeEnum.TAKEOUT.type ||
				account.getAccountType() == AccountTypeEnum.ORDER_TAKEOUT.type);
	}

	/**
	 * 是否为主账号或者外卖子账号
	 * 
	 * @return true 只要是主账号或外卖子账号即可（无视异常过期无效）
	 */
	public boolean isMainOrTakeoutAccount() {
		return account != null
				&& (account.getAccountType() == AccountTypeEnum.MAIN.type ||
				account.getAccountType() == AccountTypeEnum.TAKEOUT.type ||
				account.getAccountType() == AccountTypeEnum.ORDER_TAKEOUT.type);
	}

	/**
	 * 是否为一个有效的订单详情子账号
	 */
	public boolean isOrderAccount() {
		return account != null
				&& account.getStatus() == 1
				&& (account.getAccountType() == AccountTypeEnum.ORDER.type ||
				account.getAccountType() == AccountTypeEnum.ORDER_TAKEOUT.type);
	}

	/**
	 * 是否为主账号或者订单子账号
	 * 
	 * @return true 只要是主账号或订单子账号即可（无视异常过期无效）
	 */
	public boolean isMainOrOrderAccount() {
		return account != null
				&& (account.getAccountType() == AccountTypeEnum.MAIN.type ||
				account.getAccountType() == AccountTypeEnum.ORDER.type ||
				account.getAccountType() == AccountTypeEnum.ORDER_TAKEOUT.type);
	}
}
