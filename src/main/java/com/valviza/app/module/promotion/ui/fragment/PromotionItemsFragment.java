/*
 * Lists one category's promotions in a two-column grid. The adapter and category must be set by a
 * subclass before the superclass calls createAdapter and setupRecyclerView. setupRecyclerView sets
 * the empty text and loads the category's own list, and onItemsChanged passes the items and the
 * category id to the adapter. Gallery events are filtered by category id, so a page opens the
 * gallery only for its own category.
 */
package com.valviza.app.module.promotion.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.common.ui.fragment.GlideListFragment;
import com.valviza.app.promotion.adapter.PromotionListAdapter;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model.PromotionGroup;
import com.valviza.app.local.model2.GalleryEvent;
import com.valviza.app.module.gallery.ui.activity.GalleryActivity_;

import com.squareup.otto.Subscribe;

public class PromotionItemsFragment extends GlideListFragment<Promotion>
{

    PromotionListAdapter adapter;
    PromotionGroup category;

    public PromotionItemsFragment()
    {
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager()
    {
        // Two columns per row.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected PreloadListAdapter<Promotion, ?> createAdapter()
    {
        // Returns the injected adapter rather than building one, so it must be non-null here.
        return adapter;
    }

    @Override
    protected void onItemsChanged()
    {
        adapter.setItems(items);
        // The category id selects the adapter's view mode.
        adapter.setViewMode(category.getId());
    }

    @Override
    public void onRefresh()
    {
        // Refreshing does not fetch again; it only shows the content already held.
        showContent();
    }

    @Override
    protected void setupRecyclerView()
    {
        super.setupRecyclerView();
        emptyView.setText(R.string.promotion_empty);
        // Items come from the category object itself, so no request is made.
        onListLoaded(category.getPromotionList());
    }

    @Subscribe
    public void onCreatePromotionGallery(GalleryEvent galleryevent)
    {
        if (category.getId() == galleryevent.getCategoryId())
        {
            // The image list is copied to an array, and the gallery opens full screen at the
            // event's position.
            GalleryActivity_.newBuilder(requireContext()).images((String[])galleryevent.getImageUrls().toArray(new String[0])).fullScreen(true).position(galleryevent.getPosition()).start();
            return;
        } else
        {
            return;
        }
    }

}
