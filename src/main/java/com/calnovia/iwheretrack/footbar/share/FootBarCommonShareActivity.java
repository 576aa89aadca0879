/*
 * A share screen that reads a TrackLoader from its start intent and loads a FootprintNodeSet while
 * a loading dialog is shown. The loaded set goes to a ShareLogicHelper, which fills the
 * RecyclerView. The confirm button asks the helper to share, and a successful share returns
 * RESULT_OK to the caller and closes the screen. Activity results are passed on to the helper, and
 * the helper is released when the screen is destroyed.
 */
package com.calnovia.iwheretrack.footbar.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.common.DataCallback;
import com.calnovia.iwheretrack.footbar.common.bean.local.FootprintNodeSet;
import com.calnovia.iwheretrack.footbar.common.bean.local.TrackLoader;
import com.calnovia.iwheretrack.utils.ErrorHandler;

public class FootBarCommonShareActivity extends AppBaseActivity implements ShareLogicHelper.OnUICallback, View.OnClickListener {
    /**
     * start writes the loader under this key and initViews reads it back, so the two uses must
     * stay identical.
     */
    private static final String KEY_STARTER = "starter";
    private ShareLogicHelper shareLogicHelper;
    private TrackLoader trackLoader;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_footbar_share);
        setAppTitle("分享");
        setAppTitleBack();
        findViewById(R.id.tv_confirmShare).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_share);
        // The helper is created here because onLoadDataSuccess and the click and result handlers
        // all call it without a null check.
        shareLogicHelper = new ShareLogicHelper(this, recyclerView, 20);
        shareLogicHelper.setOnUICallback(this);
        Intent intent = getIntent();
        trackLoader = intent.getParcelableExtra(KEY_STARTER);
    }

    @Override
    protected void loadData() {
        // Without a loader in the intent, nothing is loaded and the list stays empty.
        if (trackLoader == null){
            return;
        }
        showLoadingDialog();
        trackLoader.load(new DataCallback<FootprintNodeSet>() {
            @Override
            public void onDataSuccess(FootprintNodeSet data) {
                hideLoadingDialog();
                onLoadDataSuccess(data);
            }

            @Override
            public void onDataFailed(int errCode, String errMsg) {
                hideLoadingDialog();
                // On failure only the dialog is hidden and the error is reported; the helper
                // receives no node set.
                ErrorHandler.handlerError(errCode, errMsg);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, so the helper is the place that tells request
        // codes apart.
        shareLogicHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareLogicHelper.release();
    }
    @Override
    public void onShareResult(boolean success) {
        // On a failed share the screen stays open and the user can confirm again.
        if (success) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so any click means a share
        // request.
        shareLogicHelper.requestShare();
    }

    private void onLoadDataSuccess(FootprintNodeSet nodeSet){
        if (nodeSet == null){
            return;
        }
        shareLogicHelper.initNodeSet(nodeSet);
    }
    /**
     * The caller receives RESULT_OK under requestCode only after a successful share. The loader is
     * read back with getParcelableExtra, so it travels as a Parcelable.
     */
    public static void start(Activity activity, TrackLoader trackLoader, int requestCode) {
        Intent intent = new Intent(activity, FootBarCommonShareActivity.class);
        intent.putExtra(KEY_STARTER, trackLoader);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onShareCallStart() {

    }
}
