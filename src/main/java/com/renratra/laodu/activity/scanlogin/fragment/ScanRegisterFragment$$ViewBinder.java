/*
 * Binds the views of the registration fragment's layout to its fields and sends clicks on five of
 * them to its single onClick method, then returns an unbinder that undoes all of it. bind looks up
 * each view by id and casts it to the field's type. For each clickable view it first stores the
 * view in the unbinder and then attaches a listener. The unbinder keeps the target and those five
 * views, so unbind can detach the listeners and clear every field, and it may run only once per
 * bind.
 */
package com.renratra.laodu.activity.scanlogin.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renratra.laodu.R;

/**
 * Generic over subclasses of the fragment, so one binder serves the fragment and anything
 * extending it; every field it writes must stay non-private in the fragment.
 */
public class ScanRegisterFragment$$ViewBinder<T extends ScanRegisterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is created before any view is looked up, so each clickable view can be
    // recorded into it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once when the layout lacks the id; the quoted description is what
    // names the missing field in that error.
    view = finder.findRequiredView(source, R.id.tv_inviter, "field 'tvInviter'");
    target.tvInviter = finder.castView(view, R.id.tv_inviter, "field 'tvInviter'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.et_Account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_Account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_Name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_Name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_PhoneNumber, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_PhoneNumber, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_VerificationCode, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.et_VerificationCode, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.et_SetLoginPassword, "field 'etSetLoginPassword'");
    target.etSetLoginPassword = finder.castView(view, R.id.et_SetLoginPassword, "field 'etSetLoginPassword'");
    view = finder.findRequiredView(source, R.id.et_ConfirmLoginPassword, "field 'etConfirmLoginPassword'");
    target.etConfirmLoginPassword = finder.castView(view, R.id.et_ConfirmLoginPassword, "field 'etConfirmLoginPassword'");
    view = finder.findRequiredView(source, R.id.et_SetTransactionPassword, "field 'etSetTransactionPassword'");
    target.etSetTransactionPassword = finder.castView(view, R.id.et_SetTransactionPassword, "field 'etSetTransactionPassword'");
    view = finder.findRequiredView(source, R.id.et_ConfirmTransactionPassword, "field 'etConfirmTransactionPassword'");
    target.etConfirmTransactionPassword = finder.castView(view, R.id.et_ConfirmTransactionPassword, "field 'etConfirmTransactionPassword'");
    // The description names both the field and onClick, because this one view fills a field and
    // also routes clicks.
    view = finder.findRequiredView(source, R.id.tv_SelectTheNode, "field 'tvSelectTheNode' and method 'onClick'");
    target.tvSelectTheNode = finder.castView(view, R.id.tv_SelectTheNode, "field 'tvSelectTheNode'");
    // Keeping the view here, and not only in the target's field, lets unbind remove the listener
    // even after the target's fields have been nulled.
    unbinder.view2131689985 = view;
    // The debouncing base class drops rapid repeated clicks, so a double tap on a button fires
    // onClick once; the fragment tells the five sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_IHaveRead, "field 'cbIHaveRead'");
    target.cbIHaveRead = finder.castView(view, R.id.cb_IHaveRead, "field 'cbIHaveRead'");
    view = finder.findRequiredView(source, R.id.btn_ConfirmTheRegistration, "field 'btnConfirmTheRegistration' and method 'onClick'");
    target.btnConfirmTheRegistration = finder.castView(view, R.id.btn_ConfirmTheRegistration, "field 'btnConfirmTheRegistration'");
    unbinder.view2131689991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_VerificationCode, "field 'btnVerificationCode' and method 'onClick'");
    target.btnVerificationCode = finder.castView(view, R.id.btn_VerificationCode, "field 'btnVerificationCode'");
    unbinder.view2131689660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    unbinder.view2131689990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_node, "field 'tvNode'");
    target.tvNode = finder.castView(view, R.id.tv_node, "field 'tvNode'");
    view = finder.findRequiredView(source, R.id.tv_ReferenceNumber, "field 'tvReferenceNumber'");
    target.tvReferenceNumber = finder.castView(view, R.id.tv_ReferenceNumber, "field 'tvReferenceNumber'");
    view = finder.findRequiredView(source, R.id.ll_ConfirmTheNode, "field 'llConfirmTheNode' and method 'onClick'");
    target.llConfirmTheNode = finder.castView(view, R.id.ll_ConfirmTheNode, "field 'llConfirmTheNode'");
    unbinder.view2131689986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_SelectTheNode, "field 'llSelectTheNode'");
    target.llSelectTheNode = finder.castView(view, R.id.ll_SelectTheNode, "field 'llSelectTheNode'");
    // The same unbinder object holds the target and the five listened views until unbind is
    // called.
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target so its fields can be cleared later, plus one view field for each view that
   * got a click listener.
   */
  protected static class InnerUnbinder<T extends ScanRegisterFragment> implements Unbinder {
    /**
     * Non-null while bindings are live; set to null after the first unbind.
     */
    private T target;

    View view2131689985;

    View view2131689991;

    View view2131689660;

    View view2131689990;

    View view2131689986;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the once-only check cannot be bypassed; subclasses extend unbind(T) instead.
     */
    @Override
    public final void unbind() {
      // A second unbind throws rather than silently touching a fragment whose views are already
      // gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are set to null so the views no longer hold anonymous classes that reference the
     * target; every bound field is nulled, including those without listeners.
     */
    protected void unbind(T target) {
      target.tvInviter = null;
      target.tvId = null;
      target.etAccount = null;
      target.etName = null;
      target.etPhoneNumber = null;
      target.etVerificationCode = null;
      target.etSetLoginPassword = null;
      target.etConfirmLoginPassword = null;
      target.etSetTransactionPassword = null;
      target.etConfirmTransactionPassword = null;
      view2131689985.setOnClickListener(null);
      target.tvSelectTheNode = null;
      target.cbIHaveRead = null;
      view2131689991.setOnClickListener(null);
      target.btnConfirmTheRegistration = null;
      view2131689660.setOnClickListener(null);
      target.btnVerificationCode = null;
      view2131689990.setOnClickListener(null);
      target.tvAgreement = null;
      target.tvNode = null;
      target.tvReferenceNumber = null;
      view2131689986.setOnClickListener(null);
      target.llConfirmTheNode = null;
      target.llSelectTheNode = null;
    }
  }
}
