/*
 * Shows a user's footprint history on a map. It requests all year tracks for the current user,
 * optionally bounded by a start and end date picked in a time chooser, and hands the parsed set to
 * the base activity for markers and POI playback. The shared TimeChooseActivity.Result holds the
 * date range. That range is filled from the chooser, or after a load from the first node's time,
 * the year scope and the current time, and it feeds the first title line. The loaded node set is
 * reused by the edit button and by the track loader the base class asks for.
 */
package com.calnovia.iwheretrack.footbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.TextureMapView;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.album.edit.AlbumPreviewActivity;
import com.calnovia.iwheretrack.footbar.base.AbstractFootBarActivity;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.bean.CityNode;
import com.calnovia.iwheretrack.footbar.common.bean.NodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.YearTrackSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.TrackLoader;
import com.calnovia.iwheretrack.footbar.time.TimeChooseActivity;
import com.calnovia.iwheretrack.myinfo.activity.UserCenterActivity;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.iwheretrack.utils.ParamBuilder;
import com.calnovia.iwheretrack.utils.StringUtils;
import com.calnovia.net.NetSender;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 历史足迹的主界面
 */
public class AlbumEntranceActivity extends AbstractFootBarActivity {
    private static final String LOAD_DATA_URL = "https://www.footprint-app.example//travel-photos/wtzj/getAllYearTracks";
    private static final int REQUEST_TIME_CHOOSE = 19;
    // marker value for a start or end time that has not been set
    private static final long TIME_UNSET = -78937L;
    /**
     * Date range shared by the request parameters, the chooser (passed in, and replaced on return)
     * and the title; ensureTimeValueExist fills any side still equal to TIME_UNSET after a load.
     */
    private TimeChooseActivity.Result result = new TimeChooseActivity.Result();

    @BindView(R.id.centerMap)
    TextureMapView mMap;

    /**
     * Last set received from the server, null until a load returns data; the edit button refuses
     * to open the preview while it is null or has no nodes.
     */
    private FootprintNodeSet mNodeSet;

