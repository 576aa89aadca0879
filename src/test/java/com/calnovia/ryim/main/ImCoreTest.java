package com.calnovia.ryim.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.testing.AppRun;
import com.calnovia.ryim.message.IwherePushMessage;
import com.calnovia.ryim.message.PushMessage;
import com.calnovia.ryim.utils.VoiceRecordManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IM set up at start, connected after login, messages fanned out and intercepted, push types, voice. */
@RunWith(RobolectricTestRunner.class)
public class ImCoreTest {
    private final List<String> seen = new ArrayList<>();
    private final List<Message> got = new ArrayList<>();
    private final RongIMClient.OnReceiveMessageListener collect = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            got.add(message);
            return false;
        }
    };
    private final RongIMClient.SendMessageCallback sent = new RongIMClient.SendMessageCallback() {
        @Override
        public void onSuccess(Integer id) {
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            seen.add("error " + errorCode);
        }
    };

    @After
    public void tearDown() {
        ImCore.interceptor = null;
        ImCore.getInstance().release();
    }

    private static final RongIMClient.ConnectCallback CONNECTED = new RongIMClient.ConnectCallback() {
        @Override
        public void onTokenIncorrect() {
        }

        @Override
        public void onSuccess(String s) {
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    };

    /** Connects this process as user, the way LoginHelper does: the user info first, then the token. */
    private static void connect(String user) {
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(user, user, null));
        RongIM.connect("token-" + user, CONNECTED);
    }

    private void send(String to, MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE, content), null, null, sent);
    }

    private RongIMClient.OnReceiveMessageListener listener(final String name) {
        return new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                seen.add(name + ":" + message.getObjectName());
                return false;
            }
        };
    }

    @Test
    public void afterLoginAFriendsMessageReachesTheListenersUntilLogout() throws Exception {
        AppRun.fresh();
        ImCore.getInstance().registMessageReceiveListener(collect);
        String me = AppRun.storedSession("86", "13800000021").getString("uid");
        AppRun.launch();
        assertTrue(AppRun.next() instanceof AlbumEntranceActivity);
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        assertTrue(modules.size() == 1 && modules.get(0) instanceof MyExtensionModule);

        RongIMClient friend = new RongIMClient();
        friend.connect("friend", CONNECTED); // another user's client
        friend.sendMessage(Message.obtain(me, Conversation.ConversationType.PRIVATE, TextMessage.obtain("到了吗")), null);
        assertEquals("friend", got.get(0).getTargetId());
        assertEquals("到了吗", ((TextMessage) got.get(0).getContent()).getContent());

        IApplication.getInstance().logoutID();
        friend.sendMessage(Message.obtain(me, Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")), null);
        assertEquals("a logged-out user gets nothing", 1, got.size());

        AppRun.storedSession("86", "13800000021");
        AppRun.launch();
        AppRun.waitFor(() -> got.size() == 2);
        assertEquals("held until the next login", "在吗", ((TextMessage) got.get(1).getContent()).getContent());
        friend.disconnect();
    }

    @Test
    public void receivedMessageReachesEachListenerOnceInOrder() {
        connect("u1");
        RongIMClient.OnReceiveMessageListener a = listener("a");
        ImCore.getInstance().registMessageReceiveListener(a);
        ImCore.getInstance().registMessageReceiveListener(a);
        ImCore.getInstance().registMessageReceiveListener(listener("b"));
        send("u1", TextMessage.obtain("hi"));

        assertEquals("[a:RC:Text, b:RC:Text]", seen.toString());
    }

    @Test
    public void interceptorDecidesWhichMessagesAreConsumedAfterTheListenersSawThem() {
        connect("u2");
        final RongIMClient.OnReceiveMessageListener sdkListener = ReflectionHelpers.getField(RongIMClient.getInstance(), "listener");
        final List<Boolean> consumed = new ArrayList<>();
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                return consumed.add(sdkListener.onReceived(message, left));
            }
        });
        ImCore.getInstance().registMessageReceiveListener(listener("l"));
        send("u2", TextMessage.obtain("before"));
        final List<String> intercepted = new ArrayList<>();
        ImCore.interceptor = new ImCore.RmCustomMsgInterceptor() {
            @Override
            public boolean isNeedIntercept(Message msg) {
                if (msg.getContent() instanceof PushMessage) {
                    intercepted.add(((PushMessage) msg.getContent()).getMsg());
                    return true;
                }
                return false;
            }

            @Override
            public void showHistroyMsg(String targetId, Activity activity) {
            }
        };
        PushMessage push = new PushMessage();
        push.setMsgString("{\"type\":\"order\"}");
        send("u2", push);
        send("u2", TextMessage.obtain("after"));

        assertEquals("[l:RC:Text, l:iwhere, l:RC:Text]", seen.toString());
        assertEquals("[false, true, false]", consumed.toString());
        assertTrue(intercepted.contains("{\"type\":\"order\"}")); // asked twice: ImCore's log line asks too
    }

    @Test
    public void pushMessageTypesAreRegisteredAndSurviveEncodeDecodeAndParcel() {
        connect("u3");
        ImCore.getInstance().registMessageReceiveListener(collect);
        IwherePushMessage iwhere = new IwherePushMessage();
        iwhere.setMsgString("{\"msg\":\"订单已发货\"}");
        send("u3", iwhere);
        send("u3", new PushMessage());

        assertTrue(seen.isEmpty());
        assertEquals("1", got.get(0).getObjectName());
        IwherePushMessage received = (IwherePushMessage) got.get(0).getContent();
        assertTrue(received != iwhere);
        assertEquals("{\"msg\":\"订单已发货\"}", received.getMsg());
        assertEquals("an empty push arrives as empty text", "", ((PushMessage) got.get(1).getContent()).getMsg());

        Parcel parcel = Parcel.obtain();
        received.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("{\"msg\":\"订单已发货\"}", IwherePushMessage.CREATOR.createFromParcel(parcel).getMsg());
        parcel.recycle();
    }

    @Test
    public void voiceRecordingUnderOneSecondIsNotSent() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0)); // a playable file
        connect("u4");
        ImCore.getInstance().registMessageReceiveListener(collect);
        VoiceRecordManager voice = new VoiceRecordManager(AppRun.app());

        voice.startRecord("u4", Conversation.ConversationType.PRIVATE);
        speak(voice, 800);
        assertTrue("too short", voice.stopRecord(true));
        AppRun.idle(600);
        assertTrue(got.isEmpty());

        voice.startRecord("u4", Conversation.ConversationType.PRIVATE);
        File file = speak(voice, 1500);
        assertFalse(voice.stopRecord(true));
        AppRun.idle(400);
        assertEquals(1, got.size());
        VoiceMessage recording = (VoiceMessage) got.get(0).getContent();
        assertEquals(file.getPath(), recording.getUri().getPath());
        assertEquals("whole seconds up to the send, 500 ms after the stop", 2, recording.getDuration());
    }

    /** The microphone: ms of AMR audio (one frame per 20 ms) written where voice records, the clock run on. */
    private static File speak(VoiceRecordManager voice, long ms) throws Exception {
        File file = new File(ReflectionHelpers.<Uri>getField(voice, "mAudioPath").getPath());
        Files.write(file.toPath(), ("#!AMR\n" + new String(new char[(int) ms / 20]).replace('\0', '<')).getBytes("ISO-8859-1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return file;
    }
}
