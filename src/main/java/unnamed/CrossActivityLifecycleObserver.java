/*
 * Lifecycle callback that only logs create, start and stop, and on destroy also tears down app
 * state through TaoCouponUnInitializer.
 */
package unnamed;

import android.app.Activity;

import com.taobao.tongcheng.PanguApplication;

/**
 * @ClassName: CrossActivityLifecycleObserver
 */
public class CrossActivityLifecycleObserver implements PanguApplication.CrossActivityLifecycleCallback {

	@Override
	public void onCreated(Activity activity) {
		LogUtils.debug("CrossActivityLifecycleObserver", "observer create");
	}

	@Override
	public void onStarted(Activity activity) {
		LogUtils.debug("CrossActivityLifecycleObserver", "observer start");
	}

	@Override
	public void onStopped(Activity activity) {
		LogUtils.debug("CrossActivityLifecycleObserver", "observer stop");
	}

	@Override
	public void onDestroyed(Activity activity) {
		LogUtils.debug("CrossActivityLifecycleObserver", "observer destroy");
		// Runs each time this callback receives onDestroyed, after the debug log.
		TaoCouponUnInitializer.getInstance().destroy();
	}

}
