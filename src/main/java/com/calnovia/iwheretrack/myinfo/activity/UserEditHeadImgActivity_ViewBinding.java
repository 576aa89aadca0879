/*
 * Connects UserEditHeadImgActivity to its layout. The constructor looks up each required view,
 * stores it in the matching activity field, and sends clicks on llBack and tv_TitleRightImg to the
 * activity's onClick. unbind reverses this by clearing the fields and click listeners, and it can
 * run only once.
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

public class UserEditHeadImgActivity_ViewBinding implements Unbinder {
  private UserEditHeadImgActivity target;

  private View llBackClickView;
  private View tvTitleRightImgClickView;

  @UiThread
  public UserEditHeadImgActivity_ViewBinding(UserEditHeadImgActivity target) {
    // When only the activity is given, the views are looked up under its window's decor view, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserEditHeadImgActivity_ViewBinding(final UserEditHeadImgActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that quotes this description if the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    // Views that get a click listener are kept here so unbind can detach their listeners.
    llBackClickView = view;
    // The debouncing listener lets one click through and ignores quick repeats, then forwards it
    // to the activity's shared onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg' and method 'onClick'");
    target.tvTitleRightImg = Utils.castView(view, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    tvTitleRightImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.ivUserHeadImgBig = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImgBig, "field 'ivUserHeadImgBig'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserEditHeadImgActivity target = this.target;
    // A second unbind call throws here, because target is set to null before anything else is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.ivUserHeadImgBig = null;

    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    tvTitleRightImgClickView.setOnClickListener(null);
    tvTitleRightImgClickView = null;
  }
}
