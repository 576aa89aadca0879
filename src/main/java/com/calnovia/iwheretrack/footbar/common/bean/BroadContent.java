/*
 * Holds one broadcast text plus an optional decorated copy, made by joining another broadcast's
 * text before or after it with "。". The decorated text is returned by the first getContent call
 * only, and the plain text after that. The two transient fields are left out of JSON
 * serialization.
 */
package com.calnovia.iwheretrack.footbar.common.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class BroadContent {
    private String content;
    @JSONField(serialize = false)
    private transient String decoratedContent;
    @JSONField(serialize = false)
    private transient boolean first = true;

    public BroadContent() {
    }

    public BroadContent(String content) {
        this.content = content;
    }

    public String getContent() {
        if (first && !TextUtils.isEmpty(decoratedContent)) {
            first = false;
            return decoratedContent;
        } else {
            return content;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void addSuffix(BroadContent content) {
        // Calling content.getContent() here may use up the other broadcast's one-time decorated
        // text.
        decoratedContent = this.content + "。" + content.getContent();
    }

    public void addPrefix(BroadContent content) {
        decoratedContent = content.getContent() + "。" + this.content;
    }
}
