package com.taobao.ecoupon.business.adapter;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Screen-side callback of DianRemoteBusinessExt: the parsed result or the failed response of one
 * request, told apart by the request type the screen passed when it started the request.
 */
public interface IRemoteBusinessRequestListener {

    void onSuccess(RemoteBusiness business, Object context, int requestType, Object data);

    /**
     * apiId is always null here; the failure is described by response (which may be null when no
     * response arrived).
     */
    void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId,
                 MtopResponse response);
}
