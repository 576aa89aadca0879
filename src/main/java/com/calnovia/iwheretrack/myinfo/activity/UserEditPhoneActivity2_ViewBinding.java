/*
 * Butter Knife view binding for UserEditPhoneActivity2. The constructor looks up each annotated
 * view by id under a root view, casts it to the field's type and assigns it to the activity. It
 * also attaches a debouncing click listener to the six views that take clicks, and each listener
 * forwards to onViewClicked. unbind nulls every field on the activity and detaches those
 * listeners; it can run only once.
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

public class UserEditPhoneActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UserEditPhoneActivity2 target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View llBackView;
  private View tvBianhaoDangqianView;
  private View tvBianhaoDangqian2View;
  private View tvNextView;
  private View tvFasongYanzhengmaView;
  private View tvSureView;

  @UiThread
  public UserEditPhoneActivity2_ViewBinding(UserEditPhoneActivity2 target) {
    // Uses the activity window's decor view as the search root, so any view in the content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserEditPhoneActivity2_ViewBinding(final UserEditPhoneActivity2 target, View source) {
    this.target = target;

    View view;
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
    // A missing id makes findRequiredView throw. The message text names both the field and the
    // click method tied to that view.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another. All six listeners
    // call the same onViewClicked with the clicked view, so the activity dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bianhao_dangqian, "field 'tvBianhaoDangqian' and method 'onViewClicked'");
    target.tvBianhaoDangqian = Utils.castView(view, R.id.tv_bianhao_dangqian, "field 'tvBianhaoDangqian'", TextView.class);
    tvBianhaoDangqianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bianhao_dangqian2, "field 'tvBianhaoDangqian2' and method 'onViewClicked'");
    target.tvBianhaoDangqian2 = Utils.castView(view, R.id.tv_bianhao_dangqian2, "field 'tvBianhaoDangqian2'", TextView.class);
    tvBianhaoDangqian2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPhoneDangqian2 = Utils.findRequiredViewAsType(source, R.id.et_phone_dangqian2, "field 'etPhoneDangqian2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llFirst = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPhoneDangqian = Utils.findRequiredViewAsType(source, R.id.et_phone_dangqian, "field 'etPhoneDangqian'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_fasong_yanzhengma, "field 'tvFasongYanzhengma' and method 'onViewClicked'");
    target.tvFasongYanzhengma = Utils.castView(view, R.id.tv_fasong_yanzhengma, "field 'tvFasongYanzhengma'", TextView.class);
    tvFasongYanzhengmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSecond = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    target.etPhoneYzCode = Utils.findRequiredViewAsType(source, R.id.et_phone_yz_code, "field 'etPhoneYzCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserEditPhoneActivity2 target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means that views used after unbind, such as the timer's label, are null.
    target.backImg = null;
    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.tvBianhaoDangqian = null;
    target.tvBianhaoDangqian2 = null;
    target.etPhoneDangqian2 = null;
    target.tvNext = null;
    target.llFirst = null;
    target.tvPhone = null;
    target.etPhoneDangqian = null;
    target.tvFasongYanzhengma = null;
    target.tvSure = null;
    target.llSecond = null;
    target.llThird = null;
    target.etPhoneYzCode = null;

    // Removing the listeners stops the views from holding the anonymous listeners, and through
    // them the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvBianhaoDangqianView.setOnClickListener(null);
    tvBianhaoDangqianView = null;
    tvBianhaoDangqian2View.setOnClickListener(null);
    tvBianhaoDangqian2View = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvFasongYanzhengmaView.setOnClickListener(null);
    tvFasongYanzhengmaView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
