/*
 * Stand-in for com.youth.banner.loader.ImageLoaderInterface (the youth5201314 banner widget),
 * which no registry here serves: how a Banner makes the view of a page and fills it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    /** Shows one of the banner's images (the element of the list given to setImages). */
    void displayImage(Context context, Object path, T view);

    /** A new view for one page. */
    T createImageView(Context context);
}
