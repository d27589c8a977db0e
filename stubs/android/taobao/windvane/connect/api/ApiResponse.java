// Stand-in for the WindVane SDK's API reply parser: success when the JSON has "success": true or a
// "ret" list whose first entry starts with "SUCCESS"; "data" is kept when it is an object.
package android.taobao.windvane.connect.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    public boolean success;
    public JSONObject data;

    public ApiResponse parseJsonResult(String json) {
        success = false;
        data = null;
        if (json == null) {
            return this;
        }
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.optBoolean("success", false)) {
                success = true;
            } else {
                JSONArray ret = obj.optJSONArray("ret");
                if (ret != null && ret.length() > 0 && ret.optString(0).startsWith("SUCCESS")) {
                    success = true;
                }
            }
            data = obj.optJSONObject("data");
        } catch (JSONException e) {
            success = false;
        }
        return this;
    }
}
