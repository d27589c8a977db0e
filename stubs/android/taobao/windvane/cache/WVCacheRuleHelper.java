// Stand-in for the WindVane SDK's cache rule parser. Rule text is JSON with a "rules" list, at the top
// level or under "data": [{"pattern": "<regular expression>", "maxAge": <seconds>}, ...]. The map is
// keyed by pattern; a URL matches a rule when the pattern finds a match in it.
package android.taobao.windvane.cache;

import android.taobao.windvane.util.TaoLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WVCacheRuleHelper {

    private WVCacheRuleHelper() {
    }

    /** Parses rule text; null when the text is empty or not rule JSON. */
    public static Map<String, WVURLCaCheRuleData> updateCacheRule(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(text);
            JSONArray rules = root.optJSONArray("rules");
            if (rules == null && root.optJSONObject("data") != null) {
                rules = root.optJSONObject("data").optJSONArray("rules");
            }
            if (rules == null) {
                return null;
            }
            Map<String, WVURLCaCheRuleData> map = new LinkedHashMap<String, WVURLCaCheRuleData>();
            for (int i = 0; i < rules.length(); i++) {
                JSONObject r = rules.optJSONObject(i);
                if (r == null || r.optString("pattern", "").length() == 0) {
                    continue;
                }
                WVURLCaCheRuleData rule = new WVURLCaCheRuleData();
                rule.pattern = r.optString("pattern");
                rule.maxAge = r.optLong("maxAge", 0L);
                map.put(rule.pattern, rule);
            }
            return map;
        } catch (JSONException e) {
            TaoLog.w("WVCacheRuleHelper", "bad cache rule: " + e.getMessage());
            return null;
        }
    }

    /** The first rule whose pattern is found in the URL, or null. */
    public static WVURLCaCheRuleData isMatched(String url, Map<String, WVURLCaCheRuleData> rules) {
        if (url == null || rules == null) {
            return null;
        }
        for (WVURLCaCheRuleData rule : rules.values()) {
            try {
                if (Pattern.compile(rule.pattern).matcher(url).find()) {
                    return rule;
                }
            } catch (PatternSyntaxException e) {
                TaoLog.w("WVCacheRuleHelper", "bad pattern: " + rule.pattern);
            }
        }
        return null;
    }
}
