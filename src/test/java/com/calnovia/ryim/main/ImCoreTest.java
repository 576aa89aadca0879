package com.calnovia.ryim.main;

import android.app.Activity;

import com.calnovia.ryim.message.PushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImCoreTest {
    private final List<String> seen = new ArrayList<>();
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

    private void connect(String user) {
        RongIM.connect(user, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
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
    public void receivedMessageReachesEachListenerOnceInOrder() {
        connect("u1");
        RongIMClient.OnReceiveMessageListener a = listener("a");
        ImCore.getInstance().registMessageReceiveListener(a);
        ImCore.getInstance().registMessageReceiveListener(a);
        ImCore.getInstance().registMessageReceiveListener(listener("b"));
        RongIM.getInstance().sendMessage(Message.obtain("u1", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi")), null, null, sent);

        assertEquals("[a:RC:Text, b:RC:Text]", seen.toString());
    }

    @Test
    public void interceptorSeesTheDecodedAppMessage() {
        connect("u2");
        final List<String> intercepted = new ArrayList<>();
        ImCore.interceptor = new ImCore.RmCustomMsgInterceptor() {
            @Override
            public boolean isNeedIntercept(Message msg) {
                intercepted.add(((PushMessage) msg.getContent()).getMsg());
                return true;
            }

            @Override
            public void showHistroyMsg(String targetId, Activity activity) {
            }
        };
        PushMessage push = new PushMessage();
        push.setMsgString("{\"type\":\"order\"}");
        RongIM.getInstance().sendMessage(Message.obtain("u2", Conversation.ConversationType.PRIVATE, push), null, null, sent);

        assertEquals("{\"type\":\"order\"}", intercepted.get(0));
        assertTrue(seen.isEmpty());
    }
}
