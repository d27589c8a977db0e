/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.taobao.tongcheng.widget.pagerindicator;

public interface IconPagerAdapter {
}
