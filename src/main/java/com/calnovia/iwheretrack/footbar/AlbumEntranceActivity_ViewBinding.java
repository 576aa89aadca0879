/*
 * Wires the album entrance screen's views into the activity. It looks up the map and two title
 * views, and gives three clickable views debouncing listeners that all call the activity's single
 * onClick, which tells them apart by id. Each clickable view is kept in a field so unbind can
 * detach its listener and clear the activity's view fields; a second unbind throws.
 */
package com.calnovia.iwheretrack.footbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.calnovia.iwheretrack.R;

public class AlbumEntranceActivity_ViewBinding implements Unbinder {
  private AlbumEntranceActivity target;

  private View view2131296483;

  private View view2131296544;

  private View view2131296522;

  @UiThread
  public AlbumEntranceActivity_ViewBinding(AlbumEntranceActivity target) {
    // Uses the window's decor view as root, so the content view must be set first; initViews calls
    // setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumEntranceActivity_ViewBinding(final AlbumEntranceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if a view is missing or of another type, naming the field in
    // its message.
    target.mMap = Utils.findRequiredViewAsType(source, R.id.centerMap, "field 'mMap'", TextureMapView.class);
    target.titleLine1 = Utils.findRequiredViewAsType(source, R.id.tv_footBarTitleLine1, "field 'titleLine1'", TextView.class);
    target.titleLine2 = Utils.findRequiredViewAsType(source, R.id.tv_footBarTitleLine2, "field 'titleLine2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goEditTime, "method 'onClick'");
    view2131296483 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open a screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_entranceEdit, "method 'onClick'");
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUserHeadImg, "method 'onClick'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumEntranceActivity target = this.target;
    // Clearing target first makes a second unbind hit this check instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMap = null;
    target.titleLine1 = null;
    target.titleLine2 = null;

    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
  }
}
