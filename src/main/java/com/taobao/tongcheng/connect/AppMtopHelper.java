/*
 * Wraps fastjson parsing of response strings into a typed object, a raw field string or a paged
 * list. Each method prints any failure and rethrows it as a plain Exception with one fixed
 * user-facing message, so the original cause is lost.
 */
package com.taobao.tongcheng.connect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AppMtopHelper
{
  public static Object parser(String input, Class<?> clazz, String key)
    throws Exception
  {
    try
    {
      Object result = null;
      // A null or empty key parses the whole input as clazz; otherwise only the named field is
      // converted.
      if (TextUtils.isEmpty(key)) {
        result = JSON.parseObject(input, clazz);
      }
      else
      {
        JSONObject jsonObject = JSON.parseObject(input);
        result = jsonObject.getObject(key, clazz);
      }
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    }throw new Exception("系统错误，请稍候再试。");
  }

  public static String parser(String input, String key)
    throws Exception
  {
    try
    {
      if (!TextUtils.isEmpty(key)) {
        JSONObject jsonObject = JSON.parseObject(input);
        // A missing key makes get return null, and toString then fails into the generic exception.
        input = jsonObject.get(key).toString();
      }
      return input;
    } catch (Exception e) {
      e.printStackTrace();
    }throw new Exception("系统错误，请稍候再试。");
  }

  public static AppPageData parser(String input, Class<?> clazz, String totalnumKey, String dataKey)
    throws Exception
  {
    AppPageData pageData = new AppPageData();
    try {
      JSONObject jsonObject = JSON.parseObject(input);
      // The total is optional: without totalnumKey or its value, setTotalnum is skipped.
      if (totalnumKey != null && jsonObject.getInteger(totalnumKey) != null) {
        pageData.setTotalnum(jsonObject.getInteger(totalnumKey));
      }
      // The array is serialized again and reparsed to get a list typed as clazz; a missing dataKey
      // array fails into the generic exception.
      pageData.setData(JSON.parseArray(jsonObject.getJSONArray(dataKey).toJSONString(), clazz));
      return pageData;
    } catch (Exception e) {
      e.printStackTrace();
    }throw new Exception("系统错误，请稍候再试。");
  }
}
