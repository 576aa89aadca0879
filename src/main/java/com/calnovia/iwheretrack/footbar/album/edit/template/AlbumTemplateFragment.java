/*
 * Timeline tab that shows the current footprint node set as template pages of type "001".
 * applyFootprintData() requests the styles for that type from the network. Its callback stores
 * them, and checkUIUpdate() builds pages through PageDataHolder and binds them to the adapter.
 * checkUIUpdate() is called both from onActivityCreated and from the callback, and it does nothing
 * until the adapter, the node set and the styles all exist, so whichever call comes last does the
 * binding. The share icon opens a TemplateDialog backed by a lazily created TemplateLogicHelper.
 * The edit button opens AlbumTemplateEditActivity at the current page.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ScreenUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.album.edit.BaseAlbumFragment;
import com.calnovia.iwheretrack.footbar.album.edit.CloudStoragePayActivity;
import com.calnovia.iwheretrack.footbar.album.edit.DataProvider;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.SizeUtil;
import com.calnovia.iwheretrack.footbar.album.view.TemplateIndexView;
import com.calnovia.iwheretrack.footbar.album.view.TemplateIndicatorView;
import com.calnovia.iwheretrack.footbar.common.bean.local.BusEvent;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;
import com.calnovia.iwheretrack.footbar.common.bean.style.Style;
import com.calnovia.iwheretrack.footbar.photo.PhotoUrlUtil;
import com.calnovia.iwheretrack.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 时间轴，模版
 */

public class AlbumTemplateFragment extends BaseAlbumFragment implements View.OnClickListener {

    /**
     * Request codes checked in onActivityResult, together with RESULT_OK, to feed results back
     * into the dialog.
     */
    private static final int REQUEST_PAGE_SELECT = 277;
    private static final int REQUEST_CLOUD_STORAGE_PAY = 278;

    private TemplateAdapter mAdpt;
    /**
     * Kept so that an adapter created later in onCreateView starts in the same mode that
     * setEditable() last chose.
     */
    private boolean editable = false;
    private TemplateIndicatorView indicatorView;
    private TemplateDialog mTemplateDialog;
    private TemplateLogicHelper templateLogicHelper;
    /**
     * Null until the first style request succeeds; it is not cleared when new data is applied.
     */
    private List<Style> mStyles;

    @Override
    protected void clearUI() {
        if (mAdpt != null) {
            // Passing null clears the pages shown.
            mAdpt.resetData(null);
        }
    }

    @Override
    protected void applyFootprintData(FootprintNodeSet pFootprintNodeSet) {
        L.v("设置模版数据");
        clearUI();

        FootprintNodeSet nodeSet = getFootprintNodeSet();

        if (nodeSet != null) {
            // The callback receives the styles asynchronously and finishes the binding through
            // checkUIUpdate().
            DataProvider.getTemplateDetailFromNet("001", nodeSet.getFootprintNodes(), mTemplateCallback);
        }

        // Binds at once only if styles from an earlier request are still held; otherwise this
        // returns early and the callback does the binding.
        checkUIUpdate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (mAdpt != null) {
            mAdpt.setEditable(editable);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Clears the shared page holder that checkUIUpdate() fills and AlbumTemplateEditActivity
        // later reads.
        PageDataHolder.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mTemplateDialog != null) {
            mTemplateDialog.dismiss();
        }

        if (templateLogicHelper != null) {
            templateLogicHelper.onDestroy();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAGE_SELECT && resultCode == Activity.RESULT_OK) {
            ArrayList<Integer> selectList = data.getIntegerArrayListExtra("result");
            if (mTemplateDialog != null) {
                mTemplateDialog.setPageSelectResult(selectList);
            }

        } else if (requestCode == REQUEST_CLOUD_STORAGE_PAY && resultCode == Activity.RESULT_OK) {
            if (mTemplateDialog != null) {
                mTemplateDialog.setCloudStoragePaySuccess();
            }
        }
    }

