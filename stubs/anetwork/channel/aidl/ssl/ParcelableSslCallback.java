// Stand-in for the network SDK's remote SSL callback interface and its local binder base class.
package anetwork.channel.aidl.ssl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ParcelableSslCallback extends IInterface {

    int getSslMode() throws RemoteException;

    void setSslMode(int sslMode) throws RemoteException;

    int checkCert(byte[] cert, int seqNum) throws RemoteException;

    ParcelableSslPublickey getPublicKey() throws RemoteException;

    abstract class Stub extends Binder implements ParcelableSslCallback {

        public Stub() {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
