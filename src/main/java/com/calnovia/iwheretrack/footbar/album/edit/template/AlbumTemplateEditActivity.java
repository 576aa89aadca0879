/*
 * Full-screen editor for template pages. It shows the page list cached in PageDataHolder in a
 * horizontally snapping RecyclerView, with an index view and a page indicator bound to it. It
 * restores the node set from CacheToFileUtil using the key and class passed in by start(). Edits
 * are committed to EditCacheUtil both on save and on back press. Saving also posts BusEvent type 4
 * and opens a TemplateDialog, whose callbacks go to TemplateLogicHelper or launch the page-select
 * and cloud-storage-pay screens. Their results come back through onActivityResult into the same
 * dialog.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.calnovia.baseres.utils.ScreenUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.album.edit.CloudStoragePayActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.view.SizeUtil;
import com.calnovia.iwheretrack.footbar.album.view.TemplateIndexView;
import com.calnovia.iwheretrack.footbar.album.view.TemplateIndicatorView;
import com.calnovia.iwheretrack.footbar.common.CacheToFileUtil;
import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.BusEvent;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.PageData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 模版编辑页面
 */
public class AlbumTemplateEditActivity extends AppBaseActivity {

    private TemplateAdapter mAdpt;
    private TemplateDialog mTemplateDialog;
    private FootprintNodeSet mNodeSet;
    /**
     * Kept so that save() and onBackPressed() commit the same list the adapter was given.
     */
    private List<PageData> pageData;

    private TemplateLogicHelper templateLogicHelper;

    /**
     * Intent extra keys written by start() and read back in initViews().
     */
    private static final String KEY_CLS = "cls";
    private static final String KEY_OF_DATA = "keyOfData";
    /**
     * 首先定位到
     */
    private static final String KEY_SELECT_INDEX = "index";

    private static final String KEY_TEMPLATE = "template";

    private static final String KEY_ENTRANCE_TYPE = "entranceType";

