/*
 * Pager adapter base that keeps one fixed-size fragment array per PopKeyEnum key, sized to the tab
 * count of the matching PopBean. The arrays start filled with null, and subclasses or callers fill
 * and reuse them through getFragment.
 */
package com.taobao.tongcheng.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taobao.tongcheng.datalogic.PopBean;
import com.taobao.tongcheng.datalogic.TabBean;
import com.taobao.tongcheng.type.PopKeyEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BoxFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected Map<PopKeyEnum, Fragment[]> fragments = new HashMap<PopKeyEnum, Fragment[]>();

    /**
     * Each PopBean needs a non-null tab list, and a key with zero tabs gets an empty array; the
     * map is read once here, so later changes to it do not resize the arrays.
     */
    public BoxFragmentPagerAdapter(FragmentManager fm, Map<PopKeyEnum, PopBean> mPopBeanMap) {
        super(fm);
        Iterator<Map.Entry<PopKeyEnum, PopBean>> iterator = mPopBeanMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PopKeyEnum, PopBean> next = iterator.next();
            PopBean popBean = next.getValue();
            ArrayList<TabBean> tabBeanList = popBean.getTabBeanList();
            this.fragments.put(next.getKey(), new Fragment[tabBeanList.size()]);
        }

    }

    /**
     * Returns the live map, so fragments stored into its arrays are seen by the adapter.
     */
    public Map<PopKeyEnum, Fragment[]> getFragment() {
        return this.fragments;
    }

}
