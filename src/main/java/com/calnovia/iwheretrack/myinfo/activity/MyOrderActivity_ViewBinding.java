/*
 * Connects the order screen's views to MyOrderActivity's fields and routes clicks on the back
 * control to its onClick method. unbind later undoes all of this. The constructor looks up each
 * view under a root view and casts it to its field's type. It keeps the back view so its listener
 * can be removed later. unbind must follow construction and may run only once.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.myinfo.views.CommonErrorView;

public class MyOrderActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks the bindings as cleared, so a second unbind call
     * throws.
     */
    private MyOrderActivity target;

    /**
     * Kept only so unbind can detach the click listener after the activity's own llBack field has
     * been nulled.
     */
    private View llBackView;


    @UiThread
    public MyOrderActivity_ViewBinding(MyOrderActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
        this.target = target;

        View view;
        // The description string becomes the message of the exception thrown when the id is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onClick'");
        target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // dispatched, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
        target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
        target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.rbCharge = Utils.findRequiredViewAsType(source, R.id.rb_charge, "field 'rbCharge'", RadioButton.class);
        target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
        target.ryOrderChargeRecyclerView = Utils.findRequiredViewAsType(source, R.id.ry_chargeAddRecyclerView, "field 'ryOrderChargeRecyclerView'", RecyclerView.class);
        target.ryOrderFootRecyclerView = Utils.findRequiredViewAsType(source, R.id.ry_footLeadRecyclerView, "field 'ryOrderFootRecyclerView'", RecyclerView.class);
        target.cevError = Utils.findRequiredViewAsType(source, R.id.cev_error, "field 'cevError'", CommonErrorView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyOrderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the guard above trips on any repeat call.
        this.target = null;

        target.llBack = null;
        target.ivUserHeadImg = null;
        target.tvTitle = null;
        target.tvTitleRight = null;
        target.tvTitleLeft = null;
        target.tvTitleRightImg = null;
        target.toolbar = null;
        target.rbCharge = null;
        target.rgTab = null;
        target.ryOrderChargeRecyclerView = null;
        target.ryOrderFootRecyclerView = null;
        target.cevError = null;

        // Detaching the listener stops the view from calling into the released activity.
        llBackView.setOnClickListener(null);
        llBackView = null;

    }
}
