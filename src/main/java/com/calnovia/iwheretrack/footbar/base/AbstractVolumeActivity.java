/*
 * Adds a mute toggle and a node player (PoiPlayer) to an activity. Once the back-bar anchor has
 * been laid out, a CheckBox is placed just below it on the decor view. Its checked state means
 * sound off, is saved per screen tag and user, and is passed on to the player. The player is made
 * on the first startPoiPlayLogic call and released on destroy. onResume reapplies the saved state,
 * and pause and resume are forwarded to the player.
 */
package com.calnovia.iwheretrack.footbar.base;

import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.base.map.FootBarMapManager;
import com.calnovia.iwheretrack.footbar.base.poi.PoiPlayer;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.utils.SPUtils;

/**
 * <p>
 * 封装了语音的Activity，可以用<code> @{link PoiPlayer} </code>来播放节点
 * 不用时，应该配置<code>@{link #isVolumeControlEnable}</code>为false
 * </p>
 */
public abstract class AbstractVolumeActivity extends AppBaseActivity {

    /**
     * Marker annotation for getTag's return value; the int constants below are the tag values
     * used.
     */
    public @interface Type {

    }

    //-------------------------------------------------------------------------
    //
    //              ENUM
    //
    //-------------------------------------------------------------------------


    private static final String SP_KEY_SUFFIX = "volumeRecord_";

    public final static int NO_VOLUME = -1;
    public final static int DETAIL = 22;

    public final static int TODAY = 18;
    public final static int MULTI_DAY = 19;
    public final static int MANY_YEARS = 20;
    public final static int EXPRESS = 23;

    //-------------------------------------------------------------------------
    //
    //              static：view相关
    //
    //-------------------------------------------------------------------------
    private static int sWidth;
    public final static int THIS_YEAR = 21;

    private CheckBox volumeButton;

