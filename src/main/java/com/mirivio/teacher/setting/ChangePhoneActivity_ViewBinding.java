/*
 * Wires ChangePhoneActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up each view by id, fails fast if it is missing or of the wrong type, and
 * assigns it to the activity. On the three clickable views it sets a debounced listener that
 * forwards to the activity's onClick. It keeps those three views so unbind can clear their
 * listeners and null every injected field.
 */
package com.mirivio.teacher.setting;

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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  /**
   * Held only so unbind can detach the listeners set on these views.
   */
  private View tvArGetVodeClick;

  private View btArNextClick;

  private View ivArrowClick;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Searches from the window's decor view, so this must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is absent or the view has another type, naming the
    // field in the message, so a layout mismatch shows up at bind time rather than as a later
    // null.
    target.mEdArPhone = Utils.findRequiredViewAsType(source, R.id.ed_ar_phone, "field 'mEdArPhone'", XEditText.class);
    target.mEdArCode = Utils.findRequiredViewAsType(source, R.id.ed_ar_code, "field 'mEdArCode'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ar_get_vode, "field 'mTvArGetVode' and method 'onClick'");
    target.mTvArGetVode = Utils.castView(view, R.id.tv_ar_get_vode, "field 'mTvArGetVode'", TextView.class);
    tvArGetVodeClick = view;
    // The debouncing listener ignores clicks that follow too closely on an accepted one, so a
    // quick double tap does not fire the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ar_next, "field 'mBtArNext' and method 'onClick'");
    target.mBtArNext = Utils.castView(view, R.id.bt_ar_next, "field 'mBtArNext'", Button.class);
    btArNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow' and method 'onClick'");
    target.iv_arrow = Utils.castView(view, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    ivArrowClick = view;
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
    ChangePhoneActivity target = this.target;
    // Because target is nulled just below, a second unbind throws here instead of clearing
    // everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdArPhone = null;
    target.mEdArCode = null;
    target.mTvArGetVode = null;
    target.mBtArNext = null;
    target.iv_arrow = null;

    // Removing the listeners drops the references to the activity that they hold through target.
    tvArGetVodeClick.setOnClickListener(null);
    tvArGetVodeClick = null;
    btArNextClick.setOnClickListener(null);
    btArNextClick = null;
    ivArrowClick.setOnClickListener(null);
    ivArrowClick = null;
  }
}
