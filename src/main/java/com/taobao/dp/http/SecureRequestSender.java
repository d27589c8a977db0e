/*
 * Builds signed, encrypted requests for the device-security endpoint and turns replies into
 * ResData for an IServerListener. sendAction wraps an action and its JSON data in a ReqData.
 * sendRequest encodes, encrypts and signs that ReqData into a URL and hands the URL to the URL
 * service. ResponseHandler then feeds each reply back through parseResponse and handleResponse.
 * The last request sent is kept, so a strategy-change reply can resend it with a new device id,
 * and a challenge reply is answered with a follow-up request.
 */
package com.taobao.dp.http;

import com.taobao.dp.bean.ChallengeData;
import com.taobao.dp.bean.ReqData;
import com.taobao.dp.bean.ResData;
import com.taobao.dp.bean.ServiceData;
import com.taobao.dp.client.DeviceSecurityClient;
import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.security.SecurityUtil;
import com.taobao.dp.service.IServerListener;
import com.taobao.dp.strategy.ChallengeSolver;
import com.taobao.dp.util.EncodeUtil;
import com.taobao.dp.util.JsonUtil;
import com.taobao.dp.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public final class SecureRequestSender
{
  IServerListener serverListener;
  private IUrlRequestService urlRequestService;
  private IDeviceSecurity deviceSecurity;
  private IResponseReceiver responseReceiver;
  /**
   * Most recent request sent: a 201 reply resends it, and a 203 reply reads its nick from it.
   */
  private ReqData reqData;

  public SecureRequestSender(IUrlRequestService urlRequestService, IDeviceSecurity deviceSecurity, IServerListener serverListener)
  {
    this.deviceSecurity = deviceSecurity;
    this.urlRequestService = urlRequestService;
    this.serverListener = serverListener;
    this.responseReceiver = new ResponseHandler(this);
  }

  private void sendRequest(ReqData data)
  {
    // This is stored before the URL is built, so a later reply refers to this request, including
    // ANSWER requests sent after a 203 reply.
    this.reqData = data;
    ResData resData = new ResData();
    String url = buildRequestUrl(data);
    // A null URL means building failed; the error is reported as 404 at once and nothing is sent.
    if (url == null)
    {
      resData.setCode(404);
      resData.setMessage("系统错误");
      this.serverListener.onResDataReady(resData);
      return;
    }
    this.urlRequestService.sendRequest(DeviceSecurityClient.HOST, url, this.responseReceiver);
  }

  private String buildRequestUrl(ReqData data)
  {
    // stays null if building the request fails
    String url = null;
    try
    {
      String encodedData = EncodeUtil.encode(JsonUtil.toJson(data));
      ServiceData serviceData = new ServiceData();
      serviceData.setApp(this.deviceSecurity.getAppName());
      // These literals match PROTOCAL_VERSION, SERVICE and OS in DeviceSecurityClient and are part
      // of the signed string.
      serviceData.setVersion("1.0.1");
      serviceData.setService("com.taobao.tdp");
      serviceData.setOs("android");
      serviceData.setTimestamp(System.currentTimeMillis());
      String payload = SecurityUtil.encrypt(encodedData, this.deviceSecurity.getContext());
      serviceData.setPayload(payload);
      // The signature covers service, version, app, os, payload and timestamp, concatenated in
      // that order; changing the order or any field changes the signature.
      serviceData.setSignature(SecurityUtil.sign(serviceData.getService() + serviceData.getVersion() + serviceData.getApp() + serviceData.getOs() + payload + serviceData.getTimestamp(), this.deviceSecurity.getContext()));
      String encodedService = EncodeUtil.encode(JsonUtil.toJson(serviceData));
      String baseUrl = DeviceSecurityClient.BASE_URL;
      HashMap params = new HashMap();
      // The encoded envelope is the only parameter, under key c.
      params.put("c", encodedService);
      url = DefaultUrlRequestService.UrlBuilder.build(baseUrl, params);
    }
    catch (Exception ex)
    {
    }
    return url;
  }

  ResData parseResponse(int statusCode, byte[] body)
  {
    ResData resData = new ResData();
    // Example mapping: a null body gives 410 whatever the status; 200 is verified and decrypted;
    // 503 gives 408; any other status, such as 500, gives 404.
    if (body == null)
    {
      resData.setCode(410);
      resData.setMessage("网络不给力");
    }
    else if (statusCode == 200)
    {
      try
      {
        String text = new String(body, "UTF-8");
        LogUtil.debug("httpRes Entity:", text + " ");
        JSONObject json = new JSONObject(text);
        String payload = json.getString("payload");
        // The reply signature leaves out os and covers service, version, app, payload and
        // timestamp; a missing field throws and becomes 411.
        String expectedSignature = SecurityUtil.sign(json.getString("service") + json.getString("version") + json.getString("app") + payload + json.getLong("timestamp"), this.deviceSecurity.getContext());
        String signature = json.getString("signature");
        if (!signature.equals(expectedSignature))
        {
          resData.setCode(412);
          resData.setMessage("签名校验失败");
        }
        else
        {
          String decrypted = SecurityUtil.decrypt(payload, this.deviceSecurity.getContext());
          JSONObject result = new JSONObject(decrypted);
          resData.setCode(result.getInt("code"));
          resData.setData(result.getString("data"));
          resData.setMessage(result.getString("message"));
        }
      }
      catch (Exception ex)
      {
        LogUtil.error(ex);
        resData.setCode(411);
        resData.setMessage("系统错误");
      }
    }
    else if (statusCode == 503)
    {
      resData.setCode(408);
      resData.setMessage("out time");
    }
    else
    {
      resData.setCode(404);
      resData.setMessage("系统错误");
    }
    return resData;
  }

  public final ResData handleResponse(ResData resData)
  {
    // 201 and 203 trigger follow-up requests and return null, except a 201 without a usable new
    // id, which returns 411; every other code passes through to the caller.
    switch (resData.getCode())
    {
    case 201:
    {
      String strategy = resData.getData().toString();
      // The reply data is the new strategy; applying it returns the id to attach when resending
      // the stored request.
      String did = this.deviceSecurity.didStrategyChanged(strategy);
      if ((did != null) && (!"".equals(did)))
      {
        this.reqData.setDid(did);
        sendRequest(this.reqData);
        break;
      }
      // A null or empty id cannot be attached, so the reply turns into a 411 error for the caller.
      resData.setCode(411);
      resData.setMessage("系统错误");
      return resData;
    }
    case 203:
    {
      String challengeText = resData.getData().toString();
      ChallengeData challenge = new ChallengeData();
      challenge = ChallengeParser.parse(challengeText);
      challenge.setAnswer(ChallengeSolver.solve(challenge.getQuestion()));
      JSONObject answer = new JSONObject();
      try
      {
        JSONObject requestJson = new JSONObject(this.reqData.getData());
        // If the original request data has no nick, or there is no answer or no sid, the thrown
        // exception routes into the 411 path.
        if ((!requestJson.has("nick")) || (challenge.getAnswer() == null) || (challenge.getSid() == null))
          throw new Exception();
        answer.put("nick", requestJson.getString("nick"));
        answer.put("answer", challenge.getAnswer());
        answer.put("sid", challenge.getSid());
      }
      catch (Exception ex)
      {
        resData.setCode(411);
        resData.setMessage("系统错误");
        // The error is reported here and null is returned, so ResponseHandler does not report it a
        // second time.
        this.serverListener.onResDataReady(resData);
        return null;
      }
      sendAction(Actions.ANSWER, answer);
      break;
    }
    default:
      return resData;
    }
    return null;
  }

  public final void sendAction(String action, JSONObject data)
  {
    try
    {
      ReqData request = new ReqData();
      request.setAction(action);
      request.setData(data.toString());
      // The log, register, init, report and sync actions go out without a device id; every other
      // action, including ANSWER, gets the security token, with null sent as empty.
      if ((!"log".equals(action)) && (!Actions.REGISTER.equals(action)) && (!Actions.INIT.equals(action)) && (!Actions.REPORT.equals(action)) && (!Actions.SYNC.equals(action)))
      {
        String token = this.deviceSecurity.getSecurityToken();
        if (token == null)
          token = "";
        request.setDid(token);
      }
      LogUtil.debug("reqData", request.getAction() + " : " + request.getData());
      sendRequest(request);
      return;
    }
    catch (Exception ex)
    {
      // Any failure while preparing, such as a null data argument, is reported to the listener as
      // 404 instead of being thrown.
      ResData resData = new ResData();
      resData.setCode(404);
      resData.setMessage("系统错误");
      this.serverListener.onResDataReady(resData);
    }
  }
}
