/*
 * A Glide loader that turns a Product into an image address and passes the fetch to the GlideUrl
 * stream loader. Because the constructor is private, instances come only from the nested factory.
 */
package com.valviza.app.local.image;

import com.valviza.app.local.model.Product;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class BannerImageLoader extends BaseGlideUrlLoader<Product> {

    @Override
    protected
    String getUrl(Product photo, int width, int height, Options options) {
        return photo.getUrl();
    }

    private BannerImageLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    public boolean handles(Product photo) {
        return true;
    }

    /**
     * The default factory for {@link BannerImageLoader}s.
     */
    public static class BannerImageLoaderFactory implements ModelLoaderFactory<Product, InputStream> {

        @Override
        public ModelLoader<Product, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new BannerImageLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
