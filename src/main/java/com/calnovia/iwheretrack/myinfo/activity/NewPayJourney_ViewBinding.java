/*
 * Binds NewPayJourney's view fields to views found under a root view. Clicks on the cancel, submit
 * and ll_2 views go to its onViewClicked method. The three clickable views are also kept here so
 * unbind can remove their listeners after clearing the activity's fields. unbind may be called
 * only once.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.myinfo.views.CommonErrorView;
import com.calnovia.iwheretrack.myinfo.views.DetailTemplateView;

public class NewPayJourney_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value makes any later unbind call throw.
     */
    private NewPayJourney target;

    /**
     * These three views are held so their listeners can be removed, because unbind nulls the
     * activity fields first.
     */
    private View cancleView;
    private View submitView;
    private View ll2View;

    @UiThread
    public NewPayJourney_ViewBinding(NewPayJourney target) {
        // Uses the window's decor view as the search root, so the layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewPayJourney_ViewBinding(final NewPayJourney target, View source) {
        this.target = target;

        // Holds each clickable view between lookup, cast and listener setup, and is reused for all
        // three.
        View view;
        // A required lookup throws with its description if the id is missing, and the typed lookup
        // also throws if the view has another type.
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
        target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
        target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.commonErrorView = Utils.findRequiredViewAsType(source, R.id.cev_error, "field 'commonErrorView'", CommonErrorView.class);
        target.detailTemplateView = Utils.findRequiredViewAsType(source, R.id.detailTemplateView, "field 'detailTemplateView'", DetailTemplateView.class);
        view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onViewClicked'");
        target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
        cancleView = view;
        // The debouncing listener ignores a click while an earlier one is still being dispatched.
        // It passes the tapped view so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
        // ll_2 is both a bound field and a click target, so it goes through the same find, cast
        // and listener steps as the two buttons.
        view = Utils.findRequiredView(source, R.id.ll_2, "field 'll2' and method 'onViewClicked'");
        target.ll2 = Utils.castView(view, R.id.ll_2, "field 'll2'", LinearLayout.class);
        ll2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewPayJourney target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the guard above rejects a repeat call.
        this.target = null;

        target.llBack = null;
        target.ivUserHeadImg = null;
        target.tvTitle = null;
        target.tvTitleRight = null;
        target.tvTitleLeft = null;
        target.tvTitleRightImg = null;
        target.toolbar = null;
        target.commonErrorView = null;
        target.detailTemplateView = null;
        target.cancle = null;
        target.submit = null;
        target.ll1 = null;
        target.ll2 = null;

        // Removing the listeners stops the views from calling into the released activity.
        cancleView.setOnClickListener(null);
        cancleView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        ll2View.setOnClickListener(null);
        ll2View = null;
    }
}
