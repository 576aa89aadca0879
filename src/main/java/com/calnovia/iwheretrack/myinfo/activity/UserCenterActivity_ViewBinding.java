/*
 * Connects UserCenterActivity to its layout. The constructor finds each id in the source view,
 * casts it to the field's type and assigns it. Five of the views also get debounced click
 * listeners that all forward to onViewClicked. unbind reverses this by nulling the fields and
 * removing those listeners, and it may run only once. The one-argument constructor searches the
 * window's decor view, so it must run after setContentView.
 */
package com.calnovia.iwheretrack.myinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.myinfo.views.SettingView;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private UserCenterActivity target;

  /**
   * The clickable views are kept in these fields so that unbind can remove their listeners after
   * the target's fields are nulled.
   */
  private View llBackClickView;
  private View btLoginClickView;
  private View rlPersonnalPageClickView;
  private View setOrderClickView;
  private View setSetClickView;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing from the
    // layout or the view has another type.
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
    // Clickable views are looked up as plain View first, so the listener is set on the same object
    // that castView assigns to the field.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackClickView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap does not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.anchor = Utils.findRequiredViewAsType(source, R.id.anchor, "field 'anchor'", Space.class);
    target.anchor2 = Utils.findRequiredViewAsType(source, R.id.anchor2, "field 'anchor2'", Space.class);
    target.ivUserHeadImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeadImg, "field 'ivUserHeadImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_TitleRight, "field 'tvTitleRight'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_TitleLeft, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRightImg = Utils.findRequiredViewAsType(source, R.id.tv_TitleRightImg, "field 'tvTitleRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    btLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvPersonnalPage = Utils.findRequiredViewAsType(source, R.id.tv_personnal_page, "field 'tvPersonnalPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_personnal_page, "field 'rlPersonnalPage' and method 'onViewClicked'");
    target.rlPersonnalPage = Utils.castView(view, R.id.rl_personnal_page, "field 'rlPersonnalPage'", RelativeLayout.class);
    rlPersonnalPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_order, "field 'setOrder' and method 'onViewClicked'");
    target.setOrder = Utils.castView(view, R.id.set_order, "field 'setOrder'", SettingView.class);
    setOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_set, "field 'setSet' and method 'onViewClicked'");
    target.setSet = Utils.castView(view, R.id.set_set, "field 'setSet'", SettingView.class);
    setSetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call through to this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so a second call throws
    // IllegalStateException instead of running twice.
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.llBack = null;
    target.anchor = null;
    target.anchor2 = null;
    target.ivUserHeadImg = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTitleLeft = null;
    target.tvTitleRightImg = null;
    target.toolbar = null;
    target.ivHeadIcon = null;
    target.tvName = null;
    target.btLogin = null;
    target.ivSex = null;
    target.tvPersonnalPage = null;
    target.rlPersonnalPage = null;
    target.setOrder = null;
    target.setSet = null;

    // Removing the listeners drops the anonymous listeners' references to the activity along with
    // the stored views.
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    btLoginClickView.setOnClickListener(null);
    btLoginClickView = null;
    rlPersonnalPageClickView.setOnClickListener(null);
    rlPersonnalPageClickView = null;
    setOrderClickView.setOnClickListener(null);
    setOrderClickView = null;
    setSetClickView.setOnClickListener(null);
    setSetClickView = null;
  }
}
