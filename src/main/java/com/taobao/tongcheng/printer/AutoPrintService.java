package com.taobao.tongcheng.printer;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.LogUtils;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class AutoPrintService extends IntentService {
	private static final String TAG = "AutoPrintService";

	public static final String PRINT_TYPE = "AutoPrintService.Extra.PRINT_TYPE";

	public AutoPrintService() {
		super("AutoPrintService");
		// The intent is redelivered if the process dies before onHandleIntent returns, so a
		// pending print is retried.
		setIntentRedelivery(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		final String type = intent.getStringExtra(PRINT_TYPE);

		// An intent without PRINT_TYPE is ignored.
		if (!TextUtils.isEmpty(type)) {
			try {
				// PRINT_TYPE holds the class name of the factory to instantiate
				@SuppressWarnings("unchecked")
				Class<AutoPrintFactory> clazz = (Class<AutoPrintFactory>) Class.forName(type);
				// The factory class needs a public no-argument constructor; a fresh instance
				// handles each intent.
				AutoPrintFactory autoPrintFactory = clazz.newInstance();
				autoPrintFactory.print(intent);
			} catch (InstantiationException e) {
				LogUtils.error(TAG, e.getMessage());
			} catch (IllegalAccessException e) {
				LogUtils.error(TAG, e.getMessage());
			} catch (ClassNotFoundException e) {
				LogUtils.error(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
