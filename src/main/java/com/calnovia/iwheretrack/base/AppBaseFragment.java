/*
 * Fragment base that forwards loading-dialog and toast calls to the host activity and swaps child
 * fragments inside one container by hiding the current child and adding or showing the next.
 */
package com.calnovia.iwheretrack.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.fragment.BaseFragment;
import com.calnovia.baseres.utils.ParamChecker;

public class AppBaseFragment extends BaseFragment {
    public Fragment currentChildFragment;

    /**
     * Skipped when the host is destroyed or is not a BaseActivity.
     */
    protected void hideLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (!ParamChecker.isActivityDestroyed(activity) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoadingDialog();
        }
    }

    protected void showLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (!ParamChecker.isActivityDestroyed(activity) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
    }

    /**
     * Falls back to a plain short Toast when the host is not an AppBaseActivity, and does nothing
     * when detached.
     */
    protected void showToast(String toast) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showToast(toast);
        } else if(getActivity() != null) {
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores null and the fragment already current. A fragment is added the first time and only
     * shown afterwards. If a commit throws, the error is logged and currentChildFragment keeps its
     * old value, because the assignment comes after the commit.
     */
    protected void switchChildFragment(Fragment to, int containerId){
        if (to == null || this.currentChildFragment == to) {
            return;
        }
        try {
            if (!to.isAdded()) {
                if (this.currentChildFragment == null) {
                    getChildFragmentManager().beginTransaction().add(containerId, to).commit();
                } else {
                    getChildFragmentManager().beginTransaction().hide(this.currentChildFragment).add(containerId, to).commit();
                }
            } else {
                getChildFragmentManager().beginTransaction().hide(this.currentChildFragment).show(to).commit();
            }
            this.currentChildFragment = to;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
