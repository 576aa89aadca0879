/*
 * Connects CommitSuccessActivity to its layout. The constructor finds every required view by id
 * under a root, stores each one in the matching activity field, and wires the back area's clicks
 * to onViewClicked(). unbind clears all those fields and the listener, and it can run only once
 * per binding.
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

public class CommitSuccessActivity_ViewBinding implements Unbinder {
  private CommitSuccessActivity target;

  /**
   * Kept separately so unbind can remove the click listener after the activity's llBack field has
   * been nulled.
   */
  private View llBackView;

  @UiThread
  public CommitSuccessActivity_ViewBinding(CommitSuccessActivity target) {
    // This form searches the activity's decor view, so the activity must call setContentView
    // first, as initViews does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommitSuccessActivity_ViewBinding(final CommitSuccessActivity target, View source) {
    this.target = target;

    View view;
    // llBack is both a field and a click target, so it is looked up once as a plain View, cast to
    // LinearLayout, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops repeat taps that arrive before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Each remaining lookup throws if its id is absent or the view has a different type, so the
    // layout must contain all of them.
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", ImageView.class);
    target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tvAlbumName'", TextView.class);
    target.tvOrderNum0 = Utils.findRequiredViewAsType(source, R.id.tv_order_num0, "field 'tvOrderNum0'", TextView.class);
    target.info0 = Utils.findRequiredViewAsType(source, R.id.info0, "field 'info0'", LinearLayout.class);
    target.tvConsignee = Utils.findRequiredViewAsType(source, R.id.tv_consignee, "field 'tvConsignee'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.info1 = Utils.findRequiredViewAsType(source, R.id.info1, "field 'info1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommitSuccessActivity target = this.target;
    // Nulling target right after this check makes any later unbind call throw here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the activity holds, leaving each bound field null.
    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.tvAlbum = null;
    target.tvAlbumName = null;
    target.tvOrderNum0 = null;
    target.info0 = null;
    target.tvConsignee = null;
    target.tvPhoneNum = null;
    target.tvAddress = null;
    target.tvDeliveryTime = null;
    target.tvOrderNum = null;
    target.info1 = null;

    // The listener is removed through the stored view, since the activity's llBack field was just
    // set to null.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
