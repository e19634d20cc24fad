/*
 * Shows a list of ResulTwotInfo.RowsBean rows in a RecyclerView using the adapter_two layout.
 * onCreateViewHolder inflates a row, and its TwoHolder looks up the five text views once.
 * onBindViewHolder then copies the date and three bonus counts of the row at that position into
 * them. The list is kept by reference rather than copied, so changes made to it appear once the
 * adapter is notified.
 */
package com.renratra.laodu.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.detail.info.ResulTwotInfo;

import java.util.List;

public class TwoAdapter extends RecyclerView.Adapter<TwoAdapter.TwoHolder> {
    /**
     * The same List object the caller passed in, so adding or clearing rows in it changes what
     * this adapter shows after a notify call.
     */
    public List<ResulTwotInfo.RowsBean> datas;
    private Context mContext;

    public TwoAdapter(List<ResulTwotInfo.RowsBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public TwoHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself, while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_two, viewGroup, false);
        final TwoHolder holder = new TwoHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final TwoHolder viewHolder, final int position) {


        // Every column reads the row at the same position, so the five text views always describe
        // one record.
        viewHolder.time.setText(datas.get(position).getRq());        //时间
        // String.valueOf turns each count into text; an int passed straight to setText would be
        // taken as a string resource id.
        viewHolder.slOne.setText(String.valueOf(datas.get(position).getBonus1()));      //红包数量
        viewHolder.slTwo.setText(String.valueOf(datas.get(position).getBonus2()));      //加息券数量
        viewHolder.slTree.setText(String.valueOf(datas.get(position).getBonus3()));      //虚拟利息数量
        // The status column gets the same fixed text for every row, whatever the record holds.
        viewHolder.slFour.setText("成功");      //状态


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return datas == null ? 0 : datas.size();
    }

    public static class TwoHolder extends RecyclerView.ViewHolder {
        /**
         * Filled once per inflated row, so binding a recycled row needs no further findViewById
         * calls.
         */
        private TextView time, slOne, slTwo, slTree, slFour;

        public TwoHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.tv_timeTwo);
            this.slOne = (TextView) view.findViewById(R.id.tv_slOne);    //红包
            this.slTwo = (TextView) view.findViewById(R.id.tv_slTwo);    //加息券
            this.slTree = (TextView) view.findViewById(R.id.tv_slTree);    //虚拟利息
            this.slFour = (TextView) view.findViewById(R.id.tv_stateTwo);    //状态
        }
    }
}
