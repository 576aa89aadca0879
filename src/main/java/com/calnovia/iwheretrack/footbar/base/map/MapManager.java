package com.calnovia.iwheretrack.footbar.base.map;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.calnovia.iwheretrack.application.IApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a list of data items as markers on an Amap map view, one marker per item in list order,
 * and hands marker taps on to listeners with the item the marker stands for.
 */
public abstract class MapManager<T> {
    private static final float MY_LOCATION_ZOOM = 14f;

    private final TextureMapView mapView;
    private final AMap aMap;
    private final List<Marker> markers = new ArrayList<>();
    private final List<OnMarkerClickListener2<T>> markerClickListeners = new ArrayList<>();

    public MapManager(TextureMapView mapView) {
        this.mapView = mapView;
        this.aMap = mapView.getMap();
        uiSetting(aMap.getUiSettings());
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onMarkerClick(Marker marker) {
                T data = (T) marker.getObject();
                for (OnMarkerClickListener2<T> listener : new ArrayList<>(markerClickListeners)) {
                    listener.onMarkerClick(marker, data);
                }
                return true;
            }
        });
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MapManager.this.mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onFirstOnGlobalLayout();
            }
        });
    }

    public AMap getAMap() {
        return aMap;
    }

    public TextureMapView getMapView() {
        return mapView;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(mapView.getContext());
    }

    /**
     * The markers of the last drawing, in the order they were drawn.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * Removes the markers drawn before and draws one marker per item, unless onStartDrawMarker
     * declines.
     */
    public void drawMarker(@Nullable List<T> datas) {
        if (!onStartDrawMarker(datas)) {
            return;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (datas != null) {
            for (T data : datas) {
                Marker marker = drawSingleMarker(data);
                if (marker != null) {
                    markers.add(marker);
                }
            }
        }
        onEndDrawMarker();
    }

    protected Marker drawSingleMarker(T data) {
        return getMarkerDrawer().createMarker(data);
    }

    /**
     * Called before drawing; returning false leaves the map as it is.
     */
    protected boolean onStartDrawMarker(@Nullable List<T> datas) {
        return true;
    }

    protected void onEndDrawMarker() {
    }

    protected abstract MarkerDrawer<T> getMarkerDrawer();

    protected void uiSetting(UiSettings uiSettings) {
    }

    /**
     * Called once, when the map view is laid out for the first time.
     */
    protected void onFirstOnGlobalLayout() {
    }

    /**
     * A null update is ignored.
     */
    public void moveCameraTo(@Nullable CameraUpdate cameraUpdate) {
        if (cameraUpdate != null) {
            aMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Centres on the device location; null while there is no location.
     */
    @Nullable
    public CameraUpdate myLocationCameraUpdate() {
        LatLng latLng = IApplication.getInstance().getLocationLatLng();
        if (latLng == null) {
            return null;
        }
        return CameraUpdateFactory.newLatLngZoom(latLng, MY_LOCATION_ZOOM);
    }

    public void setOnMapChangedListener(AMap.OnCameraChangeListener listener) {
        aMap.setOnCameraChangeListener(listener);
    }

    public void addOnMarkerClickListener(OnMarkerClickListener2<T> listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    /**
     * Creates the map with the saved state and forwards the activity's resume, pause, state saving
     * and destroy to the map view.
     */
    public void bindLifeCircle(final Activity activity, Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) {
                    mapView.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    mapView.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle bundle) {
                if (a == activity) {
                    mapView.onSaveInstanceState(bundle);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    mapView.onDestroy();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    public interface OnMarkerClickListener2<T> {
        void onMarkerClick(Marker marker, T data);
    }
}
