/*
 * Previews a cached footprint node set in two fragment forms: a template album (type "001",
 * portrait) and a digital album (type "002", landscape). start caches the set under its local id
 * and passes the key, set class and entrance type as extras. loadData reads these back and shows
 * "001". Fragments are reused by template type and handed the node set, and the matching Template
 * once Helper's asynchronous template list arrives. Back from the digital form returns to "001".
 * Bus events 1 and 5, or an OK result for request 402, finish the activity, and onDestroy clears
 * the cache.
 */
package com.calnovia.iwheretrack.footbar.album.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ScreenUtil;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.album.Helper;
import com.calnovia.iwheretrack.footbar.album.edit.digital.AlbumDigitalFragment;
import com.calnovia.iwheretrack.footbar.album.edit.template.AlbumTemplateFragment;
import com.calnovia.iwheretrack.footbar.common.CacheToFileUtil;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.common.bean.Template;
import com.calnovia.iwheretrack.footbar.common.bean.local.BusEvent;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.constant.AlbumShareConfig;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumPreviewActivity extends AppBaseActivity implements BaseAlbumFragment.FunctionCallback {

    /**
     * Extra keys shared by start, which writes them, and initViews/loadData, which read them back.
     */
    private static final String KEY_KEY_OF_DATA = "keyOfData";
    private static final String KEY_SET_CLS = "setCls";
    private static final String KEY_ENTRANCE_TYPE = "entranceType";

    /**
     * Slot 0 holds the "002" template for AlbumDigitalFragment and slot 1 the "001" template for
     * AlbumTemplateFragment; a slot stays null until the template list arrives with that type.
     */
    private Template[] templatesArray = new Template[2];
    /**
     * 当前加载的Fragment
     */
    private BaseAlbumFragment mCurrentFragment;

    private String mKeyOfData;
    private Class<? extends FootprintNodeSet> cls;
    private FootprintNodeSet mNodeSet;
    private View titleBarRoot;
    @SuppressWarnings("WeakerAccess")
    @AlbumShareConfig.Type
    private int entranceType;
    private View.OnClickListener onClickListener;

    private DataCallback<List<Template>> mTemplateCallback = new DataCallback<List<Template>>() {
        @Override
        public void onDataSuccess(List<Template> data) {
            if (data != null) {
                // Templates of other types are ignored, and a later template of the same type
                // overwrites an earlier one.
                for (Template t : data) {
                    if (TextUtils.equals(t.getTemplateType(), "002")) {
                        templatesArray[0] = t;
                    } else if (TextUtils.equals(t.getTemplateType(), "001")) {
                        templatesArray[1] = t;
                    }
                }
                // Pushes the templates to fragments that already exist; fragments created later
                // get them from showFragmentByType.
                assignmentTemplate();
            }
        }

        // On failure the slots stay null, so fragments are left without a template.
        @Override
        public void onDataFailed(int code, String message) {

        }
    };


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_footprint_album_edit);
        setAppTitle(R.string.title_preview);
        setAppTitleBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: from the digital form, back switches to the template
                // form instead of closing.
                if (mCurrentFragment instanceof AlbumDigitalFragment) {
                    mCurrentFragment.changeTemplate("001");
                } else {
                    onBackPressed();
                }
            }
        });

        // One listener serves both the text share button and the image button, and delegates to
        // whichever fragment is current.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentFragment != null) {
                    mCurrentFragment.onClickShareIcon();
                }
            }
        };
        setAppTitleRight(R.string.general_share, onClickListener);

        setAppTitleRightImg(R.mipmap.icon_more, onClickListener);

        // The image button is sized to 60dp and hidden here; onConfigurationChanged shows it in
        // landscape in place of the text button.
        View regTvtitleR = findViewById(R.id.tv_TitleRightImg);
        ViewGroup.LayoutParams layoutParams = regTvtitleR.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.w60dp);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.w60dp);
        regTvtitleR.setLayoutParams(layoutParams);
        regTvtitleR.setVisibility(View.GONE);
        // loadData and showFragmentByType use cls for the cache lookup and fragment setup, so it
        // has to be set before them.
        cls = (Class<? extends FootprintNodeSet>) getIntent().getSerializableExtra(KEY_SET_CLS);
        titleBarRoot = findViewById(R.id.toolbar);
        // The template list comes back asynchronously through mTemplateCallback.
        Helper.prepareTemplateInfo(this, mTemplateCallback);

    }

    @Override
    protected void loadData() {
        mKeyOfData = getIntent().getStringExtra(KEY_KEY_OF_DATA);
        // Defaults to entrance type 2 when the extra is missing.
        entranceType = getIntent().getIntExtra(KEY_ENTRANCE_TYPE,2);
        // mNodeSet is null if nothing is cached under the key; only a log line records that, and
        // the fragment then receives null.
        mNodeSet = CacheToFileUtil.getInstance().get(mKeyOfData, cls);
        L.v("获取足迹点信息是否成功?" + (mNodeSet != null));
        showFragmentByType("001");
        // Guards against registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears CacheToFileUtil, so the node set that start cached cannot be read after this
        // screen closes.
        CacheToFileUtil.getInstance().clearCache();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 402 matches BaseLogicHelper.REQUEST_PREVIEW; an OK result from that request closes this
        // preview as well.
        if (requestCode == 402 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.d("onConfigurationChanged activity");
        ViewGroup.LayoutParams layoutParams = titleBarRoot.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.w64dp);
            ScreenUtil.setFullScreen(this);
            findViewById(R.id.tv_TitleRightImg).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_TitleRight).setVisibility(View.GONE);
        } else {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_comm_height);
            ScreenUtil.cancelFullScreen(this);
            findViewById(R.id.tv_TitleRightImg).setVisibility(View.GONE);
            findViewById(R.id.tv_TitleRight).setVisibility(View.VISIBLE);
        }
        titleBarRoot.setLayoutParams(layoutParams);
        showFragment(mCurrentFragment, R.id.fl_contentContainer);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Subscribe
    @SuppressLint("SwitchIntDef")
    public void onEvent(BusEvent event) {
        // Only types 1 and 5 close the screen; other event types are ignored.
        switch (event.type) {
            case 1:
            case 5:
                finish();
                break;
        }
    }

    @Override
    public void changeTemplateType(@Template.Type String type) {
        showFragmentByType(type);
    }

    /**
     * Gives each fragment that has no template yet the one for its kind. Fragments that already
     * hold a template keep it, and an empty slot leaves the fragment unset. This runs both when
     * templates arrive and after each fragment switch, so either order ends with the template
     * assigned.
     */
    private void assignmentTemplate() {
        Set<Fragment> fragments = getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof BaseAlbumFragment && ((BaseAlbumFragment) f).getTemplate() != null) {
                    continue;
                }
                if (f instanceof AlbumTemplateFragment) {
                    if (templatesArray[1] != null) {
                        ((AlbumTemplateFragment) f).setTemplate(templatesArray[1]);
                    }
                } else if (f instanceof AlbumDigitalFragment) {
                    if (templatesArray[0] != null) {
                        ((AlbumDigitalFragment) f).setTemplate(templatesArray[0]);
                    }
                }
            }
        }
    }

    /**
     * Reuses the existing fragment whose template type equals type, or builds a new one. For
     * example, the first request for "002" creates an AlbumDigitalFragment, gives it the entrance
     * type, this activity as callback, and the cache key and class.
     */
    private void showFragmentByType(@Template.Type String type) {

        BaseAlbumFragment fragment = null;
        Set<Fragment> fragments = getFragments();
        if (fragments != null) {
            //已经创建的Fragment,则取出复用
            for (Fragment f : fragments) {
                if (f instanceof BaseAlbumFragment
                        && TextUtils.equals(((BaseAlbumFragment) f).getTemplateType(), type)) {
                    fragment = (BaseAlbumFragment) f;
                    break;
                }
            }
        }

        //未曾创建过,则创建
        if (fragment == null) {
            // Any type other than "001" builds the digital form.
            switch (type) {
                case "001":
                    //未曾创建一个相册模版版,则去创建一个
                    AlbumTemplateFragment templateFragment = new AlbumTemplateFragment();
                    templateFragment.setEntranceType(entranceType);
                    fragment = templateFragment;
                    break;
                default:
                    //未曾创建一个数字版,则去创建一个
                    AlbumDigitalFragment digitalFragment = new AlbumDigitalFragment();
                    digitalFragment.setEntranceType(entranceType);
                    fragment = digitalFragment;
                    break;
            }
            fragment.setFunctionCallback(this);
            fragment.setClass(mKeyOfData, cls);

        }

        //开始的时候没有设置数据,现在来补一下吧
        mCurrentFragment = fragment;
        // A reused fragment keeps the set it already has; setFootprintNodeSet makes the fragment
        // apply the data.
        if (mCurrentFragment.getFootprintNodeSet() == null) {
            mCurrentFragment.setFootprintNodeSet(mNodeSet);
        }

        //实现横屏数字版,竖屏相册版
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // Orientation follows the chosen fragment's own type; an unknown type leaves the requested
        // orientation unchanged.
        switch (mCurrentFragment.getTemplateType()) {
            case "002":
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case "001":
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
        }
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(orientation);
        }

        showFragment(mCurrentFragment, R.id.fl_contentContainer);

        assignmentTemplate();
    }

    /**
     * Refuses a null set or one with no nodes and shows a toast instead. Only the cache key
     * travels in the intent; the set itself stays in CacheToFileUtil under its local id.
     */
    public static void start(FootprintNodeSet nodeSet, Context context,
                             Class<? extends FootprintNodeSet> cls,
                             @AlbumShareConfig.Type int entranceType) {
        //将点集合缓存起来
        if (nodeSet == null || ParamChecker.isEmpty(nodeSet.getFootprintNodes())) {
            ToastUtil.showToastShort("暂无数据");
            return;
        }
        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        CacheToFileUtil.getInstance().put(nodeSet.getLocalNodeSetId(), nodeSet);
        intent.putExtra(KEY_KEY_OF_DATA, nodeSet.getLocalNodeSetId());
        intent.putExtra(KEY_SET_CLS, cls);
        intent.putExtra(KEY_ENTRANCE_TYPE, entranceType);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The digital form is dismissed by switching to the template form; only the template form
        // actually leaves the activity.
        if (mCurrentFragment instanceof AlbumDigitalFragment) {
            mCurrentFragment.changeTemplate("001");
        } else {
            super.onBackPressed();
        }
    }
}
