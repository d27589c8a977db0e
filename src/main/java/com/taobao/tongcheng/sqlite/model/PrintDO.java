package com.taobao.tongcheng.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * One printed order: takeout orders are keyed by shopId, dine-in, reserve and pay orders by
 * localStoreId; the "count" column counts how often it was printed. type is
 * AutoPrintAbstractFactory.PrintType.type.
 */
@Table(name = "PrintDO")
public class PrintDO extends Model {

	// 打印类型
	@Column(name = "type")
	public Integer type;
	// 订单id
	@Column(name = "orderId")
	public String orderId;
	// 本地门店id
	@Column(name = "localStoreId")
	public String localStoreId;
	// 外卖店铺id
	@Column(name = "shopId")
	public String shopId;
	// 打印次数
	@Column(name = "count")
	public Integer printCount;
	@Column(name = "gmtCreate")
	public Date gmtCreate;
	@Column(name = "gmtModified")
	public Date gmtModified;

	public PrintDO() {
		super();
	}
}
