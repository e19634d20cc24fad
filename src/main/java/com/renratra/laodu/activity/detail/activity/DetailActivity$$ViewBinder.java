/*
 * Binds DetailActivity's tab strip, pager and back control by id into its fields. Back-control
 * clicks go to the activity's onClick through a debouncing listener. The returned unbinder clears
 * those fields and that listener, and it can be used once.
 */
package com.renratra.laodu.activity.detail.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renratra.laodu.R;

public class DetailActivity$$ViewBinder<T extends com.renratra.laodu.activity.detail.activity.DetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, quoting the given description, if the id is absent from the layout.
    // castView fails if the view does not fit the field's type.
    view = finder.findRequiredView(source, R.id.tl_TabLayout, "field 'tlTabLayout'");
    target.tlTabLayout = finder.castView(view, R.id.tl_TabLayout, "field 'tlTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_ViewPager, "field 'vpViewPager'");
    target.vpViewPager = finder.castView(view, R.id.vp_ViewPager, "field 'vpViewPager'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The view is kept in the unbinder so that unbind can still clear its listener.
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected, which lets a subclass binder supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.renratra.laodu.activity.detail.activity.DetailActivity> implements Unbinder {
    private T target;

    View ivBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the fields are cleared, so a second unbind call hits this check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tlTabLayout = null;
      target.vpViewPager = null;
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
    }
  }
}
