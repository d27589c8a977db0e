// Stand-in for the network SDK's request-finished event: result code, description and statistics.
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.statist.StatisticData;

import unnamed.DefaultFinishEventCreator;

public class DefaultFinishEvent implements Parcelable {

    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator CREATOR = new DefaultFinishEventCreator();

    private int httpCode;
    private String desc;
    private StatisticData statisticData;

    public DefaultFinishEvent(int httpCode) {
        this(httpCode, null);
    }

    public DefaultFinishEvent(int httpCode, StatisticData statisticData) {
        this.httpCode = httpCode;
        this.statisticData = statisticData;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public StatisticData getStatisticData() {
        return statisticData;
    }

    public static DefaultFinishEvent readFromParcel(Parcel source) {
        DefaultFinishEvent event = new DefaultFinishEvent(source.readInt());
        event.desc = source.readString();
        event.statisticData = (StatisticData) source.readSerializable();
        return event;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(httpCode);
        dest.writeString(desc);
        dest.writeSerializable(statisticData);
    }
}
