/*
 * Lazily created singleton whose destroy releases CacheManager and then DataCacheManager
 * resources. getInstance and destroy are both synchronized, so concurrent callers share one
 * instance and releases do not interleave.
 */
package unnamed;

/**
 * 应用注销操作类
 */
public class TaoCouponUnInitializer {
	private static TaoCouponUnInitializer instance = null;
	public synchronized static TaoCouponUnInitializer getInstance() {
		if (null == instance) {
			instance = new TaoCouponUnInitializer(); 
		}
		return instance;
	}
	private TaoCouponUnInitializer() {}
	
	/**
	 * destroy 方法注销资源
	 */
	public synchronized void destroy() {
		LogUtils.debug("TaoCouponUnInitializer", "TaoCouponUnInitializer destroy");
		
		// 释放 CacheManager 资源
		CacheManager.getInstance().release();
		
		// 释放 DataCacheManager 资源
		DataCacheManager.release();
	}
}
