/*
 * Connects FootMarkOrderDetailActivity to its layout. The constructor finds each view by id under
 * a root view, checks its type, stores it in the activity's matching field, and wires clicks on
 * the back area to onViewClicked. unbind reverses this by clearing every field and that click
 * listener, and it can run only once per binding.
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
import com.calnovia.iwheretrack.myinfo.views.CommonErrorView;

public class FootMarkOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private FootMarkOrderDetailActivity target;

  /**
   * The back view is kept separately so that unbind can remove its click listener after the
   * activity's fields are cleared.
   */
  private View llBackView;

  @UiThread
  public FootMarkOrderDetailActivity_ViewBinding(FootMarkOrderDetailActivity target) {
    // With no explicit root, lookups search the activity's whole window decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FootMarkOrderDetailActivity_ViewBinding(final FootMarkOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source. The description passed in names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    // castView checks that the found view really is a LinearLayout before it is assigned.
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding them to onViewClicked,
    // so a quick double tap on back is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views need no listener. Each one is found and type-checked in one step, and a
    // missing id or a wrong type stops binding with an exception.
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // cevError must be a CommonErrorView, since the activity turns it on when a load fails.
    target.cevError = Utils.findRequiredViewAsType(source, R.id.cev_error, "field 'cevError'", CommonErrorView.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
    target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tvAlbumName'", TextView.class);
    target.tvTotal1 = Utils.findRequiredViewAsType(source, R.id.tv_total1, "field 'tvTotal1'", TextView.class);
    target.tvAlbumPrice = Utils.findRequiredViewAsType(source, R.id.tv_album_price, "field 'tvAlbumPrice'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.llPayWay = Utils.findRequiredViewAsType(source, R.id.ll_pay_way, "field 'llPayWay'", LinearLayout.class);
    target.tvZiqu = Utils.findRequiredViewAsType(source, R.id.tv_ziqu, "field 'tvZiqu'", TextView.class);
    target.llZiqu = Utils.findRequiredViewAsType(source, R.id.ll_ziqu, "field 'llZiqu'", LinearLayout.class);
    target.tvPeisongType = Utils.findRequiredViewAsType(source, R.id.tv_peisong_type, "field 'tvPeisongType'", TextView.class);
    target.tvPscompany = Utils.findRequiredViewAsType(source, R.id.tv_pscompany, "field 'tvPscompany'", TextView.class);
    target.llPscompany = Utils.findRequiredViewAsType(source, R.id.ll_pscompany, "field 'llPscompany'", LinearLayout.class);
    target.tvWlNum = Utils.findRequiredViewAsType(source, R.id.tv_wl_num, "field 'tvWlNum'", TextView.class);
    target.llWlNum = Utils.findRequiredViewAsType(source, R.id.ll_wl_num, "field 'llWlNum'", LinearLayout.class);
    target.ivIconAddress = Utils.findRequiredViewAsType(source, R.id.iv_icon_address, "field 'ivIconAddress'", ImageView.class);
    target.tvSjName = Utils.findRequiredViewAsType(source, R.id.tv_sj_name, "field 'tvSjName'", TextView.class);
    target.tvSjName1 = Utils.findRequiredViewAsType(source, R.id.tv_sj_name1, "field 'tvSjName1'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvSjAddress = Utils.findRequiredViewAsType(source, R.id.tv_sj_address, "field 'tvSjAddress'", TextView.class);
    target.tvSjAddress1 = Utils.findRequiredViewAsType(source, R.id.tv_sj_address1, "field 'tvSjAddress1'", TextView.class);
    target.llKuaidi = Utils.findRequiredViewAsType(source, R.id.ll_kuaidi, "field 'llKuaidi'", LinearLayout.class);
    target.tvCloseCause = Utils.findRequiredViewAsType(source, R.id.tv_close_cause, "field 'tvCloseCause'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.ensure = Utils.findRequiredViewAsType(source, R.id.ensure, "field 'ensure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootMarkOrderDetailActivity target = this.target;
    // A cleared target means unbind has already run, so a second call fails rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the check above catches any later call.
    this.target = null;

    // Nulling each field drops the activity's references to the views of this layout.
    target.llBack = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.cevError = null;
    target.ivAlbum = null;
    target.tvAlbumName = null;
    target.tvTotal1 = null;
    target.tvAlbumPrice = null;
    target.tvCount = null;
    target.tvOrderNum = null;
    target.status = null;
    target.tvOrderTime = null;
    target.orderMoney = null;
    target.payType = null;
    target.llPayWay = null;
    target.tvZiqu = null;
    target.llZiqu = null;
    target.tvPeisongType = null;
    target.tvPscompany = null;
    target.llPscompany = null;
    target.tvWlNum = null;
    target.llWlNum = null;
    target.ivIconAddress = null;
    target.tvSjName = null;
    target.tvSjName1 = null;
    target.tvPhone = null;
    target.tvSjAddress = null;
    target.tvSjAddress1 = null;
    target.llKuaidi = null;
    target.tvCloseCause = null;
    target.tvPay = null;
    target.ensure = null;

    // llBackView is the only view given a listener in this binding, so it is the only one detached
    // here.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
