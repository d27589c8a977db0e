/*
 * Holds a list of categories and a total kept as a string; cates starts as an empty list and total
 * starts as null.
 */
package com.taobao.tongcheng.order.datalogic;

import java.util.ArrayList;

/**
 * 分类列表实体模型
 */
public class CategoryListOutput{
    
    public CategoryListOutput(){
    }
    
    /**
     * sub List
     * @param cates
     */
    public void setCates(ArrayList<CategoryOutput> cates) {
        this.cates = cates;
    }
    /**
     * sub List
     */
    public ArrayList<CategoryOutput> getCates() {
        return cates;
    }
    

    /**
     * Because cates starts empty, getCates returns a usable list until setCates replaces it,
     * possibly with null.
     */
    private ArrayList<CategoryOutput> cates = new ArrayList<CategoryOutput>();
    
    private String total = null;

    /**
     * 获取
     * */
    public String getTotal() {
        return total;
    }

    /**
     * 设置
     * @param total 
     */
    public void setTotal(String total) {
        this.total = total;
    }


}
