/*
 * A Glide loader that turns a HotItem into an image address and leaves the fetch to the GlideUrl
 * stream loader. Instances come only from the nested factory because the constructor is private.
 */
package com.valviza.app.local.image;

import com.valviza.app.local.model.HotItem;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class ItemImageLoader extends BaseGlideUrlLoader<HotItem> {

    @Override
    protected
    String getUrl(HotItem photo, int width, int height, Options options) {
        return photo.getImage() + "?w=500";
    }

    private ItemImageLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    public boolean handles(HotItem photo) {
        return true;
    }

    /**
     * The default factory for {@link ItemImageLoader}s.
     */
    public static class ItemImageLoaderFactory implements ModelLoaderFactory<HotItem, InputStream> {

        @Override
        public ModelLoader<HotItem, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ItemImageLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
