/*
 * Connects MoneyProjectOrderActivity's annotated fields to views found by id and sends clicks on
 * seven of them to its onClick. The constructor looks up each required view, casts it to the
 * field's type and assigns it on the target. Each clickable view also gets a
 * DebouncingOnClickListener and is kept in a field so unbind can detach it. unbind clears the
 * target's view fields and these listeners and can succeed only once.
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

public class MoneyProjectOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here marks the bindings as cleared.
   */
  private MoneyProjectOrderActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View view2131296584;
  private View view2131296526;
  private View view2131296525;
  private View view2131296535;
  private View view2131296534;
  private View view2131297054;
  private View view2131297073;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window.
   */
  @UiThread
  public MoneyProjectOrderActivity_ViewBinding(MoneyProjectOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyProjectOrderActivity_ViewBinding(MoneyProjectOrderActivity target, View source) {
    this.target = target;

    View view;
   // findRequiredView throws when the id is absent, and the description string names the field and
   // method in that error.
   view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);

    view2131296584 = view;
    // Debounced listener that forwards the clicked view to the target's single onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Views without click handlers use findRequiredViewAsType, which finds and casts in one step.
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tt = Utils.findRequiredViewAsType(source, R.id.tt, "field 'tt'", TextView.class);
    target.cc = Utils.findRequiredViewAsType(source, R.id.cc, "field 'cc'", TextView.class);
    target.mm = Utils.findRequiredViewAsType(source, R.id.mm, "field 'mm'", TextView.class);
    target.tvAdlutMoney = Utils.findRequiredViewAsType(source, R.id.tv_adlut_money, "field 'tvAdlutMoney'", TextView.class);
   // The adult minus button is both assigned to its field and wired to onClick.
   view = Utils.findRequiredView(source, R.id.iv_adult_sub, "field 'ivAdultSub' and method 'onClick'");
    target.ivAdultSub = Utils.castView(view, R.id.iv_adult_sub, "field 'ivAdultSub'", ImageView.class);

    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.tvAdultNum = Utils.findRequiredViewAsType(source, R.id.tv_adult_num, "field 'tvAdultNum'", TextView.class);
   view = Utils.findRequiredView(source, R.id.iv_adult_add, "field 'ivAdultAdd' and method 'onClick'");
    target.ivAdultAdd = Utils.castView(view, R.id.iv_adult_add, "field 'ivAdultAdd'", ImageView.class);

    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.cc1 = Utils.findRequiredViewAsType(source, R.id.cc1, "field 'cc1'", TextView.class);
    target.mm1 = Utils.findRequiredViewAsType(source, R.id.mm1, "field 'mm1'", TextView.class);
    target.tvChildMoney = Utils.findRequiredViewAsType(source, R.id.tv_child_money, "field 'tvChildMoney'", TextView.class);
   // The child buttons follow the same pattern, each with its own saved view for later detaching.
   view = Utils.findRequiredView(source, R.id.iv_child_sub, "field 'ivChildSub' and method 'onClick'");
    target.ivChildSub = Utils.castView(view, R.id.iv_child_sub, "field 'ivChildSub'", ImageView.class);

    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.tvChildNum = Utils.findRequiredViewAsType(source, R.id.tv_child_num, "field 'tvChildNum'", TextView.class);
   view = Utils.findRequiredView(source, R.id.iv_child_add, "field 'ivChildAdd' and method 'onClick'");
    target.ivChildAdd = Utils.castView(view, R.id.iv_child_add, "field 'ivChildAdd'", ImageView.class);

    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.llContactInfo = Utils.findRequiredViewAsType(source, R.id.ll_contactInfo, "field 'llContactInfo'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
   // The content text opens the summary dialog and the charge text below starts payment, both
   // through onClick.
   view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'onClick'");
    target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);

    view2131297054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_goCharge, "field 'tvGoCharge' and method 'onClick'");
    target.tvGoCharge = Utils.castView(view, R.id.tv_goCharge, "field 'tvGoCharge'", TextView.class);

    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target reference first so a repeated call is detected. It then nulls every bound
   * field so the activity stops holding the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MoneyProjectOrderActivity target = this.target;
    // A second unbind on the same binding throws IllegalStateException instead of failing on null
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.tt = null;
    target.cc = null;
    target.mm = null;
    target.tvAdlutMoney = null;
    target.ivAdultSub = null;
    target.tvAdultNum = null;
    target.ivAdultAdd = null;
    target.cc1 = null;
    target.mm1 = null;
    target.tvChildMoney = null;
    target.ivChildSub = null;
    target.tvChildNum = null;
    target.ivChildAdd = null;
    target.llContactInfo = null;
    target.tvMoney = null;
    target.tvContent = null;
    target.tvGoCharge = null;

    // Removing each listener drops the views' references back to the activity through the
    // anonymous listeners.
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297054.setOnClickListener(null);
    view2131297054 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;
  }
}
