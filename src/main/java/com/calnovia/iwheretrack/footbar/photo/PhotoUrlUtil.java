/*
 * Works out which image a Photo should show and rewrites submitted text so local photo paths
 * become server URLs. Process-wide static HashMaps cache id to local path, id to URL and path to
 * URL, and a set holds paths found missing on disk. isLocalUrlAvailable fills the path map and the
 * missing set, putIdUrl adds server URLs and links them to known paths, and replacePathToUrl reads
 * all of these. Placeholder images are written to fixed paths by readyForShowDefaultPic, returned
 * as display fallbacks and stripped from submitted text.
 */
package com.calnovia.iwheretrack.footbar.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.config.Const;
import com.calnovia.iwheretrack.footbar.common.MatrixInfoUtil;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.photo.bean.PhotoSync;
import com.calnovia.iwheretrack.utils.FileUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

public class PhotoUrlUtil {

    /**
     * The four placeholder image paths. getPhotoUrl and getPhotoUrlSmall return them as fallbacks,
     * and replacePathToUrl erases them from text.
     */
    private static final String[] ALL_DEFUALT_PATH = new String[] {Const.PATH_IMG_FAILED,Const.PATH_IMG_FAILED_SMALL,Const.PATH_IMG_NONE,Const.PATH_IMG_NONE_SMALL};
    /**
     * 本地ID和本地图片的含绝对路径的key-value,长期缓存,更新/删除图片时注意更新
     */
    private static final HashMap<String, String> ID_PATH_MAP = new HashMap<>();
    /**
     * 图片url缓存,长期缓存
     */
    private static final HashMap<String, String> ID_URL_MAP = new HashMap<>();
    /**
     * 访问路径和URL的key-value,长期缓存,在(航迹)编辑时注意更新
     */
    private static final HashMap<String, String> PATH_URL_MAP = new HashMap<>();
    /**
     * 本地不可用(文件不存在)的照片路径
     */
    private static final HashSet<String> LOCAL_UNAVAILABLE_PATH_SET = new HashSet<>();

    private PhotoUrlUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Drops the cached URL for the id and the URL linked to its local path. getPhotoUrl then falls
     * back to the local id, and replacePathToUrl erases that path instead of substituting it. The
     * id to path entry is kept.
     */
    public static void setUrlUnavailableForId(String id){
        ID_URL_MAP.remove(id);
        String path = ID_PATH_MAP.get(id);
        if(!TextUtils.isEmpty(path)){
            PATH_URL_MAP.remove(path);
        }
    }

    /**
     * 将会频繁编辑的文本中的路径均换成对应url
     */
    public static String replacePathToUrl(String source) {
        L.d("路径-URL map:" + JSON.toJSONString(PATH_URL_MAP));
        L.d("提交参数:" + source);

        if (TextUtils.isEmpty(source)) {
            return source;
        }

        // Each known path is looked for in its raw form and in the edited form that MatrixInfoUtil
        // derives from it. When neither form has a URL, both are erased so no local path is
        // submitted.
        for (String path : PATH_URL_MAP.keySet()) {
            String editedPath = MatrixInfoUtil.getInstance().getEditedPathFromPath(path);
            String url = getUrlFromPath(path);

            if (TextUtils.isEmpty(url)) {
                L.d("替换失败:[" + path + "] 或 [" + editedPath + "] 没有对应Url");
                source = replaceString(source, path, "");
                source = replaceString(source, editedPath, "");
                continue;
            }
            if (containOriginPath(source, path)) {
                L.d("替换:[" + path + "] to " + url);
                source = replaceString(source, path, url);
            }
            if (containEditedPath(source, path)) {
                L.d("替换:[" + editedPath + "] to " + url);
                source = replaceString(source, editedPath, url);
            }
        }

        // A second pass erases both forms of every path recorded as missing on disk, whether or
        // not the first loop touched it.
        for (String unavailablePath : LOCAL_UNAVAILABLE_PATH_SET) {
            if (containOriginPath(source, unavailablePath) || containEditedPath(source, unavailablePath)) {
                L.d("存在不可用路径:" + unavailablePath + "，替换为空");
                source = replaceString(source, unavailablePath, "");
                source = replaceString(source, MatrixInfoUtil.getInstance().getEditedPathFromPath(unavailablePath), "");
            }
        }
        // A third pass erases placeholder paths in both forms.
        for (String defultPath : ALL_DEFUALT_PATH) {
            if (containOriginPath(source, defultPath) || containEditedPath(source, defultPath)) {
                L.d("存在默认图片路径:" + defultPath + "，替换为空");
                source = replaceString(source, defultPath, "");
                source = replaceString(source, MatrixInfoUtil.getInstance().getEditedPathFromPath(defultPath), "");
            }
        }

        L.d("替换后参数:" + source);

        return source;
    }

    public static boolean isUnavailableLocalPath(String path) {
        // True if the path was recorded as missing, or if FileUtils reports that no file exists
        // there now. Paths that are not in the set are checked on disk on each call.
        return LOCAL_UNAVAILABLE_PATH_SET.contains(path) || !(FileUtils.isFileExists(path));
    }

