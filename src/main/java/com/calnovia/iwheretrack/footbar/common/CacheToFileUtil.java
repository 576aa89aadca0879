/*
 * Keeps cached objects in two layers: an in-memory map and JSON files in a temp directory, with
 * each file named by the lowercase MD5 of its key. put serializes the object with fastjson and
 * stores it in both layers. get returns the in-memory copy only when its runtime class equals the
 * requested class; otherwise it parses the file. saveBitmap and writeStringToFile write into the
 * same directory under the raw key instead of its hash, so get, put and remove never reach those
 * files. Bitmap paths are tracked in a set that isBitmapSaved checks. One instance is created
 * lazily by getInstance.
 */
package com.calnovia.iwheretrack.footbar.common;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.config.Const;
import com.calnovia.iwheretrack.utils.FileUtils;
import com.calnovia.iwheretrack.utils.MD5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 缓存工具类
 */
public class CacheToFileUtil {
    /**
     * DIR_PATH holds the hashed JSON files, the raw-key files and the saved bitmaps.
     * DIR_PATH_MATRIX_INFO receives MatrixInfoUtil's edited photos. clearCache empties both
     * directories.
     */
    public static final String DIR_PATH = Const.CacheFile + File.separator + "tem" + File.separator;
    public static final String DIR_PATH_MATRIX_INFO = Const.CacheFile + File.separator + "edit" + File.separator;
    private static CacheToFileUtil sInstance;
    /**
     * In-memory copies keyed by the caller's original key, not the hash.
     */
    private HashMap<String, Object> cacheRam = new HashMap<>();
    /**
     * Absolute paths returned by saveBitmap. clearRAM empties this set but leaves the image files
     * on disk.
     */
    private HashSet<String> savedBitmapPath = new HashSet<>();

    private CacheToFileUtil() {

    }

    /**
     * Only memory is dropped, so a later get for a key stored with put falls back to reading its
     * file.
     */
    public void clearRAM() {
        cacheRam.clear();
        savedBitmapPath.clear();
    }

    public void clearCache() {
        clearRAM();
        FileUtils.deleteAllInDir(DIR_PATH);
        FileUtils.deleteAllInDir(DIR_PATH_MATRIX_INFO);
    }

    /**
     * Deletes both layers, so a following get returns null until the key is put again.
     */
    public void remove(String key) {
        cacheRam.remove(key);
        removeLocalFile(key);
    }

    public <T> void put(String key, @Nullable T object) {
        // The old file is deleted first, so a failed file creation below leaves the value only in
        // memory rather than a stale copy on disk.
        remove(key);
        cacheRam.put(key, object);
        File dstFile = generateDstFile(key);
        boolean fileCreateSuccess = FileUtils.createFileByDeleteOldFile(dstFile);
        String json = JSON.toJSONString(object);
        if (fileCreateSuccess) {
            // A failed file creation skips the write but keeps the memory entry, so the value is
            // lost once memory is cleared.
            writeContentToFile(dstFile, json);
        }
    }

    @Nullable
    public <T> T get(String key, Class<T> bodyClass) {
        Object object = cacheRam.get(key);
        // The class must match exactly. For example, an ArrayList stored and then requested as
        // List.class skips memory and is parsed from the file instead.
        if (object != null && bodyClass.equals(object.getClass())) {
            try {
                L.v("从内存获取 " + key + " 的缓存");
                return (T) object;
            } catch (Exception e) {
                e.printStackTrace();
                return readFromFile(key, bodyClass);
            }
        } else {
            return readFromFile(key, bodyClass);
        }
    }

    public String saveBitmap(Bitmap bitmap, String key) {
        // The key is used directly as the file name, so it must be a valid single file name.
        File file = new File(generatePathName(key));
        FileUtils.createFileByDeleteOldFile(file);
        String path = file.getAbsolutePath();
        FileUtils.saveBitmap(bitmap, path);
        // The set records only what this instance saved in this process.
        savedBitmapPath.add(path);
        return path;
    }

    public boolean isBitmapSaved(String path) {
        return savedBitmapPath.contains(path);
    }

    private void removeLocalFile(String key) {
        File dstFile = generateDstFile(key);
        FileUtils.deleteFile(dstFile);
    }

    @Nullable
    private <T> T readFromFile(String key, Class<T> bodyClazz) {
        L.v("从文件获取 " + key + " 缓存");
        File dstFile = generateDstFile(key);
        // A missing file yields null, the same result as an IO failure below.
        if (!dstFile.exists()) {
            return null;
        }
        L.v("尝试读取缓存,缓存json是否存在?" + dstFile.exists());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(dstFile));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            // readLine drops line breaks, so multi-line JSON is joined into one line before
            // parsing.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            L.v("读取缓存json成功:" + !TextUtils.isEmpty(stringBuilder));
            return JSON.parseObject(stringBuilder.toString(), bodyClazz);
        } catch (IOException e) {
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Created on first call and then shared by every caller.
     */
    public static CacheToFileUtil getInstance() {
        if (sInstance == null) {
            synchronized (CacheToFileUtil.class) {
                if (sInstance == null) {
                    sInstance = new CacheToFileUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Files written here sit under the raw key, so get cannot find them because it looks for the
     * hashed name.
     */
    public static void writeStringToFile(String key, String json) {
        File dstFile = new File(generatePathName(key));
        boolean fileCreateSuccess = FileUtils.createFileByDeleteOldFile(dstFile);
        if (fileCreateSuccess) {
            writeContentToFile(dstFile, json);
        }
    }

    @NonNull
    public static String generatePathName(String key) {
        return DIR_PATH + key;
    }

    private static void writeContentToFile(File dstFile, String json) {
        // Empty content is never written, which leaves a freshly created empty file in place.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(dstFile);
            printWriter.write(json);
            printWriter.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    @NonNull
    private static File generateDstFile(String key) {
        // Hashing turns any key into a fixed-length name, and put, get and remove all derive the
        // same name from the same key.
        String fileName = MD5Util.encodeByLower(key);
        return new File(generatePathName(fileName));
    }
}
