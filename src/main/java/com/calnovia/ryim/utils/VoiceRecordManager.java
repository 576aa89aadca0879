/*
 * Records a voice clip from the microphone into an AMR-NB file in the cache directory and sends it
 * as a VoiceMessage to one conversation. startRecord stores the target and starts MediaRecorder;
 * stopRecord reports at once whether the clip was under one second and, 500 ms later on the main
 * looper, stops the recorder and, if the clip was long enough and sending was requested, probes
 * the file with a MediaPlayer before sendAudioFile sends it. handleMessage offers the same
 * stop-and-send path for a message whose what is 1.
 */
package com.calnovia.ryim.utils;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import io.rong.common.RLog;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VoiceRecordManager implements Handler.Callback {
    private static final int RECORD_INTERVAL = 60000;

    private MediaRecorder mMediaRecorder;
    /**
     * Bound to the context's main looper, so the delayed stop and handleMessage run on the main
     * thread.
     */
    private Handler mHandler;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private Uri mAudioPath;
    /**
     * elapsedRealtime at recorder start; used both for the one-second minimum and for the duration
     * sent.
     */
    private long smStartRecTime;
    private AudioManager mAudioManager;
    private Context mContext;

    public VoiceRecordManager(Context context) {
        this.mContext = context;
        mHandler = new Handler(context.getMainLooper(), this);

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startRecord(String targetId, Conversation.ConversationType conversationType) {
        mTargetId = targetId;
        mConversationType = conversationType;
        RLog.d("AudioRecordManager", "startRec");
        try {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mMediaRecorder = new MediaRecorder();

            try {
                // If the resource name is missing, getIdentifier yields 0 and getInteger throws
                // NotFoundException, so neither the sampling rate nor the bit rate is set and the
                // recorder's defaults apply.
                int resId = mContext.getResources().getIdentifier("rc_audio_encoding_bit_rate", "integer", mContext.getPackageName());
                int bitRate = mContext.getResources().getInteger(resId);
                mMediaRecorder.setAudioSamplingRate(8000);
                mMediaRecorder.setAudioEncodingBitRate(bitRate);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            mMediaRecorder.setAudioChannels(1);
            // MediaRecorder needs source, then output format, then encoder, then output file, then
            // prepare and start; another order throws IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // File name is the millisecond clock plus a suffix, e.g. 12345temp.voice, so
            // recordings started in different milliseconds get distinct files.
            mAudioPath = Uri.fromFile(new File(mContext.getCacheDir(), String.valueOf(System.currentTimeMillis() + "temp.voice")));
            mMediaRecorder.setOutputFile(mAudioPath.getPath());
            mMediaRecorder.prepare();
            smStartRecTime = SystemClock.elapsedRealtime();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("voice","MediaRecorder.start()");
    }

    private boolean checkAudioTimeLength() {
        // True means too short: stopping 800 ms after start gives 800 < 1000, so nothing is sent.
        return SystemClock.elapsedRealtime() - smStartRecTime < 1000;
    }

    /**
     * flag false stops without sending. The return value is known at once, while the recorder runs
     * 500 ms longer before being stopped.
     */
    public boolean stopRecord(final boolean flag) {
        Log.e("voice","checkAudioTimeLength():"+checkAudioTimeLength());

        final boolean tooShort = checkAudioTimeLength();

        mHandler.postDelayed(new Runnable() {
           public void run() {
               VoiceRecordManager.this.stopRec();
               boolean setDataSourceFailed = false;
               if(!tooShort && flag) {
                   // Cleared by an earlier send, so the same recording is not sent twice.
                   if(mAudioPath == null) {
                       return;
                   }

                   // 先试着用 MediaPlayer 打开录音文件，确认文件可用后再发送
                   File voiceFile = new File(mAudioPath.getPath());
                   MediaPlayer mp = new MediaPlayer();

                   // Each caught exception ends with setDataSourceFailed true: IllegalArgument and
                   // Security fall through to the first assignment, IllegalState and IO break out
                   // of fail to the second; only a successful prepare breaks out of check with it
                   // still false.
                   check: {
                       fail: {
                           try {
                               try {
                                   mp.setDataSource((new FileInputStream(voiceFile)).getFD());
                                   mp.prepare();
                                   break check;
                               } catch (IllegalArgumentException e) {
                                   e.printStackTrace();
                               } catch (SecurityException e) {
                                   e.printStackTrace();
                               } catch (IllegalStateException e) {
                                   e.printStackTrace();
                                   break fail;
                               } catch (IOException e) {
                                   e.printStackTrace();
                                   break fail;
                               }
                           } finally {
                               mp.stop();
                               mp.release();
                           }

                           setDataSourceFailed = true;
                           break check;
                       }

                       setDataSourceFailed = true;
                   }

                   if(setDataSourceFailed) {
                       Log.e("yk", RongContext.getInstance().getResources().getString(R.string.rc_voice_failure));
                   } else {
                       VoiceRecordManager.this.sendAudioFile();
                   }
               }
           }
       }, 500L);
        return tooShort;
    }

    /**
     * Nulls the recorder after releasing it, so a second call does nothing.
     */
    private void stopRec() {
        RLog.d("AudioRecordManager", "stopRec");

        try {
            if(this.mMediaRecorder != null) {
                this.mMediaRecorder.stop();
                this.mMediaRecorder.release();
                this.mMediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendAudioFile() {
        if(mAudioPath != null) {
            File file = new File(mAudioPath.getPath());
            if(!file.exists() || file.length() == 0L) {
                RLog.e("AudioRecordManager", "sendAudioFile fail cause of file length 0 or audio permission denied");
                return;
            }

            // Measured when the send runs, so the 500 ms delay is included: stopping at 2700 ms
            // sends near 3200 ms, and integer division gives 3 seconds.
            int duration = (int) ((SystemClock.elapsedRealtime() - smStartRecTime) / 1000);
            VoiceMessage voiceMessage = VoiceMessage.obtain(mAudioPath, duration);
            String pushContent = null;
            String pushData = null;
            RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType,
                    voiceMessage), pushContent, pushData, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    Log.e("voice","sendMessagemessage " + errorCode + " message"+ message.getObjectName());
                }
            });

            Log.e("voice","sendMessage " + mTargetId + " " + mConversationType);
            // Cleared after handing the message to the SDK, so a later stop or handleMessage
            // cannot resend this file.
            mAudioPath = null;
        }
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Sends only if the clip reached one second; returning false lets the Handler's own
        // handleMessage run as well.
        if(msg.what == 1) {
            if(mMediaRecorder != null) {
                this.stopRec();
                if(!checkAudioTimeLength()) {
                    sendAudioFile();
                }
            }
        }

        return false;
    }
}
