/*
 * Maps account kinds to integer codes 1 to 4. to() turns a code back into its constant and returns
 * null for any other value.
 */
package com.taobao.tongcheng.datalogic;

/**
 * 账号类型
 */
public enum  AccountTypeEnum {
	/**
	 * 主账号（父账号）
	 */
	MAIN(1),
	/**
	 * 堂食子账号
	 */
	ORDER(2),
	/**
	 * 外卖子账号
	 */
	TAKEOUT(3),
	/**
	 * 堂食、外卖子账号
	 */
	ORDER_TAKEOUT(4);

	public int type;

	AccountTypeEnum(int type) {
		this.type = type;
	}

	public static AccountTypeEnum to(int type) {
		for (AccountTypeEnum typeEnum: values()) {
			if (typeEnum.type == type) {
				return typeEnum;
			}
		}
		return null;
	}
}
