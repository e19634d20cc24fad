/*
 * Resolves each of the 22 views MainActivity keeps in fields, stores them there, and returns an
 * unbinder that nulls those same fields. bind runs the lookups in a fixed order. Each lookup is a
 * required find followed by a typed cast, so the first missing id or wrong view type throws before
 * any later field is set. The returned InnerUnbinder holds the activity until unbind is called
 * once. Its unbind(T) clears exactly the fields bind assigns, so a field added to one list must be
 * added to the other.
 */
package com.renratra.laodu.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renratra.laodu.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Bounded by MainActivity so the same binder can also fill those fields on a subclass instance.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * source is the object the finder searches, which is the activity itself when bound through
   * ButterKnife.bind(this). The quoted field description passed with each id is only used in the
   * exception message when a lookup or cast fails.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, through the overridable createUnbinder, so a
    // subclass binder can return an InnerUnbinder subclass that also clears its own fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the view, failing if the id is absent from the inflated layout, then casts
    // it to the field's declared type. The same id goes to both calls so either error names it.
    view = finder.findRequiredView(source, R.id.titlebar_arrows, "field 'titleBarArrows'");
    target.titleBarArrows = (ImageButton) finder.castView(view, R.id.titlebar_arrows, "field 'titleBarArrows'");
    view = finder.findRequiredView(source, R.id.titlebar_left, "field 'titleBarRichscan'");
    target.titleBarRichscan = (ImageButton) finder.castView(view, R.id.titlebar_left, "field 'titleBarRichscan'");
    view = finder.findRequiredView(source, R.id.titlebar_title, "field 'titleBarTitle'");
    target.titleBarTitle = (TextView) finder.castView(view, R.id.titlebar_title, "field 'titleBarTitle'");
    view = finder.findRequiredView(source, R.id.titlebar_right, "field 'titleBarMore'");
    target.titleBarMore = (ImageButton) finder.castView(view, R.id.titlebar_right, "field 'titleBarMore'");
    view = finder.findRequiredView(source, R.id.rl_titleBar, "field 'rl_titleBar'");
    target.rl_titleBar = (RelativeLayout) finder.castView(view, R.id.rl_titleBar, "field 'rl_titleBar'");
    view = finder.findRequiredView(source, R.id.incloud_toolbar, "field 'incloudToolbar'");
    target.incloudToolbar = (AutoLinearLayout) finder.castView(view, R.id.incloud_toolbar, "field 'incloudToolbar'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rl_head'");
    target.rl_head = (AutoRelativeLayout) finder.castView(view, R.id.rl_head, "field 'rl_head'");
    view = finder.findRequiredView(source, R.id.tv_internet, "field 'tv_internet'");
    target.tv_internet = (TextView) finder.castView(view, R.id.tv_internet, "field 'tv_internet'");
    view = finder.findRequiredView(source, R.id.main_home, "field 'mHome'");
    target.mHome = (AutoLinearLayout) finder.castView(view, R.id.main_home, "field 'mHome'");
    view = finder.findRequiredView(source, R.id.iv_home, "field 'iv_home'");
    target.iv_home = (ImageView) finder.castView(view, R.id.iv_home, "field 'iv_home'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'");
    target.tv_home = (TextView) finder.castView(view, R.id.tv_home, "field 'tv_home'");
    // Field names and ids differ from here on: mFind takes main_laodu, mTwitter main_forwarding,
    // mMine main_setting and mCenterFrament iv_centerFrame. MainActivity's onClick switches on
    // these ids, not on the field names.
    view = finder.findRequiredView(source, R.id.main_laodu, "field 'mFind'");
    target.mFind = (AutoLinearLayout) finder.castView(view, R.id.main_laodu, "field 'mFind'");
    view = finder.findRequiredView(source, R.id.iv_find, "field 'iv_find'");
    target.iv_find = (ImageView) finder.castView(view, R.id.iv_find, "field 'iv_find'");
    view = finder.findRequiredView(source, R.id.tv_find, "field 'tv_find'");
    target.tv_find = (TextView) finder.castView(view, R.id.tv_find, "field 'tv_find'");
    view = finder.findRequiredView(source, R.id.main_forwarding, "field 'mTwitter'");
    target.mTwitter = (AutoLinearLayout) finder.castView(view, R.id.main_forwarding, "field 'mTwitter'");
    view = finder.findRequiredView(source, R.id.iv_twitter, "field 'iv_twitter'");
    target.iv_twitter = (ImageView) finder.castView(view, R.id.iv_twitter, "field 'iv_twitter'");
    view = finder.findRequiredView(source, R.id.tv_twitter, "field 'tv_twitter'");
    target.tv_twitter = (TextView) finder.castView(view, R.id.tv_twitter, "field 'tv_twitter'");
    view = finder.findRequiredView(source, R.id.main_setting, "field 'mMine'");
    target.mMine = (AutoLinearLayout) finder.castView(view, R.id.main_setting, "field 'mMine'");
    view = finder.findRequiredView(source, R.id.iv_mine, "field 'iv_mine'");
    target.iv_mine = (ImageView) finder.castView(view, R.id.iv_mine, "field 'iv_mine'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine'");
    target.tv_mine = (TextView) finder.castView(view, R.id.tv_mine, "field 'tv_mine'");
    view = finder.findRequiredView(source, R.id.main_tabbar, "field 'mTabbar'");
    target.mTabbar = (AutoLinearLayout) finder.castView(view, R.id.main_tabbar, "field 'mTabbar'");
    view = finder.findRequiredView(source, R.id.iv_centerFrame, "field 'mCenterFrament'");
    target.mCenterFrament = (FrameLayout) finder.castView(view, R.id.iv_centerFrame, "field 'mCenterFrament'");
    return unbinder;
  }

  /**
   * Hook for subclass binders; returning a subclass lets unbind(T) be extended without touching
   * bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target only until the first unbind, which also serves as the marker that the
   * bindings were cleared.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the once-only check and the reset of target cannot be bypassed; a second call finds
     * target null and throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after clearing lets the activity be collected even if this unbinder
      // object is still held somewhere.
      target = null;
    }

    /**
     * Nulls every field that bind assigned, so views from the old layout are no longer reachable
     * through the activity. Listeners set on those views are not removed.
     */
    protected void unbind(T target) {
      target.titleBarArrows = null;
      target.titleBarRichscan = null;
      target.titleBarTitle = null;
      target.titleBarMore = null;
      target.rl_titleBar = null;
      target.incloudToolbar = null;
      target.rl_head = null;
      target.tv_internet = null;
      target.mHome = null;
      target.iv_home = null;
      target.tv_home = null;
      target.mFind = null;
      target.iv_find = null;
      target.tv_find = null;
      target.mTwitter = null;
      target.iv_twitter = null;
      target.tv_twitter = null;
      target.mMine = null;
      target.iv_mine = null;
      target.tv_mine = null;
      target.mTabbar = null;
      target.mCenterFrament = null;
    }
  }
}
