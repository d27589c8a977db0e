/*
 * Serializable record of one activity or banner entry with thirteen string fields and plain
 * getters and setters. Each field starts as an empty string, so an unset field reads as empty text
 * rather than null.
 */
package com.taobao.tongcheng.datalogic;

import java.io.Serializable;

public class ActsOutput  implements Serializable {
    /**
     * A fixed serial version keeps earlier serialized instances readable after compatible edits.
     * Changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8758183301376336367L;

    /**
     * Times, order, version and the login flag are all kept as raw strings, so any parsing or
     * comparison is left to callers. Setters accept null and overwrite the empty default.
     */
    private String actionLink = "";
    private String cityList = "";
    private String orderNum = "";
    private String attribute = "";
    private String endValidTime = "";
    private String startValidTime = "";
    private String id = "";
    private String title = "";
    private String appVersion = "";
    private String bannerType = "";
    private String imageLink = "";
    private String needLogin = "";
    private String secondLink = "";

    public String getActionLink() {
        return actionLink;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }

    public String getCityList() {
        return cityList;
    }

    public void setCityList(String cityList) {
        this.cityList = cityList;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getEndValidTime() {
        return endValidTime;
    }

    public void setEndValidTime(String endValidTime) {
        this.endValidTime = endValidTime;
    }

    public String getStartValidTime() {
        return startValidTime;
    }

    public void setStartValidTime(String startValidTime) {
        this.startValidTime = startValidTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public String getSecondLink() {
        return secondLink;
    }

    public void setSecondLink(String secondLink) {
        this.secondLink = secondLink;
    }
}
