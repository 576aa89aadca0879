// Local stand-in of the app's backend (stubs/server): the album templates of data file templates.json
// (travel-photos/zj/getTemplate), the pages of a template book laid out for the footprint points the app sends
// (travel-photos/zj/getDynaDetailOfTemplate), the templates' pictures (plain PNGs of one colour each) and the
// Amap static map (restapi.amap.com/v3/staticmap: a plain map-coloured PNG with a red block at the marker).
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static localserver.LocalBackend.fail;
import static localserver.LocalBackend.ok;

public final class Albums {
    static final int NO_TEMPLATE = 5002001;
    static final int NO_PAGES = 5002002;

    private static final int PAGE_W = 750;
    private static final int PAGE_H = 1049;
    private static JSONObject data;

    private Albums() {
    }

    static void register() {
        data = Store.data("templates.json");
        LocalBackend.route("/travel-photos/zj/getTemplate", Albums::templates);
        LocalBackend.route("/travel-photos/zj/getDynaDetailOfTemplate", Albums::dynaDetail);
        LocalBackend.route("/v3/staticmap", Albums::staticMap);
        for (Object t : data.getJSONArray("templates")) {
            JSONObject template = (JSONObject) t;
            image(template.getJSONObject("icon"), 240, 240);
            for (Object pre : template.getJSONArray("preIcons")) {
                image((JSONObject) pre, 375, 525);
            }
            JSONObject pages = template.getJSONObject("pages");
            if (pages != null) {
                for (String name : pages.keySet()) {
                    image(pages.getJSONObject(name).getJSONObject("img"), PAGE_W, PAGE_H);
                }
            }
        }
    }

    /** The template data answered from (templates.json); a test may change it, reset() reloads the file. */
    public static JSONObject data() {
        return data;
    }

    /** The template list as getTemplate answers it (data.templates[]), without page designs. */
    private static Object templates(Req r) {
        JSONArray list = new JSONArray();
        for (Object t : data.getJSONArray("templates")) {
            list.add(summary((JSONObject) t));
        }
        return ok().fluentPut("data", new JSONObject(true).fluentPut("templates", list));
    }

    private static JSONObject summary(JSONObject t) {
        StringBuilder pre = new StringBuilder();
        for (Object p : t.getJSONArray("preIcons")) {
            pre.append(pre.length() == 0 ? "" : "|").append(url((JSONObject) p));
        }
        return new JSONObject(true).fluentPut("templateType", t.getString("templateType"))
                .fluentPut("templateCode", t.getString("templateCode"))
                .fluentPut("templateIcon", url(t.getJSONObject("icon")))
                .fluentPut("templatePreIcon", pre.toString());
    }

    /**
     * The template with its templateDetail: the JSON text of its pages in book order for the points sent (a JSON
     * array of {pointId, pointTime, pointPhotoSize}): cover, catalog pages for all points, each point's pages (one
     * page group per point: its first page, then pages for its further photos), diary, back cover. Page codes
     * number the pages from "001".
     */
    private static Object dynaDetail(Req r) {
        JSONObject template = null;
        for (Object t : data.getJSONArray("templates")) {
            if (((JSONObject) t).getString("templateCode").equals(r.str("templateCode"))) {
                template = (JSONObject) t;
            }
        }
        if (template == null) {
            return fail(NO_TEMPLATE, "模版不存在");
        }
        JSONObject pages = template.getJSONObject("pages");
        if (pages == null) {
            return fail(NO_PAGES, "该模版没有页面");
        }
        JSONArray points;
        try {
            points = JSON.parseArray(r.str("points"));
        } catch (JSONException e) {
            points = null;
        }
        if (points == null || points.isEmpty()) {
            return fail(UserCentre.BAD_PARAM, "缺少足迹点");
        }
        JSONArray detail = new JSONArray();
        detail.add(page(pages, "cover", detail.size(), null));
        int perCatalog = pages.getJSONObject("catalog").getJSONArray("catalog").size();
        for (int i = 0; i < points.size(); i += perCatalog) {
            detail.add(page(pages, "catalog", detail.size(), null));
        }
        int firstSlots = slots(pages.getJSONObject("pointFirst"));
        int moreSlots = slots(pages.getJSONObject("pointMore"));
        int maxPages = template.getIntValue("pointPagesMax");
        for (int i = 0; i < points.size(); i++) {
            String group = String.valueOf(i + 1);
            detail.add(page(pages, "pointFirst", detail.size(), group));
            int left = points.getJSONObject(i).getIntValue("pointPhotoSize") - firstSlots;
            for (int p = 1; p < maxPages && left > 0; p++, left -= moreSlots) {
                detail.add(page(pages, "pointMore", detail.size(), group));
            }
        }
        detail.add(page(pages, "diary", detail.size(), null));
        detail.add(page(pages, "back", detail.size(), null));
        // each page written out in full (pages of one design share its element objects here)
        String json = JSON.toJSONString(detail, SerializerFeature.DisableCircularReferenceDetect);
        return ok().fluentPut("data", summary(template).fluentPut("templateDetail", json));
    }

