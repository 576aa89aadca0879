/*
 * Binds PersonnalCardActivity's annotated fields to views found under a source view and wires its
 * two clickable views to onViewClicked. The one-argument constructor uses the activity window's
 * decor view as that source. The two-argument constructor looks up each id and stops with an error
 * through ButterKnife's Utils when a view is missing or has the wrong type. unbind nulls every
 * field and removes both listeners; a second call throws.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class PersonnalCardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a repeated unbind is detected.
   */
  private PersonnalCardActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View llBackClickView;
  private View tvTitleRightClickView;

  @UiThread
  public PersonnalCardActivity_ViewBinding(PersonnalCardActivity target) {
    // The decor view is the root of the activity's window, so every id in the content layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonnalCardActivity_ViewBinding(final PersonnalCardActivity target, View source) {
    this.target = target;

    View view;
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
    // Fetched untyped first so the same view can be cast into the field and also given a listener;
    // the message names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackClickView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_TitleRight, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    tvTitleRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // The remaining fields are typed lookups with no listeners.
    target.etZuozheLianjie = Utils.findRequiredViewAsType(source, R.id.et_zuozhe_lianjie, "field 'etZuozheLianjie'", EditText.class);
    target.etSuibi = Utils.findRequiredViewAsType(source, R.id.et_suibi, "field 'etSuibi'", EditText.class);
    target.rlvPhotos = Utils.findRequiredViewAsType(source, R.id.rlv_photos, "field 'rlvPhotos'", RecyclerView.class);
    target.etSina = Utils.findRequiredViewAsType(source, R.id.et_sina, "field 'etSina'", EditText.class);
    target.etWeixin = Utils.findRequiredViewAsType(source, R.id.et_weixin, "field 'etWeixin'", EditText.class);
    target.etMy = Utils.findRequiredViewAsType(source, R.id.et_my, "field 'etMy'", EditText.class);
    target.etBaidu = Utils.findRequiredViewAsType(source, R.id.et_baidu, "field 'etBaidu'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonnalCardActivity target = this.target;
    // Throws if unbind is called twice, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.etZuozheLianjie = null;
    target.etSuibi = null;
    target.rlvPhotos = null;
    target.etSina = null;
    target.etWeixin = null;
    target.etMy = null;
    target.etBaidu = null;

    // The anonymous listeners capture the activity, so they are removed before the stored views
    // are released.
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    tvTitleRightClickView.setOnClickListener(null);
    tvTitleRightClickView = null;
  }
}
