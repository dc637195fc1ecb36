/*
 * A Glide loader that turns a Promotion into an image address and delegates the download to the
 * GlideUrl stream loader. Instances are made only by the nested factory because the constructor is
 * private.
 */
package com.valviza.app.local.image;

import com.valviza.app.local.model.Promotion;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class ThumbnailImageLoader extends BaseGlideUrlLoader<Promotion> {

    @Override
    protected
    String getUrl(Promotion photo, int width, int height, Options options) {
        return photo.getIcon() + "?w=500";
    }

    private ThumbnailImageLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    public boolean handles(Promotion photo) {
        return true;
    }

    /**
     * The default factory for {@link ThumbnailImageLoader}s.
     */
    public static class ThumbnailImageLoaderFactory implements ModelLoaderFactory<Promotion, InputStream> {

        @Override
        public ModelLoader<Promotion, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ThumbnailImageLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
