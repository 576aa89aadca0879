/*
 * Drives a commentary tour: background music from a footprint set loops while its broadcast texts
 * are spoken one after another by the shared CommentaryPlayer, and tapping a map marker opens a
 * photo dialog for that node. setPoiData() prepares the text list, and start() posts index 0 to
 * the handler. The handler loops the music and starts that task, and each completion posts the
 * next index after a 2-second delay. The chain stops when the index runs past the list and
 * createPlayTask() returns null. The handler is bound to the thread that creates the object.
 */
package com.calnovia.iwheretrack.footbar.base.poi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.amap.api.maps.model.Marker;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.footbar.base.map.FootBarMapManager;
import com.calnovia.iwheretrack.footbar.base.map.MapManager;
import com.calnovia.iwheretrack.footbar.common.bean.BroadContent;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.photo.Photo;

import java.util.ArrayList;
import java.util.List;

public class PoiPlayer {
    private static final int PLAY_COMMENTARY = 2;
    private Context context;
    private String bgmUrl;
    private List<BroadContent> poiCommentary;
    private boolean playCommentary = true;
    private int tag;
    private static final int PLAY_COMMENTARY_DELAY = 2000;
    private MapManager.OnMarkerClickListener2<FootprintNode> mMarkerListener;

    public PoiPlayer(Context context) {
        this.context = context;
        // init() brings the shared player back if an earlier PoiPlayer released it, since
        // release() leaves it unusable until then.
        CommentaryPlayer.getInstance().init();
        CommentaryPlayer.getInstance().addOnPlayListener(mOnPlayListener);
    }

    public void bindMap(FootBarMapManager mapManager) {
        // The listener is made once, so binding several maps shares one object.
        if (mMarkerListener == null) {
            mMarkerListener = new MapManager.OnMarkerClickListener2<FootprintNode>() {
                @Override
                public void onMarkerClick(Marker marker, FootprintNode tag) {
                    showBigBannerDialog(tag);
                }
            };
        }
        mapManager.addOnMarkerClickListener(mMarkerListener);
    }

    public void release() {
        // Pending messages are dropped first so that a queued index cannot start a task after the
        // shared player is released.
        handler.removeMessages(PLAY_COMMENTARY);
        BGMPlayUtil.getInstance().release();
        CommentaryPlayer.getInstance().removeOnPlayListener(mOnPlayListener);
        CommentaryPlayer.getInstance().release();
    }

    /**
     * 设置数据
     */
    public void setPoiData(FootprintNodeSet poiNodeSet) {
        bgmUrl = poiNodeSet.getFootprintNodeOverView().getBackgroundMusicUrl();
        List<BroadContent> list = poiNodeSet.getLocalBroadContent();
        // Emptied first so a set with no broadcast content leaves nothing to play;
        // createPlayTask() then returns null.
        if (poiCommentary != null) {
            //清除原数据
            poiCommentary.clear();
        }
        if (ParamChecker.isEmpty(list))
            return;
        // Three or fewer items are joined into a single commentary in list order.
        if (list.size() <= 3) {
            poiCommentary = new ArrayList<>();
            BroadContent commentary = new BroadContent();
            StringBuilder sb = new StringBuilder();
            for (BroadContent bc : list) {
                sb.append(bc.getContent());
            }
            commentary.setContent(sb.toString());
            poiCommentary.add(commentary);
        } else {
            // Example with five items: items 1 to 3 become the commentaries, item 0 goes to
            // addPrefix() of item 1, and item 4 goes to addSuffix() of item 3. With four items,
            // only items 1 and 2 remain.
            final int last = list.size() - 1;
            poiCommentary = list.subList(1, last);
            BroadContent picture = list.get(0);
            BroadContent picture1 = list.get(last);

            BroadContent content0 = poiCommentary.get(0);
            BroadContent content3 = poiCommentary.get(poiCommentary.size() - 1);
            content0.addPrefix(picture);
            content3.addSuffix(picture1);
        }

    }

