/*
 * Binds each course goods entry to a list row by setting the title, lecturer and price text. It
 * shows a video marker only when the entry has a non-empty video URL, and loads a picture with
 * Picasso from a fixed host joined to the entry's picture path.
 */
package com.renratra.laodu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.renratra.laodu.R;
import com.renratra.laodu.bean.CollegeGoodsBean;

import java.util.List;

public class CollegeGoodsAdapter extends BaseQuickAdapter<CollegeGoodsBean.GoodslistEntity> {
    private Context context;

    public CollegeGoodsAdapter(int layoutResId, List<CollegeGoodsBean.GoodslistEntity> data,
                               Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollegeGoodsBean.GoodslistEntity goodslistEntity) {
        // No separator is added between host and path, so the picture path must begin with "/";
        // for example "/img/a.jpg" becomes the host followed by "/img/a.jpg".
        String url = "https://train.app.example"+goodslistEntity.getPic();
        baseViewHolder.setText(R.id.tv_college_className,goodslistEntity.getTitle());
        baseViewHolder.setText(R.id.tv_college_lecturerName,goodslistEntity.getLecturerName());
        baseViewHolder.setText(R.id.tv_college_price,goodslistEntity.getPrice());
        ImageView iv_video= (ImageView) baseViewHolder.getView(R.id.iv_video);
        // The video URL must not be null. Both branches set visibility because rows are recycled
        // and a reused row would otherwise keep the previous entry's marker.
        if(goodslistEntity.getVideoUrl().equals("")){
            iv_video.setVisibility(View.GONE);
        }else{
            iv_video.setVisibility(View.VISIBLE);
        }
        // The animated placeholder shows while the image loads, and the error image shows if
        // loading fails.
        Picasso.with(context).load(url)
                .placeholder(R.drawable.anim_loading)
                .error(R.mipmap.loading_error)
                .into((ImageView) baseViewHolder.getView(R.id.iv_college_pic));

    }
}
