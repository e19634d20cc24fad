/*
 * Image view that the user drags by scrolling its parent, so the parent's content moves with the
 * finger, and that reports a near-still tap to its click listener. A touch runs DOWN, then MOVE,
 * then UP. DOWN caches the parent's size, the raw and local touch points and the parent's top.
 * MOVE scrolls the parent. UP pulls the view back inside the parent vertically and decides whether
 * it was a click. getSignUpData sends a sign-up request with the stored site cookie, and opens the
 * login page when there is no cookie or the server answers err; the context must be an Activity.
 */
package com.renratra.laodu.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieManager;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.WebSiteActivity2;
import com.renratra.laodu.utils.UIHelper;

import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 浮动的按钮
 */
public class FloatView  extends ImageView {
	//判断点击    move     up
	//拖动的事件
	public FloatView(Context context) {
		super(context);
		this.context=context;
		// Measured once here; if the lookup fails the height is -1, which lowers the top bound
		// used in onTouchEvent by one pixel.
		statusBarHeight=getStatusHeight(context);

	}

	public FloatView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		statusBarHeight=getStatusHeight(context);

	}

	/**
	 * startX and startY are the touch point inside the view at DOWN; each MOVE measures its step
	 * against them.
	 */
	float startX=0;
	float startY=0;
	float moveX=0;
	float moveY=0;
	//按下时的坐标，用来判定触摸事件是否在bar上发生
	float touchStartX=0;
	/**
	 * Raw screen point from the latest DOWN or MOVE; UP uses it for the bounds check and, against
	 * touchStart, for click detection.
	 */
	float touchStartY=0;
	float touchMoveX=0;
	float touchMoveY=0;
	//根视图的高度
	private float screenHeight;
	private float screenWidth;
	//缓存parent视图的头部高度（含状态栏）
	private float parentViewTopHeight;
	//    状态栏的高度
	private float statusBarHeight;
	Context context;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int ac=event.getAction();
		switch(ac){
			case  MotionEvent.ACTION_DOWN:
				//开始的时候的坐标；
				//规定可以移动的范围；
				screenHeight=((View)getParent()).getHeight();
				screenWidth=((View)getParent()).getWidth();
				touchStartX=event.getRawX();
				touchStartY=event.getRawY();
				//最后更改取值的结点
				touchMoveX=event.getRawX();
				touchMoveY=event.getRawY();
				//相对位置的改变；
				startX=event.getX();
				startY=event.getY();
				// Parent top offset plus the status bar height, used as the parent's top in the
				// same terms as the raw Y values.
				parentViewTopHeight=((View)getParent()).getTop()+statusBarHeight;
				break;
			case  MotionEvent.ACTION_MOVE:
				//滑动到哪个X，Y的位置
				//event.getRawX是绝对坐标
				moveX=event.getX()-startX;
				moveY=event.getY()-startY;
				//移动这么多的位置；
				((View)getParent()).scrollBy(-(int)moveX, -(int)moveY);
				touchMoveX=event.getRawX();
				touchMoveY=event.getRawY();
				break;

			// Only Y is bounded; X may leave the parent. touchMoveY - startY is the view's raw
			// top: with parent top 72, startY 20 and release at 50 the top is 30, so scrollBy(0,
			// -42) moves the view down to 72. The bottom test works in parent terms: with height
			// 100, parent height 1000 and release at 1020, the bottom is 1028, so it scrolls up
			// 28.
			case MotionEvent.ACTION_UP:
				//超出顶部时拉回；
				if(touchMoveY-startY<parentViewTopHeight){
					((View)getParent()).scrollBy(0, -(int)(startY+parentViewTopHeight-touchMoveY));
				}
				//超出底部时拉回；
				else if(touchMoveY+(getHeight()-startY)-parentViewTopHeight>screenHeight){
					((View)getParent()).scrollBy(0, (int)(touchMoveY-(screenHeight+parentViewTopHeight-getHeight()+startY)));
				}
				// A tap is a release whose raw X and Y each moved strictly less than 10 px either
				// way from DOWN; a move of (4, -7) counts, a 12 px move does not.
				if ((touchMoveX - touchStartX < 10 && touchMoveY - touchStartY < 10
						&& touchMoveX - touchStartX > -10 && touchMoveY - touchStartY > -10)
						|| (touchMoveX - touchStartX < 10 && touchMoveY - touchStartY > -10
						&& touchMoveX - touchStartX > -10 && touchMoveY - touchStartY < 10)) {   //位移很小时视为点击
					if(mClickListener!=null){
						mClickListener.onClick(this);
					}
				}
				break;


			default:
				break;
		}
		// Consuming every event keeps MOVE and UP arriving after DOWN, and keeps the base view's
		// click handling from running, so clicks come only from the check above.
		return true;
	}
     private OnClickListener mClickListener;
	/**
	 * The listener is kept here because onTouchEvent never hands events to the base view and must
	 * call it itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mClickListener=l;
		super.setOnClickListener(l);
	}
	ProgressDialog dialog;
    @SuppressWarnings("deprecation")
	private void showDialog(String string) {
		// Shows an OK-only dialog whose title is a centered 20sp black TextView holding the
		// message.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setPositiveButton("OK", null);
		TextView tv = new TextView(context);

		tv.setTextSize(20);
		tv.setTextColor(Color.parseColor("#000000"));
		tv.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(15, 40, 0, 15);
		tv.setLayoutParams(lp);
		tv.setText(string);
		dialog.setCustomTitle(tv);
		dialog.show();
	}
	public void getSignUpData() {
		 // The site cookie shows whether a login session exists; without it the login page opens
		 // instead of sending the request.
		 CookieManager cookie = CookieManager.getInstance();
		 cookie.setAcceptCookie(true);
		 String myCookie = cookie.getCookie("https://shop.example/vshop/Default.aspx");
				/*判断当前有没有cookie值；
				 */
				 if(myCookie==null){
				  Intent loginIntent = new Intent();
				  loginIntent.putExtra("url","https://shop.example/vshop/Login.aspx?logintype=app");
				  loginIntent.putExtra("title","登录");
				  loginIntent.setClass(context, WebSiteActivity2.class);
				  context.startActivity(loginIntent);
				  ((Activity)context).overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
				 }
				 else{
	 // The stored cookie goes in the Cookie header so the server sees the logged-in session.
	 RequestParams params = new RequestParams("https://shop.example/api/VshopProcess.ashx?action=SignUp");
	 params.addHeader("Cookie",myCookie);
	 // The dialog field holds this progress dialog until onFinished dismisses it.
	 dialog = UIHelper.showHandleDialog(context);
	 x.http().get(params, new Callback.CommonCallback<String>() {
	 	
	 @Override
	 public void onCancelled(Callback.CancelledException cex) {
	 // 主动调用取消请求的回调方法
	 	
	 }

	 @Override
	 public void onError(Throwable ex, boolean isOnCallback) {
	 // 访问发生了错误，失败！

	 if (ex instanceof HttpException) { // 网络错误
	 HttpException httpEx = (HttpException) ex;
	 int responseCode = httpEx.getCode();
	 String responseMsg = httpEx.getMessage();
	 String errorResult = httpEx.getResult();
	 } else if(ex instanceof UnknownHostException){
	 	
	 }
	 // Every failure, HTTP, unknown host or other, ends in the same toast.
	 Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
	 	
	 }
			/**
			 * 请求成功时调用
			 * @param result
			 */
	 @Override
	 public void onSuccess(String result) {
	 // 成功获取数据
	 try {
		JSONObject jsonOb=new JSONObject(result);
		// getString throws JSONException when signstatus is missing, and that is only logged; err
		// reopens the login page, while ok and sign do nothing.
		String signstatus=jsonOb.getString("signstatus");
		if(signstatus.equals("err")){
			Intent loginIntent = new Intent();
			  loginIntent.putExtra("url","https://shop.example/vshop/Login.aspx?logintype=app");
			  loginIntent.putExtra("title","登录");
			  loginIntent.setClass(context, WebSiteActivity2.class);
			  context.startActivity(loginIntent);
			  ((Activity)context).overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
		}
		if(signstatus.equals("ok")){
		  		  
		}
		if(signstatus.equals("sign")){
			
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	 	
	 	
	 }

	 @Override
	 public void onFinished() {
	 	// xUtils calls onFinished after success, error or cancel, so the dialog closes in each
	 	// case.
	 	dialog.dismiss();
	 	
	 }
	 });
				 }
	}
	private int getStatusHeight(Context context) {
        int statusHeight=-1;
        try {
                // Reads the status bar height id from the platform's internal dimen class by
                // reflection; any failure leaves -1.
                Class<?> clazz=Class.forName("com.android.internal.R$dimen");
                Object object=clazz.newInstance();
                int height=Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                statusHeight=context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
                e.printStackTrace();
        }
        return statusHeight;
	}
}
