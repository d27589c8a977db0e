/*
 * Answers a device-info query broadcast that carries a "src" package name. It loads the locally
 * stored DeviceInfo and checks that its stored checksum is non-zero and equals a freshly computed
 * one. If so, it stops the ordered broadcast and sends the record, as an ordered broadcast aimed
 * at the querying package, to BFoundIt.
 */
package com.ut.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.usertrack.android.utils.StringUtils;

import unnamed.DeviceInfo;
import unnamed.DeviceInfoManager;

/**
 * BQueryWhoHasOne 收到带来源包名的查询广播后，若本地设备信息校验有效，
 * 就中止广播并把设备信息发回给查询方
 * 
 */
public class BQueryWhoHasOne extends BroadcastReceiver {
	

	
	/**
	 * Returns quietly on a null context or record, an empty target package, or any empty identity
	 * field. The record is sent only to package pkn, and receivers must hold the stated
	 * permission.
	 */
	static void sendDeviceInfo(Context context, String pkn, DeviceInfo deviceInfo) {
		if (context == null || deviceInfo == null
				|| StringUtils.isEmpty(pkn)) {
			return;
		}
		
		synchronized (DeviceInfoManager.lock) {
			Intent intent = new Intent();
			intent.setPackage(pkn);
			intent.setAction("UT.FoundIT");
			try {

				String imei = deviceInfo.getImei();
				String imsi = deviceInfo.getImsi();
				String serviceId = deviceInfo.getServiceId();
				String devicePkn = deviceInfo.getPkn();

				if (StringUtils.isEmpty(imei)
						|| StringUtils.isEmpty(imsi)
						|| StringUtils.isEmpty(serviceId)
						|| StringUtils.isEmpty(devicePkn)) {
					
					return;
				}

				intent.putExtra("e", imei);
				intent.putExtra("s", imsi);
				intent.putExtra("d", serviceId);
				intent.putExtra("u", devicePkn);
				// The timestamp and checksum are sent unchanged so the receiver can recompute and
				// compare them.
				intent.putExtra("t", deviceInfo.getTimestamp());
				intent.putExtra("S", deviceInfo.getChecksum());
				context.sendOrderedBroadcast(intent,
						"com.ut.permission.DEVICE_STATE");

				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null) {
			return;
		}

		if (intent.hasExtra("src")) {

			DeviceInfo deviceInfo = DeviceInfoManager.loadDeviceInfo(context);
			// A checksum of 0 is treated as no stored record.
			if (deviceInfo == null || deviceInfo.getChecksum() == 0) {
				return;
			}

			if (deviceInfo.getChecksum() == DeviceInfoManager.computeChecksum(deviceInfo)) {
				// Aborting stops lower-priority receivers from also answering the same ordered
				// query.
				this.abortBroadcast();
				String src = intent.getStringExtra("src");
				sendDeviceInfo(context, src, deviceInfo);
			}
		}
	}
}
