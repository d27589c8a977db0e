/*
 * Receives device information sent back by other apps (see BQueryWhoHasOne.sendDeviceInfo). It
 * keeps a record only if its checksum matches the one it computes. A valid record is stored in the
 * static info and releases every latch registered through registerLatch. If no latch is waiting,
 * the record is saved through DeviceInfoManager instead.
 */
package com.ut.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.usertrack.android.utils.StringUtils;

import unnamed.DeviceInfo;
import unnamed.DeviceInfoManager;

/**
 * 广播接收者，接收其他应用回传的设备信息，校验通过后缓存，并唤醒等待中的latch
 *
 */
public class BFoundIt extends BroadcastReceiver {

	/**
	 * Latches of threads waiting for a reply; all are counted down and cleared on the first valid
	 * record.
	 */
	private static List<CountDownLatch> latches = new Vector<CountDownLatch>();
	private volatile static DeviceInfo info = null;
	/**
	 * Guards info and the latch list across the receiver thread and the callers.
	 */
	private static Object lock = new Object();

	public synchronized static void registerLatch(CountDownLatch latch) {

		synchronized (lock) {
			if (latch != null) {
				latches.add(latch);
			}
		}
	}

	public static DeviceInfo getInfo() {
		synchronized (lock) {
			return info;
		}

	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {

		if (context == null || intent == null) {
			return;
		}

		// These extra keys match the ones written by BQueryWhoHasOne.sendDeviceInfo.
		String imei = intent.getStringExtra("e");
		String imsi = intent.getStringExtra("s");
		String serviceid = intent.getStringExtra("d");
		String pkn = intent.getStringExtra("u");
		// An absent checksum reads as 0.
		long re = intent.getLongExtra("S", 0);

		if (!StringUtils.isEmpty(imei) && !StringUtils.isEmpty(imsi) && !StringUtils.isEmpty(serviceid) && !StringUtils.isEmpty(pkn)) {
			synchronized (lock) {
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setImei(imei);
				deviceInfo.setImsi(imsi);
				deviceInfo.setServiceId(serviceid);
				deviceInfo.setPkn(pkn);
				deviceInfo.setChecksum(re);
				// The timestamp is set only when positive, and before the checksum is computed.
				long t = intent.getLongExtra("t", 0);
				if (t > 0) {
					deviceInfo.setTimestamp(t);
				}

				long mReq = DeviceInfoManager.computeChecksum(deviceInfo);
				if (mReq == re) {
					info = deviceInfo;
					// 校验值一致
					if (BFoundIt.latches.size() > 0) {
						info = deviceInfo;
						for (CountDownLatch latch : latches) {
							latch.countDown();
						}
						latches.clear();
					} else {
						DeviceInfoManager.saveDeviceInfo(deviceInfo, context);
					}
				}
			}
		}

	}
}
