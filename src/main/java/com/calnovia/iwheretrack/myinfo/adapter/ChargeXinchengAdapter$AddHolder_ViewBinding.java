/*
 * Binds the six views of a trip order row holder (title, image, address, count, money and status)
 * by id, and clears them on unbind. unbind can run only once per binding, because it nulls the
 * stored holder and a second call finds null and throws.
 */
package com.calnovia.iwheretrack.myinfo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class ChargeXinchengAdapter$AddHolder_ViewBinding implements Unbinder {
  private ChargeXinchengAdapter.AddHolder target;

  @UiThread
  public ChargeXinchengAdapter$AddHolder_ViewBinding(ChargeXinchengAdapter.AddHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails right away if the id is missing from the inflated layout or names
    // a view of another type.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tvTitleName'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.ivOutOrNo = Utils.findRequiredViewAsType(source, R.id.iv_out_or_no, "field 'ivOutOrNo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeXinchengAdapter.AddHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row views be released while the holder object itself lives on.
    target.tvTitleName = null;
    target.ivImg = null;
    target.tvAddress = null;
    target.tvNum = null;
    target.tvMoney = null;
    target.ivOutOrNo = null;
  }
}
