/*
 * Wires RegisterActivity's seven views from a root view. The back arrow, the Next button and the
 * code link each get a debouncing listener that forwards to onClick, while the title and the three
 * edit fields are only found and cast. unbind nulls all seven activity fields and detaches the
 * three listeners, and it may run once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Own references exist only for the three clickable views, because only they have listeners to
   * detach later.
   */
  private View ivArrowView;

  private View btArNextView;

  private View tvArGetVodeView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if iv_arrow is absent; the description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow' and method 'onClick'");
    target.mIvArrow = Utils.castView(view, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    ivArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookup and cast happen in one call, and no view reference is kept, as there is no listener
    // to remove.
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mEdArPhone = Utils.findRequiredViewAsType(source, R.id.ed_ar_phone, "field 'mEdArPhone'", XEditText.class);
    target.mEdArCode = Utils.findRequiredViewAsType(source, R.id.ed_ar_code, "field 'mEdArCode'", XEditText.class);
    target.mEdArPassword = Utils.findRequiredViewAsType(source, R.id.ed_ar_password, "field 'mEdArPassword'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_ar_next, "field 'mBtArNext' and method 'onClick'");
    target.mBtArNext = Utils.castView(view, R.id.bt_ar_next, "field 'mBtArNext'", Button.class);
    btArNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ar_get_vode, "field 'mTvArGetVode' and method 'onClick'");
    target.mTvArGetVode = Utils.castView(view, R.id.tv_ar_get_vode, "field 'mTvArGetVode'", TextView.class);
    tvArGetVodeView = view;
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
    RegisterActivity target = this.target;
    // A second unbind fails here instead of dereferencing the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrow = null;
    target.mTvHeaderTitle = null;
    target.mEdArPhone = null;
    target.mEdArCode = null;
    target.mEdArPassword = null;
    target.mBtArNext = null;
    target.mTvArGetVode = null;

    // Listeners are removed through the kept references because the activity fields were cleared
    // just above.
    ivArrowView.setOnClickListener(null);
    ivArrowView = null;
    btArNextView.setOnClickListener(null);
    btArNextView = null;
    tvArGetVodeView.setOnClickListener(null);
    tvArGetVodeView = null;
  }
}
