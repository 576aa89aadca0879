/*
 * Connects TemplateShareDialog's annotated fields and click handler to its layout: the constructor
 * looks up each required view, stores it in the target, and routes clicks on the pay, share,
 * reselect and close views to target.function through debouncing listeners. unbind reverses this
 * by clearing the target's fields, detaching every listener and dropping the stored views, and it
 * can run only once.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class TemplateShareDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TemplateShareDialog target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the target's
   * fields have been cleared.
   */
  private View viewPay;

  private View viewFriendCircle;

  private View viewWeichat;

  private View viewQq;

  private View viewWeiblog;

  private View viewBds;

  private View viewReselectPageIndex;

  private View viewClose;

  @UiThread
  public TemplateShareDialog_ViewBinding(TemplateShareDialog target) {
    // Uses the dialog window's decor view as the root, so every lookup searches the whole dialog
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateShareDialog_ViewBinding(final TemplateShareDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field when the view is missing or has the wrong type,
    // instead of leaving the field null.
    target.dialogRoot = Utils.findRequiredViewAsType(source, R.id.dialogRoot, "field 'dialogRoot'", RelativeLayout.class);
    target.sharePage = Utils.findRequiredViewAsType(source, R.id.sharePage, "field 'sharePage'", CheckBox.class);
    target.shareAll = Utils.findRequiredViewAsType(source, R.id.shareAll, "field 'shareAll'", CheckBox.class);
    // The pay view is bound twice: it is stored as payButton for visibility changes and also
    // receives clicks.
    view = Utils.findRequiredView(source, R.id.pay, "field 'payButton' and method 'function'");
    target.payButton = view;
    viewPay = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap calls function only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.function(v);
      }
    });
    target.hintMsg = Utils.findRequiredViewAsType(source, R.id.hintMsg, "field 'hintMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_friend_circle, "method 'function'");
    viewFriendCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.function(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weichat, "method 'function'");
    viewWeichat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.function(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'function'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.function(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weiblog, "method 'function'");
    viewWeiblog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.function(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_BDS, "method 'function'");
    viewBds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.function(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reselectPageIndex, "method 'function'");
    viewReselectPageIndex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.function(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'function'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.function(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateShareDialog target = this.target;
    // A second call throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogRoot = null;
    target.sharePage = null;
    target.shareAll = null;
    target.payButton = null;
    target.hintMsg = null;

    // Detaches each listener before dropping the view, so a later click cannot call into a target
    // that has been unbound.
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewFriendCircle.setOnClickListener(null);
    viewFriendCircle = null;
    viewWeichat.setOnClickListener(null);
    viewWeichat = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWeiblog.setOnClickListener(null);
    viewWeiblog = null;
    viewBds.setOnClickListener(null);
    viewBds = null;
    viewReselectPageIndex.setOnClickListener(null);
    viewReselectPageIndex = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
