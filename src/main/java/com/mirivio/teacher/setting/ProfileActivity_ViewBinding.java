/*
 * Connects ProfileActivity to its profile layout: each required view under the given root is
 * found, type-checked and stored in an activity field. Clicks on the back arrow, the change-avatar
 * row, the next button and nine profile rows all go to the activity's one onClick, which tells
 * them apart by view id. The nine rows, such as name, sex and phone, are wired only for clicks and
 * get no activity field. The text views beside them are stored but get no listener. unbind clears
 * every field and listener set here, and may run only once per binding.
 */
package com.mirivio.teacher.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Each of these twelve view fields exists so unbind can detach the listener attached to that
   * view. None of them is handed to the activity.
   */
  private View ivArrowView;

  private View llApChangeHeaderView;

  private View tvApNextView;

  private View llApNameView;

  private View llApSexView;

  private View llApPhoneView;

  private View llApEmailView;

  private View llApInCityView;

  private View llApTeachSchoolView;

  private View llApTeacherProfessionView;

  private View llApTeacheringAgeView;

  private View llApHighestEducationView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming 'mIvArrow' and 'onClick' if the layout lacks this id.
    // castView adds a type check against ImageView.
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow' and method 'onClick'");
    target.mIvArrow = Utils.castView(view, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    ivArrowView = view;
    // Every listener here forwards to the same onClick. The debouncing base class drops a click
    // that lands before the previous click's re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // need a field but no click listener.
    target.mIvApHeader = Utils.findRequiredViewAsType(source, R.id.iv_ap_header, "field 'mIvApHeader'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_ap_change_header, "field 'mLlApChangeHeader' and method 'onClick'");
    target.mLlApChangeHeader = Utils.castView(view, R.id.ll_ap_change_header, "field 'mLlApChangeHeader'", LinearLayout.class);
    llApChangeHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvApName = Utils.findRequiredViewAsType(source, R.id.tv_ap_name, "field 'mTvApName'", TextView.class);
    target.mTvApSex = Utils.findRequiredViewAsType(source, R.id.tv_ap_sex, "field 'mTvApSex'", TextView.class);
    target.mTvApPhone = Utils.findRequiredViewAsType(source, R.id.tv_ap_phone, "field 'mTvApPhone'", TextView.class);
    target.mTvApEmail = Utils.findRequiredViewAsType(source, R.id.tv_ap_email, "field 'mTvApEmail'", TextView.class);
    target.mTvApInCity = Utils.findRequiredViewAsType(source, R.id.tv_ap_in_city, "field 'mTvApInCity'", TextView.class);
    target.mTvApTeachSchool = Utils.findRequiredViewAsType(source, R.id.tv_ap_teach_school, "field 'mTvApTeachSchool'", TextView.class);
    target.mTvApTeacherProfession = Utils.findRequiredViewAsType(source, R.id.tv_ap_teacher_profession, "field 'mTvApTeacherProfession'", TextView.class);
    target.mTvApTeacheringAge = Utils.findRequiredViewAsType(source, R.id.tv_ap_teachering_age, "field 'mTvApTeacheringAge'", TextView.class);
    target.mTvApHighestEducation = Utils.findRequiredViewAsType(source, R.id.tv_ap_highest_education, "field 'mTvApHighestEducation'", TextView.class);
    // The id is tv_ap_next but the cast is to Button, so the layout must declare a Button or
    // subclass under this id, or binding throws.
    view = Utils.findRequiredView(source, R.id.tv_ap_next, "field 'mBtApNext' and method 'onClick'");
    target.mBtApNext = Utils.castView(view, R.id.tv_ap_next, "field 'mBtApNext'", Button.class);
    tvApNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvApOptional4 = Utils.findRequiredViewAsType(source, R.id.tv_ap_optional4, "field 'mTvApOptional4'", TextView.class);
    target.mTvApOptional2 = Utils.findRequiredViewAsType(source, R.id.tv_ap_optional2, "field 'mTvApOptional2'", TextView.class);
    target.mTvApOptional1 = Utils.findRequiredViewAsType(source, R.id.tv_ap_optional1, "field 'mTvApOptional1'", TextView.class);
    // From here on, rows are bound only for clicks. The description mentions just the method, and
    // the view goes straight into a listener field without a cast.
    view = Utils.findRequiredView(source, R.id.ll_ap_name, "method 'onClick'");
    llApNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ap_sex, "method 'onClick'");
    llApSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ap_phone, "method 'onClick'");
    llApPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ap_email, "method 'onClick'");
    llApEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ap_in_city, "method 'onClick'");
    llApInCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ap_teach_school, "method 'onClick'");
    llApTeachSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ap_teacher_profession, "method 'onClick'");
    llApTeacherProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ap_teachering_age, "method 'onClick'");
    llApTeacheringAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ap_highest_education, "method 'onClick'");
    llApHighestEducationView = view;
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
    ProfileActivity target = this.target;
    // target is read into a local before this.target is nulled, so the activity fields below can
    // still be cleared. A second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its view references, so activity code must not use
    // these fields after unbind.
    target.mIvArrow = null;
    target.mTvHeaderTitle = null;
    target.mIvApHeader = null;
    target.mLlApChangeHeader = null;
    target.mTvApName = null;
    target.mTvApSex = null;
    target.mTvApPhone = null;
    target.mTvApEmail = null;
    target.mTvApInCity = null;
    target.mTvApTeachSchool = null;
    target.mTvApTeacherProfession = null;
    target.mTvApTeacheringAge = null;
    target.mTvApHighestEducation = null;
    target.mBtApNext = null;
    target.mTvApOptional4 = null;
    target.mTvApOptional2 = null;
    target.mTvApOptional1 = null;

    // Detaching each listener breaks the link from the view back to the captured activity; the
    // view field is then nulled as well.
    ivArrowView.setOnClickListener(null);
    ivArrowView = null;
    llApChangeHeaderView.setOnClickListener(null);
    llApChangeHeaderView = null;
    tvApNextView.setOnClickListener(null);
    tvApNextView = null;
    llApNameView.setOnClickListener(null);
    llApNameView = null;
    llApSexView.setOnClickListener(null);
    llApSexView = null;
    llApPhoneView.setOnClickListener(null);
    llApPhoneView = null;
    llApEmailView.setOnClickListener(null);
    llApEmailView = null;
    llApInCityView.setOnClickListener(null);
    llApInCityView = null;
    llApTeachSchoolView.setOnClickListener(null);
    llApTeachSchoolView = null;
    llApTeacherProfessionView.setOnClickListener(null);
    llApTeacherProfessionView = null;
    llApTeacheringAgeView.setOnClickListener(null);
    llApTeacheringAgeView = null;
    llApHighestEducationView.setOnClickListener(null);
    llApHighestEducationView = null;
  }
}
