// Local stand-in of the app's backend (stubs/server): the users' photos (synced from the device's gallery, taken
// in the app, or seeded by a test) and the footprints computed from them: getAllYearTracks groups a user's photos
// into places (a city of data file cities.json when one is near, else an unnamed place), getTracksOfArea lists
// the smaller places (tracks) within a map rectangle. Also the photo upload bookkeeping (judgePhotosUpload,
// uploadPhotos), the seeded photos' pictures (plain PNGs), and a plain stand-in of Baidu's text-to-speech
// (token and text2audio, answering a silent WAV as long as the text would take to speak).
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static localserver.LocalBackend.fail;
import static localserver.LocalBackend.ok;

public final class Footprints {
    static final int NOT_LOGGED_IN = 5003001;
    static final int BAD_PARAM = 5003002;
    static final int NOT_YOURS = 5003003;

    /** Photos within this distance of a place's first photo join it when no city is near. */
    static final double PLACE_KM = 20;
    /** A track (a spot within a place) holds the photos within this distance of its first photo. */
    static final double TRACK_KM = 1;
    /** Where the seeded photos' pictures are served. */
    static final String PHOTO_HOST = "http://files.example";

    /** A photo of a user, as the server keeps it. Times are milliseconds; url is "" until uploaded. */
    public static final class Photo {
        public final String photoId;
        public final String userId;
        public String localId = "";
        public double lat;
        public double lng;
        public long time;
        public String url = "";

        Photo(String photoId, String userId) {
            this.photoId = photoId;
            this.userId = userId;
        }
    }

    private static final List<Photo> photos = new ArrayList<Photo>();
    private static final Set<String> ttsTokens = new HashSet<String>();
    private static JSONObject cities;
    private static int lastPhotoId;

    private Footprints() {
    }

    static void register() {
        photos.clear();
        ttsTokens.clear();
        lastPhotoId = 100000;
        cities = Store.data("cities.json");
        LocalBackend.route("/travel-photos/wtzj/synchronizePhotos", Footprints::synchronize);
        LocalBackend.route("/travel-photos/wtzj/takePhoto", Footprints::takePhoto);
        LocalBackend.route("/travel-photos/wtzj/judgePhotosUpload", Footprints::judgeUpload);
        LocalBackend.route("/travel-photos/wtzj/uploadPhotos", Footprints::bindUrls);
        LocalBackend.route("/travel-photos/wtzj/getAllYearTracks", Footprints::yearTracks);
        LocalBackend.route("/travel-photos/wtzj/getTracksOfArea", Footprints::tracksOfArea);
        LocalBackend.route("/oauth/2.0/token", Footprints::ttsToken);
        LocalBackend.route("/text2audio", Footprints::tts);
    }

    // ---- accessors for the other groups and for tests

    /**
     * A photo of the user taken at time (ms) at lat/lng (GaoDe), already uploaded: its picture is served at its
     * url, a plain PNG of a colour of its own.
     */
    public static Photo addPhoto(String userId, double lat, double lng, long time) {
        synchronized (Store.class) {
            Photo p = store(userId, "", lat, lng, time);
            String path = "/footprints/" + p.photoId + ".png";
            p.url = PHOTO_HOST + path;
            final int color = p.photoId.hashCode() * 0x9E3779B1 & 0xFFFFFF;
            LocalBackend.route(path, r -> new LocalBackend.Reply(200, "image/png", Albums.png(64, 48, color, null)));
            LocalBackend.route(path.replace(".png", "_s.png"), r -> new LocalBackend.Reply(200, "image/png", Albums.png(16, 12, color, null)));
            return p;
        }
    }

    /** The user's photos, oldest first. */
    public static List<Photo> photos(String userId) {
        synchronized (Store.class) {
            List<Photo> list = new ArrayList<Photo>();
            for (Photo p : photos) {
                if (p.userId.equals(userId)) {
                    list.add(p);
                }
            }
            Collections.sort(list, BY_TIME);
            return list;
        }
    }

    public static Photo photo(String photoId) {
        synchronized (Store.class) {
            for (Photo p : photos) {
                if (p.photoId.equals(photoId)) {
                    return p;
                }
            }
            return null;
        }
    }

