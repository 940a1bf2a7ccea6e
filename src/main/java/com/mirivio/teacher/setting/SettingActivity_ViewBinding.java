/*
 * Binds the settings screen's views onto fields of a SettingActivity and sends clicks on nine of
 * them to its onClick. The constructor looks up each view by id under a root view and casts it to
 * the field's type. For clickable rows it also installs a debouncing listener and keeps the view
 * in a private field. unbind later nulls the activity's fields, detaches those listeners and drops
 * the kept views, so construction must come first and unbind may run only once.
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

/**
 * Holds the target and the clickable views between binding and unbind; a non-null target marks the
 * binding as still live.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;
    /**
     * Each of these nine fields keeps a clickable view only so unbind can remove its listener;
     * they are non-null from construction until unbind.
     */
    private View ivArrowView;
    private View llAsProfileSettingView;
    private View llAsAccountSafeView;
    private View llAsNewMessageNotifyView;
    private View llAsAllow4gView;
    private View llAsClearCacheView;
    private View llAsAboutUsView;
    private View llAsFeedbackView;
    private View llAsLogoutView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so this must be called after the
        // activity's content view is set, or the required lookups below find nothing and fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // view is reused for each clickable row: looked up once, cast into the activity field,
        // stored for unbind, then given its listener.
        View view;
        // The description string names the field and method and appears in the error thrown if no
        // view has this id.
        view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow' and method 'onClick'");
        target.mIvArrow = Utils.castView(view, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        ivArrowView = view;
        // All nine listeners call the same target.onClick with the clicked view, so
        // SettingActivity.onClick must tell the rows apart by id; the debouncing base collapses
        // rapid repeated clicks into one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Display-only views such as this title get a field but no listener and no kept reference,
        // so unbind only nulls them.
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_as_profile_setting, "field 'mLlAsProfileSetting' and method 'onClick'");
        target.mLlAsProfileSetting = Utils.castView(view, R.id.ll_as_profile_setting, "field 'mLlAsProfileSetting'", LinearLayout.class);
        llAsProfileSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_as_account_safe, "field 'mLlAsAccountSafe' and method 'onClick'");
        target.mLlAsAccountSafe = Utils.castView(view, R.id.ll_as_account_safe, "field 'mLlAsAccountSafe'", LinearLayout.class);
        llAsAccountSafeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_as_new_message_notify, "field 'mLlAsNewMessageNotify' and method 'onClick'");
        target.mLlAsNewMessageNotify = Utils.castView(view, R.id.ll_as_new_message_notify, "field 'mLlAsNewMessageNotify'", LinearLayout.class);
        llAsNewMessageNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The switch itself gets no listener; only the ll_as_allow_4g row bound next does.
        target.mScAsAllow4g = Utils.findRequiredViewAsType(source, R.id.sc_as_allow_4g, "field 'mScAsAllow4g'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.ll_as_allow_4g, "field 'mLlAsAllow4g' and method 'onClick'");
        target.mLlAsAllow4g = Utils.castView(view, R.id.ll_as_allow_4g, "field 'mLlAsAllow4g'", LinearLayout.class);
        llAsAllow4gView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTvAsCachesize = Utils.findRequiredViewAsType(source, R.id.tv_as_cachesize, "field 'mTvAsCachesize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_as_clear_cache, "field 'mLlAsClearCache' and method 'onClick'");
        target.mLlAsClearCache = Utils.castView(view, R.id.ll_as_clear_cache, "field 'mLlAsClearCache'", LinearLayout.class);
        llAsClearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_as_about_us, "field 'mLlAsAboutUs' and method 'onClick'");
        target.mLlAsAboutUs = Utils.castView(view, R.id.ll_as_about_us, "field 'mLlAsAboutUs'", LinearLayout.class);
        llAsAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_as_feedback, "field 'mLlAsFeedback' and method 'onClick'");
        target.mLlAsFeedback = Utils.castView(view, R.id.ll_as_feedback, "field 'mLlAsFeedback'", LinearLayout.class);
        llAsFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_as_logout, "field 'mLlAsLogout' and method 'onClick'");
        target.mLlAsLogout = Utils.castView(view, R.id.ll_as_logout, "field 'mLlAsLogout'", LinearLayout.class);
        llAsLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTvAsOkDegree = Utils.findRequiredViewAsType(source, R.id.tv_as_ok_degree, "field 'mTvAsOkDegree'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Reading and clearing target first makes a second call throw here instead of
        // dereferencing the view fields already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields releases its references to the views once they are no
        // longer bound.
        target.mIvArrow = null;
        target.mTvHeaderTitle = null;
        target.mLlAsProfileSetting = null;
        target.mLlAsAccountSafe = null;
        target.mLlAsNewMessageNotify = null;
        target.mScAsAllow4g = null;
        target.mLlAsAllow4g = null;
        target.mTvAsCachesize = null;
        target.mLlAsClearCache = null;
        target.mLlAsAboutUs = null;
        target.mLlAsFeedback = null;
        target.mLlAsLogout = null;
        target.mTvAsOkDegree = null;

        // Removing each listener drops the anonymous listener's reference to the activity before
        // the kept view is forgotten.
        ivArrowView.setOnClickListener(null);
        ivArrowView = null;
        llAsProfileSettingView.setOnClickListener(null);
        llAsProfileSettingView = null;
        llAsAccountSafeView.setOnClickListener(null);
        llAsAccountSafeView = null;
        llAsNewMessageNotifyView.setOnClickListener(null);
        llAsNewMessageNotifyView = null;
        llAsAllow4gView.setOnClickListener(null);
        llAsAllow4gView = null;
        llAsClearCacheView.setOnClickListener(null);
        llAsClearCacheView = null;
        llAsAboutUsView.setOnClickListener(null);
        llAsAboutUsView = null;
        llAsFeedbackView.setOnClickListener(null);
        llAsFeedbackView = null;
        llAsLogoutView.setOnClickListener(null);
        llAsLogoutView = null;
    }
}
