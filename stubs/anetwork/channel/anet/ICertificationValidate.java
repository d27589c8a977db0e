// Stand-in for the network SDK's certificate validation marker interface (no members used).
package anetwork.channel.anet;

public interface ICertificationValidate {
}
