/*
 * Connects UserEditNameActivity to its layout. The constructor finds every required view, assigns
 * it to the matching activity field, and routes clicks on llBack, tv_TitleRight and ivClearName to
 * the activity's onClick. unbind undoes all of this and may be called only once.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class UserEditNameActivity_ViewBinding implements Unbinder {
  private UserEditNameActivity target;

  private View llBackClickView;
  private View tvTitleRightClickView;
  private View ivClearNameClickView;

  @UiThread
  public UserEditNameActivity_ViewBinding(UserEditNameActivity target) {
    // When only the activity is given, lookups search its window's decor view, so setContentView
    // must have run before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserEditNameActivity_ViewBinding(final UserEditNameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id, quoting the description string.
    // mEditName is bound first, though the order of lookups does not change the result.
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.etUserNewName, "field 'mEditName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    // Views that carry a click listener are also kept in the fields above so unbind can remove the
    // listener.
    llBackClickView = view;
    // All three click listeners forward to the same onClick, which tells them apart by view id,
    // and the debouncing base ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_TitleRight, "field 'tvTitleRight' and method 'onClick'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    tvTitleRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivClearName, "field 'ivClearName' and method 'onClick'");
    target.ivClearName = Utils.castView(view, R.id.ivClearName, "field 'ivClearName'", ImageView.class);
    ivClearNameClickView = view;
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
    UserEditNameActivity target = this.target;
    // The target reference is cleared before the fields, so any second unbind fails here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditName = null;
    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.ivClearName = null;

    // Listeners are detached so the views no longer call back into the activity.
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    tvTitleRightClickView.setOnClickListener(null);
    tvTitleRightClickView = null;
    ivClearNameClickView.setOnClickListener(null);
    ivClearNameClickView = null;
  }
}
