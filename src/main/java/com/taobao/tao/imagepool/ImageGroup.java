/*
 * Contract for a named image group that handles Handler messages and image events, keeps a loading
 * count and a priority, and hands out its next ImageRequest from scheduleNext.
 */
package com.taobao.tao.imagepool;

import com.taobao.ecoupon.imagepool.ImageListener;

import android.os.Handler;

import unnamed.ImageRequest;

public abstract interface ImageGroup extends Handler.Callback, ImageListener
{
  public abstract void addLoadingCount();

  public abstract void doSendMsg(int what, String key, int arg);

  public abstract int getCachePolicy();

  public abstract String getGroupName();

  public abstract int getLoadingCount();

  public abstract int getPriority();

  public abstract ImageRequest scheduleNext();

  public abstract void setPriority(int priority);

  public abstract void subLoadingCount();
}
