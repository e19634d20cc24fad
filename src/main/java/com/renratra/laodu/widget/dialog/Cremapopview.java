/*
 * Picture-source popup that inflates the selection layout, fills the width with a wrap-content
 * height and white background, and gives its tv_camera, tv_tuKu and tv_cancel items one shared
 * click listener, so the caller tells them apart by view id.
 */
package com.renratra.laodu.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renratra.laodu.R;

/**  *照片--相片 popuview弹窗设置  */
public class Cremapopview extends PopupWindow {
    private View view;
       TextView cancletext,crematext,locatext;
     public Cremapopview(Activity mContext , View.OnClickListener itemsOnClick){
         super(mContext);
         LayoutInflater inflater = (LayoutInflater)mContext.getSystemService
                 ( Context.LAYOUT_INFLATER_SERVICE );
         this.view = inflater.inflate(R.layout.popup_selectpicture, null);
         // initdata must run before the listeners are set, since it assigns the three TextView
         // fields they attach to.
         initdata();
         // 设置按钮监听
         cancletext.setOnClickListener(itemsOnClick);
         crematext.setOnClickListener(itemsOnClick);
         locatext.setOnClickListener(itemsOnClick);
             }
    private void initdata() {
        locatext=view.findViewById( R.id.tv_tuKu );
        crematext=view.findViewById( R.id.tv_camera);
        cancletext=view.findViewById( R.id.tv_cancel );
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);//设置弹出窗口的宽
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);//设置弹出窗口的高，此处为自适应
        // Focusable, so the popup takes input and the back key can close it.
        setFocusable(true);//设置弹出窗口是否获取焦点
        setAnimationStyle(R.style.AnimationWindow_push);// 设置弹出窗体动画效果
        ColorDrawable cd = new ColorDrawable(Color.WHITE);
        this.setBackgroundDrawable(cd);//设置白色背景
    }
}
