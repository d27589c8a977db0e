// Stand-in for the network SDK's remote network service interface and its local binder base class.
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteNetwork extends IInterface {

    NetworkResponse syncSend(ParcelableRequest request) throws RemoteException;

    ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) throws RemoteException;

    void sendPersistentRequest(ParcelableRequest request) throws RemoteException;

    void sendCommand(ParcelableMsgListener listener, String command) throws RemoteException;

    void unregisterMessageListener(ParcelableMsgListener listener) throws RemoteException;

    abstract class Stub extends Binder implements RemoteNetwork {

        /**
         * Unlike an AIDL-generated Stub, this one calls no attachInterface and overrides no
         * onTransact, so incoming binder calls never reach these methods.
         */
        public Stub() {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
