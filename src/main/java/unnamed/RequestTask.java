/*
 * Builds an anetwork Request from the context's ParcelableRequest, copying the method, headers,
 * redirect flag and both timeouts. It hands that request, with callbackData, to Network's a
 * method. Whatever comes back is turned into a NetworkResponse, logged with the request id and
 * returned. call() only delegates to execute(), so running inline or on an executor behaves alike.
 */
package unnamed;

import java.net.URI;
import java.util.concurrent.Callable;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;

/**
 * Sends one request over plain HTTP: execute() on the calling thread, or submitted to an executor
 * as a Callable. A request that cannot be sent answers status -2 (bad request) or -1.
 */
public class RequestTask implements Callable<Response> {
    private static final String TAG = "ANet.RequestTask";

    private final RequestContext context;
    private final Object sessionData;
    private final Object callbackData;
    private final ParcelableNetworkListener listener;

    public RequestTask(RequestContext context, Object sessionData, Object callbackData,
                       ParcelableNetworkListener listener) {
        this.context = context;
        this.sessionData = sessionData;
        this.callbackData = callbackData;
        this.listener = listener;
    }

    public NetworkResponse execute() {
        ParcelableRequest pr = context == null ? null : context.getRequest();
        // A null context, request or url stops here, before any URI parsing. The description tells
        // the caller which case it was.
        if (pr == null || pr.url == null) {
            NetworkResponse bad = new NetworkResponse(-2);
            bad.setDesc("no request url");
            return bad;
        }
        Request request;
        try {
            // new URI throws on malformed urls, for example ones containing spaces; that case also
            // answers status -2.
            request = new Request(new URI(pr.url));
        } catch (Exception e) {
            NetworkResponse bad = new NetworkResponse(-2);
            bad.setDesc("bad url " + pr.url);
            return bad;
        }
        request.setMethod(pr.method);
        // Headers are added to whatever the new Request already holds; same-named entries are
        // overwritten.
        request.getHeaders().putAll(pr.headers);
        request.setFollowRedirects(pr.followRedirects);
        request.setConnectTimeout(pr.connectTimeout);
        request.setReadTimeout(pr.readTimeout);

        Response r = new Network().a(request, callbackData);
        NetworkResponse response;
        // A NetworkResponse result is returned as is. Any other Response is copied into a new one
        // with its status code and body bytes, and a null result becomes status -1 with no body.
        if (r instanceof NetworkResponse) {
            response = (NetworkResponse) r;
        } else {
            response = new NetworkResponse(r == null ? -1 : r.getStatusCode());
            if (r != null) {
                response.setBytedata(r.getBytedata());
            }
        }
        // context cannot be null here, because a null context already returned at the url check.
        LogUtils.d(TAG, "[" + context.getRequestId() + "] " + pr.method + " " + pr.url + " -> "
                + response.getStatusCode());
        return response;
    }

    @Override
    public Response call() {
        return execute();
    }
}
