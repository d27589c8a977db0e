package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.taobao.windvane.webview.ParamsParcelable;

/**
 * An implementation of the {@link Parcelable.Creator} interface for creating
 * {@link ParamsParcelable} instances from {@link Parcel}s.
 */
public final class ParamsParcelableCreator implements Parcelable.Creator{
	
    /**
     * Raw Creator. Both factory methods return Object, so callers must cast to ParamsParcelable.
     */
    public ParamsParcelableCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
		return createParams(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createParamsArray(size);
	}
    
    /**
     * Creates a new instance of the {@link ParamsParcelable} class from the provided
     * {@link Parcel} by invoking the {@link ParamsParcelable} constructor.
     *
     * @param p Parcel
     * @return created Params Parcelable
     */
    public ParamsParcelable createParams(Parcel p) {
        // Reading the fields is left to the ParamsParcelable constructor, so it must read in the
        // order the object was written.
        return new ParamsParcelable(p);
    }

    /**
     * Constructs a new array of {@link ParamsParcelable} having the specified size.
     *
     * @return array of size
     */
    public ParamsParcelable[] createParamsArray(int size) {
        // The array elements start out null.
        return new ParamsParcelable[size];
    }
}
