// Local stand-in of the app's backend (stubs/server): WeChat's OAuth token URL (mWxAuthUrl +
// "/sns/oauth2/access_token"), a plain sign-in stand-in. It turns the code of a WeChat auth response into a token
// and an openid; the openid is computed from app id and code, so the same code always stands for the same account.
package localserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class WeChat {
    private WeChat() {
    }

    static void register() {
        LocalBackend.route("/sns/oauth2/access_token", WeChat::accessToken);
    }

    private static Object accessToken(Req r) throws Exception {
        JSONObject json = new JSONObject(true);
        if (r.str("appid").isEmpty() || r.str("secret").isEmpty()) {
            return json.fluentPut("errcode", 40013).fluentPut("errmsg", "invalid appid");
        }
        if (!"authorization_code".equals(r.str("grant_type"))) {
            return json.fluentPut("errcode", 40002).fluentPut("errmsg", "invalid grant_type");
        }
        if (r.str("code").isEmpty()) {
            return json.fluentPut("errcode", 40029).fluentPut("errmsg", "invalid code");
        }
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((r.str("appid") + "/" + r.str("code")).getBytes(StandardCharsets.UTF_8));
        StringBuilder openid = new StringBuilder("o");
        for (int i = 0; i < 14; i++) {
            openid.append(String.format("%02x", hash[i]));
        }
        json.put("access_token", Store.hex(16));
        json.put("expires_in", 7200);
        json.put("refresh_token", Store.hex(16));
        json.put("openid", openid.toString());
        json.put("scope", "snsapi_userinfo");
        return json;
    }
}