    @BindView(R.id.tv_footBarTitleLine1)
    TextView titleLine1;
    @BindView(R.id.tv_footBarTitleLine2)
    TextView titleLine2;
    /**
     * Parameters of the latest request, kept so createTrackLoader can repeat the same query with
     * the same date filter.
     */
    private HashMap<String, String> param;
    /**
     * Set once the user opens the time chooser and never cleared; until then loadData sends only
     * the user id, so dates filled in by ensureTimeValueExist are not sent back as filters.
     */
    private boolean timeChanged;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_footprint_album_entrance);
        setAppTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        setAppTitle(getString(R.string.app_name));
        setAppTitleBack();
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for location and storage at start-up; no granted or denied callback is attached
        // here, so loading goes on either way.
        AndPermission.with(AlbumEntranceActivity.this)
                .permission(Permission.LOCATION,Permission.STORAGE)
                .start();
    }

    @Override
    protected int getTag() {
        return -1;
    }

    @Override
    protected TextureMapView getMap() {
        return mMap;
    }

    @NonNull
    @Override
    protected TrackLoader createTrackLoader() {
        return new TrackLoader(mNodeSet.getLocalNodeSetId(), LOAD_DATA_URL,param, YearTrackSet.class);
    }

    @Override
    protected void loadData() {
        ParamBuilder builder = ParamBuilder.create().put("userId", IApplication.getInstance().getUserId_2());
        // Dates go into the request only after the chooser has been opened. Each side is sent only
        // if set, formatted as a day such as 2018-03-05, so either bound can be left open.
        if (result != null && timeChanged) {
            long st = result.getStartTime();
            long et = result.getEndTime();
            if (st != TIME_UNSET) {
                builder.put("startTime", TimeUtil.formatTime("yyyy-MM-dd", st));
            }
            if (et != TIME_UNSET) {
                builder.put("endTime", TimeUtil.formatTime("yyyy-MM-dd", et));
            }
        }
        // Stored before sending so the loader built later uses the exact parameters of this
        // request.
        param = builder.build();
        showLoadingDialog();
        N.post(param, LOAD_DATA_URL, new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String s) {
                // The dialog is hidden on both the success and failure paths so it can't stay on
                // screen.
                hideLoadingDialog();
                if (ErrorHandler.isRequestSuccess(s)) {
                    // Parses the "data" object of the response; if that gives null, updateUI
                    // returns without touching the map or titles.
                    YearTrackSet data = JsonToBean.getObject(s, "data", YearTrackSet.class);
                    updateUI(data);
                } else {
                    ErrorHandler.handlerError(s);
                }
            }

            @Override
            public void onFail(int i, String s) {
                hideLoadingDialog();
                ErrorHandler.handlerError(i,s);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the chooser keeps the old range and does not reload.
        if (requestCode == REQUEST_TIME_CHOOSE && resultCode == RESULT_OK) {
            result = TimeChooseActivity.parseActivityResult(data);
            loadData();
        }
    }

    @OnClick({R.id.goEditTime, R.id.iv_entranceEdit, R.id.ivUserHeadImg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goEditTime:
                // Set before the chooser opens, so even after a cancelled choice later loads send
                // the current range.
                timeChanged = true;
                TimeChooseActivity.start(this, REQUEST_TIME_CHOOSE, "历史足迹", result);
                break;
            case R.id.iv_entranceEdit:
                // Blocks the preview before any data has arrived or when the server returned no
                // nodes, and shows a short toast instead.
                if (mNodeSet == null ||
                        ParamChecker.isEmpty(mNodeSet.getFootprintNodes())) {
                    ToastUtil.showToastShort("暂无足迹");
                    return;
                }
                AlbumPreviewActivity.start(mNodeSet, this, YearTrackSet.class, 1);
                break;
            case R.id.ivUserHeadImg:
                startActivity(new Intent(this, UserCenterActivity.class));
                break;
        }
    }

    private void updateUI(YearTrackSet nodeSet) {
        // The field is replaced even with null, which drops the previous set and blocks the edit
        // button until the next load.
        mNodeSet = nodeSet;
        if(mNodeSet==null) return;
        // Must run before the titles are built, since getTitleLine1 formats both ends of the
        // range.
        ensureTimeValueExist(nodeSet);
        titleLine1.setText(getTitleLine1());
        titleLine2.setText(getTitleLine2(nodeSet));
        drawMarkerOnMap(mNodeSet.getFootprintNodes());
        startPoiPlayLogic(mNodeSet);
    }

    private void ensureTimeValueExist(YearTrackSet nodeSet) {
        // Start time fallback order: first time of the first city node, then the year scope, then
        // the current time inside getDefaultStartTimeFromYearScope. A node time that fails to
        // parse gives null and falls through to the year scope.
        if (result.getStartTime() == TIME_UNSET) {
            List<CityNode> nodes = nodeSet.getDatas();
            if (nodes != null && !nodes.isEmpty()) {
                Calendar cal = getNodeTime(nodes.get(0));
                if (cal != null) {
                    result.setStartTime(cal.getTimeInMillis());
                }
            }
            if (result.getStartTime() == TIME_UNSET) {//兜底处理
                result.setStartTime(getDefaultStartTimeFromYearScope(nodeSet));
            }
        }

        // A missing end defaults to now, so the title runs up to today.
        if (result.getEndTime() == TIME_UNSET) {
            result.setEndTime(System.currentTimeMillis());
        }
    }

    private long getDefaultStartTimeFromYearScope(YearTrackSet nodeSet) {
        String scope = nodeSet.getYearScope();
        if (TextUtils.isEmpty(scope)) {
            return System.currentTimeMillis();
        }
        // Only the part before the first dash is used: scope "2016-2018" gives 2016, and with the
        // calendar cleared the result is 1 January 2016 at midnight in the default time zone.
        String[] splits = scope.split("-");
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, Integer.parseInt(splits[0]));
        return cal.getTimeInMillis();
    }

    private String getTitleLine1() {
        // Both ends are formatted as yyyy.MM.dd and combined by NodeSet.getTimeStr before the
        // suffix is added.
        return String.format("%s 旅行足迹", NodeSet.getTimeStr(TimeUtil.formatTime("yyyy.MM.dd", result.getStartTime()).toString(),
                    TimeUtil.formatTime("yyyy.MM.dd", result.getEndTime()).toString()));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AlbumEntranceActivity.class));
    }

    private static Calendar getNodeTime(CityNode node) {
        try {
            // Expects the node's first time as yyyy-MM-dd HH:mm:ss; a parse failure is logged and
            // returned as null so the caller can fall back.
            return TimeUtil.parseDateString(node.getFirstTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getTitleLine2(YearTrackSet nodeSet) {
        // fixNull keeps a missing publisher or scope from breaking the text; the two parts are
        // joined by one space.
        return StringUtils.fixNull(nodeSet.getPublisherName()) + " " + StringUtils.fixNull(nodeSet.getYearScope());
    }
}
