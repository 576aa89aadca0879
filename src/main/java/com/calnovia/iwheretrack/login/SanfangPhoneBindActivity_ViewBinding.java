/*
 * Connects each view field of SanfangPhoneBindActivity to the view with its id in the layout. Four
 * of those views (back, country chooser, send code, bind) also get click listeners that all call
 * onViewClicked. unbind undoes both: it nulls the fields and removes the listeners. It can run
 * only once per instance.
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

public class SanfangPhoneBindActivity_ViewBinding implements Unbinder {
  private SanfangPhoneBindActivity target;

  private View llBackView;
  private View llChooseCountryView;
  private View tvThirdGetCodeView;
  private View tvThirdView;

  @UiThread
  public SanfangPhoneBindActivity_ViewBinding(SanfangPhoneBindActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SanfangPhoneBindActivity_ViewBinding(final SanfangPhoneBindActivity target, View source) {
    this.target = target;

    View view;
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
    // The description text names the field and the method, and ButterKnife includes it in the
    // error it raises when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    // The clickable view is kept in its own field so unbind can remove its listener after the
    // activity's field is nulled.
    llBackView = view;
    // The debouncing listener drops further clicks until the first has been handled, so fast
    // repeat taps reach onViewClicked only once.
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
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    // Same three steps as for llBack: look the view up, cast it into the field, keep a reference,
    // then route clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_choose_country, "field 'llChooseCountry' and method 'onViewClicked'");
    target.llChooseCountry = Utils.castView(view, R.id.ll_choose_country, "field 'llChooseCountry'", LinearLayout.class);
    llChooseCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneZone = Utils.findRequiredViewAsType(source, R.id.phone_zone, "field 'phoneZone'", TextView.class);
    target.edThirdPhone = Utils.findRequiredViewAsType(source, R.id.ed_third_phone, "field 'edThirdPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_third_getCode, "field 'tvThirdGetCode' and method 'onViewClicked'");
    target.tvThirdGetCode = Utils.castView(view, R.id.tv_third_getCode, "field 'tvThirdGetCode'", TextView.class);
    tvThirdGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edThirdVerCode = Utils.findRequiredViewAsType(source, R.id.ed_third_verCode, "field 'edThirdVerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_third, "field 'tvThird' and method 'onViewClicked'");
    target.tvThird = Utils.castView(view, R.id.tv_third, "field 'tvThird'", TextView.class);
    tvThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SanfangPhoneBindActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the instance counts as unbound from this point
    // on.
    this.target = null;

    target.backImg = null;
    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.tvCountryName = null;
    target.tvCountry = null;
    target.llChooseCountry = null;
    target.phoneZone = null;
    target.edThirdPhone = null;
    target.tvThirdGetCode = null;
    target.edThirdVerCode = null;
    target.tvThird = null;
    target.llThird = null;

    // Removing each listener drops the inner class's reference to the activity, so the views no
    // longer keep it reachable.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llChooseCountryView.setOnClickListener(null);
    llChooseCountryView = null;
    tvThirdGetCodeView.setOnClickListener(null);
    tvThirdGetCodeView = null;
    tvThirdView.setOnClickListener(null);
    tvThirdView = null;
  }
}
