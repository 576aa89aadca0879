/*
 * Wraps the RongCloud IM SDK as a singleton that exists only in the app's main process. initImCore
 * must run first: it initialises the SDK, registers the two custom push message types, swaps the
 * default extension module for MyExtensionModule and installs a single SDK receive listener. That
 * listener hands each message, under the ImCore.class lock, to the listeners added through
 * registMessageReceiveListener, then lets the static interceptor decide its return value. release
 * clears those listeners and disconnects the client.
 */
package com.calnovia.ryim.main;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calnovia.ryim.message.IwherePushMessage;
import com.calnovia.ryim.message.PushMessage;
import com.calnovia.ryim.utils.ImUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ImCore {

    private Context context;
    /**
     * Created only by initImCore in the main process; in any other process it stays null and
     * getInstance throws.
     */
    private static ImCore instance;
    /**
     * Touched only under the ImCore.class lock; listeners are called in the order they were
     * registered.
     */
    private List<RongIMClient.OnReceiveMessageListener> mOnReceiveMessageListeners = new ArrayList<RongIMClient.OnReceiveMessageListener>();

    /**
     * Set from outside; while it is null, every received message is reported as not intercepted.
     */
    public static RmCustomMsgInterceptor interceptor;

    private ImCore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * release does not clear the instance, so this keeps returning it after release.
     */
    public static ImCore getInstance() throws ExceptionInInitializerError {
        if (instance == null) {
            throw new ExceptionInInitializerError("未初始化");
        }
        return instance;
    }

    /**
     * Any exception from get is swallowed, so an out-of-range index yields null. The lock is
     * reentrant, so the dispatch loop, which already holds it, does not block here.
     */
    protected RongIMClient.OnReceiveMessageListener getOnReceiveMessageListener(int index) {
        synchronized (ImCore.class) {
            RongIMClient.OnReceiveMessageListener listener = null;
            try {
                listener = mOnReceiveMessageListeners.get(index);
            } catch (Exception e) {
            }
            return listener;
        }
    }

    public static void initImCore(Context context) {
        // 初始化 SDK，仅在主进程中执行
        if (context.getApplicationInfo().packageName.equals(ImUtils.getCurProcessName(context.getApplicationContext()))) {
            Log.e("yk", "RongIMClient.init!");
            RongIM.init(context);
            RongIM.registerMessageType(PushMessage.class);
            RongIM.registerMessageType(IwherePushMessage.class);
            if (instance == null) {
                instance = new ImCore(context);
            }

            // MyExtensionModule is added only when a DefaultExtensionModule was found and removed.
            List<IExtensionModule> extensionModules = RongExtensionManager.getInstance().getExtensionModules();
            IExtensionModule defaultModule = null;
            if (extensionModules != null) {
                for (IExtensionModule module : extensionModules) {
                    if (module instanceof DefaultExtensionModule) {
                        defaultModule = module;
                        break;
                    }
                }
                if (defaultModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                    RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
                }
            }

            RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                @Override
                public boolean onReceived(Message message, int i) {
                    Log.e("yk", "onReceived:getObjectName:" + message.getObjectName());
                    Log.e("yk", "onReceived:getTargetId:" + message.getTargetId());
                    Log.e("yk", "onReceived:getContent:" + message.getContent());

                    if(message.getContent() instanceof TextMessage){
                        TextMessage textMessage =(TextMessage) message.getContent();
                    }
                    Conversation.ConversationType type = message.getConversationType();
                    if(type == Conversation.ConversationType.DISCUSSION){}

                    if (instance != null) {
                        synchronized (ImCore.class) {
                            if (instance.mOnReceiveMessageListeners != null
                                    && instance.mOnReceiveMessageListeners.size() > 0) {
                                // size is re-read on each pass, so a listener added during
                                // dispatch on this thread is also called for the current message.
                                for (int index = 0; index < instance.mOnReceiveMessageListeners.size(); index++) {
                                    instance.getOnReceiveMessageListener(index).onReceived(message, i);
                                }
                            }
                        }
                    }

                    Log.e("yk", "onReceived:getContent: "+(interceptor!=null && interceptor.isNeedIntercept(message)));

                    // The interceptor is asked a second time here, after the log line above; true
                    // goes back only when one is set and it flags the message.
                    return interceptor!=null && interceptor.isNeedIntercept(message);
                }
            });
        }
    }

    public void release() {
        synchronized (ImCore.class) {
            if (instance != null) {
                instance.mOnReceiveMessageListeners.clear();
                if (RongIMClient.getInstance() != null) {
                    RongIMClient.getInstance().disconnect();
                }
            }
        }
    }

    /**
     * Duplicates, judged by equals, are skipped, so each listener is called at most once per
     * message.
     */
    public void registMessageReceiveListener(RongIMClient.OnReceiveMessageListener l) {
        synchronized (ImCore.class) {
            if (!mOnReceiveMessageListeners.contains(l)) {
                mOnReceiveMessageListeners.add(l);
            }
        }
    }

    public void unRegistMessageReceiveListener(RongIMClient.OnReceiveMessageListener l) {
        synchronized (ImCore.class) {
            mOnReceiveMessageListeners.remove(l);
        }
    }

    public interface RmCustomMsgInterceptor {
        boolean isNeedIntercept(Message msg);
        void showHistroyMsg(String targetId, Activity activity);
    }
}
