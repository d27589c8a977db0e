/*
 * Client that holds the app name and the security token and owns a SecurityService. init resolves
 * the app name, creates the service once and starts it. getSecurityToken falls back from the
 * in-memory token to init, then to TokenStore, then to a fixed constant. Strategy updates and
 * notifyDidChanged replace the token in memory.
 */
package com.taobao.dp.client;

import android.content.Context;

import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.security.SecurityUtil;
import com.taobao.dp.service.SecurityService;
import com.taobao.dp.service.TokenStore;
import com.taobao.dp.util.LogUtil;

public class DeviceSecurityClient
  implements IDeviceSecurity
{
  public static final String OS = "android";
  public static String HOST = "device.example";
  /**
   * This is built once when the class loads, so assigning HOST later leaves BASE_URL on the old
   * host.
   */
  public static String BASE_URL = "http://" + HOST + "/m/um.htm";
  public static final String SERVICE = "com.taobao.tdp";
  public static final String PROTOCAL_VERSION = "1.0.1";
  protected Context context;
  protected String appName;
  protected String secToken;
  protected SecurityService service;

  public DeviceSecurityClient(Context context)
  {
    this.context = context;
  }

  public String didStrategyChanged(String strategy)
  {
    // Precondition: init(...) must already have created service, since it is dereferenced here.
    this.service.updateStrategy(strategy);
    this.secToken = this.service.getToken();
    return this.secToken;
  }

  public String getAppName()
  {
    return this.appName;
  }

  public Context getContext()
  {
    return this.context;
  }

  public String getSecurityToken()
  {
    // Null and empty tokens both count as missing: the code tries init(null) first, then the token
    // saved by TokenStore, then a fixed constant, so the result is never null or empty.
    if ((this.secToken == null) || ("".equals(this.secToken)))
    {
      init(null);
      if ((this.secToken == null) || ("".equals(this.secToken)))
        this.secToken = TokenStore.loadToken(this.context);
      if ((this.secToken == null) || ("".equals(this.secToken)))
        this.secToken = "000000000000000000000000";
    }
    return this.secToken;
  }

  public void init()
  {
    this.appName = SecurityUtil.getAppName(this.context);
  }

  public void init(IUrlRequestService urlRequestService)
  {
    if (this.appName == null)
      init();
    try
    {
      // The service is created only once, but start runs on every init call; failures are logged
      // and not rethrown.
      if (this.service == null)
        this.service = new SecurityService(this.context, urlRequestService, this);
      this.service.start();
      return;
    }
    catch (Exception ex)
    {
      LogUtil.error(ex);
    }
  }

  public void notifyDidChanged(String secToken)
  {
    this.secToken = secToken;
  }

  public void sendLoginResult(String result)
  {
    if (this.service != null)
      this.service.sendLoginResult(result);
  }
}
