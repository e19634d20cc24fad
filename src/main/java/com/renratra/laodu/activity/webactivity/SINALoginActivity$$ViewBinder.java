/*
 * Binds the six annotated view fields of SINALoginActivity and returns an unbinder that clears
 * them. bind looks up each field's required view by id, casts it to the field's type and assigns
 * it to the target. The description string passed with each lookup names the field for the error
 * raised when that view is missing. InnerUnbinder holds the target until unbind, which nulls the
 * same six fields and then drops the target.
 */
package com.renratra.laodu.activity.webactivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renratra.laodu.R;

public class SINALoginActivity$$ViewBinder<T extends SINALoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so it can be returned once every field is assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_title, "field 'titleBarTitle'");
    target.titleBarTitle = finder.castView(view, R.id.titlebar_title, "field 'titleBarTitle'");
    view = finder.findRequiredView(source, R.id.titlebar_left, "field 'titleBarRichscan'");
    target.titleBarRichscan = finder.castView(view, R.id.titlebar_left, "field 'titleBarRichscan'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edt_Phone'");
    target.edt_Phone = finder.castView(view, R.id.edt_phone, "field 'edt_Phone'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edt_Password'");
    target.edt_Password = finder.castView(view, R.id.edt_password, "field 'edt_Password'");
    view = finder.findRequiredView(source, R.id.tv_forgetpassword, "field 'tv_forgetpassword'");
    target.tv_forgetpassword = finder.castView(view, R.id.tv_forgetpassword, "field 'tv_forgetpassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SINALoginActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call finds the target already null and throws instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The reference is dropped so the unbinder no longer keeps the activity reachable.
      target = null;
    }

    protected void unbind(T target) {
      target.titleBarTitle = null;
      target.titleBarRichscan = null;
      target.edt_Phone = null;
      target.edt_Password = null;
      target.tv_forgetpassword = null;
      target.btn_login = null;
    }
  }
}
