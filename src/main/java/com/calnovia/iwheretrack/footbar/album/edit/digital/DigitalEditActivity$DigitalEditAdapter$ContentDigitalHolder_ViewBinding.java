/*
 * Looks up the seven views a ContentDigitalHolder needs in its item view, assigns them to the
 * holder's fields and sends clicks on the delete-node view to the holder's onClick. unbind
 * reverses all of this and may run only once.
 */
package com.calnovia.iwheretrack.footbar.album.edit.digital;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;

public class DigitalEditActivity$DigitalEditAdapter$ContentDigitalHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private DigitalEditActivity.DigitalEditAdapter.ContentDigitalHolder target;

  /**
   * Kept so unbind can remove the click listener attached below.
   */
  private View viewDeleteNode;

  @UiThread
  public DigitalEditActivity$DigitalEditAdapter$ContentDigitalHolder_ViewBinding(final DigitalEditActivity.DigitalEditAdapter.ContentDigitalHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup requires a view with this id and type; the quoted text names the field in the
    // error raised when it is missing.
    target.rootIntroduce = Utils.findRequiredViewAsType(source, R.id.root_introduce, "field 'rootIntroduce'", LinearLayout.class);
    target.etIntroduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'etIntroduce'", EditText.class);
    target.tvNodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_nodeTitle, "field 'tvNodeTitle'", TextView.class);
    target.etNodeDescribe = Utils.findRequiredViewAsType(source, R.id.et_nodeDescribe, "field 'etNodeDescribe'", EditText.class);
    target.rvPhotoGrid = Utils.findRequiredViewAsType(source, R.id.rv_photoGrid, "field 'rvPhotoGrid'", RecyclerView.class);
    target.rootEpilogue = Utils.findRequiredViewAsType(source, R.id.root_epilogue, "field 'rootEpilogue'", LinearLayout.class);
    target.etEpilogue = Utils.findRequiredViewAsType(source, R.id.et_epilogue, "field 'etEpilogue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_deleteNode, "method 'onClick'");
    viewDeleteNode = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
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
    DigitalEditActivity.DigitalEditAdapter.ContentDigitalHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootIntroduce = null;
    target.etIntroduce = null;
    target.tvNodeTitle = null;
    target.etNodeDescribe = null;
    target.rvPhotoGrid = null;
    target.rootEpilogue = null;
    target.etEpilogue = null;

    // Detaching the listener stops the delete view from calling back into a holder whose fields
    // are now null.
    viewDeleteNode.setOnClickListener(null);
    viewDeleteNode = null;
  }
}
