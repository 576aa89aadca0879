// Local stand-in of Qiniu cloud storage (stubs/server), which the real Qiniu upload SDK talks to: the upload token the
// app's backend hands out (utils/getQiniuUpToken: "accessKey:sign:policy", the policy naming bucket:key and a deadline,
// signed with HMAC-SHA1 under this run's secret), the form upload at Qiniu's upload hosts of Zone.zone1 (token, key,
// file and crc32 checked, the file stored under its key) and the public file host that serves each stored file at
// http://files.example/<key>. Every failure answers the status and {"error": ...} an upload host answers.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static localserver.LocalBackend.fail;
import static localserver.LocalBackend.ok;

public final class Qiniu {
    /** The hosts Zone.zone1 uploads to (main and backup); stubs/server/hosts points them here. */
    static final String[] UP_HOSTS = {"upload-z1.qiniu.com", "up-z1.qiniu.com"};
    /** Where the app says a stored key is served. */
    public static final String PUBLIC_URL = "http://files.example/";
    static final String BUCKET = "trackapp";
    static final String ACCESS_KEY = "localbackend";
    static final long TOKEN_SECONDS = 3600;

    private static String secret;
    private static boolean outOfService;
    private static final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private Qiniu() {
    }

    static void register() {
        secret = Store.hex(20);
        outOfService = false;
        files.clear();
        LocalBackend.route("/travel-photos/utils/getQiniuUpToken", Qiniu::upToken);
        LocalBackend.route("/", Qiniu::upload);
    }

    /** The stored file a public URL names; null when nothing is stored there. */
    public static byte[] file(String url) {
        synchronized (Store.class) {
            return url == null || !url.startsWith(PUBLIC_URL) ? null : files.get(url.substring(PUBLIC_URL.length()));
        }
    }

    /** An outage of the upload hosts (each upload answers 503) until it is set back: for tests of the app's retry. */
    public static void outOfService(boolean down) {
        synchronized (Store.class) {
            outOfService = down;
        }
    }

    /** A token for one key, signed for this run; deadline in seconds since the epoch. */
    static String token(String key, long deadline) {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", BUCKET + ":" + key);
        policy.put("deadline", deadline);
        String encoded = base64(JSON.toJSONString(policy).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private static Object upToken(Req r) {
        String key = r.str("key");
        if (r.user() == null) {
            return fail(UserCentre.BAD_TOKEN, "请先登录");
        }
        if (key.isEmpty()) {
            return fail(UserCentre.BAD_PARAM, "缺少key");
        }
        return ok().fluentPut("upToken", token(key, Store.now() / 1000 + TOKEN_SECONDS));
    }

    private static Object upload(Req r) throws Exception {
        if (!Arrays.asList(UP_HOSTS).contains(r.host)) {
            return new LocalBackend.Reply(404, "text/plain; charset=UTF-8", ("no route " + r.path).getBytes(StandardCharsets.UTF_8));
        }
        if (outOfService) {
            return error(503, "service unavailable");
        }
        if (!"POST".equals(r.method)) {
            return error(405, "only allow POST method");
        }
        String[] token = r.str("token").split(":");
        if (token.length != 3 || !ACCESS_KEY.equals(token[0]) || !sign(token[2]).equals(token[1])) {
            return error(401, "bad token");
        }
        JSONObject policy;
        try {
            policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return error(401, "bad token");
        }
        if (policy.getLongValue("deadline") * 1000 < Store.now()) {
            return error(401, "expired token");
        }
        String scope = policy.getString("scope");
        String key = r.params.containsKey("key") ? r.str("key") : null;
        if (key == null || !scope.equals(BUCKET + ":" + key)) {
            return error(403, "key doesn't match with scope");
        }
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) {
            return error(400, "file is empty");
        }
        if (!r.str("crc32").isEmpty()) {
            CRC32 crc = new CRC32();
            crc.update(data);
            if (!r.str("crc32").equals(String.valueOf(crc.getValue()))) {
                return error(406, "crc32 not match");
            }
        }
        if (files.containsKey(key)) {
            return error(614, "file exists");
        }
        files.put(key, data);
        final String type = key.endsWith(".jpg") ? "image/jpeg" : key.endsWith(".mp3") ? "audio/mpeg"
                : key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        LocalBackend.route("/" + key, f -> new LocalBackend.Reply(200, type, data));
        JSONObject answer = new JSONObject(true);
        answer.put("hash", etag(data));
        answer.put("key", key);
        return answer;
    }

    private static LocalBackend.Reply error(int status, String text) {
        JSONObject json = new JSONObject();
        json.put("error", text);
        return new LocalBackend.Reply(status, "application/json; charset=UTF-8", JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content hash of a file up to 4 MB: 0x16 and its SHA-1, URL-safe Base64. */
    private static String etag(byte[] data) throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] tag = new byte[sha1.length + 1];
        tag[0] = 0x16;
        System.arraycopy(sha1, 0, tag, 1, sha1.length);
        return base64(tag);
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}
