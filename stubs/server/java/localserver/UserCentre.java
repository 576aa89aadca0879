// Local stand-in of the app's backend (stubs/server): the user centre at the paths of the app's AuthroizeConfig
// (https://api.example/ucv2/...): OAuth2-style tokens for the registered clients (data file usercentre.json), SMS
// codes (a plain sign-in stand-in: the code is random and written to the server's log), phone and third-party
// (qq / wx / xl) sign-in, the profile, phone and third-party bindings; and the IM token of RONG_CLOUD_TOKEN_URL.
// Every failure answers a server_status other than 200 with its text in server_error and error_description.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static localserver.LocalBackend.fail;
import static localserver.LocalBackend.ok;

final class UserCentre {
    static final int BAD_CLIENT = 5001001;
    static final int BAD_GRANT = 5001002;
    static final int BAD_TOKEN = 5001003;
    static final int BAD_PARAM = 5001004;
    static final int BAD_CODE = 5001005;
    static final int CODE_LOCKED = 5001006;
    /** The app knows this one: "今日验证次数已达上限". */
    static final int SMS_LIMIT = 5001007;
    static final int PHONE_TAKEN = 5001008;
    static final int ACCOUNT_TAKEN = 5001009;
    static final int NOT_BOUND = 5001010;
    static final int NO_USER = 5001011;
    /** A refused refresh token: the app's code reads 400 as "logged out" (AuthroizeTool.getUserInfo, LoginHelper). */
    static final int REFRESH_REFUSED = 400;

    static final long TOKEN_SECONDS = 7200;
    static final long REFRESH_SECONDS = 30L * 24 * 3600;
    static final long CODE_SECONDS = 600;
    static final int SMS_PER_DAY = 10;
    static final int WRONG_CODES_PER_DAY = 5;

    /** The fields edit_user_info sets, under the names the app sends and reads. */
    static final String[] PROFILE = {"nick_name", "real_name", "avatar_large", "avatar_small", "birthday", "email",
            "gender", "address_normal", "brief"};
    /** Third-party account types; un_bundle_account's account_type 1, 2, 3 is their place here. */
    static final String[] THIRD = {"qq", "xl", "wx"};

    private static JSONArray clients;

    private UserCentre() {
    }

    static void register() {
        clients = Store.data("usercentre.json").getJSONArray("clients");
        LocalBackend.route("/ucv2/oauth2/access_token", UserCentre::accessToken);
        LocalBackend.route("/ucv2/oauth2/authorize", UserCentre::authorize);
        LocalBackend.route("/ucv2/user/sms/send_code", UserCentre::sendCode);
        LocalBackend.route("/ucv2/user/sms/check_code", r -> {
            JSONObject bad = checkCode(r, false);
            return bad != null ? bad : ok().fluentPut("status", 1);
        });
        LocalBackend.route("/ucv2/user/user/check_phone", r -> !phoneValid(r) ? fail(BAD_PARAM, "手机号格式错误")
                : ok().fluentPut("status", Store.userByPhone(r.str("phone_zone"), r.str("phone")) != null ? 1 : 0));
        LocalBackend.route("/ucv2/user/user/get_user_info", r -> r.user() == null ? badToken() : info(r.user()));
        LocalBackend.route("/ucv2/user/user/edit_user_info", UserCentre::editUserInfo);
        LocalBackend.route("/ucv2/user/user/bind_phone", r -> bindPhone(r, false));
        LocalBackend.route("/ucv2/user/user/bundle_phone", r -> bindPhone(r, true));
        for (final String type : THIRD) {
            LocalBackend.route("/ucv2/user/user/bind_" + type, r -> bindThirdParty(r, type));
        }
        LocalBackend.route("/ucv2/user/user/un_bundle_account", UserCentre::unbind);
        LocalBackend.route("/travel-photos/im/getToken", UserCentre::imToken);
    }

    static String clientId() {
        return clients.getJSONObject(0).getString("client_id");
    }

    private static JSONObject client(String id) {
        for (int i = 0; i < clients.size(); i++) {
            if (clients.getJSONObject(i).getString("client_id").equals(id)) {
                return clients.getJSONObject(i);
            }
        }
        return null;
    }

    /** A new access token for the user (null: for the client itself), answered with the refresh token kept. */
    static JSONObject tokens(String userId, String clientId, String refreshToken) {
        JSONObject json = ok();
        json.put("access_token", Store.grant(Store.accessTokens, userId, clientId, null, TOKEN_SECONDS));
        json.put("token_type", "bearer");
        json.put("expires_in", TOKEN_SECONDS);
        if (userId != null) {
            json.put("refresh_token", refreshToken);
            json.put("uid", userId);
        }
        return json;
    }

