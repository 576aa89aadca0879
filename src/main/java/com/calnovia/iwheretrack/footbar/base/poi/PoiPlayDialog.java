/*
 * Full-screen dialog that shows a set of photos in an auto-playing banner, with one play/pause
 * button and one close button. Each press of the state button moves the state among pause, play
 * and idle, reports it to the listener, and starts or stops banner auto-play with a matching icon.
 * Photos given before the view exists are kept and applied in initView(); later ones go straight
 * to the banner. Each banner page shows the photo with its place name and formatted take time.
 */
package com.calnovia.iwheretrack.footbar.base.poi;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseDialog;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.text.ParseException;
import java.util.List;
import java.util.regex.Pattern;

public class PoiPlayDialog extends AppBaseDialog {


    static final int STATE_PAUSE = 1;
    static final int STATE_PLAY = 2;
    static final int STATE_IDLE = 3;
    /**
     * Starts in play, so the banner auto-plays on first show.
     */
    @PlayState
    private int state = STATE_PLAY;
    private Banner banner;
    private List<Photo> photos;
    private OnPlayStateChangedListener mOnPlayStateChangedListener;
    /**
     * Chooses the time format in ImageLoader, so it has to be set before pages are drawn.
     */
    private int tag;

    @IntDef({STATE_PAUSE, STATE_PLAY, STATE_IDLE})
    public @interface PlayState {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_poi_play;
    }

    PoiPlayDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setFullScreenSize(true, true);
        banner = findViewById(R.id.banner);
        banner.setImageLoader(new ImageLoader());
        final ImageView stateIcon = findViewById(R.id.iv_pause);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.close) {
                    // Play goes to pause, while both pause and idle go to play; nothing here sets
                    // idle.
                    if (state == STATE_PLAY) {
                        state = STATE_PAUSE;
                    } else if (state == STATE_PAUSE) {
                        state = STATE_PLAY;
                    } else if (state == STATE_IDLE) {
                        state = STATE_PLAY;
                    }
                    // The listener hears the new state before the banner and icon are updated.
                    if (mOnPlayStateChangedListener != null) {
                        mOnPlayStateChangedListener.onPlayStateChanged(state);
                    }
                    if (state == STATE_PLAY) {
                        banner.start();
                        stateIcon.setImageResource(R.mipmap.icon_poi_play_pause);
                    } else {
                        banner.stopAutoPlay();
                        stateIcon.setImageResource(R.mipmap.icon_poi_play_resume);
                    }
                } else {
                    dismiss();
                }
            }
        };
        findViewById(R.id.close).setOnClickListener(onClickListener);
        stateIcon.setOnClickListener(onClickListener);
        // Applies photos handed to setData() before the banner was found.
        if (!ParamChecker.isEmpty(photos)) {
            banner.setImages(photos);
        }
    }

    @Override
    public void show() {
        // banner.start() runs on every show; when paused, auto-play stops straight after, so the
        // pages show without cycling.
        super.show();
        if (banner != null) {
            banner.start();
            if (state == STATE_PAUSE) {
                banner.stopAutoPlay();
            }
        }
    }

    public void setData(List<Photo> photos) {
        L.d("setData");
        // The same photos as before are ignored, so the banner is not rebuilt.
        if (ParamChecker.equals(photos, this.photos))
            return;
        this.photos = photos;
        // Before initView() the banner is null and the photos wait in the field.
        if (banner != null) {
            L.d("setImages");
            banner.setImages(photos);
        }
    }

    public void showIndex(int index) {
        // Needs the banner, so it only works once the view is built.
        banner.setCurPosition(index);
    }

    public void setOnPlayStateChangedListener(OnPlayStateChangedListener onPlayStateChangedListener) {
        mOnPlayStateChangedListener = onPlayStateChangedListener;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public interface OnPlayStateChangedListener {
        void onPlayStateChanged(@PlayState int state);
    }

    public class ImageLoader implements ImageLoaderInterface<View> {

        @Override
        public void displayImage(Context context, Object path, View view) {
            // Pages whose item is not a Photo are left as inflated.
            if (path != null && path instanceof Photo) {
                Photo photo = (Photo) path;
                ImageView image = view.findViewById(R.id.iv);
                TextView info = view.findViewById(R.id.info);
                GlideUtil.load(image, PhotoUrlUtil.getPhotoUrl(photo));
                String poiName = photo.getTrackName();
                String timeStr = photo.getTakeTime();
                String takeTime = "";
                if (!TextUtils.isEmpty(timeStr)) {
                    long time = 0;
                    // A string of digits alone is used directly as the time value, the same kind
                    // that getTimeInMillis() yields for the date form.
                    if (Pattern.matches("^(\\d+)$", timeStr))
                        time = Long.parseLong(timeStr);
                    else {
                        try {
                            time = TimeUtil.parseDateString(timeStr, "yyyy-MM-dd HH:mm:ss").getTimeInMillis();
                        } catch (ParseException ignore) {
                        }
                    }
                    // Tags 18 and 23 show only hours and minutes; every other tag shows only the
                    // date.
                    String pattern = (tag == 18 || tag == 23) ?
                            "HH:mm" : "yyyy-MM-dd";
                    // A time of 0, from an unparsable string or a literal 0, leaves the time out.
                    if (time != 0)
                        takeTime = TimeUtil.formatTime(pattern, time).toString();
                }
                // Example: name "Lake" with an unparsable time gives "Lake" and a trailing
                // newline, while an empty name with a good time gives the time alone.
                info.setText((TextUtils.isEmpty(poiName) ? "" : poiName + "\n") + takeTime);
            }
        }

        @Override
        public View createImageView(Context context) {
            // Pages inflate view_poi_play, which must contain the iv and info views that
            // displayImage() reads.
            return LayoutInflater.from(context).inflate(R.layout.view_poi_play, null, false);
        }
    }

}
