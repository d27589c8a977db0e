package com.taobao.tongcheng.takeout.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields of the shop rule calls (read o=0 / update o=1), the multi-area delivery scope
 * update and the shop category list. Fields left null are not sent.
 */
public class RuleApiData extends AppApiData {

	// 店铺id
	private Long shopId;
	// 0读取 1修改
	private Integer o;
	// 多配送区域json
	private String multiAreaRange;
	// 1全部类目
	private Integer isAll;

	public RuleApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Integer getO() {
		return o;
	}

	public void setO(Integer o) {
		this.o = o;
	}

	public String getMultiAreaRange() {
		return multiAreaRange;
	}

	public void setMultiAreaRange(String multiAreaRange) {
		this.multiAreaRange = multiAreaRange;
	}

	public Integer getIsAll() {
		return isAll;
	}

	public void setIsAll(Integer isAll) {
		this.isAll = isAll;
	}
}
