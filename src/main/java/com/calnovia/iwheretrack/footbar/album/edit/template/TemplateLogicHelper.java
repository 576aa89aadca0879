/*
 * Runs the share and buy actions of the album template screen. Both first save the edited photos
 * through MatrixInfoUtil. Sharing then uploads the photos, posts the page and track parameters to
 * the server, and uses the returned album id to build share content for ShareHelper. Buying
 * instead opens the purchase screen with a preview of page and photo counts. Loading indicators
 * and the end of a share are reported through the optional Callback.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.footbar.album.edit.BaseLogicHelper;
import com.calnovia.iwheretrack.footbar.album.edit.ShareHelper;
import com.calnovia.iwheretrack.footbar.album.purchase.AlbumBuyEntranceActivity;
import com.calnovia.iwheretrack.footbar.common.MatrixInfoUtil;
import com.calnovia.iwheretrack.footbar.common.N;
import com.calnovia.iwheretrack.footbar.common.ShareContentUtil;
import com.calnovia.iwheretrack.footbar.common.bean.AlbumResponse;
import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.local.PreviewInfo;
import com.calnovia.iwheretrack.footbar.constant.AlbumShareConfig;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.footbar.photo.upload.UploadUrlDialog;
import com.calnovia.iwheretrack.utils.ErrorHandler;
import com.calnovia.iwheretrack.utils.JsonToBean;
import com.calnovia.net.NetSender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateLogicHelper extends BaseLogicHelper {
    /**
     * Set by onClickShareIcon and read later inside asynchronous callbacks, so a newer share click
     * replaces the values an earlier, still-running share will use.
     */
    private List<Integer> pageIndex;
    private int shareTypeId;
    private UploadUrlDialog uploadUrlDialog;

    private Activity activity;
    private Template template;
    private FootprintNodeSet mNodeSet;
    private Callback mCallback;
    private int entranceType;

    TemplateLogicHelper(Activity activity, Template template, FootprintNodeSet mNodeSet, int entranceType) {
        this.activity = activity;
        this.template = template;
        this.mNodeSet = mNodeSet;
        this.entranceType = entranceType;
    }

    public void onClickShareIcon(int shareTypeId, @Nullable List<Integer> pageIndex, final List<PageData> pageDataList) {

        // The indicator is hidden in saveSuccess, before the upload dialog takes over.
        showLoadingDialog();
        this.pageIndex = pageIndex;
        this.shareTypeId = shareTypeId;
        MatrixInfoUtil.getInstance().saveEditPhoto(PhotoUrlUtil.getFilteredIdPathMap(ElementUtil.getInstance().getPhotoIds()), new MatrixInfoUtil.EditPhotoSaveCallback() {
            @Override
            public void saveSuccess(final HashMap<String, String> photoPathMap) {
                hideLoadingDialog();
                // The upload dialog and its callback are built once and reused; the callback keeps
                // the pageDataList from the first share click, while pageIndex and shareTypeId are
                // read from the fields each time.
                if (uploadUrlDialog == null) {
                    UploadUrlDialog.SimpleIUploadCallback callback = new UploadUrlDialog.SimpleIUploadCallback() {
                        @Override
                        public void uploadSuccess(Map<String, String> uploadResultMap) {
                            // A finished upload and the case with nothing to upload both continue
                            // to the server request.
                            generateShareIdPrepareShare(pageDataList);
                        }

                        @Override
                        public void uploadFailed() {
                            ToastUtil.showToastShort("上传失败");
                        }

                        @Override
                        public void noPhotoNeedToUpload() {
                            generateShareIdPrepareShare(pageDataList);
                        }
                    };
                    uploadUrlDialog = new UploadUrlDialog(activity, callback);
                }
                uploadUrlDialog.startUpload(photoPathMap, true, false, true);
            }
        });
    }

    public void buyIt(final int pageCount) {
        showLoadingDialog();
        MatrixInfoUtil.getInstance().saveEditPhoto(PhotoUrlUtil.getFilteredIdPathMap(ElementUtil.getInstance().getPhotoIds()), new MatrixInfoUtil.EditPhotoSaveCallback() {
            @Override
            public void saveSuccess(HashMap<String, String> photoPathMap) {
                hideLoadingDialog();
                // The page count comes from the caller and the photo count from the photo ids
                // tracked by ElementUtil.
                PreviewInfo previewInfo = new PreviewInfo("001");
                ElementUtil instance = ElementUtil.getInstance();
                previewInfo.setPageCount(pageCount);
                previewInfo.setPhotoCount(instance.getPhotoIds().size());
                // The title is set only when a node set was supplied.
                if (mNodeSet != null) {
                    previewInfo.setTitle(mNodeSet.getFootprintNodeOverView().getTotalName());
                }
                AlbumBuyEntranceActivity.start(activity, 402, previewInfo, getOriginParam("002"), photoPathMap);
            }
        });

    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onDestroy() {
        // Only the upload dialog is closed here.
        if (uploadUrlDialog != null) {
            uploadUrlDialog.dismiss();
        }
    }

    private void generateShareIdPrepareShare(final List<PageData> pageDataList) {
        // The parameters are built from the shared base plus pages and tracks, then adjusted by
        // fixParamsAfterUpload before posting.
        HashMap<String, String> param = AlbumTemplateFragment.fixParamsAfterUpload(getOriginParam("001"));
        showLoadingDialog();
        N.post(param, "http://www.footprint-album.example//travel-photos/zj/shareAndCustomTracks", new NetSender.OnRequestBack() {
            @Override
            public void onSuccess(String response) {
                hideLoadingDialog();
                // The album is read from the response's data field; if it cannot be read, the
                // whole raw response goes to the error handler.
                AlbumResponse object = JsonToBean.getObject(response, "data", AlbumResponse.class);
                if (object == null) {
                    ErrorHandler.handlerError(response);
                    return;
                }
                String albumId = object.getId();
                // Without an album id there is nothing to share, so a toast is shown and
                // onShareEnd is not called.
                if (TextUtils.isEmpty(albumId)) {
                    ToastUtil.showToastShort("服务器异常，请稍后重试");
                    return;
                }

                AlbumShareConfig config = new AlbumShareConfig("001", albumId, entranceType);
                config.setFootprintNodeSet(mNodeSet);
                // pageIndex may be null when the caller supplied no selection; it is turned into
                // page codes using the page list passed to the share click.
                config.setSelectPageCode(AlbumTemplateFragment.convertIndexToPageCode(pageDataList, pageIndex));
                ShareContent shareContent = ShareContentUtil.createAlbumShareContent(activity, config);
                new ShareHelper().share(activity, shareTypeId, shareContent);
                if (mCallback != null) {
                    // onShareEnd is called only after the share has been started, never when the
                    // response is rejected or the request fails.
                    mCallback.onShareEnd();
                }
            }

            @Override
            public void onFail(int failType, String msg) {
                // Failure hides the loading dialog and reports the error.
                hideLoadingDialog();
                ErrorHandler.handlerError(failType, msg);
            }
        });
    }

    @NonNull
    private HashMap<String, String> getOriginParam(String index) {
        // The shared defaults come from the template and node set, and the pages and tracks
        // strings are added from ElementUtil's current state.
        HashMap<String, String> param = createDefaultParam(index, template, mNodeSet);
        String tracks = ElementUtil.getInstance().getTracksParams();
        param.put("pages", ElementUtil.getInstance().getPagesParam());
        param.put("tracks", tracks);
        return param;
    }

    /**
     * Without a callback the show and hide requests are silently ignored.
     */
    private void hideLoadingDialog() {
        if (mCallback != null) {
            mCallback.iHideLoading();
        }
    }

    private void showLoadingDialog() {
        if (mCallback != null) {
            mCallback.iShowLoading();
        }
    }

    public interface Callback {
        void iShowLoading();

        void iHideLoading();

        void onShareEnd();
    }
}
