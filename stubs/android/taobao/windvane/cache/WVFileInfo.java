// Stand-in for the WindVane SDK's cache entry metadata.
package android.taobao.windvane.cache;

public class WVFileInfo {

    public String fileName;
    public String mimeType;
    public String encoding;
    public String etag;
    public String lastModified;
    /** Time (ms since the epoch) after which the entry is stale. */
    public long expireTime;
}
