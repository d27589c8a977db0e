// Stand-in for the device-security SDK's default HTTP sender; only its URL builder is used: the base
// URL plus the parameters, URL-encoded in UTF-8, as a query string.
package com.taobao.dp.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class DefaultUrlRequestService {

    public static class UrlBuilder {

        private UrlBuilder() {
        }

        @SuppressWarnings("rawtypes")
        public static String build(String baseUrl, Map params) {
            StringBuilder sb = new StringBuilder(baseUrl);
            char sep = baseUrl.indexOf('?') >= 0 ? '&' : '?';
            if (params != null) {
                for (Object o : params.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                    sep = '&';
                }
            }
            return sb.toString();
        }

        private static String encode(Object value) {
            try {
                return URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
