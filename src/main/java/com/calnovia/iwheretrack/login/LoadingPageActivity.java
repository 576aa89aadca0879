/*
 * Launch screen that gates app start-up behind permissions, a server version check and an
 * automatic login, then routes to the main screen, the guide or the login screen. initViews asks
 * for storage and location permissions. If they are granted, or storage is still allowed, getData
 * asks the server whether this build needs updating. A forced update keeps the user here and
 * downloads the package with a progress dialog. An optional update, a declined one or no update at
 * all leads to autoLogin. autoLogin runs a login attempt alongside a two-second timer, and
 * whichever path owns navigation sends the user onward.
 */
package com.calnovia.iwheretrack.login;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.ActivityManager;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.iwheretrack.footbar.AlbumEntranceActivity;
import com.calnovia.iwheretrack.net.Net;
import com.calnovia.iwheretrack.utils.PermissionUtil;
import com.calnovia.iwheretrack.utils.SPUtils;
import com.yanzhenjie.permission.Permission;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 开机启动页
 */
public class LoadingPageActivity extends BaseActivity {
    /**
     * Preference key for a boolean that is true until the guide screen has been shown once;
     * toLoginIntent reads it with a default of true.
     */
    private static final String FIRST_OPEN = "firstOpen";// 标记引导页的显示状态

    /**
     * Created lazily by goCountdown and reused on later calls; onDestroy cancels it so onFinish
     * cannot navigate from a destroyed screen.
     */
    CountDownTimer timer;
    private boolean isToThreeMi;
    /**
     * Result of the automatic login, written by the login callback and read by the timer's
     * onFinish.
     */
    private boolean autoLoginSuccess;
    /**
     * Set once a stored login exists; from then on the login callback owns navigation and the
     * timer's onFinish returns without acting.
     */
    private boolean needAutoLogin;

    /**
     * Notification text handed to whichever screen is opened next, so a tap on a notification
     * survives the hop through this screen.
     */
    String notifyMsg;// 加载完成后,要发送的通知内容

    @Override
    protected void initVariables() {
        // 接收点击消息传过来的值
        Intent intent = getIntent();
        // Null when the screen was not opened from a notification; the later TextUtils.isEmpty
        // checks then skip forwarding it.
        notifyMsg = intent.getStringExtra("notifyMsg");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_launch);
        // Start-up begins here: every later step (version check, login, navigation) hangs off the
        // permission callbacks.
        requestPermission();
        Log.e("iwhere", "max dimen " + getResources().getDimension(R.dimen.w750dp));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored text so a later navigation forwards the newest notification, not the
        // one from the first launch.
        notifyMsg = intent.getStringExtra("notifyMsg");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Info", "================onResume=");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }

