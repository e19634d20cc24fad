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

/**
 * Lists ResulTwotInfo.RowsBean entries in adapter_two rows of five text views. The views show the
 * date from getRq as given, three bonus values and a fixed status text. datas is public and kept
 * by reference, so a caller that changes it must notify the adapter; null means no rows.
 */
public class SevenAdapter extends RecyclerView.Adapter<SevenAdapter.SevenHolder> {
    private Context mContext;
    public List<ResulTwotInfo.RowsBean> datas;

    public SevenAdapter(List<ResulTwotInfo.RowsBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public SevenAdapter.SevenHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_two, viewGroup, false);

        return new SevenHolder(view);
    }

    @Override
    public void onBindViewHolder(SevenHolder viewHolder, int position) {
        // Unlike the other detail adapters, this one shows the date whole, with no length
        // requirement.
        viewHolder.time.setText(datas.get(position).getRq());
        // String.valueOf turns each bonus into text; an int passed straight to setText would be
        // read as a string resource id.
        viewHolder.slOne.setText(String.valueOf(datas.get(position).getBonus1()));
        viewHolder.slTwo.setText(String.valueOf(datas.get(position).getBonus2()));
        viewHolder.slTree.setText(String.valueOf(datas.get(position).getBonus3()));
        // The status column is the same literal on every row.
        viewHolder.slFour.setText("成功");

    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
    public static class SevenHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView slOne;
        private TextView slTwo;
        private TextView slTree;
        private TextView slFour;

        /**
         * Views are looked up once per inflated row; binding a recycled row only sets text.
         */
        public SevenHolder(View view) {
            super(view);
            time = (TextView)view.findViewById(R.id.tv_timeTwo);
            slOne = (TextView)view.findViewById(R.id.tv_slOne);
            slTwo = (TextView)view.findViewById(R.id.tv_slTwo);
            slTree = (TextView)view.findViewById(R.id.tv_slTree);
            slFour = (TextView)view.findViewById(R.id.tv_stateTwo);
        }
    }


}
