/*
 * Names the two businesses, ORDER and TAKEOUT, that permission constants belong to.
 */
package com.taobao.tongcheng.datalogic;

public enum  AccountBusinessEnum {
	ORDER, TAKEOUT;
}
