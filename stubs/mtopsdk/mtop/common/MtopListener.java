// Stand-in for the mtop SDK's base listener type; the app's IRemoteListener is one.
package mtopsdk.mtop.common;

public interface MtopListener {
}
