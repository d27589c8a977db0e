// Stand-in for the network SDK's parcelable request: URL, method, headers, redirect flag and timeouts.
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.Request;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParcelableRequest implements Parcelable {

    public String url;
    public String method = "GET";
    public Map<String, String> headers = new LinkedHashMap<String, String>();
    public boolean followRedirects = true;
    public int connectTimeout = 10000;
    public int readTimeout = 15000;

    public ParcelableRequest() {
    }

    public ParcelableRequest(Request request) {
        url = request.getURI() == null ? null : request.getURI().toString();
        method = request.getMethod();
        headers.putAll(request.getHeaders());
        followRedirects = request.getFollowRedirects();
        connectTimeout = request.getConnectTimeout();
        readTimeout = request.getReadTimeout();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(method);
        dest.writeInt(headers.size());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
        dest.writeInt(followRedirects ? 1 : 0);
        dest.writeInt(connectTimeout);
        dest.writeInt(readTimeout);
    }

    public static final Parcelable.Creator<ParcelableRequest> CREATOR = new Parcelable.Creator<ParcelableRequest>() {
        @Override
        public ParcelableRequest createFromParcel(Parcel in) {
            ParcelableRequest r = new ParcelableRequest();
            r.url = in.readString();
            r.method = in.readString();
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                r.headers.put(in.readString(), in.readString());
            }
            r.followRedirects = in.readInt() != 0;
            r.connectTimeout = in.readInt();
            r.readTimeout = in.readInt();
            return r;
        }

        @Override
        public ParcelableRequest[] newArray(int size) {
            return new ParcelableRequest[size];
        }
    };
}
