// Stands in for the RongCloud IM SDK (not served by any registry here): a user as the IM knows it. Name and
// portrait are for a conversation screen, which this stand-in has not, so only the id is kept.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
