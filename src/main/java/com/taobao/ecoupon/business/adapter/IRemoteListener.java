package com.taobao.ecoupon.business.adapter;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener that RemoteBusiness.doFinish calls back on the main thread once a request has ended.
 */
public interface IRemoteListener extends MtopListener {

    /**
     * outData is the data payload parsed into the requested class (or its JSON text when no class
     * was given); it may be null.
     */
    void onSuccess(RemoteBusiness business, int requestType, MtopResponse response, Object outData,
                   Object requestContext);

    /** Business errors and invalid sessions; response is null when nothing came back. */
    void onError(RemoteBusiness business, int requestType, MtopResponse response,
                 Object requestContext);

    /** System, network, expiry, 41X, lock and SDK errors. */
    void onSystemError(RemoteBusiness business, int requestType, MtopResponse response,
                       Object requestContext);
}
