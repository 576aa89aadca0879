/*
 * Fetches footprint data for a journey over the network and can pass between Android components as
 * a Parcelable. load posts the stored parameters to the stored URL and parses the response's data
 * field into the configured FootprintNodeSet subclass. loadByMap instead sends the visible map
 * rectangle, the journey id and any start/end window to a fixed area endpoint and delivers
 * TravelPoi items. Both methods share the transient loading flag, which is set before the request
 * and cleared in either callback. Only journeyId, URL, parameters and subclass are parcelled and
 * compared.
 */
package com.calnovia.iwheretrack.footbar.common.bean.local;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.bean.TravelPoi;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.net.NetSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TrackLoader implements Parcelable {


    /**
     * 与journeyId关联
     */
    private String journeyId;
    /**
     * 请求路径
     */
    private String requestUrl;
    /**
     * 请求参数
     */
    private HashMap<String, String> requestParam;
    /**
     * 请求返回数据包装对象
     */
    private Class<? extends FootprintNodeSet> subclass;
    /**
     * 是否正在加载数据
     */
    @JSONField(serialize = false)
    private transient boolean loading;

    /**
     * The subclass chooses which FootprintNodeSet implementation load builds from the response
     * JSON.
     */
    public TrackLoader(String journeyId, String requestUrl, HashMap<String, String> requestParam, Class<? extends FootprintNodeSet> subclass) {
        this.journeyId = journeyId;
        this.requestUrl = requestUrl;
        this.requestParam = requestParam;
        this.subclass = subclass;
    }

    /**
     * Only EMPTY uses this constructor, leaving all fields null.
     */
    private TrackLoader() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; if either side changes order
     * alone, the fields come back mixed up.
     */
    protected TrackLoader(Parcel in) {
        journeyId = in.readString();
        requestUrl = in.readString();
        // readSerializable returns Object, hence the unchecked casts; HashMap and Class are both
        // Serializable, so each comes back as the type that was written.
        requestParam = (HashMap<String, String>) in.readSerializable();
        subclass = (Class<? extends FootprintNodeSet>) in.readSerializable();
    }

    /**
     * Results go only to the callback. With a null callback, the request is still sent and loading
     * is cleared, but nothing is reported.
     */
    public void load(final DataCallback<FootprintNodeSet> callback) {
        // Set before posting, so isLoading returns true while the request is in flight; each
        // outcome callback clears it.
        loading = true;
        N.post(requestParam, requestUrl, new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String jsonStr) {
                loading = false;
                if (callback == null) {
                    return;
                }
                // A request that reached the server can still carry an error body. ErrorHandler
                // decides which case applies and extracts the code and message from the same JSON.
                if (ErrorHandler.isRequestSuccess(jsonStr)) {
                    // Parses the response's data field into the subclass given at construction.
                    FootprintNodeSet data = JsonToBean.getObject(jsonStr, "data", subclass);
                    callback.onDataSuccess(data);
                } else {
                    callback.onDataFailed(ErrorHandler.getErrorCode(jsonStr), ErrorHandler.getInfo(jsonStr));
                }
            }

            @Override
            public void onFail(int errorCode, String errorString) {
                loading = false;
                if (callback != null) {
                    callback.onDataFailed(errorCode, errorString);
                }
            }
        });

    }

    /**
     * The flag is transient and is not parcelled, so a loader rebuilt from a Parcel starts as not
     * loading.
     */
    @JSONField(serialize = false)
    public boolean isLoading() {
        return loading;
    }

    /**
     * 根据地图表现内容获取足迹结点数据
     */
    public void loadByMap(TextureMapView mapView, final DataCallback<List<? extends FootprintNode>> callback) {
        // Without a journey id there is no area query: the callback is never called and loading
        // keeps its previous value.
        if (TextUtils.isEmpty(journeyId)) {
            return;
        }

        loading = true;
        // The bounding box is the map's current visible extent, so results follow the user's pan
        // and zoom.
        HashMap<String, String> param = createJourneyMapLoadParam(mapView, journeyId);
        // Reuses the time window from the stored parameters only when both ends are non-empty; a
        // lone start or end is dropped. requestParam must be non-null at this point.
        String startTime = requestParam.get("startTime");
        String endTime = requestParam.get("endTime");
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            param.put("startTime", startTime);
            param.put("endTime", endTime);
        }
        // Goes to a fixed area endpoint rather than requestUrl, while reporting through the same
        // callback pattern as load.
        N.post(param, "http://www.footprint.example//travel-photos/wtzj/getTracksOfArea", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String jsonStr) {
                loading = false;
                if (callback == null) {
                    return;
                }
                if (ErrorHandler.isRequestSuccess(jsonStr)) {
                    List<TravelPoi> data = JsonToBean.getArray(jsonStr,
                            "datas", TravelPoi.class, "data");
                    // A missing list becomes an empty one, so onDataSuccess always receives a
                    // non-null list.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    callback.onDataSuccess(data);
                } else {
                    callback.onDataFailed(ErrorHandler.getErrorCode(jsonStr), ErrorHandler.getInfo(jsonStr));
                }
            }

            @Override
            public void onFail(int errorCode, String errorString) {
                loading = false;
                if (callback != null) {
                    callback.onDataFailed(errorCode, errorString);
                }
            }
        });

    }


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public HashMap<String, String> getRequestParam() {
        return requestParam;
    }

    public Class<? extends FootprintNodeSet> getSubclass() {
        return subclass;
    }

    /**
     * The order must match the Parcel constructor; requestParam and subclass go through Java
     * serialization.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journeyId);
        dest.writeString(requestUrl);
        dest.writeSerializable(requestParam);
        dest.writeSerializable(subclass);
    }

    /**
     * Parcelable looks up this static CREATOR to rebuild instances and arrays on the receiving
     * side.
     */
    public static final Creator<TrackLoader> CREATOR = new Creator<TrackLoader>() {
        @Override
        public TrackLoader createFromParcel(Parcel in) {
            return new TrackLoader(in);
        }

        @Override
        public TrackLoader[] newArray(int size) {
            return new TrackLoader[size];
        }
    };

    /**
     * Compares the four parcelled fields null-safely and ignores loading, so a busy loader and an
     * idle one built with the same request are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TrackLoader that = (TrackLoader) o;
        return Objects.equals(journeyId, that.journeyId) &&
                Objects.equals(requestUrl, that.requestUrl) &&
                Objects.equals(requestParam, that.requestParam) &&
                Objects.equals(subclass, that.subclass);
    }

    /**
     * Hashes the same four fields as equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(journeyId, requestUrl, requestParam, subclass);
    }

    /**
     * Projects the view's top-left pixel (0,0) and bottom-right pixel (width,height) to
     * coordinates, e.g. points (0,0) and (1080,1920) on a 1080x1920 view. Before layout, width and
     * height are 0, so both corners land on the same point.
     */
    private static HashMap<String, String> createJourneyMapLoadParam(TextureMapView mapView, String journeyId) {
        Projection projection = mapView.getMap().getProjection();
        LatLng leftTop = projection.fromScreenLocation(new Point(0, 0));
        LatLng rightBottom = projection.fromScreenLocation(new Point(mapView.getWidth(), mapView.getHeight()));
        // Each corner is sent as separate longitude and latitude keys, together with the journey
        // id.
        return ParamBuilder.create()
                .put("journeyId", journeyId)
                .put("leftTopLng", leftTop.longitude)
                .put("leftTopLat", leftTop.latitude)
                .put("rightBottomLng", rightBottom.longitude)
                .put("rightBottomLat", rightBottom.latitude)
                .build();

    }

    /**
     * A shared placeholder whose fields are all null; loadByMap returns at once for it because
     * journeyId is empty.
     */
    public static final TrackLoader EMPTY = new TrackLoader();
}
