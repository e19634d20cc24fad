/*
 * Binds ScanLoginActivity's three toolbar text views and its centre frame by resource id. Each of
 * the three toolbar views gets a debouncing click listener that calls the activity's onClick with
 * the clicked view, so one method receives all toolbar clicks. The returned InnerUnbinder holds
 * those three clickable views. Its unbind clears their listeners and nulls all four fields.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.renratra.laodu.activity.scanlogin.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renratra.laodu.R;

public class ScanLoginActivity$$ViewBinder<T extends ScanLoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView fail, using the quoted description to name the field and
    // the method in the error.
    view = finder.findRequiredView(source, R.id.toolbar_left, "field 'toolbarLeft' and method 'onClick'");
    target.toolbarLeft = finder.castView(view, R.id.toolbar_left, "field 'toolbarLeft'");
    // Kept on the unbinder so unbind can detach this listener later.
    unbinder.view2131689743 = view;
    // The Butter Knife debouncing listener drops a click that arrives too soon after another, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle' and method 'onClick'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    unbinder.view2131689744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onClick'");
    target.toolbarRight = finder.castView(view, R.id.toolbar_right, "field 'toolbarRight'");
    unbinder.view2131689745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The frame has no click method, so the unbinder stores no view for it and later only nulls
    // the field.
    view = finder.findRequiredView(source, R.id.iv_centerFrame, "field 'ivCenterFrame'");
    target.ivCenterFrame = finder.castView(view, R.id.iv_centerFrame, "field 'ivCenterFrame'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ScanLoginActivity> implements Unbinder {
    private T target;

    View view2131689743;

    View view2131689744;

    View view2131689745;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means this unbinder already ran, and the throw stops a second pass over
      // cleared state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * For each clickable view, the listener is cleared through the stored view before the matching
     * field is nulled. The frame needs only its field cleared.
     */
    protected void unbind(T target) {
      view2131689743.setOnClickListener(null);
      target.toolbarLeft = null;
      view2131689744.setOnClickListener(null);
      target.toolbarTitle = null;
      view2131689745.setOnClickListener(null);
      target.toolbarRight = null;
      target.ivCenterFrame = null;
    }
  }
}
