/*
 * Binds the views of LoginActivity2's layout into the activity's fields and routes nine of them to
 * its onViewClicked method, using ButterKnife's Unbinder contract. The constructor looks up every
 * required id under a root view, casts it to the field's declared type, and attaches click
 * listeners. It keeps those nine clickable views in its own fields. unbind later nulls the
 * activity's fields, detaches the listeners and marks the binding as cleared, and it may be called
 * only once.
 */
package com.calnovia.iwheretrack.login;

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

public class LoginActivity2_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value means the binding has already been
   * cleared.
   */
  private LoginActivity2 target;

  /**
   * These nine fields are the views that got click listeners in the constructor, kept here so
   * unbind can remove those listeners after the activity's own fields are nulled.
   */
  private View llBackView;
  private View llChooseCountryView;
  private View llCountryCodeView;
  private View ivClearPhoneView;
  private View tvGetCheckCodeView;
  private View ivDoLoginView;
  private View ivWeixinView;
  private View ivQqView;
  private View ivSinaView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity or the required lookups below throw.
   */
  @UiThread
  public LoginActivity2_ViewBinding(LoginActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws right away if the id is missing or the view has the wrong type,
   * and the quoted description names the field in that error; display-only views get a field and
   * nothing else.
   */
  @UiThread
  public LoginActivity2_ViewBinding(final LoginActivity2 target, View source) {
    this.target = target;

    // view is reused for each clickable id: the raw View is found once, cast for the activity's
    // field, saved for unbind and then given its listener.
    View view;
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener from ButterKnife drops extra clicks that arrive before the
    // previous one has been handled, so a quick double tap runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners hand the clicked view to the single method onViewClicked, so that
        // method gets v with v.getId() equal to the bound id, e.g. R.id.llBack here.
        target.onViewClicked(v);
      }
    });
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.errorTip = Utils.findRequiredViewAsType(source, R.id.errorTip, "field 'errorTip'", TextView.class);
    target.errorTipLayout = Utils.findRequiredViewAsType(source, R.id.errorTipLayout, "field 'errorTipLayout'", LinearLayout.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_country, "field 'llChooseCountry' and method 'onViewClicked'");
    target.llChooseCountry = Utils.castView(view, R.id.ll_choose_country, "field 'llChooseCountry'", LinearLayout.class);
    llChooseCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.etLoginPhone, "field 'etLoginPhone'", EditText.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_country_code, "field 'llCountryCode' and method 'onViewClicked'");
    target.llCountryCode = Utils.castView(view, R.id.ll_country_code, "field 'llCountryCode'", LinearLayout.class);
    llCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'ivClearPhone' and method 'onViewClicked'");
    target.ivClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'ivClearPhone'", ImageView.class);
    ivClearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.ivClearName = Utils.findRequiredViewAsType(source, R.id.iv_clear_name, "field 'ivClearName'", ImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.errorTipPhone = Utils.findRequiredViewAsType(source, R.id.errorTipPhone, "field 'errorTipPhone'", TextView.class);
    target.errorTipLayoutPhone = Utils.findRequiredViewAsType(source, R.id.errorTipLayoutPhone, "field 'errorTipLayoutPhone'", LinearLayout.class);
    target.etLoginChackCode = Utils.findRequiredViewAsType(source, R.id.etLoginChackCode, "field 'etLoginChackCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetCheckCode, "field 'tvGetCheckCode' and method 'onViewClicked'");
    target.tvGetCheckCode = Utils.castView(view, R.id.tvGetCheckCode, "field 'tvGetCheckCode'", TextView.class);
    tvGetCheckCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.errorTipCode = Utils.findRequiredViewAsType(source, R.id.errorTipCode, "field 'errorTipCode'", TextView.class);
    target.errorTipLayoutCode = Utils.findRequiredViewAsType(source, R.id.errorTipLayoutCode, "field 'errorTipLayoutCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivDoLogin, "field 'ivDoLogin' and method 'onViewClicked'");
    // ivDoLogin is cast to TextView, not ImageView, so the layout's view with this id must be a
    // TextView or castView throws.
    target.ivDoLogin = Utils.castView(view, R.id.ivDoLogin, "field 'ivDoLogin'", TextView.class);
    ivDoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toRegist = Utils.findRequiredViewAsType(source, R.id.toRegist, "field 'toRegist'", TextView.class);
    target.protocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin' and method 'onViewClicked'");
    target.ivWeixin = Utils.castView(view, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    ivWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onViewClicked'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    ivQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onViewClicked'");
    target.ivSina = Utils.castView(view, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    ivSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity2 target = this.target;
    // A second unbind call lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call fails fast at the check above
    // instead of nulling views again.
    this.target = null;

    // After these assignments the activity no longer holds its views, so using any of these fields
    // after unbind gives a NullPointerException.
    target.backImg = null;
    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.errorTip = null;
    target.errorTipLayout = null;
    target.tvCountry = null;
    target.tvCountryName = null;
    target.llChooseCountry = null;
    target.etLoginPhone = null;
    target.tvLine = null;
    target.tvCountryCode = null;
    target.llCountryCode = null;
    target.ivClearPhone = null;
    target.etName = null;
    target.ivClearName = null;
    target.tip = null;
    target.errorTipPhone = null;
    target.errorTipLayoutPhone = null;
    target.etLoginChackCode = null;
    target.tvGetCheckCode = null;
    target.errorTipCode = null;
    target.errorTipLayoutCode = null;
    target.ivDoLogin = null;
    target.toRegist = null;
    target.protocol = null;
    target.ivWeixin = null;
    target.ivQq = null;
    target.ivSina = null;

    // Removing each listener breaks the view's link back to the activity through the anonymous
    // listener, and then the saved view reference is dropped.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llChooseCountryView.setOnClickListener(null);
    llChooseCountryView = null;
    llCountryCodeView.setOnClickListener(null);
    llCountryCodeView = null;
    ivClearPhoneView.setOnClickListener(null);
    ivClearPhoneView = null;
    tvGetCheckCodeView.setOnClickListener(null);
    tvGetCheckCodeView = null;
    ivDoLoginView.setOnClickListener(null);
    ivDoLoginView = null;
    ivWeixinView.setOnClickListener(null);
    ivWeixinView = null;
    ivQqView.setOnClickListener(null);
    ivQqView = null;
    ivSinaView.setOnClickListener(null);
    ivSinaView = null;
  }
}
