// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library 2.x API), written from the app's callers: one layout per row, header/footer rows, empty view, item and child clicks.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_DATA = 0;
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_FOOTER = 0x333;
    private static final int TYPE_EMPTY = 0x555;

    private final int layoutResId;
    private List<T> mData;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private int emptyLayoutResId;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;

    /** The list is kept as given (not copied): the caller may change it and notify. */
    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** Makes this the RecyclerView's adapter. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // This only sets the adapter; the library's version also keeps the RecyclerView for later
        // calls and throws when the adapter is bound a second time, which this stub never does.
        recyclerView.setAdapter(this);
    }

    /** The layout shown (instead of rows) while the data list is empty. */
    public void setEmptyView(@LayoutRes int layoutResId) {
        emptyLayoutResId = layoutResId;
        notifyDataSetChanged();
    }

    /** Headers stack in one row above the data; returns the header's index. */
    public int addHeaderView(View header) {
        boolean added = headerLayout == null;
        if (added) headerLayout = newContainer(header);
        headerLayout.addView(header);
        if (added) notifyItemInserted(0);
        return headerLayout.getChildCount() - 1;
    }

    /** Footers stack in one row below the data; returns the footer's index. */
    public int addFooterView(View footer) {
        boolean added = footerLayout == null;
        if (added) footerLayout = newContainer(footer);
        footerLayout.addView(footer);
        if (added) notifyItemInserted(getItemCount() - 1);
        return footerLayout.getChildCount() - 1;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return itemChildClickListener;
    }

    private static LinearLayout newContainer(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    int headerRowCount() {
        return headerLayout == null ? 0 : 1;
    }

    private boolean showsEmpty() {
        return emptyLayoutResId != 0 && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Headers and footers are counted even while the empty view shows, whereas the library
        // hides them in that case unless told otherwise; no load-more row is ever counted, unlike
        // the library.
        int rows = showsEmpty() ? 1 : mData.size();
        return headerRowCount() + rows + (footerLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerRowCount();
        if (position < headers) return TYPE_HEADER;
        int rows = showsEmpty() ? 1 : mData.size();
        if (position - headers < rows) return showsEmpty() ? TYPE_EMPTY : TYPE_DATA;
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = detach(headerLayout);
                break;
            case TYPE_FOOTER:
                view = detach(footerLayout);
                break;
            case TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutResId, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        // every adapter of the app uses BaseViewHolder itself as K
        final K holder = (K) new BaseViewHolder(view);
        holder.attachTo(this);
        if (viewType == TYPE_DATA) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - headerRowCount();
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == TYPE_DATA) {
            convert(holder, mData.get(position - headerRowCount()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
