/*
 * Binds MainFrament's layout views to its fields and sends clicks on eight of them to its single
 * onClick method, following ButterKnife's generated-binder contract. bind looks up each required
 * view in the source by resource id, casts it to the field's type and stores it on the target. For
 * each clickable view it also records the View on an InnerUnbinder, so the listener can be removed
 * later. The returned unbinder is the only way to undo the binding: its unbind nulls every field
 * bind set, detaches every listener, and may run once per bind.
 */
package com.renratra.laodu.activity.mrb.fragment;

import android.view.View;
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
import com.renratra.laodu.activity.mrb.widget.BulletinView;

/**
 * T is bounded by MainFrament, so the same binder also accepts subclasses of it. Fields are
 * assigned directly, so every bound field in MainFrament must be at least package-visible.
 */
public class MainFrament$$ViewBinder<T extends com.renratra.laodu.activity.mrb.fragment.MainFrament> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is bound.
    // createUnbinder is protected, so a subclass binder can return its own InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and castView fails when the
    // view has the wrong type; the quoted field text names the culprit in the error. A layout
    // missing any of these ids therefore fails here, during bind, rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_mrb_sislvery, "field 'ivMrbSislvery'");
    target.ivMrbSislvery = finder.castView(view, R.id.iv_mrb_sislvery, "field 'ivMrbSislvery'");
    view = finder.findRequiredView(source, R.id.tv_TitleProportion, "field 'tvTitleProportion'");
    target.tvTitleProportion = finder.castView(view, R.id.tv_TitleProportion, "field 'tvTitleProportion'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'");
    target.tvDescribe = finder.castView(view, R.id.tv_describe, "field 'tvDescribe'");
    view = finder.findRequiredView(source, R.id.xr_efreshView, "field 'xrEfreshView'");
    target.xrEfreshView = finder.castView(view, R.id.xr_efreshView, "field 'xrEfreshView'");
    view = finder.findRequiredView(source, R.id.iv_id, "field 'ivId'");
    target.ivId = finder.castView(view, R.id.iv_id, "field 'ivId'");
    view = finder.findRequiredView(source, R.id.tv_id_1, "field 'tvId1'");
    target.tvId1 = finder.castView(view, R.id.tv_id_1, "field 'tvId1'");
    view = finder.findRequiredView(source, R.id.tv_id_2, "field 'tvId2'");
    target.tvId2 = finder.castView(view, R.id.tv_id_2, "field 'tvId2'");
    // The description names both the field and the method because this view is stored on the
    // target and also receives a click listener.
    view = finder.findRequiredView(source, R.id.rl_myID, "field 'rlMyID' and method 'onClick'");
    target.rlMyID = finder.castView(view, R.id.rl_myID, "field 'rlMyID'");
    // The raw View is kept on the unbinder rather than read back from target.rlMyID, so the
    // listener can be detached independently of the field.
    unbinder.rlMyIDView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all such listeners. It lets
    // one click through and ignores further clicks until a runnable posted to the main thread
    // re-enables them, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Every listener here forwards the tapped view to the same target.onClick, which chooses
        // the action by the view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mrb_total, "field 'ivMrbTotal'");
    target.ivMrbTotal = finder.castView(view, R.id.iv_mrb_total, "field 'ivMrbTotal'");
    view = finder.findRequiredView(source, R.id.tv_mrb_total_1, "field 'tvMrbTotal1'");
    target.tvMrbTotal1 = finder.castView(view, R.id.tv_mrb_total_1, "field 'tvMrbTotal1'");
    view = finder.findRequiredView(source, R.id.tv_mrb_total_2, "field 'tvMrbTotal2'");
    target.tvMrbTotal2 = finder.castView(view, R.id.tv_mrb_total_2, "field 'tvMrbTotal2'");
    view = finder.findRequiredView(source, R.id.rl_mrbTotal, "field 'rlMrbTotal' and method 'onClick'");
    target.rlMrbTotal = finder.castView(view, R.id.rl_mrbTotal, "field 'rlMrbTotal'");
    unbinder.rlMrbTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_SmallIndex, "field 'ivSmallIndex'");
    target.ivSmallIndex = finder.castView(view, R.id.iv_SmallIndex, "field 'ivSmallIndex'");
    view = finder.findRequiredView(source, R.id.tv_leftArea_1, "field 'tvLeftArea1'");
    target.tvLeftArea1 = finder.castView(view, R.id.tv_leftArea_1, "field 'tvLeftArea1'");
    view = finder.findRequiredView(source, R.id.tv_leftArea_2, "field 'tvLeftArea2'");
    target.tvLeftArea2 = finder.castView(view, R.id.tv_leftArea_2, "field 'tvLeftArea2'");
    view = finder.findRequiredView(source, R.id.rl_SmallIndex, "field 'rlSmallIndex' and method 'onClick'");
    target.rlSmallIndex = finder.castView(view, R.id.rl_SmallIndex, "field 'rlSmallIndex'");
    unbinder.rlSmallIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_BigIndex, "field 'ivBigIndex'");
    target.ivBigIndex = finder.castView(view, R.id.iv_BigIndex, "field 'ivBigIndex'");
    view = finder.findRequiredView(source, R.id.tv_rightArea_1, "field 'tvRightArea1'");
    target.tvRightArea1 = finder.castView(view, R.id.tv_rightArea_1, "field 'tvRightArea1'");
    view = finder.findRequiredView(source, R.id.tv_rightArea_2, "field 'tvRightArea2'");
    target.tvRightArea2 = finder.castView(view, R.id.tv_rightArea_2, "field 'tvRightArea2'");
    view = finder.findRequiredView(source, R.id.rl_BigIndex, "field 'rlBigIndex' and method 'onClick'");
    target.rlBigIndex = finder.castView(view, R.id.rl_BigIndex, "field 'rlBigIndex'");
    unbinder.rlBigIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_scan, "field 'ivScan'");
    target.ivScan = finder.castView(view, R.id.iv_scan, "field 'ivScan'");
    view = finder.findRequiredView(source, R.id.rl_scan, "field 'rlScan' and method 'onClick'");
    target.rlScan = finder.castView(view, R.id.rl_scan, "field 'rlScan'");
    unbinder.rlScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // rvZxing is bound without a listener; taps on the QR area are handled by its container
    // rlZxing, bound next.
    view = finder.findRequiredView(source, R.id.rv_zxing, "field 'rvZxing'");
    target.rvZxing = finder.castView(view, R.id.rv_zxing, "field 'rvZxing'");
    view = finder.findRequiredView(source, R.id.rl_zxing, "field 'rlZxing' and method 'onClick'");
    target.rlZxing = finder.castView(view, R.id.rl_zxing, "field 'rlZxing'");
    unbinder.rlZxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Both the banner and its container llBulletinView get listeners, and onClick treats the two
    // ids alike, so a tap on either opens the same notice dialog.
    view = finder.findRequiredView(source, R.id.BulletinView, "field 'BulletinView' and method 'onClick'");
    target.BulletinView = finder.castView(view, R.id.BulletinView, "field 'BulletinView'");
    unbinder.bulletinViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // pooupsClose is bound as a plain field only, so no click on it is routed through this binder.
    view = finder.findRequiredView(source, R.id.pooups_close, "field 'pooupsClose'");
    target.pooupsClose = finder.castView(view, R.id.pooups_close, "field 'pooupsClose'");
    view = finder.findRequiredView(source, R.id.ll_BulletinView, "field 'llBulletinView' and method 'onClick'");
    target.llBulletinView = finder.castView(view, R.id.ll_BulletinView, "field 'llBulletinView'");
    unbinder.llBulletinViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder to release the fields and listeners later.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the eight clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends com.renratra.laodu.activity.mrb.fragment.MainFrament> implements Unbinder {
    /**
     * Non-null from construction until unbind completes; it doubles as the marker that bindings
     * are still live.
     */
    private T target;

    View rlMyIDView;

    View rlMrbTotalView;

    View rlSmallIndexView;

    View rlBigIndexView;

    View rlScanView;

    View rlZxingView;

    View bulletinViewView;

    View llBulletinViewView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of silently clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields and listeners are cleared first; dropping target afterwards stops the unbinder from
      // keeping the fragment reachable.
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass unbinder can extend the cleanup. Each listener is removed just
     * before its field is nulled, while the stored View fields themselves are left set.
     */
    protected void unbind(T target) {
      target.ivMrbSislvery = null;
      target.tvTitleProportion = null;
      target.tvDescribe = null;
      target.xrEfreshView = null;
      target.ivId = null;
      target.tvId1 = null;
      target.tvId2 = null;
      // Removing the listener releases the anonymous listener and, with it, its captured reference
      // to target.
      rlMyIDView.setOnClickListener(null);
      target.rlMyID = null;
      target.ivMrbTotal = null;
      target.tvMrbTotal1 = null;
      target.tvMrbTotal2 = null;
      rlMrbTotalView.setOnClickListener(null);
      target.rlMrbTotal = null;
      target.ivSmallIndex = null;
      target.tvLeftArea1 = null;
      target.tvLeftArea2 = null;
      rlSmallIndexView.setOnClickListener(null);
      target.rlSmallIndex = null;
      target.ivBigIndex = null;
      target.tvRightArea1 = null;
      target.tvRightArea2 = null;
      rlBigIndexView.setOnClickListener(null);
      target.rlBigIndex = null;
      target.ivScan = null;
      rlScanView.setOnClickListener(null);
      target.rlScan = null;
      target.rvZxing = null;
      rlZxingView.setOnClickListener(null);
      target.rlZxing = null;
      bulletinViewView.setOnClickListener(null);
      target.BulletinView = null;
      target.pooupsClose = null;
      llBulletinViewView.setOnClickListener(null);
      target.llBulletinView = null;
    }
  }
}
