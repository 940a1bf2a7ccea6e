/*
 * Looks up LoginActivity's two buttons under a root view, stores each in the activity's field and
 * in a field of its own, and hooks each one to onViewClicked; unbind clears both sets of
 * references and detaches the listeners.
 */
package com.mirivio.teacher.login;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the two login buttons of LoginActivity and sends clicks on either one to its
 * onViewClicked, which must tell them apart by view id.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private LoginActivity target;

  private View btLoginView;

  private View btLoginAgentwebView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs or
    // the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    btLoginView = view;
    // The debouncing listener drops a click that arrives before its queued re-enable has run on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_agentweb, "field 'btLoginAgentweb' and method 'onViewClicked'");
    target.btLoginAgentweb = Utils.castView(view, R.id.bt_login_agentweb, "field 'btLoginAgentweb'", Button.class);
    btLoginAgentwebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLogin = null;
    target.btLoginAgentweb = null;

    btLoginView.setOnClickListener(null);
    btLoginView = null;
    btLoginAgentwebView.setOnClickListener(null);
    btLoginAgentwebView = null;
  }
}
