/*
 * Declares IPLinkFailed, an empty interface with no methods to implement.
 */
package anetwork.channel.persistent;

public interface IPLinkFailed {
}
