// Local stand-in of the app's backend (stubs/server): the state the endpoint groups share (users, access and
// refresh tokens, authorization codes, SMS codes, daily counters) and the data files of stubs/server/data.
// The static accessors are for tests; every member locks Store.class, as the request dispatch does.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Store {

    /** A user-centre account. The profile holds the editable fields under their wire names (nick_name, ...). */
    public static final class User {
        public final String id;
        public String phoneZone = "";
        public String phone = "";
        public String imToken;
        public final Map<String, String> profile = new LinkedHashMap<String, String>();
        /** Bound third-party accounts: "qq" / "wx" / "xl" to that platform's uid, and the token it gave. */
        public final Map<String, String> thirdUid = new HashMap<String, String>();
        public final Map<String, String> thirdToken = new HashMap<String, String>();

        User(String id) {
            this.id = id;
        }
    }

    /** What an access token, refresh token or authorization code stands for. userId is null for a client token. */
    static final class Grant {
        String userId;
        final String clientId;
        final String redirectUri;
        final long expiresAt;

        Grant(String userId, String clientId, String redirectUri, long expiresAt) {
            this.userId = userId;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.expiresAt = expiresAt;
        }
    }

    static final class Sms {
        final String code;
        final long expiresAt;
        boolean used;

        Sms(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static final SecureRandom random = new SecureRandom();

    static final Map<String, User> users = new LinkedHashMap<String, User>();
    static final Map<String, Grant> accessTokens = new HashMap<String, Grant>();
    static final Map<String, Grant> refreshTokens = new HashMap<String, Grant>();
    static final Map<String, Grant> authCodes = new HashMap<String, Grant>();
    /** The last code sent to "zone phone". */
    static final Map<String, Sms> sms = new HashMap<String, Sms>();
    private static final Map<String, Integer> counters = new HashMap<String, Integer>();
    private static int lastUserId = 10000;

    private Store() {
    }

    static synchronized void clear() {
        users.clear();
        accessTokens.clear();
        refreshTokens.clear();
        authCodes.clear();
        sms.clear();
        counters.clear();
        lastUserId = 10000;
    }

    /** Milliseconds; under Robolectric this is the test's clock, as it is for the app. */
    static long now() {
        return System.currentTimeMillis();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    static synchronized User newUser() {
        User user = new User(String.valueOf(++lastUserId));
        users.put(user.id, user);
        return user;
    }

    /** A new random key in the map, standing for that grant. */
    static synchronized String grant(Map<String, Grant> map, String userId, String clientId, String redirectUri, long seconds) {
        String key = hex(16);
        map.put(key, new Grant(userId, clientId, redirectUri, now() + seconds * 1000));
        return key;
    }

    /** The grant under key if it has not expired (an expired one is dropped); null otherwise. */
    static synchronized Grant live(Map<String, Grant> map, String key) {
        Grant grant = map.get(key);
        if (grant != null && grant.expiresAt <= now()) {
            map.remove(key);
            grant = null;
        }
        return grant;
    }

    /** Today's count under name (counters restart each day). */
    static synchronized int count(String name) {
        Integer n = counters.get(now() / 86400000L + " " + name);
        return n == null ? 0 : n;
    }

    static synchronized int bump(String name) {
        int n = count(name) + 1;
        counters.put(now() / 86400000L + " " + name, n);
        return n;
    }

    /** Moves the sessions of from to to and drops from (a third-party account joined to a phone account). */
    @SuppressWarnings("unchecked")
    static synchronized void merge(User from, User to) {
        for (Map<String, Grant> map : new Map[] {accessTokens, refreshTokens, authCodes}) {
            for (Grant grant : map.values()) {
                if (from.id.equals(grant.userId)) {
                    grant.userId = to.id;
                }
            }
        }
        users.remove(from.id);
    }

    /** A data file of stubs/server/data (or of the folder in system property localserver.data). */
    static JSONObject data(String name) {
        String dir = System.getProperty("localserver.data", "stubs/server/data");
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("local backend: cannot read data file " + Paths.get(dir, name).toAbsolutePath(), e);
        }
    }

    // ---- accessors for the endpoint groups and for tests

    /** Whether the access token is known and unexpired (a user's or a client's). */
    public static synchronized boolean knownToken(String accessToken) {
        return live(accessTokens, accessToken) != null;
    }

    /** The user of an unexpired access token; null for a client token or an unknown one. */
    public static synchronized User userOfToken(String accessToken) {
        Grant grant = live(accessTokens, accessToken);
        return grant == null || grant.userId == null ? null : users.get(grant.userId);
    }

    public static synchronized User user(String id) {
        return users.get(id);
    }

    public static synchronized User userByPhone(String zone, String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone) && user.phoneZone.equals(zone)) {
                return user;
            }
        }
        return null;
    }

    /** type: "qq", "wx" or "xl". */
    public static synchronized User userByThirdParty(String type, String uid) {
        for (User user : users.values()) {
            if (uid.equals(user.thirdUid.get(type))) {
                return user;
            }
        }
        return null;
    }

    /** The last SMS code sent to that phone (zone without '+', e.g. "86"), as the server's log shows it; null if none. */
    public static synchronized String smsCode(String zone, String phone) {
        Sms last = sms.get(zone + " " + phone);
        return last == null ? null : last.code;
    }

    /**
     * Logs the phone's user in (created when new) as the user centre does, and answers what the token endpoint
     * answers for it (access_token, expires_in, refresh_token, uid), e.g. for a test that stores a session.
     */
    public static synchronized JSONObject session(String zone, String phone) {
        User user = userByPhone(zone, phone);
        if (user == null) {
            user = newUser();
            user.phoneZone = zone;
            user.phone = phone;
        }
        return UserCentre.tokens(user.id, UserCentre.clientId(), grant(refreshTokens, user.id, UserCentre.clientId(), null, UserCentre.REFRESH_SECONDS));
    }

    /** Ends the user's access tokens on the server (the app still holds them: "expired"). */
    public static synchronized void expireAccessTokens(String userId) {
        drop(accessTokens, userId);
    }

    /** Ends the user's refresh tokens: the stored session can no longer be renewed. */
    public static synchronized void revokeRefreshTokens(String userId) {
        drop(refreshTokens, userId);
    }

    private static void drop(Map<String, Grant> map, String userId) {
        for (Iterator<Grant> it = map.values().iterator(); it.hasNext(); ) {
            if (userId.equals(it.next().userId)) {
                it.remove();
            }
        }
    }
}
