/*
 * Caches JS bridge API objects per host, keyed by plugin name. Known plugins are created on their
 * first lookup in getJsApi, and other objects can be registered through addJsApi. The
 * constructor's context is handed to the plugins that need it, and destroy tears down every cached
 * WVApiPlugin and drops the context. pause and resume flip a static flag on WVApiPlugin, so they
 * affect the plugins of all managers at once.
 */
package android.taobao.windvane.jsbridge.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WVApiManager {
	/**
	 * 上下文
	 */
	private Context mContext = null;
	/**
	 * Api插件容器
	 */
	private Map<String, Object> jsobjMap = new HashMap<String, Object>();

	/**
	 * 该Api管理器是否已经初始化
	 */
	private boolean isInit = false;

	/**
	 * 不同plugin的备注名
	 */
	public class ApiName{
		public static final String API_BASE = "Base";
		/**
		 * 位置服务
		 */
		public static final String API_LOCATION = "WVLocation";
		/**
		 * 陀螺仪
		 */
		public static final String API_MOTION = "WVMotion";
		/**
		 * Cookie
		 */
		public static final String API_COOKIE = "WVCookie";
		/**
		 * 网络服务
		 */
		public static final String API_SERVER = "WVServer";
		/**
		 * 相机
		 */
		public static final String API_CAMERA = "WVCamera";
		
	}
	
	/**
	 * plugin的安全级别，数值越高，安全级别越高
	 */
	public class SecurityLevel{
		public static final int DEFAULT = 0;
		public static final int LOW = 1;
		public static final int MEDIUM = 2;
		public static final int HIGH = 3;
		public static final int SEVERE = 4;
	}

	/**
	 * 构造函数，传入环境上下文
	 * 
	 * @param context
	 *            环境上下文
	 */
	public WVApiManager(Context context) {
		mContext = context;
	}

	/**
	 * 添加Api
	 */
	public void addJsApi(String key, Object obj) {
		// An existing entry under the same key is replaced without its destroy being called.
		jsobjMap.put(key, obj);
	}

	/**
	 * 当获取API时，若未曾写入该API，则需要对各plugin进行初始化
	 */
	public Object getJsApi(String pluginName) {
		Object jsobj = jsobjMap.get(pluginName);
		// A cached entry is returned as it is; while isInit is true, lookups never create plugins
		// and an unknown name yields null.
		if (isInit || jsobj != null) {
			return jsobj;
		} else
		{
			if (ApiName.API_BASE.equals(pluginName)) {
				jsobj = new WVBase();
			} else if (ApiName.API_LOCATION.equals(pluginName)) {
				jsobj = new WVLocation(mContext);
			} else if (ApiName.API_MOTION.equals(pluginName)) {
				jsobj = new WVMotion(mContext);
			} else if (ApiName.API_SERVER.equals(pluginName)) {
				jsobj = new WVServer(mContext);
			} else if (ApiName.API_COOKIE.equals(pluginName)) {
				jsobj = new WVCookie();
			} else if (ApiName.API_CAMERA.equals(pluginName)) {
				// The camera needs an Activity, so any other context yields null and nothing is
				// cached.
				if(!(mContext instanceof Activity)) {
					return null;
				}
				jsobj = new WVCamera((Activity) mContext);
			} else {
				return null;
			}

			// Later lookups of this name return this same instance until destroy clears the map.
			jsobjMap.put(pluginName, jsobj);
			return jsobj;
		}

	}

	/**
	 * 释放当前宿主持有的WVApi
	 */
	public void destroy() {
		for (Map.Entry<String, Object> entry : jsobjMap.entrySet()) {
			Object o = entry.getValue();
			// Only WVApiPlugin entries get destroy; other registered objects are just dropped.
			if (o instanceof WVApiPlugin) {
				((WVApiPlugin) o).destroy();
			}
		}
		jsobjMap.clear();
		mContext = null;
		isInit = false;
	}

	/**
	 * 该Api管理器是否已经初始化
	 */
	public boolean isInit() {
		return isInit;
	}

	/**
	 * 使当前Api暂停执行
	 */
	public void pause() {
		WVApiPlugin.isAlive = false;
	}

	/**
	 * 使当前Api从暂停状态恢复执行
	 */
	public void resume() {
		WVApiPlugin.isAlive = true;
	}
}
