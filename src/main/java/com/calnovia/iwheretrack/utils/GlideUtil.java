/*
 * Wraps Glide 3 image requests for ImageViews and bitmap callbacks, and adds a helper that renders
 * a View into a Bitmap. Every request is built on the application context, so it follows the app's
 * lifecycle rather than the hosting screen's. The path overloads that take a resource id or
 * nothing resolve to a Drawable and funnel into one builder method, where a missing placeholder
 * falls back to a shared flat-color drawable. The circle variants instead skip placeholder and
 * error when none is given. Sized bitmap loads go through a sized SimpleTarget and hand only
 * successful results to BitmapLoader.
 */
package com.calnovia.iwheretrack.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calnovia.baseres.utils.L;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 工具类
 */
public class GlideUtil {

    /**
     * One instance is shared by every load(view, path, ...) call, as both placeholder and error
     * image, whenever the caller supplies none.
     */
    private static final Drawable sErrorDrawable = new ColorDrawable(Color.parseColor("#cccccc"));

    public static void load(final ImageView view, String path) {
        // Passing null selects sErrorDrawable in the three-argument overload.
        load(view, path, null);
    }

    public static void load(final ImageView view, String path, @DrawableRes int placeholderId) {
        // The id is resolved against the view's own resources here, so an id that doesn't exist
        // throws Resources.NotFoundException before any request starts.
        Drawable placeholder = view.getContext().getResources().getDrawable(placeholderId);
        load(view, path, placeholder);
    }

    public static void load(final ImageView view, String path, @Nullable Drawable placeholder) {
        if (placeholder == null) {
            placeholder = sErrorDrawable;
        }
        // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk. The same
        // drawable is used while loading and on failure, so a failed load just leaves the
        // placeholder in place.
        Glide.with(view.getContext().getApplicationContext())
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .placeholder(placeholder)
                .error(placeholder)
                .into(view);
    }

    /**
     * Loads a drawable resource with the same caching and cross-fade, but with no placeholder or
     * error image.
     */
    public static void load(final ImageView view, @DrawableRes int resId) {
        Glide.with(view.getContext().getApplicationContext())
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(view);
    }

    public static void loadCircle(final ImageView view, String path) {
        // A null placeholder means no placeholder or error image is set, unlike load, which falls
        // back to sErrorDrawable.
        loadCircle(view, path, null);
    }

    public static void loadCircle(final ImageView view, String path, @DrawableRes int placeholderId) {
        loadCircle(view, path, view.getContext().getResources().getDrawable(placeholderId));
    }

    public static void loadCircle(final ImageView view, String path, final Drawable placeholder) {
        // asBitmap forces a static decode so CropCircleTransformation receives a Bitmap. The
        // transformation is built from the view's context, not the application context used for
        // the request.
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(view.getContext().getApplicationContext())
                .load(path)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CropCircleTransformation(view.getContext()));
        // Placeholder and error are applied only together and only when non-null. Glide does not
        // run the circle transformation on them.
        if (placeholder != null) {
            builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(view);
    }
    /**
     * Same as the path version but loads a drawable resource id, so the builder is keyed by
     * Integer.
     */
    public static void loadCircle(final ImageView view, int resId,  final Drawable placeholder) {
        BitmapRequestBuilder<Integer, Bitmap> builder = Glide.with(view.getContext().getApplicationContext())
                .load(resId)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CropCircleTransformation(view.getContext()));
        if (placeholder != null) {
            builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(view);
    }
    public static void loadCircle(ImageView view, int resId) {
        loadCircle(view,resId,null);
    }

    /**
     * Applies the same circular crop as loadCircle, but with Glide's default disk cache strategy
     * and no placeholder or error image.
     */
    public static void loadRound(final ImageView view, String path) {
        Glide.with(view.getContext().getApplicationContext())
                .load(path)
                .asBitmap()
                .transform(new CropCircleTransformation(view.getContext()))
                .into(view);
    }

    /**
     * Decodes as a static bitmap, so an animated source shows only its first frame.
     */
    public static void loadAsBitmap(final ImageView view, String path) {
        Glide.with(view.getContext().getApplicationContext())
                .load(path)
                .asBitmap()
                .into(view);
    }

    /**
     * error is a drawable resource id shown only if the load fails; nothing is shown while
     * loading.
     */
    public static void loadAsBitmap(final ImageView view, String path, int error) {
        Glide.with(view.getContext().getApplicationContext())
                .load(path)
                .asBitmap()
                .error(error)
                .into(view);
    }

    /**
     * Delivers the bitmap to the caller's SimpleTarget; the decoded size is whatever that target
     * reports.
     */
    public static void loadBitmap(Context context, String path, SimpleTarget<Bitmap> target) {
        Glide.with(context.getApplicationContext())
                .load(path)
                .asBitmap()
                .into(target);
    }

    /**
     * Both dimensions must be positive to request a scaled decode. For example, 200 by 0 takes the
     * else branch and decodes at the original size. BitmapLoader has no failure method, so in
     * neither branch does a failure reach the caller; only the sized branch logs it.
     */
    public static void loadBitmap(Context context, final String path, int targetW, int targetH, final BitmapLoader target) {
        if (targetW > 0 && targetH > 0) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(targetW, targetH) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            target.onResourceReady(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // e may be null, so its message is read only when it exists. The path
                            // is logged so the failing request can be identified.
                            L.d("onLoadFailed:" + path + "," + (e == null ? null : e.getMessage()));
                        }
                    });
        } else {
            loadBitmap(context, path, new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    target.onResourceReady(resource);
                }
            });
        }
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size regardless of its parent,
     * lays it out at the origin, then copies the drawing cache. Returns null for a null view or
     * when no cache was built.
     */
    public static Bitmap convertToBitmap(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        if (cache != null) {
            // The cache is copied because disabling the drawing cache below releases it, and the
            // returned bitmap must outlive that.
            bitmap = Bitmap.createBitmap(cache, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Receives only the successful results of the sized loadBitmap overload.
     */
    public interface BitmapLoader {

        void onResourceReady(Bitmap bitmap);
    }

    /**
     * 磁盘清理监听
     */
    public interface OnDiskClearListener {
        void clearStart();

        void clearFinish();
    }

    /**
     * Reports a read bitmap together with the path it came from, or a failure with no detail.
     */
    public interface BitmapReader {
        void onReadReady(Bitmap bitmap, String path);

        void onReadFail();
    }
}
