/*
 * Connects each view field of ForwardingFragment to the view with the matching resource id inside
 * the layout passed as source. Eleven of those views are also wired to the fragment's onClick
 * through debouncing listeners. bind does all lookups in one pass and returns an InnerUnbinder
 * that keeps its own reference to each clickable view. Calling unbind on that object later
 * detaches the listeners and sets all 47 fields back to null. So bind must run before any field is
 * read, and unbind may run at most once per bind.
 */
package com.renratra.laodu.activity.mrb.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.andview.refreshview.XRefreshView;
import com.renratra.laodu.R;

/**
 * Typed on T extends ForwardingFragment so bind can assign the fragment's package-private fields
 * directly, which requires this binder to live in the same package as the fragment.
 */
public class ForwardingFragment$$ViewBinder<T extends ForwardingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as its
    // listener is attached. createUnbinder is the hook through which a subclass binder can return
    // its own InnerUnbinder type.
    InnerUnbinder unbinder = createUnbinder(target);
    // One scratch variable is reused for every lookup. Its value only matters between a
    // findRequiredView call and the cast or listener setup right after it.
    View view;
    // findRequiredView raises an exception carrying the description text when the id is absent
    // from source. A layout missing any of these ids stops binding at that point, with earlier
    // fields already assigned and later ones untouched.
    view = finder.findRequiredView(source, R.id.iv_mrb_sislvery, "field 'ivMrbSislvery'");
    // castView turns the found View into the field's declared type. A layout whose id points at an
    // incompatible widget fails here, not later inside the fragment.
    target.ivMrbSislvery = finder.castView(view, R.id.iv_mrb_sislvery, "field 'ivMrbSislvery'");
    view = finder.findRequiredView(source, R.id.tv_TitleProportion, "field 'tvTitleProportion'");
    target.tvTitleProportion = finder.castView(view, R.id.tv_TitleProportion, "field 'tvTitleProportion'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'");
    target.tvDescribe = finder.castView(view, R.id.tv_describe, "field 'tvDescribe'");
    view = finder.findRequiredView(source, R.id.iv_ValueAddedArea_total, "field 'ivValueAddedAreaTotal'");
    target.ivValueAddedAreaTotal = finder.castView(view, R.id.iv_ValueAddedArea_total, "field 'ivValueAddedAreaTotal'");
    view = finder.findRequiredView(source, R.id.tv_ValueAddedArea_total_1, "field 'tvValueAddedAreaTotal1'");
    target.tvValueAddedAreaTotal1 = finder.castView(view, R.id.tv_ValueAddedArea_total_1, "field 'tvValueAddedAreaTotal1'");
    view = finder.findRequiredView(source, R.id.tv_TotalAreaOfAppreciation, "field 'tvTotalAreaOfAppreciation'");
    target.tvTotalAreaOfAppreciation = finder.castView(view, R.id.tv_TotalAreaOfAppreciation, "field 'tvTotalAreaOfAppreciation'");
    view = finder.findRequiredView(source, R.id.tv_FrozenAssets, "field 'tvFrozenAssets'");
    target.tvFrozenAssets = finder.castView(view, R.id.tv_FrozenAssets, "field 'tvFrozenAssets'");
    view = finder.findRequiredView(source, R.id.ll_ReleaseOfAssets_1, "field 'llReleaseOfAssets1'");
    target.llReleaseOfAssets1 = finder.castView(view, R.id.ll_ReleaseOfAssets_1, "field 'llReleaseOfAssets1'");
    view = finder.findRequiredView(source, R.id.iv_ReleaseAssetForwardingDetails, "field 'ivReleaseAssetForwardingDetails'");
    target.ivReleaseAssetForwardingDetails = finder.castView(view, R.id.iv_ReleaseAssetForwardingDetails, "field 'ivReleaseAssetForwardingDetails'");
    // The description names both the field and method 'onClick' because this id serves both
    // purposes, and this is the text reported if the lookup fails.
    view = finder.findRequiredView(source, R.id.btn_ReleaseTheAssetTransfer, "field 'btnReleaseTheAssetTransfer' and method 'onClick'");
    target.btnReleaseTheAssetTransfer = finder.castView(view, R.id.btn_ReleaseTheAssetTransfer, "field 'btnReleaseTheAssetTransfer'");
    // Kept on the unbinder as well as on the fragment, so unbind removes the listener from exactly
    // this view even though the fragment's field is nulled in the same pass.
    unbinder.btnReleaseTheAssetTransferView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has handled
    // the re-enable step posted by the previous debounced click. That gate is shared by every
    // debouncing listener, not just this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view itself, so ForwardingFragment.onClick tells the
        // eleven sources apart only by view.getId(). An id wired here without a matching case
        // there produces a click that does nothing.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ReleaseTheAssetTransferRatio, "field 'tvReleaseTheAssetTransferRatio'");
    target.tvReleaseTheAssetTransferRatio = finder.castView(view, R.id.tv_ReleaseTheAssetTransferRatio, "field 'tvReleaseTheAssetTransferRatio'");
    view = finder.findRequiredView(source, R.id.tv_NumberOfAssetsReleased, "field 'tvNumberOfAssetsReleased'");
    target.tvNumberOfAssetsReleased = finder.castView(view, R.id.tv_NumberOfAssetsReleased, "field 'tvNumberOfAssetsReleased'");
    view = finder.findRequiredView(source, R.id.ll_ReleaseOfAssets_2, "field 'llReleaseOfAssets2'");
    target.llReleaseOfAssets2 = finder.castView(view, R.id.ll_ReleaseOfAssets_2, "field 'llReleaseOfAssets2'");
    // A LinearLayout row rather than a button takes a click binding here. Its view is recorded on
    // the unbinder exactly like the buttons' views.
    view = finder.findRequiredView(source, R.id.ll_ReleaseDetails, "field 'llReleaseDetails' and method 'onClick'");
    target.llReleaseDetails = finder.castView(view, R.id.ll_ReleaseDetails, "field 'llReleaseDetails'");
    unbinder.llReleaseDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_CalculateTheNumberOfAssets, "field 'tvCalculateTheNumberOfAssets'");
    target.tvCalculateTheNumberOfAssets = finder.castView(view, R.id.tv_CalculateTheNumberOfAssets, "field 'tvCalculateTheNumberOfAssets'");
    view = finder.findRequiredView(source, R.id.iv_CalculateTheStrengthOfTheAssetsInDetail, "field 'ivCalculateTheStrengthOfTheAssetsInDetail'");
    target.ivCalculateTheStrengthOfTheAssetsInDetail = finder.castView(view, R.id.iv_CalculateTheStrengthOfTheAssetsInDetail, "field 'ivCalculateTheStrengthOfTheAssetsInDetail'");
    // The three transfer buttons bound in this stretch reach the same fragment method. The
    // fragment distinguishes them only by id, setting AssetType before it opens the shared input
    // dialog.
    view = finder.findRequiredView(source, R.id.btn_TransferOfCalculatingAssets, "field 'btnTransferOfCalculatingAssets' and method 'onClick'");
    target.btnTransferOfCalculatingAssets = finder.castView(view, R.id.btn_TransferOfCalculatingAssets, "field 'btnTransferOfCalculatingAssets'");
    unbinder.btnTransferOfCalculatingAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_suanlizichan, "field 'llSuanlizichan'");
    target.llSuanlizichan = finder.castView(view, R.id.ll_suanlizichan, "field 'llSuanlizichan'");
    view = finder.findRequiredView(source, R.id.tv_CalculateTheTransferRatioOfAssets, "field 'tvCalculateTheTransferRatioOfAssets'");
    target.tvCalculateTheTransferRatioOfAssets = finder.castView(view, R.id.tv_CalculateTheTransferRatioOfAssets, "field 'tvCalculateTheTransferRatioOfAssets'");
    // Detail rows like this one are treated exactly like buttons: found, cast, stored on the
    // unbinder, then given a forwarding listener.
    view = finder.findRequiredView(source, R.id.rl_CalculateTheStrengthOfTheAssetsInDetail, "field 'rlCalculateTheStrengthOfTheAssetsInDetail' and method 'onClick'");
    target.rlCalculateTheStrengthOfTheAssetsInDetail = finder.castView(view, R.id.rl_CalculateTheStrengthOfTheAssetsInDetail, "field 'rlCalculateTheStrengthOfTheAssetsInDetail'");
    unbinder.rlCalculateTheStrengthOfTheAssetsInDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_AmountOfTransferredAssets, "field 'tvAmountOfTransferredAssets'");
    target.tvAmountOfTransferredAssets = finder.castView(view, R.id.tv_AmountOfTransferredAssets, "field 'tvAmountOfTransferredAssets'");
    view = finder.findRequiredView(source, R.id.iv_DetailsOfTransferredAssets, "field 'ivDetailsOfTransferredAssets'");
    target.ivDetailsOfTransferredAssets = finder.castView(view, R.id.iv_DetailsOfTransferredAssets, "field 'ivDetailsOfTransferredAssets'");
    view = finder.findRequiredView(source, R.id.btn_TransferIntoAssets, "field 'btnTransferIntoAssets' and method 'onClick'");
    target.btnTransferIntoAssets = finder.castView(view, R.id.btn_TransferIntoAssets, "field 'btnTransferIntoAssets'");
    unbinder.btnTransferIntoAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zhuanruzichan, "field 'llZhuanruzichan'");
    target.llZhuanruzichan = finder.castView(view, R.id.ll_zhuanruzichan, "field 'llZhuanruzichan'");
    view = finder.findRequiredView(source, R.id.tv_TransferToAssetTransferRatio, "field 'tvTransferToAssetTransferRatio'");
    target.tvTransferToAssetTransferRatio = finder.castView(view, R.id.tv_TransferToAssetTransferRatio, "field 'tvTransferToAssetTransferRatio'");
    view = finder.findRequiredView(source, R.id.rl_DetailsOfTransferredAssets, "field 'rlDetailsOfTransferredAssets' and method 'onClick'");
    target.rlDetailsOfTransferredAssets = finder.castView(view, R.id.rl_DetailsOfTransferredAssets, "field 'rlDetailsOfTransferredAssets'");
    unbinder.rlDetailsOfTransferredAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_zhuansongzichan, "field 'ivZhuansongzichan'");
    target.ivZhuansongzichan = finder.castView(view, R.id.iv_zhuansongzichan, "field 'ivZhuansongzichan'");
    view = finder.findRequiredView(source, R.id.tv_zhuansongzichan, "field 'tvZhuansongzichan'");
    target.tvZhuansongzichan = finder.castView(view, R.id.tv_zhuansongzichan, "field 'tvZhuansongzichan'");
    view = finder.findRequiredView(source, R.id.tv_NumberOfTransferredAssets, "field 'tvNumberOfTransferredAssets'");
    target.tvNumberOfTransferredAssets = finder.castView(view, R.id.tv_NumberOfTransferredAssets, "field 'tvNumberOfTransferredAssets'");
    view = finder.findRequiredView(source, R.id.iv_ForwardingAssetsDetails, "field 'ivForwardingAssetsDetails'");
    target.ivForwardingAssetsDetails = finder.castView(view, R.id.iv_ForwardingAssetsDetails, "field 'ivForwardingAssetsDetails'");
    view = finder.findRequiredView(source, R.id.btn_TransferOfAssets, "field 'btnTransferOfAssets' and method 'onClick'");
    target.btnTransferOfAssets = finder.castView(view, R.id.btn_TransferOfAssets, "field 'btnTransferOfAssets'");
    unbinder.btnTransferOfAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ForwardingAssetsDetails, "field 'rlForwardingAssetsDetails' and method 'onClick'");
    target.rlForwardingAssetsDetails = finder.castView(view, R.id.rl_ForwardingAssetsDetails, "field 'rlForwardingAssetsDetails'");
    unbinder.rlForwardingAssetsDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_chuangyejijin, "field 'ivChuangyejijin'");
    target.ivChuangyejijin = finder.castView(view, R.id.iv_chuangyejijin, "field 'ivChuangyejijin'");
    view = finder.findRequiredView(source, R.id.tv_chuangyejijin, "field 'tvChuangyejijin'");
    target.tvChuangyejijin = finder.castView(view, R.id.tv_chuangyejijin, "field 'tvChuangyejijin'");
    view = finder.findRequiredView(source, R.id.tv_NumberOfVentureFunds, "field 'tvNumberOfVentureFunds'");
    target.tvNumberOfVentureFunds = finder.castView(view, R.id.tv_NumberOfVentureFunds, "field 'tvNumberOfVentureFunds'");
    view = finder.findRequiredView(source, R.id.iv_VentureCapitalDetails, "field 'ivVentureCapitalDetails'");
    target.ivVentureCapitalDetails = finder.castView(view, R.id.iv_VentureCapitalDetails, "field 'ivVentureCapitalDetails'");
    view = finder.findRequiredView(source, R.id.iv_gouwuzijin, "field 'ivGouwuzijin'");
    target.ivGouwuzijin = finder.castView(view, R.id.iv_gouwuzijin, "field 'ivGouwuzijin'");
    view = finder.findRequiredView(source, R.id.tv_gouwuzijin, "field 'tvGouwuzijin'");
    target.tvGouwuzijin = finder.castView(view, R.id.tv_gouwuzijin, "field 'tvGouwuzijin'");
    view = finder.findRequiredView(source, R.id.tv_ShoppingCapital, "field 'tvShoppingCapital'");
    target.tvShoppingCapital = finder.castView(view, R.id.tv_ShoppingCapital, "field 'tvShoppingCapital'");
    view = finder.findRequiredView(source, R.id.iv_ShoppingFundingDetails, "field 'ivShoppingFundingDetails'");
    target.ivShoppingFundingDetails = finder.castView(view, R.id.iv_ShoppingFundingDetails, "field 'ivShoppingFundingDetails'");
    // xrEfreshView gets no click listener here. The fragment attaches its own refresh listener
    // after bind returns, so that setup has to come after ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.xr_efreshView, "field 'xrEfreshView'");
    target.xrEfreshView = finder.castView(view, R.id.xr_efreshView, "field 'xrEfreshView'");
    view = finder.findRequiredView(source, R.id.rl_chuangyejijin, "field 'rlChuangyejijin' and method 'onClick'");
    target.rlChuangyejijin = finder.castView(view, R.id.rl_chuangyejijin, "field 'rlChuangyejijin'");
    unbinder.rlChuangyejijinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_gouwujijin, "field 'rlGouwujijin' and method 'onClick'");
    target.rlGouwujijin = finder.castView(view, R.id.rl_gouwujijin, "field 'rlGouwujijin'");
    unbinder.rlGouwujijinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_suanlimingxi, "field 'ivSuanlimingxi'");
    target.ivSuanlimingxi = finder.castView(view, R.id.iv_suanlimingxi, "field 'ivSuanlimingxi'");
    view = finder.findRequiredView(source, R.id.tv_suanlimingxi, "field 'tvSuanlimingxi'");
    target.tvSuanlimingxi = finder.castView(view, R.id.tv_suanlimingxi, "field 'tvSuanlimingxi'");
    view = finder.findRequiredView(source, R.id.iv_suanlimingxi_2, "field 'ivSuanlimingxi2'");
    target.ivSuanlimingxi2 = finder.castView(view, R.id.iv_suanlimingxi_2, "field 'ivSuanlimingxi2'");
    // rlSuanlimingxi is the last clickable view. The eleven listeners match the eleven ids in the
    // fragment's @OnClick annotation and the eleven View fields of InnerUnbinder.
    view = finder.findRequiredView(source, R.id.rl_suanlimingxi, "field 'rlSuanlimingxi' and method 'onClick'");
    target.rlSuanlimingxi = finder.castView(view, R.id.rl_suanlimingxi, "field 'rlSuanlimingxi'");
    unbinder.rlSuanlimingxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only this object can undo the bindings, because nothing else keeps references to the eleven
    // listened-to views.
    return unbinder;
  }

  /**
   * Kept apart from bind so that a binder for a subclass fragment can return an InnerUnbinder
   * subclass whose unbind(T) also clears that subclass's extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views from bind until unbind. Being a static nested class,
   * it holds no reference to the binder instance that created it.
   */
  protected static class InnerUnbinder<T extends ForwardingFragment> implements Unbinder {
    /**
     * Non-null from construction until the first successful unbind(). The null state is what marks
     * the bindings as already cleared.
     */
    private T target;

    /**
     * One field per clickable view, each filled in bind right after that view is found. unbind(T)
     * dereferences all eleven, so it relies on bind having run to the end.
     */
    View btnReleaseTheAssetTransferView;

    View llReleaseDetailsView;

    View rlCalculateTheStrengthOfTheAssetsInDetailView;

    View btnTransferOfCalculatingAssetsView;

    View rlDetailsOfTransferredAssetsView;

    View btnTransferIntoAssetsView;

    View rlForwardingAssetsDetailsView;

    View btnTransferOfAssetsView;

    View rlChuangyejijinView;

    View rlGouwujijinView;

    View rlSuanlimingxiView;

    /**
     * The target is stored exactly as passed in from createUnbinder, which supplies the same
     * instance bind is filling.
     */
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so subclasses cannot skip the double-unbind guard; they extend unbind(T) instead.
     */
    @Override
    public final void unbind() {
      // A second call, or any call after target was cleared, raises IllegalStateException rather
      // than repeating the cleanup on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after unbind(T) returns. If that method throws part-way through, target stays
      // set and a later call runs the cleanup again.
      target = null;
    }

    /**
     * Walks the fields in the same order bind assigned them. For each clickable view the listener
     * is removed before its field is nulled, so the view no longer holds a listener that refers to
     * the fragment.
     */
    protected void unbind(T target) {
      target.ivMrbSislvery = null;
      target.tvTitleProportion = null;
      target.tvDescribe = null;
      target.ivValueAddedAreaTotal = null;
      target.tvValueAddedAreaTotal1 = null;
      target.tvTotalAreaOfAppreciation = null;
      target.tvFrozenAssets = null;
      target.llReleaseOfAssets1 = null;
      target.ivReleaseAssetForwardingDetails = null;
      // Uses the stored reference, not target.btnReleaseTheAssetTransfer, so the listener comes
      // off the view that actually received it even if the fragment reassigned that field.
      btnReleaseTheAssetTransferView.setOnClickListener(null);
      target.btnReleaseTheAssetTransfer = null;
      target.tvReleaseTheAssetTransferRatio = null;
      target.tvNumberOfAssetsReleased = null;
      target.llReleaseOfAssets2 = null;
      llReleaseDetailsView.setOnClickListener(null);
      target.llReleaseDetails = null;
      target.tvCalculateTheNumberOfAssets = null;
      target.ivCalculateTheStrengthOfTheAssetsInDetail = null;
      btnTransferOfCalculatingAssetsView.setOnClickListener(null);
      target.btnTransferOfCalculatingAssets = null;
      target.llSuanlizichan = null;
      target.tvCalculateTheTransferRatioOfAssets = null;
      rlCalculateTheStrengthOfTheAssetsInDetailView.setOnClickListener(null);
      target.rlCalculateTheStrengthOfTheAssetsInDetail = null;
      target.tvAmountOfTransferredAssets = null;
      target.ivDetailsOfTransferredAssets = null;
      btnTransferIntoAssetsView.setOnClickListener(null);
      target.btnTransferIntoAssets = null;
      target.llZhuanruzichan = null;
      target.tvTransferToAssetTransferRatio = null;
      rlDetailsOfTransferredAssetsView.setOnClickListener(null);
      target.rlDetailsOfTransferredAssets = null;
      target.ivZhuansongzichan = null;
      target.tvZhuansongzichan = null;
      target.tvNumberOfTransferredAssets = null;
      target.ivForwardingAssetsDetails = null;
      btnTransferOfAssetsView.setOnClickListener(null);
      target.btnTransferOfAssets = null;
      rlForwardingAssetsDetailsView.setOnClickListener(null);
      target.rlForwardingAssetsDetails = null;
      target.ivChuangyejijin = null;
      target.tvChuangyejijin = null;
      target.tvNumberOfVentureFunds = null;
      target.ivVentureCapitalDetails = null;
      target.ivGouwuzijin = null;
      target.tvGouwuzijin = null;
      target.tvShoppingCapital = null;
      target.ivShoppingFundingDetails = null;
      // Only the field is cleared. Whatever refresh listener the fragment set on xrEfreshView
      // stays attached to that view.
      target.xrEfreshView = null;
      rlChuangyejijinView.setOnClickListener(null);
      target.rlChuangyejijin = null;
      rlGouwujijinView.setOnClickListener(null);
      target.rlGouwujijin = null;
      target.ivSuanlimingxi = null;
      target.tvSuanlimingxi = null;
      target.ivSuanlimingxi2 = null;
      rlSuanlimingxiView.setOnClickListener(null);
      // After this line every one of the 47 bound fields is null, so the fragment must bind again
      // before reading any of them.
      target.rlSuanlimingxi = null;
    }
  }
}
