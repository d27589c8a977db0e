package com.taobao.ecoupon.listview.datasource;

import java.util.Map;

import unnamed.PageData;

/**
 * Where ListDataLogic gets its pages from. loadData runs on a worker thread.
 */
public interface DataSource {

    PageData loadData(Map<String, String> params);

    void release();
}
