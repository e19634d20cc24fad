/*
 * Looks up six required views in the source and assigns each to a WebSiteActivity2 field, casting
 * it to that field's type. No listeners are attached, so the returned unbinder only nulls those
 * six fields. It works once; a second unbind throws because its target reference is already
 * cleared.
 */
package com.renratra.laodu.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renratra.laodu.R;
import com.renratra.laodu.utils.VerticalSwipeRefreshLayout;

public class WebSiteActivity2$$ViewBinder<T extends com.renratra.laodu.activity.WebSiteActivity2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    WebSiteActivity2$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The field rl_titleBar is filled from the view with id rl_nav.
    view = finder.findRequiredView(source, R.id.rl_nav, "field 'rl_titleBar'");
    target.rl_titleBar = finder.castView(view, R.id.rl_nav, "field 'rl_titleBar'");
    view = finder.findRequiredView(source, R.id.titlebar_webtitle, "field 'titleBarTitle'");
    target.titleBarTitle = finder.castView(view, R.id.titlebar_webtitle, "field 'titleBarTitle'");
    view = finder.findRequiredView(source, R.id.titlebar_back, "field 'titleBarBack'");
    target.titleBarBack = finder.castView(view, R.id.titlebar_back, "field 'titleBarBack'");
    view = finder.findRequiredView(source, R.id.titlebar_right, "field 'titleBarrightMore'");
    target.titleBarrightMore = finder.castView(view, R.id.titlebar_right, "field 'titleBarrightMore'");
    // castView casts to the field's declared type, so a layout view of another class fails here
    // rather than later.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_container, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.ll_group, "field 'll_group'");
    target.ll_group = finder.castView(view, R.id.ll_group, "field 'll_group'");
    return unbinder;
  }

  /**
   * A separate overridable factory, so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.renratra.laodu.activity.WebSiteActivity2> implements Unbinder {
    /**
     * Nulled after the first unbind and used to reject a repeat call.
     */
    private T target;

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
     * Nulls the same six fields bind set, with no listeners to detach.
     */
    protected void unbind(T target) {
      target.rl_titleBar = null;
      target.titleBarTitle = null;
      target.titleBarBack = null;
      target.titleBarrightMore = null;
      target.mSwipeLayout = null;
      target.ll_group = null;
    }
  }
}