    //-------------------------------------------------------------------------
    //
    //              static：view相关
    //
    //-------------------------------------------------------------------------
    private static int sLeftMargin;
    private static int sTopMargin;

    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //具体的逻辑放方法里吧
            if (isChecked) {
                cancelRotateIcon();
            } else {
                startRotateIcon();
            }
            // The choice is saved under a key built from this screen's tag and the user, so each
            // screen type remembers its own setting.
            SPUtils.save(AbstractVolumeActivity.this, getLocalKey(AbstractVolumeActivity.this), isChecked);
            onVolumeStateChanged(isChecked);
        }
    };

    protected void onVolumeStateChanged(boolean isChecked) {
        if (poiPlayer != null) {
            poiPlayer.setSoundOff(isChecked);
            // Unmuting also starts a player that has not started yet; muting only changes the
            // sound flag.
            if (!isChecked && !poiPlayer.isStarted()) {
                poiPlayer.start();
            }
        }
    }

    //-------------------------------------------------------------------------
    //
    //              核心逻辑
    //
    //-------------------------------------------------------------------------

    private String localKey;

    private PoiPlayer poiPlayer;


    //-------------------------------------------------------------------------
    //
    //              其它
    //
    //-------------------------------------------------------------------------

    private View anchor;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            addVolumeButton();
            // The listener removes itself after the first layout pass, so the button is added once
            // per registration.
            anchor.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiPlayer != null) {

            poiPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (poiPlayer != null) {

            poiPlayer.onPause();
        }
    }

    /**
     * 开始音量控制，布局完成后添加静音按钮
     */
    protected void startVolumeControl() {
        if (!isVolumeControlEnable()) {
            return;
        }
        // sLeftMargin and sTopMargin load together with sWidth, so the zero check on sWidth covers
        // all three.
        if (sWidth == 0) {
            sWidth = getResources().getDimensionPixelOffset(R.dimen.w60dp);
            sLeftMargin = getResources().getDimensionPixelOffset(R.dimen.w26dp);
            sTopMargin = getResources().getDimensionPixelOffset(R.dimen.w19dp);
        }
        // localKey is set only by addVolumeButton, so a non-empty key means the button is already
        // on screen and nothing is registered again.
        if (!TextUtils.isEmpty(localKey)) {
            return;
        }
        anchor = findViewById(R.id.llBack);
        if (anchor == null) {
            L.e("Bian", "无法获得锚点，导致无法加载静音图标");
            return;
        }
        anchor.getViewTreeObserver().
                addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    protected boolean isVolumeControlEnable() {
        return true;
    }

    /**
     * 子类必须实现该方法提供这个类的唯一标识，可以用于本地化记录
     */
    protected abstract @Type
    int getTag();

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        // Runs the listener with the saved state on every resume, so the icon animation and player
        // sound match the stored choice before the player resumes.
        manualCallCheckChanged(isSoundOff(this));//要先恢复播放状态，才能初始化播放器逻辑
        if (poiPlayer != null) {

            poiPlayer.onResume();
        }
    }


    /**
     * 开始播放逻辑的核心，把足迹传进来
     */
    void startPoiPlayLogic(FootprintNodeSet data, FootBarMapManager footBarMapManager) {
        // The player is created once. Later calls only swap the data and the map binding. The
        // sound follows the saved choice on every call.
        if (poiPlayer == null) {
            poiPlayer = new PoiPlayer(this);
            poiPlayer.setPlayCommentary(isVolumeControlEnable());
            poiPlayer.setTag(getTag());
        }
        poiPlayer.setPoiData(data);
        if (footBarMapManager != null) {
            poiPlayer.bindMap(footBarMapManager);
        }
        onVolumeStateChanged(isSoundOff(this));
    }


    protected final PoiPlayer getPoiPlayer() {
        return poiPlayer;
    }

    /**
     * 添加静音图标
     */
    private void addVolumeButton() {
        // NO_VOLUME screens and screens with volume control turned off get no button and keep
        // localKey empty.
        if (getTag() == NO_VOLUME || !isVolumeControlEnable()) {
            //不需要静音图标
            return;
        }

        localKey = getLocalKey(this);
        //贴图标
        volumeButton = new CheckBox(this);
        volumeButton.setButtonDrawable(null);
        volumeButton.setBackgroundResource(R.mipmap.ic_volumn);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sWidth, sWidth);
        layoutParams.leftMargin = sLeftMargin;
        // Puts the button below the anchor in screen coordinates. With sTopMargin 57, anchor
        // height 120 and anchor y 60, the top margin is 237.
        layoutParams.topMargin = sTopMargin + anchor.getHeight() + location[1];
        final ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView();
        if (decorViewGroup != null) {
            L.d("Bian", "添加静音按钮成功");
            decorViewGroup.addView(volumeButton,
                    layoutParams
            );
        } else {
            L.e("Bian", "存在错误，导致无法加载静音图标");
        }
        volumeButton.setOnCheckedChangeListener(listener);
        // Resets the state to the default, which is muted, and this also overwrites the saved
        // choice for this key.
        manualCallCheckChanged(getDefaultSoundOff());//要先恢复播放状态，才能初始化播放器逻辑
    }


    /**
     * 取消旋转图标
     */
    private void cancelRotateIcon() {
        if (volumeButton == null) {
            return;
        }
        volumeButton.clearAnimation();
    }


    /**
     * 旋转图标
     */
    private void startRotateIcon() {
        if (volumeButton == null) {
            return;
        }
        final RotateAnimation animation
                = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setFillAfter(true);
        animation.setDuration(3000);
        animation.setInterpolator(new LinearInterpolator());
        volumeButton.startAnimation(animation);
    }

    /**
     * 通知有状态变化
     */
    private void manualCallCheckChanged(boolean isChecked) {
        if (volumeButton != null) {
            // setChecked fires the listener only when the state changes; the direct call below
            // makes sure the save and player update run even when it doesn't change or no button
            // exists.
            volumeButton.setChecked(isChecked);
        }
        listener.onCheckedChanged(null, isChecked);
    }

    /**
     * 获得当前的人是否已经关闭了语音，用于给外界提供查询
     */
    protected static boolean isSoundOff(AbstractVolumeActivity activity) {
        final String localKey = getLocalKey(activity);
        return SPUtils.getBoolean(activity, localKey, false);
    }

    private static String getLocalKey(AbstractVolumeActivity footBarActivity) {
        // The key has no separator between tag and user id. For DETAIL (22) it starts with
        // "volumeRecord_22" and the user id follows directly.
        return SP_KEY_SUFFIX + footBarActivity.getTag()
                + IApplication.getInstance().getCurrentUserId();
    }

    /**
     * 默认是否静音
     */
    private boolean getDefaultSoundOff() {
        return true;
    }
}
