/*
 * Contract for an item that supplies a View and reports whether it is enabled.
 */
package com.taobao.tongcheng.takeout.helper;

import android.view.View;

public interface Tile {

    View getView();

    boolean isEnabled();

}
