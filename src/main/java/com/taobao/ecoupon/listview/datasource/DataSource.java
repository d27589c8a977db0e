package com.taobao.ecoupon.listview.datasource;

import java.util.Map;

import unnamed.PageData2;

/**
 * Where ListDataLogic gets its pages from. loadData runs on a worker thread.
 */
public interface DataSource {

    PageData2 loadData(Map<String, String> params);

    void release();
}
