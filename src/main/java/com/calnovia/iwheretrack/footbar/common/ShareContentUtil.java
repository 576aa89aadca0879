/*
 * Builds ShareContent objects for album and footprint sharing. Each builder picks an action URL
 * from a type code and an id, sets a title and body text, and attaches the launcher icon as the
 * share image. The two album builders decode the icon synchronously. The footprint builder loads
 * it through Glide and sets the bitmap only when that load finishes. All builders are static and
 * need a Context for resources.
 */
package com.calnovia.iwheretrack.footbar.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.pridetra.libumengshare.ShareContent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.common.bean.AlbumDetail;
import com.calnovia.iwheretrack.footbar.common.bean.BroadContent;
import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeOverview;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.constant.AlbumShareConfig;
import com.calnovia.iwheretrack.footbar.share.ShareLogicHelper;

import java.util.List;

public class ShareContentUtil {
    /**
     * Only static builders are offered; the constructor throws so that even a reflective
     * instantiation fails.
     */
    private ShareContentUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Body text used when no album detail or broadcast text is available.
     */
    private static final String DEFAULT_SHARE_CONTENT = "欢迎使用北斗影集";
    private static final String SHARE_TITLE_PREFIX = "【北斗影集】 ";

    /**
     * Type "002" selects the clgfoot path and "001" the template path, each ending in albumId. Any
     * other type leaves the action URL unset, and a null type throws NullPointerException from the
     * String switch. When albumDetail has no Detail, title and content stay unset too.
     */
    public static ShareContent createAlbumShareContent(Context context,AlbumDetail albumDetail, @Template.Type String type,String albumId) {
        ShareContent shareContent = new ShareContent();
        switch (type) {
            case "002":
                shareContent.setActionurl("http://www.album-share.example//travel-photos/gr/clgfoot/"+albumId);
                break;
            case "001":
                shareContent.setActionurl("http://www.album-share.example//travel-photos/gr/template/"+albumId);
        }

        AlbumDetail.Detail detail = albumDetail.getData();
        if (null != detail) {
            String title = detail.getNameTitle();
            // The title is the prefix, the publisher name, a space and the album title, so a null
            // name or title appears as the text "null".
            shareContent.setTitle(SHARE_TITLE_PREFIX + detail.getPublisherName() + " " + title);
            shareContent.setContent(DEFAULT_SHARE_CONTENT);
        }

        Resources resources=context.getResources();
        Bitmap icon= BitmapFactory.decodeResource(resources,R.mipmap.ic_launcher);
        shareContent.setBitmap(icon);
        return shareContent;
    }

    /**
     * Builds the same kind of content from a share config; footprintNodeSet and its overview must
     * be non-null, or the method throws.
     */
    public static ShareContent createAlbumShareContent(Context context, AlbumShareConfig albumShareConfig) {
        FootprintNodeSet footprintNodeSet = albumShareConfig.getFootprintNodeSet();
        String type = albumShareConfig.getTemplateType();
        String albumId=albumShareConfig.getShareId();
        albumShareConfig.getEntranceType();
        // Stays null for a template type other than "002" or "001", and null is then passed to
        // setActionurl.
        String actionurl=null;
        ShareContent shareContent = new ShareContent();
        switch (type) {
            case "002":
                // With select-all, the URL ends right after the trailing slash. Otherwise "0" (this
                // page) follows that slash.
                actionurl="http://www.album-share.example//travel-photos/gr/clgfoot/"+albumId+"/"+ (albumShareConfig.isSelectAll()?"":"0");
                break;
            case "001":
                // selected page codes are joined with "|"
                List<String> selectPageCode=albumShareConfig.getSelectPageCode();
                StringBuilder builder=new StringBuilder();
                // For codes ["a","b","c"] the builder holds "a|b|c". A null or empty list leaves
                // it empty, and the URL then ends at albumId with no trailing slash.
                if (!ParamChecker.isEmpty(selectPageCode)){
                    for (int i=0;i<selectPageCode.size();i++){
                        if (i!=selectPageCode.size()-1){
                            builder.append(selectPageCode.get(i));
                            builder.append("|");
                        }else {
                            builder.append(selectPageCode.get(i));
                        }
                    }
                }
                actionurl="http://www.album-share.example//travel-photos/gr/template/"+albumId+(TextUtils.isEmpty(builder)?"":"/"+builder.toString());
                break;
        }
        shareContent.setActionurl(actionurl);
        FootprintNodeOverview footprintNodeOverView = footprintNodeSet.getFootprintNodeOverView();
        String title=footprintNodeOverView.getTotalName();
        String tit = SHARE_TITLE_PREFIX + footprintNodeOverView.getPresenterName() + " " + title;
        String content=DEFAULT_SHARE_CONTENT;
        // The first broadcast's text replaces the default body. Because BroadContent.getContent
        // returns decorated text only once, a second share built from the same set can get the
        // plain text.
        List<BroadContent> broadContents=footprintNodeSet.getLocalBroadContent();
        if (!ParamChecker.isEmpty(broadContents)){
            content=broadContents.get(0).getContent();
        }
        shareContent.setTitle(tit);
        shareContent.setContent(content);
        Resources resources=context.getResources();
        Bitmap icon= BitmapFactory.decodeResource(resources,R.mipmap.ic_launcher);
        shareContent.setBitmap(icon);
        return shareContent;
    }

    /**
     * 足迹应用分享内容组装
     */
    @NonNull
    public static ShareContent createFootBarShareContent(@ShareLogicHelper.Type int type, Context context, String placeName, String remark, String mapId) {
        // The returned object has no bitmap yet. Glide loads the icon asynchronously and its
        // callback sets the bitmap on this same instance later, which is why the variable is
        // final.
        final ShareContent shareContent = new ShareContent();
        switch (type) {
            // Types 19 and 20 add their own bracketed prefix; any other type keeps placeName
            // unchanged.
            case 19://足迹快报
                placeName = "【足迹快报】 " + placeName;
                break;
            case 20://影集
                placeName = "【北斗影集】 " + placeName;
                break;
        }

        shareContent.setActionurl("http://www.album-share.example//travel-photos/gr/load");
        shareContent.setTitle(placeName);
        shareContent.setContent(remark);

        Glide.with(context).load(R.mipmap.ic_launcher).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Draws the icon over a white ARGB_8888 canvas of the same size, so transparent
                // pixels come out white in the shared image.
                Bitmap newBitmap = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(resource, 0, 0, new Paint());

                shareContent.setBitmap(newBitmap);
            }
        });

        // mapId is appended as given, so a null mapId ends the URL with "null".
        shareContent.setActionurl("http://www.album-share.example/travel-photos/gr/map/" + mapId);
        return shareContent;
    }
}
