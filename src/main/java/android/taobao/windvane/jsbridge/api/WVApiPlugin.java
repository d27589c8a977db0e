/*
 * Base for bridge plugins: stores a security level set in the constructor, a static pause flag
 * shared by all plugins, and an empty destroy hook.
 */
package android.taobao.windvane.jsbridge.api;

public abstract class WVApiPlugin {
	/**
	 * 相应plugin的安全级别设置
	 */
	protected int mLevel;
	/**
	 * 标记当前API是否有效， true为有效， false则为暂停状态
	 */
	protected static boolean isAlive = true;
	
	public WVApiPlugin(int level) {
		mLevel = level;
	}
		
	/**
	 * 销毁当前Api
	 */
	public void destroy(){
		
	}
	
	/**
	 * 获得该Api相应的安全级别
	 */
	public int getLevel() {
		return mLevel;
	}
	
	
}
