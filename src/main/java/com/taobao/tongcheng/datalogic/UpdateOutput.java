/*
 * Serializable result of an update check, with plain getters and setters. Its message, upgrade
 * level, update time, latest version, package size and download URL are all strings defaulting to
 * empty.
 */
package com.taobao.tongcheng.datalogic;

import java.io.Serializable;

public class UpdateOutput implements Serializable {
    /**
     * A fixed serial version lets saved instances deserialize after compatible edits.
     */
    private static final long serialVersionUID = 3300554973709432228L;

    private String message = "";
    /**
     * Level, time and size are raw strings. Nothing in this class parses or compares them.
     */
    private String upgradeLevel = "";
    private String updateTime = "";
    private String lastVersion = "";
    private String softwareSize = "";
    private String url = "";

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(String upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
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
