package com.calnovia.baseres.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; BaseActivity passes a change of the signed-in user on to it.
 */
public class BaseFragment extends Fragment {

    /**
     * Final so subclasses react through onUserIdChanged, as in BaseActivity.
     */
    public final void userIdChanged(String userId) {
        onUserIdChanged(userId);
    }

    protected void onUserIdChanged(String userId) {

    }
}
