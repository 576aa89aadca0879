// Local stand-in of the app's backend (stubs/server): buying and paying. Book prices, cloud storage plans and the
// paid journey items come from data file orders.json. Album orders (createFootmarkTradeNew), cloud storage orders
// (createCloudStorage) and journey orders (createJourneyTrade) are stored with the user's last delivery address; the
// order lists, details and confirm receipt read and change them. The pay endpoints (wx/ali createTrade, cashPay,
// createTradeByFriend) are the billing stand-in: they answer what a payment channel needs, built from the order, but
// never mark an order paid, so getCloudStorageStatus stays unpaid too.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static localserver.LocalBackend.fail;
import static localserver.LocalBackend.ok;

public final class Orders {
    static final int BAD_PARAM = 5003001;
    static final int NO_USER = 5003002;
    static final int NO_TRADE = 5003003;
    static final int TRADE_CLOSED = 5003004;
    static final int NOT_SHIPPED = 5003005;
    static final int NO_ITEM = 5003006;

    /** Order status, the index of the app's status texts: 0 unpaid, 1 paid, 4 shipped, 5 received, 8 closed. */
    static final int UNPAID = 0;
    static final int PAID = 1;
    static final int SHIPPED = 4;
    static final int RECEIVED = 5;

    /** A phone number as the app checks it: 6 to 15 digits. */
    private static final String PHONE = "\\d{6,15}";
    private static final String ALBUM = "album";
    private static final String CLOUD = "cloud";
    private static final String JOURNEY = "journey";
    /** Stored only, never answered. */
    private static final String[] PRIVATE = {"kind", "userId", "days", "paidTime", "friendKeys"};

    private static JSONObject data;
    private static final Map<String, JSONObject> trades = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, JSONObject> lastAddress = new HashMap<String, JSONObject>();
    private static int sequence;

    private Orders() {
    }

    static void register() {
        data = Store.data("orders.json");
        trades.clear();
        lastAddress.clear();
        sequence = 0;
        LocalBackend.route("/travel-photos/pay/getFootmarkBookUnitPrice", r -> ok().fluentPut("list", data.getJSONArray("bookPrices")));
        LocalBackend.route("/travel-photos/pay/getLastAddress", Orders::lastAddress);
        LocalBackend.route("/travel-photos/pay/createFootmarkTradeNew", Orders::createAlbumTrade);
        LocalBackend.route("/travel-photos/pay/createCloudStorage", Orders::createCloudStorage);
        LocalBackend.route("/travel-photos/user/getCloudStorageStatus", Orders::cloudStorageStatus);
        LocalBackend.route("/travel-photos/pay/wx/createTrade", r -> pay(r, "wx"));
        LocalBackend.route("/travel-photos/pay/ali/createTrade", r -> pay(r, "ali"));
        LocalBackend.route("/travel-photos/pay/cash/cashPay", r -> pay(r, "cash"));
        LocalBackend.route("/travel-photos/pay/createTradeByFriend", Orders::tradeByFriend);
        LocalBackend.route("/travel-photos/user/getFootmarkTradeList", r -> list(r, ALBUM));
        LocalBackend.route("/travel-photos/user/getFootmarkTradeDetail", Orders::albumDetail);
        LocalBackend.route("/travel-photos/pay/footmarkTradeReceived", Orders::received);
        LocalBackend.route("/travel-photos/user/getJourneyPayList", r -> list(r, JOURNEY));
        LocalBackend.route("/travel-photos/track/getSinglePayItem", Orders::payItem);
        LocalBackend.route("/travel-photos/pay/createJourneyTrade", Orders::createJourneyTrade);
        for (Object o : data.getJSONArray("journeyItems")) {
            JSONObject item = (JSONObject) o;
            int rgb = Integer.parseInt(item.getString("imageColor").substring(1), 16);
            LocalBackend.route(URI.create(item.getString("journeyImage")).getPath(),
                    r -> new LocalBackend.Reply(200, "image/png", Albums.png(320, 240, rgb, null)));
        }
    }

    // ---- accessors for tests

