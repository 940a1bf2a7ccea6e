/*
 * Wires NewBrowserActivity's three @BindView fields to views found by id under a source view, by
 * default the window's decor view, and clears them again in unbind.
 */
package com.mirivio.teacher.mainweb;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class NewBrowserActivity_ViewBinding implements Unbinder {
  private NewBrowserActivity target;

  @UiThread
  public NewBrowserActivity_ViewBinding(NewBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBrowserActivity_ViewBinding(NewBrowserActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the expected type, naming the
    // field in the message.
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBrowserActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrow = null;
    target.mTvHeaderTitle = null;
    target.webview = null;
  }
}
