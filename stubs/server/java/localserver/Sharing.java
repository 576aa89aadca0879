// Local stand-in of the app's backend (stubs/server): sharing. An album shared from the preview (zj/shareAndCustomTracks:
// the album's texts, pages or play points and tracks, stored under a new id the share link names), a travelogue
// (wtzj/shareTracks0201: author card, points and their photos, stored under a new share id the map link names) and the
// travelogue's background music (track/getBackgroundMusic, from data file music.json, each song served as silent MP3).
// A photo an album or travelogue shows must be a URL (uploaded), and a travelogue's photos the user's own uploaded ones.
// Also registers the Qiniu stand-in (Qiniu.java) the uploads go to.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import static localserver.LocalBackend.fail;
import static localserver.LocalBackend.ok;

public final class Sharing {
    static final int NOT_LOGGED_IN = 5005001;
    static final int BAD_PARAM = 5005002;
    static final int OTHER_USER = 5005003;
    static final int NOT_UPLOADED = 5005004;

    private static final String[] TYPES = {"001", "002"};
    private static final String[] ALBUM_TEXTS = {"functionCode", "templateType", "templateCode", "publisherName",
            "nameTitle", "timeTitle", "backgroundMusicCode", "backgroundMusicUrl", "templateDetail"};
    private static final String[] TRAVELOGUE_TEXTS = {"journeyId", "publisherName", "guideWords", "nameTitle", "endWords",
            "backgroundMusicCode", "backgroundMusicUrl"};

    private static JSONObject music;
    private static final Map<String, JSONObject> albums = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, JSONObject> travelogues = new LinkedHashMap<String, JSONObject>();
    private static int lastAlbum;

    private Sharing() {
    }

    static void register() {
        Qiniu.register();
        albums.clear();
        travelogues.clear();
        lastAlbum = 30000;
        music = Store.data("music.json");
        LocalBackend.route("/travel-photos/zj/shareAndCustomTracks", Sharing::shareAlbum);
        LocalBackend.route("/travel-photos/wtzj/shareTracks0201", Sharing::shareTravelogue);
        LocalBackend.route("/travel-photos/track/getBackgroundMusic", r -> ok().fluentPut("info", "")
                .fluentPut("data", musicList()));
        for (Object m : music.getJSONArray("music")) {
            final JSONObject song = (JSONObject) m;
            LocalBackend.route(URI.create(musicUrl(song)).getPath(),
                    r -> new LocalBackend.Reply(200, "audio/mpeg", silentMp3(song.getIntValue("seconds"))));
        }
    }

    /** The album stored under a share id (its params as sent, pages / datas / tracks parsed, userId); null if none. */
    public static JSONObject album(String id) {
        synchronized (Store.class) {
            return albums.get(id);
        }
    }

    /** The travelogue stored under a share id (its params, userInfor / points parsed, userId); null if none. */
    public static JSONObject travelogue(String shareId) {
        synchronized (Store.class) {
            return travelogues.get(shareId);
        }
    }

    private static JSONArray musicList() {
        JSONArray list = new JSONArray();
        for (Object m : music.getJSONArray("music")) {
            JSONObject song = (JSONObject) m;
            list.add(new JSONObject(true).fluentPut("musicCode", song.getString("musicCode")).fluentPut("musicUrl", musicUrl(song)));
        }
        return list;
    }

    private static String musicUrl(JSONObject song) {
        return music.getString("musicRoot") + song.getString("file") + ".mp3";
    }

    /**
     * functionCode "001" (share) or "002" (buy), templateType "001" (template book: pages = [{pageCode, elementId,
     * elementContent}]) or "002" (digital album: datas = [{pointNameTitle, pointTimeTitle, pointCommentary,
     * photos: [{photoId, photoUrl}]}]), tracks = [...], the album's texts -> data {id}.
     */
    private static Object shareAlbum(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        if (!r.str("userId").isEmpty() && !r.str("userId").equals(user.id)) {
            return fail(OTHER_USER, "不能分享他人的影集");
        }
        String type = r.str("templateType");
        if (!oneOf(r.str("functionCode"), TYPES) || !oneOf(type, TYPES) || r.str("templateCode").isEmpty()) {
            return fail(BAD_PARAM, "影集类型错误");
        }
        JSONArray tracks = array(r.str("tracks"));
        JSONArray content = array(r.str("001".equals(type) ? "pages" : "datas"));
        if (tracks == null || content == null || content.isEmpty()) {
            return fail(BAD_PARAM, "影集内容格式错误");
        }
        for (int i = 0; i < content.size(); i++) {
            JSONObject item = content.getJSONObject(i);
            if ("001".equals(type) ? localPath(item.getString("elementContent")) : !photosUploaded(item.getJSONArray("photos"))) {
                return fail(NOT_UPLOADED, "影集中有照片未上传");
            }
        }
        JSONObject album = texts(r, ALBUM_TEXTS);
        String id = String.valueOf(++lastAlbum);
        album.put("id", id);
        album.put("userId", user.id);
        album.put("001".equals(type) ? "pages" : "datas", content);
        album.put("tracks", tracks);
        album.put("time", Store.now());
        albums.put(id, album);
        return ok().fluentPut("data", new JSONObject(true).fluentPut("id", id));
    }

