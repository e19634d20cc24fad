/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library.adapter.base), which is not
 * served: only the members the app calls. Rows are inflated from one layout and filled by
 * convert(); one header row and one footer row hold the views added to them. With load-more open
 * (openLoadMore) and a listener set, a loading row follows the data while there are at least
 * pageSize items; when that row is shown, onLoadMoreRequested is called once until
 * notifyDataChangedAfterLoadMore. Item clicks report the position in the data (the header is not
 * counted).
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are laid out as an optional header row, then the data, then the loading row when
 * showsLoadMore() holds, then an optional footer row, so getItemCount, getItemViewType and
 * onBindViewHolder all subtract headerCount() before indexing the data. For example, with a
 * header, 20 items, pageSize 20, load-more open and a listener set, the count is 1 + 20 + 1 + 1 =
 * 23, position 21 is the loading row and position 22 is the footer. Binding the loading row sets
 * loadingMore before calling the listener, which blocks repeat requests on later binds.
 * notifyDataChangedAfterLoadMore clears loadingMore and stores the new nextLoadEnable, and only
 * then can another request be made.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;
    private static final int ITEM_VIEW = 0;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private final int layoutResId;
    private final List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private int pageSize = -1;
    private boolean nextLoadEnable;
    private boolean loadingMore;
    private RequestLoadMoreListener loadMoreListener;
    private OnRecyclerViewItemClickListener itemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    /** Load-more applies once the data holds at least pageSize items. */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        nextLoadEnable = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Appends the loaded page; isNextLoad false means everything has been loaded. */
    public void notifyDataChangedAfterLoadMore(List<T> newData, boolean isNextLoad) {
        data.addAll(newData);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        nextLoadEnable = isNextLoad;
        loadingMore = false;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerLayout == null ? 0 : 1;
    }

    private int footerCount() {
        return footerLayout == null ? 0 : 1;
    }

    private boolean showsLoadMore() {
        return nextLoadEnable && pageSize != -1 && loadMoreListener != null && data.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size() + (showsLoadMore() ? 1 : 0) + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER_VIEW;
        }
        int index = position - headerCount();
        if (index < data.size()) {
            return ITEM_VIEW;
        }
        index -= data.size();
        if (showsLoadMore() && index == 0) {
            return LOADING_VIEW;
        }
        return FOOTER_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(detached(headerLayout));
            case FOOTER_VIEW:
                return new BaseViewHolder(detached(footerLayout));
            case LOADING_VIEW:
                return new BaseViewHolder(loadingView(parent));
            default:
                final BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition() - headerCount();
                        if (itemClickListener != null && position >= 0) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case ITEM_VIEW:
                convert(holder, data.get(position - headerCount()));
                break;
            case LOADING_VIEW:
                if (!loadingMore) {
                    loadingMore = true;
                    loadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                break;
        }
    }

    /** Header, footer and loading rows take the whole width in a staggered grid. */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() != ITEM_VIEW) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }

    /** A header or footer row is made again after its earlier holder let it go. */
    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static View loadingView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new ProgressBar(parent.getContext()));
        TextView text = new TextView(parent.getContext());
        text.setText("加载中...");
        row.addView(text);
        return row;
    }
}
