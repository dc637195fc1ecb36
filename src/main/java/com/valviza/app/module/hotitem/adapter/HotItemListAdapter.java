/*
 * Feeds a list of HotItem records to a list adapter that builds one HotItemView per row, binds
 * each row's item with the inherited image request and size provider, and clears the row's image
 * when the row is recycled. It also tells the preload step which item to fetch ahead for a
 * position. The context field must be set before any row is created.
 */
package com.valviza.app.module.hotitem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.module.hotitem.view.HotItemView;
import com.valviza.app.module.hotitem.view.HotItemViewBuilder;
import com.valviza.app.local.model.HotItem;
import com.valviza.app.module.hotitem.ui.view.CategoryLayout;

import java.util.Collections;
import java.util.List;

public class HotItemListAdapter extends PreloadListAdapter<HotItem, View> {

    /**
     * Passed to HotItemViewBuilder when rows are created; null until a subclass or caller assigns
     * it.
     */
    Context context;

    @Override
    public List<HotItem> getPreloadItems(int position) {
        // Position 0 has nothing to preload; later positions map to the previous item
        List<HotItem> list = Collections.emptyList();
        if (position == 0) {
            return list;
        }

        // Example: position 3 preloads items.get(2); the early return for position 0 keeps the
        // index from reaching -1.
        list = Collections.singletonList(items.get(position - 1));
        return list;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return HotItemViewBuilder.create(context);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder<View> viewHolder, int position) {
        ((HotItemView) viewHolder.getView())
                .bind(items.get(position), requestBuilder, sizeProvider);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(CustomViewHolder<View> viewHolder) {
        // CategoryLayout rows return early, skipping both the image release and the superclass
        // hook.
        if (viewHolder.getView() instanceof CategoryLayout) {
            return;
        }
        ((HotItemView) viewHolder.getView()).releaseImage();
        super.onViewRecycled(viewHolder);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, and createItemView ignores viewType anyway.
        return 1;
    }

    public void onPositionChanged(int position) {

    }
}
