/*
 * Binds the three image views of a photo-grid row holder by looking each one up by id in the row
 * view, and clears those references again on unbind. Construction must come first, and unbind can
 * run only once because it nulls the stored holder.
 */
package com.calnovia.iwheretrack.myinfo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class BiaopaiDZAddPhotosAdapter$BiaopaiDZAddphotoViewHolder_ViewBinding implements Unbinder {
  private BiaopaiDZAddPhotosAdapter.BiaopaiDZAddphotoViewHolder target;

  @UiThread
  public BiaopaiDZAddPhotosAdapter$BiaopaiDZAddphotoViewHolder_ViewBinding(
      BiaopaiDZAddPhotosAdapter.BiaopaiDZAddphotoViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not an ImageView, so the layout
    // and the holder must match.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivDelet = Utils.findRequiredViewAsType(source, R.id.iv_delet, "field 'ivDelet'", ImageView.class);
    target.ivAddPhoto = Utils.findRequiredViewAsType(source, R.id.iv_add_photo, "field 'ivAddPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BiaopaiDZAddPhotosAdapter.BiaopaiDZAddphotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivDelet = null;
    target.ivAddPhoto = null;
  }
}
