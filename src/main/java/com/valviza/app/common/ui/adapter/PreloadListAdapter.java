/*
 * Lets Glide's list preloader fetch images ahead of scrolling: for a given position it returns
 * that one item, plus a load request for it built from the shared request builder.
 */
package com.valviza.app.common.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.Collections;
import java.util.List;

public abstract class PreloadListAdapter<T, V extends View> extends BaseListAdapter<T, V> implements ListPreloader.PreloadModelProvider<T> {

    protected RequestBuilder<Drawable> requestBuilder;
    protected ViewPreloadSizeProvider<T> sizeProvider;

    @Override
    public List<T> getPreloadItems(int position) {
        // Gives one model per adapter position, so the preloader treats each row as a single
        // image.
        return Collections.singletonList(items.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public RequestBuilder getPreloadRequestBuilder(T item) {
        return requestBuilder.load(item);
    }

    /**
     * Must run before the preloader asks for requests; until then requestBuilder is null and
     * load() on it would throw a NullPointerException.
     */
    public void configure(RequestBuilder<Drawable> requestBuilder, ViewPreloadSizeProvider<T> sizeProvider) {
        this.requestBuilder = requestBuilder;
        this.sizeProvider = sizeProvider;
    }
}
