/*
 * Keeps each RecyclerView item view under its own type V, so adapters get it back through getView
 * without casting.
 */
package com.valviza.app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for one item view; adapters bind through getView.
 */
public class CustomViewHolder<V extends View> extends RecyclerView.ViewHolder {

    /**
     * The same object as the base itemView, held here with its concrete type.
     */
    private final V view;

    public CustomViewHolder(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
