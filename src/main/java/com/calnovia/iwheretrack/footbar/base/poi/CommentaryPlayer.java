/*
 * Plays one commentary task at a time through a single MediaPlayer and tells registered listeners
 * when each task is prepared and when it ends. A task with a URL is streamed directly. A task with
 * only text is cut into pieces of at most 512 characters, and each piece becomes a speech-service
 * URL. The pieces are downloaded and played one after another, each completion starting the next.
 * Pause and resume work alongside in-flight downloads through mInPause, mDownloading and
 * cachePath. release() blocks playback until init() builds a new player; getInstance() lazily
 * creates one shared object, while newInstance() creates an independent one.
 */
package com.calnovia.iwheretrack.footbar.base.poi;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.config.Const;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.iwheretrack.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 讲解内容播放器
 */

public class CommentaryPlayer {
    /**
     * getBDSpeechPlayUrl joins these as prefix, URL-encoded text, suffix and then mBDSpeechToken,
     * so the suffix has to end with the token parameter's name.
     */
    private static final String URL_PREFIX = "http://tsn.baidu.com/text2audio?tex=";
    private static final String URL_SUFFIX = "&lan=zh&cuid=YOUR_CUID&ctp=1&tok=";

    private MediaPlayer mPlayer;
    private List<OnPlayListener> mOnPlayListener = new ArrayList<>();
    private CommentaryTask mPlayingTask;
    /**
     * True from initialState() until completion(), so isPlaying() stays true across the gaps while
     * a piece downloads or prepares, when the MediaPlayer itself reports not playing.
     */
    private boolean mInPlayProcess = false;
    private boolean mInPause = false;
    private String mBDSpeechToken;
    /**
     * Path of a piece that finished downloading while paused; resume() plays it instead of
     * restarting the MediaPlayer, and playUrlOrPath() clears it.
     */
    private String cachePath;
    /**
     * Set while a piece downloads; resume() then leaves the player alone because the download
     * callback starts playback itself.
     */
    private boolean mDownloading = false;

    public CommentaryTask getCurrentTask() {
        return mPlayingTask;
    }
    /**
     * Once set by release(), start() and playUrlOrPath() do nothing until init() clears it.
     */
    private boolean released = false;

    public void start(CommentaryTask task) {
        L.d("start:" + task);
        if (released)
            return;
        mInPause = false;
        // stop(true) resets the player for the new data source; if it throws, completion() runs
        // and listeners are told that the previous task ended.
        stop(true);
        this.mPlayingTask = task;
        if (this.mPlayingTask == null)
            return;
        //如果有异步播放地址，就直接播放使用
        String playUrl = mPlayingTask.getPlayUrl();
        String playText = mPlayingTask.getPlayText();
        // A URL wins over text. It goes straight to MediaPlayer, and since hasRemain() is false
        // for such a task, its first completion ends it.
        if (!TextUtils.isEmpty(playUrl)) {//优先使用播放地址
            initialState();
            playUrlOrPath(playUrl);
        } else if (!TextUtils.isEmpty(playText)) {
            initialState();
            playTaskText(task);
        } else {//如果没有数据，
            // A task with neither URL nor text is only marked played; no listener is notified, so
            // nothing chains off it.
            mPlayingTask.setPlayed(true);
        }
    }

    public boolean isTaskPlayed(CommentaryTask task) {
        return task.isPlayed();
    }

    public boolean isPlayingTask(CommentaryTask task) {
        return mPlayingTask != null && mPlayingTask.equals(task);
    }


    /**
     * Must follow release() before the object can play again; it builds a fresh MediaPlayer in
     * place of any current one.
     */
    public void init() {
        released = false;
        initPlayer();
    }

