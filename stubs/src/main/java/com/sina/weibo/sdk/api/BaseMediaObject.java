// Stand-in for the Weibo SDK's (old share/auth API) media object base: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * A piece of a Weibo message with an id, title, description and thumbnail.
 */
public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
