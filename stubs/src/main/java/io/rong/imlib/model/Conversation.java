// Stands in for the RongCloud IM SDK (not served by any registry here): conversation kinds.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /** One to one: the target id is the other user. */
        PRIVATE,
        /** The target id is a discussion's id. */
        DISCUSSION
    }
}
