// Stands in for the RongCloud IM SDK (not served by any registry here): the IM client of this process. It talks to
// ImServer, the in-process IM server every client of this JVM connects to.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();

    /** The connected user; null while not connected. */
    private volatile String userId;
    private volatile OnReceiveMessageListener listener;
    private final Map<Integer, Message> received = new HashMap<Integer, Message>();

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        ImServer.register(type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        instance.listener = listener;
    }

    /**
     * Connects as userId (a connection held before is dropped), answers onSuccess(userId), then hands on the
     * messages the server kept for the user while it was offline.
     */
    public void connect(String userId, ConnectCallback callback) {
        disconnect();
        this.userId = userId;
        List<Message> waiting = ImServer.connect(userId, this);
        callback.onSuccess(userId);
        for (int i = 0; i < waiting.size(); i++) {
            receive(waiting.get(i), waiting.size() - 1 - i);
        }
    }

    public void disconnect() {
        String user = userId;
        if (user != null) {
            ImServer.disconnect(user, this);
            userId = null;
        }
    }

    /** Called by the server for each message to this client's user; left is how many more are queued. */
    void receive(Message message, int left) {
        synchronized (received) {
            received.put(message.getMessageId(), message);
        }
        OnReceiveMessageListener l = listener;
        if (l != null) {
            l.onReceived(message, left);
        }
    }

    /** Stores the status of a received message; the callback (may be null) answers whether it was found. */
    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status, ResultCallback<Boolean> callback) {
        Message message;
        synchronized (received) {
            message = received.get(messageId);
        }
        if (message != null) {
            message.setReceivedStatus(status);
        }
        if (callback == null) {
            return;
        }
        if (message != null) {
            callback.onSuccess(true);
        } else {
            callback.onError(ErrorCode.PARAMETER_ERROR);
        }
    }

    /** Sends from the connected user to message's target; the callback may be null. */
    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        message.setMessageId(ImServer.nextId());
        if (callback != null) {
            callback.onAttached(message);
        }
        String user = userId;
        ErrorCode error = user == null ? ErrorCode.NOT_CONNECTED : ImServer.publish(user, message);
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess(message);
        } else {
            callback.onError(message, error);
        }
    }

    public void createDiscussion(String name, List<String> userIds, CreateDiscussionCallback callback) {
        String user = userId;
        if (user == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(ImServer.createDiscussion(user, userIds));
        }
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
        answer(ImServer.changeDiscussion(userId, discussionId, userIds), callback);
    }

    public void quitDiscussion(String discussionId, OperationCallback callback) {
        answer(ImServer.changeDiscussion(userId, discussionId, null), callback);
    }

    private static void answer(ErrorCode error, OperationCallback callback) {
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(error);
        }
    }

    public enum ErrorCode {
        /** An empty token, or a message id this client never received. */
        PARAMETER_ERROR,
        NOT_CONNECTED,
        /** The discussion is unknown or the user is not one of its members. */
        NOT_IN_DISCUSSION,
        /** The content's type was not registered with registerMessageType. */
        UNKNOWN_MESSAGE_TYPE
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages are still queued for this client after this one. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /** Answers the new discussion's id. */
    public abstract static class CreateDiscussionCallback extends ResultCallback<String> {
    }

    /** Answers the sent message's id. */
    public abstract static class SendMessageCallback extends ResultCallback<Integer> {
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }
}
