/*
 * Receives audio playback callbacks for one voice message and keeps that message's state in step.
 * On start it marks the message as listened, saves that status through RongIMClient and broadcasts
 * an AudioListenedEvent; stop and completion clear the listening flag. Each callback is then
 * passed on to the optional PlayStatusChange.
 */
package com.calnovia.ryim.main;

import android.content.Context;
import android.net.Uri;

import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.IAudioPlayListener;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;

public class ImVoiceMessagePlayListener implements IAudioPlayListener {
    private Context context;
    private UIMessage message;
    private boolean listened;
    /**
     * May be null; every callback checks it before forwarding.
     */
    private PlayStatusChange mPlayStatusChange;

    public ImVoiceMessagePlayListener(Context context, UIMessage message, boolean listened, PlayStatusChange playStatusChange) {
        this.context = context;
        this.message = message;
        this.listened = listened;
        mPlayStatusChange = playStatusChange;
    }

    /**
     * The received status is marked listened before it is written to the SDK; the null callback
     * means the outcome of that write is not observed.
     */
    public void onStart(Uri uri) {
        message.continuePlayAudio = false;
        message.setListening(true);
        message.getReceivedStatus().setListened();
        RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), (RongIMClient.ResultCallback)null);
        EventBus.getDefault().post(new Event.AudioListenedEvent(message.getMessage()));
        if (mPlayStatusChange != null) {
            mPlayStatusChange.onStart();
        }
    }

    public void onStop(Uri uri) {
        message.setListening(false);
        if (mPlayStatusChange != null) {
            mPlayStatusChange.onStop();
        }
    }

    public void onComplete(Uri uri) {
        message.setListening(false);
        if (mPlayStatusChange != null) {
            mPlayStatusChange.onComplete();
        }
    }

    public interface PlayStatusChange {
        /**
         * 开始播放
         */
        void onStart();

        /**
         * 结束播放
         */
        void onStop();

        /**
         * 播放完成
         */
        void onComplete();
    }
}
