package com.calnovia.iwheretrack.footbar.base.map;

import com.amap.api.maps.model.Marker;

/**
 * Puts one data item on the map as a marker.
 */
public interface MarkerDrawer<T> {
    Marker createMarker(T t);
}
