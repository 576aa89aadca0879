/*
 * Manages footprint markers on the map: a drawMarker call stores the tag, sort and repeat-check
 * flags, then hands the list to the inherited drawMarker(List). That path reaches
 * onStartDrawMarker, which copies and optionally sorts the nodes, and onEndDrawMarker, which fits
 * the camera and asks the subclass to draw the connecting line. When setupPolymerization has
 * installed a TrackLoader, each finished camera move reloads nodes, by visible area when the zoom
 * is above 10 and as the whole set otherwise. The reloaded nodes go back through drawMarker with
 * the flags stored by the last call.
 */
package com.calnovia.iwheretrack.footbar.base.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ScreenUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.common.bean.SingleDayTrackSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.TrackLoader;
import com.calnovia.iwheretrack.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class FootBarMapManager extends MapManager<FootprintNode> {

    /**
     * Starts true. When true, the camera fit also includes the device location, and
     * addDefaultMyLocationStyle is allowed to turn on the location layer.
     */
    private boolean includeMyLocation = true;
    private TrackLoader trackLoader;
    private MyPolymerizationMapChangeListener polymerizationListener;
    private OnPolymerizationListener mOnPolymerizationListener;
    /**
     * sort, tag and checkNodeRepeat are overwritten by every drawMarker call, and the
     * polymerization callbacks reuse whatever values were stored last.
     */
    private boolean sort;
    @Nullable
    private List<? extends FootprintNode> footprintNodes;
    private Object tag;
    private boolean checkNodeRepeat;


    FootBarMapManager(TextureMapView mapView) {
        super(mapView);
    }


    /**
     * Screen padding in pixels passed to newLatLngBounds, so edge markers are not drawn against
     * the map border.
     */
    private static final int PADDING = 180;
    /**
     * One-shot flag: makes the next onMarkerAdded fit the camera even when a TrackLoader is set,
     * and is cleared after that fit.
     */
    private boolean forceIncludeLatLngBounds;

    /**
     * Fits the camera to the bounds built from the marker positions. It is skipped when a
     * TrackLoader is set, because then camera moves drive reloading, unless
     * forceIncludeLatLngBounds() was called first.
     */
    protected void onMarkerAdded(List<LatLng> latLngs, LatLngBounds.Builder boundsBuilder, List<? extends FootprintNode> footprintNodes) {
        if(trackLoader != null && !forceIncludeLatLngBounds){
            return;
        }
        if(includeMyLocation){
            IApplication application = IApplication.getInstance();
            boundsBuilder.include(application.getLocationLatLng());
        }

        LatLngBounds bounds = boundsBuilder.build();
        if(bounds != null){
            moveCameraTo(CameraUpdateFactory.newLatLngBounds(bounds, PADDING));
        }
        if(forceIncludeLatLngBounds){
            forceIncludeLatLngBounds = false;
        }
    }

    /**
     * Called when a draw has no nodes. Without a TrackLoader it recenters the camera on the user's
     * location; with one, it leaves the camera where it is.
     */
    protected void onFootprintNodeIsNull() {
        if(trackLoader != null){
            return;
        }

        CameraUpdate cameraUpdate = myLocationCameraUpdate();
        moveCameraTo(cameraUpdate);
    }

    /**
     * loadFromOrigin receives the full set before its markers are drawn, and may receive null.
     * loadFromMap receives the area-based result after it has been drawn.
     */
    public interface OnPolymerizationListener{

        void loadFromOrigin(@Nullable FootprintNodeSet set);

        void loadFromMap(@Nullable List<? extends FootprintNode> datas);

    }


    /**
     * Stores the node on the marker so it can be read back with getObject(), and turns off the
     * default info window.
     */
    @Override
    protected Marker drawSingleMarker(FootprintNode node) {
        Marker marker = super.drawSingleMarker(node);
        marker.setObject(node);
        marker.setInfoWindowEnable(false);
        return marker;
    }

    /**
     * Uses the markers now on the map, not the node list, for both the camera bounds and the line
     * points, so the line follows the drawing order of the markers.
     */
    @Override
    protected void onEndDrawMarker() {
        if (!ParamChecker.isEmpty(footprintNodes)) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            List<LatLng> latLngs = new ArrayList<>();
            for (Marker marker : getMarkers()) {
                builder.include(marker.getPosition());
                latLngs.add(marker.getPosition());
            }
            onMarkerAdded(latLngs, builder, footprintNodes);

            drawLine(latLngs, footprintNodes);

        } else {
            onFootprintNodeIsNull();
        }
    }

    protected abstract void drawLine(List<LatLng> markerPositions, List<? extends FootprintNode> footprintNodes);

    /**
     * A non-null list equal to the stored one, under List.equals, is skipped only when
     * checkNodeRepeat is set. The stored list may have been sorted, so an equal input in a
     * different order counts as changed. A null input is stored as an empty list, which leads
     * onEndDrawMarker to onFootprintNodeIsNull.
     */
    @Override
    protected boolean onStartDrawMarker(@Nullable List<FootprintNode> datas) {
        if (getFootprintNodes() != null && getFootprintNodes().equals(datas) && checkNodeRepeat) {
            L.d("足迹点未发生改变，停止重绘Marker");
            return false;
        } else {
            L.d("足迹点数据更新，开始重绘Marker");
            if (datas != null) {
                footprintNodes = new ArrayList<>(datas);
            } else {
                footprintNodes = new ArrayList<>();
            }
            if (sort && !ParamChecker.isEmpty(footprintNodes)) {
                Collections.sort(footprintNodes, new FootprintNode.FirstTimeSorter());
            }
            return true;
        }
    }

    /**
     * Turning this off also disables the map's location layer right away. Turning it back on does
     * not re-enable the layer; call addDefaultMyLocationStyle for that.
     */
    public void setIncludeMyLocation(boolean includeMyLocation) {
        this.includeMyLocation = includeMyLocation;
        if (!includeMyLocation) {
            getAMap().setMyLocationEnabled(false);
        }
    }

    /**
     * Uses a custom icon with a fully transparent accuracy circle. It rotates with the device
     * heading but does not move the camera to follow the location.
     */
    public void addDefaultMyLocationStyle(){
        if(!includeMyLocation){
            return;
        }
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mylocation_map));
        style.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        style.strokeWidth(0);
        style.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        style.showMyLocation(true);

        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);

        getAMap().setMyLocationStyle(style);

        getAMap().setMyLocationEnabled(true);
    }

    public void forceIncludeLatLngBounds() {
        forceIncludeLatLngBounds = true;
    }

    /**
     * 接口回调
     * @param listener OnPolymerizationListener
     */
    public void setOnPolymerizationListener(OnPolymerizationListener listener){
    	mOnPolymerizationListener = listener;
	}

    /**
     * Listens for camera moves and reloads nodes from its TrackLoader. Both callbacks feed their
     * results back into drawMarker.
     */
    private class MyPolymerizationMapChangeListener implements AMap.OnCameraChangeListener{

        private TrackLoader trackLoader;
        /**
         * Prevents a full reload on the first finished camera move at zoom 10 or below. The first
         * move at a higher zoom still loads by area.
         */
        private boolean first = true;

        MyPolymerizationMapChangeListener(TrackLoader trackLoader) {
            this.trackLoader = trackLoader;
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Zoom threshold of 10. For example, a move ending at zoom 12 calls loadByMap for the
            // visible area, while one ending at zoom 8 calls load for the whole set unless this is
            // the first event. No load starts while one is running.
            boolean byMap = cameraPosition.zoom > 10;
            if (trackLoader == null || trackLoader.isLoading()) {
                return;
            }
            if (byMap) {
                trackLoader.loadByMap(getMapView(), mPolymerizationCallback);
            } else if (!first) {
                trackLoader.load(mNodeSetCallback);
            }
            first = false;
        }

        /**
         * Same zoom choice as onCameraChangeFinish but with no first-event check, so it always
         * starts a load unless one is running.
         */
        void refreshUIBuyScreen(){
            if (trackLoader.isLoading()) {
                return;
            }

            boolean byMap = getAMap().getCameraPosition().zoom > 10;
            if (byMap) {
                trackLoader.loadByMap(getMapView(), mPolymerizationCallback);
            } else {
                trackLoader.load(mNodeSetCallback);
            }
        }

        private DataCallback<List<? extends FootprintNode>> mPolymerizationCallback = new DataCallback<List<? extends FootprintNode>>() {
            @Override
            public void onDataSuccess(List<? extends FootprintNode> footprintNodes) {
                drawMarker(footprintNodes, sort, tag, checkNodeRepeat);
                //接口回调
                if(mOnPolymerizationListener != null){
                	mOnPolymerizationListener.loadFromMap(footprintNodes);
				}
            }

            @Override
            public void onDataFailed(int retCode, String msg) {
                ErrorHandler.handlerError(retCode, msg);
            }
        };

        /**
         * Notifies the listener before drawing, even when the set is null. A SingleDayTrackSet
         * draws getCityOrNodes above zoom 10 and getDatas otherwise. Other sets draw
         * getFootprintNodes.
         */
        private DataCallback<FootprintNodeSet> mNodeSetCallback = new DataCallback<FootprintNodeSet>() {
            @Override
            public void onDataSuccess(FootprintNodeSet footprintNodeSet) {
                //接口回调
                if(mOnPolymerizationListener != null){
                    mOnPolymerizationListener.loadFromOrigin(footprintNodeSet);
                }
                if (footprintNodeSet != null) {
                    List<? extends FootprintNode> data;
                    if (footprintNodeSet instanceof SingleDayTrackSet) {
                        boolean byMap = getAMap().getCameraPosition().zoom > 10;
                        if (byMap) {
                            data = ((SingleDayTrackSet) footprintNodeSet).getCityOrNodes();
                        } else {
                            data = ((SingleDayTrackSet) footprintNodeSet).getDatas();
                        }
                    } else {
                        data = footprintNodeSet.getFootprintNodes();
                    }
                    drawMarker(data, sort, tag, checkNodeRepeat);
                }
            }

            @Override
            public void onDataFailed(int retCode, String msg) {
                ErrorHandler.handlerError(retCode, msg);
            }
        };
    }

    public TrackLoader getTrackLoader() {
        return trackLoader;
    }

    /**
     * Passing a loader equal to the current one does nothing, so the existing camera listener and
     * its first flag are kept. Any other value replaces the listener.
     */
    public final void setupPolymerization(TrackLoader trackLoader) {
        if(Objects.equals(trackLoader, this.trackLoader)){
            return;
        }
        this.trackLoader = trackLoader;
        polymerizationListener = new MyPolymerizationMapChangeListener(trackLoader);
        setOnMapChangedListener(polymerizationListener);
    }

    /**
     * Requires setupPolymerization to have run first; otherwise there is no listener and this
     * throws.
     */
    public final void refreshUIByScreen(){
        if(polymerizationListener == null){
            throw new NullPointerException("未通过setupPolymerization()设置trackLoader");
        }
        polymerizationListener.refreshUIBuyScreen();
    }

    /**
     * Sorts by first time and skips the redraw when the nodes are unchanged. forceDrawMarker below
     * also sorts but always redraws.
     */
    public final void drawMarker(@Nullable List<? extends FootprintNode> datas, Object tag) {
        drawMarker(datas, true, tag, true);
    }

    public final void forceDrawMarker(@Nullable List<? extends FootprintNode> datas, Object tag) {
        drawMarker(datas, true, tag, false);
    }

    /**
     * The unchecked cast only changes the static type to match MapManager. onStartDrawMarker
     * copies the list before storing it.
     */
    private void drawMarker(@Nullable List<? extends FootprintNode> datas, boolean sort,  Object tag, boolean checkNodeRepeat) {
        this.tag = tag;
        this.sort = sort;
        this.checkNodeRepeat = checkNodeRepeat;

        if(datas == null){
            datas = new ArrayList<>();
        }
        @SuppressWarnings("unchecked")
        List<FootprintNode> data = (List<FootprintNode>) datas;

        drawMarker(data);
    }

    @Nullable
    public final List<? extends FootprintNode> getFootprintNodes() {
        return footprintNodes;
    }

    public final Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Adds the map_button layout to the Activity's decor view with a left margin of w14dp and a
     * top margin of the screen height minus w300dp. If the context is not an Activity, nothing is
     * added.
     */
    final void inflateZoomControls(){
        L.d("添加地图缩放按钮");
        Context context = getMapView().getContext();
        ViewGroup fragmentRoot;
        if(context instanceof Activity){
            fragmentRoot = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }else {
            fragmentRoot = null;
        }
        if (fragmentRoot == null) {
            L.d("无法添加地图缩放按钮，上下文不是Activity");
            return;
        }
        LayoutInflater inflater = getInflater();
        View zoom = inflater.inflate(R.layout.map_button, fragmentRoot, false);
        ViewGroup.LayoutParams layoutParams = zoom.getLayoutParams();
        Resources resources = zoom.getResources();
        if(layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.w14dp);
            // For example, a 1920 px tall screen where w300dp resolves to 900 px gives a top
            // margin of 1020 px.
            marginLayoutParams.topMargin = ScreenUtil.getScreenHeight(context) - resources.getDimensionPixelSize(R.dimen.w300dp);
            zoom.setLayoutParams(layoutParams);
        }

        fragmentRoot.addView(zoom);
        L.d("添加地图缩放按钮成功");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUpdate update = null;
                switch (v.getId()){
                    case R.id.zoomIn:
                        update = CameraUpdateFactory.zoomIn();
                        break;
                    case R.id.zoomOut:
                        update = CameraUpdateFactory.zoomOut();
                        break;
                    // Moves the camera to the application's last stored location and keeps the
                    // current zoom.
                    case R.id.myLocation:
                        IApplication iApplication = IApplication.getInstance();
                        AMapLocation location = iApplication.getLocation();
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        update = CameraUpdateFactory.changeLatLng(latLng);
                        break;
                }
                if(update != null){
                    moveCameraTo(update);
                }
            }
        };
        zoom.findViewById(R.id.zoomIn).setOnClickListener(listener);
        zoom.findViewById(R.id.zoomOut).setOnClickListener(listener);
        zoom.findViewById(R.id.myLocation).setOnClickListener(listener);
    }
}