    /** A silent WAV (8 kHz mono) of the given length: the stand-in audio of speech and music. */
    public static byte[] wav(long millis) {
        int samples = (int) (8000 * millis / 1000);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * samples);
        return b.array();
    }

    // ---- photos

    private static final Comparator<Photo> BY_TIME = new Comparator<Photo>() {
        @Override
        public int compare(Photo a, Photo b) {
            return a.time != b.time ? Long.compare(a.time, b.time) : a.photoId.compareTo(b.photoId);
        }
    };

    /** The user's photo of that device path, updated, or a new one. */
    private static Photo store(String userId, String localId, double lat, double lng, long time) {
        Photo p = null;
        for (Photo old : photos) {
            if (!localId.isEmpty() && old.userId.equals(userId) && old.localId.equals(localId)) {
                p = old;
            }
        }
        if (p == null) {
            p = new Photo(String.valueOf(++lastPhotoId), userId);
            p.localId = localId;
            photos.add(p);
        }
        p.lat = lat;
        p.lng = lng;
        p.time = time;
        return p;
    }

    private static JSONObject notLoggedIn() {
        return fail(NOT_LOGGED_IN, "请先登录");
    }

    private static long parse(String time, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format.parse(time).getTime();
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    private static boolean validPlace(double lat, double lng) {
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180 && (lat != 0 || lng != 0);
    }

    /** The JSON array under datas, or null when it is not one. */
    private static JSONArray datas(Req r) {
        try {
            return JSON.parseArray(r.str("datas"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * datas: [{localId, userId, createTime, photoLng, photoLat}], the request's user's own photos. A batch with an
     * invalid photo is refused whole (processFlg "01"); else each is stored (a known localId is updated) and
     * answered with its photoId.
     */
    private static Object synchronize(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray list = datas(r);
        if (list == null) {
            return fail(BAD_PARAM, "datas格式错误");
        }
        List<Object[]> valid = new ArrayList<Object[]>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            double lat = item.getDoubleValue("photoLat");
            double lng = item.getDoubleValue("photoLng");
            try {
                long time = parse(item.getString("createTime"), "yyyy-MM-dd HH:mm:ss");
                if (user.id.equals(item.getString("userId")) && !item.getString("localId").isEmpty() && validPlace(lat, lng)) {
                    valid.add(new Object[] {item.getString("localId"), lat, lng, time});
                }
            } catch (ParseException | NullPointerException e) {
                // invalid: left out of valid
            }
        }
        JSONObject data = new JSONObject(true);
        if (valid.size() < list.size()) {
            return ok().fluentPut("data", data.fluentPut("processFlg", "01"));
        }
        JSONArray info = new JSONArray();
        for (Object[] v : valid) {
            Photo p = store(user.id, (String) v[0], (Double) v[1], (Double) v[2], (Long) v[3]);
            info.add(new JSONObject(true).fluentPut("localId", p.localId).fluentPut("photoId", p.photoId));
        }
        return ok().fluentPut("data", data.fluentPut("processFlg", "00").fluentPut("photoInfo", info));
    }

    /** A photo just taken: userId, lat, lng, localId (its path), createTime. */
    private static Object takePhoto(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        if (!user.id.equals(r.str("userId"))) {
            return fail(NOT_YOURS, "用户不匹配");
        }
        try {
            double lat = Double.parseDouble(r.str("lat"));
            double lng = Double.parseDouble(r.str("lng"));
            long time = parse(r.str("createTime"), "yyyy-MM-dd HH:mm:ss");
            if (r.str("localId").isEmpty() || !validPlace(lat, lng)) {
                return fail(BAD_PARAM, "照片信息不完整");
            }
            Photo p = store(user.id, r.str("localId"), lat, lng, time);
            return ok().fluentPut("data", new JSONObject(true).fluentPut("photoId", p.photoId).fluentPut("localId", p.localId));
        } catch (NumberFormatException | ParseException e) {
            return fail(BAD_PARAM, "照片信息不完整");
        }
    }

    /** datas: [{userId, photoId}]; answers data.list[{photoId}]: those not uploaded yet (or unknown here). */
    private static Object judgeUpload(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray list = datas(r);
        if (list == null) {
            return fail(BAD_PARAM, "datas格式错误");
        }
        JSONArray notUploaded = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            String id = list.getJSONObject(i).getString("photoId");
            Photo p = photo(id);
            if (p == null || !p.userId.equals(user.id) || p.url.isEmpty()) {
                notUploaded.add(new JSONObject(true).fluentPut("photoId", id));
            }
        }
        return ok().fluentPut("data", new JSONObject(true).fluentPut("list", notUploaded));
    }

    /**
     * datas: [{localId, url}]: the uploaded picture of the user's photo of that path. processFlg "00" when every
     * entry gave a url to a photo of the user or named one already uploaded, else "01".
     */
    private static Object bindUrls(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray list = datas(r);
        if (list == null) {
            return fail(BAD_PARAM, "datas格式错误");
        }
        boolean all = true;
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            String localId = item.getString("localId");
            String url = item.getString("url");
            boolean bound = false;
            for (Photo p : photos) {
                if (p.userId.equals(user.id) && p.localId.equals(localId)) {
                    if (url != null && url.startsWith("http")) {
                        p.url = url;
                    }
                    bound = !p.url.isEmpty();
                }
            }
            all &= bound;
        }
        return ok().fluentPut("data", new JSONObject(true).fluentPut("processFlg", all ? "00" : "01"));
    }

    // ---- footprints

    /**
     * [from, to] in ms from the request's startTime / endTime ("yyyy-MM-dd", whole days); an absent bound is
     * open. Null when a bound cannot be read.
     */
    private static long[] range(Req r) {
        long[] range = {Long.MIN_VALUE, Long.MAX_VALUE};
        try {
            if (!r.str("startTime").isEmpty()) {
                range[0] = parse(r.str("startTime"), "yyyy-MM-dd");
            }
            if (!r.str("endTime").isEmpty()) {
                range[1] = parse(r.str("endTime"), "yyyy-MM-dd") + 86400000L - 1;
            }
            return range;
        } catch (ParseException e) {
            return null;
        }
    }

    private static List<Photo> inRange(String userId, long from, long to) {
        List<Photo> list = new ArrayList<Photo>();
        for (Photo p : photos(userId)) {
            if (p.time >= from && p.time <= to) {
                list.add(p);
            }
        }
        return list;
    }

    /** userId (the request's own user), startTime, endTime: the places, the years they span, the publisher. */
    private static Object yearTracks(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        if (!r.str("userId").isEmpty() && !user.id.equals(r.str("userId"))) {
            return fail(NOT_YOURS, "用户不匹配");
        }
        long[] range = range(r);
        if (range == null) {
            return fail(BAD_PARAM, "时间格式错误");
        }
        List<Photo> list = inRange(user.id, range[0], range[1]);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        String first = list.isEmpty() ? (range[0] == Long.MIN_VALUE ? String.valueOf(thisYear) : format(range[0], "yyyy"))
                : format(list.get(0).time, "yyyy");
        String last = list.isEmpty() ? (range[1] == Long.MAX_VALUE ? String.valueOf(thisYear) : format(range[1], "yyyy"))
                : format(list.get(list.size() - 1).time, "yyyy");
        String publisher = user.profile.get("nick_name");
        JSONObject data = new JSONObject(true)
                .fluentPut("datas", places(list))
                .fluentPut("yearScope", first + "-" + last)
                .fluentPut("publisherName", publisher == null || publisher.isEmpty() ? user.phone : publisher);
        return ok().fluentPut("data", data);
    }

    /**
     * journeyId ("userId|yearScope" of the request's own user), leftTopLng/Lat, rightBottomLng/Lat, and startTime /
     * endTime: the tracks whose position lies in the rectangle, oldest first.
     */
    private static Object tracksOfArea(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        if (!r.str("journeyId").startsWith(user.id + "|")) {
            return fail(NOT_YOURS, "足迹不存在");
        }
        long[] range = range(r);
        double[] box = new double[4];
        String[] names = {"leftTopLng", "leftTopLat", "rightBottomLng", "rightBottomLat"};
        for (int i = 0; i < 4 && range != null; i++) {
            try {
                box[i] = Double.parseDouble(r.str(names[i]));
            } catch (NumberFormatException e) {
                range = null;
            }
        }
        if (range == null) {
            return fail(BAD_PARAM, "参数错误");
        }
        JSONArray tracks = new JSONArray();
        for (List<Photo> track : cluster(inRange(user.id, range[0], range[1]), TRACK_KM, false)) {
            double[] c = centre(track);
            if (c[1] >= box[0] && c[0] <= box[1] && c[1] <= box[2] && c[0] >= box[3]) {
                JSONObject city = city(c[0], c[1]);
                tracks.add(new JSONObject(true)
                        .fluentPut("trackId", trackId(track))
                        .fluentPut("trackName", city == null ? "" : city.getString("name"))
                        .fluentPut("trackTime", format(track.get(track.size() - 1).time, "yyyy-MM-dd HH:mm:ss"))
                        .fluentPut("firstTime", format(track.get(0).time, "yyyy-MM-dd HH:mm:ss"))
                        .fluentPut("trackLng", c[1])
                        .fluentPut("trackLat", c[0])
                        .fluentPut("photos", photoList(track)));
            }
        }
        return ok().fluentPut("data", new JSONObject(true).fluentPut("datas", tracks));
    }

    private static JSONArray places(List<Photo> list) {
        JSONArray places = new JSONArray();
        for (List<Photo> place : cluster(list, PLACE_KM, true)) {
            Photo first = place.get(0);
            Photo last = place.get(place.size() - 1);
            JSONObject city = city(first.lat, first.lng);
            double[] c = city != null ? new double[] {city.getDoubleValue("lat"), city.getDoubleValue("lng")} : centre(place);
            String day1 = format(first.time, "yyyy.MM.dd");
            String day2 = format(last.time, "yyyy.MM.dd");
            places.add(new JSONObject(true)
                    .fluentPut("cityCode", city == null ? "" : city.getString("code"))
                    .fluentPut("cityName", city == null ? "" : city.getString("name"))
                    .fluentPut("firstTime", format(first.time, "yyyy-MM-dd HH:mm:ss"))
                    .fluentPut("time", day1.equals(day2) ? day1 : day1 + "-" + day2)
                    .fluentPut("cityLng", c[1])
                    .fluentPut("cityLat", c[0])
                    .fluentPut("photos", photoList(place)));
        }
        return places;
    }

    /** Each photo with the track it falls in (trackId, and the city's name as trackName). */
    private static JSONArray photoList(List<Photo> place) {
        JSONArray out = new JSONArray();
        for (List<Photo> track : cluster(place, TRACK_KM, false)) {
            JSONObject city = city(track.get(0).lat, track.get(0).lng);
            for (Photo p : track) {
                out.add(new JSONObject(true)
                        .fluentPut("photoId", p.photoId)
                        .fluentPut("photoLocalId", p.localId)
                        .fluentPut("takeTime", format(p.time, "yyyy-MM-dd HH:mm:ss"))
                        .fluentPut("trackId", trackId(track))
                        .fluentPut("trackName", city == null ? "" : city.getString("name"))
                        .fluentPut("url", p.url));
            }
        }
        return out;
    }

    private static String trackId(List<Photo> track) {
        return "t" + track.get(0).photoId;
    }

    /**
     * Photos (oldest first) in groups, oldest group first: with byCity, the photos near one city form its group;
     * the others join the first group whose first photo lies within km, or start a group.
     */
    private static List<List<Photo>> cluster(List<Photo> list, double km, boolean byCity) {
        List<List<Photo>> groups = new ArrayList<List<Photo>>();
        List<String> keys = new ArrayList<String>();
        for (Photo p : list) {
            JSONObject city = byCity ? city(p.lat, p.lng) : null;
            int at = city != null ? keys.indexOf(city.getString("code")) : -1;
            for (int i = 0; city == null && at < 0 && i < groups.size(); i++) {
                Photo head = groups.get(i).get(0);
                if (keys.get(i).isEmpty() && km(p.lat, p.lng, head.lat, head.lng) <= km) {
                    at = i;
                }
            }
            if (at < 0) {
                groups.add(new ArrayList<Photo>());
                keys.add(city == null ? "" : city.getString("code"));
                at = groups.size() - 1;
            }
            groups.get(at).add(p);
        }
        return groups;
    }

    private static double[] centre(List<Photo> group) {
        double lat = 0;
        double lng = 0;
        for (Photo p : group) {
            lat += p.lat / group.size();
            lng += p.lng / group.size();
        }
        return new double[] {lat, lng};
    }

    /** The nearest city of cities.json within its radius, or null. */
    private static JSONObject city(double lat, double lng) {
        JSONObject best = null;
        double bestKm = cities.getDoubleValue("radiusKm");
        for (Object o : cities.getJSONArray("cities")) {
            JSONObject c = (JSONObject) o;
            double d = km(lat, lng, c.getDoubleValue("lat"), c.getDoubleValue("lng"));
            if (d <= bestKm) {
                best = c;
                bestKm = d;
            }
        }
        return best;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- text to speech (a plain stand-in)

    /** grant_type=client_credentials with a client_id and client_secret: a token text2audio accepts. */
    private static Object ttsToken(Req r) {
        if (!"client_credentials".equals(r.str("grant_type")) || r.str("client_id").isEmpty() || r.str("client_secret").isEmpty()) {
            return new JSONObject(true).fluentPut("error", "invalid_client").fluentPut("error_description", "unknown client id");
        }
        String token = "24." + Store.hex(16);
        ttsTokens.add(token);
        return new JSONObject(true).fluentPut("access_token", token).fluentPut("expires_in", 2592000);
    }

    /** tex (at most 512 characters) with a token of ttsToken: a silent WAV of 200 ms per character. */
    private static Object tts(Req r) {
        String text = r.str("tex");
        if (!ttsTokens.contains(r.str("tok"))) {
            return new JSONObject(true).fluentPut("err_no", 502).fluentPut("err_msg", "access token invalid or no longer valid");
        }
        if (text.isEmpty() || text.length() > 512) {
            return new JSONObject(true).fluentPut("err_no", 501).fluentPut("err_msg", "text too long or empty");
        }
        return new LocalBackend.Reply(200, "audio/wav", wav(200L * text.length()));
    }
}
