/*
 * Connects AlbumPayActivity's fields and click handling to its layout. The constructor looks up
 * each required view under a root view, which is the window's decor view by default. It fills four
 * fields and gives the pay button and the friend-pay view debouncing listeners that both call
 * target.onClick. unbind undoes all of this once; a second call throws.
 */
package com.calnovia.iwheretrack.footbar.album.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.footbar.common.ift.InfoTextView;

public class AlbumPayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; a null value means unbind has already run.
   */
  private AlbumPayActivity target;

  /**
   * Kept only so that unbind can remove the click listener again.
   */
  private View viewTvPay;

  private View viewFriendPay;

  @UiThread
  public AlbumPayActivity_ViewBinding(AlbumPayActivity target) {
    // Searches the whole window, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumPayActivity_ViewBinding(final AlbumPayActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or has the wrong type; the string names the field in
    // that error.
    target.iftOrderNo = Utils.findRequiredViewAsType(source, R.id.ift_orderNo, "field 'iftOrderNo'", InfoTextView.class);
    target.iftDetail = Utils.findRequiredViewAsType(source, R.id.ift_detail, "field 'iftDetail'", InfoTextView.class);
    target.iftPrice = Utils.findRequiredViewAsType(source, R.id.ift_price, "field 'iftPrice'", InfoTextView.class);
    target.rgPayType = Utils.findRequiredViewAsType(source, R.id.rg_payType, "field 'rgPayType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
    viewTvPay = view;
    // The debouncing listener drops repeat clicks that arrive right after one it has already
    // handled, so a double tap does not pay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.friendPay, "method 'onClick'");
    viewFriendPay = view;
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
    AlbumPayActivity target = this.target;
    // Clearing target first makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iftOrderNo = null;
    target.iftDetail = null;
    target.iftPrice = null;
    target.rgPayType = null;

    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
    viewFriendPay.setOnClickListener(null);
    viewFriendPay = null;
  }
}
