/*
 * Downloads an install package over HttpURLConnection as an AsyncTask and reports start, progress
 * and finish to an optional Listener on the UI thread. doInBackground checks the network and calls
 * download. download checks free space and the response, picks and opens the target file in
 * saveDir, and writeStream copies the body into it. TakeoutLocalStore holds the shared state: the
 * local path, status 1 on start and 2 on completion, and a failure flag. onPostExecute reads the
 * path back from it for the listener.
 */
package com.taobao.tongcheng.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import unnamed.NetworkChecker;
import unnamed.LogUtils;
import unnamed.TakeoutLocalStore;
import unnamed.CommonUtils;

@SuppressLint("all")
public class UpdateDownloader extends AsyncTask<Void, Integer, UpdateDownloader.DownloadResult> {
    private String urlString;
    private Context context;

    /**
     * This field is static, so the larger WiFi size set in writeStream stays in effect for every
     * later instance in the process.
     */
    public static int bufferSize = 64 * 1024;

    private Listener listener;

    private String saveDir;
    private boolean cancelled;
    /**
     * Starts at 0, so the first pass of the write loop passes the one-second check and publishes
     * progress at once.
     */
    private long lastProgressTime;//last progress update ms
    private int contentLength;
    private URL url;
    private TakeoutLocalStore downloadState;

    public UpdateDownloader(Context context, String urlString, String saveDir, Listener listener) {
        this.context = context;
        this.urlString = urlString;
        this.saveDir = saveDir;
        this.listener = listener;
        this.downloadState = new TakeoutLocalStore();
    }

