/*
 * Connects AlbumBuyEntranceActivity's annotated fields and click handler to its layout. The
 * constructor looks up each required view by id under the source view, assigns it to the matching
 * activity field and routes taps on the confirm button to onClick; unbind reverses all of this.
 * The clicked view is kept in view2131297051 so its listener can be removed later.
 */
package com.calnovia.iwheretrack.footbar.album.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;
import com.youth.banner.Banner;

public class AlbumBuyEntranceActivity_ViewBinding implements Unbinder {
  private AlbumBuyEntranceActivity target;

  private View view2131297051;

  @UiThread
  public AlbumBuyEntranceActivity_ViewBinding(AlbumBuyEntranceActivity target) {
    // Uses the window's decor view as the root, so the layout must already be inflated by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumBuyEntranceActivity_ViewBinding(final AlbumBuyEntranceActivity target, View source) {
    this.target = target;

    View view;
    target.tvAlbumInfo = Utils.findRequiredViewAsType(source, R.id.tv_albumInfo, "field 'tvAlbumInfo'", TextView.class);
    target.previewBanner = Utils.findRequiredViewAsType(source, R.id.banner_preview, "field 'previewBanner'", Banner.class);
    target.rgHardType = Utils.findRequiredViewAsType(source, R.id.rgHardType, "field 'rgHardType'", RadioButton.class);
    target.rgSoftType = Utils.findRequiredViewAsType(source, R.id.rgSoftType, "field 'rgSoftType'", RadioButton.class);
    target.rgDigitalType = Utils.findRequiredViewAsType(source, R.id.rgDigitalType, "field 'rgDigitalType'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.typeRg, "field 'rg'", RadioGroup.class);
    // findRequiredView throws with the given description if the id is missing from the layout,
    // instead of leaving the handler unbound.
    view = Utils.findRequiredView(source, R.id.tv_confirmBuy, "method 'onClick'");
    view2131297051 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // which limits duplicate confirm taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumBuyEntranceActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlbumInfo = null;
    target.previewBanner = null;
    target.rgHardType = null;
    target.rgSoftType = null;
    target.rgDigitalType = null;
    target.rg = null;

    // Removing the listener drops the anonymous listener's reference to target.
    view2131297051.setOnClickListener(null);
    view2131297051 = null;
  }
}
