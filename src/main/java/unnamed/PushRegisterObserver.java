/*
 * Lifecycle callback that registers for push on create, handing the registration to Coordinator as
 * a tagged task; start, stop and destroy do nothing.
 */
package unnamed;

import android.app.Activity;

import com.taobao.diandian.task.Coordinator;
import com.taobao.tongcheng.PanguApplication;
import com.taobao.tongcheng.push.AgooRegister;

/**
 * @ClassName: PushRegisterObserver
 */
public class PushRegisterObserver implements PanguApplication.CrossActivityLifecycleCallback {

	@Override
	public void onCreated(Activity activity) {
		// AMap and tracking setup are not touched here; only AgooRegister.register runs inside the
		// task.
		Coordinator.postTask(new Coordinator.TaggedRunnable("InitRemoteConfig_Agoo") {

			@Override
			public void run() {
				LogUtils.debug("RemoteConfigCrossActivityLifecycleObserver", "开启push服务");
				AgooRegister.register();
			}
		});
	}

	@Override
	public void onStarted(Activity activity) {

	}

	@Override
	public void onStopped(Activity activity) {

	}

	@Override
	public void onDestroyed(Activity activity) {

	}

}
