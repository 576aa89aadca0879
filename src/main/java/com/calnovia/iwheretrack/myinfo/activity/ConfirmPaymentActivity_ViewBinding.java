/*
 * Connects ConfirmPaymentActivity's fields to the views in its layout and routes clicks to the
 * activity. The constructor finds each required view under a root view, casts it to the field's
 * type and assigns it to the activity. It also gives the six clickable views debouncing listeners
 * that all call onViewClicked. Those six views are kept in fields so unbind can later remove their
 * listeners, then null every binding.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class ConfirmPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a second unbind call is detected.
   */
  private ConfirmPaymentActivity target;

  /**
   * The six clickable views are held here only so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View llBackView;
  private View llWxpayView;
  private View llAlipayView;
  private View friendPayView;
  private View llCashView;
  private View ibPayView;

  @UiThread
  public ConfirmPaymentActivity_ViewBinding(ConfirmPaymentActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so this must run
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmPaymentActivity_ViewBinding(final ConfirmPaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is not in the layout, and castView
    // throws when the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // A debouncing listener ignores further clicks until it re-enables itself, so one quick double
    // tap on these views reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handlers combine lookup and cast in one call, and are not stored in this
    // class.
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tvPurchaseDetail = Utils.findRequiredViewAsType(source, R.id.tv_purchase_detail, "field 'tvPurchaseDetail'", TextView.class);
    target.tvOrderSum = Utils.findRequiredViewAsType(source, R.id.tv_order_sum, "field 'tvOrderSum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTradeno = Utils.findRequiredViewAsType(source, R.id.tv_tradeno, "field 'tvTradeno'", TextView.class);
    target.cbWxPay = Utils.findRequiredViewAsType(source, R.id.cb_wx_pay, "field 'cbWxPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_wxpay, "field 'llWxpay' and method 'onViewClicked'");
    target.llWxpay = Utils.castView(view, R.id.ll_wxpay, "field 'llWxpay'", LinearLayout.class);
    llWxpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cbAliPay = Utils.findRequiredViewAsType(source, R.id.cb_ali_pay, "field 'cbAliPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay' and method 'onViewClicked'");
    target.llAlipay = Utils.castView(view, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    llAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.friendPay, "field 'friendPay' and method 'onViewClicked'");
    target.friendPay = Utils.castView(view, R.id.friendPay, "field 'friendPay'", TextView.class);
    friendPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cbCashPay = Utils.findRequiredViewAsType(source, R.id.cb_cash_pay, "field 'cbCashPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_cash, "field 'llCash' and method 'onViewClicked'");
    target.llCash = Utils.castView(view, R.id.ll_cash, "field 'llCash'", LinearLayout.class);
    llCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // llCashPay is the block that loadData shows or hides; the clickable row inside it is llCash,
    // bound above.
    target.llCashPay = Utils.findRequiredViewAsType(source, R.id.ll_cashPay, "field 'llCashPay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_pay, "field 'ibPay' and method 'onViewClicked'");
    target.ibPay = Utils.castView(view, R.id.ib_pay, "field 'ibPay'", ImageButton.class);
    ibPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Must be called at most once, on the UI thread, after the constructor has run.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConfirmPaymentActivity target = this.target;
    // A second call fails fast instead of dereferencing the already cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even if a later step fails, the binding counts as released.
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree.
    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.tvPurchaseDetail = null;
    target.tvOrderSum = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvTradeno = null;
    target.cbWxPay = null;
    target.llWxpay = null;
    target.cbAliPay = null;
    target.llAlipay = null;
    target.friendPay = null;
    target.cbCashPay = null;
    target.llCash = null;
    target.llCashPay = null;
    target.ibPay = null;

    // Each kept view loses its listener, so it no longer holds the anonymous listener that
    // captured target.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llWxpayView.setOnClickListener(null);
    llWxpayView = null;
    llAlipayView.setOnClickListener(null);
    llAlipayView = null;
    friendPayView.setOnClickListener(null);
    friendPayView = null;
    llCashView.setOnClickListener(null);
    llCashView = null;
    ibPayView.setOnClickListener(null);
    ibPayView = null;
  }
}
