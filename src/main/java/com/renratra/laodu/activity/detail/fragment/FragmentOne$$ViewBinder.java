/*
 * Puts the fragment's XRecyclerView into its xrFragmentOne field and returns an object that later
 * clears it. bind finds the required view by id, casts it into the field and returns an
 * InnerUnbinder holding the target; that unbinder clears the field once and then drops its target.
 */
package com.renratra.laodu.activity.detail.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renratra.laodu.R;

public class FragmentOne$$ViewBinder<T extends FragmentOne> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.xr_fragmentOne, "field 'xrFragmentOne'");
    target.xrFragmentOne = finder.castView(view, R.id.xr_fragmentOne, "field 'xrFragmentOne'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FragmentOne> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so a second call ends here with an exception instead of
      // touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.xrFragmentOne = null;
    }
  }
}
