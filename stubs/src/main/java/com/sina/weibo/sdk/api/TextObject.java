// Stand-in for the Weibo SDK's (old share/auth API) TextObject: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api;

/**
 * The text of a Weibo message.
 */
public class TextObject extends BaseMediaObject {
    public String text;
}
