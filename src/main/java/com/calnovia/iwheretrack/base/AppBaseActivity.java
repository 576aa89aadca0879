/*
 * Base activity that adds shared screen plumbing on top of BaseActivity: title bar setup,
 * portrait-only windows, fragment switching and a photo capture or pick flow. The title helpers
 * look up fixed view ids in whatever layout the subclass inflates and silently do nothing when an
 * id is absent. Fragments shown through showFragment are tracked in a set so each call hides every
 * other tracked fragment. The static photo helpers pair up: showPhotoSelectDialog launches a
 * camera or gallery activity with a request code, and getPhotoSelectResult turns the matching
 * onActivityResult call into a list of paths.
 */
package com.calnovia.iwheretrack.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.photo.TakePhotoActivity;
import com.calnovia.iwheretrack.plugin.service.UploadPhotoService;
import com.calnovia.iwheretrack.utils.AppPhoneMgr;
import com.yanzhenjie.permission.AndPermission;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AppBaseActivity extends BaseActivity {

    /**
     * Request code for the gallery picker; also the default code that getPhotoSelectResult checks
     * for.
     */
    public static final int REQUEST_SELECT_PHOTO = 21;

    /**
     * Extras key under which the returned picture list is read as a Serializable list of path
     * strings.
     */
    public static final String DATA_PHOTOS = "photos";


    /**
     * Every fragment added through showFragment. It stays null until the first call, so
     * getFragments can return null.
     */
    private Set<Fragment> fragments;

    /**
     * Request code for the camera screen launched from the photo dialog.
     */
    public static final int REQUEST_TAKE_PHOTO = 20;

    protected void setAppTitle(String title) {
        setAppTitle(title, -1);
    }

    protected void setAppTitleColor(@ColorInt int color) {
        TextView tv = findViewById(R.id.tvTitle);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    protected void setAppTitle(@StringRes int resId) {
        setAppTitle(resId, -1);
    }

    protected void setAppTitle(@StringRes int resId, int ems) {
        setAppTitle(getString(resId), ems);
    }

    /**
     * ems of -1 means no width limit. Any other value caps the title at that many ems, on one
     * line, cut with an ellipsis at the end. For example, ems 6 trims a long title to about six
     * characters plus "…".
     */
    protected void setAppTitle(String title, int ems) {
        TextView tv = findViewById(R.id.tvTitle);
        if (tv != null) {
            tv.setText(title);
            if (ems != -1) {
                tv.setMaxEms(ems);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setSingleLine(true);
            }
        }
    }

    protected void setAppTitleRightImg(@DrawableRes int drawableId, View.OnClickListener listener) {
        ImageView ivRightImg = findViewById(R.id.tv_TitleRightImg);
        if (ivRightImg != null) {
            ivRightImg.setImageResource(drawableId);
            ivRightImg.setVisibility(View.VISIBLE);
            ivRightImg.setOnClickListener(listener);
        }
    }

    protected void setAppTitleBack(View.OnClickListener listener) {
        View back = findViewById(R.id.llBack);
        if (back != null) {
            back.setOnClickListener(listener);
        }
    }

    protected void setAppTitleBack() {
        setAppTitleBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    protected void setAppTitleRight(String show, View.OnClickListener listener) {
        setAppTitleRight(show);
        TextView tvRight = findViewById(R.id.tv_TitleRight);
        if (tvRight != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(listener);
        }
    }

    /**
     * Text is only replaced when non-empty, so a null or empty value keeps whatever text the
     * layout already holds.
     */
    protected void setAppTitleRight(String show) {
        TextView tvRight = findViewById(R.id.tv_TitleRight);
        if (tvRight != null && !TextUtils.isEmpty(show)) {
            tvRight.setText(show);
        }
    }

    protected void setAppTitleRight(@StringRes int show, View.OnClickListener listener) {
        setAppTitleRight(getString(show), listener);
    }

    /**
     * Passes null text, so only the click listener and visibility change.
     */
    protected void setAppTitleRight(View.OnClickListener listener) {
        setAppTitleRight(null, listener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, which is why this runs before
        // the superclass onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while storage read permission is granted, so the upload service
        // receives a start request each time the screen comes back.
        if (AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startService(new Intent(this, UploadPhotoService.class));
        }
    }

    public Set<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Adds the fragment on first use, tagged with its simple class name, then shows it and hides
     * all other tracked fragments in one transaction. The contains check keeps a fragment from
     * being added to the container twice.
     */
    public final void showFragment(Fragment to, @IdRes int frameId) {

        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();

        if (fragments == null) {
            fragments = new HashSet<>();
        }
        if (!fragments.contains(to)) {
            fragments.add(to);
            ft.add(frameId, to, to.getClass().getSimpleName());
        }

        for (Fragment fragment : fragments) {
            if (fragment.equals(to)) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }

        // Allows the commit after the state is saved instead of throwing, at the cost of losing
        // this change if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    public final void hideFragment(Fragment to) {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.hide(to);

        ft.commitAllowingStateLoss();
    }

    /**
     * Defaults to a limit of 1000 pictures with the camera option shown.
     */
    public static ShowOnBottomDialog showPhotoSelectDialog(final BaseActivity context) {
        return showPhotoSelectDialog(context, 1000, true);
    }

    public static ShowOnBottomDialog showPhotoSelectDialog(final BaseActivity context, final int limit) {
        return showPhotoSelectDialog(context, limit, true);
    }

    public static ShowOnBottomDialog showPhotoSelectDialog(final BaseActivity context, final int limit, boolean showKeepCamera) {
        return showPhotoSelectDialog(context, limit, REQUEST_TAKE_PHOTO, REQUEST_SELECT_PHOTO, showKeepCamera);
    }

    /**
     * Builds a bottom-anchored dialog from item_take_photo. R.id.sure opens TakePhotoActivity,
     * R.id.sure_camera opens the picker with the given limit, and R.id.cancle does nothing in this
     * listener. Each launch uses the caller's request codes, so results must later be read with
     * the same selectPhotoRequestCode.
     */
    public static ShowOnBottomDialog showPhotoSelectDialog(final BaseActivity context, final int limit, final int takePhotoRequestCode, final int selectPhotoRequestCode, boolean showKeepCamera) {
        final View.OnClickListener viewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sure:
                        final Intent intentTakePhoto = new Intent(context, TakePhotoActivity.class);
                        context.startActivityForResult(intentTakePhoto, takePhotoRequestCode);
                        break;
                    case R.id.sure_camera:
                        /**
                         * 选择文件
                         */
                        final Intent intentSelectPhoto = new Intent(context, PhotoSelectorActivity.class);
                        intentSelectPhoto.putExtra("limit", limit);
                        context.startActivityForResult(intentSelectPhoto, selectPhotoRequestCode);
                        break;
                    case R.id.cancle:
                        break;
                }
            }
        };
        final ShowOnBottomDialog dialog = context.creatDialog(R.layout.item_take_photo, new int[]{
                R.id.sure, R.id.cancle, R.id.sure_camera
        }, viewClick, Gravity.BOTTOM, true);

        // When showKeepCamera is false, the R.id.sure option is removed from the layout.
        dialog.findViewById(R.id.sure).setVisibility(showKeepCamera ? View.VISIBLE : View.GONE);

        // The dialog is only shown on a live activity, but it is returned either way.
        if (!ParamChecker.isActivityDestroyed(context))
            dialog.show();
        return dialog;
    }

    @Nullable
    public static ArrayList<String> getPhotoSelectResult(int reqCode, int resCode, Intent data) {
        // Checks against REQUEST_SELECT_PHOTO, so results from a custom request code need the
        // four-argument overload.
        return getPhotoSelectResult(reqCode, REQUEST_SELECT_PHOTO, resCode, data);
    }

    @NonNull
    public static ArrayList<String> getPhotoSelectResult(int reqCode, int expected, int resCode, Intent data) {
        ArrayList<String> urlList = new ArrayList<>();
        if (reqCode == expected && resCode == Activity.RESULT_OK) {
            if (data != null) {
                final Bundle extras = data.getExtras();
                if (extras != null) {
                    try {
                        Serializable serializable = extras.getSerializable(DATA_PHOTOS);
                        if (serializable instanceof List) {
                            // Unchecked cast: the elements are assumed to be strings.
                            urlList.addAll((List<String>) serializable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (ParamChecker.isEmpty(urlList)) {
                // Falls back to a single path from the result URI. If no URI is found, the list
                // stays empty.
                final String path = parseActivityResult(data);
                if (path != null) {
                    urlList.addAll(Collections.singletonList(path));
                }
            }

        }
        return urlList;
    }

    /**
     * Prefers the URI carried by the result intent. Without one, it falls back to the shared
     * static AppPhoneMgr.photoUri. Returns that URI's path, or null when neither exists.
     */
    private static String parseActivityResult(Intent data) {
        Uri uri = null;
        if (data != null && data.getData() != null) {
            uri = data.getData();
        }
        if (uri == null && AppPhoneMgr.photoUri != null) {
            uri = AppPhoneMgr.photoUri;
        }
        return uri != null ? uri.getPath() : null;
    }
}
