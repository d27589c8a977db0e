/*
 * Process-wide singleton that keeps memory listeners in a map keyed by name; registering only
 * stores them.
 */
package com.taobao.diandian.util;

import android.app.ActivityManager;
import android.app.Application;

import java.util.HashMap;

public class MemoryManager  {

	private static String TAG = "MEMORY_MANAGER";
	private static MemoryManager instance = null;
	
	public interface MemoryManagerListener {
	}
	
	private Application application = null;
	
	private ActivityManager activityManager = null;
	
	private int registeredCount = 0;
	
	private int memoryLevel = 0;
	
	// 已注册的监听者，按名称保存
	private HashMap<String,MemoryManagerListener> listeners = null;
	
	/**
	 * getInstance 获取单例对象
	 */
	public static synchronized MemoryManager getInstance(){
		// Because the method is synchronized, concurrent first calls still create a single
		// instance.
		if( instance == null ){
			instance = new MemoryManager();
		}
		return instance;
	}
	
	/**
	 * MemoryManager 私有构造函数
	 */
	private MemoryManager(){
		listeners = new HashMap<String, MemoryManager.MemoryManagerListener>();
		return ;
	}
	
	/**
	 * 注册内存监听
	 */
	public void registerListener( String name , MemoryManagerListener listener ){
		// Registering under a name already present replaces the earlier listener, and a null name
		// is accepted as a HashMap key.
		listeners.put(name, listener);
		return ;
	}
}
