/*
 * Connects BindPhoneActivity's fields to the views of its layout and routes clicks on the back
 * arrow, the code label and the bind button to its onClick. The constructor finds each id and
 * casts it, failing if a view is missing or of another type. Each click view is kept so that
 * unbind can detach its listener. unbind clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.mirivio.teacher.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xw.repo.XEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View ivArrowView;

  private View tvAbpGetVodeView;

  private View btAbpBindPhoneView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // This form searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow' and method 'onClick'");
    target.mIvArrow = Utils.castView(view, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    ivArrowView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mEdAbpPhone = Utils.findRequiredViewAsType(source, R.id.ed_abp_phone, "field 'mEdAbpPhone'", XEditText.class);
    target.mEdAbpCode = Utils.findRequiredViewAsType(source, R.id.ed_abp_code, "field 'mEdAbpCode'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_abp_get_vode, "field 'mTvAbpGetVode' and method 'onClick'");
    target.mTvAbpGetVode = Utils.castView(view, R.id.tv_abp_get_vode, "field 'mTvAbpGetVode'", TextView.class);
    tvAbpGetVodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_abp_bind_phone, "field 'mBtAbpNext' and method 'onClick'");
    target.mBtAbpNext = Utils.castView(view, R.id.bt_abp_bind_phone, "field 'mBtAbpNext'", Button.class);
    btAbpBindPhoneView = view;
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
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the check above reject a second unbind.
    this.target = null;

    target.mIvArrow = null;
    target.mTvHeaderTitle = null;
    target.mEdAbpPhone = null;
    target.mEdAbpCode = null;
    target.mTvAbpGetVode = null;
    target.mBtAbpNext = null;

    ivArrowView.setOnClickListener(null);
    ivArrowView = null;
    tvAbpGetVodeView.setOnClickListener(null);
    tvAbpGetVodeView = null;
    btAbpBindPhoneView.setOnClickListener(null);
    btAbpBindPhoneView = null;
  }
}
