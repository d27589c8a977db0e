/*
 * Binder IPC contract for reporting an election result as a service name and a long ID. Stub
 * decodes incoming calls for implementers. asInterface returns the local object when the binder
 * lives in the same process, or otherwise wraps it in ElectionResultProxy, which parcels the
 * arguments and sends transaction code 1.
 */
package org.android.agoo.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IElectionResult extends IInterface {
	public abstract void notifyElection(String paramString, long paramLong)
			throws RemoteException;

	public abstract class Stub extends Binder implements IElectionResult {
		private static final String DESCRIPTOR = "org.android.agoo.service.IElectionResult";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IElectionResult asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IElectionResult))
				return (IElectionResult) iin;
			return new ElectionResultProxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Reads the string and then the long, in the same order the proxy writes them.
			case 1:
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				long _arg1 = data.readLong();
				notifyElection(_arg0, _arg1);
				reply.writeNoException();
				return true;
			// Answers with the descriptor string so a caller can identify the interface.
			case 1598968902:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		static class ElectionResultProxy implements IElectionResult {
			private IBinder remote;

			ElectionResultProxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public void notifyElection(String serviceName, long serviceID)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("org.android.agoo.service.IElectionResult");
					_data.writeString(serviceName);
					_data.writeLong(serviceID);
					remote.transact(1, _data, _reply, 0);
					// Rethrows any exception the remote side wrote into the reply.
					_reply.readException();
				} finally {
					// Both parcels go back to the pool even when transact throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
