/*
 * Looks up an address for a position. getAddressByPosxy puts the x and y strings into a GeoPO,
 * sets the address api name and version "1.0", and starts an async request whose reply is parsed
 * as LocationPO under T_ADDRESS_POSXY.
 */
package com.taobao.tongcheng.business;

import com.taobao.ecoupon.business.adapter.DianRemoteBusinessExt;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.po.GeoPO;
import com.taobao.tongcheng.po.LocationPO;

public class LocationBusiness extends DianRemoteBusinessExt {
	public static final int T_ADDRESS_POSXY = 21;
	private static final String s_ADDRESS_POSXY = "mtop.life.diandian.getAddressByPosxy";  
	
	public LocationBusiness() {
		// Here the context comes from GlobalConfig.getApplication(), and the class extends
		// DianRemoteBusinessExt directly rather than AppRemoteBusiness.
		super(GlobalConfig.getApplication());
	}
	
	public RemoteBusiness getAddressByPosxy(String posx, String posy) {
		GeoPO inData = new GeoPO(); 
		inData.setPosx(posx);
		inData.setPosy(posy);
		inData.setAPI_NAME(s_ADDRESS_POSXY);
		inData.setVERSION("1.0");
		return startRequest(inData, LocationPO.class, T_ADDRESS_POSXY);
	}
}
