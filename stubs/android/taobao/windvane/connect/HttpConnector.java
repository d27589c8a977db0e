// Stand-in for the WindVane SDK's HTTP client: one blocking request over HttpURLConnection. Never
// returns null; a connection failure gives code -1 and empty headers.
package android.taobao.windvane.connect;

import android.taobao.windvane.util.TaoLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpConnector {

    private static final String TAG = "HttpConnector";

    public HttpResponse syncConnect(HttpRequest request) {
        HttpResponse response = new HttpResponse();
        response.setHeaders(new HashMap<String, String>());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setInstanceFollowRedirects(request.isRedirect());
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            conn.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                if (h.getKey() != null && h.getValue() != null) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (request.getBody() != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(request.getBody());
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            response.setHttpCode(code);
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && h.getValue() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
            response.setHeaders(headers);
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.setData(in == null ? null : readAll(in));
        } catch (IOException e) {
            TaoLog.w(TAG, "request failed: " + request.getUrl() + " " + e);
            response.setHttpCode(-1);
        } catch (RuntimeException e) {
            TaoLog.w(TAG, "bad request: " + request.getUrl() + " " + e);
            response.setHttpCode(-1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
