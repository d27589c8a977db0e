/*
 * Persists download state and a cached file path in the ZG_DOWNLOAD_PREF shared preferences. Reads
 * go through one SharedPreferences, and writes go through one Editor kept for the store's
 * lifetime.
 */
package unnamed;

import android.content.SharedPreferences;

import com.taobao.tongcheng.GlobalConfig;

public class TakeoutLocalStore {
	private SharedPreferences preferences;

	SharedPreferences.Editor editor;

	public TakeoutLocalStore() {
		preferences = GlobalConfig.getApplication().getSharedPreferences("ZG_DOWNLOAD_PREF", 0);
		editor = preferences.edit();
	}

	/**
	 * 标记失败用的
	 * 
	 * @param isterrible
	 */
	public void markFailedTerrible(boolean isterrible) {
		// Status 3 and the flag are only staged here. They reach storage on the next commit by
		// saveStatus or setLocalPath on this editor.
		editor.putInt("status", 3);
		editor.putBoolean("failed_terrible", isterrible);
	}

	/**
	 * 保存状态
	 * 
	 * @param status
	 */
	public void saveStatus(int status) {
		editor.putInt("status", status);
		editor.commit();
	}

	/**
	 * 读取本地缓存的路径
	 */
	public String getLocalPath() {
		return this.preferences.getString("local_path", null);
	}

	public void setLocalPath(String path) {
		this.editor.putString("local_path", path);
		this.editor.commit();
	}

}
