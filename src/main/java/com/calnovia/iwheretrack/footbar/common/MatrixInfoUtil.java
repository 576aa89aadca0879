/*
 * Records each photo's edit (a Matrix plus target width and height) keyed by local path, then
 * renders edited copies to disk in one batch. saveEditPhoto snapshots the caller's id-to-path map
 * and walks the ids one message at a time through a Handler. Each step loads the photo with Glide,
 * draws it through the stored Matrix onto a canvas of the stored size, saves it to a path derived
 * from the source path, and posts the next index. The result map gives the edited path for
 * rendered photos and the original path when a render fails or no edit exists. The callback fires
 * once the index runs past the end.
 */
package com.calnovia.iwheretrack.footbar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.utils.FileUtils;
import com.calnovia.iwheretrack.utils.GlideUtil;
import com.zzti.fengyongge.imagepicker.util.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatrixInfoUtil {
    private static final String TAG = "MatrixInfoUtil";
    private static final int WHAT_SAVE_EDIT_PHOTO = 1;
    private static MatrixInfoUtil sInstance;
    /**
     * Keyed by original local path. Entries persist until clear(), so edits from earlier screens
     * still apply to later batches.
     */
    private HashMap<String, MatrixInfo> path_matrixInfoHashMap = new HashMap<>();
    private HashMap<String, String> idPathMap;
    /**
     * The processing order is the key order of the caller's HashMap, fixed when the batch starts.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Starts as a copy of the caller's map, so every id has an entry even before its photo is
     * processed. Each step overwrites its own id.
     */
    private HashMap<String, String> returnIdPathMap;
    private EditPhotoSaveCallback editPhotoSaveCallback;
    private Context context = IApplication.getInstance().getApplicationContext();
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (idList == null) {
                return false;
            }
            switch (msg.what) {
                case WHAT_SAVE_EDIT_PHOTO:
                    final int index = msg.arg1;

                    // Running past the end finishes the batch. For example, with three ids,
                    // indices 0 to 2 are rendered and the message carrying index 3 calls
                    // saveSuccess.
                    if (!ParamChecker.isIndexValid(idList, index)) {
                        editPhotoSaveCallback.saveSuccess(returnIdPathMap);
                        return true;
                    }
                    final String id = idList.get(index);//id
                    String path = idPathMap.get(id);//id对应的本地路径
                    final MatrixInfo matrixInfo = path_matrixInfoHashMap.get(path);//保存着路径的匹配信息

                    // The id's path is looked up in the edit table. Photos that were never edited
                    // keep their original path and move on without loading anything.
                    if (matrixInfo != null) {//本地路径存在匹配信息
                        saveEditedPhotoFromMatrixInfo(matrixInfo, new SaveCallback() {
                            @Override
                            public void saveFinish() {//成功保存
                                returnIdPathMap.put(id, matrixInfo.getLocalEditPath());
                                // The next step is posted only from inside Glide's callback, so
                                // photos render strictly one after another.
                                saveTargetIndexIdPath(index + 1);
                            }

                            @Override
                            public void saveFailed() {
                                returnIdPathMap.put(id, matrixInfo.getLocalPath());
                                saveTargetIndexIdPath(index + 1);
                            }
                        });
                    } else {//本地路径没有匹配信息
                        returnIdPathMap.put(id, path);
                        saveTargetIndexIdPath(index + 1);
                    }

                    return true;
            }
            return false;
        }
    };

    /**
     * Created when the singleton is built, so it runs on the Looper of the thread that first calls
     * getInstance. That thread must have a Looper.
     */
    private Handler handler = new Handler(callback);

    private MatrixInfoUtil() {

    }

    /**
     * Repeat calls for the same path update the existing entry in place instead of adding a second
     * one.
     */
    public void putMatrixInfo(int width, int height, Matrix matrix, String path) {
        MatrixInfo matrixInfo = path_matrixInfoHashMap.get(path);
        if (matrixInfo != null) {
            matrixInfo.update(width, height, matrix, path);
        } else {
            matrixInfo = new MatrixInfo(width, height, matrix, path);
            path_matrixInfoHashMap.put(path, matrixInfo);
        }
    }

    public void clear() {
        path_matrixInfoHashMap.clear();
    }

    public MatrixInfo get(String path) {
        return path_matrixInfoHashMap.get(path);
    }

    public void saveEditPhoto(HashMap<String, String> idPathMap, EditPhotoSaveCallback editPhotoSaveCallback) {
        this.editPhotoSaveCallback = editPhotoSaveCallback;

        // With no recorded edits, the caller's own map comes back unchanged, even if it is null.
        if (ParamChecker.isEmpty(path_matrixInfoHashMap)) {
            editPhotoSaveCallback.saveSuccess(idPathMap);
            return;//没有任何被编辑过的图片，返回原来的map
        }
        if (idPathMap == null) {
            idPathMap = new HashMap<>();
        }
        this.idPathMap = idPathMap;
        returnIdPathMap = new HashMap<>(idPathMap);
        idList.clear();
        idList = new ArrayList<>(idPathMap.keySet());//调用者传进来的id集合

        if (ParamChecker.isEmpty(idList)) {//调用者传进来的为空==>id集合为空
            // The ids are empty here because the caller's map had no entries or was null, so an
            // empty map is returned.
            editPhotoSaveCallback.saveSuccess(new HashMap<String, String>());
            return;
        }

        //遍历id集合，找出对应的路径
        saveTargetIndexIdPath(0);


    }

    public String getEditedPathFromPath(String path) {
        MatrixInfo matrixInfo = path_matrixInfoHashMap.get(path);
        // Returns an empty string, not null, for a path that was never edited.
        return matrixInfo != null ? matrixInfo.getLocalEditPath() : "";
    }

    private void saveEditedPhotoFromMatrixInfo(final MatrixInfo matrixInfo, final SaveCallback saveCallback) {
        // The photo is decoded at the stored edit size, the same frame the Matrix was recorded
        // against.
        GlideUtil.loadBitmap(context, matrixInfo.getLocalPath(), matrixInfo.getWidth(), matrixInfo.getHeight(), new GlideUtil.BitmapLoader() {
            @Override
            public void onResourceReady(Bitmap bitmapfinal) {
                // A null or zero-sized bitmap, or a zero stored size, reports failure, so the
                // caller falls back to the original path.
                if (bitmapfinal != null && bitmapfinal.getWidth() > 0 && bitmapfinal.getHeight() > 0 && matrixInfo.getWidth() > 0 && matrixInfo.getHeight() > 0) {
                    // ARGB_4444 uses half the memory of ARGB_8888 but keeps fewer colour levels.
                    // Areas the Matrix leaves uncovered stay transparent.
                    Bitmap scaledBitmap = Bitmap.createBitmap(matrixInfo.getWidth(), matrixInfo.getHeight(), Bitmap.Config.ARGB_4444);

                    Canvas canvas = new Canvas(scaledBitmap);

                    canvas.drawBitmap(bitmapfinal, matrixInfo.getMatrix(), new Paint());

                    FileUtils.saveBitmap(scaledBitmap, matrixInfo.getLocalEditPath());
                    saveCallback.saveFinish();
                } else {
                    saveCallback.saveFailed();
                }

            }
        });
    }

    private void saveTargetIndexIdPath(int index) {
        // Any pending step is dropped so at most one step is queued. The new message runs only
        // after the current handler call returns.
        if (handler.hasMessages(WHAT_SAVE_EDIT_PHOTO)) {
            handler.removeMessages(WHAT_SAVE_EDIT_PHOTO);
        }
        Message message = handler.obtainMessage(WHAT_SAVE_EDIT_PHOTO);
        message.arg1 = index;
        handler.sendMessage(message);
    }

    /**
     * Lazily created singleton, so every screen shares the same edit table and batch state.
     */
    public static MatrixInfoUtil getInstance() {
        if (sInstance == null) {
            synchronized (MatrixInfoUtil.class) {
                if (sInstance == null) {
                    sInstance = new MatrixInfoUtil();
                }
            }
        }
        return sInstance;
    }

    public interface EditPhotoSaveCallback {
        void saveSuccess(HashMap<String, String> idPathMap);
    }

    /**
     * Continuation used by saveEditedPhotoFromMatrixInfo to report whether a render was written.
     */
    private interface SaveCallback {
        void saveFinish();

        void saveFailed();
    }

    public static class MatrixInfo {
        private Matrix mMatrix;
        private int width;
        private int height;
        private String localPath;
        private String localEditPath;

        MatrixInfo(int width, int height, Matrix matrix, String path) {
            update(width, height, matrix, path);
        }

        public Matrix getMatrix() {
            return mMatrix;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getLocalEditPath() {
            return localEditPath;
        }

        public void update(int width, int height, Matrix matrix, String path) {
            // The Matrix is copied, so later changes to the caller's Matrix do not alter the
            // stored edit.
            this.mMatrix = new Matrix(matrix);
            this.width = width;
            this.height = height;
            this.localPath = path;
            // The edit path is derived from the MD5 of the source path. Re-editing the same photo
            // therefore overwrites one file, which CacheToFileUtil.clearCache deletes.
            this.localEditPath = CacheToFileUtil.DIR_PATH_MATRIX_INFO + MD5Util.encodeByLower(path) + ".jpg";
        }

        @Override
        public String toString() {
            return "MatrixInfo{" +
                    "mMatrix=" + mMatrix +
                    ", width=" + width +
                    ", height=" + height +
                    ", localPath='" + localPath + '\'' +
                    ", localEditPath='" + localEditPath + '\'' +
                    '}';
        }
    }
}
