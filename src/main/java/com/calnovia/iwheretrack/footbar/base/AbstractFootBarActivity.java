/*
 * Builds the footprint map screen on top of the voice-playback base: onCreate creates a map
 * manager when a map view exists, binds it to the lifecycle and registers a broadcast receiver
 * that reloads data after a photo upload. Later calls route through that manager and go nowhere
 * while it is null. startPoiPlayLogic feeds the player and switches on marker clustering.
 * takePhoto and onActivityResult pass camera results through a lazily made helper to the latest
 * caller's callback. Edit and share results force the map bounds and reload, and onDestroy clears
 * the file cache and unregisters the receiver.
 */
package com.calnovia.iwheretrack.footbar.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.TextureMapView;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.AlbumPreviewActivity;
import com.calnovia.iwheretrack.footbar.base.map.FootBarMapManager;
import com.calnovia.iwheretrack.footbar.base.map.FootBarMapManagerImpl;
import com.calnovia.iwheretrack.footbar.common.CacheToFileUtil;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.TrackLoader;
import com.calnovia.iwheretrack.footbar.photo.taking.TakePhoto;
import com.calnovia.iwheretrack.footbar.photo.taking.TakePhotoHelper;
import com.calnovia.iwheretrack.footbar.share.FootBarCommonShareActivity;

import java.util.List;
import java.util.Objects;

public abstract class AbstractFootBarActivity extends AbstractVolumeActivity {

    /**
     * Request codes passed when starting the edit and share screens; a RESULT_OK result for either
     * makes onActivityResult refit the map and reload.
     */
    private static final int REQUEST_EDIT_FOOTPRINT = 289;
    private static final int REQUEST_SHARE = 290;
    private FootBarMapManager footBarMapManager;

    private TakePhotoHelper mPhotoHelper;

