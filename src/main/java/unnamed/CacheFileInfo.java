package unnamed;

import com.taobao.diandian.filecache.FileInfo;

import java.io.UnsupportedEncodingException;

/**
 * Index record of one cached file: its path and its use stamp (the cache ticker of the last read
 * or write). Its text form is the 13-digit stamp, '-' and the path, which BaseFileInfoCreator
 * parses back. "time" is where the record sits in the index file. Records order oldest stamp
 * first, so the cache evicts the least recently used file.
 */
public class CacheFileInfo implements FileInfo, Comparable<FileInfo> {

    private String name;
    private long timestamp;
    private long time;
    private boolean cleared;
    // length of the record as last written, kept when the record is cleared
    private int length;

    public CacheFileInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Marks the record deleted. Its text keeps its length (so the records after it in the index
     * file stay in place) but no longer parses, so the next index load drops it.
     */
    public void clear() {
        cleared = true;
    }

    @Override
    public byte[] getData() {
        try {
            if (cleared) {
                if (length <= 0 && name != null) {
                    length = (String.format("%013d", timestamp) + "-" + name).getBytes("UTF-8").length;
                }
                if (length <= 0) {
                    return null;
                }
                byte[] blank = new byte[length];
                for (int i = 0; i < length; i++) {
                    blank[i] = ' ';
                }
                return blank;
            }
            if (name == null) {
                return null;
            }
            byte[] data = (String.format("%013d", timestamp) + "-" + name).getBytes("UTF-8");
            length = data.length;
            return data;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public void setTime(long updateTime) {
        this.time = updateTime;
    }

    @Override
    public long getTime() {
        return time;
    }

    /**
     * Returns the record's use stamp, so the cache can carry its ticker past every stored stamp.
     */
    @Override
    public long updateTime(long expiredTime) {
        return timestamp;
    }

    @Override
    public int compareTo(FileInfo another) {
        long other = (another instanceof CacheFileInfo) ? ((CacheFileInfo) another).timestamp : 0L;
        return timestamp < other ? -1 : (timestamp == other ? 0 : 1);
    }
}
