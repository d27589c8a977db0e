/*
 * Default cache policy. It decides per URL whether caching applies by matching the URL against a
 * rule map, and serves cached files as WebResourceResponse objects. The rule map loads lazily from
 * ConfigStorage on the first getCacheRule call. updateCacheRule downloads the remote rule JSON. On
 * a successful, non-empty parse it stores the time and the raw JSON under keys prefixed with the
 * runtime class name, then swaps in the new map. isNeedupdateCacheRule passes the same store name
 * and prefix to WVConfigUtils, which decides when to refresh.
 */
package android.taobao.windvane.cache;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVConfigUtils;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.connect.ApiUrlManager;
import android.taobao.windvane.connect.ConnectManager;
import android.taobao.windvane.connect.HttpConnectListener;
import android.taobao.windvane.connect.HttpResponse;
import android.taobao.windvane.connect.api.ApiResponse;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.util.CommonUtils;
import android.taobao.windvane.util.ConfigStorage;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVUrlUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 缓存默认状态时使用的类，支持基本缓存功能
 */
public class WVURLCacheDefault implements WVURLCacheInterface {
	private String TAG = WVURLCacheDefault.class.getSimpleName();
	private Map<String, WVURLCaCheRuleData> mCacheruleMap;
	/**
	 * The default is replaced in the constructor by the CommonUtils check.
	 */
	private boolean isLowendPhone=true;
	boolean isUpdating = false;
	private String CacheRuleUrl = ApiUrlManager.getConfigUrl(
			"cacheRule.json", "2");
	private String SPNAME = "WVURLCacheDefault";

	/**
	 * @param cxt 上下文
	 * @param cacheDir 资源缓存文件夹路径
	 * @param mode 缓存模式
	 */
	public WVURLCacheDefault(Context cxt, String cacheDir, int mode) {
		isLowendPhone=CommonUtils.isLowendPhone();
		// Sets up the SDK-wide URL cache with the given folder and mode when the policy is built.
		WindVaneSDK.initURLCache(cxt, cacheDir, mode);
	}

	@Override
	public boolean isCacheEnabled(String url) {

		boolean ret = false;
		if (getCacheRule() != null) {// 判断url是否在缓存列表
			WVURLCaCheRuleData rule = WVCacheRuleHelper.isMatched(url,
					getCacheRule());

			// Only applies when rules exist. For example, on a low-end phone an image URL gets
			// false even if a rule matches; with no rules loaded every URL gets false.
			if (isLowendPhone && WVUrlUtil.isImg(url)) {// 如果是低端机, 并且url是图片 不做缓存
				ret = false;
			} else {
				ret = rule == null ? false : true;
			}
		}
		return ret;
	}

	@Override
	public boolean isOpenURLCache() {
		return WVServerConfig.CACHE;
	}

	@Override
	public void updateCacheRule() {
		// Allows one update at a time. The flag is cleared in the finally block below, or at once
		// when the response is empty.
		if (isUpdating) {
			return;
		}

		isUpdating = true;
		// 开始更新
		ConnectManager.getInstance().connect(CacheRuleUrl,
				new HttpConnectListener() {
					@Override
					public void onFinish(Object data, int token) {
						onConfigResponse((HttpResponse) data, token);
					}

					public void onConfigResponse(final HttpResponse resp,
							int callbackId) {
						String response = null;
						if (resp != null && resp.getData() != null) {

							try {
								response = new String(resp.getData(), "utf-8");
								if (TaoLog.getLogStatus()) {
									TaoLog.d(TAG,
											"callback: Download config successfully.\n"
													+ "class = "
													+ this.getClass().getName()
													+ "\n" + "content="
													+ response);
								}

								ApiResponse data = new ApiResponse();
								data = data.parseJsonResult(response);

								if (data.success) {// 请求数据成功
									Map<String, WVURLCaCheRuleData> ruleMap = WVCacheRuleHelper
											.updateCacheRule(response);

									// A failed or empty parse leaves both the stored config and
									// the in-memory rules unchanged.
									if (ruleMap != null && !ruleMap.isEmpty()) {
										
										//写sp数据
										ConfigStorage
												.putLongVal(
														SPNAME,
														getStorageKeyPrefix() + "wv-time",
														System.currentTimeMillis());
										ConfigStorage
												.putStringVal(SPNAME,
														getStorageKeyPrefix()
																+ "wv-data",
														response);
										mCacheruleMap = ruleMap;
									}
								}
							} catch (UnsupportedEncodingException e1) {
								TaoLog.e(TAG,
										"config encoding error. "
												+ e1.getMessage());
							} finally {
								isUpdating = false;
							}

						} else {
							isUpdating = false;
						}

					}

				});

	}

	@Override
	public WebResourceResponse getCache(WebView view, String url, String pageUrl) {
		WVWrapFileInfo file = WVWrapFileInfo.wrapperResponse(view, url, pageUrl);

		WebResourceResponse response = null;

		if (file != null) {
			// A hit is reported as status 200 with type 2 only when the file has a positive size.
			if (file.size > 0
					&& WVMonitorService.getPerformanceMonitor() != null) {
				WVMonitorService.getPerformanceMonitor()
						.didGetResourceStatusCode(url, 200,
								2, null, null);
			}
			if (TaoLog.getLogStatus())
				TaoLog.d(TAG, "debuginfo WebResourceResponse url ： " + url
						+ " mimetype: " + file.mimeType + "  info.encoding:"
						+ file.encoding);
			// The WebView reads the file's stream directly, so the response is only as valid as
			// WVWrapFileInfo.inputStream.
			response = new WebResourceResponse(file.mimeType, file.encoding,
					file.inputStream);
		}
		return response;

	}

	/**
	 * 读取本地保存的配置
	 */
	protected String readConfigFile() {
		return ConfigStorage.getStringVal(SPNAME, getStorageKeyPrefix() + "wv-data");
	}

	@Override
	public Map<String, WVURLCaCheRuleData> getCacheRule() {
		// 首次加载缓存规则
		if (mCacheruleMap == null) {
			// If nothing is stored or parsing fails, the map stays null and the next call tries
			// loading again.
			mCacheruleMap = WVCacheRuleHelper.updateCacheRule(readConfigFile());
		}

		return mCacheruleMap;
	}

	/**
	 * 获取 key 的 prefix， 用于区分不同的配置，默认为当前类的全名
	 */
	private String getStorageKeyPrefix() {
		// Uses the runtime class, so a subclass gets its own keys in the same store.
		return this.getClass().getName();
	}

	@Override
	public boolean isNeedupdateCacheRule(boolean isboot) {
		//三个参数 是否是开机,sp的keyname 前缀
		
		return WVConfigUtils.isNeedUpdate(isboot, SPNAME,getStorageKeyPrefix());
	}
}
