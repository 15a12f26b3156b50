/*
 * Turns a layout resource and a caller-supplied Binder into a RecyclerView delegate for items of
 * type T. onCreateViewHolder inflates the layout into a ViewHolder. onBindViewHolder sets the
 * row's click listener and then passes the item and holder to the Binder to fill the views. The
 * ViewHolder caches findViewById results per id, so rebinding a recycled row skips repeated view
 * searches.
 */
package com.welbebex.android.qbook.games.easyadapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleAdapterDelegate<T> extends AdapterDelegate<T, SimpleAdapterDelegate.ViewHolder> {
    public SimpleAdapterDelegate(Class<T> dataClass, @LayoutRes int layoutResId, SimpleAdapterDelegate.Binder<T> binder, SimpleAdapterDelegate.OnItemClickListener<T> listener) {
        super(dataClass);
        mLayoutRes = layoutResId;
        mBinder = binder;
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the inflated root its layout params.
        View view = inflater.inflate(mLayoutRes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(T data, ViewHolder holder) {
        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows. With a null listener, clicks do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null)
                mItemClickListener.onClick(data, v);
        });
        mBinder.bind(data, holder);
    }

    private int mLayoutRes;
    private SimpleAdapterDelegate.Binder<T> mBinder;
    private SimpleAdapterDelegate.OnItemClickListener<T> mItemClickListener;

    public interface Binder<T> {
        void bind(T data, ViewHolder holder);
    }

    public interface OnItemClickListener<T> {
        void onClick(T data, View v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @SuppressWarnings("unchecked")
        public <T extends View> T find(@IdRes int id) {
            View view = cache.get(id);
            if (view != null) {
                return (T) view;
            }
            // A missing id is stored as null, and cache.get returns null for it again. Such an id
            // is therefore searched on every call rather than served from the cache.
            view = itemView.findViewById(id);
            cache.put(id, view);
            return (T) view;
        }

        private SparseArray<View> cache = new SparseArray<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
