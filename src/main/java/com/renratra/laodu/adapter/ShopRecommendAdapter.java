/*
 * Binds a recommended shop item to a list row, showing the title after StringUtils.ToDBC
 * conversion, the sold count, the original price and an image from a fixed host. The discounted
 * price is the price minus the points payment limit, formatted to two decimals. The silver-coin
 * deduction and cash-back badges show or hide from the limit and the return money. The Double and
 * BigDecimal fields are scratch values recomputed for each row and mean nothing between calls.
 */
package com.renratra.laodu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.renratra.laodu.R;
import com.renratra.laodu.bean.ShopRecommendEntity;
import com.renratra.laodu.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ShopRecommendAdapter extends BaseQuickAdapter<ShopRecommendEntity> {
    private Context context;
    DecimalFormat decimalFormat;//格式化小数
    Double Nowprice;
    Double PaymentLimit;
    BigDecimal bigDecimal;
    Double sub;

    public ShopRecommendAdapter(int layoutResId, List<ShopRecommendEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShopRecommendEntity shopRecommendEntity) {
        // The pattern keeps at least one integer digit and exactly two decimals; for example 12.5
        // formats as "12.50".
        decimalFormat = new DecimalFormat("######0.00");
        int rate = shopRecommendEntity.getPointsPaymentLimit();
        Nowprice = Double.valueOf(shopRecommendEntity.getPrice());
        PaymentLimit = (double) shopRecommendEntity.getPointsPaymentLimit();
        bigDecimal = new BigDecimal(PaymentLimit);
        // Scaling an integer limit to two places is exact; for example 30 stays 30.0.
        PaymentLimit = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Example: price "99.9" and limit 30 give 69.9, shown as "折后价￥69.90". A limit above the
        // price gives a negative result.
        sub = Nowprice- PaymentLimit;
        String discountedPrice = decimalFormat.format(sub);
        baseViewHolder.setText(R.id.tv_name, StringUtils.ToDBC(shopRecommendEntity.getTitle()));
        baseViewHolder.setText(R.id.tv_price, "折后价￥"+discountedPrice);
        baseViewHolder.setText(R.id.tv_showSaleCounts, "已售"+shopRecommendEntity.getShowSaleCounts());
        TextView tvOldPrice = (TextView) baseViewHolder.getView(R.id.tv_original_price);
        final String picUrl= "https://zgw.app.example/"+ shopRecommendEntity.getPic();
        baseViewHolder.setText(R.id.tv_original_price,"原价￥"+shopRecommendEntity.getPrice());
        Picasso.with(context).load(picUrl)
                .placeholder(R.drawable.anim_loading)
                .error(R.mipmap.loading_error)
                .into((ImageView) baseViewHolder.getView(R.id.iv_img));
        String returnMoney=shopRecommendEntity.getReturnMoney();

        TextView tv_rate= (TextView)baseViewHolder.getView(R.id.tv_rate);
        TextView tv_returnMoney= (TextView) baseViewHolder.getView(R.id.tv_returnMoney);
        LinearLayout ll_group= (LinearLayout) baseViewHolder.getView(R.id.ll_group);
        ImageView iv_jinbi= (ImageView) baseViewHolder.getView(R.id.iv_jinbi);
        ImageView iv_yin= (ImageView) baseViewHolder.getView(R.id.iv_yin);
        // A zero limit hides the silver-coin icon and deduction text, and any other value shows
        // them.
        if(rate==0){
            iv_yin.setVisibility(View.GONE);
            tv_rate.setVisibility(View.GONE);
        }else{
            iv_yin.setVisibility(View.VISIBLE);
            tv_rate.setVisibility(View.VISIBLE);
        }
        // The cash-back badge hides only when returnMoney is exactly "0". Any other value, such as
        // "0.00", or a value StringUtils.isEmpty reports empty, shows it.
        if(StringUtils.isEmpty(returnMoney)||!returnMoney.equals("0")){
            tv_returnMoney.setVisibility(View.VISIBLE);
            iv_jinbi.setVisibility(View.VISIBLE);
        }else{
            tv_returnMoney.setVisibility(View.GONE);
            iv_jinbi.setVisibility(View.GONE);
        }

        // The texts are set even when their views are hidden, so a recycled row that becomes
        // visible again has current values.
        tv_rate.setText("抵银币"+String.valueOf(rate)+"元");
        tv_returnMoney.setText("返"+returnMoney+"元");

    }
}
