/*
 * A Glide loader that turns a Merchant into an image address and delegates the download to the
 * GlideUrl stream loader. Instances are created only by the nested factory, since the constructor
 * is private.
 */
package com.valviza.app.local.image;

import com.valviza.app.local.model.Merchant;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class CategoryImageLoader extends BaseGlideUrlLoader<Merchant> {

    @Override
    protected
    String getUrl(Merchant photo, int width, int height, Options options) {
        return photo.getIcon();
    }

    private CategoryImageLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    public boolean handles(Merchant photo) {
        return true;
    }

    /**
     * The default factory for {@link CategoryImageLoader}s.
     */
    public static class CategoryImageLoaderFactory implements ModelLoaderFactory<Merchant, InputStream> {

        @Override
        public ModelLoader<Merchant, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new CategoryImageLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
