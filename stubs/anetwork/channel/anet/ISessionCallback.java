// Stand-in for the network SDK's session event callback.
package anetwork.channel.anet;

public interface ISessionCallback {

    void dispatchSessionCallback(ASessionCallbackParam param);
}
