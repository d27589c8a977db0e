// Stand-in for the network SDK's SSL callback: encryption mode, certificate check and public key.
package anetwork.channel.ssl;

import anetwork.channel.aidl.ssl.ParcelableSslPublickey;

public interface ISslCallback {

    int getSslMode();

    int checkCert(byte[] cert, int seqNum);

    ParcelableSslPublickey getPublicKey();
}
