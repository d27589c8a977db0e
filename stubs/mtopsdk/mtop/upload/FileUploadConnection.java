// Stand-in for the mtop SDK's file upload: upload() sends the file's bytes as the body of a POST
// to <gateway.url>/upload/<bizCode>?name=<file name> on a worker thread and reports onStart,
// onProgress, then onFinish(info, url) with the "url" of the gateway's JSON answer, or
// onError(errType, errCode, errMsg).
package mtopsdk.mtop.upload;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.util.ErrorConstant;

public class FileUploadConnection {

    private static final String TAG = "mtopsdk.FileUpload";

    private final UploadFileInfo fileInfo;
    private final FileUploadBaseListener listener;

    public FileUploadConnection(UploadFileInfo fileInfo, DefaultFileUploadListenerWrapper listener) {
        this.fileInfo = fileInfo;
        this.listener = listener;
    }

    public void upload() {
        Thread worker = new Thread(this::send, "mtop-file-upload");
        worker.setDaemon(true);
        worker.start();
    }

    private void send() {
        listener.onStart();
        File file = fileInfo == null || fileInfo.getFilePath() == null ? null : new File(fileInfo.getFilePath());
        if (file == null || !file.isFile()) {
            listener.onError("CLIENT_ERROR", ErrorConstant.ERRCODE_FILE_UPLOAD_FAIL, "file not found: "
                    + (fileInfo == null ? null : fileInfo.getFilePath()));
            return;
        }
        String bizCode = fileInfo.getBizCode() == null || fileInfo.getBizCode().isEmpty() ? "default" : fileInfo.getBizCode();
        HttpURLConnection conn = null;
        try {
            String url = SDKConfig.getInstance().getGatewayUrl() + "/upload/" + encode(bizCode)
                    + "?name=" + encode(file.getName());
            long length = file.length();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(length);
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[16 * 1024];
                long sent = 0;
                int lastReported = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    int percent = length == 0 ? 100 : (int) (sent * 100 / length);
                    if (percent >= lastReported + 10 || percent == 100) {
                        lastReported = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            int status = conn.getResponseCode();
            InputStream replyStream = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String reply = replyStream == null ? "" : read(replyStream);
            String fileUrl = null;
            try {
                JsonElement u = JsonParser.parseString(reply).getAsJsonObject().get("url");
                fileUrl = u == null || u.isJsonNull() ? null : u.getAsString();
            } catch (RuntimeException ignored) {
                // reported below
            }
            if (status != 200 || fileUrl == null || fileUrl.isEmpty()) {
                listener.onError("SERVER_ERROR", ErrorConstant.ERRCODE_FILE_UPLOAD_FAIL,
                        "upload failed: HTTP " + status + " " + reply);
                return;
            }
            listener.onFinish(fileInfo, fileUrl);
        } catch (IOException e) {
            TBSdkLog.e(TAG, "upload of " + file + " failed", e);
            listener.onError("NETWORK_ERROR", ErrorConstant.ERRCODE_NETWORK_ERROR, "网络连接失败: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
