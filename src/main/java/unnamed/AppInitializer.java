/*
 * Starts the app's services in three waves scheduled through Coordinator. init first queues
 * security, SDK and Mtop setup as a posted task, and logging and network checks as run tasks. It
 * then registers a cross-activity callback: onCreated queues image-memory, screen, image-cache and
 * reflection setup, and onStarted removes the callback and calls Coordinator.scheduleIdleTasks.
 * Last, it queues an idle task. The steps share state through statics: AppConfig screen and bar
 * sizes, Config's root directory, and CacheManager's pool size and memory cache. initSdkServices
 * also reads the processName field to limit config-container and WindVane setup to the main
 * process.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.WindVaneSDKForTB;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.security.X509TrustManagerStrategy;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.taobao.diandian.task.Coordinator;
import com.taobao.ecoupon.imagepool.IImageQualityStrategy;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.memcache.PhenixMemCache;
import com.taobao.securityjni.DynamicDataStore;
import com.taobao.securityjni.GlobalInit;
import com.taobao.statistic.TBS;
import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.PanguApplication;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.config.CommonConfig;
import com.taobao.tongcheng.util.WebpBitmapHelperImp;
import com.taobao.wswitch.api.business.ConfigContainerAdapter;
import com.ut.device.UTDevice;

import java.util.Map;

import mtopsdk.common.ut.UTCallback;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;

/**
 * 启动初始化操作类
 */
public class AppInitializer {
	/**
	 * 应用进程名
	 */
	private String processName = null;

	/**
	 * 主入口
	 * @param processName 进程名称
	 */
	public void init(String processName) {
		// Stored before any task is queued, because initSdkServices reads it on a background task
		// to decide whether the main-process-only setup runs; a null name skips that setup.
		this.processName = processName;
		initTasks();
		((PanguApplication) GlobalConfig.getApplication()).registerCrossActivityLifecycleCallback(new PanguApplication.CrossActivityLifecycleCallback() {
			// Fires for each activity created while the callback is still registered, that is,
			// until the first onStarted.
			@Override
			public void onCreated(Activity activity) {
				initAfterActivity();
			}
			// Removes the callback on the first start, so neither this handler nor onCreated runs
			// again for later activities, then asks Coordinator to schedule idle tasks.
			@Override
			public void onStarted(Activity activity) {
				((PanguApplication) GlobalConfig.getApplication()).unregisterCrossActivityLifecycleCallback(this);
				Coordinator.scheduleIdleTasks();
			}
			@Override
			public void onStopped(Activity activity) {
			}
			@Override
			public void onDestroyed(Activity activity) {
			}
		});
		initIdleTasks();
	}

	/**
	 * 异步任务入口
	 */
	private void initTasks() {
		// 模块初始化 后台
		Coordinator.postTask(new Coordinator.TaggedRunnable("initTaoSDK") {
			@Override
			public void run() {
				// Any exception from the security setup is dropped without logging, so
				// initSdkServices still runs on the same task.
				try {
					initTaoSdk();
				} catch (Exception ignored) {
				}
				initSdkServices();
			}
		});
		// 日志等级判断
		Coordinator.runTask(new Coordinator.TaggedRunnable("initTaoLog") {
			@Override
			public void run() {
				initLog();
			}
		});
		// 网络权限检测
		Coordinator.runTask(new Coordinator.TaggedRunnable("initNetPermit") {
			@Override
			public void run() {
				initNetwork();
			}
		});
	}

	/**
	 * Activity 异步任务入口
	 */
	private void initAfterActivity() {
		// 内存设置 后台
		Coordinator.postTask(new Coordinator.TaggedRunnable("initImagePoolMem") {
			@Override
			public void run() {
				initImagePoolMemory();
			}
		});
		// 屏幕宽高配置
		Coordinator.runTask(new Coordinator.TaggedRunnable("initScreenConfig") {
			@Override
			public void run() {
				// Fills AppConfig.screenWidth, which initImageConfig reads when the image-pool
				// task, queued after this one, builds its CDN strategy.
				initScreenConfig();
			}
		});
		// ImageloaderPool配置
		Coordinator.runTask(new Coordinator.TaggedRunnable("initImagePool") {
			@Override
			public void run() {
				initImagePool();
			}
		});
		// 静态反射存储
		Coordinator.runTask(new Coordinator.TaggedRunnable("initReflectMethod") {
			@Override
			public void run() {
				initReflect();
			}
		});
	}

	/**
	 * 空闲时异步任务
	 */
	private void initIdleTasks() {
		Coordinator.postIdleTask(new Coordinator.TaggedRunnable("initHTTPSVerifyRelate") {
			@Override
			public void run() {
				initHttpsVerify();
			}
		});
	}

