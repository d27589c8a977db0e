/*
 * Carries a public key's module and exponent bytes, a version sequence number and an error code
 * across a Parcel. writeToParcel and readFromParcel share one field order (module, exponent,
 * versionSeqNum, errorCode), with each array preceded by its own length int, so the two must
 * change together. Failures while writing or reading are logged, not thrown, and the parcel size
 * after the last write is kept for describeContents.
 */
package anetwork.channel.aidl.ssl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import mtopsdk.common.util.TBSdkLog;

import unnamed.ParcelableSslPublickeyCreator;

public class ParcelableSslPublickey implements Parcelable {
    private static final String TAG = "ANet.SSL-ParcelablePublickey";

    /**
     * Module, rawdata, byte-array.
     */
    public byte[] module;

    /**
     * Exponent, rawdata, byte-array.
     */
    public byte[] exponent;

    /**
     * The version sequence number of this publickey.
     */
    public int versionSeqNum = 1;

    /**
     * The error code of getting publickey.
     */
    public int errorCode = -1;

    /**
     * The data size of parcel, used for describeContents().
     */
    private int dataSize;

    public ParcelableSslPublickey() {
    }

    public ParcelableSslPublickey(byte[] module, byte[] exponent, int seqnum, int errorCode) {
        this.module = module;
        this.exponent = exponent;
        this.versionSeqNum = seqnum;
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        // Returns the parcel's total size as recorded by the last writeToParcel, or 0 if nothing
        // has been written yet.
        return dataSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       if(dest == null){
           return;
       }
       try {
           // A null or empty array is written as a lone 0 length with no array data.
           // readFromParcel then leaves the field null, so an empty module comes back as null, not
           // as an empty array.
           if (module != null && module.length != 0) {
               dest.writeInt(module.length);
               dest.writeByteArray(module);
           } else {
               dest.writeInt(0);
           }
           if (exponent != null && exponent.length != 0) {
               dest.writeInt(exponent.length);
               dest.writeByteArray(exponent);
           } else {
               dest.writeInt(0);
           }
           dest.writeInt(versionSeqNum);
           dest.writeInt(errorCode);
       } catch (Throwable e) {
           TBSdkLog.e(TAG, "[writeToParcel]", e);
       } finally {
           // Set in finally so the size is recorded even when a write threw; it is the whole
           // parcel's size, including anything written before this object.
           dataSize = dest.dataSize();
       }
    }

    public static ParcelableSslPublickey readFromParcel(Parcel source) {
        ParcelableSslPublickey wrapper = new ParcelableSslPublickey();
        try {
            // module
            int len = source.readInt();
            // The array is allocated with exactly len bytes because readByteArray fills an
            // existing array; a length of 0 or less leaves the field null. Any Throwable stops
            // reading, and the partly filled wrapper is still returned: a failure after the
            // module, for example, leaves exponent null and versionSeqNum at its default of 1.
            if (len > 0) {
                wrapper.module = new byte[len];
                source.readByteArray(wrapper.module);
            }
            // exponent
            len = source.readInt();
            if (len > 0) {
                wrapper.exponent = new byte[len];
                source.readByteArray(wrapper.exponent);
            }
            wrapper.versionSeqNum = source.readInt();
            wrapper.errorCode = source.readInt();
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[readFromParcel]", e);
        }
        return wrapper;
    }

    @Override
    public String toString() {
        return "ParcelableSslPublickey [module=" + (module == null ? "" : new String(module)) + ", exponent="
                + Arrays.toString(exponent) + ", seqnum=" + versionSeqNum + ", error=" + errorCode + ", dataSize="
                + dataSize + "]";
    }

    /**
     * Instantiating ParcelableSslPublickey from Parcel.
     */
    public static final Parcelable.Creator<ParcelableSslPublickey> CREATOR = new ParcelableSslPublickeyCreator();

}