    /**
     * NETWOR_ERR covers no network and connection or read failures; FILE_MISS is an unopenable
     * target file; ERROR_IO is a channel or write failure; ERROR is a bad URL or an unexpected
     * response; STOPED is a cancelled copy.
     */
    public enum DownloadResult {
        DONE,
        NETWOR_ERR, FILE_MISS, FILE_ERR, ERROR, STOPED, NOT_ENOUGH_SPACE_ERROR, ERROR_IO
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onPostExecute(DownloadResult result) {
        super.onPostExecute(result);
        if (listener != null) {
            String localPath = downloadState.getLocalPath();
            listener.onFinish(localPath, result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (listener != null) {
            // Progress is always published as two values, bytes so far and then the total, so both
            // indexes exist.
            listener.onProgress(progress[0], progress[1]);
        }
    }

    @Override
    protected DownloadResult doInBackground(Void... voids) {
        // With no network the task ends at once with NETWOR_ERR and the state store is left
        // untouched.
        if (!NetworkChecker.isNetworkAvailable(context)) {
            return DownloadResult.NETWOR_ERR;
        }
        return download();
    }

    public static interface Listener {
        public void onStart();

        public void onProgress(int read, int total);

        public void onFinish(String path, DownloadResult result);
    }

    public DownloadResult download() {
        String filePath = downloadState.getLocalPath();

        try {
            url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // HttpURLConnection's getInputStream throws IOException for HTTP error responses, so
            // those end in the IOException branch as NETWOR_ERR rather than ERROR.
            InputStream in = conn.getInputStream();//get stream & content len
            contentLength = conn.getContentLength();
            LogUtils.info("UpdateDownloader", "contentlen:" + contentLength);
            int responecode = conn.getResponseCode();
            // The space check runs before the response code is checked. getContentLength is -1
            // when the server sends no length, so with enough space such a response ends as ERROR.
            if (UpdateUtil.getStorageMargin(contentLength) < 0) {
                reportError(false);
                return DownloadResult.NOT_ENOUGH_SPACE_ERROR;
            } else if (responecode == HttpURLConnection.HTTP_OK && contentLength > 0) {
                /** start download */
                downloadState.saveStatus(1);

                // The local name is the last segment of the URL's file part; for example,
                // "/pkg/app.apk" gives "app.apk" in saveDir. A query string stays in the name
                // because getFile includes it.
                File file = new File(saveDir, new File(url.getFile()).getName());
                // When a path is already recorded, the old file is deleted and reopened below, so
                // the download restarts from an empty file at that path.
                if (filePath != null) {//has downloaded file -> delete
                    File tfile = new File(filePath);
                    if (tfile.exists()) tfile.delete();
                } else {//no download history
                    if (file.exists()) {
                        // An existing file of exactly the server's length is taken as complete:
                        // full progress is published, status is set to 2 and DONE is returned
                        // without reading the body.
                        if (file.length() == contentLength) {//downloaded
                            publishProgress(contentLength, contentLength);
                            downloadState.saveStatus(2);
                            conn.disconnect();
                            return DownloadResult.DONE;
                        } else {
                            file.delete();
                            file = new File(saveDir, new File(url.getFile()).getName());
                        }
                    }
                    // The chosen path is recorded only when none was stored; onPostExecute later
                    // reads it back for the listener.
                    filePath = file.getAbsolutePath();
                    downloadState.setLocalPath(filePath);
                }
                RandomAccessFile l_out;
                LogUtils.verbose("UpdateDownloader", conn.getHeaderFields().toString());
                try {
                    // Mode "rwd" creates the file if it is absent and writes content to storage
                    // synchronously; failure to open it is reported as a terrible failure.
                    l_out = new RandomAccessFile(filePath, "rwd");
                } catch (FileNotFoundException e1) {
                    reportError(true);
                    e1.printStackTrace();
                    return DownloadResult.FILE_MISS;
                }
                //write stream:final result depends on this
                return writeStream(in, l_out, contentLength);
            } else {//other response
                LogUtils.info("UpdateDownloader", "unknow response:" + responecode);
                reportError(false);
                return DownloadResult.ERROR;
            }
        } catch (MalformedURLException e) {
            reportError(false);
            e.printStackTrace();
            return DownloadResult.ERROR;
        } catch (IOException e) {
            reportError(false);
            e.printStackTrace();
            return DownloadResult.NETWOR_ERR;
        }
    }

    /**
     * isterrible is true only for a target file that cannot be opened; every other failure passes
     * false.
     */
    private void reportError(boolean isterrible) {
        LogUtils.verbose("UpdateDownloader", "request error:" + isterrible);
        downloadState.markFailedTerrible(isterrible);
    }

    private DownloadResult writeStream(InputStream input, RandomAccessFile out, long total_size) {
        if (input == null || out == null) {
            return DownloadResult.ERROR_IO;
        }

        // WiFi 下用更大的缓冲区
        if (CommonUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
            // On WiFi the chunk size rises from 64 KiB to 216 KiB, and both the read buffer and
            // the BufferedInputStream use it.
            bufferSize = 216 * 1024;
        }

        byte bytes[] = new byte[bufferSize];
        BufferedInputStream in = new BufferedInputStream(input, bufferSize);
        FileChannel fc = null;
        DownloadResult result;
        try {
            long downloadSize = 0;
            int n = 0;
            try {// append to the existing file
                fc = out.getChannel();
                // Setting the position to the file's current length makes writes append; after the
                // deletes in download, that length is 0.
                fc.position(out.length());
            } catch (IOException e) {
                e.printStackTrace();
                return DownloadResult.ERROR_IO;
            }

            // cancelled starts false, so the loop ends only through a return: end of stream, a
            // write error or a read error.
            while (!cancelled) {//load in end
                if (n != -1) {
                    try {// write
                        // On the first pass n is 0, so nothing is written until the first read has
                        // filled the buffer.
                        fc.write(ByteBuffer.wrap(bytes, 0, n));
                        if (downloadSize <= 0) { // 这是我本地的文件的大小
                            downloadSize = fc.size();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        return DownloadResult.ERROR_IO;
                    }

                    // Progress is published at most once per second, with both sizes cast to int.
                    if (System.currentTimeMillis() - lastProgressTime > 1000) {//at most once per second
                        lastProgressTime = System.currentTimeMillis();
                        publishProgress((int) downloadSize, (int) total_size);
                    }

                    downloadSize += n;
                } else { // write 完成
                    // in.read returns -1 at end of stream, and only then is status 2 saved and
                    // DONE returned.
                    LogUtils.debug("UpdateDownloader", "n" + n);
                    downloadState.saveStatus(2);
                    return DownloadResult.DONE;
                }
                try { // 接收数据
                    n = in.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    return DownloadResult.NETWOR_ERR;
                }
            }
        } finally {
            // This finally block runs for every return above, closing the file, both streams and
            // the channel; close failures are only printed and do not change the result.
            try {
                out.close();
                in.close();
                input.close();
                if (fc != null)
                    fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cancelled ? DownloadResult.STOPED : DownloadResult.DONE;
    }
}