    /**
     * Creates the helper on first use with the template, node set and entrance type current at
     * that moment; later calls reuse it. The host context must be an Activity because of the cast.
     */
    private void ensureNull() {
        if (templateLogicHelper == null) {
            templateLogicHelper = new TemplateLogicHelper((Activity) getContext(),
                    getTemplate(), getFootprintNodeSet(), getEntranceType());

            templateLogicHelper.setCallback(new TemplateLogicHelper.Callback() {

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
                    if (mTemplateDialog != null) {
                        mTemplateDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onClickShareIcon() {
        // The dialog is built once and reused, so results from the page-select and payment screens
        // reach the same instance.
        if (mTemplateDialog == null) {
            mTemplateDialog = new TemplateDialog(getContext());
            mTemplateDialog.setCallback(new TemplateDialog.Callback() {
                @Override
                public void buyIt() {
                    ensureNull();
                    templateLogicHelper.buyIt(mAdpt.getItemCount());
                }

                @Override
                public void requestPageSelect(@Nullable List<Integer> selected) {
                    // Starting from the fragment routes the result to this fragment's
                    // onActivityResult under REQUEST_PAGE_SELECT.
                    PageSelectActivity.start(AlbumTemplateFragment.this, REQUEST_PAGE_SELECT, selected);
                }

                @Override
                public void onClickShareIcon(int shareCode, @Nullable List<Integer> selectList) {
                    ensureNull();
                    templateLogicHelper.onClickShareIcon(shareCode, selectList, mAdpt.getData());
                }

                @Override
                public void requestCloudStoragePay() {
                    CloudStoragePayActivity.start(AlbumTemplateFragment.this, REQUEST_CLOUD_STORAGE_PAY);
                }
            });
        }
        mTemplateDialog.show();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_template_content, container, false);
        RecyclerView mRv = (RecyclerView) rootView.findViewById(R.id.rv_templatePage);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);

        rootView.findViewById(R.id.changeTemplateType).setOnClickListener(this);
        rootView.findViewById(R.id.edit).setOnClickListener(this);

        mRv.setLayoutManager(manager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRv);
        mAdpt = new TemplateAdapter(getContext());
        mAdpt.setEditable(editable);
        // Pages are narrower than the screen here; see getPageWidth().
        mAdpt.setPageWidth(getPageWidth());
        mAdpt.setEnableSilhouette(true);
        mRv.setAdapter(mAdpt);

        indicatorView = rootView.findViewById(R.id.indicatorView);
        indicatorView.bindHorizontalPageSnapRecyclerView(mRv, snapHelper);

        TemplateIndexView mTemplateIndexView = rootView.findViewById(R.id.indexView);
        mTemplateIndexView.bindToRecyclerView(mRv);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        checkUIUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reverts sizes that AlbumTemplateEditActivity saved with SizeUtil.save(), then redraws
        // the pages with them.
        SizeUtil.revert();
        mAdpt.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Does the same revert and redraw when the tab is hidden or shown again.
        SizeUtil.revert();
        mAdpt.notifyDataSetChanged();
    }

    @Subscribe
    @SuppressLint("SwitchIntDef")
    public void onEvent(BusEvent event) {
        switch (event.type) {
            case 4:
                mAdpt.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public String getTemplateType() {
        return "001";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                AlbumTemplateEditActivity.start(getContext(),
                        indicatorView.getSelectIndex(),
                        getKeyOfData(),
                        getCls(),
                        getTemplate(),
                        getEntranceType());
                break;
            case R.id.changeTemplateType:
                // Switches this tab to template type "002".
                changeTemplate("002");
                break;
            default:
                break;
        }
    }

    private int getPageWidth() {
        // Subtracts one margin on each side. For example, a 1080 px screen with w49dp resolving to
        // 147 px gives pages 1080 - 2 * 147 = 786 px wide.
        return ScreenUtil.getScreenWidth(getContext()) - 2 * getResources().getDimensionPixelOffset(R.dimen.w49dp);
    }

    private void checkUIUpdate() {
        FootprintNodeSet nodeSet = getFootprintNodeSet();
        // Needs the adapter from onCreateView, a node set and the fetched styles; if any is
        // missing it waits for the next call.
        if (mAdpt == null || nodeSet == null || mStyles == null) return;
        // The holder is initialised with the node set and its cache key and class, then it builds
        // one PageData list from the styles.
        PageDataHolder.getInstance().init(nodeSet, getKeyOfData(), getCls());
        List<PageData> pageData = PageDataHolder.getInstance().get(mStyles);
        L.d("数据与页面绑定完成");
        if (pageData != null) {
            // Default parameter elements are added to the pages before they are handed to the
            // adapter.
            ElementUtil.putDefaultParamElement(pageData);
            mAdpt.resetData(pageData);
            // The indicator needs the new count to draw the right number of marks.
            indicatorView.setItemCount(mAdpt.getItemCount());
        } else {
            L.d("生成PageData失败");
        }
        L.d("当前页数:" + mAdpt.getItemCount());
    }

    private DataProvider.ProviderCallback<List<Style>> mTemplateCallback = new DataProvider.ProviderCallback<List<Style>>() {
        @Override
        public void onCallStart() {
            showLoadingDialog();
        }

        @Override
        public void onDataSuccess(List<Style> pResp) {
            hideLoadingDialog();
            // Styles are stored before checkUIUpdate() because that method returns early while
            // mStyles is null.
            mStyles = pResp;
            checkUIUpdate();
        }

        @Override
        public void onDataFailed(int code, String msg) {
            hideLoadingDialog();
            // On failure mStyles keeps its previous value and the pages are not rebuilt.
            ErrorHandler.handlerError(code, msg);
        }
    };

    @NonNull
    public static List<String> convertIndexToPageCode(List<PageData> pageData, List<Integer> selected) {
        List<String> ret = new ArrayList<>();

        // An empty selection or empty page list gives an empty result, with no first or last page
        // added.
        if (ParamChecker.isEmpty(selected) || ParamChecker.isEmpty(pageData)) return ret;

        // 添加首页，需要加上顺序
        ret.add(pageData.get(0).getStyle().getPageCode());

        for (Integer i : selected) {
            if (ParamChecker.isIndexValid(pageData, i)) {
                Style style = pageData.get(i).getStyle();
                // Middle pages whose style is null are left out.
                if (style != null) {
                    ret.add(style.getPageCode());
                }
            }
        }

        // 添加尾页，需要加上顺序
        ret.add(pageData.get(pageData.size() - 1).getStyle().getPageCode());

        return ret;
    }

    @NonNull
    public static HashMap<String, String> fixParamsAfterUpload(@NonNull HashMap<String, String> params) {
        String pages = params.get("pages");
        if (!TextUtils.isEmpty(pages)) {
            params.put("pages", PhotoUrlUtil.replacePathToUrl(pages));
        }

        String tracks = params.get("tracks");
        if (!TextUtils.isEmpty(tracks)) {
            params.put("tracks", PhotoUrlUtil.replacePathToUrl(tracks));
        }

        return params;
    }
}
