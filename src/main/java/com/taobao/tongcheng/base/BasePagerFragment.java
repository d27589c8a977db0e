package com.taobao.tongcheng.base;

/**
 * Marker interface with no methods.
 */
public interface BasePagerFragment {
}
