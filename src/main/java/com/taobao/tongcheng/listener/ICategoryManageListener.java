/*
 * Callbacks to edit or remove a category, given its CategoryOutput and its int position.
 */
package com.taobao.tongcheng.listener;

import com.taobao.tongcheng.order.datalogic.CategoryOutput;

public interface ICategoryManageListener {
    public void categoryEdit(CategoryOutput cout, int position);
    
    public void categoryRemove(CategoryOutput cout, int position);
}
