/*
 * Wires the share dialog's views into its fields and sends every click to its function method
 * through debounced listeners. Each clicked view is also kept here so unbind can detach its
 * listener. unbind may run only once; a second call throws.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class DigitalShareDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used to detect a repeated unbind.
     */
    private DigitalShareDialog target;

    private View payView;
    @UiThread
    public DigitalShareDialog_ViewBinding(DigitalShareDialog target) {
        // Looks the views up under the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DigitalShareDialog_ViewBinding(final DigitalShareDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, using the given description, when the id is missing or
        // the view has the wrong type.
        target.sharePage = Utils.findRequiredViewAsType(source, R.id.sharePage, "field 'sharePage'", CheckBox.class);
        target.shareAll = Utils.findRequiredViewAsType(source, R.id.shareAll, "field 'shareAll'", CheckBox.class);

        // The pay view is both a bound field and a click target, so it is stored in the dialog and
        // in payView.
        View pay = Utils.findRequiredView(source, R.id.pay, "field 'payButton' and method 'function'");
        target.payButton = pay;
        payView = pay;
        // DebouncingOnClickListener suppresses rapid repeated clicks, and each tap ends in the
        // dialog's function switch, keyed by view id.
        pay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.function(p0);
            }
        });

        target.hintMsg = Utils.findRequiredViewAsType(source, R.id.hintMsg, "field 'hintMsg'", TextView.class);
        // Each share target and the close icon get the same listener; the local variable is
        // reused, while each view is kept in its own field for unbind.
        View viewById = Utils.findRequiredView(source, R.id.tv_friend_circle, "method 'function'");
        friendCircleView = viewById;
        viewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.function(p0);
            }
        });
        viewById = Utils.findRequiredView(source, R.id.tv_weichat, "method 'function'");
        weichatView = viewById;
        viewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.function(p0);
            }
        });
        viewById = Utils.findRequiredView(source, R.id.tv_qq, "method 'function'");
        qqView = viewById;
        viewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.function(p0);
            }
        });
        viewById = Utils.findRequiredView(source, R.id.tv_weiblog, "method 'function'");
        weiblogView = viewById;
        viewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.function(p0);
            }
        });
        viewById = Utils.findRequiredView(source, R.id.tv_BDS, "method 'function'");
        bdsView = viewById;
        viewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.function(p0);
            }
        });
        viewById = Utils.findRequiredView(source, R.id.iv_close, "method 'function'");
        closeView = viewById;
        viewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.function(p0);
            }
        });
    }

    /**
     * Held only so unbind can remove the listener from each view.
     */
    private View friendCircleView;

    private View weichatView;

    private View qqView;

    private View weiblogView;

    private View bdsView;

    private View closeView;

    @Override
    @CallSuper
    public void unbind() {
        DigitalShareDialog target = this.target;
        if (target == null) {
            // A second unbind finds target null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The dialog fields are cleared before the listeners are removed, so afterwards the dialog
        // no longer holds the bound views.
        target.sharePage = null;
        target.shareAll = null;
        target.payButton = null;
        target.hintMsg = null;

        // Removing each listener drops its reference to the dialog.
        payView.setOnClickListener(null);
        payView = null;
        friendCircleView.setOnClickListener(null);
        friendCircleView = null;
        weichatView.setOnClickListener(null);
        weichatView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        weiblogView.setOnClickListener(null);
        weiblogView = null;
        bdsView.setOnClickListener(null);
        bdsView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
