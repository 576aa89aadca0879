/*
 * Holds the AlbumDetail that display subclasses render, and passes a buy request to an optional
 * host callback. It builds a default node set that carries only the album's title, publisher and
 * time. Sharing goes through a ShareHelper that is created on the first share, and only when the
 * fragment sits in an Activity. setData must run before createDefaultNodeSet, because that method
 * reads the stored detail directly.
 */
package com.calnovia.iwheretrack.footbar.album.detail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;

import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.iwheretrack.base.AppBaseFragment;
import com.calnovia.iwheretrack.footbar.album.edit.ShareHelper;
import com.calnovia.iwheretrack.footbar.common.bean.AlbumDetail;
import com.calnovia.iwheretrack.footbar.common.bean.EmptyNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.PreviewInfo;

/**
 * 只负责将AlbumDetail的数据展示
 */

public abstract class BaseDetailAlbumFragment extends AppBaseFragment {

    /**
     * Set only through setData; createDefaultNodeSet dereferences it, so it must be filled first.
     */
    private AlbumDetail albumDetail;
    private ShareHelper shareHelper;
    private FunctionCallback mFunctionCallback;


    /**
     * 申请购买
     */
    protected void requestBuy() {
        // With no callback registered, the buy request is dropped without any feedback.
        if (mFunctionCallback != null) {
            mFunctionCallback.requestBuy();
        }
    }

    public abstract void requestShare(String s);

    /**
     * Subclasses that override this must call super, or the stored detail stays unset and
     * createDefaultNodeSet cannot read it.
     */
    @CallSuper
    public void setData(AlbumDetail albumDetail) {
        this.albumDetail = albumDetail;
    }

    /**
     * 获取当前数据集合生成一个预览图
     */
    public abstract PreviewInfo createPreviewInfo();

    /**
     * The returned set has no footprint nodes, only an overview taken from the album detail's name
     * title, publisher name and time title.
     */
    protected FootprintNodeSet createDefaultNodeSet() {
        EmptyNodeSet set = new EmptyNodeSet();
        AlbumDetail.Detail detail = albumDetail.getData();
        set.setFootprintNodeOverview(new FootprintNodeOverview(detail.getNameTitle(),
                detail.getPublisherName(), detail.getTimeTitle()));
        return set;
    }

    protected void share(int channel, ShareContent shareContent) {
        // The helper is created once and reused by later shares.
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        Context context = getContext();
        // Returns without sharing when the fragment is detached (null context) or its context is
        // not an Activity, since ShareHelper needs an Activity.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        shareHelper.share((Activity) getContext(), channel, shareContent);
    }

    public void setFunctionCallback(FunctionCallback callback) {
        mFunctionCallback = callback;
    }

    public interface FunctionCallback {
        void requestBuy();
    }

}
