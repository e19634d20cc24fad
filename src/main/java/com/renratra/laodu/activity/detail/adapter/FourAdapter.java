/*
 * Lists ResultFour.RowsBean entries, each in an adapter_four row of four text views. The views
 * show the date cut to its first 11 characters, the trade description, the trade number and a
 * fixed status text. datas is public and kept by reference, so a caller that changes it must
 * notify the adapter.
 */
package com.renratra.laodu.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.detail.info.ResultFour;

import java.util.List;

//转发明细 时间日期、转发方式、转换积分、交易状态
public class FourAdapter extends RecyclerView.Adapter<FourAdapter.FourHolder> {
    private Context mContext;
    public List<ResultFour.RowsBean> datas;

    public FourAdapter(List<ResultFour.RowsBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public FourAdapter.FourHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_four, viewGroup, false);

        return new FourHolder(view);
    }

    @Override
    public void onBindViewHolder(FourHolder viewHolder, int position) {
        // getTradedate must return at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException. A 16-character value keeps characters 0 through 10.
        viewHolder.time.setText(datas.get(position).getTradedate().substring(0, 11));
        viewHolder.TheForwarDway.setText(datas.get(position).getTradedesc());
        viewHolder.TransferNumber.setText(datas.get(position).getTradenum());
        // Status is the same literal on every row; no row field is read for it.
        viewHolder.status.setText("成功");

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }
    public static class FourHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView TheForwarDway;
        private TextView TransferNumber;
        private TextView status;


        public FourHolder(View view) {
            super(view);
            time = (TextView)view.findViewById(R.id.tv_time);
            TheForwarDway = (TextView)view.findViewById(R.id.tv_TheForwarDway);
            TransferNumber = (TextView)view.findViewById(R.id.tv_TransferNumber);
            status = (TextView)view.findViewById(R.id.tv_status);
        }
    }


}
