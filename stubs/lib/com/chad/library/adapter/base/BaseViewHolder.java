// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library 2.x API), written from the app's callers: cached views, setText, child clicks.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Caches child views by id after the first lookup; a child click reaches the attached adapter's
 * listener with the layout position minus header rows, and is dropped if no adapter is attached or
 * the result is negative.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private BaseQuickAdapter owner;

    public BaseViewHolder(View view) {
        super(view);
    }

    void attachTo(BaseQuickAdapter adapter) {
        owner = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** A click on this child view reaches the adapter's OnItemChildClickListener with the data position. */
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (owner == null) return;
                    BaseQuickAdapter.OnItemChildClickListener l = owner.getOnItemChildClickListener();
                    int position = getLayoutPosition() - owner.headerRowCount();
                    if (l != null && position >= 0) l.onItemChildClick(owner, v, position);
                }
            });
        }
        return this;
    }
}
