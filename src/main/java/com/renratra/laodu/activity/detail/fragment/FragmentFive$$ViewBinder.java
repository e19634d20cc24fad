/*
 * Ties FragmentFive's xrFragmentTree field to the view with id xr_fragmentTree. bind finds the
 * view in the source, casts it, stores it on the target, and returns an unbinder. That unbinder
 * later sets the field back to null and can be used only once.
 */
package com.renratra.laodu.activity.detail.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renratra.laodu.R;

public class FragmentFive$$ViewBinder<T extends FragmentFive> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // A required lookup, so a layout without xr_fragmentTree makes the finder fail rather than
        // leaving the field null.
        View view = finder.findRequiredView(source, R.id.xr_fragmentTree, "field 'xrFragmentTree'");
        target.xrFragmentTree = finder.castView(view, R.id.xr_fragmentTree, "field 'xrFragmentTree'");
        return unbinder;
    }

    /**
     * A separate protected step, so a subclass can hand back its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends FragmentFive> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first unbind the target is null, so a second call throws instead of
            // touching the fragment again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            // Dropping the field lets the view be released along with the fragment's view.
            target.xrFragmentTree = null;
        }
    }
}
