/*
 * Converts a map LatLng into a search LatLonPoint with the same latitude and longitude.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class LatLngConverter {

	public static LatLonPoint toLatLonPoint(LatLng latlon)
	{
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}
	
}
