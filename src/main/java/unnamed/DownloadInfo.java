package unnamed;

import android.net.Uri;

/**
 * One row of the system DownloadManager for a download: the columns as read from its cursor
 * (status and reason as the DownloadManager constants), plus the local file path and an error
 * code for logging.
 */
public class DownloadInfo {
    public String id;
    public Uri uri;
    public String localUri;
    public String localPath;
    public int status;
    public int reason;
    public String totalSize;
    public String bytesSoFar;
    public String title;
    public String description;
    public String mediaType;
    public String mediaProviderUri;
    public String lastModifiedTimestamp;
    public int errorCode;
}
