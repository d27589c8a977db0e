// Stand-in for the AMap SDK's marker: a point on the map with a title and an info window flag.
// remove() takes it off the map that added it.
package com.amap.api.maps.model;

public final class Marker {

    /** Lets the map that owns the marker drop it when remove() is called. */
    public interface Owner {
        void removeMarker(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;
    private boolean removed;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options == null ? null : options.getPosition();
        this.title = options == null ? null : options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        if (!removed) {
            infoWindowShown = true;
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            infoWindowShown = false;
            if (owner != null) {
                owner.removeMarker(this);
            }
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