    /** The stored order (album, cloud storage or journey), or null; a test may change it as the shop's staff would. */
    public static JSONObject trade(String tradeNo) {
        synchronized (Store.class) {
            return trades.get(tradeNo);
        }
    }

    /** The user's orders of every kind, oldest first. */
    public static List<JSONObject> tradesOf(String userId) {
        synchronized (Store.class) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject trade : trades.values()) {
                if (trade.getString("userId").equals(userId)) {
                    list.add(trade);
                }
            }
            return list;
        }
    }

    /** A paid journey item of the data file as a tour group's message hands it to the app (with its unit prices). */
    public static JSONObject journeyItem(String journeyId) {
        synchronized (Store.class) {
            JSONObject item = item(journeyId);
            if (item == null) {
                return null;
            }
            JSONObject message = (JSONObject) item.clone();
            message.remove("imageColor");
            message.put("adultUnitPrice", item.get("price"));
            message.put("childUnitPrice", item.get("childPrice"));
            return message;
        }
    }

    /** Places an album order for the user with the params createFootmarkTradeNew takes: its tradeNo. */
    public static String placeAlbumOrder(String userId, Map<String, String> form) {
        synchronized (Store.class) {
            return placed(albumTrade(Store.user(userId), param(form)));
        }
    }

    /** Places a journey order for the user with the params createJourneyTrade takes: its tradeNo. */
    public static String placeJourneyOrder(String userId, Map<String, String> form) {
        synchronized (Store.class) {
            Map<String, String> all = new HashMap<String, String>(form);
            all.put("userId", userId);
            return placed(journeyTrade(param(all)));
        }
    }

    private static Function<String, String> param(Map<String, String> form) {
        return name -> form.containsKey(name) ? form.get(name) : "";
    }

    private static String placed(JSONObject answer) {
        if (answer.getIntValue("server_status") != 200) {
            throw new IllegalArgumentException(answer.getString("server_error"));
        }
        return answer.getString("tradeNo");
    }

    // ---- prices, address, orders

    private static float price(int bookType) {
        for (Object o : data.getJSONArray("bookPrices")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("bookType") == bookType) {
                return p.getFloatValue("unitPrice");
            }
        }
        return -1;
    }

    private static double money(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static Object lastAddress(Req r) {
        if (Store.user(r.str("userId")) == null) {
            return fail(NO_USER, "用户不存在");
        }
        JSONObject json = ok();
        JSONObject address = lastAddress.get(r.str("userId"));
        if (address != null) {
            json.putAll(address);
        }
        return json;
    }

    /** The user of the request's access token, who must be the userId it names; null when that is so. */
    private static JSONObject notTheUser(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return fail(NO_USER, "请先登录");
        }
        return user.id.equals(r.str("userId")) ? null : fail(BAD_PARAM, "userId与登录用户不符");
    }

    private static Object createAlbumTrade(Req r) {
        JSONObject bad = notTheUser(r);
        return bad != null ? bad : albumTrade(r.user(), r::str);
    }

    private static JSONObject albumTrade(Store.User user, Function<String, String> p) {
        if (user == null) {
            return fail(NO_USER, "用户不存在");
        }
        int number;
        try {
            number = Integer.parseInt(p.apply("number"));
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number < 1) {
            return fail(BAD_PARAM, "购买数量至少为1");
        }
        for (String field : new String[] {"consignee", "phone", "province", "city", "address"}) {
            if (p.apply(field).trim().isEmpty()) {
                return fail(BAD_PARAM, "收货信息不完整");
            }
        }
        if (!p.apply("phone").matches(PHONE)) {
            return fail(BAD_PARAM, "手机号格式错误");
        }
        if (p.apply("footmarkId").isEmpty()) {
            return fail(BAD_PARAM, "缺少影集id");
        }
        // the price list's book types: 0 the digital album, 1 hard and 2 soft cover prints
        int priceType;
        if ("0".equals(p.apply("bookType"))) {
            priceType = 0;
        } else if ("1".equals(p.apply("bookType")) && p.apply("paperBookType").matches("[12]")) {
            priceType = Integer.parseInt(p.apply("paperBookType"));
        } else {
            return fail(BAD_PARAM, "影集类型错误");
        }
        JSONObject trade = newTrade(ALBUM, user.id, price(priceType) * number);
        trade.put("footmarkId", p.apply("footmarkId"));
        trade.put("footmarkTitle", p.apply("footmarkTitle"));
        trade.put("footmarkCover", cover(priceType == 0 ? "002" : "001"));
        trade.put("number", number);
        trade.put("bookType", priceType == 0 ? 0 : 1);
        trade.put("paperBookType", priceType == 0 ? null : priceType);
        trade.put("postalType", "0".equals(p.apply("postalType")) ? 0 : 1);
        JSONObject address = new JSONObject(true);
        for (String field : new String[] {"consignee", "phone", "country", "province", "city", "district", "address"}) {
            address.put(field, p.apply(field).trim());
        }
        trade.putAll(address);
        trade.put("deliveryCompany", "");
        trade.put("trackingNo", "");
        trade.put("closeRemark", "");
        lastAddress.put(user.id, address);
        return ok().fluentPut("tradeNo", trade.getString("tradeNo"));
    }

    /** The icon of the album template of that type (Albums' data file), which stands for the book on an order. */
    private static String cover(String templateType) {
        try {
            JSONObject templates = Store.data("templates.json");
            for (Object o : templates.getJSONArray("templates")) {
                JSONObject t = (JSONObject) o;
                if (templateType.equals(t.getString("templateType"))) {
                    return templates.getString("imageHost") + t.getJSONObject("icon").getString("path");
                }
            }
        } catch (RuntimeException e) {
            LocalBackend.log("no template icon for " + templateType + ": " + e);
        }
        return "";
    }

    private static JSONObject newTrade(String kind, String userId, double amount) {
        long now = Store.now();
        String no = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now) + String.format("%04d", ++sequence)
                + Store.digits(2);
        JSONObject trade = new JSONObject(true);
        trade.put("kind", kind);
        trade.put("userId", userId);
        trade.put("tradeNo", no);
        trade.put("totalAmount", money(amount));
        trade.put("status", UNPAID);
        trade.put("payType", 0);
        trade.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
        trades.put(no, trade);
        return trade;
    }

    private static Object createCloudStorage(Req r) {
        JSONObject bad = notTheUser(r);
        if (bad != null) {
            return bad;
        }
        for (Object o : data.getJSONArray("cloudStorage")) {
            JSONObject plan = (JSONObject) o;
            if (plan.getString("payType").equals(r.str("payType"))) {
                JSONObject trade = newTrade(CLOUD, r.user().id, plan.getDoubleValue("amount"));
                trade.put("title", plan.getString("name"));
                trade.put("days", plan.getIntValue("days"));
                return ok().fluentPut("tradeNo", trade.getString("tradeNo"));
            }
        }
        return fail(BAD_PARAM, "不支持的云存储套餐");
    }

    /** state 1 while a paid cloud storage order of the user is within its days, 0 otherwise. */
    private static Object cloudStorageStatus(Req r) {
        if (Store.user(r.str("userId")) == null) {
            return fail(NO_USER, "用户不存在");
        }
        int state = 0;
        for (JSONObject trade : trades.values()) {
            if (CLOUD.equals(trade.getString("kind")) && r.str("userId").equals(trade.getString("userId"))
                    && trade.getIntValue("status") == PAID
                    && Store.now() < trade.getLongValue("paidTime") + trade.getLongValue("days") * 86400000L) {
                state = 1;
            }
        }
        return ok().fluentPut("state", state);
    }

    /** The unpaid order a pay request names, or the failure to answer. */
    private static JSONObject payable(String tradeNo) {
        JSONObject trade = trades.get(tradeNo);
        if (trade == null) {
            return fail(NO_TRADE, "订单不存在");
        }
        if (trade.getIntValue("status") != UNPAID) {
            return fail(TRADE_CLOSED, "订单已支付或已关闭");
        }
        return trade;
    }

    private static String subject(JSONObject trade) {
        String kind = trade.getString("kind");
        return ALBUM.equals(kind) ? trade.getString("footmarkTitle") : JOURNEY.equals(kind) ? trade.getString("journeyTitle")
                : "云存储" + trade.getString("title");
    }

    private static String sign(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest((text + "&key=" + data.getString("payKey")).getBytes(StandardCharsets.UTF_8));
        StringBuilder s = new StringBuilder();
        for (byte b : hash) {
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }

    /** What the channel's app needs to pay the order; the order stays unpaid (cash: state 0, not collected). */
    private static Object pay(Req r, String channel) throws Exception {
        JSONObject trade = payable(r.str("tradeNo"));
        if (trade.containsKey("server_status")) {
            return trade;
        }
        String no = trade.getString("tradeNo");
        JSONObject json = ok().fluentPut("tradeNo", no);
        if ("wx".equals(channel)) {
            json.put("appId", data.getString("wxAppId"));
            json.put("partnerId", data.getString("wxPartnerId"));
            json.put("prepayId", "wx" + no + Store.hex(6));
            json.put("nonceStr", Store.hex(16));
            json.put("timestamp", String.valueOf(Store.now() / 1000));
            json.put("packagz", "Sign=WXPay");
            json.put("sign", sign("appid=" + json.getString("appId") + "&noncestr=" + json.getString("nonceStr")
                    + "&package=Sign=WXPay&partnerid=" + json.getString("partnerId") + "&prepayid="
                    + json.getString("prepayId") + "&timestamp=" + json.getString("timestamp")));
        } else if ("ali".equals(channel)) {
            String order = "out_trade_no=" + no + "&total_amount=" + String.format(Locale.US, "%.2f", trade.getDoubleValue("totalAmount"))
                    + "&subject=" + URLEncoder.encode(subject(trade), "UTF-8");
            json.put("orderStr", order + "&sign=" + sign(order));
        } else {
            json.put("state", 0);
        }
        return json;
    }

    /** A key for the link that lets a friend pay the user's unpaid order. */
    private static Object tradeByFriend(Req r) {
        JSONObject trade = payable(r.str("tradeNo"));
        if (trade.containsKey("server_status")) {
            return trade;
        }
        if (!trade.getString("userId").equals(r.str("userId"))) {
            return fail(NO_TRADE, "订单不存在");
        }
        String key = Store.hex(16);
        JSONArray keys = trade.getJSONArray("friendKeys");
        trade.put("friendKeys", keys == null ? new JSONArray() : keys);
        trade.getJSONArray("friendKeys").add(key);
        return ok().fluentPut("tradeNo", trade.getString("tradeNo")).fluentPut("key", key);
    }

    private static JSONObject shown(JSONObject trade) {
        JSONObject json = (JSONObject) trade.clone();
        for (String field : PRIVATE) {
            json.remove(field);
        }
        return json;
    }

    /** The user's orders of that kind, newest first. */
    private static Object list(Req r, String kind) {
        if (Store.user(r.str("userId")) == null) {
            return fail(NO_USER, "用户不存在");
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject trade : trades.values()) {
            if (kind.equals(trade.getString("kind")) && r.str("userId").equals(trade.getString("userId"))) {
                list.add(JOURNEY.equals(kind) ? journeyRow(trade) : shown(trade));
            }
        }
        Collections.reverse(list);
        return ok().fluentPut("list", list);
    }

    private static Object albumDetail(Req r) {
        JSONObject trade = trades.get(r.str("tradeNo"));
        if (trade == null || !ALBUM.equals(trade.getString("kind"))) {
            return fail(NO_TRADE, "订单不存在");
        }
        JSONObject json = ok();
        json.putAll(shown(trade));
        return json;
    }

    /** Confirms the receipt of the user's shipped album order (status 4 becomes 5). */
    private static Object received(Req r) {
        JSONObject trade = trades.get(r.str("tradeNo"));
        if (trade == null || !ALBUM.equals(trade.getString("kind")) || !trade.getString("userId").equals(r.str("userId"))) {
            return fail(NO_TRADE, "订单不存在").fluentPut("state", 0);
        }
        if (trade.getIntValue("status") != SHIPPED) {
            return fail(NOT_SHIPPED, "订单未发货").fluentPut("state", 0);
        }
        trade.put("status", RECEIVED);
        return ok().fluentPut("state", 1).fluentPut("tradeNo", trade.getString("tradeNo"));
    }

    // ---- paid journey items

    private static JSONObject item(String journeyId) {
        for (Object o : data.getJSONArray("journeyItems")) {
            if (((JSONObject) o).getString("journeyId").equals(journeyId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The item by payItemId (the journey's id), within the tour group when one is named. */
    private static Object payItem(Req r) {
        JSONObject item = item(r.str("payItemId"));
        if (item == null || !r.str("tourGroupCode").isEmpty() && !r.str("tourGroupCode").equals(item.getString("teamNum"))) {
            return fail(NO_ITEM, "付费项目不存在");
        }
        JSONObject payItem = new JSONObject(true);
        for (String field : new String[] {"payItemName", "price", "childPrice", "limitTime", "payDetails", "payItemIntroduction", "remark"}) {
            payItem.put(field, item.get(field));
        }
        payItem.put("payItemPic", item.getString("journeyImage"));
        return ok().fluentPut("data", payItem);
    }

    private static Object createJourneyTrade(Req r) {
        return journeyTrade(r::str);
    }

    private static JSONObject journeyTrade(Function<String, String> p) {
        if (Store.user(p.apply("userId")) == null) {
            return fail(NO_USER, "用户不存在");
        }
        JSONObject item = item(p.apply("journeyId"));
        if (item == null || !p.apply("teamNum").isEmpty() && !p.apply("teamNum").equals(item.getString("teamNum"))) {
            return fail(NO_ITEM, "付费项目不存在");
        }
        int adults;
        int children;
        JSONArray members;
        try {
            adults = Integer.parseInt(p.apply("adultCount"));
            children = Integer.parseInt(p.apply("childCount"));
            members = JSON.parseArray(p.apply("members"));
        } catch (RuntimeException e) {
            return fail(BAD_PARAM, "出行人数或出行人信息错误");
        }
        if (adults < 0 || children < 0 || adults + children < 1) {
            return fail(BAD_PARAM, "不能少于1份");
        }
        if (members == null || members.size() != adults + children) {
            return fail(BAD_PARAM, "出行人信息与人数不符");
        }
        for (Object o : members) {
            JSONObject m = (JSONObject) o;
            if (m.getString("userName") == null || m.getString("userName").trim().isEmpty()
                    || m.getString("contact") == null || !m.getString("contact").matches(PHONE)) {
                return fail(BAD_PARAM, "出行人姓名或电话不正确");
            }
        }
        double adultPrice = item.getDoubleValue("price");
        double childPrice = item.getDoubleValue("childPrice");
        JSONObject trade = newTrade(JOURNEY, p.apply("userId"), adultPrice * adults + childPrice * children);
        for (String field : new String[] {"journeyId", "teamNum", "journeyCreatorId", "journeyTitle", "journeyImage",
                "journeyRegion", "journeyIntro", "startTime"}) {
            trade.put(field, item.get(field));
        }
        trade.put("adultUnitPrice", adultPrice);
        trade.put("adultCount", String.valueOf(adults));
        trade.put("childUnitPrice", childPrice);
        trade.put("childCount", String.valueOf(children));
        trade.put("number", String.valueOf(adults + children));
        trade.put("members", members);
        return ok().fluentPut("tradeNo", trade.getString("tradeNo"));
    }

    /** A journey order as getJourneyPayList lists it: journeyStatus "0" before the journey starts, "1" after. */
    private static JSONObject journeyRow(JSONObject trade) {
        JSONObject row = shown(trade);
        long start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(trade.getString("startTime")).getTime();
        } catch (ParseException e) {
            start = 0;
        }
        row.put("journeyStatus", Store.now() < start ? "0" : "1");
        return row;
    }
}
