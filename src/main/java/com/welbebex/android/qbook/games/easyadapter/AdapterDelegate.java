/*
 * Pairs one item class with the way its rows are made and bound; MultiTypeAdapter asks each
 * delegate's isForItem to choose one.
 */
package com.welbebex.android.qbook.games.easyadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and binds the rows of one item class for MultiTypeAdapter.
 */
public abstract class AdapterDelegate<T, VH extends RecyclerView.ViewHolder> {
    private Class<T> mDataClass;

    public AdapterDelegate(Class<T> dataClass) {
        mDataClass = dataClass;
    }

    public boolean isForItem(Object item) {
        // True for the class and its subclasses, false for null.
        return mDataClass.isInstance(item);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T data, VH holder);
}
