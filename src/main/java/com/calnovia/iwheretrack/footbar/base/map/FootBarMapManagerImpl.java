/*
 * Concrete manager that turns off the map's built-in rotate, location and zoom controls and adds
 * its own zoom controls on first layout. Each marker is an inflated layout showing title, photo
 * count and a date or time range, rendered to a bitmap. The bitmap is rendered again once the
 * node's first photo thumbnail loads. After each draw, one dotted geodesic polyline in
 * color_ff4054 joins the markers and replaces the previous line.
 */
package com.calnovia.iwheretrack.footbar.base.map;

import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.common.bean.SingleDayTrackSet;
import com.calnovia.iwheretrack.footbar.common.bean.TravelPoi;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FootBarMapManagerImpl extends FootBarMapManager {
    public FootBarMapManagerImpl(TextureMapView mapView) {
        super(mapView);
        // The line color is read once here, so later resource changes do not affect existing
        // managers.
        polyLineColor = mapView.getResources().getColor(R.color.color_ff4054);
    }

    /**
     * format() parses timestamps with the first pattern and keeps only the day part given by the
     * second, dropping hours, minutes and seconds.
     */
    private static final String FORMAT_OF_FIRST_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_DISPLAY_FIRST_TIME = "yyyy-MM-dd";

    @Override
    protected void uiSetting(UiSettings uiSettings) {
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
    }

    @Override
    protected void onFirstOnGlobalLayout() {
        inflateZoomControls();
    }

    class CommonMarkerDrawer implements MarkerDrawer<FootprintNode>{

        private LayoutInflater inflater;
        private AMap aMap;

        CommonMarkerDrawer(LayoutInflater inflater, AMap aMap) {
            this.inflater = inflater;
            this.aMap = aMap;
        }

        @Override
        public Marker createMarker(FootprintNode footprintNode) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(footprintNode.getDataNodeLatLng());
            View view = inflater.inflate(R.layout.marker_footprint_share, null);

            baseUISetting(footprintNode, view);
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));

            final Marker marker = aMap.addMarker(markerOptions);

            displayPhotoOnMarker(footprintNode, view, marker);
            return marker;
        }

        /**
         * An empty title falls back to "未命名". The time label is either the formatted date or, when
         * markerDrawDayRange is set, the result of calcTimeRange.
         */
        private void baseUISetting(FootprintNode footprintNode, View view) {
            List<Photo> photos = footprintNode.getDataPhotos();
            TextView tv = view.findViewById(R.id.tv_city);
            TextView tvImgCount = view.findViewById(R.id.tv_img_count);
            TextView tvTime = view.findViewById(R.id.tv_time);
            String title = StringUtils.fix(footprintNode.getDataNodeTitle());
            tv.setText(TextUtils.isEmpty(title) ? "未命名" : title);
            tvImgCount.setText(StringUtils.fix(String.valueOf(photos.size())));
            String firstTime = StringUtils.fix(format(footprintNode.getDataNodeFirstTime()));
            tvTime.setText(markerDrawDayRange ? calcTimeRange(footprintNode, firstTime) : firstTime);
        }

        /**
         * A TravelPoi gives its track time, or its first time when that is empty, as HH:mm. A
         * CityTrackSet gives the earliest and latest track times. For example, tracks at 08:15,
         * 12:40 and 09:30 give "08:15-12:40", and a single track gives "08:15". Parse failures and
         * other node types fall back to the formatted date.
         */
        private String calcTimeRange(FootprintNode footprintNode, String firstTime) {
            String timeString = null;
            if(footprintNode instanceof TravelPoi){
                TravelPoi travelPoi = (TravelPoi) footprintNode;
                String time = travelPoi.getTrackTime();
                if(TextUtils.isEmpty(time)){
                    time = travelPoi.getFirstTime();
                }
                try {
                    if (!TextUtils.isEmpty(time)) {
                        timeString = TimeUtil.transform("yyyy-MM-dd HH:mm:ss", "HH:mm", time).toString();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return firstTime;
                }
            }else if(footprintNode instanceof SingleDayTrackSet.CityTrackSet){
                List<TravelPoi> tracks = ((SingleDayTrackSet.CityTrackSet) footprintNode).getTracks();
                if(!ParamChecker.isEmpty(tracks)){
                    // Sorts a copy so the node's own track list keeps its order.
                    tracks = new ArrayList<>(tracks);
                }
                if(!ParamChecker.isEmpty(tracks)){
                    Collections.sort(tracks, new Comparator<TravelPoi>() {
                        @Override
                        public int compare(TravelPoi o1, TravelPoi o2) {
                            long t1, t2;
                            try {
                                // A pair whose times cannot both be parsed compares as equal, and
                                // that pair keeps its relative order.
                                t1 = TimeUtil.parseDateString(o1.getTrackTime(), "yyyy-MM-dd HH:mm:ss").getTimeInMillis();
                                t2 = TimeUtil.parseDateString(o2.getTrackTime(), "yyyy-MM-dd HH:mm:ss").getTimeInMillis();
                            } catch (ParseException e) {
                                e.printStackTrace();
                                return 0;
                            }
                            if (t1 > t2) {
                                return 1;
                            } else if (t1 == t2) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    TravelPoi t1 = tracks.get(0);
                    try {
                        String startTime = TimeUtil.transform("yyyy-MM-dd HH:mm:ss",
                                "HH:mm", t1.getTrackTime()).toString();
                        String endTime = "";
                        if(tracks.size() > 1){
                            endTime = TimeUtil.transform("yyyy-MM-dd HH:mm:ss",
                                    "HH:mm", tracks.get(tracks.size() - 1).getTrackTime()).toString();
                        }

                        if(!TextUtils.isEmpty(startTime)){
                            timeString = startTime + (TextUtils.isEmpty(endTime) ? "" : "-" + endTime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return firstTime;
                    }
                }
            }
            return timeString == null ?  firstTime : timeString;
        }

        /**
         * Loads the small URL of the first photo, or of null when there are no photos, through
         * Glide as a bitmap. When it arrives, the image is put into the marker view, the view is
         * detached from any parent, and the view is rendered again as the marker icon.
         */
        private void displayPhotoOnMarker(FootprintNode footprintNode, final View markerIndicator, final Marker marker) {
            final ImageView imageView = markerIndicator.findViewById(R.id.iv_thumb);
            Photo coverPhoto;
            List<Photo> photos = footprintNode.getDataPhotos();
            if(ParamChecker.isEmpty(photos)){
                coverPhoto = null;
            }else{
                coverPhoto = photos.get(0);
            }
            String photoUrlSmall = PhotoUrlUtil.getPhotoUrlSmall(coverPhoto);

            Glide.with(IApplication.getInstance()).load(photoUrlSmall)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            ViewParent parent = markerIndicator.getParent();
                            if(parent != null){
                                ((ViewGroup)parent).removeView(markerIndicator);
                            }
                            marker.setIcon(BitmapDescriptorFactory.fromView(markerIndicator));
                        }
                    });
        }
    }

    @Override
    protected MarkerDrawer<FootprintNode> getMarkerDrawer() {
        return new CommonMarkerDrawer(getInflater(), getAMap());
    }

    /**
     * An empty input returns StringUtils.fixNull(time). A string that cannot be parsed is returned
     * unchanged.
     */
    protected static String format(String time){
        try {
            if(!TextUtils.isEmpty(time)){
                return TimeUtil.transform(FORMAT_OF_FIRST_TIME, FORMAT_DISPLAY_FIRST_TIME, time).toString();
            }
            return StringUtils.fixNull(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * The only line this manager keeps. Each drawLine removes it before adding a new one.
     */
    private Polyline polyline;

    @Override
    protected void drawLine(List<LatLng> markerPositions, List<? extends FootprintNode> footprintNodes) {
        if (polyline != null) {
            polyline.remove();
        }
        PolylineOptions options = new PolylineOptions();
        options.setDottedLine(true).addAll(markerPositions)
                .color(polyLineColor)
                .width(10.0f)
                .geodesic(true);
        polyline = getAMap().addPolyline(options);
    }

    @Override
    protected void onFootprintNodeIsNull() {
        super.onFootprintNodeIsNull();
        if (polyline != null) {
            polyline.remove();
        }
    }

    /**
     * False by default, so markers show only the date until setMarkerDrawDayRange(true).
     */
    private boolean markerDrawDayRange = false;

    public void setMarkerDrawDayRange(boolean markerDrawDayRange) {
        this.markerDrawDayRange = markerDrawDayRange;
    }

    @ColorInt
    private int polyLineColor;
}
