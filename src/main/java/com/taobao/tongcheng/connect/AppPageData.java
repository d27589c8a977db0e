package com.taobao.tongcheng.connect;

import com.taobao.ecoupon.connect.PageData;

import java.util.List;

/**
 * Bean accessors over fields inherited from PageData; the connect helpers also write those fields
 * directly. T is the row type the caller expects in data.
 */
public class AppPageData<T> extends PageData {

    /**
     * Keep this fixed so serialized instances stay compatible across class changes.
     */
    private static final long serialVersionUID = -34070935591992221L;

    /**
     * 获取总数量
     */
    public int getTotalnum() {
        return totalnum;
    }

    /**
     * 设置总数量
     */
    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    /**
     * 获取错误代码
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * 设置错误代码
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 获取错误信息
     */
    public String getErrStr() {
        return errStr;
    }

    /**
     * 设置错误信息
     */
    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    /**
     * 获取数据列表
     */
    @SuppressWarnings("unchecked")
    public List<T> getData() {
        return (List<T>) data;
    }

    /**
     * 设置数据列表
     */
    public void setData(List<?> data) {
        this.data = data;
    }

    /**
     * 获取原始字符串
     */
    public String getJsonData() {
        return jsonData;
    }

    /**
     * 设置原始字符串
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * 获取String的md5值
     */
    public String getMd5Str() {
        return md5Str;
    }

    /**
     * 设置String的md5值
     */
    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    /**
     * 获取存储列表时时间
     */
    public long getTime() {
        return time;
    }

    /**
     * 设置存储列表时时间
     */
    public void setTime(long time) {
        this.time = time;
    }
}
