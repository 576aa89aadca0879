/*
 * Wires the dialog's four views and the cancel and retry buttons for UploadUrlDialog, with both
 * buttons forwarding to its onClick through a debouncing listener. unbind reverses this by nulling
 * the fields and removing the listeners.
 */
package com.calnovia.iwheretrack.footbar.photo.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class UploadUrlDialog_ViewBinding implements Unbinder {
  private UploadUrlDialog target;

  private View cancelView;

  private View retryView;

  @UiThread
  public UploadUrlDialog_ViewBinding(UploadUrlDialog target) {
    // Looks views up in the dialog's window decor view, so the dialog's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadUrlDialog_ViewBinding(final UploadUrlDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the view is missing or has the wrong
    // type.
    target.mProgressMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_is_loading, "field 'mProgressMsgTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_upload, "field 'mProgressBar'", ProgressBar.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.rlLoadRetry = Utils.findRequiredViewAsType(source, R.id.rl_loadRetry, "field 'rlLoadRetry'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    cancelView = view;
    // Both buttons share the dialog's onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRetry, "method 'onClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadUrlDialog target = this.target;
    // A second unbind call throws, because target has already been cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressMsgTv = null;
    target.mProgressBar = null;
    target.llLoading = null;
    target.rlLoadRetry = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
