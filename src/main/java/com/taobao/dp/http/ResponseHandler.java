/*
 * Receiver that runs each HTTP reply through the sender's parse and handle steps and forwards what
 * remains to the sender's listener.
 */
package com.taobao.dp.http;

import com.taobao.dp.bean.ResData;
import com.taobao.dp.util.LogUtil;

final class ResponseHandler
  implements IResponseReceiver
{
  private SecureRequestSender sender;

  ResponseHandler(SecureRequestSender sender)
  {
    this.sender = sender;
  }

  public final void onResponseReceive(int statusCode, byte[] body)
  {
    ResData parsed = this.sender.parseResponse(statusCode, body);
    ResData result = this.sender.handleResponse(parsed);
    // Null means handleResponse has already resent the request or reported the error itself.
    if (result != null)
    {
      LogUtil.debug("resData", result.getCode() + ":" + result.getMessage() + ":" + result.getData());
      this.sender.serverListener.onResDataReady(result);
    }
  }
}
