/*
 * Declares one callback that receives a StatisticData object per report.
 */
package anetwork.channel.statist;

public interface IReportStatics {


    public void report(StatisticData statisticData);
}
