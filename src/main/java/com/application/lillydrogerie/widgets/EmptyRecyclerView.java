/*
 * Shows an empty view in place of the list while the adapter holds no items, rechecking the count
 * when an adapter is set, when the empty view is set and when the adapter reports a change.
 */
package com.application.lillydrogerie.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows its empty view instead of itself while the adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only onChanged is overridden, so notifyDataSetChanged triggers a recheck while range
     * notifications such as notifyItemInserted fall to the observer's empty defaults and do not.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            proveriPrazno();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void proveriPrazno() {
        if (emptyView != null && getAdapter() != null) {
            boolean prazno = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(prazno ? VISIBLE : GONE);
            setVisibility(prazno ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter stari = getAdapter();
        if (stari != null) {
            // Unregistering the old adapter stops it from flipping the visibility after it has
            // been replaced.
            stari.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        proveriPrazno();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        proveriPrazno();
    }
}