    /**
     * Clearing cachePath on the first pause means resume() will not replay a file that finished
     * downloading before this pause. A download that lands while paused sets it again.
     */
    public void pause() {
        if (!mInPause)
            cachePath = null;
        mInPause = true;
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void reset() {
        mPlayer.reset();
    }

    public void resume() {
        mInPause = false;
        try {
            if (mPlayingTask != null && mPlayer != null) {
                if (!TextUtils.isEmpty(cachePath)) {
                    playUrlOrPath(cachePath);
                } else if (!mDownloading) {
                    mPlayer.start();
                }
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void setSoundOff(boolean soundOff) {
        L.d("setSoundOff:" + soundOff);
        float f = soundOff ? 0f : 1f;
        if (mPlayer != null) {
            mPlayer.setVolume(f, f);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && (mPlayer.isPlaying() || mInPlayProcess);
    }

    public boolean isInPause() {
        return mInPause;
    }

    /**
     * reset() returns the player to the idle state so a new data source can be set. Internal
     * callers pass false so that a failed stop does not fire completion() in the middle of a
     * switch.
     */
    public void stop(boolean reportError) {
        L.d("stop");
        try {
            if (mPlayer == null)
                return;
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            reset();
        } catch (Exception e) {
            if (reportError) {
                handleError(e);
            }
        }
    }


    /**
     * Listeners stay registered; callers remove their own.
     */
    public void release() {
        L.d("release");
        this.released = true;
        mPlayingTask = null;
        mInPlayProcess = false;
        mInPause = false;
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
    }

    public void addOnPlayListener(OnPlayListener listener) {
        // Duplicates are ignored, so each listener hears each event once.
        if (!mOnPlayListener.contains(listener))
            mOnPlayListener.add(listener);
    }

    public void removeOnPlayListener(OnPlayListener listener) {
        this.mOnPlayListener.remove(listener);
    }

    /**
     * A null task counts as already played.
     */
    public boolean isPlayed(CommentaryTask task) {
        return task == null || task.isPlayed();
    }

    public interface OnPlayListener {
        void OnPrepared(CommentaryTask itemData);

        void onCompletion(CommentaryTask itemData);
    }

    //***************************************private********************************

    private void initPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                CommentaryPlayer.this.innerOnPrepared();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                CommentaryPlayer.this.innerOnCompletion();
            }
        });

        // Any error ends the current task through completion(). Returning true keeps MediaPlayer
        // from also calling the completion listener.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                completion();
                //错误均视为已处理
                return true;
            }
        });
    }

    private void handleError(Exception e) {
        L.d("Player", e.getMessage());
        completion();
    }

    private void innerOnCompletion() {
        // For a text task this moves on to the next piece. getRemainPlayUrl() advances the index,
        // and once the index runs past the last piece it returns an empty string and the task
        // completes.
        if (mPlayingTask != null && mPlayingTask.hasRemain()) {
            final String remainPlayUrl = mPlayingTask.getRemainPlayUrl();
            if (!TextUtils.isEmpty(remainPlayUrl)) {
                // stop(false) resets the player so the next piece's data source can be set.
                stop(false);
                playFileOfMp3Url(remainPlayUrl);
                return;
            }
        }
        completion();
    }

    /**
     * Final step of every task, whether it ended normally, had a failed piece or hit an error. It
     * marks the task played, which also rewinds its piece index, and notifies listeners, which may
     * start another task from inside this call.
     */
    private void completion() {
        mInPlayProcess = false;
        if (mPlayingTask != null)
            mPlayingTask.setPlayed(true);
        for (OnPlayListener listener : mOnPlayListener) {
            listener.onCompletion(mPlayingTask);
        }
    }

    private void innerOnPrepared() {
        // Playback starts as soon as preparation ends, unless pause() was called while preparing;
        // resume() starts it then.
        if (!mInPause)
            mPlayer.start();
        for (OnPlayListener listener : mOnPlayListener) {
            listener.OnPrepared(mPlayingTask);
        }
    }

    /**
     * Clears the played flag and marks the player busy before any asynchronous work begins.
     */
    private void initialState() {
        mPlayingTask.setPlayed(false);
        mInPlayProcess = true;
    }

    private void playTaskText(CommentaryTask task) {
        final String playText = task.getPlayText();
        // Text under two characters is not sent for speech; innerOnCompletion() finds no pieces
        // and completes the task at once.
        if (!TextUtils.isEmpty(playText) && playText.length() >= 2) {
            task.setPlayUrlList(transformToMP3UrlList(playText));
            // Example: text that splits into three pieces gives urls u0, u1 and u2. This first
            // getRemainPlayUrl() moves the index from -1 to 0 and returns u0, later completions
            // advance it to 1 and 2, and at 3 the empty result ends the task.
            playFileOfMp3Url(task.getRemainPlayUrl());
        } else {
            innerOnCompletion();
        }
    }

    @NonNull
    private List<String> transformToMP3UrlList(String playText) {
        List<String> split = StringUtils.split(playText, 512);//确保每项子串不超过512
        List<String> urlList = new ArrayList<>();
        for (String s : split) {
            urlList.add(getBDSpeechPlayUrl(s));
        }
        return urlList;
    }

    private void playUrlOrPath(String url) {
        if (released)
            return;
        // Clearing these first means resume() will not replay an older path, and dropping the
        // pause flag lets innerOnPrepared() start the new source.
        cachePath = null;
        mDownloading = false;
        stop(false);
        mInPause = false;
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            handleError(e);
        }
    }

    private String getBDSpeechPlayUrl(String str) {
        // The text is cut to 512 characters again before encoding, as a second bound after the
        // split.
        return URL_PREFIX + URLEncoder.encode(str.length() > 512 ? str.substring(0, 512) : str) + URL_SUFFIX + mBDSpeechToken;
    }

    private void playFileOfMp3Url(String remainPlayUrl) {
        if (TextUtils.isEmpty(remainPlayUrl)) {
            innerOnCompletion();
            return;
        }
        //地址不为空才缓存
        final CommentaryTask task = mPlayingTask;
        mDownloading = true;
        Net.getInstance().downLrcByOkhttp(remainPlayUrl, Const.CacheFile, "temp_taskplayer.mp3"
                , new Net.CallBackFile() {
                    @Override
                    public void callback(File file, String message) {
                        //如果播放时已发生切换
                        if (task != mPlayingTask)
                            return;
                        mDownloading = false;
                        // A failed download skips to the next piece rather than ending the whole
                        // task.
                        if (file == null || !file.exists()) {//文件下载不成功。则播放下一个
                            innerOnCompletion();
                        } else {
                            if (!mInPause) {
                                playUrlOrPath(file.getPath());
                            } else {
                                // While paused, the file path is kept for resume() to play.
                                cachePath = file.getPath();
                            }
                        }
                    }
                });
    }

    //****************************单例模式**********************************/
    private static CommentaryPlayer sInstance;

    /**
     * The token arrives through a callback; until it does, mBDSpeechToken stays null for a new
     * object.
     */
    private CommentaryPlayer() {
        initPlayer();
        BDSpeechInitUtil.init(new BDSpeechInitUtil.OnInitListener() {
            @Override
            public void onInitSuccess(String token) {
                mBDSpeechToken = token;
            }
        });
    }

    public static CommentaryPlayer newInstance() {
        return new CommentaryPlayer();
    }

    /**
     * Double-checked locking creates the shared instance once; newInstance() bypasses it.
     */
    public static CommentaryPlayer getInstance() {
        if (sInstance == null) {
            synchronized (CommentaryPlayer.class) {
                if (sInstance == null) {
                    sInstance = new CommentaryPlayer();
                }
            }
        }
        return sInstance;
    }
}
