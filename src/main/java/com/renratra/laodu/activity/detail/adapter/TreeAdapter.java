/*
 * Lists ResulTreeInfo.RowsBean entries in adapter_tree rows. The rows show the date cut to its
 * first 11 characters, the trade description, the trade number and a fixed status text. It shares
 * its row type with FiveAdapter and SixAdapter but uses its own layout and view ids. datas is
 * public and kept by reference, so a caller that changes it must notify the adapter; null means no
 * rows.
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

public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.TreeHolder> {
    private Context mContext;
    public List<ResulTreeInfo.RowsBean> datas;

    public TreeAdapter(List<ResulTreeInfo.RowsBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public TreeAdapter.TreeHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_tree, viewGroup, false);

        return new TreeHolder(view);
    }

    @Override
    public void onBindViewHolder(TreeHolder viewHolder, int position) {
        // getTradedate must return at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException. A 16-character value keeps characters 0 through 10.
        viewHolder.time.setText(datas.get(position).getTradedate().substring(0, 11));
        viewHolder.theForwardWay.setText(datas.get(position).getTradedesc());
        viewHolder.transferNumber.setText(datas.get(position).getTradenum());
        // Status is the same literal on every row; no row field is read for it.
        viewHolder.state.setText("成功");

    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
    public static class TreeHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView theForwardWay;
        private TextView transferNumber;
        private TextView state;

        public TreeHolder(View view) {
            super(view);
            time = (TextView)view.findViewById(R.id.tv_time);
            theForwardWay = (TextView)view.findViewById(R.id.tv_TheForwardWay);
            transferNumber = (TextView)view.findViewById(R.id.tv_TransferNumber);
            state = (TextView)view.findViewById(R.id.tv_state);
        }
    }


}