    private final CommentaryPlayer.OnPlayListener mOnPlayListener = new CommentaryPlayer.OnPlayListener() {

        @Override
        public void OnPrepared(CommentaryTask itemData) {

        }

        @Override
        public void onCompletion(CommentaryTask task) {
            // The next index comes from the finished task's otherData, so the chain follows the
            // task that just ended rather than any counter here.
            int i = getNextPlayIndex(task);
            handler.sendMessageDelayed(createIndexMsg(i), PLAY_COMMENTARY_DELAY);
        }

    };
    /**
     * 是否已启动了
     */
    private boolean started = false;

    public void start() {
        started = true;
        // playCommentary is checked only here; a chain already running keeps going if it is turned
        // off later.
        if (isPlayCommentary()) {
            handler.sendMessage(createIndexMsg(0));
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void setSoundOff(boolean soundOff) {
        BGMPlayUtil.getInstance().setSoundOff(soundOff);
        CommentaryPlayer.getInstance().setSoundOff(soundOff);
    }

    public void onResume() {
        BGMPlayUtil.getInstance().resumeLoopBGM();
        CommentaryPlayer.getInstance().resume();
    }

    public void onPause() {
        BGMPlayUtil.getInstance().pauseLoopBGM();
        CommentaryPlayer.getInstance().pause();
    }

    public final void setPlayCommentary(boolean playCommentary) {
        this.playCommentary = playCommentary;
    }

    public void updateAreaTracks(List<? extends FootprintNode> tracks) {
        // The tracks are not used; the call only pauses music and commentary.
        onPause();
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    private boolean isPlayCommentary() {
        return this.playCommentary;
    }

    private PoiPlayDialog poiPlayDialog;

    private void showBigBannerDialog(FootprintNode nodeSet) {
        List<Photo> photos = nodeSet.getDataPhotos();
        if (poiPlayDialog == null) {
            poiPlayDialog = new PoiPlayDialog(context);
            // The tag is copied only when the dialog is first built, so later setTag() calls do
            // not reach it.
            poiPlayDialog.setTag(tag);
            poiPlayDialog.setOnPlayStateChangedListener(
                    new PoiPlayDialog.OnPlayStateChangedListener() {
                        @Override
                        public void onPlayStateChanged(@PoiPlayDialog.PlayState int state) {
                        }
                    });
        }
        poiPlayDialog.setData(photos);
        poiPlayDialog.show();
    }

    @NonNull
    private Message createIndexMsg(int arg1) {
        Message msg = handler.obtainMessage(PLAY_COMMENTARY);
        msg.arg1 = arg1;
        return msg;
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_COMMENTARY:
                    int index = msg.arg1;
                    // loopBGM() runs before every task, including the final null one that stops
                    // the chain.
                    BGMPlayUtil.getInstance().loopBGM(bgmUrl);
                    CommentaryTask task = createPlayTask(index);
                    CommentaryPlayer.getInstance().start(task);
                    break;
                default:
            }
            // Returning false lets Handler fall through to its own handleMessage(), which does
            // nothing here.
            return false;
        }
    });

    private CommentaryTask createPlayTask(int index) {
        if (ParamChecker.isIndexValid(poiCommentary, index)) {
            BroadContent info = poiCommentary.get(index);
            CommentaryTask commentaryTask = new CommentaryTask("", info.getContent());
            // The index is stored on the task so getNextPlayIndex() can pick the following one.
            commentaryTask.setOtherData(Integer.valueOf(index));
            return commentaryTask;
        }
        return null;
    }

    private int getNextPlayIndex(CommentaryTask task) {
        Object otherData = task.getOtherData();
        if (otherData != null && otherData instanceof Integer) {
            return (int) otherData + 1;
        } else {
            // A task without an Integer index restarts the list from 0.
            return 0;
        }

    }
}
