/*
 * Landscape-only album fragment for template type "002". It shows seven NodeEditView slots and a
 * NodeVideoView preview. initView binds the slots, gives each one its key and index, and applies
 * any footprint data already loaded, mapping it across all slots. Tapping a slot previews it, or,
 * while the AlphaLayer overlay is showing, opens DigitalEditActivity; the edited TransferMapping
 * that comes back replaces that slot's mapping. The share icon opens a DigitalDialog. Its buy and
 * share actions lazily build a DigitalLogicHelper and give it the submit params, tracks, photo ids
 * and photo count gathered from every slot.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.baseres.utils.L;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.BaseAlbumFragment;
import com.calnovia.iwheretrack.footbar.album.edit.CloudStoragePayActivity;
import com.calnovia.iwheretrack.footbar.album.edit.digital.view.AlphaLayer;
import com.calnovia.iwheretrack.footbar.album.edit.digital.view.DigitalDialog;
import com.calnovia.iwheretrack.footbar.album.edit.digital.view.NodeEditView;
import com.calnovia.iwheretrack.footbar.album.edit.digital.view.NodeVideoView;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitDigitalParam;
import com.calnovia.iwheretrack.footbar.common.bean.SubmitTrack;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNode;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.TransferMapping;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumDigitalFragment extends BaseAlbumFragment implements View.OnClickListener {

    private NodeVideoView nodeVideoView;
    /**
     * The order of these ids fixes the slot indexes 0 to 6, and edit results use the same index to
     * find their slot again.
     */
    private final int[] IDS = {R.id.nev_edit1, R.id.nev_edit2, R.id.nev_edit3, R.id.nev_edit4, R.id.nev_edit5, R.id.nev_edit6, R.id.nev_edit7};
    private AlphaLayer alphaLayer;
    private NodeEditView[] editViews;
    /**
     * One of two request codes told apart in onActivityResult; the other is REQUEST_CLOUD_STORAGE.
     */
    private static final int REQUEST_EDIT = 0x104;

    @Override
    public String getTemplateType() {
        return "002";
    }

    @Override
    protected void applyFootprintData(FootprintNodeSet footprintNodeSet) {
        L.v("为横屏电子影集应用数据");
        // This is a no-op when there is no data, or when editViews is still null because
        // onCreateView has not run. initView calls it again once the slots exist.
        if (footprintNodeSet == null) return;
        List<FootprintNode> footprintNodes = (List<FootprintNode>) footprintNodeSet.getFootprintNodes();
        if (footprintNodes == null || editViews == null) return;
        // Every slot is initialised from this one mapping result, together with the class from
        // getCls().
        DigitalUtil.MappingMsg mappingMsg = DigitalUtil.mapping(footprintNodes);
        for (NodeEditView editView : editViews) {
            editView.initialMapping(mappingMsg, getCls());
        }
        //默认显示第一个
        displayOnVideoView(editViews[0]);
    }


    @NonNull
    protected List<String> getUploadPhotoIds() {
        List<String> dataList = new ArrayList<>();
        for (NodeEditView view : editViews) {
            dataList.addAll(view.getDataPhotoIds());
        }
        return dataList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and releases the helper so neither outlives the fragment.
        if (mDigitalDialog != null) mDigitalDialog.dismiss();
        if (digitalLogicHelper != null) digitalLogicHelper.onDestroy();
    }

    @Override
    protected void clearUI() {

    }

    private int getPhotoCount() {
        int result = 0;
        for (NodeEditView view : editViews) {
            // Sums the image count of each slot's current TransferMapping, so edits already
            // returned from DigitalEditActivity are included.
            result += view.getTransferMapping().getTotalImgCount();
        }
        return result;
    }

    @NonNull
    private HashMap<String, SubmitTrack> getSubmitTrackHashMap() {
        HashMap<String, SubmitTrack> tracks = new HashMap<>();
        for (NodeEditView view : editViews) {
            // Because putAll is used, a key shared by two slots keeps the later slot's track. For
            // example, if slots 2 and 5 both return key "a", slot 5's entry wins.
            tracks.putAll(view.getSubmitTracks());
        }
        return tracks;
    }

    @NonNull
    private List<SubmitDigitalParam> getSubmitDigitalParams() {
        List<SubmitDigitalParam> datas = new ArrayList<>();
        for (NodeEditView view : editViews) {
            // Adds exactly one param per slot, so the list has IDS.length entries in slot order.
            datas.add(view.getSubmitDigitalParam());
        }
        return datas;
    }


    @Override
    public void onClickShareIcon() {
        // The dialog and its callback are created only once and reused on later taps.
        if (mDigitalDialog == null) {
            mDigitalDialog = new DigitalDialog(getContext());
            mDigitalDialog.setCallback(new DigitalDialog.Callback() {
                @Override
                public void buyIt() {
                    ensureNull();
                    // Params are rebuilt from the current slots on every action, so slot edits
                    // made since the previous action are sent.
                    digitalLogicHelper.setSubmitDigitalParams(getSubmitDigitalParams(), getSubmitTrackHashMap());
                    digitalLogicHelper.buy(getUploadPhotoIds(), getPhotoCount());
                }

                @Override
                public void onClickShareIcon(int viewId, boolean isDeleteNoImage) {
                    ensureNull();
                    digitalLogicHelper.setSubmitDigitalParams(getSubmitDigitalParams(), getSubmitTrackHashMap());
                    digitalLogicHelper.onClickShareIcon(viewId, getUploadPhotoIds(), isDeleteNoImage);
                }

                @Override
                public void requestCloudStoragePay() {
                    // The result returns through onActivityResult under REQUEST_CLOUD_STORAGE and
                    // marks the dialog as paid.
                    CloudStoragePayActivity.start(AlbumDigitalFragment.this, REQUEST_CLOUD_STORAGE);
                }
            });
        }
        mDigitalDialog.show();
    }

    private DigitalDialog mDigitalDialog;

    private void ensureNull() {
        // The helper is built on the first buy or share, from the footprint set, template and
        // entrance type current at that moment. Later actions reuse it.
        if (digitalLogicHelper == null) {
            // The host context is cast to Activity, so the fragment must be attached to an
            // Activity.
            digitalLogicHelper = new DigitalLogicHelper(getFootprintNodeSet(), (Activity) getContext(), getTemplate(), getEntranceType());
            digitalLogicHelper.setCallback(new DigitalLogicHelper.Callback() {
                @Override
                public void iShowLoading() {
                    showLoadingDialog();
                }

                @Override
                public void iHideLoading() {
                    hideLoadingDialog();
                }

                @Override
                public void onShareEnd() {
                    // The dialog closes once sharing ends.
                    if (mDigitalDialog != null) mDigitalDialog.dismiss();
                }
            });
        }
    }

    private DigitalLogicHelper digitalLogicHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_digital_content, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        L.v("onResume");
        super.onResume();
        // There is no view to toggle until onCreateView has run.
        if (getView() == null) {
            return;
        }
        // 只在横屏时显示
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * 编辑按钮，我要编辑按钮
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goEdit:
                alphaLayer.show();
                break;
            case R.id.alphaLayer:
                alphaLayer.dismiss();
                break;
            case R.id.changeTemplateType:
                changeTemplate("001");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_EDIT) {
            // The intent must carry the mapping under "data", and its index must fall within 0 to
            // 6 or the array lookup below throws.
            TransferMapping mapping = data.getParcelableExtra("data");
            L.d("receive edit result");
            //编辑页面返回的结果,这里需要对相应的Mapping进行赋值
            editViews[mapping.getIndex()].setTransferMapping(mapping);
            // The preview is refreshed after the slot's mapping is replaced so it reflects the
            // edit.
            nodeVideoView.update();
        } else if (requestCode == REQUEST_CLOUD_STORAGE) {
            if (mDigitalDialog != null) {
                mDigitalDialog.setCloudStoragePaySuccess();
            }
        }
    }

    private static final int REQUEST_CLOUD_STORAGE = 0x105;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.d("onConfigurationChanged fragment");
        if (getView() == null) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        nodeVideoView = (NodeVideoView) view.findViewById(R.id.nvv_videoPlay);
        view.findViewById(R.id.tv_goEdit).setOnClickListener(this);
        view.findViewById(R.id.changeTemplateType).setOnClickListener(this);
        alphaLayer = (AlphaLayer) view.findViewById(R.id.alphaLayer);
        alphaLayer.setOnClickListener(this);
        // The array length follows IDS, so adding a slot needs both a new id here and a matching
        // view in the layout.
        editViews = new NodeEditView[IDS.length];
        for (int i=0;i<IDS.length;i++) {
            editViews[i] = (NodeEditView) view.findViewById(IDS[i]);
            editViews[i].setOnClickListener(mEditViewClickListener);
            // Each slot receives the shared data key and its own index, which comes back inside
            // the mapping returned from the edit activity.
            editViews[i].setKeyAndIndex(getKeyOfData(), i);

        }
        alphaLayer.setAlphaView(editViews);

        // Footprint data loaded before the view existed is applied here, once the slots are bound.
        FootprintNodeSet footprintNodeSet = getFootprintNodeSet();
        if (footprintNodeSet != null) {
            applyFootprintData(footprintNodeSet);
        }
    }

    private View.OnClickListener mEditViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instanceof check already excludes null.
            if (v != null && v instanceof NodeEditView) {
                // While the overlay shows, the fragment is in edit mode, so a tap opens the editor
                // instead of the preview.
                if (alphaLayer.isShowing()){
                    goEdit((NodeEditView) v);
                }else{
                    displayOnVideoView((NodeEditView) v);
                }
            }
        }
    };
    
    private void displayOnVideoView(NodeEditView editView) {
        nodeVideoView.show(editView);
    }

    private void goEdit(NodeEditView editView) {
        // The overlay is dismissed first so the fragment is back in preview mode when the edit
        // activity returns.
        alphaLayer.dismiss();
        DigitalEditActivity.start(REQUEST_EDIT, this, editView.getTransferMapping());
    }


    @NonNull
    public static HashMap<String, String> fixParamsAfterUpload(@NonNull HashMap<String, String> params) {
        String datas = params.get("datas");
        if (!TextUtils.isEmpty(datas)) {
            String realDatas = PhotoUrlUtil.replacePathToUrl(datas);
            params.put("datas", realDatas);
        }
        String tracks = params.get("tracks");
        if (!TextUtils.isEmpty(tracks)) {
            String realTracks = PhotoUrlUtil.replacePathToUrl(tracks);
            params.put("tracks", realTracks);
        }
        return params;
    }
}
