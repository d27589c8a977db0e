package com.taobao.tongcheng.takeout.bean;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One delivery level of the delivery-scope screen: whether it is enabled, its area outline and
 * its delivery fee.
 */
public class DeliveryScopeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 是否启用
	public boolean check;
	// 配送区域的顶点
	public ArrayList<LatLng> pointList;
	// 配送费
	public double deliveryFee;

	public void setDeliveryFee(double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}
}
