// Stand-in for the network SDK's remote message listener (binder interface); the code only passes it along.
package anetwork.channel.aidl;

import android.os.IInterface;

public interface ParcelableMsgListener extends IInterface {
}
