/*
 * Shows the about screen from its layout, with an action bar titled by the about string, and
 * reports "About" as its page name.
 */
package com.taobao.tongcheng.activity;

import android.os.Bundle;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;

public class AboutActivity extends BaseActivity
{
  private static final String TAG = "About";

  protected String getPageName()
  {
    return "About";
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_activity_about);
    showActionBar(getString(R.string.aboutus_title_string));
  }
}
