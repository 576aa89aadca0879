// Stand-in for the Weibo SDK's (old share/auth API) ImageObject: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * An image attached to a Weibo message.
 */
public class ImageObject extends BaseMediaObject {
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
