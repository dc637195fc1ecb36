/*
 * A Glide loader that turns a Voucher into an image address and delegates the download to the
 * GlideUrl stream loader. Only the nested factory can create instances, because the constructor is
 * private.
 */
package com.valviza.app.local.image;

import com.valviza.app.local.model.Voucher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class LogoImageLoader extends BaseGlideUrlLoader<Voucher> {

    @Override
    protected
    String getUrl(Voucher photo, int width, int height, Options options) {
        return photo.getImage() + "?w=500";
    }

    private LogoImageLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    public boolean handles(Voucher photo) {
        return true;
    }

    /**
     * The default factory for {@link LogoImageLoader}s.
     */
    public static class LogoImageLoaderFactory implements ModelLoaderFactory<Voucher, InputStream> {

        @Override
        public ModelLoader<Voucher, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new LogoImageLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
