/*
 * Declares an empty interface with no methods for implementers.
 */
package com.taobao.tongcheng.connect.errordialog;

public interface SensorHelper {
}
