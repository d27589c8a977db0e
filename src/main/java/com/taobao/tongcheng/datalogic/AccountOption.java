package com.taobao.tongcheng.datalogic;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in account: its type (AccountTypeEnum.type), status (1 = valid), seller id and the
 * auth values a sub account holds. Stored as JSON by AccountManager.
 */
public class AccountOption implements Serializable {

	private static final long serialVersionUID = 1L;

	// 账号类型，见AccountTypeEnum
	private int accountType;
	// 账号状态，1有效
	private int status;
	// 卖家id
	private String sellerId;
	// 子账号拥有的权限，见AccountAuthEnum.authValue
	private List<String> auths;

	public AccountOption() {
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public List<String> getAuths() {
		return auths;
	}

	public void setAuths(List<String> auths) {
		this.auths = auths;
	}
}
