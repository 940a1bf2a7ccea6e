/*
 * Finds the activity's views by id under a root view and assigns them to its fields. On the seven
 * clickable ids it installs debounced click listeners that forward to target.onClick, and it keeps
 * those views so unbind can detach the listeners. unbind nulls every bound field and listener
 * reference and fails if it is called a second time.
 */
package com.mirivio.teacher.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HightestEducationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private HightestEducationActivity target;

  /**
   * This and the six view fields below are held so unbind can remove their click listeners.
   */
  private View ivHeaderCloseView;

  private View llAheEducationView;

  private View ivAheSchoolView;

  private View btAheSaveView;

  private View ivAheProfessionView;

  private View etAheProfessionView;

  private View etAheSchoolView;

  @UiThread
  public HightestEducationActivity_ViewBinding(HightestEducationActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView, as the
    // activity's onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HightestEducationActivity_ViewBinding(final HightestEducationActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method so a missing id produces a readable failure. The
    // same view is then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.iv_header_close, "field 'mIvHeaderClose' and method 'onClick'");
    target.mIvHeaderClose = Utils.castView(view, R.id.iv_header_close, "field 'mIvHeaderClose'", ImageView.class);
    ivHeaderCloseView = view;
    // The debouncing listener suppresses rapid repeated taps, so for example a double tap on Save
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ahe_education, "field 'mLlAheEducation' and method 'onClick'");
    target.mLlAheEducation = Utils.castView(view, R.id.ll_ahe_education, "field 'mLlAheEducation'", LinearLayout.class);
    llAheEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ahe_school, "field 'mIvAheSchool' and method 'onClick'");
    target.mIvAheSchool = Utils.castView(view, R.id.iv_ahe_school, "field 'mIvAheSchool'", ImageView.class);
    ivAheSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only looked up by type and given no listener, because ll_ahe_school is not in the activity's
    // @OnClick list.
    target.mLlAheSchool = Utils.findRequiredViewAsType(source, R.id.ll_ahe_school, "field 'mLlAheSchool'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_ahe_profession, "field 'mIvAheProfession' and method 'onClick'");
    target.mIvAheProfession = Utils.castView(view, R.id.iv_ahe_profession, "field 'mIvAheProfession'", ImageView.class);
    ivAheProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlAheProfession = Utils.findRequiredViewAsType(source, R.id.ll_ahe_profession, "field 'mLlAheProfession'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_ahe_save, "field 'mBtAheSave' and method 'onClick'");
    target.mBtAheSave = Utils.castView(view, R.id.bt_ahe_save, "field 'mBtAheSave'", Button.class);
    btAheSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener here; education taps arrive through ll_ahe_education instead.
    target.mTvAheEdu = Utils.findRequiredViewAsType(source, R.id.tv_ahe_education, "field 'mTvAheEdu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_ahe_profession, "field 'mEtAhePropession' and method 'onClick'");
    target.mEtAhePropession = Utils.castView(view, R.id.et_ahe_profession, "field 'mEtAhePropession'", EditText.class);
    etAheProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_ahe_school, "field 'mEtAheSchool' and method 'onClick'");
    target.mEtAheSchool = Utils.castView(view, R.id.et_ahe_school, "field 'mEtAheSchool'", EditText.class);
    etAheSchoolView = view;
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
    HightestEducationActivity target = this.target;
    // Guards against a second unbind, since every reference below has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeaderClose = null;
    target.mLlAheEducation = null;
    target.mIvAheSchool = null;
    target.mLlAheSchool = null;
    target.mIvAheProfession = null;
    target.mLlAheProfession = null;
    target.mBtAheSave = null;
    target.mTvAheEdu = null;
    target.mEtAhePropession = null;
    target.mEtAheSchool = null;

    // Detaching listeners drops each view's reference to the activity held through the forwarding
    // listener.
    ivHeaderCloseView.setOnClickListener(null);
    ivHeaderCloseView = null;
    llAheEducationView.setOnClickListener(null);
    llAheEducationView = null;
    ivAheSchoolView.setOnClickListener(null);
    ivAheSchoolView = null;
    btAheSaveView.setOnClickListener(null);
    btAheSaveView = null;
    ivAheProfessionView.setOnClickListener(null);
    ivAheProfessionView = null;
    etAheProfessionView.setOnClickListener(null);
    etAheProfessionView = null;
    etAheSchoolView.setOnClickListener(null);
    etAheSchoolView = null;
  }
}