	/**
	 * 初始化Log
	 */
	public void initLog() {
		// All three loggers follow the one GlobalConfig.logEnabled flag.
		LogUtils.setDebug(GlobalConfig.logEnabled);
		BaseHandler.setDebug(GlobalConfig.logEnabled);
		TBSdkLog.setPrintLog(GlobalConfig.logEnabled);
	}

	/**
	 * 初始化开关配置
	 */
	public void initConfigContainer() {
		// Only reached from the main-process branch of initSdkServices.
		ConfigContainerAdapter.getInstance().init(GlobalConfig.getApplication());
	}

	/**
	 * 初始化 TaoSDK
	 */
	public void initTaoSdk() {
		SecurityConfig.getInstance().init(GlobalConfig.getApplication());
	}

	/**
	 * 初始化TB Services
	 */
	public void initSdkServices() {
		// 信任所有的服务器证书（包括不合法的证书）是不安全的行为，仅在调试时开启
		if (GlobalConfig.logEnabled) {
			X509TrustManagerStrategy.trustAllHosts();
		}
		// Sets the security library's exception output from the debug flag, then the global app
		// key from index 0, the index used throughout this class.
		GlobalInit.setEnableOutPutExpInfo(GlobalConfig.logEnabled);
		GlobalInit.SetGlobalAppKey(AppKeyProvider.getAppKey(0));
		// The root directory set here from AppConfig.defaultAppName is what initWindVane later
		// reads back through Config.getRootDir().
		Config.getInstance().setTtid(GlobalConfig.getTtidWithVersion()).setEcodeProvider(new EcodeProvider(GlobalConfig.getApplication()))
				.setRootDir(AppConfig.defaultAppName).setAppSecret(null).setInterval("86400").setVersion(GlobalConfig.getVersionName());
		initMtop();
		// initMtop, just above, already read the id with the synchronous getDeviceId and registers
		// it only if not blank; the Future returned by this async call is not kept.
		DeviceIdManager.getInstance().getDeviceIdAsync(GlobalConfig.getApplication(), AppKeyProvider.getAppKey(0));
		DynamicDataStore dym = new DynamicDataStore(GlobalConfig.getApplication());
		dym.putString("sutdid", UTDevice.getUtdid(GlobalConfig.getApplication()));
		Device device = null;
		// A failed device lookup is swallowed and stored as an empty sdeviceid rather than leaving
		// the key out.
		try {
			device = DeviceInfo.getDevice(GlobalConfig.getApplication());
		} catch (Exception e) {
		}
		dym.putString("sdeviceid", (device != null) ? device.getUdid() : "");
		// 仅主进程初始化
		if (null != processName && processName.equals(GlobalConfig.getApplication().getPackageName())) {
			// Only the process whose name equals the package name gets here, so other processes
			// skip config-container and WindVane setup.
			initConfigContainer();
			// 初始化WindVane
			initWindVane();
		}
	}

	/**
	 * Mtop 初始化
	 */
	private void initMtop() {
		Mtop.setAppKeyIndex(0, 2);
		Mtop.setAppVersion(GlobalConfig.getVersionName());
		Mtop mtopInstance = Mtop.instance(GlobalConfig.getApplication(), GlobalConfig.getTtidWithVersion());
		EnvModeEnum currentEnv = SDKConfig.getInstance().getGlobalEnvMode();
		// DAILY always switches to TEST and PREVIEW always switches to PREPARE; any other
		// environment switches to ONLINE only when the global mode read above differs from it.
		switch (GlobalConfig.currentEnvironment) {
		case DAILY:
			mtopInstance.switchEnvMode(EnvModeEnum.TEST);
			TBSdkLog.d("TaoCouponInitializer", "initMTopSdk test envMode");
			break;
		case PREVIEW:
			mtopInstance.switchEnvMode(EnvModeEnum.PREPARE);
			TBSdkLog.d("TaoCouponInitializer", "initMTopSdk prepare envMode");
			break;
		default:
			if (EnvModeEnum.ONLINE.getEnvMode() != currentEnv.getEnvMode()) {
				mtopInstance.switchEnvMode(EnvModeEnum.ONLINE);
			}
			TBSdkLog.d("TaoCouponInitializer", "initMTopSdk online envMode");
			break;
		}
		// mtop ut
		UTAdapter.setMtopUtCallback(new UTCallback() {
			@Override
			public void a(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
				// Forwards Mtop's UT events to TBS; the args map becomes one string via toString,
				// and a null map becomes a single empty string.
				TBS.Ext.commitEvent(pageName, eventId, arg1, arg2, arg3, new String[] { args == null ? "" : args.toString() });
			}
		});
		// A saved session is registered only when a sid exists, together with its ecode and user
		// id.
		if (!TextUtils.isEmpty(LoginHelper.getSid())) {
			mtopInstance.registerSessionInfo(LoginHelper.getSid(), LoginHelper.getEcode(), LoginHelper.getUserId());
			TBSdkLog.d("TaoCouponInitializer", "initMTopSdk register SessionInfo succeed.");
		}
		String deviceId = DeviceIdManager.getInstance().getDeviceId(GlobalConfig.getApplication(), AppKeyProvider.getAppKey(0));
		// A null or blank id is not registered with the Mtop instance.
		if (StringUtils.isNotBlank(deviceId)) {
			mtopInstance.registerDeviceId(deviceId);
		}
	}

