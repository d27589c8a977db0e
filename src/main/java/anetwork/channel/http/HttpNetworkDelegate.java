/*
 * Implements the remote network service stub by turning each ParcelableRequest into a
 * RequestContext of the default type. Synchronous sends run a RequestTask on the calling thread,
 * while asynchronous sends submit it to a lazily created thread pool and wrap the resulting Future
 * in a parcelable future. Persistent requests are handed to ChainDispatcher, and message-listener
 * commands and unregistration pass straight to MessageListenerHelper. Construction initializes
 * AppContext with the supplied context.
 */
package anetwork.channel.http;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableMsgListener;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;

import java.security.InvalidParameterException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import mtopsdk.common.util.TBSdkLog;

import unnamed.RequestContext;
import unnamed.RequestTask;
import unnamed.AppContext;
import unnamed.ExecutorFactory;
import unnamed.ChainDispatcher;
import unnamed.MessageListenerHelper;

public class HttpNetworkDelegate extends RemoteNetwork.Stub{

    /**
     * Created on the first asyncSend and reused for every later async request; syncSend never uses
     * it, so it stays null if only synchronous calls are made.
     */
    private ThreadPoolExecutor executor;

    /**
     * 初始化context;
     */
    public HttpNetworkDelegate(Context context){
        AppContext.init(context);
    }


    @Override
    public NetworkResponse syncSend(ParcelableRequest request) throws InvalidParameterException,
            RemoteException {
        // Built with no listener and executed on the caller's thread, so this call blocks until
        // the task's execute returns its NetworkResponse.
        RequestTask task = buildTask(request, null);
        return task.execute();
    }

    /**
     * Shared by both send paths; the listener is passed through unchanged, and syncSend always
     * supplies null.
     */
    private RequestTask buildTask(ParcelableRequest request, ParcelableNetworkListener listener) {
        RequestContext config = new RequestContext(request, RequestContext.defaultType);
        return new RequestTask(config, null, null, listener);
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request,
                              ParcelableNetworkListener listener) {
        // Locking on this delegate makes concurrent first calls create a single executor rather
        // than one each.
        synchronized(this){
            if(executor == null){
                executor = ExecutorFactory.create();
            }
        }
        RequestTask task = buildTask(request, listener);
        Future<Response> future = null;
        try {
            // If submission throws, the error is logged and future stays null, so the caller still
            // gets a ParcelableFutureResponse, now wrapping null, instead of an exception.
            future = executor.submit(task);
        } catch(Exception e) {
            TBSdkLog.e("ANet.HttpNetworkDelegate", "submit task error:", e);
        }
        return new ParcelableFutureResponse(future);
    }

    @Override
    public void sendPersistentRequest(ParcelableRequest request) throws RemoteException {
        TBSdkLog.i("ANet.HttpNetworkDelegate", "[http协议暂时不走长链，只有SPDY协议才会触发长链]");
        RequestContext config = new RequestContext(request, RequestContext.defaultType);
        ChainDispatcher.dispatch(config);
    }

    @Override
    public void sendCommand(ParcelableMsgListener listener, String command)
            throws RemoteException {
        MessageListenerHelper.sendCommand(listener, command);
    }


    @Override
    public void unregisterMessageListener(ParcelableMsgListener listener) throws RemoteException {
        MessageListenerHelper.unregister(listener);
    }

}
