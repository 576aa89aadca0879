// Local stand-in of the app's backend (stubs/server): the version check (travel-photos/utils/appVersion/android)
// against the version data of data file appVersion.json, and the update package it names, served as a few bytes.
package localserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import static localserver.LocalBackend.fail;
import static localserver.LocalBackend.ok;

public final class AppVersion {
    private static JSONObject data;

    private AppVersion() {
    }

    static void register() {
        data = Store.data("appVersion.json");
        LocalBackend.route("/travel-photos/utils/appVersion/android", AppVersion::check);
        LocalBackend.route(URI.create(data.getString("apkDownUrl")).getPath(), r -> new LocalBackend.Reply(200,
                "application/vnd.android.package-archive", ("iwheretrack " + data.getString("versionName") + " (versionCode "
                + data.getIntValue("versionCode") + "): update package of the local backend\n").getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The version data answered from (versionCode, minVersionCode, versionName, versionId, updateInfo,
     * apkDownUrl); a test may change it, reset() reloads the file.
     */
    public static JSONObject data() {
        return data;
    }

    /** status 1: versionCode is the latest; 3: it is below the minimum supported, update forced; 2: update offered. */
    private static Object check(Req r) {
        int versionCode = r.num("versionCode", -1);
        if (versionCode < 0) {
            return fail(UserCentre.BAD_PARAM, "缺少versionCode");
        }
        int status = versionCode >= data.getIntValue("versionCode") ? 1
                : versionCode < data.getIntValue("minVersionCode") ? 3 : 2;
        JSONObject update = new JSONObject(true);
        for (String field : new String[] {"versionCode", "versionName", "versionId", "updateInfo", "apkDownUrl"}) {
            update.put(field, data.get(field));
        }
        return ok().fluentPut("status", status).fluentPut("update", update);
    }
}
