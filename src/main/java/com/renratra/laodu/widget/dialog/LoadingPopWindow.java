/*
 * Loading popup with a message and an optional dim layer, usually shared through getInstance.
 * Showing and closing run as runnables on mHandler, which is bound to the looper of the thread
 * that built the instance, so both take effect on that thread. PopShow waits for its anchor view
 * to be laid out before showing, and PopClose waits for the window to appear, so calling them back
 * to back still works.
 */
package com.renratra.laodu.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renratra.laodu.R;

public class LoadingPopWindow {
    private static LoadingPopWindow mLoadingPopWindow;

    public View view;
    public Context mContext;
    /**
     * Default text for every new instance; setContent changes only the TextView, so on the shared
     * instance a message stays for later shows.
     */
    private static String content = "请稍后";
    public static long OUTTIME= 5000;

    private PopupWindow pop;
    private TextView tv_content;
    public View view_transbg;
    public View parentView = null;

    public LoadingPopWindow(Context context) {
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.loading_pop, null);
        view_transbg = view.findViewById(R.id.view_transbg);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(content);

        // Wrap-content size, so the popup is as large as its layout.
        pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initListener();

    }

    private void initListener() {
    }

    /**
     * Only the first context's application context is kept, and later calls return the same
     * instance whatever ctx they pass. The first creation turns the dim background on.
     */
    public static LoadingPopWindow getInstance(Context ctx) {
        if (mLoadingPopWindow == null) {
            mLoadingPopWindow = new LoadingPopWindow(ctx.getApplicationContext());
            mLoadingPopWindow.setBGCover(true);
        }
        return mLoadingPopWindow;
    }

    /**
     * Created with the instance, so the constructing thread must have a looper.
     */
    private Handler mHandler = new Handler();
    /**
     * 显示
     *
     * @param v
     */
    public void PopShow(View v) {
        parentView = v;
        Runnable popwindowShowRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Zero width or height means the anchor is not laid out yet, so the runnable
                    // reposts itself 30 ms later instead of showing.
                    if (parentView != null && parentView.getWidth() > 0 && parentView.getHeight() > 0) {
                        int[] location = new int[2];
                        parentView.getLocationOnScreen(location);
                        try {
                            // The anchor only supplies the window; CENTER with zero offsets puts
                            // the popup in the middle of it.
                            pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("devlog", "捕捉成功");
                        }
                        // Drops any other queued copy of this runnable so the show happens once.
                        mHandler.removeCallbacks(this);
                    } else {
                        mHandler.postDelayed(this, 30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mHandler.post(popwindowShowRunnable);
    }

    /**
     * 设置message内容
     *
     * @param content
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }

    /**
     * 设置背景的透明度，防止用户操作界面，穿透的模糊背景
     *
     * @param isCover 如果要显示对话框时候想要把背景改暗时isCover为true，否则为false
     */
    public void setBGCover(boolean isCover) {
        if (isCover) {
            view_transbg.setVisibility(View.VISIBLE);
        } else {
            view_transbg.setVisibility(View.GONE);
        }
    }

    /**
     * 判断Loading是否处于显示的状态
     *
     * @return 如果界面是显示状态，那么返回true
     */
    public boolean IsShow() {
        // Right after PopShow this is still false, because showing waits for the posted runnable.
        return pop.isShowing();
    }

    /**
     * 关闭
     */
    public void PopClose() {

        // Polls every 100 ms until the window is showing. A close posted right after PopShow
        // therefore still takes effect once the window appears. With no show pending (parentView
        // is null) it stops at once.
        Runnable popwindowHideRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (pop != null && pop.isShowing()) {
                        pop.setFocusable(false);
                        pop.dismiss();
                        // Clearing the anchor marks that no show is pending, which ends any other
                        // close loop on its next run.
                        parentView = null;
                        mHandler.removeCallbacks(this);
                    } else if (parentView != null) {
                        mHandler.postDelayed(this, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("devlog--2", "已捕捉");
                }
            }
        };

        mHandler.post(popwindowHideRunnable);
    }
}
