/*
 * Binds the login fragment's account field, password field and login button from a view tree, and
 * sends button clicks through a debouncing listener to the fragment's onClick. The returned
 * Unbinder later clears those fields and detaches the listener, and it works once: a second unbind
 * throws.
 */
package com.renratra.laodu.activity.scanlogin.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renratra.laodu.R;

public class ScanLoginFragment$$ViewBinder<T extends ScanLoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own InnerUnbinder before any view
    // is looked up.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, using the given description, if the id is absent from source, so
    // all three views must exist in the layout.
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // Kept so unbind can detach the click listener from this view after target.btnLogin has been
    // cleared.
    unbinder.loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ScanLoginFragment> implements Unbinder {
    private T target;

    View loginClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means the bindings were already cleared, so a
      // second unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etAccount = null;
      target.etPassword = null;
      loginClickView.setOnClickListener(null);
      target.btnLogin = null;
    }
  }
}
