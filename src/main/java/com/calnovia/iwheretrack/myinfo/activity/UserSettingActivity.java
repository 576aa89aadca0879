/*
 * Settings screen with rows for clearing the cache, sending feedback, an about page and logging
 * out. initViews inflates the layout and wires the clicks. loadData creates a Handler before
 * starting a background thread that measures the cache folder, because that thread and the later
 * clear-cache thread both report back through it. Message 1 carries the measured size and message
 * 2 means the folder was emptied; both rewrite the cache row's right-hand text. Confirming the
 * bottom clear-cache dialog deletes files off the UI thread, and confirming the centered quit
 * dialog logs out and routes to the login screen.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calnovia.baseres.activity.ActivityManager;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.config.Const;
import com.calnovia.iwheretrack.login.LoginActivity2;
import com.calnovia.iwheretrack.myinfo.views.SettingView;
import com.calnovia.iwheretrack.utils.StringUtils;
import com.calnovia.libumengbase.UmengTJUtils;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener{
    SettingView mSetClearCache; //清理缓存
    SettingView mSetSuggest; //意见反馈
    SettingView mSetAbout; //关于
    SettingView mSetQuit; //退出
    private TextView tv_quit;
    /**
     * Created in initData; the worker threads post to it, so it must exist before getCacheFileSize
     * or clearCacheFile runs.
     */
    private Handler handler;
    /**
     * Built once on first use and then reused, so its click listener is attached only once.
     */
    ShowOnBottomDialog showCacheDialog;   //清理缓存dialog


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting);
        initView();
    }

    @Override
    protected void loadData() {
        initData();
    }

    @Override
    protected void initVariables() {

    }

    private void initView() {
        mSetClearCache = findViewById(R.id.set_clearCache);
        mSetSuggest = findViewById(R.id.set_suggest);
        mSetAbout = findViewById(R.id.set_about);
        mSetQuit = findViewById(R.id.set_quit);
        tv_quit = findViewById(R.id.tv_quit);
        // Every row and the back and quit controls share this activity's onClick, which dispatches
        // on view id.
        mSetAbout.setOnClickListener(this);
        mSetSuggest.setOnClickListener(this);
        mSetQuit.setOnClickListener(this);
        mSetClearCache.setOnClickListener(this);
        findViewById(R.id.llBack).setOnClickListener(this);
        tv_quit.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.set));
    }

    @SuppressLint("HandlerLeak")
    private void initData() {
        // No Looper is passed, so the handler is bound to the thread running initData and
        // handleMessage runs there, letting the worker threads update the views indirectly.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String cacheSize = (String) msg.obj;;
                        // The size string from StringUtils.getAllFileSize is substituted into the
                        // cache_content format, and trimming drops any whitespace the format
                        // leaves at the ends.
                        String fileSize = String.format(getString(R.string.cache_content), cacheSize);
                        mSetClearCache.setRightText(fileSize.trim());
                        break;
                    case 2:
                        // After deletion the folder is not measured again; a fixed "0.00" is shown
                        // instead.
                        String cache = String.format(getString(R.string.cache_content), "0.00");
                        mSetClearCache.setRightText(cache.trim());
                        break;
                }
            }
        };
        getCacheFileSize();
    }

    private void getCacheFileSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Measuring walks the cache files, so it runs on a new thread rather than the UI
                // thread.
                String allFileSize = StringUtils.getAllFileSize(Const.CacheFile);
                handler.sendMessage(handler.obtainMessage(1, allFileSize));
            }
        }).start();
    }

    private void clearCacheFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringUtils.deleteAllFile(Const.CacheFile);
                // Posts only after deleteAllFile returns, so the row switches to zero once
                // deletion has finished.
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    //clean
    private void showClearCacheDialog() {
        if (showCacheDialog == null) {
            showCacheDialog = creatDialog(R.layout.item_clear_cache, new int[]{R.id.sure, R.id.cancle}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.sure:
                            // The analytics event is recorded before the deletion thread starts.
                            UmengTJUtils.mobclickAgentOnEvent(UserSettingActivity.this, "SZ_click_QLHC");
                            clearCacheFile();
                            break;
                        case R.id.cancle:
                            //取消
                            break;
                        default:
                            // Clicks from any other id return early and leave the dialog open;
                            // sure and cancel both reach the cancel call below.
                            return;
                    }
                    showCacheDialog.cancel();
                }
            },Gravity.BOTTOM);
        }
        showCacheDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                UmengTJUtils.mobclickAgentOnEvent(this, "SZ_click_FH");
                finish();
                break;
            case R.id.set_clearCache:
                showClearCacheDialog();
                break;
            case R.id.set_suggest:
                startActivity(UserSuggestActivity.class);
                break;
            case R.id.set_about:
                // WebActivity compares this title with the about string and, when they match,
                // shows its extra about panel.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra(WebActivity.WEB_TITLE, getString(R.string.about));
                intent.putExtra(WebActivity.WEB_URL, "http://www.sample-host.example//travel-photos/gr/concerning");
                startActivity(intent);
                break;
            case R.id.tv_quit:
                UmengTJUtils.mobclickAgentOnEvent(this, "SZ_click_TC");
                showQiutDialog();
                break;
            default:
                break;
        }
    }

    private ShowOnBottomDialog showAQuitDilog; //退出dialog

    //quit
    private void showQiutDialog() {
        // Unlike the cache dialog, a new quit dialog is created on every call and the field is
        // overwritten.
        showAQuitDilog = creatDialog(R.layout.item_quit, new int[]{R.id.sure, R.id.cancle}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sure:
                        logout();
                        break;
                    case R.id.cancle:
                        //取消
                        break;
                    default:
                        return;
                }
                showAQuitDilog.cancel();
            }
        },Gravity.CENTER);
    }


    private void logout(){
        // Clears the stored login through the application object before the screen closes.
        IApplication.getInstance().logoutID();
        // A caller that started this activity for a result receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        // The login screen is started after this activity finishes, then
        // ActivityManager.toMainActivity is given the login activity's class name.
        LoginActivity2.start(this, null);
        ActivityManager.getInstance().toMainActivity(LoginActivity2.class.getName());
    }
}
