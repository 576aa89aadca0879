/*
 * Copies the three wheel views, looked up by id in a source view, into the picker's
 * package-visible fields, and clears them again on unbind.
 */
package com.calnovia.iwheretrack.footbar.time;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class FootprintTimePicker_ViewBinding implements Unbinder {
  private FootprintTimePicker target;

  @UiThread
  public FootprintTimePicker_ViewBinding(FootprintTimePicker target) {
    // With a single argument, the picker is both the target and the view searched for the ids.
    this(target, target);
  }

  @UiThread
  public FootprintTimePicker_ViewBinding(FootprintTimePicker target, View source) {
    this.target = target;

    target.wvYear = Utils.findRequiredViewAsType(source, R.id.wv_year, "field 'wvYear'", FixedWheelView.class);
    target.wvMonth = Utils.findRequiredViewAsType(source, R.id.wv_month, "field 'wvMonth'", FixedWheelView.class);
    target.wvDay = Utils.findRequiredViewAsType(source, R.id.wv_day, "field 'wvDay'", FixedWheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootprintTimePicker target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvYear = null;
    target.wvMonth = null;
    target.wvDay = null;
  }
}
