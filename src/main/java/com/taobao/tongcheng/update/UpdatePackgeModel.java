/*
 * Describes one available update: target version, message, size label, time, upgrade level and
 * download URL. It is Serializable so it can travel as the "INTENT_PACKAGE" extra that
 * UpdateDownloadService reads. Its fields are public and are also exposed through plain getters
 * and setters.
 */
package com.taobao.tongcheng.update;

import java.io.Serializable;
import java.util.Date;

public class UpdatePackgeModel implements Serializable {

    /**
     * A fixed serialVersionUID stops deserialization of the extra from failing when the class is
     * recompiled with compatible changes.
     */
    private static final long serialVersionUID = 2189043760886822151L;

    /**
     * "4.2",
     */
    public String lastVersion;

    public String message;

    /**
     * "1200MB"
     */
    public String softwareSize;

    public Date updateTime;

    public int upgradeLevel;

    /**
     * 安装包下载地址
     */
    public String url;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }


    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getSoftwareSize() {
        return softwareSize;
    }

    public void setSoftwareSize(String softwareSize) {
        this.softwareSize = softwareSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
