// Stand-in for the network SDK's remote progress listener (binder interface); the code only passes it along.
package anetwork.channel.aidl;

import android.os.IInterface;

public interface ParcelableNetworkListener extends IInterface {
}
