// Stand-in for the device-security SDK's challenge reader: JSON {"sid": ..., "question": ...}; missing
// or unreadable fields stay null.
package com.taobao.dp.http;

import com.taobao.dp.bean.ChallengeData;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChallengeParser {

    private ChallengeParser() {
    }

    public static ChallengeData parse(String text) {
        ChallengeData data = new ChallengeData();
        if (text == null) {
            return data;
        }
        try {
            JSONObject json = new JSONObject(text);
            data.setSid(json.optString("sid", null));
            data.setQuestion(json.optString("question", null));
        } catch (JSONException e) {
            // left empty
        }
        return data;
    }
}