    /** One Style: the design's page type, elements and catalog, its background's url, its code and group. */
    private static JSONObject page(JSONObject pages, String name, int index, String group) {
        JSONObject design = pages.getJSONObject(name);
        JSONObject style = new JSONObject(true);
        style.put("pageType", design.getString("pageType"));
        style.put("pageCode", String.format(Locale.ROOT, "%03d", index + 1));
        if (group != null) {
            style.put("pageGroup", group);
        }
        style.put("img", url(design.getJSONObject("img")));
        style.put("elements", design.getJSONArray("elements"));
        if (design.containsKey("catalog")) {
            style.put("catalog", design.getJSONArray("catalog"));
        }
        return style;
    }

    private static int slots(JSONObject design) {
        int n = 0;
        for (Object e : design.getJSONArray("elements")) {
            n += "006".equals(((JSONObject) e).getString("type")) ? 1 : 0;
        }
        return n;
    }

    private static String url(JSONObject image) {
        return data.getString("imageHost") + image.getString("path");
    }

    /** Serves the picture at its path, and a quarter-size one at the "_s.png" name the pages load. */
    private static void image(JSONObject image, int w, int h) {
        final int color = Integer.parseInt(image.getString("color").substring(1), 16);
        String path = image.getString("path");
        LocalBackend.route(path, r -> new LocalBackend.Reply(200, "image/png", png(w, h, color, null)));
        LocalBackend.route(path.replace(".png", "_s.png"), r -> new LocalBackend.Reply(200, "image/png", png(w / 4, h / 4, color, null)));
    }

    /**
     * The static map: size "w*h" (400*400 when not given), centred on location (or on the marker when no location
     * is sent), zoom level zoom (10 when not given), with a red block where the marker falls within the picture.
     */
    private static Object staticMap(Req r) {
        double[] marker = lngLat(r.str("markers").replaceFirst("^.*:", ""));
        if (r.str("key").isEmpty() || marker == null) {
            return new JSONObject(true).fluentPut("status", "0").fluentPut("info", "INVALID_PARAMS").fluentPut("infocode", "20000");
        }
        double[] centre = r.str("location").isEmpty() ? marker : lngLat(r.str("location"));
        if (centre == null) {
            return new JSONObject(true).fluentPut("status", "0").fluentPut("info", "INVALID_PARAMS").fluentPut("infocode", "20000");
        }
        String[] size = r.str("size").matches("\\d{1,4}\\*\\d{1,4}") ? r.str("size").split("\\*") : new String[] {"400", "400"};
        int w = Integer.parseInt(size[0]);
        int h = Integer.parseInt(size[1]);
        double world = 256 * Math.pow(2, r.num("zoom", 10));
        int x = (int) Math.round(w / 2.0 + (marker[0] - centre[0]) / 360 * world);
        int y = (int) Math.round(h / 2.0 + (mercator(centre[1]) - mercator(marker[1])) * world);
        byte[] png = png(w, h, 0xE6EEDD, new int[] {x - 8, y - 8, x + 8, y + 8});
        return new LocalBackend.Reply(200, "image/png", png);
    }

    /** "lng,lat" (the first point of a ";" list), or null. */
    private static double[] lngLat(String s) {
        String[] p = s.split(";")[0].split(",");
        try {
            return p.length == 2 ? new double[] {Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Web Mercator y of a latitude, as a fraction of the world's height. */
    private static double mercator(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** A w x h RGB PNG of one colour, with a red rectangle (left, top, right, bottom) when block is given. */
    static byte[] png(int w, int h, int rgb, int[] block) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + 3 * w];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    boolean red = block != null && x >= block[0] && x < block[2] && y >= block[1] && y < block[3];
                    int c = red ? 0xE53935 : rgb;
                    row[1 + 3 * x] = (byte) (c >> 16);
                    row[2 + 3 * x] = (byte) (c >> 8);
                    row[3 + 3 * x] = (byte) c;
                }
                z.write(row);
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws java.io.IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(name);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
