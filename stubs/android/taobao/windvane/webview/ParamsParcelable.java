// Stand-in for the WindVane SDK's parcelable parameter bundle passed between web components.
package android.taobao.windvane.webview;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParamsParcelableCreator;

public class ParamsParcelable implements Parcelable {

    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator CREATOR = new ParamsParcelableCreator();

    private final Bundle params;

    public ParamsParcelable() {
        params = new Bundle();
    }

    public ParamsParcelable(Parcel in) {
        Bundle read = in.readBundle(ParamsParcelable.class.getClassLoader());
        params = read == null ? new Bundle() : read;
    }

    public Bundle getParams() {
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(params);
    }
}
