// Local stand-in of the app's backend (stubs/server): the profile and settings endpoints of the travel-photos API:
// the personal card (user/getPersonalCard, user/savePersonalCard: texts and the URLs of its uploaded photos, per
// user), feedback (other/feedback, kept with its sender) and the About page (gr/concerning, HTML made from data
// file about.json).
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static localserver.LocalBackend.fail;
import static localserver.LocalBackend.ok;

public final class Profile {
    /** The card's texts, under the names the app sends and reads. */
    static final String[] CARD_TEXTS = {"essay", "authorUrl", "weiboUrl", "homeUrl", "gzhUrl", "baiduUrl"};

    private static final Map<String, JSONObject> cards = new HashMap<String, JSONObject>();
    private static final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private static JSONObject about;

    private Profile() {
    }

    static void register() {
        cards.clear();
        feedback.clear();
        about = Store.data("about.json");
        LocalBackend.route("/travel-photos/user/getPersonalCard", Profile::getCard);
        LocalBackend.route("/travel-photos/user/savePersonalCard", Profile::saveCard);
        LocalBackend.route("/travel-photos/other/feedback", Profile::feedback);
        LocalBackend.route("/travel-photos/gr/concerning", r -> new LocalBackend.Reply(200, "text/html; charset=UTF-8",
                aboutPage().getBytes(StandardCharsets.UTF_8)));
    }

    /** The user's saved card (texts and imgs), null before the first save. */
    public static JSONObject card(String userId) {
        synchronized (Store.class) {
            return cards.get(userId);
        }
    }

    /** The feedback received, oldest first: userId, feedback, contacts, time. */
    public static List<JSONObject> feedback() {
        synchronized (Store.class) {
            return new ArrayList<JSONObject>(feedback);
        }
    }

    /** The card at the top level of the answer; a user without one gets empty texts and no photos. */
    private static Object getCard(Req r) {
        if (Store.user(r.str("userId")) == null) {
            return fail(UserCentre.NO_USER, "用户不存在");
        }
        JSONObject answer = ok();
        JSONObject card = cards.get(r.str("userId"));
        for (String name : CARD_TEXTS) {
            answer.put(name, card == null ? "" : card.getString(name));
        }
        answer.put("imgs", card == null ? new JSONArray() : card.getJSONArray("imgs"));
        return answer;
    }

    /** state 1: saved; state 0: imgs is not a JSON array of photo URLs (http or https). */
    private static Object saveCard(Req r) {
        if (Store.user(r.str("userId")) == null) {
            return fail(UserCentre.NO_USER, "用户不存在");
        }
        JSONArray imgs;
        try {
            imgs = JSON.parseArray(r.str("imgs"));
        } catch (RuntimeException e) {
            imgs = null;
        }
        boolean urls = imgs != null;
        for (int i = 0; urls && i < imgs.size(); i++) {
            urls = imgs.get(i) instanceof String && imgs.getString(i).matches("https?://.+");
        }
        if (!urls) {
            return ok().fluentPut("state", 0).fluentPut("info", "照片地址无效");
        }
        JSONObject card = new JSONObject(true);
        for (String name : CARD_TEXTS) {
            card.put(name, r.str(name));
        }
        card.put("imgs", imgs);
        cards.put(r.str("userId"), card);
        return ok().fluentPut("state", 1);
    }

    /** state 1: kept; state 0: no text. */
    private static Object feedback(Req r) {
        if (r.str("feedback").trim().isEmpty()) {
            return ok().fluentPut("state", 0).fluentPut("info", "反馈内容不能为空");
        }
        JSONObject entry = new JSONObject(true);
        entry.put("userId", r.str("userId"));
        entry.put("feedback", r.str("feedback"));
        entry.put("contacts", r.str("contacts"));
        entry.put("time", Store.now());
        feedback.add(entry);
        LocalBackend.log("feedback from user " + r.str("userId") + " (" + r.str("contacts") + "): " + r.str("feedback"));
        return ok().fluentPut("state", 1);
    }

    private static String aboutPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(about.getString("title"))).append("</title></head><body><h1>")
                .append(escape(about.getString("title"))).append("</h1>");
        for (Object paragraph : about.getJSONArray("paragraphs")) {
            html.append("<p>").append(escape(String.valueOf(paragraph))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
