// Stand-in for the AMap search SDK's forward-geocoding result; this stand-in never produces one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
