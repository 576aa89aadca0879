// Stand-in for the Umeng share SDK's SnsPlatform: no registry serves that SDK.
// Members written from the app's callers only.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One entry of a share board: the platform it shares to.
 */
public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
}
