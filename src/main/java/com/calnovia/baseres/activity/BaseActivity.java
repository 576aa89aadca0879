/*
 * Base for the app's portrait, title-less activities. onCreate fixes the window features and
 * orientation, registers the activity with the ActivityManager singleton, then calls the subclass
 * hooks in a fixed order; onDestroy closes the loading dialog and unregisters the activity.
 * Subclasses also get shared helpers: one reused toast, a lazily built loading dialog, bottom
 * dialogs wired to click listeners, soft-keyboard toggling and activity launches. A user-id change
 * enters through userIdChanged, which calls this activity's hook and then walks the fragment tree
 * so that BaseFragments reachable through other BaseFragments are told too.
 */
package com.calnovia.baseres.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calnovia.baseres.fragment.BaseFragment;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.StatusBarUtil;
import com.calnovia.baseres.views.HLoadingDialog;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.libumengbase.UmengTJUtils;
import com.umeng.message.PushAgent;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity{

    /**
     * Assigned in onCreate, so it is null before then.
     */
    protected Activity mContext;

    /**
     * Created on the first showLoadingDialog call and reused after that; it stays null if no
     * loading dialog was ever requested, which dialogisShow and hideLoadingDialog check for.
     */
    HLoadingDialog mHLoadingDialog;

    /**
     * True from onStop until the next onStart, so callers can tell the activity is stopped.
     */
    public boolean isStop = false;

    /**
     * One toast shared by all the toast helpers, so a new message replaces the current text;
     * showToastOnCenter leaves it centered, and the plain helpers detect that by its gravity.
     */
    Toast toast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call and the
        // orientation lock run ahead of super.onCreate and of the subclass hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hook for subclass work that must happen before super.onCreate; the default does nothing.
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        mContext = this;
        // Added here and removed in onDestroy, so the registry holds this activity only between
        // those two callbacks.
        ActivityManager.getInstance().addActivity(this);
        // The hooks run in this order: initViews can rely on fields set in initVariables, and
        // loadData on the views initViews created. changeLightMode runs last.
        initVariables();
        initViews();
        loadData();
        changeLightMode();
    }

    protected void beforeOnCreate(){

    }

    /**
     * Runs at the end of onCreate; override it to skip or change the status-bar styling
     * StatusBarUtil applies.
     */
    protected void changeLightMode(){
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * 初始化变量
     */
    protected void initVariables() {
    }

    protected abstract void initViews();

    protected void loadData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengTJUtils.MobClickAgentOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengTJUtils.MobClickAgentOnPause(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        isStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed before the activity is torn down, so it is not left on a
        // finished window.
        hideLoadingDialog();
        ActivityManager.getInstance().removeActivity(this);
    }

    protected void showInputMethod(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // When nothing has focus the decor view stands in, so hiding still has a window token;
            // if the input method manager reports inactive, nothing happens.
            View focus = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
            if (isShow) {
                imm.showSoftInput(focus, 0);
            } else {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void startActivity(Class<? extends Activity> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivityForResult(Class<? extends Activity> activityClass, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        startActivityForResult(intent, requestCode);
    }

    protected void startActivityForResult(Class<? extends Activity> activityClass, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void hideBottomUIMenu() {
        // API 12 to 18 only hide the navigation bar; 19 and up add IMMERSIVE_STICKY, so the bar
        // hides again after a swipe. On API 11 and below the call does nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A centered toast left by showToastOnCenter is replaced by a fresh one at the
                // default position; otherwise the existing toast is reused and only its text
                // changes. runOnUiThread lets callers use this from any thread.
                if (toast == null || toast.getGravity() == Gravity.CENTER) {
                    toast = Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                toast.show();
            }
        });

    }

    public void showToast(int text) {
        // Same reuse rule, with a string resource id, but this version touches the toast directly,
        // so it has to be called on the UI thread.
        if (toast == null || toast.getGravity() == Gravity.CENTER) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }

    public void showToastOnCenter(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any existing toast is reused and re-centered, which is why the plain showToast
                // methods recreate it next time.
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * 加载提示框
     */
    public void showLoadingDialog() {
        // Built once and reused. A call while the dialog is already showing does nothing, and the
        // show is skipped when ParamChecker reports the activity destroyed.
        if (mHLoadingDialog == null){
            mHLoadingDialog = new HLoadingDialog(this);
        }
        if (!mHLoadingDialog.isShowing()) {
            if(ParamChecker.isActivityDestroyed(this)){
                //ignore if the activity is destroyed
            }else{
                mHLoadingDialog.show();
            }

        }

    }

    public boolean dialogisShow(){
        return mHLoadingDialog != null && mHLoadingDialog.isShowing();
    }

    public void hideLoadingDialog() {
        if(mHLoadingDialog == null){
            return;
        }
        // Exceptions from dismiss are swallowed, so this can run from onDestroy or from late
        // callbacks without crashing.
        try{
            if (mHLoadingDialog.isShowing()) {
                mHLoadingDialog.dismiss();
            }
        }catch(Exception e){
        }
    }

    public void startActivity(Class<? extends Activity> classa) {
        Intent intent = new Intent(this, classa);
        startActivity(intent);
    }

    // dialog 相关
    public ShowOnBottomDialog creatDialog(int view, int[] ids, View.OnClickListener onClickListener, int gravity) {

        ShowOnBottomDialog showOnBottomDialog = null;
        // Layout ids 0 and -1 count as no layout: nothing is built and null is returned, so
        // callers must null-check.
        if (view == -1 || view == 0) {
            return showOnBottomDialog;
        }

        showOnBottomDialog = new ShowOnBottomDialog(this);
        showOnBottomDialog.setShowView(view);
        showOnBottomDialog.setGravity(gravity);

        View showView = showOnBottomDialog.getShowView();
        if (ids != null) {
            for(int id : ids){
                // Every id must exist in the shown layout, because the findViewById result is used
                // directly. The caller's listener is attached unchanged, so the dialog stays open
                // after clicks.
                showView.findViewById(id).setOnClickListener(onClickListener);
            }
        }

        showOnBottomDialog.show();
        return showOnBottomDialog;
    }

    public ShowOnBottomDialog creatDialog(int view, int[] ids, View.OnClickListener onClickListener, int gravity, final boolean clickDismiss) {

        ShowOnBottomDialog showOnBottomDialog = null;
        if (view == -1 || view == 0) {
            return showOnBottomDialog;
        }

        showOnBottomDialog = new ShowOnBottomDialog(this);
        showOnBottomDialog.setShowView(view);
        showOnBottomDialog.setGravity(gravity);

        final ShowOnBottomDialog finalShowOnBottomDialog = showOnBottomDialog;
        // Wraps the caller's listener: a click runs it first, if one is given, then dismisses the
        // dialog when clickDismiss is true. With ids {ok, cancel} and clickDismiss true, either
        // button runs the callback and then closes the dialog.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (clickDismiss) {
                    finalShowOnBottomDialog.dismiss();
                }
            }
        };

        View showView = showOnBottomDialog.getShowView();
        if (ids != null) {
            for(int id : ids){
                showView.findViewById(id).setOnClickListener(click);
            }
        }

        showOnBottomDialog.show();
        return showOnBottomDialog;
    }

    public ShowOnBottomDialog creatDialog(int view, int[] ids, View.OnClickListener onClickListener, int gravity, final boolean clickDismiss, boolean isShow) {

        ShowOnBottomDialog showOnBottomDialog = null;
        if (view == -1 || view == 0) {
            return showOnBottomDialog;
        }

        showOnBottomDialog = new ShowOnBottomDialog(this);
        showOnBottomDialog.setShowView(view);
        showOnBottomDialog.setGravity(gravity);

        final ShowOnBottomDialog finalShowOnBottomDialog = showOnBottomDialog;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (clickDismiss) {
                    finalShowOnBottomDialog.dismiss();
                }
            }
        };

        View showView = showOnBottomDialog.getShowView();
        if (ids != null) {
            for(int id : ids){
                showView.findViewById(id).setOnClickListener(click);
            }
        }

        // With isShow false the dialog is built and wired but left hidden, and the caller shows it
        // later.
        if(isShow){
            showOnBottomDialog.show();
        }
        return showOnBottomDialog;
    }

    protected void onUserIdChanged(String userId){

    }

    /**
     * Final, so the fragment walk always follows; subclasses react through onUserIdChanged, which
     * runs before any fragment is told.
     */
    public final void userIdChanged(String userId) {
        onUserIdChanged(userId);
        onFragmentUserIdChanged(userId, getSupportFragmentManager());
    }

    private void onFragmentUserIdChanged(String userId, FragmentManager fragmentManager){
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // Stops when the manager is destroyed or holds no fragments.
        if(fragmentList != null && fragmentList.size() > 0 && !fragmentManager.isDestroyed()) {
            for (Fragment fragment : fragmentList) {
                // Only BaseFragment instances are notified, and only their child managers are
                // searched, so a BaseFragment under another fragment type is never reached. With
                // activity > BaseFragment A > BaseFragment B, A is told first, then B.
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment)fragment).userIdChanged(userId);
                    FragmentManager manager = fragment.getChildFragmentManager();
                    if(!manager.isDestroyed() && manager.getFragments() != null && manager.getFragments().size() > 0){
                        onFragmentUserIdChanged(userId,manager);
                    }
                }
            }
        }
    }
}
