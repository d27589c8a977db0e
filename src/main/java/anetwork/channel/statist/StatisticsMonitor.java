/*
 * Declares StatisticsMonitor, an empty interface with no methods to implement.
 */
package anetwork.channel.statist;

public interface StatisticsMonitor {
}
