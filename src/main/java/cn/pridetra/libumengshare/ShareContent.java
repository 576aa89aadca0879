package cn.pridetra.libumengshare;

import android.graphics.Bitmap;

/**
 * What is shared: a web page link with its title, text, description and thumbnail.
 */
public class ShareContent {
    private String title;
    private String content;
    private String description;
    private String actionurl;
    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActionurl() {
        return actionurl;
    }

    public void setActionurl(String actionurl) {
        this.actionurl = actionurl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "ShareContent{title=" + title + ", content=" + content + ", description=" + description
                + ", actionurl=" + actionurl + ", bitmap=" + (bitmap != null) + "}";
    }
}
