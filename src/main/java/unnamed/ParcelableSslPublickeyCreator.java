/*
 * Rebuilds ParcelableSslPublickey objects when they come out of a Parcel, leaving the reading to
 * the class's own readFromParcel. newArray only sizes an empty array, as the Parcelable.Creator
 * contract asks.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ssl.ParcelableSslPublickey;

/**
 * Parcelable.Creator of ParcelableSslPublickey.
 */
public final class ParcelableSslPublickeyCreator implements Parcelable.Creator<ParcelableSslPublickey> {

    @Override
    public ParcelableSslPublickey createFromParcel(Parcel source) {
        return ParcelableSslPublickey.readFromParcel(source);
    }

    @Override
    public ParcelableSslPublickey[] newArray(int size) {
        return new ParcelableSslPublickey[size];
    }
}