    public static boolean isDefaultPath(String path) {
        for (String defultPath : ALL_DEFUALT_PATH) {
            if (TextUtils.equals(defultPath, path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取照片信息（名称 拍摄时间）
     */
    public static String getPhotoInfo(@Nullable Photo p) {
        if (p == null)
            return "";
        String time = p.getTakeTime();
        // A take time made only of digits is parsed as a long and formatted with TimeUtil. Any
        // other text is shown as it is, and if parsing fails, for example with too many digits for
        // a long, the raw text is kept.
        if (Pattern.matches("^\\d*$", time)) {
            try {
                time = TimeUtil.formatTime("yyyy-MM-dd HH:mm:ss", Long.parseLong(time)).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.format("%s %s", p.getTrackName(), time);
    }

    public static boolean isNetUrlAvailable(@NonNull Photo p) {
        String photoUrl = p.getUrl();
        // Only a URL that begins with "http" counts as a network URL, so "https" also passes and
        // local file paths fail.
        if (!TextUtils.isEmpty(photoUrl) && photoUrl.startsWith("http")) {
            return true;
        }
        return false;
    }

    public static void putIdUrl(Map<String, String> map) {
        if (map == null) {
            return;
        }

        ID_URL_MAP.putAll(map);

        for (String key : map.keySet()) {
            if (ID_PATH_MAP.containsKey(key) && ID_URL_MAP.containsKey(key)) {
                String path = ID_PATH_MAP.get(key);
                String url = ID_URL_MAP.get(key);
                PATH_URL_MAP.put(path, url);
            }
        }
    }

    public static boolean isPhotoAvailable(@Nullable Photo p) {
        // Passing updateFlag true keeps the local check read-only, so this test writes nothing to
        // the caches.
        return p != null && (isNetUrlAvailable(p) || isLocalUrlAvailable(p, true));
    }

    /**
     * Returns the live map, not a copy, so a caller's changes affect every later lookup.
     */
    public static HashMap<String, String> getIdPathMap() {
        return ID_PATH_MAP;
    }

    public static HashMap<String, String> getIdUrlMap() {
        return ID_URL_MAP;
    }


    /**
     * Tried in order: the none placeholder for a null or EMPTY_PHOTO, then the photo's own http
     * URL, then, if the local file is available, the cached server URL for its id or else its
     * local id, and finally the failed placeholder. This local check is allowed to update the
     * caches.
     */
    public static String getPhotoUrl(@Nullable Photo photo) {
        String path;
        if (isEmpty(photo)) {
            path = Const.PATH_IMG_NONE;
        } else if (isNetUrlAvailable(photo)) {
            path = photo.getUrl();
        } else if (isLocalUrlAvailable(photo, false)) {
            path = photo.getPhotoLocalId();
            if( ID_URL_MAP.containsKey(photo.getPhotoId())){
                path = ID_URL_MAP.get(photo.getPhotoId());
            }
        } else {
            path = Const.PATH_IMG_FAILED;
        }

        return path;
    }

    /**
     * No photo, or the EMPTY_PHOTO that stands for "nothing chosen".
     */
    private static boolean isEmpty(@Nullable Photo photo) {
        return photo == null || Photo.EMPTY_PHOTO.equals(photo);
    }

    public static boolean isErrorPath(String path) {
        return TextUtils.equals(Const.PATH_IMG_FAILED, path)
                || TextUtils.equals(Const.PATH_IMG_FAILED_SMALL, path)
                || TextUtils.equals(Const.PATH_IMG_NONE, path)
                || TextUtils.equals(Const.PATH_IMG_NONE_SMALL, path);
    }

    /**
     * Makes the same choice as getPhotoUrl, but swaps each large placeholder for its small one.
     * Real URLs and paths are returned unchanged.
     */
    public static String getPhotoUrlSmall(Photo photo) {
        String photoUrl = getPhotoUrl(photo);
        if (TextUtils.equals(photoUrl, Const.PATH_IMG_FAILED)) {
            photoUrl = Const.PATH_IMG_FAILED_SMALL;
        } else if (TextUtils.equals(photoUrl, Const.PATH_IMG_NONE)) {
            photoUrl = Const.PATH_IMG_NONE_SMALL;
        }
        return photoUrl;
    }


    /**
     * Keyed by photo id, which createNewPhoto sets to the file path.
     */
    private static HashMap<String, PhotoSync> NO_ID_ON_SERVER_PHOTOS = new HashMap<>();

    public static boolean isNoIdPhoto(Photo photo) {
        return photo != null && NO_ID_ON_SERVER_PHOTOS.containsKey(photo.getPhotoId());
    }

    /**
     * Writes each placeholder drawable to its fixed path. saveDrawableToPath skips any path whose
     * file already exists, so repeated calls write nothing new.
     */
    public static void readyForShowDefaultPic(Activity context) {
        saveDrawableToPath(context, Const.PATH_IMG_FAILED, R.drawable.img_failed);
        saveDrawableToPath(context, Const.PATH_IMG_FAILED_SMALL, R.drawable.img_failed_small);
        saveDrawableToPath(context, Const.PATH_IMG_NONE, R.drawable.img_none);
        saveDrawableToPath(context, Const.PATH_IMG_NONE_SMALL, R.drawable.img_none_small);
    }


    public static Photo createNewPhoto(String path) {
        return createNewPhoto(null, path, false);
    }

    public static Photo createNewPhoto(@Nullable FootprintNode node, String path) {
        return createNewPhoto(node, path, true);
    }

    /**
     * Both the id and the local id are set to the file path, so the caches key this photo by its
     * path. With saveSync true, a PhotoSync built from the node is recorded, and isNoIdPhoto then
     * reports the photo.
     */
    private static Photo createNewPhoto(@Nullable FootprintNode node, String path, boolean saveSync) {
        Photo photo = new Photo();
        photo.setPhotoId(path);
        photo.setPhotoLocalId(path);
        photo.setLocalPhoto(true);
        if (saveSync)
            NO_ID_ON_SERVER_PHOTOS.put(path, PhotoSync.create(node, path));
        return photo;
    }

    public static boolean isLocalUrlAvailable(@NonNull Photo p, boolean updateFlag) {
        // An id already in the cache counts as available without touching disk.
        if (ID_PATH_MAP.containsKey(p.getPhotoId())) {
            return true;
        }

        boolean available = FileUtils.isFileExists(p.getPhotoLocalId());
        // With updateFlag false the result is cached. An existing file goes into ID_PATH_MAP, and
        // a missing one goes into LOCAL_UNAVAILABLE_PATH_SET, which replacePathToUrl later strips
        // from text.
        if (!updateFlag) {
            if (available) {
                ID_PATH_MAP.put(p.getPhotoId(), p.getPhotoLocalId());
            } else {
                LOCAL_UNAVAILABLE_PATH_SET.add(p.getPhotoLocalId());
            }
        }

        return available;
    }

    /**
     * File Utility
     */

    private static void saveDrawableToPath(Activity context, String path, int resId) {
        if (FileUtils.isFileExists(path))
            return;
        Bitmap bitmap = drawableToBitmap(context.getResources().getDrawable(resId));
        FileUtils.saveBitmap(bitmap, path);
        // The bitmap is only needed to produce the file, so it is released right after saving.
        bitmap.recycle();
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565, at 2 bytes per pixel. All others use ARGB_8888 so their
        // alpha is kept.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 小图的url后缀:"_s.png"
     */
    public static String getSmallSuffixUrl(String originUrl) {
        String resultUrl = originUrl;

        // Example: "a/b.png" becomes "a/b_s.png". Every ".png" occurrence is replaced. A URL that
        // already contains "_s.png", or that has no ".png", is returned unchanged.
        if (!TextUtils.isEmpty(originUrl) && originUrl.contains(".png") && !originUrl.contains("_s.png")) {
            resultUrl = originUrl.replace(".png", "_s.png");
        }

        return resultUrl;
    }

    @NonNull
    public static HashMap<String, String> getFilteredIdPathMap(Collection<String> photoPaths) {
        if (photoPaths == null) return new HashMap<>();

        HashMap<String, String> idPathMap = PhotoUrlUtil.getIdPathMap();
        HashMap<String, String> idUrlMap = PhotoUrlUtil.getIdUrlMap();
        HashMap<String, String> photoFilter = new HashMap<>();

        // Keeps an id only if it has a local path and no server URL, and its path is neither
        // recorded missing, missing on disk, nor a placeholder.
        for (String path : photoPaths) {
            boolean isInLocal = idPathMap.containsKey(path);
            boolean isInServer = idUrlMap.containsKey(path);
            boolean isUnavailableLocalPath = PhotoUrlUtil.isUnavailableLocalPath(idPathMap.get(path));
            boolean isDefaultPath = PhotoUrlUtil.isDefaultPath(idPathMap.get(path));

            if (isInLocal && !isInServer && !isUnavailableLocalPath && !isDefaultPath) {
                photoFilter.put(path, idPathMap.get(path));
            }
        }

        return photoFilter;
    }

    private static String replaceString(String source, String old, String replacement) {
        // An empty search string returns the source unchanged, since String.replace with "" would
        // insert the replacement between every character.
        if (TextUtils.isEmpty(old)) {
            return source;
        }

        // 路径按字面替换，不作为正则
        return source.replace(old, replacement);
    }

    private static boolean containOriginPath(String source, String path) {
        return source.contains(path);
    }

    private static boolean containEditedPath(String source, String path) {
        String editedPath = MatrixInfoUtil.getInstance().getEditedPathFromPath(path);
        return source.contains(editedPath);
    }

    /**
     * Looks up the raw path first and falls back to its edited form.
     */
    private static String getUrlFromPath(String path) {
        String url = PATH_URL_MAP.get(path);
        String editedPath = MatrixInfoUtil.getInstance().getEditedPathFromPath(path);

        if (TextUtils.isEmpty(url)) {
            url = PATH_URL_MAP.get(editedPath);
        }
        return url;
    }
}
