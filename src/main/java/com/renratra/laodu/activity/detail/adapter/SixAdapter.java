/*
 * Lists ResulTreeInfo.RowsBean entries in adapter_six rows of four text views. The views show the
 * date cut to 11 characters, the trade description, the trade number and a fixed status text.
 * Apart from the inflated layout, it binds exactly as FiveAdapter does. datas is public and kept
 * by reference, and null means no rows.
 */
package com.renratra.laodu.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.detail.info.ResulTreeInfo;

import java.util.List;

public class SixAdapter extends RecyclerView.Adapter<SixAdapter.SixHolder> {
    private Context mContext;
    public List<ResulTreeInfo.RowsBean> datas;

    public SixAdapter(List<ResulTreeInfo.RowsBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public SixAdapter.SixHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_six, viewGroup, false);

        return new SixHolder(view);
    }

    @Override
    public void onBindViewHolder(SixHolder viewHolder, int position) {
        // getTradedate must return at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException. A 16-character value shows characters 0 through 10.
        viewHolder.time.setText(datas.get(position).getTradedate().substring(0, 11));
        viewHolder.type.setText(datas.get(position).getTradedesc());
        viewHolder.number.setText(datas.get(position).getTradenum());
        // Status is the same literal on every row.
        viewHolder.state.setText("成功");

    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
    public static class SixHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView type;
        private TextView number;
        private TextView state;

        /**
         * Views are looked up once per inflated row; binding a recycled row only sets text.
         */
        public SixHolder(View view) {
            super(view);
            time = (TextView)view.findViewById(R.id.tv_1);
            type = (TextView)view.findViewById(R.id.tv_2);
            number = (TextView)view.findViewById(R.id.tv_3);
            state = (TextView)view.findViewById(R.id.tv_4);
        }
    }


}
