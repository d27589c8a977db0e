/*
 * Describes one MTOP API request as a data object: whether it needs an ecode or a session, the API
 * name and version, and a string map of parameters. By default it asks for an ecode but no
 * session, with an empty name and version 1.0.0. Subclasses can set the protected fields directly,
 * and callers can use the setters.
 */
package com.taobao.ecoupon.connect;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TcApiInData implements IMTOPDataObject {


	// 是否需要ecode
	protected boolean NEED_ECODE = true;
	
	//是否需要session
	protected boolean NEED_SESSION = false;
	
	//接口名称
	protected String API_NAME = "";
	
	//接口版本
	protected String VERSION = "1.0.0";
	
	/**
	 * API接口参数
	 */
	private Map<String, String> _dataParams = new HashMap<String, String>();

	public Map<String, String> getDataParams() {
		return this._dataParams;
	}
	
	/**
	 * Stores the caller's map reference itself, so later changes the caller makes to that map show
	 * through getDataParams, and passing null makes getDataParams return null.
	 */
	public void setDataParams(Map<String, String> dataParams) {
		this._dataParams = dataParams;
	}
	
	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	
	
}
