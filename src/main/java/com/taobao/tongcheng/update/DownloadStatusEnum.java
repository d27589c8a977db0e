/*
 * Numeric codes for the download status of an install package; each code equals its constant's
 * ordinal.
 */
package com.taobao.tongcheng.update;

/**
 * 下载安装包的状态
 */
public enum DownloadStatusEnum {
    INIT(0), DOWNLOADING(1), DOWNLOADED(2), INSTALLED(3), INSTALLING(4);

    public int type;

    private DownloadStatusEnum(int type) {
        this.type = type;
    }


    /**
     * Returns the constant with this code, or null for any code outside 0 to 4.
     */
    public static DownloadStatusEnum to(int type) {
        for (DownloadStatusEnum dse : values()) {
            if (dse.type == type) {
                return dse;
            }
        }

        return null;
    }
}
