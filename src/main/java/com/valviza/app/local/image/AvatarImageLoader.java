/*
 * A Glide loader that turns a PickupItem into an image address and hands the fetch to the GlideUrl
 * stream loader. Instances come only from the nested factory, because the constructor is private.
 */
package com.valviza.app.local.image;

import com.valviza.app.local.model.PickupItem;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class AvatarImageLoader extends BaseGlideUrlLoader<PickupItem> {

    /**
     * Appends the fixed query "?w=500" to the item's image string. A null image gives "null?w=500"
     * through string concatenation.
     */
    @Override
    protected
    String getUrl(PickupItem photo, int width, int height, Options options) {
        return photo.getImage() + "?w=500";
    }

    private AvatarImageLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    public boolean handles(PickupItem photo) {
        return true;
    }

    /**
     * The default factory for {@link AvatarImageLoader}s.
     */
    public static class AvatarImageLoaderFactory implements ModelLoaderFactory<PickupItem, InputStream> {

        /**
         * Gets Glide's GlideUrl-to-InputStream loader from the multi-factory and wraps it.
         * teardown has nothing to release.
         */
        @Override
        public ModelLoader<PickupItem, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new AvatarImageLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
