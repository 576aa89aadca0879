/*
 * Activity base with empty setup hooks and a switchFragment helper that keeps one visible fragment
 * per container by hiding the previous one.
 */
package com.calnovia.iwheretrack.base;

import android.support.v4.app.Fragment;

import com.calnovia.baseres.activity.BaseActivity;

public class BaseFragmentActivity extends BaseActivity {

    protected Fragment fromFragment;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }


    /**
     * Same swap rules as AppBaseFragment.switchChildFragment, using the activity's fragment
     * manager. fromFragment changes only after a commit that did not throw.
     */
    protected void switchFragment(Fragment to, int containerId){
        if (to == null || this.fromFragment == to) {
            return;
        }
        try {
            if (!to.isAdded()) {
                if (this.fromFragment == null) {
                    getSupportFragmentManager().beginTransaction().add(containerId, to).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(this.fromFragment).add(containerId, to).commit();
                }
            } else {
                getSupportFragmentManager().beginTransaction().hide(this.fromFragment).show(to).commit();
            }
            this.fromFragment = to;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference so the destroyed activity does not keep its last fragment.
        fromFragment = null;
    }
}
