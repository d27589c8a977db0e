/*
 * Numeric codes for the outcome of an update check, from no new version (0) to error (4).
 */
package com.taobao.tongcheng.update;

public enum UpdateCheckStatusEnum {
    NONEWVERSION(0),
    /**
     * 未下载
     */
    UNDOWNLOADING(1),
    /**
     * 下载中
     */
    DOWNLOADING(2),
    /**
     * 下载完成
     */
    DOWNLOADED(3),
    /**
     * 异常
     */
    ERROR(4);

    public int type;

    UpdateCheckStatusEnum(int type) {
        this.type = type;
    }

    /**
     * Being an instance method, it must be called on some constant; it returns the constant with
     * the given code, or null if none has it.
     */
    public UpdateCheckStatusEnum to(int type) {
        for (UpdateCheckStatusEnum ucse : values()) {
            if (ucse.type == type) {
                return ucse;
            }
        }

        return null;
    }
}
