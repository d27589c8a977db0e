package unnamed;

import java.io.InputStream;

/**
 * A web resource kept by the hybrid web view's resource cache: its content, its mime type and
 * text encoding, and the time (ms since epoch) until which it may be served without a refresh.
 */
public class CachedResource {

    public InputStream data;
    private String mimeType;
    private String encoding;
    private long expireTime;

    public CachedResource(String mimeType, String encoding, InputStream data, long expireTime) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        this.expireTime = expireTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }
}
