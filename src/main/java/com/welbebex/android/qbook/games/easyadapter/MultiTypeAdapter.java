/*
 * Shows a mixed list in a RecyclerView: a row's view type is the index of the first delegate whose
 * isForItem accepts the item, and that index later picks the delegate that creates and binds the
 * row. Delegate order therefore matters: a delegate for a superclass listed first takes its
 * subclasses' items too.
 */
package com.welbebex.android.qbook.games.easyadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A RecyclerView adapter over items of several classes; each row is made by the first delegate
 * given for the item's class.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AdapterDelegate> mDelegates;
    private List<Object> mItems = new ArrayList<>();

    public MultiTypeAdapter(AdapterDelegate<?, ?>... delegates) {
        // A fixed-size view of the array; delegates cannot be added later.
        mDelegates = Arrays.asList(delegates);
    }

    public void setItems(List<?> items) {
        mItems.clear();
        // Items are copied, so later changes to the caller's list show only after another
        // setItems.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void insertAt(int position, Object item) {
        // position may run from 0 to the item count; beyond that add throws
        // IndexOutOfBoundsException.
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForItem(mItems.get(position))) {
                return i;
            }
        }
        // An item of a class no delegate accepts fails here, before any row is made.
        throw new IllegalStateException("No delegate for " + mItems.get(position).getClass().getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mDelegates.get(viewType).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type names the delegate that created it, so the unchecked bind
        // gets a holder of that delegate's type.
        mDelegates.get(holder.getItemViewType()).onBindViewHolder(mItems.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
