// Stand-in for the mtop SDK's classes of mobile network.
package mtopsdk.xstate;

public enum NetworkClassEnum {
    NET_NO, NET_2G, NET_3G, NET_4G
}