    private static Object accessToken(Req r) {
        String clientId = r.str("client_id");
        JSONObject client = client(clientId);
        if (client == null || !client.getString("client_secret").equals(r.str("client_secret"))) {
            return fail(BAD_CLIENT, "client_id或client_secret错误");
        }
        String grantType = r.str("grant_type");
        if ("client_credentials".equals(grantType)) {
            return tokens(null, clientId, null);
        }
        if ("authorization_code".equals(grantType)) {
            Store.Grant code = Store.live(Store.authCodes, r.str("code"));
            if (code == null || !code.clientId.equals(clientId) || !code.redirectUri.equals(r.str("redirect_uri"))) {
                return fail(BAD_GRANT, "授权码无效或已过期");
            }
            Store.authCodes.remove(r.str("code"));
            return tokens(code.userId, clientId, Store.grant(Store.refreshTokens, code.userId, clientId, null, REFRESH_SECONDS));
        }
        if ("refresh_token".equals(grantType)) {
            Store.Grant refresh = Store.live(Store.refreshTokens, r.str("refresh_token"));
            if (refresh == null || !refresh.clientId.equals(clientId)) {
                return fail(REFRESH_REFUSED, "refresh_token无效或已过期");
            }
            return tokens(refresh.userId, clientId, r.str("refresh_token"));
        }
        return fail(BAD_PARAM, "不支持的grant_type: " + grantType);
    }

    /** Signs a user in (auth_type phone with an SMS code, or qq / wx / xl with that platform's uid): a code. */
    private static Object authorize(Req r) {
        JSONObject client = client(r.str("client_id"));
        if (client == null || !client.getString("redirect_uri").equals(r.str("redirect_uri"))) {
            return fail(BAD_CLIENT, "client_id或redirect_uri错误");
        }
        if (!"code".equals(r.str("response_type"))) {
            return fail(BAD_PARAM, "不支持的response_type");
        }
        String type = r.str("auth_type");
        Store.User user;
        if ("phone".equals(type)) {
            JSONObject bad = checkCode(r, true);
            if (bad != null) {
                return bad;
            }
            user = Store.userByPhone(r.str("phone_zone"), r.str("phone"));
            if (user == null) {
                user = Store.newUser();
                user.phoneZone = r.str("phone_zone");
                user.phone = r.str("phone");
                LocalBackend.log("new user " + user.id + " for phone " + user.phoneZone + " " + user.phone);
            }
        } else if (isThirdParty(type)) {
            String uid = r.str("uid");
            if (uid.isEmpty()) {
                return fail(BAD_PARAM, "缺少第三方账号uid");
            }
            user = Store.userByThirdParty(type, uid);
            if (user == null) {
                user = Store.newUser();
                user.thirdUid.put(type, uid);
                LocalBackend.log("new user " + user.id + " for " + type + " account " + uid);
            }
            user.thirdToken.put(type, r.str("access_token"));
        } else {
            return fail(BAD_PARAM, "不支持的登录方式: " + type);
        }
        String code = Store.grant(Store.authCodes, user.id, client.getString("client_id"), r.str("redirect_uri"), CODE_SECONDS);
        return ok().fluentPut("code", code).fluentPut("state", r.str("state"));
    }

    private static boolean phoneValid(Req r) {
        return r.str("phone_zone").matches("\\d{1,4}") && r.str("phone").matches("\\d{5,15}");
    }

    private static Object sendCode(Req r) {
        if (!Store.knownToken(r.str("access_token"))) {
            return badToken();
        }
        if (!phoneValid(r)) {
            return fail(BAD_PARAM, "手机号格式错误");
        }
        String key = r.str("phone_zone") + " " + r.str("phone");
        if (Store.count("sms " + key) >= SMS_PER_DAY) {
            return fail(SMS_LIMIT, "今日验证次数已达上限");
        }
        Store.bump("sms " + key);
        String code = Store.digits(6);
        Store.sms.put(key, new Store.Sms(code, Store.now() + CODE_SECONDS * 1000));
        LocalBackend.log("SMS code for " + key + ": " + code);
        return ok().fluentPut("status", 1);
    }

