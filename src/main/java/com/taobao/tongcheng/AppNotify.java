/*
 * Polls a shop's waiting-order count on a background thread, asking TakeoutOrderBusiness for the
 * count after each sleep when a network is active. Replies go to remoteListener, which is built
 * around this instance; the static accessors give such outside code the waiting listener and a way
 * to post handler messages. setWaitingListener must come before startPolling, or no thread starts.
 */
package com.taobao.tongcheng;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.takeout.business.TakeoutOrderBusiness;

import java.util.concurrent.TimeUnit;

import unnamed.NotifyHandler;
import unnamed.OrderBusinessListener;

public class AppNotify
{
  /**
   * Set in the field initializer, so it already exists when the constructor registers it with
   * orderBusiness.
   */
  private IRemoteBusinessRequestListener remoteListener = new OrderBusinessListener(this);
  private Context context;
  private TakeoutOrderBusiness orderBusiness;
  private Handler handler;
  private OrderWaitingListener waitingListener;
  private PollingThread pollThread;

  // Accessors for the business listener and handler outside this class
  public static OrderWaitingListener getWaitingListener(AppNotify notify)
  {
    return notify.waitingListener;
  }

  public static void postMessage(AppNotify notify, int what, Object data)
  {
    notify.sendHandlerMessage(what, data);
  }

  public AppNotify(Context context)
  {
    this.context = context;
    this.orderBusiness = new TakeoutOrderBusiness();
    this.orderBusiness.setRemoteBusinessRequestListener(this.remoteListener);
    this.handler = new NotifyHandler(this);
  }

  private void sendHandlerMessage(int what, Object data)
  {
    Message message = this.handler.obtainMessage();
    message.what = what;
    message.obj = data;
    this.handler.sendMessage(message);
  }

  public void setWaitingListener(OrderWaitingListener waitingListener) {
    this.waitingListener = waitingListener;
  }

  /**
   * Each call starts a new thread and overwrites pollThread, so stopPolling reaches only the
   * thread started last.
   */
  public void startPolling(String shopId, int intervalSeconds)
  {
    if (this.waitingListener != null) {
      this.pollThread = new PollingThread(shopId, intervalSeconds);
      this.pollThread.start();
    }
  }

  /**
   * The thread sees the flag only after its current sleep ends, and it may still send one more
   * query before the loop test.
   */
  public void stopPolling() {
    if (this.pollThread != null)
      this.pollThread.running = false;
  }

  private boolean isNetworkAvailable()
  {
    // Returns false when there is no active network, so that round is skipped without a request.
    NetworkInfo info = ((ConnectivityManager)this.context.getSystemService("connectivity")).getActiveNetworkInfo();
    return (info != null) && (info.isAvailable());
  }

  public static abstract interface OrderWaitingListener
  {
    public abstract void onWaitingCount(int count);
  }

  class PollingThread extends Thread
  {
    private String queryOID;
    public boolean running = true;

    private int intervalTime = 20;

    /**
     * For example, an interval of 5 or 4000 becomes 10, while 30 stays 30; the field default of 20
     * is always replaced here.
     */
    public PollingThread(String shopId, int intervalTime) {
      this.queryOID = shopId;
      this.intervalTime = intervalTime;
      // Out-of-range intervals fall back to 10 seconds
      if ((this.intervalTime > 3600) || (this.intervalTime < 10))
        this.intervalTime = 10;
    }

    public void run()
    {
      Looper.prepare();
      while (this.running) {
        try {
          TimeUnit.SECONDS.sleep(this.intervalTime);
        }
        catch (InterruptedException ignored)
        {
        }
        if ((AppNotify.this.isNetworkAvailable()) && (AppNotify.this.orderBusiness != null)) {
          // The shop id must parse as a long, or Long.valueOf throws an uncaught
          // NumberFormatException that ends the thread.
          AppNotify.this.orderBusiness.getOrderWatingCount(Long.valueOf(this.queryOID));
        }
      }
      // Quit first, so the loop returns at once and the thread ends.
      Looper.myLooper().quit();
      Looper.loop();
    }
  }
}
