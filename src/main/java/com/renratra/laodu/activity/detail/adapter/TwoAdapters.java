/*
 * Shows ResulTwotInfos.RowsBean records in a RecyclerView using the adapters_two layout, one row
 * per record. onCreateViewHolder inflates a row, and TwoHolders finds its four text views once.
 * onBindViewHolder then fills those views with the trade date, description and amount of the
 * record at that position, plus a fixed status. The list is kept by reference, so edits to it show
 * after the adapter is notified.
 */
package com.renratra.laodu.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.detail.info.ResulTwotInfos;

import java.util.List;

public class TwoAdapters extends RecyclerView.Adapter<TwoAdapters.TwoHolders> {
    /**
     * Shared with the caller, not copied; it is read fresh on every bind and count.
     */
    public List<ResulTwotInfos.RowsBean> datas;
    private Context mContext;

    public TwoAdapters(List<ResulTwotInfos.RowsBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public TwoHolders onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapters_two, viewGroup, false);
        final TwoHolders holder = new TwoHolders(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final TwoHolders viewHolder, final int position) {


        // substring(0,11) keeps only the first 11 characters of the trade date, so every tradedate
        // must be at least 11 characters long or the bind throws.
        viewHolder.time.setText(datas.get(position).getTradedate().substring(0,11));        //时间
        // String.valueOf lets a non-string description or amount go to setText as text rather than
        // as a resource id.
        viewHolder.slOne.setText(String.valueOf(datas.get(position).getTradedesc()));      //交易描述
        viewHolder.slTwo.setText(String.valueOf(datas.get(position).getTradenum()));      //交易数量
        // The status text is the same constant for every record.
        viewHolder.slTree.setText("成功");      //状态


    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list, giving zero rows.
        return datas == null ? 0 : datas.size();
    }

    public static class TwoHolders extends RecyclerView.ViewHolder {
        /**
         * Each view is found once per inflated row and reused whenever that row is rebound.
         */
        private TextView time, slOne, slTwo, slTree;

        public TwoHolders(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.tv_timeTwos);
            this.slOne = (TextView) view.findViewById(R.id.tv_slOnes);
            this.slTwo = (TextView) view.findViewById(R.id.tv_slTwos);
            this.slTree = (TextView) view.findViewById(R.id.tv_slTrees);

        }
    }
}