	/**
	 * 初始化屏幕配置
	 */
	public void initScreenConfig() {
		LogUtils.debug("TaoCouponInitializer", "initScreenConfig");
		DisplayMetrics dm = GlobalConfig.getApplication().getResources().getDisplayMetrics();
		Configuration config = GlobalConfig.getApplication().getResources().getConfiguration();
		// On devices whose Build.DEVICE is mx2, the status bar height is forced before it is
		// subtracted below; elsewhere the existing AppConfig value is used.
		if (Build.DEVICE.equalsIgnoreCase("mx2")) {
			AppConfig.statusBarHeight = 96;
		}
		// Landscape swaps the pixel sides so width and height are stored in portrait terms: a
		// 1920x1080 landscape display with statusBarHeight 50 gives screenWidth 1080 and
		// screenHeight 1870.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			AppConfig.actionBarHeight = getActionBarHeight(dm);
			AppConfig.density = dm.density;
			AppConfig.screenWidth = dm.heightPixels;
			AppConfig.screenHeight = dm.widthPixels - AppConfig.statusBarHeight;
			AppConfig.navBarHeight = getNavBarHeight();
			LogUtils.debug("TaoCouponInitializer", "config width:" + AppConfig.screenWidth + " height:" + AppConfig.screenHeight);
		} else {
			AppConfig.actionBarHeight = getActionBarHeight(dm);
			AppConfig.density = dm.density;
			AppConfig.screenWidth = dm.widthPixels;
			AppConfig.screenHeight = dm.heightPixels - AppConfig.statusBarHeight;
			AppConfig.navBarHeight = getNavBarHeight();
			LogUtils.debug("TaoCouponInitializer", "config width:" + AppConfig.screenWidth + " height:" + AppConfig.screenHeight);
		}
	}

	/**
	 * Resolves the theme's actionBarSize attribute to pixels with the given metrics; if the theme
	 * lacks it, the previous AppConfig value is returned unchanged.
	 */
	private int getActionBarHeight(DisplayMetrics dm) {
		TypedValue tv = new TypedValue();
		if (GlobalConfig.getApplication().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			return TypedValue.complexToDimensionPixelSize(tv.data, dm);
		}
		return AppConfig.actionBarHeight;
	}

	/**
	 * Looks up the framework's navigation_bar_height dimen by name; getIdentifier gives 0 when it
	 * does not exist, and then the previous AppConfig value is kept.
	 */
	private int getNavBarHeight() {
		Resources res = GlobalConfig.getApplication().getResources();
		int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
		return resId > 0 ? res.getDimensionPixelSize(resId) : AppConfig.navBarHeight;
	}

	/**
	 * 初始化CacheManager
	 */
	public void initImagePool() {
		String state = Environment.getExternalStorageState();
		// Setup is skipped only while external storage is in MEDIA_CHECKING; every other state,
		// mounted or not, proceeds.
		if (!state.equals(Environment.MEDIA_CHECKING)) {
			CacheManager.getInstance().init(GlobalConfig.getApplication(), "anclient", ".*taobao.*|.*cdn.*");
			initImageConfig();
		}
	}

	/**
	 * Builds the CDN quality strategy from AppConfig.screenWidth as it is at this moment, so
	 * initScreenConfig must already have filled it.
	 */
	private void initImageConfig() {
		LogUtils.debug("TaoCouponInitializer", "initImageConfig");
		// cdn图片策略
		IImageQualityStrategy imageStrategy = new CdnImageUrlStrategy(GlobalConfig.getApplication(), AppConfig.screenWidth, "q50", "q90",
				"jpg,png,gif,jpeg,webp", CommonConfig.PLACEHOLDER, false);
		imageStrategy.setQuality(1);
		CacheManager.getInstance().setImageQualityStrategy(imageStrategy);
		// webp支持
		ImageHelper.register(new WebpBitmapHelperImp());
	}

	/**
	 * 静态反射缓存
	 */
	public void initReflect() {
		ReflectionFields.cacheFields();
	}

	/**
	 * 初始化网络模块信息
	 */
	public void initNetwork() {
		LogUtils.debug("TaoCouponInitializer", "initNetworkWap");
		NetworkChecker.checkNetwork(GlobalConfig.getApplication());
		TaoCouponApplication.netPermit();
		LogUtils.debug("TaoCouponInitializer", "initNetworkWap");
	}

	/**
	 * 初始化WindVane
	 */
	public void initWindVane() {
		// WindVane logging follows logEnabled, and the environment maps DAILY to DAILY, PREVIEW to
		// PRE and anything else to ONLINE, matching the branches in initMtop.
		WindVaneSDK.openLog(GlobalConfig.logEnabled);

		// APP 环境设置
		switch (GlobalConfig.currentEnvironment) {
		case DAILY:
			WindVaneSDK.setEnvMode(EnvEnum.DAILY);
			break;
		case PREVIEW:
			WindVaneSDK.setEnvMode(EnvEnum.PRE);
			break;
		default:
			WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
			break;
		}

		// Uses the same device id, ttid, version and app key index 0 as initMtop;
		// Config.getRootDir() returns the directory set in initSdkServices before that method
		// calls this one.
		WVAppParams params = new WVAppParams();
		params.imei = DeviceInfoUtil.getImei(GlobalConfig.getApplication());
		params.imsi = DeviceInfoUtil.getImsi(GlobalConfig.getApplication());
		params.deviceId = DeviceIdManager.getInstance().getDeviceId(GlobalConfig.getApplication(), AppKeyProvider.getAppKey(0));
		params.ttid = GlobalConfig.getTtidWithVersion();
		params.appKey = AppKeyProvider.getAppKey(0);
		params.appTag = "ddmai";
		params.appVersion = GlobalConfig.getVersionName();
		WindVaneSDKForTB.init(TaoCouponApplication.context, Config.getInstance().getRootDir(), 10, params);
	}

	/**
	 * 初始化图片内存
	 */
	public void initImagePoolMemory() {
		LogUtils.debug("TaoCouponInitializer", "initImagePoolMem");
		long time = System.currentTimeMillis();
		final long maxRunMemory = Runtime.getRuntime().maxMemory();
		long nativeMemory = Debug.getNativeHeapSize();
		long memClassTrue = 0;
		// If ActivityManager is unavailable, memClassTrue stays 0, so maxMem is 0 and the computed
		// limit of 0 is raised to the 2 MB floor.
		ActivityManager am = (ActivityManager) GlobalConfig.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			int memClass = am.getMemoryClass();
			memClassTrue = memClass * 1024 * 1024;
		}
		// Takes the smaller of the memory class in bytes and the VM's max heap.
		long maxMem = memClassTrue < maxRunMemory ? memClassTrue : maxRunMemory;
		int rate = 4;
		// Heaps of 32 MB or less get a sixteenth instead of a quarter: a 32 MB heap yields 2 MB,
		// while a 64 MB heap yields 16 MB, which the cap below lowers to 10 MB.
		if (maxMem <= 32 * 1024 * 1024) {
			rate = 16;
		}
		int imagePoolLimit = (int) (maxMem / rate);
		// 最小2M 最大10M
		int MIN_SIZE = 2 * 1024 * 1024;
		if (imagePoolLimit < MIN_SIZE) {
			imagePoolLimit = MIN_SIZE;
		}
		int MAX_SIZE = 10 * 1024 * 1024;
		if (imagePoolLimit > MAX_SIZE) {
			imagePoolLimit = MAX_SIZE;
		}
		CacheManager.getInstance().setImagePoolSize(imagePoolLimit);
		LogUtils.info("TaoCouponInitializer", "setImagePoolSize:" + imagePoolLimit);
		LogUtils.info("TaoCouponInitializer", "The max vm mem is " + maxRunMemory + ",and native mem is " + nativeMemory + ", memclass is"
				+ memClassTrue);
		// The same PhenixMemCache object, sized to imagePoolLimit bytes, is handed to both the
		// Phenix builder and CacheManager.
		PhenixMemCache imageCache = new PhenixMemCache(GlobalConfig.getApplication(), imagePoolLimit);
		Phenix.Builder.instance().memoryCache(imageCache);
		CacheManager.getInstance().setMemCache(imageCache);
		LogUtils.info("TaoCouponInitializer", "!!! memory init time:" + (System.currentTimeMillis() - time));
	}

	public void initHttpsVerify() {
	}
}