    /**
     * Checks phone_zone, phone and code against the last code sent; use ends the code. Answers null when it
     * holds, else the failure. Wrong codes are counted per phone and day: past the limit every check fails with
     * a text that says "错误次数", which the login screen looks for.
     */
    private static JSONObject checkCode(Req r, boolean use) {
        if (!phoneValid(r)) {
            return fail(BAD_PARAM, "手机号格式错误");
        }
        String key = r.str("phone_zone") + " " + r.str("phone");
        if (Store.count("wrong " + key) >= WRONG_CODES_PER_DAY) {
            return fail(CODE_LOCKED, "验证码错误次数已达上限，请明天再试");
        }
        Store.Sms sms = Store.sms.get(key);
        if (sms == null || !sms.code.equals(r.str("code"))) {
            return Store.bump("wrong " + key) >= WRONG_CODES_PER_DAY
                    ? fail(CODE_LOCKED, "验证码错误次数已达上限，请明天再试") : fail(BAD_CODE, "验证码错误");
        }
        if (sms.used || sms.expiresAt <= Store.now()) {
            return fail(BAD_CODE, "验证码已失效，请重新获取");
        }
        sms.used = use;
        return null;
    }

    private static JSONObject badToken() {
        return fail(BAD_TOKEN, "access_token无效或已过期");
    }

    private static boolean isThirdParty(String type) {
        for (String t : THIRD) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** The profile as get_user_info answers it; absent fields are "". */
    static JSONObject info(Store.User user) {
        JSONObject json = ok();
        json.put("user_id", user.id);
        json.put("uid", user.id);
        json.put("phone_zone", user.phoneZone);
        json.put("phone", user.phone);
        for (String field : PROFILE) {
            String value = user.profile.get(field);
            json.put(field, value == null ? "" : value);
        }
        for (String type : THIRD) {
            String uid = user.thirdUid.get(type);
            json.put(type + "_uid", uid == null ? "" : uid);
        }
        return json;
    }

    private static Object editUserInfo(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return badToken();
        }
        for (String field : PROFILE) {
            if (r.params.containsKey(field)) {
                user.profile.put(field, r.str(field));
            }
        }
        return info(user).fluentPut("status", 1);
    }

    /**
     * bind_phone: the user's phone becomes the one the code was sent to. bundle_phone (after a third-party
     * sign-in, with auth_type): the same, but when the phone already has an account, the third-party account
     * joins that one and the session moves to it.
     */
    private static Object bindPhone(Req r, boolean bundle) {
        Store.User user = r.user();
        if (user == null) {
            return badToken();
        }
        JSONObject bad = checkCode(r, true);
        if (bad != null) {
            return bad;
        }
        String zone = r.str("phone_zone");
        String phone = r.str("phone");
        Store.User owner = Store.userByPhone(zone, phone);
        if (owner != null && owner != user) {
            String type = r.str("auth_type");
            String uid = user.thirdUid.get(type);
            if (!bundle || uid == null || !user.phone.isEmpty() || owner.thirdUid.containsKey(type)) {
                return fail(PHONE_TAKEN, "该手机号已绑定其他账号");
            }
            owner.thirdUid.put(type, uid);
            owner.thirdToken.put(type, user.thirdToken.get(type));
            Store.merge(user, owner);
            LocalBackend.log(type + " account " + uid + " joined user " + owner.id + " (" + zone + " " + phone + ")");
            return ok().fluentPut("status", 1).fluentPut("user_id", owner.id);
        }
        user.phoneZone = zone;
        user.phone = phone;
        return ok().fluentPut("status", 1).fluentPut("user_id", user.id);
    }

    private static Object bindThirdParty(Req r, String type) {
        Store.User user = r.user();
        if (user == null) {
            return badToken();
        }
        String uid = r.str(type + "_uid");
        if (uid.isEmpty()) {
            return fail(BAD_PARAM, "缺少" + type + "_uid");
        }
        Store.User owner = Store.userByThirdParty(type, uid);
        if (owner != null && owner != user) {
            return fail(ACCOUNT_TAKEN, "此账号已被绑定，请先解绑");
        }
        user.thirdUid.put(type, uid);
        user.thirdToken.put(type, r.str(type + "_access_token"));
        return ok().fluentPut("status", 1);
    }

    /** account_type 1 qq, 2 xl (Weibo), 3 wx. */
    private static Object unbind(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return badToken();
        }
        int accountType = r.num("account_type", 0);
        if (accountType < 1 || accountType > THIRD.length) {
            return fail(BAD_PARAM, "account_type错误");
        }
        String type = THIRD[accountType - 1];
        if (user.thirdUid.remove(type) == null) {
            return fail(NOT_BOUND, "未绑定该账号");
        }
        user.thirdToken.remove(type);
        return ok().fluentPut("status", 1);
    }

    /** GET userId: the user's IM token, the same on every call. */
    private static Object imToken(Req r) {
        Store.User user = Store.user(r.str("userId"));
        if (user == null) {
            return fail(NO_USER, "用户不存在");
        }
        if (user.imToken == null) {
            user.imToken = Store.hex(24);
        }
        JSONObject data = new JSONObject(true);
        data.put("userId", user.id);
        data.put("token", user.imToken);
        return ok().fluentPut("data", data);
    }
}
