/*
 * Binds the fragment's XRecyclerView to its field after the layout is inflated and returns an
 * unbinder that later clears it. bind looks up the required view with id xr_fragmentTree, casts it
 * and stores it on the target. The inner unbinder keeps the target only until unbind runs.
 */
package com.renratra.laodu.activity.detail.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renratra.laodu.R;

public class FragmentSix$$ViewBinder<T extends FragmentSix> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.xr_fragmentTree, "field 'xrFragmentTree'");
    target.xrFragmentTree = finder.castView(view, R.id.xr_fragmentTree, "field 'xrFragmentTree'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FragmentSix> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching a
      // released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.xrFragmentTree = null;
    }
  }
}
