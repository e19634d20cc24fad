/*
 * Wrap-content popup whose ImageView plays the loadanima drawable as an animated GIF through
 * Glide; the load starts in the constructor, and the caller shows and dismisses the window.
 */
package com.renratra.laodu.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.renratra.laodu.R;

/**
 *Loading的动画
 */

public class Loadinganimation extends PopupWindow {
	View view;
   ImageView imageView;
	public  Loadinganimation(Context context){
		view=LayoutInflater.from(context).inflate(R.layout.loading_anima, null);
		 imageView =(ImageView)view.findViewById(R.id.iv_loadanima);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		Glide.with(context).load(R.drawable.loadanima).asGif().into( imageView);
	}

}
