// Stand-in for the Umeng share SDK's SHARE_MEDIA: no registry serves that SDK.
// Members written from the app's callers only.
package com.umeng.socialize.bean;

/**
 * Share and sign-in platforms.
 */
public enum SHARE_MEDIA {
    SMS
}