    /**
     * userInfor = {userId, userIntroduce, userPhotos "a|b", wbLink, bdLink, gzLink, personalLink, userIcon}, points =
     * [{pointCode, pointName, pointCommentary, pointLng, pointLat, pointFirstTime, pointTimeLabel, lineOrNot,
     * tracks: [{trackId, photoId}]}], lat, lng and the travelogue's texts -> data {shareId}.
     */
    private static Object shareTravelogue(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        JSONObject author;
        try {
            author = JSON.parseObject(r.str("userInfor"));
        } catch (JSONException e) {
            author = null;
        }
        JSONArray points = array(r.str("points"));
        if (author == null || points == null || points.isEmpty() || r.str("nameTitle").isEmpty()) {
            return fail(BAD_PARAM, "游记内容格式错误");
        }
        if (author.getString("userId") != null && !author.getString("userId").isEmpty() && !author.getString("userId").equals(user.id)) {
            return fail(OTHER_USER, "作者信息不符");
        }
        String photos = author.getString("userPhotos");
        for (String photo : photos == null || photos.isEmpty() ? new String[0] : photos.split("\\|")) {
            if (!photo.startsWith("http")) {
                return fail(NOT_UPLOADED, "风采照未上传");
            }
        }
        for (int i = 0; i < points.size(); i++) {
            JSONArray tracks = points.getJSONObject(i).getJSONArray("tracks");
            for (int j = 0; tracks != null && j < tracks.size(); j++) {
                Footprints.Photo photo = Footprints.photo(tracks.getJSONObject(j).getString("photoId"));
                if (photo == null || !photo.userId.equals(user.id)) {
                    return fail(OTHER_USER, "照片不存在");
                }
                if (photo.url.isEmpty()) {
                    return fail(NOT_UPLOADED, "游记中有照片未上传");
                }
            }
        }
        JSONObject travelogue = texts(r, TRAVELOGUE_TEXTS);
        String shareId = Store.hex(8);
        travelogue.put("shareId", shareId);
        travelogue.put("userId", user.id);
        travelogue.put("userInfor", author);
        travelogue.put("points", points);
        travelogue.put("lat", r.str("lat"));
        travelogue.put("lng", r.str("lng"));
        travelogue.put("time", Store.now());
        travelogues.put(shareId, travelogue);
        return ok().fluentPut("data", new JSONObject(true).fluentPut("shareId", shareId));
    }

    private static JSONObject texts(Req r, String[] names) {
        JSONObject json = new JSONObject(true);
        for (String name : names) {
            json.put(name, r.str(name));
        }
        return json;
    }

    private static boolean photosUploaded(JSONArray photos) {
        for (int i = 0; photos != null && i < photos.size(); i++) {
            if (localPath(photos.getJSONObject(i).getString("photoUrl"))) {
                return false;
            }
        }
        return true;
    }

    /** A path on the device, which no one else can see. */
    private static boolean localPath(String s) {
        return s != null && (s.startsWith("/") || s.startsWith("file:"));
    }

    private static boolean oneOf(String value, String[] values) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray array(String json) {
        try {
            return json.isEmpty() ? null : JSON.parseArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Silent MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: frames of 417 bytes whose granules hold no data. */
    static byte[] silentMp3(int seconds) {
        int frames = Math.max(1, seconds) * 44100 / 1152;
        byte[] mp3 = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            mp3[i * 417] = (byte) 0xFF;
            mp3[i * 417 + 1] = (byte) 0xFB;
            mp3[i * 417 + 2] = (byte) 0x90;
            mp3[i * 417 + 3] = (byte) 0xC4;
        }
        return mp3;
    }
}
