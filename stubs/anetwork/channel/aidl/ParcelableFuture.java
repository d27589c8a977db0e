// Stand-in for the network SDK's remote future of a response (binder interface).
package anetwork.channel.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ParcelableFuture extends IInterface {

    boolean cancel(boolean mayInterruptIfRunning) throws RemoteException;

    boolean isCancelled() throws RemoteException;

    boolean isDone() throws RemoteException;

    NetworkResponse get(long timeoutMs) throws RemoteException;
}