        // Drops any pending download-progress poll, so handleMessage cannot touch the progress
        // dialog after this screen is destroyed.
        downLoadHandler.removeMessages(0);
    }

    /**
     * 判断缓存中是否有用户的登录信息
     */
    public void isLoginPast() {
        // A stored login means the outcome comes from the asynchronous autoLogin callback;
        // otherwise the identity is cleared and the timer sends the user to login, because
        // autoLoginSuccess stays false.
        boolean isLogin = AuthroizeTool.getInstance().checkUserLogin();
        if (isLogin) {// 如果用户登录过直接进入主页面
            // 进行自动登录操作
            needAutoLogin = true;
            LoginHelper.autoLogin(this, new LoginHelper.LoginCallback() {
                @Override
                public void result(boolean loginSuccess) {
                    LoadingPageActivity.this.autoLoginSuccess = loginSuccess;
                    // 自动登录操作完毕
                    if (loginSuccess) {
                        toMainIntent();
                    } else {
                        toLoginIntent();
                    }
                }
            });
        } else {
            IApplication.getInstance().logoutID();
        }
    }

    /**
     * 获取当前登录版本信息
     */
    private void getData() {
        // Sends the installed version code; the reply's status decides between a forced update
        // (3), an optional update (2) or going straight on to login (anything else).
        Net.getInstance().appVersion(getVersionCode(this), new Net.CallBackString() {
            @Override
            public void back(String result) {
                JSONObject httpInfo = JsonTools.getJSONObject(result);
                //request状态为200，才视为成功
                int inCodeString = JsonTools.getInt(httpInfo, "server_status");
                // Any server_status other than 200 falls through to autoLogin, so a failed version
                // check never blocks start-up.
                if (200 == inCodeString) {
                    int status = JsonTools.getInt(httpInfo, "status");
                    JSONObject obj1 = JsonTools.getJSONObject(httpInfo, "update");
                    final String downLoadUrl = JsonTools.getString(obj1, "apkDownUrl");
                    String updateInfo = JsonTools.getString(obj1, "updateInfo");
                    String versionId = JsonTools.getString(obj1, "versionId");
                    // Forced update: the dialog cannot be cancelled and its later button is
                    // hidden, so the only way out is the download, which keeps the user on this
                    // screen.
                    if (3 == status) {
                        // 强制更新
                        ShowOnBottomDialog dialog = RyMessageHandler.showAppUpdateDailog(LoadingPageActivity.this,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.tv_go_update) {
                                            // Passes true, so no login starts and the blocking
                                            // progress dialog is shown.
                                            startDownLoadApk(downLoadUrl, true);
                                        } else if (v.getId() == R.id.tv_after_say) {
                                            finish();
                                        }
                                    }
                                }, updateInfo, "3");

                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOutSideCancleAble(false);
                        dialog.getShowView().findViewById(R.id.tv_after_say).setVisibility(View.INVISIBLE);
                        dialog.show();
                    } else if (2 == status) {
                        // 弹出对话框,可更新
                        Date d = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String date = sdf.format(d);
                        // Key is today's date as yyyy-MM-dd followed by the version id; with
                        // versionId "17" it is that date plus "17", so the same version is offered
                        // at most once per calendar day.
                        String sPValue = date + versionId;
                        L.e("sPValue:" + sPValue);
                        // Already shown today for this version, so skip the dialog and continue as
                        // if the user declined.
                        if (curVersiontodayHasShow(sPValue)) {
                            autoLogin();
                            return;
                        }
                        // Saved before showing, so leaving the screen without answering still
                        // counts as shown for today.
                        SPUtils.save(LoadingPageActivity.this, "SP_VERSION_SHOW", sPValue);
                        ShowOnBottomDialog dialog = RyMessageHandler.showAppUpdateDailog(LoadingPageActivity.this,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.tv_go_update) {
                                            // Passes false, so the download runs in the background
                                            // with a system notification while login continues.
                                            startDownLoadApk(downLoadUrl, false);
                                        } else {
                                            autoLogin();
                                        }
                                    }
                                }, updateInfo, "2");
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOutSideCancleAble(false);
                        dialog.show();
                    } else {
                        // 其他状态不弹框,直接自动登录
                        autoLogin();
                    }
                } else {
                    autoLogin();
                }
            }
        });
    }

    // 当前版本今天是否已经显示过
    private boolean curVersiontodayHasShow(@NonNull String sPValue) {
        // True only when the saved key matches exactly; a new day or a new version id gives a
        // mismatch and the dialog appears again.
        boolean has = SPUtils.getString(LoadingPageActivity.this, "SP_VERSION_SHOW").equals(sPValue);
        return has;
    }

    /**
     * 自动登录
     */
    private void autoLogin(){
        // Starts the login attempt first; the timer started next covers the path with no stored
        // login, where nothing else would navigate.
        isLoginPast();// 判断是否登录过
        goCountdown();

    }


    private void goCountdown() {
        if (timer == null) {
            // A two-second single run; ticks are ignored and only onFinish matters.
            timer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    isToThreeMi = true;
                    // The login callback will navigate on its own, whether it finishes before or
                    // after the timer.
                    if (needAutoLogin) {
                        return;
                    }
                    if (autoLoginSuccess) {
                        toMainIntent();
                    } else {
                        toLoginIntent();
                    }
                }
            };
        }
        timer.start();
    }


    /**
     * 去首页
     */
    private void toMainIntent() {
        // Both callers are asynchronous (network callback or timer), so the screen may already be
        // gone; starting activities then is skipped.
        if (ParamChecker.isActivityDestroyed(this)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, AlbumEntranceActivity.class);
        // 传递通知内容
        if (!TextUtils.isEmpty(notifyMsg)) {
            intent.putExtra("notifyMsg", notifyMsg);
        }

        // 把启动本页面的 url scheme 数据传给首页
        Uri uri = getIntent().getData();
        if (uri != null) {
            intent.setData(uri);
        }

        // 若主界面未打开,才跳转主界面,否则,回到已打开的主界面
        if (!ActivityManager.getInstance().contains(AlbumEntranceActivity.class)) {
            ActivityManager.getInstance().finishAll();
            startActivity(intent);
        } else {
            ActivityManager.getInstance().toMainActivity(AlbumEntranceActivity.class.getName());
        }

        finish();
    }

    /**
     * 去登录页
     */
    private void toLoginIntent() {
        // Same guard as toMainIntent, for the same asynchronous callers.
        if (ParamChecker.isActivityDestroyed(this)) {
            return;
        }

        // 如果是第一次打开App,跳转引导页面,否则,跳转到登录界面
        if (SPUtils.getBoolean(this, FIRST_OPEN, true)) {
            // Flag cleared before the guide starts, so the guide appears only on the first run and
            // later runs go to the login screen.
            SPUtils.save(this, FIRST_OPEN, false);
            GuideActivity.start(this);
        } else {
            Intent intent = new Intent();
            // 传递通知内容
            if (!TextUtils.isEmpty(notifyMsg)) {
                intent.putExtra("notifyMsg", notifyMsg);
            }
            intent.setClass(this, LoginActivity2.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * 申请存储和位置权限
     */
    private void requestPermission() {
        L.v("请求存储和位置权限");
        // Request code 102 identifies this request; success continues to the version check.
        PermissionUtil.requestPermission(this, 102, new PermissionUtil.ReqPermisReslutCallBack() {
            @Override
            public void success(int requestCode, @NonNull List<String> deny) {
                getData();
            }

            @Override
            public void fail(int requestCode, @NonNull List<String> deny) {
                // Handle permission denials
                // 被拒绝的权限若shouldShowRequestPermissionRationale为false,则提示用户
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || deny.size() == 0) {
                    getData();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean storageRationale = true;
                    boolean locationRationale;
                    // Only the first denied permission of each group is checked;
                    // shouldShowRequestPermissionRationale returning false after a denial is taken
                    // to mean the user chose not to be asked again.
                    for (String permission : Permission.STORAGE) {
                        if (deny.contains(permission)) {
                            storageRationale = shouldShowRequestPermissionRationale(permission);
                            break;
                        }
                    }
                    locationRationale = true;
                    for (String permission : Permission.LOCATION) {
                        if (deny.contains(permission)) {
                            locationRationale = shouldShowRequestPermissionRationale(permission);
                            break;
                        }
                    }
                    // Storage is required: if it is permanently denied, a dialog whose button
                    // closes the screen replaces the version check.
                    if (storageRationale) {
                        getData();
                    } else {
                        RyMessageHandler.showDialog(LoadingPageActivity.this, "知道了", "", "存储权限被禁止，无法使用",
                                "", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                    // Location is optional: a permanent denial only shows a toast and start-up is
                    // not blocked.
                    if (!locationRationale) {
                        showToast("定位权限被禁止,请在权限设置中打开");
                    }
                }
            }
        }, Permission.STORAGE, Permission.LOCATION);
    }

    /**
     * need is true for a forced update, where the user must wait; for an optional one, login
     * starts at once and the download continues in the background.
     */
    private void startDownLoadApk(String url, boolean need) {
        intoDownloadManager(url, need);
        if (!need) {
            autoLogin();
        }
    }

    DownloadManager dManager;
    /**
     * Polls the download every 500 ms while it is pending or running, updating the progress dialog
     * until it succeeds or fails.
     */
    Handler downLoadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dManager != null) {
                SharedPreferences share = getSharedPreferences("download_iwhere", Context.MODE_PRIVATE);
                // The id saved by intoDownloadManager; 0 is returned if none was saved.
                long donwnloadID = share.getLong("iwhere", 0);
                Cursor cursor = null;
                try {
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(donwnloadID);
                    cursor = dManager.query(query);
                    if (cursor.moveToFirst()) {
                        long downloadBySize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long allSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // Percentage by integer division: 3,000,000 of 12,000,000 bytes gives
                        // 3,000,000 × 100 / 12,000,000 = 25; a zero total gives 0 instead of
                        // dividing by zero.
                        long progress = allSize != 0 ? downloadBySize * 100 / allSize : 0;
                        Log.e("iwhere", downloadBySize + " " + allSize);
                        // The total-size column can be -1 while the size is unknown; abs keeps the
                        // shown figure non-negative.
                        progress = Math.abs(progress);
                        downLoadDialog.setMessage("已下载" + progress + "%");
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // A failed forced download ends the screen, since the app cannot continue
                        // on the old version.
                        if (status == DownloadManager.STATUS_FAILED) {
                            downLoadDialog.dismiss();
                            showToast("下载错误");
                            finish();
                        } else if (status != DownloadManager.STATUS_SUCCESSFUL) {
                            // Schedules the next poll; a successful download only dismisses the
                            // dialog and the polling stops.
                            downLoadHandler.sendEmptyMessageDelayed(0, 500);
                        } else {
                            downLoadDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });
    ProgressDialog downLoadDialog;

    private void intoDownloadManager(String url, boolean need) {
        Log.e("iwhere", "" + url);
        // Kept in a field so the polling handler can query the same service; handleMessage does
        // nothing while it is null.
        dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        try {
            DownloadManager.Request dmRequest = new DownloadManager.Request(downloadUri);
            // Saved as a fixed file name in the public Downloads folder, with the package MIME
            // type so the system knows it is an installable package.
            dmRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "iwhereGo.apk");
            dmRequest.setDescription("北斗指路新版本下载");
            dmRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            dmRequest.setTitle("北斗指路");
            dmRequest.setMimeType("application/vnd.android.package-archive");
            //设置可以被系统的媒体扫描器扫描到
            dmRequest.allowScanningByMediaScanner();
            //设置在下载管理界面可见
            dmRequest.setVisibleInDownloadsUi(true);
            long refernece = dManager.enqueue(dmRequest);
            SharedPreferences sPreferences = getSharedPreferences("download_iwhere", Context.MODE_PRIVATE);
            //把下载ID保存在SharedPreferences,用于查询下载进度
            sPreferences.edit().putLong("iwhere", refernece).apply();
            if (need){
                // Polling and the blocking dialog are used only for forced updates; optional
                // downloads report progress only through the system notification.
                downLoadHandler.sendEmptyMessageDelayed(0, 500);
                downLoadDialog = ProgressDialog.show(this, "下载更新", "已下载0%");
                downLoadDialog.setCanceledOnTouchOutside(false);
                downLoadDialog.setCancelable(false);
            }
        } catch (Exception e) {
            // A malformed URL or a refused request ends up here; in a forced update no dialog
            // appears and the user stays on this screen.
            showToast("下载错误");
        }

    }

    /**
     * Gets version code.获取软件版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails, and that 0 is what gets sent to the version check.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
