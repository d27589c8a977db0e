package com.taobao.tongcheng.base;

/**
 * A fragment shown as a page of a view pager; the pager host calls loadViewPager when the page
 * is selected.
 */
public interface BasePagerFragment {
    void loadViewPager();
}
