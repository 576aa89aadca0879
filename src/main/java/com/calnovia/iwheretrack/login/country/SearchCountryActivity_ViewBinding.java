/*
 * Connects SearchCountryActivity to its layout. The constructor finds each required view by id
 * under a root view and stores it in the activity's field, and it routes clicks on the clear-text
 * icon and the cancel text to the activity's onViewClicked(View). unbind undoes this once,
 * clearing the fields and the click listeners.
 */
package com.calnovia.iwheretrack.login.country;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class SearchCountryActivity_ViewBinding implements Unbinder {
  private SearchCountryActivity target;

  /**
   * The two clickable views are kept here, apart from the activity's fields, so unbind can still
   * detach their listeners after those fields are nulled.
   */
  private View countryIvCleartextView;
  private View tvCancelView;

  @UiThread
  public SearchCountryActivity_ViewBinding(SearchCountryActivity target) {
    // Without an explicit root, lookups search the activity window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCountryActivity_ViewBinding(final SearchCountryActivity target, View source) {
    this.target = target;

    View view;
    target.countryEtSearch = Utils.findRequiredViewAsType(source, R.id.country_et_search, "field 'countryEtSearch'", EditText.class);
    // The description string names the field and the method, so a missing id fails with a readable
    // error instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.country_iv_cleartext, "field 'countryIvCleartext' and method 'onViewClicked'");
    target.countryIvCleartext = Utils.castView(view, R.id.country_iv_cleartext, "field 'countryIvCleartext'", ImageView.class);
    countryIvCleartextView = view;
    // One handler receives clicks from both clickable views, so onViewClicked must tell them apart
    // by the View it is passed; the debouncing listener drops repeat taps that arrive before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layoutContainer, "field 'layoutContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.countryLvList = Utils.findRequiredViewAsType(source, R.id.country_lv_list, "field 'countryLvList'", ListView.class);
    target.tvNoThing = Utils.findRequiredViewAsType(source, R.id.tv_no_thing, "field 'tvNoThing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCountryActivity target = this.target;
    // target is cleared before anything else, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryEtSearch = null;
    target.countryIvCleartext = null;
    target.layoutContainer = null;
    target.tvCancel = null;
    target.countryLvList = null;
    target.tvNoThing = null;

    countryIvCleartextView.setOnClickListener(null);
    countryIvCleartextView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
