/*
 * Connects AlbumBuyActivity to its layout. The constructor looks up each view by id into the
 * activity's annotated fields and routes clicks on the four action views to its onClick through
 * debouncing listeners. unbind undoes this by clearing those fields and listeners, and target is
 * nulled so a second call throws.
 */
package com.calnovia.iwheretrack.footbar.album.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class AlbumBuyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings already cleared.
   */
  private AlbumBuyActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View view2131297088;
  private View view2131296900;
  private View view2131297109;
  private View view2131297051;

  @UiThread
  public AlbumBuyActivity_ViewBinding(AlbumBuyActivity target) {
    // Binds against the window's decor view, so it has to run after setContentView, as initViews
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumBuyActivity_ViewBinding(final AlbumBuyActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails at once, naming the field in the error
    // through the description string.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_originPrice, "field 'tvOriginPrice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAlbumCount = Utils.findRequiredViewAsType(source, R.id.tv_albumCount, "field 'tvAlbumCount'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unitPrice, "field 'tvUnitPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_changeAddress, "method 'onClick'");
    view2131296900 = view;
    // The debouncing listener drops quick repeated taps, so a double tap on confirm reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_minusAlbum, "method 'onClick'");
    view2131297088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_plusAlbum, "method 'onClick'");
    view2131297109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirmBuy, "method 'onClick'");
    view2131297051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvOriginPrice = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvAlbumCount = null;
    target.tvUnitPrice = null;
    target.tvTotalPrice = null;

    // Removing the listeners drops their references to target so the views no longer reach the
    // activity.
    view2131296900.setOnClickListener(null);
    view2131296900 = null;
    view2131297088.setOnClickListener(null);
    view2131297088 = null;
    view2131297109.setOnClickListener(null);
    view2131297109 = null;
    view2131297051.setOnClickListener(null);
    view2131297051 = null;
  }
}
