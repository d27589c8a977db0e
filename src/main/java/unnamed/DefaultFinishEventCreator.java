/*
 * Parcelable creator for DefaultFinishEvent. createFromParcel and newArray delegate to typed
 * helpers that read through DefaultFinishEvent.readFromParcel and allocate a DefaultFinishEvent[]
 * rather than an Object[].
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultFinishEvent;

public final class DefaultFinishEventCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readEvent(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newEventArray(size);
    }
    
    public  DefaultFinishEvent readEvent(Parcel source){
        return DefaultFinishEvent.readFromParcel(source);
    }
    
    public  DefaultFinishEvent[] newEventArray(int size){
        return new DefaultFinishEvent[size];
    }
}
