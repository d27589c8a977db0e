// Stand-in for the network SDK's parcelable response: status code, description, body and headers.
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkResponse implements Response, Parcelable {

    private int statusCode;
    private String desc;
    private byte[] bytedata;
    private Map<String, List<String>> connHeadFields = new HashMap<String, List<String>>();

    public NetworkResponse() {
    }

    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public Map<String, List<String>> getConnHeadFields() {
        return connHeadFields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(desc);
        dest.writeByteArray(bytedata);
        dest.writeInt(connHeadFields.size());
        for (Map.Entry<String, List<String>> e : connHeadFields.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeStringList(e.getValue());
        }
    }

    public static final Parcelable.Creator<NetworkResponse> CREATOR = new Parcelable.Creator<NetworkResponse>() {
        @Override
        public NetworkResponse createFromParcel(Parcel in) {
            NetworkResponse r = new NetworkResponse(in.readInt());
            r.desc = in.readString();
            r.bytedata = in.createByteArray();
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readString();
                List<String> values = new ArrayList<String>();
                in.readStringList(values);
                r.connHeadFields.put(key, values);
            }
            return r;
        }

        @Override
        public NetworkResponse[] newArray(int size) {
            return new NetworkResponse[size];
        }
    };
}