    /** 拍照回调 */
    private TakePhotoCallback mTakePhotoCallback;
    //广播 照片上传后重新加载数据
    private BroadcastReceiver upLoadPhotoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i("upLoadPhotoReceiver:" + intent);
            // Only this exact action reloads; the filter registered in onCreate names the same
            // string, so both must change together.
            if (intent != null && "com.calnovia.iwheretrack.uploadphotosuccess".equals(intent.getAction())) {
                L.i("EventGet:照片上传完成");
                loadData();
            }
        }
    };

    /**
     * 开始播放logic
     */
    protected void startPoiPlayLogic(FootprintNodeSet data) {
        super.startPoiPlayLogic(data, footBarMapManager);
        //当页面有聚合功能时，开启聚合
        final TrackLoader trackLoader = createTrackLoader();
        // Clustering is set up only for a real loader that differs from the one the manager
        // already holds, so calling this again with an equal loader does not rebuild the
        // clustering or its listener.
        if (!Objects.equals(trackLoader, TrackLoader.EMPTY)
                && trackLoader != null
                && footBarMapManager != null
                && !Objects.equals(trackLoader, footBarMapManager.getTrackLoader())) {
            setupPolymerization(trackLoader);
        }
    }

    protected void takePhoto(TakePhotoCallback callback) {
        // The callback is replaced on every call, so only the most recent caller hears about the
        // next upload.
        this.mTakePhotoCallback = callback;
        // The helper and its listener are made once and reused, so one listener receives every
        // photo result.
        if (mPhotoHelper == null) {
            mPhotoHelper = new TakePhotoHelper(AbstractFootBarActivity.this);
            final TakePhotoListener onTakePhotoListener
                    = new TakePhotoListener();
            mPhotoHelper.setOnTakePhotoListener(onTakePhotoListener);
        }

        mPhotoHelper.takePhoto(true);
    }

    /**
     * 加载节点标注
     */
    protected void drawMarkerOnMap(List<? extends FootprintNode> nodes) {
        if (footBarMapManager != null) {
            this.footBarMapManager.drawMarker(nodes, null);
        }
    }

    /**
     * 开启节点聚合
     */
    protected void setupPolymerization(TrackLoader trackLoader) {
        if (footBarMapManager != null) {
            this.footBarMapManager.setupPolymerization(trackLoader);
            // Clustering results go to the player's area tracks when a player exists;
            // loadFromOrigin is left empty, so original data is ignored here.
            this.footBarMapManager.setOnPolymerizationListener(new FootBarMapManager.OnPolymerizationListener() {
                @Override
                public void loadFromMap(List<? extends FootprintNode> nodes) {
                    if (getPoiPlayer() != null) {
                        getPoiPlayer().updateAreaTracks(nodes);
                    }
                }

                @Override
                public void loadFromOrigin(@Nullable FootprintNodeSet data) {

                }
            });
        }
    }

    protected void editAlbum(FootprintNodeSet data, Class<? extends FootprintNodeSet> dataClass) {
        // A null set or one with no nodes goes to the noNodeWhenWantEditAlbum hook, which does
        // nothing unless a subclass overrides it.
        if (data == null || ParamChecker.isEmpty(data.getFootprintNodes())) {
            noNodeWhenWantEditAlbum();
        } else {
            AlbumPreviewActivity.start(data, this, dataClass, 3);
        }
    }

    protected void noNodeWhenWantEditAlbum() {

    }

    /**
     * 让footbar manager 实际移动地图
     */
    protected void moveCameraTo(CameraUpdate cameraUpdate) {
        if (footBarMapManager == null) {
            return;
        }
        footBarMapManager.moveCameraTo(cameraUpdate);
    }

    protected void share() {
        FootBarCommonShareActivity.start(this,
                createTrackLoader(), REQUEST_SHARE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The manager exists only when a subclass returns a map view; the hook runs before
        // bindLifeCircle so subclasses can configure the manager first.
        if (getMap() != null && footBarMapManager == null) {
            this.footBarMapManager = createFootBarMapManager();
            onCreatedFootBarMapManager(footBarMapManager);
            footBarMapManager.bindLifeCircle(this, savedInstanceState);
        }
        // In this class isVolumeControlEnable returns false, so this returns early unless a
        // subclass turns volume control back on.
        startVolumeControl();
        registerUploadPhotoBroast();
    }

    /**
     * footbar 创建的时候，调用
     */
    protected void onCreatedFootBarMapManager(FootBarMapManager footBarMapManager) {

    }

    @NonNull
    protected FootBarMapManager createFootBarMapManager() {
        // Default manager over the subclass's map view with the standard my-location style;
        // subclasses may return their own.
        FootBarMapManagerImpl registry = new FootBarMapManagerImpl(getMap());
        registry.addDefaultMyLocationStyle();
        return registry;
    }

    /**
     * 当编辑后，journey name被修改后调用，方便子类修改
     */
    protected void onJourneyNameChangedAfterEdit(String s) {

    }

    protected abstract TextureMapView getMap();

    /**
     * 为该行程创建一个TrackLoader
     */
    protected abstract TrackLoader createTrackLoader();

    @Override
    protected boolean isVolumeControlEnable() {
        // Turns off the mute button and, through setPlayCommentary in the base class, spoken
        // commentary for all footprint screens unless overridden.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed here, keeping register and unregister
        // paired per activity instance.
        CacheToFileUtil.getInstance().clearCache();

        unRegisterUploadPhotoBroast();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo helper sees every result, cancelled ones included, before the RESULT_OK check
        // below filters the rest.
        if (mPhotoHelper != null) {
            mPhotoHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Falls through on purpose: an edit result is handled exactly like a share result.
            case REQUEST_EDIT_FOOTPRINT:

            case REQUEST_SHARE:

                if (footBarMapManager != null) {
                    // Bounds are forced before reloading so the camera fits the reloaded nodes.
                    footBarMapManager.forceIncludeLatLngBounds();
                }
                loadData();
                break;
        }
    }

    /** 拍照监听 */
    private class TakePhotoListener implements TakePhoto.OnTakePhotoListener {
        /**
         * Set by onTakePhotoSuccess and read later in syncToServerEnd, so it relies on the helper
         * reporting the photo before the upload ends.
         */
        private String photoPath;

        public TakePhotoListener() {
        }

        @Override
        public void syncToServerStart() {
            showLoadingDialog();
        }

        @Override
        public void syncToServerEnd(boolean success) {
            // The loading dialog shown at upload start is always hidden here, whatever the
            // outcome.
            hideLoadingDialog();
            // A failed upload shows a toast, and so does a successful one when no callback has
            // been set.
            if (success && mTakePhotoCallback != null) {
                mTakePhotoCallback.onTakePhotoSuccess(photoPath);
            } else {
                ToastUtil.showToastShort("上传到服务器失败");
            }
        }

        @Override
        public void onTakePhotoSuccess(String photoPath) {
            this.photoPath = photoPath;
        }

        @Override
        public void onTakePhotoFailed() {
            ToastUtil.showToastShort("拍照失败");
        }
    }

    public interface TakePhotoCallback {
        /**
         * 拍照成功回调
         *
         * @param photoPath 照片的路径
         */
        void onTakePhotoSuccess(String photoPath);
    }

    protected final FootBarMapManager getFootBarMapManager() {
        return footBarMapManager;
    }

    /**
     * Registered in every onCreate and undone in onDestroy, which unregisters whenever the
     * receiver field is non-null.
     */
    private void registerUploadPhotoBroast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calnovia.iwheretrack.uploadphotosuccess");
        registerReceiver(upLoadPhotoReceiver, intentFilter);
    }

    private void unRegisterUploadPhotoBroast() {
        if (upLoadPhotoReceiver != null) {
            unregisterReceiver(upLoadPhotoReceiver);
        }
    }


    /** 显示没有节点的动画 */
    protected static void showNoNodeAnim(final Activity activity) {

        // The hint is overlaid on the decor view, sized to the content area and pushed down by the
        // content's y position in the window. If content starts at y 75, the overlay's top margin
        // is 75.
        final View decorView = activity.getWindow().getDecorView();
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final ViewGroup decorViewGroup = (ViewGroup) decorView;
        final View animView = layoutInflater.inflate(R.layout.layout_no_node_anim, decorViewGroup, false);
        final View content = decorView.findViewById(android.R.id.content);
        decorViewGroup.addView(animView, content.getWidth(), content.getHeight());

        final int[] location = new int[2];
        content.getLocationInWindow(location);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) animView.getLayoutParams();
        layoutParams.topMargin = location[1];
        animView.setLayoutParams(layoutParams);

        final View viewById = animView.findViewById(R.id.finger);
        viewById.clearAnimation();
        // The finger moves over a 30-pixel horizontal span and back, 500 ms each way, until it is
        // cleared.
        final TranslateAnimation animation = new TranslateAnimation(viewById.getX(), viewById.getX() - 30, 0, 0);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(500);
        viewById.startAnimation(animation);
        // After 3000 ms, about three full back-and-forth swings, the animation stops and the
        // overlay is hidden and removed, unless the activity was destroyed in the meantime.
        viewById.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ParamChecker.isActivityDestroyed(activity)) {

                    return;
                }
                viewById.clearAnimation();
                animView.findViewById(R.id.noNodeAnimRoot).setVisibility(View.GONE);
                final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.removeView(animView);
            }
        }, 3000);

    }
}
