// Stands in for the RongCloud IM SDK (not served by any registry here): the IM server, in-process. One JVM hosts
// every client; the server keeps who is online, messages for offline users, discussions and the message types.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImServer {
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<String, Class<? extends MessageContent>>();
    private static final Map<String, RongIMClient> online = new HashMap<String, RongIMClient>();
    private static final Map<String, List<Message>> offline = new HashMap<String, List<Message>>();
    private static final Map<String, Set<String>> discussions = new HashMap<String, Set<String>>();
    private static int lastMessageId;
    private static int lastDiscussionId;

    static {
        register(TextMessage.class);
        register(VoiceMessage.class);
    }

    static synchronized void register(Class<? extends MessageContent> type) {
        types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    static synchronized int nextId() {
        return ++lastMessageId;
    }

    /** Marks the user online at client and answers the messages kept for it meanwhile. */
    static synchronized List<Message> connect(String userId, RongIMClient client) {
        online.put(userId, client);
        List<Message> waiting = offline.remove(userId);
        return waiting == null ? Collections.<Message>emptyList() : waiting;
    }

    static synchronized void disconnect(String userId, RongIMClient client) {
        if (online.get(userId) == client) {
            online.remove(userId);
        }
    }

    /**
     * Encodes the content and gives each recipient its own decoded copy: for a private message the target user
     * (who sees the sender as target id), for a discussion every other member (who sees the discussion id). An
     * online recipient's client gets it now, after the server lock is released; others get it when they connect.
     * Answers null when sent.
     */
    static RongIMClient.ErrorCode publish(String senderId, Message message) {
        List<RongIMClient> clients = new ArrayList<RongIMClient>();
        List<Message> copies = new ArrayList<Message>();
        synchronized (ImServer.class) {
            Class<? extends MessageContent> type = types.get(message.getObjectName());
            if (type != message.getContent().getClass()) {
                return RongIMClient.ErrorCode.UNKNOWN_MESSAGE_TYPE;
            }
            Conversation.ConversationType conversationType = message.getConversationType();
            String targetId = message.getTargetId();
            List<String> recipients = new ArrayList<String>();
            if (conversationType == Conversation.ConversationType.DISCUSSION) {
                Set<String> members = discussions.get(targetId);
                if (members == null || !members.contains(senderId)) {
                    return RongIMClient.ErrorCode.NOT_IN_DISCUSSION;
                }
                recipients.addAll(members);
                recipients.remove(senderId);
            } else {
                recipients.add(targetId);
                targetId = senderId;
            }
            byte[] data = message.getContent().encode();
            for (String user : recipients) {
                Message copy = Message.obtain(targetId, conversationType, decode(type, data));
                copy.setMessageId(++lastMessageId);
                RongIMClient client = online.get(user);
                if (client != null) {
                    clients.add(client);
                    copies.add(copy);
                } else {
                    if (!offline.containsKey(user)) {
                        offline.put(user, new ArrayList<Message>());
                    }
                    offline.get(user).add(copy);
                }
            }
        }
        for (int i = 0; i < clients.size(); i++) {
            clients.get(i).receive(copies.get(i), 0);
        }
        return null;
    }

    private static MessageContent decode(Class<? extends MessageContent> type, byte[] data) {
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (Exception e) {
            throw new IllegalStateException("cannot decode " + type.getName(), e);
        }
    }

    /** The creator and userIds become the members; answers the new discussion's id. */
    static synchronized String createDiscussion(String creator, List<String> userIds) {
        String id = "discussion-" + (++lastDiscussionId);
        Set<String> members = new LinkedHashSet<String>();
        members.add(creator);
        members.addAll(userIds);
        discussions.put(id, members);
        return id;
    }

    /** A member adds userIds, or leaves when userIds is null. Answers null when done. */
    static synchronized RongIMClient.ErrorCode changeDiscussion(String userId, String discussionId, List<String> userIds) {
        Set<String> members = discussions.get(discussionId);
        if (userId == null) {
            return RongIMClient.ErrorCode.NOT_CONNECTED;
        }
        if (members == null || !members.contains(userId)) {
            return RongIMClient.ErrorCode.NOT_IN_DISCUSSION;
        }
        if (userIds == null) {
            members.remove(userId);
        } else {
            members.addAll(userIds);
        }
        return null;
    }
}
