/*
 * A PhotoView that shows a photo and, while editable, saves the user's pan and zoom matrix in
 * MatrixInfoUtil, keyed by the photo's local path. The stored matrix is reapplied whenever that
 * path is shown or laid out again. setImagePath loads the bitmap through GlideUtil at the given
 * size. setEditable turns zoom and the matrix listener on or off together. recordMatrixEnable
 * stays false until the first global layout and is cleared while a bitmap is being set, so matrix
 * changes caused by layout or image replacement are not stored.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.footbar.common.MatrixInfoUtil;
import com.calnovia.iwheretrack.footbar.photo.Photo;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.GlideUtil;

import java.util.Objects;

/**
 * 照片元素
 * <p>
 * 编辑前：点击照片不做任何操作
 * 编辑中：
 * 1、移动
 * 2、放大缩小
 */

public class ElementPhotoView extends PhotoView {
    private String localPath;

    private boolean editable;
    private Photo photo;
    // 监听用户对perspective进行操作
    private final OnMatrixChangedListener mMatrixChangeListener = new OnMatrixChangedListener() {
        @Override
        public void onMatrixChanged(RectF rect) {
            // 不可编辑状态或者没有加载出实际图片时不记录
            if (!(editable && recordMatrixEnable) || TextUtils.isEmpty(localPath)
                    || PhotoUrlUtil.isErrorPath(localPath)) {
                return;
            }
            // The view's current width and height are stored with the matrix under the local path.
            MatrixInfoUtil.getInstance()
                    .putMatrixInfo(getWidth(), getHeight(), getImageMatrix(), localPath);
            L.d(hashCode() + ":putMatrixInfo--" + getImageMatrix().toString());

            // photo is still null until setImagePath has run once.
            if (null != photo) {
                PhotoUrlUtil.setUrlUnavailableForId(photo.getPhotoId());
            }
        }
    };
    private boolean recordMatrixEnable; // 用于防止首次进入页面View的Layout过程中记录Matrix
    private final ViewTreeObserver.OnGlobalLayoutListener mListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 首次布局完成后才允许记录Matrix
            recordMatrixEnable = true;
            // The listener removes itself, so only the first layout turns recording on and applies
            // a stored matrix.
            getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
            updateMatrix();
        }
    };

    public ElementPhotoView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    public void setImagePath(Photo photo, int width, int height, boolean canEdit) {
        // An equal photo skips the reload and only reapplies any stored matrix.
        if (Objects.equals(this.photo, photo)) { // 重复赋值
            updateMatrix();
            return;
        }
        this.photo = photo;
        this.localPath = PhotoUrlUtil.getPhotoUrl(photo);
        // 有问题的图片不可编辑
        setEditable(canEdit && !PhotoUrlUtil.isErrorPath(localPath));

        // 加载图片
        GlideUtil.loadBitmap(getContext(), localPath, width, height, new GlideUtil.BitmapLoader() {
            @Override
            public void onResourceReady(Bitmap resource) {
                // 设置图片会重置Matrix，此过程中不记录
                boolean record = recordMatrixEnable;
                recordMatrixEnable = false;
                setImageBitmap(resource);
                recordMatrixEnable = record;
                // After the reset, any matrix stored for this path is applied again.
                updateMatrix();
            }
        });
    }

    public void setEditable(boolean canEdit) {
        this.editable = canEdit;
        setZoomable(canEdit);

        if (canEdit) {
            setOnMatrixChangeListener(mMatrixChangeListener);
        } else {
            // Removing the listener is what stops recording when editing is off.
            setOnMatrixChangeListener(null);
        }
    }

    private void updateMatrix() {
        if (TextUtils.isEmpty(localPath) || PhotoUrlUtil.isErrorPath(localPath)) {
            return;
        }
        MatrixInfoUtil.MatrixInfo matrixInfo = MatrixInfoUtil.getInstance().get(localPath);

        Matrix perspective = null;
        if (null != matrixInfo && null != matrixInfo.getMatrix()) {
            // A copy is applied, so later changes to the view's matrix do not alter the stored
            // instance.
            perspective = new Matrix(matrixInfo.getMatrix());
        }
        // 直接应用当前页Matrix
        if (perspective != null) {
            L.d(hashCode() + ":应用Matrix--" + perspective.toString());
            setImageMatrix(perspective);
        }
    }
}
