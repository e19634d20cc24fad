/*
 * Binds the settings screen's views into SettingsActivity fields and routes clicks on three of
 * them to its onClick, then returns an Unbinder that reverses this. bind looks up each required
 * view through the Finder and casts it into the matching target field. For each clickable view it
 * also records the view in the unbinder and attaches a debouncing click listener. The returned
 * unbinder clears listeners and fields once; a second unbind call throws because its target
 * reference is already gone.
 */
package com.renratra.laodu.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renratra.laodu.R;

public class SettingsActivity$$ViewBinder<T extends com.renratra.laodu.activity.SettingsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found.
    SettingsActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method that need this id, for the library's error
    // when the view is missing.
    view = finder.findRequiredView(source, R.id.rl_settingsAbout, "field 'rlSettingsAbout' and method 'onClick'");
    target.rlSettingsAbout = finder.castView(view, R.id.rl_settingsAbout, "field 'rlSettingsAbout'");
    unbinder.settingsAboutView = view;
    // Every listener forwards the clicked view to the same onClick, which tells the three apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_settingsClearCache, "field 'rlSettingsClearCache' and method 'onClick'");
    target.rlSettingsClearCache = finder.castView(view, R.id.rl_settingsClearCache, "field 'rlSettingsClearCache'");
    unbinder.clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // clearSize only displays text, so it gets no listener and the unbinder keeps no reference to
    // it.
    view = finder.findRequiredView(source, R.id.tv_clearSize, "field 'clearSize'");
    target.clearSize = finder.castView(view, R.id.tv_clearSize, "field 'clearSize'");
    view = finder.findRequiredView(source, R.id.titlebar_left, "field 'titlebarBack' and method 'onClick'");
    target.titlebarBack = finder.castView(view, R.id.titlebar_left, "field 'titlebarBack'");
    unbinder.titlebarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.titlebar_title, "field 'titlebarTitle'");
    target.titlebarTitle = finder.castView(view, R.id.titlebar_title, "field 'titlebarTitle'");
    view = finder.findRequiredView(source, R.id.tv_versionName, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tv_versionName, "field 'tvVersionName'");
    return unbinder;
  }

  /**
   * Kept as a separate overridable factory so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.renratra.laodu.activity.SettingsActivity> implements Unbinder {
    /**
     * Set to null after the first unbind and used as the flag that rejects a repeat call.
     */
    private T target;

    /**
     * Kept only so unbind can detach the listener that bind attached.
     */
    View settingsAboutView;

    View clearCacheView;

    View titlebarBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached before the fields are nulled, so no click can reach onClick once the
     * fields are cleared.
     */
    protected void unbind(T target) {
      settingsAboutView.setOnClickListener(null);
      target.rlSettingsAbout = null;
      clearCacheView.setOnClickListener(null);
      target.rlSettingsClearCache = null;
      target.clearSize = null;
      titlebarBackView.setOnClickListener(null);
      target.titlebarBack = null;
      target.titlebarTitle = null;
      target.tvVersionName = null;
    }
  }
}
