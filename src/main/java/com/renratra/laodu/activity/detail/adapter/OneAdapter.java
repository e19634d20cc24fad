package com.renratra.laodu.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.detail.info.ResultInfo;

import java.util.List;

/**
 * Lists ResultInfo.RowsBean entries in adapter_one rows of three text views. The views show the
 * date cut to its first 11 characters, the trade number and a fixed status text. datas is public
 * and kept by reference, so a caller that changes it must notify the adapter; null means no rows.
 */
public class OneAdapter extends RecyclerView.Adapter<OneAdapter.OneHolder> {
    private Context mContext;
    public List<ResultInfo.RowsBean> datas;

    public OneAdapter(List<ResultInfo.RowsBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public OneAdapter.OneHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_one, viewGroup, false);

        return new OneHolder(view);
    }

    @Override
    public void onBindViewHolder(OneHolder viewHolder, int position) {
        // getTradedate must return at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException. Longer values keep characters 0 through 10.
        viewHolder.time.setText(datas.get(position).getTradedate().substring(0, 11));
        viewHolder.releaseDetail.setText(datas.get(position).getTradenum());
        // Status is the same literal on every row.
        viewHolder.state.setText("成功");

    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
    public static class OneHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView releaseDetail;
        private TextView state;

        /**
         * Views are looked up once per inflated row; binding a recycled row only sets text.
         */
        public OneHolder(View view) {
            super(view);
            time = (TextView)view.findViewById(R.id.tv_time);
            releaseDetail = (TextView)view.findViewById(R.id.tv_releaseDetail);
            state = (TextView)view.findViewById(R.id.tv_state);
        }
    }


}
