/*
 * Sets up user tracking and three broadcast receivers when the app is created, and tears them down
 * when it is destroyed. onCreated queues tracking initialisation as an idle task and registers
 * receivers that turn printer, message-pull and push log broadcasts into tracking events.
 * onStarted asks Coordinator to schedule idle tasks. onDestroyed uninitialises tracking under the
 * same config flag used for init and unregisters each receiver it still holds.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.taobao.diandian.task.Coordinator;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.PanguApplication;
import com.taobao.tongcheng.TaoCouponApplication;

import java.util.Map;
import java.util.Properties;

/**
 * @ClassName: UserTrackObserver
 */
public class UserTrackObserver implements PanguApplication.CrossActivityLifecycleCallback {

	@Override
	public void onCreated(Activity activity) {
		Coordinator.postIdleTask(new Coordinator.TaggedRunnable("InitUserTrack") {

			@Override
			public void run() {
				initUserTrack();
			}
		});

		// Each receiver reads a serialisable Map and a tag from the extras, copies the map into
		// Properties and commits it as one event; a missing bundle or a non-Map value commits
		// nothing.
		printReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				Properties prop = new Properties();
				Object printProperties = bundle == null ? null : bundle.getSerializable("printProperties");
				if (printProperties instanceof Map) {
					prop.putAll((Map<Object, Object>) printProperties);
					TBS.Ext.commitEvent(bundle.getString("printTag"), prop);
				}
			}
		};

		IntentFilter filter = new IntentFilter("com.taobao.tongcheng.printer.utlog");
		// RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from delivering to this
		// receiver; older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= 33) {
			TaoCouponApplication.context.registerReceiver(printReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			TaoCouponApplication.context.registerReceiver(printReceiver, filter);
		}

		// Same handling as the print receiver, keyed on pullProperties and pullTag.
		pullReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				Properties prop = new Properties();
				Object pullProperties = bundle == null ? null : bundle.getSerializable("pullProperties");
				if (pullProperties instanceof Map) {
					prop.putAll((Map<Object, Object>) pullProperties);
					TBS.Ext.commitEvent(bundle.getString("pullTag"), prop);
				}
			}
		};

		IntentFilter pullFilter = new IntentFilter("com.taobao.tongcheng.message.utlog");
		if (Build.VERSION.SDK_INT >= 33) {
			TaoCouponApplication.context.registerReceiver(pullReceiver, pullFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			TaoCouponApplication.context.registerReceiver(pullReceiver, pullFilter);
		}

		// Same again for push, keyed on pushProperties and pushTag.
		pushReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				Properties prop = new Properties();
				Object pushProperties = bundle == null ? null : bundle.getSerializable("pushProperties");
				if (pushProperties instanceof Map) {
					prop.putAll((Map<Object, Object>) pushProperties);
					TBS.Ext.commitEvent(bundle.getString("pushTag"), prop);
				}
			}
		};
		IntentFilter pushFilter = new IntentFilter("com.taobao.tongcheng.message.utlog.push");
		if (Build.VERSION.SDK_INT >= 33) {
			TaoCouponApplication.context.registerReceiver(pushReceiver, pushFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			TaoCouponApplication.context.registerReceiver(pushReceiver, pushFilter);
		}
	}

	@Override
	public void onStarted(Activity activity) {
		// Runs on each start; the InitUserTrack task was queued with postIdleTask in onCreated.
		Coordinator.scheduleIdleTasks();
	}

	@Override
	public void onStopped(Activity activity) {

	}

	@Override
	public void onDestroyed(Activity activity) {
		LogUtils.debug("UserTrackCrossActivityLifecycleObserver", "uninitUserTrack");
		// Guarded by the same flag as initUserTrack, so uninit is skipped when init never ran.
		if (GlobalConfig.userTrackEnabled) {
			TBS.uninit();
		}

		// Each receiver is nulled after unregistering, so a repeated destroy does not unregister
		// twice, which Android rejects with IllegalArgumentException.
		if (printReceiver != null) {
			TaoCouponApplication.context.unregisterReceiver(printReceiver);
			printReceiver = null;
		}
		if (pullReceiver != null) {
			TaoCouponApplication.context.unregisterReceiver(pullReceiver);
			pullReceiver = null;
		}
		if (pushReceiver != null) {
			TaoCouponApplication.context.unregisterReceiver(pushReceiver);
			pushReceiver = null;
		}
	}

	/**
	 * Does nothing unless tracking is enabled. Environment, debug logging, security support, key
	 * and channel are all set before TBS.init is posted as a separate task.
	 */
	private void initUserTrack() {
		LogUtils.debug("UserTrackCrossActivityLifecycleObserver", "initUserTrack");
		if (GlobalConfig.userTrackEnabled) {
			LogUtils.debug("UserTrackCrossActivityLifecycleObserver", "userTrackEnabled");
			TBS.setEnvironment(TaoCouponApplication.context);
			if (GlobalConfig.userTrackLogEnabled) {
				LogUtils.debug("UserTrackCrossActivityLifecycleObserver", "userTrackLogEnable");
				TBS.turnDebug();
			}
			// 开启安全sdk支持
			TBS.turnOnSecuritySDKSupport();
			// 设置key值
			TBS.setKey(GlobalConfig.getAppKey(), "tongcheng");

			// 设置渠道号
			TBS.setChannel(GlobalConfig.getTtidWithVersion());
			Coordinator.postTask(new Coordinator.TaggedRunnable("initUserTrack thread") {

				@Override
				public void run() {
					TBS.init();
				}
			});
			// Throwable is caught, so errors as well as exceptions from the crash handler calls
			// are dropped.
			try {// 忽略 CrashHandler 调用抛出的任何异常
				if (GlobalConfig.crashHandlerEnabled) {
					TBS.CrashHandler.disableEffect();
				} else {
					TBS.CrashHandler.turnOff();
				}
			} catch (Throwable ex) {
			}
		}
	}

	/**
	 * Set in onCreated and cleared in onDestroyed; null means not registered.
	 */
	private BroadcastReceiver printReceiver;
	private BroadcastReceiver pullReceiver;
	private BroadcastReceiver pushReceiver;
}
