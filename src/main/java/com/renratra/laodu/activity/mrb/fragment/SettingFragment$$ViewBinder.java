/*
 * Looks up each view of the settings fragment by resource id in the inflated source, casts it into
 * the matching fragment field, and sends clicks on the three rows and the exit button to the
 * fragment's single onClick. bind returns an unbinder that keeps the four clickable views. Its
 * unbind detaches their listeners and nulls every bound field, and it works only once per bind.
 */
package com.renratra.laodu.activity.mrb.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renratra.laodu.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found, ready for unbind to detach its listener.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception if the layout lacks this id; the description string
    // is what that error message names.
    view = finder.findRequiredView(source, R.id.iv_HeadPortrait, "field 'ivHeadPortrait'");
    target.ivHeadPortrait = finder.castView(view, R.id.iv_HeadPortrait, "field 'ivHeadPortrait'");
    view = finder.findRequiredView(source, R.id.tv_mrb, "field 'tvMrb'");
    target.tvMrb = finder.castView(view, R.id.tv_mrb, "field 'tvMrb'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tv_SetID, "field 'tvSetID'");
    target.tvSetID = finder.castView(view, R.id.tv_SetID, "field 'tvSetID'");
    view = finder.findRequiredView(source, R.id.rl_changeLoginPassWord, "field 'rlChangeLoginPassWord' and method 'onClick'");
    target.rlChangeLoginPassWord = finder.castView(view, R.id.rl_changeLoginPassWord, "field 'rlChangeLoginPassWord'");
    unbinder.rlChangeLoginPassWordView = view;
    // Butter Knife's debouncing listener drops a repeat tap that arrives while an earlier click is
    // still pending, so a quick double tap does not start two activities or two logout requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick, and the fragment tells them apart by the
        // clicked view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_changePayPassword, "field 'rlChangePayPassword' and method 'onClick'");
    target.rlChangePayPassword = finder.castView(view, R.id.rl_changePayPassword, "field 'rlChangePayPassword'");
    unbinder.rlChangePayPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_changePhoneNumber, "field 'rlChangePhoneNumber' and method 'onClick'");
    target.rlChangePhoneNumber = finder.castView(view, R.id.rl_changePhoneNumber, "field 'rlChangePhoneNumber'");
    unbinder.rlChangePhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exitLogin, "field 'btnExitLogin' and method 'onClick'");
    target.btnExitLogin = finder.castView(view, R.id.btn_exitLogin, "field 'btnExitLogin'");
    unbinder.btnExitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SettingFragment> implements Unbinder {
    private T target;

    /**
     * The clickable views are kept here rather than read back from target, because unbind nulls
     * the target fields.
     */
    View rlChangeLoginPassWordView;

    View rlChangePayPasswordView;

    View rlChangePhoneNumberView;

    View btnExitLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivHeadPortrait = null;
      target.tvMrb = null;
      target.tvId = null;
      target.tvSetID = null;
      // Clearing the listener drops the anonymous listener's reference to target, so the view no
      // longer holds the fragment.
      rlChangeLoginPassWordView.setOnClickListener(null);
      target.rlChangeLoginPassWord = null;
      rlChangePayPasswordView.setOnClickListener(null);
      target.rlChangePayPassword = null;
      rlChangePhoneNumberView.setOnClickListener(null);
      target.rlChangePhoneNumber = null;
      btnExitLoginView.setOnClickListener(null);
      target.btnExitLogin = null;
    }
  }
}
