/*
 * Rebuilds DeliveryTimeEntry objects from a Parcel for Android's Parcelable machinery, with
 * createFromParcel and newArray handing off to parseEntry and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.tongcheng.takeout.bean.DeliveryTimeEntry;

public final class DeliveryTimeEntryCreator implements Parcelable.Creator<DeliveryTimeEntry> {
    @Override
    public DeliveryTimeEntry createFromParcel(Parcel source) {
        return this.parseEntry(source);
    }

    @Override
    public DeliveryTimeEntry[] newArray(int size) {
        return this.createArray(size);
    }

    public DeliveryTimeEntry parseEntry(Parcel in) {
        DeliveryTimeEntry entry = new DeliveryTimeEntry("", "");
        // Parcel values are read by position, so from must be read before to, in the same order
        // they were written.
        entry.from = in.readString();
        entry.to = in.readString();
        return entry;
    }

    public DeliveryTimeEntry[] createArray(int size) {
        return new DeliveryTimeEntry[size];
    }
}
