/*
 * Adds Glide image preloading to a swipe-refresh list. After the base class sets the layout
 * manager, it builds one shared request (placeholder, 500 by 500 override, full disk caching,
 * fit-center) and a view size provider. It then hooks a RecyclerViewPreloader to scrolling and
 * hands the same request and sizes to the adapter. The order matters because the preloader and
 * configure read requestBuilder and sizeProvider, which stay null until setupPreloader has run.
 */
package com.valviza.app.common.ui.fragment;

import android.graphics.drawable.Drawable;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.util.UiHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

public abstract class GlideListFragment<M> extends SwipeListFragment<M> {

    protected RequestBuilder<Drawable> requestBuilder;
    protected ViewPreloadSizeProvider<M> sizeProvider;

    protected abstract PreloadListAdapter<M, ?> createAdapter();

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        setupPreloader();
        createAdapter().configure(requestBuilder, sizeProvider);
        recyclerView.setAdapter(createAdapter());
    }

    protected void setupPreloader() {
        sizeProvider = new ViewPreloadSizeProvider<>();
        buildRequestBuilder();
        recyclerView.addOnScrollListener(new RecyclerViewPreloader<>(Glide.with(getActivity()), createAdapter(), sizeProvider, getPreloadCount()));
    }

    protected void buildRequestBuilder() {
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_large);
        int width = UiHelper.getScreenSize(((BaseActivity) getContext()).getWindowManager())[0];

        requestBuilder = Glide
                .with(this)
                .asDrawable()
                .placeholder(R.drawable.placeholder)
                .override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter();
    }

    /**
     * Number of items the preloader fetches beyond the visible ones; subclasses may override it to
     * fetch further ahead.
     */
    protected int getPreloadCount() {
        return 1;
    }
}
