// Stand-in for the disk cache's per-block settings (see MultiNBCache.setBlockConfig).
package com.taobao.nbcache;

public class ConfigObject {
    /** Largest size of the block in megabytes; 0 or less means no limit. */
    public int blockSize;
    /** Accepted; the stand-in stores data uncompressed. */
    public boolean isCompress;
    /** Accepted; the stand-in stores data unencrypted. */
    public boolean isEncrypt;
    /** Whether the block's oldest entries may be dropped to stay within blockSize. */
    public boolean isRemovable = true;
}
