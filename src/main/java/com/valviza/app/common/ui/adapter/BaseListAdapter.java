/*
 * Keeps a list of items for a RecyclerView and wraps each view that a subclass builds in a
 * CustomViewHolder, so subclasses supply only the item view and its binding.
 */
package com.valviza.app.common.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.ui.holder.CustomViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends View> extends RecyclerView.Adapter<CustomViewHolder<V>> {

    protected List<T> items;

    public BaseListAdapter() {
        this.items = new ArrayList<>();
    }

    @Override
    public final CustomViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder<>(createItemView(parent, viewType));
    }

    protected abstract V createItemView(ViewGroup parent, int viewType);

    public void setItems(List<T> items) {
        // Copies the given list so that later changes to the caller's list do not alter what the
        // adapter shows.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
