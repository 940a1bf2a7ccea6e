/*
 * Binds RegisterRealNameActivity's name field and completion button from a root view, and forwards
 * button clicks to onClick through a debouncing listener; unbind clears both fields and the
 * listener once.
 */
package com.mirivio.teacher.login;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xw.repo.XEditText;

public class RegisterRealNameActivity_ViewBinding implements Unbinder {
  private RegisterRealNameActivity target;

  /**
   * Only the button is kept here, since only it has a listener to remove.
   */
  private View btArrnCompleteRegistrationView;

  @UiThread
  public RegisterRealNameActivity_ViewBinding(RegisterRealNameActivity target) {
    // Uses the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterRealNameActivity_ViewBinding(final RegisterRealNameActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not an XEditText.
    target.mEdArrnRealName = Utils.findRequiredViewAsType(source, R.id.ed_arrn_real_name, "field 'mEdArrnRealName'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_arrn_complete_registration, "field 'mBtArrnCompleteRegistration' and method 'onClick'");
    target.mBtArrnCompleteRegistration = Utils.castView(view, R.id.bt_arrn_complete_registration, "field 'mBtArrnCompleteRegistration'", Button.class);
    btArrnCompleteRegistrationView = view;
    // Repeated taps that arrive before the listener re-enables are dropped, so a quick double tap
    // posts the name once.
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
    RegisterRealNameActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdArrnRealName = null;
    target.mBtArrnCompleteRegistration = null;

    btArrnCompleteRegistrationView.setOnClickListener(null);
    btArrnCompleteRegistrationView = null;
  }
}
