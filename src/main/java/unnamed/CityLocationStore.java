/*
 * Persists one LocationHolder as JSON in a private preferences file and reads it back, through a
 * lazily created singleton.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tongcheng.GlobalConfig;

public class CityLocationStore extends BasePreferences {

	private SharedPreferences preferences;

	private static CityLocationStore instance;

	private CityLocationStore() {

		// Mode 0 is Context.MODE_PRIVATE.
		preferences = GlobalConfig.getApplication().getSharedPreferences("ZG_CITY_PREF", 0);

	}

	public static synchronized CityLocationStore getInstance() {
		if (instance == null) {
			instance = new CityLocationStore();
		}
		return instance;
	}

	public void saveLocation(LocationHolder mLocation) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("ZG_LOCATION_INFO", JSON.toJSONString(mLocation));

		// Each save overwrites the single stored entry; commitEditor from BasePreferences performs
		// the write.
		commitEditor(editor);
	}

	/**
	 * Returns null when nothing is stored, the value is empty, or parsing throws.
	 */
	public LocationHolder loadLocation() {
		LocationHolder Location = null;
		try {
			String jsonStr = preferences.getString("ZG_LOCATION_INFO", "");
			if (!TextUtils.isEmpty(jsonStr))
				Location = JSON.parseObject(jsonStr, LocationHolder.class);
		} catch (Exception e) {

		}

		return Location;
	}
}
