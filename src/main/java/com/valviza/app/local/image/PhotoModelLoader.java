/*
 * A Glide loader that turns a Coupon2 into an image address and hands the fetch to the GlideUrl
 * stream loader. Instances come only from the nested factory, since the constructor is private.
 */
package com.valviza.app.local.image;

import com.valviza.app.local.model.Coupon2;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class PhotoModelLoader extends BaseGlideUrlLoader<Coupon2> {

    @Override
    protected
    String getUrl(Coupon2 photo, int width, int height, Options options) {
        return photo.getImages() + "?w=500";
    }

    private PhotoModelLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    public boolean handles(Coupon2 photo) {
        return true;
    }

    /**
     * The default factory for {@link PhotoModelLoader}s.
     */
    public static class PhotoModelLoaderFactory implements ModelLoaderFactory<Coupon2, InputStream> {

        @Override
        public ModelLoader<Coupon2, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new PhotoModelLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
