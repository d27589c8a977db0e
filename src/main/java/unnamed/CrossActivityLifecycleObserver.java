package unnamed;

import android.app.Activity;

import com.taobao.tongcheng.PanguApplication;

/**
 * @ClassName: CrossActivityLifecycleObserver
 */
public class CrossActivityLifecycleObserver implements PanguApplication.CrossActivityLifecycleCallback {

	@Override
	public void onCreated(Activity activity) {
		FileLogger.debug("CrossActivityLifecycleObserver", "observer create");
	}

	@Override
	public void onStarted(Activity activity) {
		FileLogger.debug("CrossActivityLifecycleObserver", "observer start");
	}

	@Override
	public void onStopped(Activity activity) {
		FileLogger.debug("CrossActivityLifecycleObserver", "observer stop");
	}

	@Override
	public void onDestroyed(Activity activity) {
		FileLogger.debug("CrossActivityLifecycleObserver", "observer destroy");
		TaoCouponUnInitializer.getInstance().destroy();
	}

}
