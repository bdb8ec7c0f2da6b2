// Stand-in for XRefreshView's BaseRecyclerAdapter: a RecyclerView adapter whose subclasses give
// their item count and holders, with an optional load-more footer as the last row.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.utils.Utils;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private static final int TYPE_FOOTER = -0x4652;
    private View footerView;

    /** Wraps the footer view in a holder. */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /** The number of data rows, without the footer. */
    public abstract int getAdapterItemCount();

    /** Shows the view as the last row of the list. */
    public void setCustomLoadMoreView(View footerView) {
        Utils.removeViewFromParent(footerView);
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER && footerView != null) {
            Utils.removeViewFromParent(footerView);
            return getViewHolder(footerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!isFooter(position)) {
            onBindViewHolder(holder, position, true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (footerView != null ? 1 : 0);
    }

    private boolean isFooter(int position) {
        return footerView != null && position == getAdapterItemCount();
    }
}
