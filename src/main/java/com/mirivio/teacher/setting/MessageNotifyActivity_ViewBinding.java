/*
 * Connects MessageNotifyActivity to its layout. The constructor finds each required view under a
 * root view and stores it in the activity's field. Clicks on the back arrow and on the three
 * option rows all go to the activity's single onClick, which tells them apart by view id. unbind
 * reverses this, must follow binding, and may run only once; a second call throws.
 */
package com.mirivio.teacher.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageNotifyActivity_ViewBinding implements Unbinder {
  private MessageNotifyActivity target;

  /**
   * Kept only so unbind can later remove the click listener set on this view. The matching
   * activity field is cleared separately.
   */
  private View ivArrowView;

  private View llAmnNewmessageView;

  private View llAmnResourceView;

  private View llAmnTrainingView;

  @UiThread
  public MessageNotifyActivity_ViewBinding(MessageNotifyActivity target) {
    // With no root given, the window's decor view is searched, so setContentView must already have
    // run or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageNotifyActivity_ViewBinding(final MessageNotifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error. castView likewise throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow' and method 'onClick'");
    target.mIvArrow = Utils.castView(view, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    ivArrowView = view;
    // The debouncing listener drops a repeat click that comes before its re-enable step runs, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mAmnIsopen = Utils.findRequiredViewAsType(source, R.id.tv_amn_isopen, "field 'mAmnIsopen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_amn_newmessage, "field 'mLlAmnNewmessage' and method 'onClick'");
    target.mLlAmnNewmessage = Utils.castView(view, R.id.ll_amn_newmessage, "field 'mLlAmnNewmessage'", LinearLayout.class);
    llAmnNewmessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScAmnResource = Utils.findRequiredViewAsType(source, R.id.sc_amn_resource, "field 'mScAmnResource'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.ll_amn_resource, "field 'mLlAmnResource' and method 'onClick'");
    target.mLlAmnResource = Utils.castView(view, R.id.ll_amn_resource, "field 'mLlAmnResource'", LinearLayout.class);
    llAmnResourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScAmnTraining = Utils.findRequiredViewAsType(source, R.id.sc_amn_training, "field 'mScAmnTraining'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.ll_amn_training, "field 'mLlAmnTraining' and method 'onClick'");
    target.mLlAmnTraining = Utils.castView(view, R.id.ll_amn_training, "field 'mLlAmnTraining'", LinearLayout.class);
    llAmnTrainingView = view;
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
    MessageNotifyActivity target = this.target;
    // A second unbind fails here rather than reaching the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrow = null;
    target.mTvHeaderTitle = null;
    target.mAmnIsopen = null;
    target.mLlAmnNewmessage = null;
    target.mScAmnResource = null;
    target.mLlAmnResource = null;
    target.mScAmnTraining = null;
    target.mLlAmnTraining = null;

    // Each anonymous listener captures the activity through target, so removing it stops the view
    // from keeping a destroyed activity reachable.
    ivArrowView.setOnClickListener(null);
    ivArrowView = null;
    llAmnNewmessageView.setOnClickListener(null);
    llAmnNewmessageView = null;
    llAmnResourceView.setOnClickListener(null);
    llAmnResourceView = null;
    llAmnTrainingView.setOnClickListener(null);
    llAmnTrainingView = null;
  }
}
