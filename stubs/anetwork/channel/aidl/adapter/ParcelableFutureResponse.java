// Stand-in for the network SDK's adapter from a local Future<Response> to ParcelableFuture. A null
// future counts as done, and get then answers status -1.
package anetwork.channel.aidl.adapter;

import android.os.IBinder;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ParcelableFutureResponse implements ParcelableFuture {

    private final Future<Response> future;

    public ParcelableFutureResponse(Future<Response> future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future != null && future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future == null || future.isDone();
    }

    @Override
    public NetworkResponse get(long timeoutMs) {
        if (future == null) {
            return new NetworkResponse(-1);
        }
        try {
            Response r = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            if (r instanceof NetworkResponse) {
                return (NetworkResponse) r;
            }
            NetworkResponse copy = new NetworkResponse(r == null ? -1 : r.getStatusCode());
            if (r != null) {
                copy.setBytedata(r.getBytedata());
            }
            return copy;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new NetworkResponse(-1);
        } catch (ExecutionException e) {
            return new NetworkResponse(-1);
        } catch (TimeoutException e) {
            return new NetworkResponse(-1);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
