/*
 * Glide-backed image loader for the banner: each page's path is handed as-is to Glide, which loads
 * it into that page's ImageView.
 */
package com.renratra.laodu.activity.webactivity;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载器：用 Glide 把 path（图片地址）加载进 banner 的一页。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
