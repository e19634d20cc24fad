/*
 * Ties FragmentFour's xrFragmentFour field to the view with id xr_fragmentFour. bind looks the
 * view up in the source, casts it, assigns it, and returns an unbinder. That unbinder later sets
 * the field back to null and refuses to run a second time.
 */
package com.renratra.laodu.activity.detail.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renratra.laodu.R;

public class FragmentFour$$ViewBinder<T extends FragmentFour> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The view is required, so a layout without xr_fragmentFour makes the finder fail rather
        // than binding null.
        View view = finder.findRequiredView(source, R.id.xr_fragmentFour, "field 'xrFragmentFour'");
        target.xrFragmentFour = finder.castView(view, R.id.xr_fragmentFour, "field 'xrFragmentFour'");
        return unbinder;
    }

    /**
     * Protected so that a subclass can return its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends FragmentFour> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is cleared after the first unbind, a repeated call throws
            // IllegalStateException.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            // Nulling the field lets the view be released when the fragment's view goes away.
            target.xrFragmentFour = null;
        }
    }
}
