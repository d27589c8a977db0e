// Stand-in for the device-security SDK's JSON writer: the bean's fields as a JSON object (Gson).
package com.taobao.dp.util;

import com.google.gson.Gson;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }
}
