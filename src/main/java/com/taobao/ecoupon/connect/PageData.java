/*
 * Holds one page of a response: error code and text, the loaded list, a total count that starts at
 * -1, a time, an MD5 string and raw JSON.
 */
package com.taobao.ecoupon.connect;

import java.io.Serializable;
import java.util.List;

import unnamed.ListItem;

public class PageData implements Serializable {   
  
    private static final long serialVersionUID = -34070935591992221L;

    public String errorCode;
    
    public String errStr;
    
    public List<?> data = null;

    public long time;

    public int totalnum = -1;
    
    public String md5Str;

    public String jsonData="";
    
    public ListItem[] convertToItem(){
    	return new ListItem[data.size()];
    }

}