    /**
     * Request codes that onActivityResult routes back to the open TemplateDialog.
     */
    private static final int REQUEST_PAGE_SELECT = 3;
    private static final int REQUEST_CLOUD_STORAGE_PAY = 4;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_template_edit);
        setAppTitle(R.string.title_template_edit);
        setAppTitleBack();
        setAppTitleRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Clears the edit cache for this session. The SizeUtil.save() call pairs with the
        // SizeUtil.revert() that AlbumTemplateFragment runs when it resumes or is shown again.
        EditCacheUtil.getInstance().reset();
        SizeUtil.save();

        RecyclerView mRv = findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdpt = new TemplateAdapter(this);
        mAdpt.setEditable(true);
        // Each page takes the full screen width here, so PagerSnapHelper snaps one page per
        // screen.
        mAdpt.setPageWidth(ScreenUtil.getScreenWidth(this));
        PagerSnapHelper mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mRv);
        mRv.setAdapter(mAdpt);

        TemplateIndexView mIndexView = findViewById(R.id.indexView);
        TemplateIndicatorView mIndicatorView = findViewById(R.id.indicatorView);
        mIndexView.bindToRecyclerView(mRv);
        mIndicatorView.bindHorizontalPageSnapRecyclerView(mRv, mSnapHelper);

        // Pages come from the holder's cache rather than being rebuilt from styles, so this screen
        // relies on AlbumTemplateFragment having filled PageDataHolder first.
        pageData = PageDataHolder.getInstance().getCache();
        mAdpt.resetData(pageData);
        mIndicatorView.setItemCount(mAdpt.getItemCount());

        EventBus.getDefault().register(this);

        int selectIndex = getIntent().getIntExtra(KEY_SELECT_INDEX, 0);
        // Out-of-range indexes are ignored, leaving the list at its first page; for example, an
        // index of 5 with 3 pages does not scroll.
        if (selectIndex < mAdpt.getItemCount()) {
            mRv.scrollToPosition(selectIndex);
        }

        String key = getIntent().getStringExtra(KEY_OF_DATA);
        Class cls = (Class) getIntent().getSerializableExtra(KEY_CLS);
        // The node set is restored only when both the key and the class are present; otherwise it
        // stays null and is passed to the helper as null.
        if (!TextUtils.isEmpty(key) && cls != null) {
            mNodeSet = (FootprintNodeSet) CacheToFileUtil.getInstance().get(key, cls);
        }

        Template template = getIntent().getParcelableExtra(KEY_TEMPLATE);
        // Defaults to entrance type 2 when the caller gave none.
        int entranceType = getIntent().getIntExtra(KEY_ENTRANCE_TYPE, 2);

        templateLogicHelper = new TemplateLogicHelper(this, template, mNodeSet, entranceType);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing the dialog keeps its window from outliving the activity.
        if (mTemplateDialog != null) {
            mTemplateDialog.dismiss();
        }

        if (templateLogicHelper != null) {
            templateLogicHelper.onDestroy();
        }

        // Pairs with the register() call in initViews().
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every non-OK result is dropped before the switch, including request code 402.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_PAGE_SELECT: {
                // PageSelectActivity returns the chosen page indexes under the "result" extra.
                ArrayList<Integer> selectList = data.getIntegerArrayListExtra("result");
                if (mTemplateDialog != null) {
                    mTemplateDialog.setPageSelectResult(selectList);
                }
                break;
            }
            case REQUEST_CLOUD_STORAGE_PAY: {
                if (mTemplateDialog != null) {
                    mTemplateDialog.setCloudStoragePaySuccess();
                }
                break;
            }
            case 402: {
                // Posts BusEvent type 5 and then closes this screen.
                EventBus.getDefault().post(new BusEvent(5));
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Commits edits even when leaving without pressing save.
        EditCacheUtil.getInstance().commit(pageData);

        super.onBackPressed();
    }

    /**
     * This activity also receives the type 4 event that save() posts, so its own adapter refreshes
     * after saving.
     */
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

    /**
     * 保存
     */
    private void save() {
        // Editing is switched off before committing, so the adapter shows the pages in their
        // non-editable state while the dialog is open.
        mAdpt.setEditable(false);

        EditCacheUtil.getInstance().commit(pageData);

        // Subscribers, including AlbumTemplateFragment, answer type 4 by redrawing their pages.
        EventBus.getDefault().post(new BusEvent(4));

        // The dialog and its callback are created on the first save and reused afterwards, so
        // page-select and payment results reach the same instance.
        if (mTemplateDialog == null) {
            mTemplateDialog = new TemplateDialog(this);
            mTemplateDialog.setCallback(new TemplateDialog.Callback() {
                @Override
                public void buyIt() {
                    // Passes the current page count to the purchase flow.
                    templateLogicHelper.buyIt(mAdpt.getItemCount());
                }

                @Override
                public void requestPageSelect(@Nullable List<Integer> selected) {
                    PageSelectActivity.start(AlbumTemplateEditActivity.this, REQUEST_PAGE_SELECT, selected);
                }

                @Override
                public void onClickShareIcon(int shareCode, @Nullable List<Integer> selectList) {
                    templateLogicHelper.onClickShareIcon(shareCode, selectList, mAdpt.getData());
                }

                @Override
                public void requestCloudStoragePay() {
                    CloudStoragePayActivity.start(AlbumTemplateEditActivity.this, REQUEST_CLOUD_STORAGE_PAY);
                }
            });
        }
        mTemplateDialog.show();
    }

    /**
     * The class must extend FootprintNodeSet, because initViews() casts the restored object to
     * that type.
     */
    public static void start(Context pContext, int selectIndex, String key, Class<? extends FootprintNodeSet> cls, Template pTemplate, int entranceType) {
        Intent mIt = new Intent(pContext, AlbumTemplateEditActivity.class);
        mIt.putExtra(KEY_SELECT_INDEX, selectIndex);
        mIt.putExtra(KEY_OF_DATA, key);
        mIt.putExtra(KEY_CLS, cls);
        mIt.putExtra(KEY_TEMPLATE, pTemplate);
        mIt.putExtra(KEY_ENTRANCE_TYPE, entranceType);
        pContext.startActivity(mIt);
    }

}
