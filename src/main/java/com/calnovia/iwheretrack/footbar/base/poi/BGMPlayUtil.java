package com.calnovia.iwheretrack.footbar.base.poi;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.calnovia.baseres.utils.L;

import java.io.IOException;

/**
 * Plays one background music url in a loop. Asking again for the url already playing changes
 * nothing; a new url replaces the old one.
 */
public class BGMPlayUtil {
    private static BGMPlayUtil sInstance;

    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private boolean paused;
    private boolean soundOff;

    private BGMPlayUtil() {
    }

    public static synchronized BGMPlayUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BGMPlayUtil();
        }
        return sInstance;
    }

    public void loopBGM(String url) {
        if (TextUtils.isEmpty(url) || (player != null && url.equals(this.url))) {
            return;
        }
        stopPlayer();
        this.url = url;
        paused = false;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
        applyVolume();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                prepared = true;
                if (!paused) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.e("背景音乐播放失败:" + what + "," + extra);
                if (mp == player) {
                    release();
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            L.e("背景音乐加载失败:" + e.getMessage());
            release();
        }
    }

    public void pauseLoopBGM() {
        paused = true;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumeLoopBGM() {
        paused = false;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void setSoundOff(boolean soundOff) {
        this.soundOff = soundOff;
        applyVolume();
    }

    public void release() {
        stopPlayer();
        url = null;
    }

    private void applyVolume() {
        if (player != null) {
            float volume = soundOff ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    private void stopPlayer() {
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            prepared = false;
            old.release();
        }
    }
}
