/*
 * Configures Glide for the app: each listed model class gets its own loader factory that produces
 * an input stream, and plain URL loads go through an OkHttp client. Manifest module lookup is
 * turned off, so Glide does not search the manifest for further modules.
 */
package com.valviza.app.local;

import android.content.Context;

import com.valviza.app.util.SslPinningHelper;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.HotItem;
import com.valviza.app.local.model.Merchant;
import com.valviza.app.local.model.PickupItem;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.image.AvatarImageLoader.AvatarImageLoaderFactory;
import com.valviza.app.local.image.BannerImageLoader.BannerImageLoaderFactory;
import com.valviza.app.local.image.CategoryImageLoader.CategoryImageLoaderFactory;
import com.valviza.app.local.image.ItemImageLoader.ItemImageLoaderFactory;
import com.valviza.app.local.image.LogoImageLoader.LogoImageLoaderFactory;
import com.valviza.app.local.image.PhotoModelLoader.PhotoModelLoaderFactory;
import com.valviza.app.local.image.ThumbnailImageLoader.ThumbnailImageLoaderFactory;
import com.bumptech.glide.annotation.GlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;

@GlideModule
public class LocalGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, com.bumptech.glide.Registry registry) {
        // append adds each loader after any already registered for the same model and stream type,
        // rather than replacing them.
        registry.append(Promotion.class, InputStream.class, new ThumbnailImageLoaderFactory());
        registry.append(HotItem.class, InputStream.class, new ItemImageLoaderFactory());
        registry.append(Coupon2.class, InputStream.class, new PhotoModelLoaderFactory());
        registry.append(Voucher.class, InputStream.class, new LogoImageLoaderFactory());
        registry.append(PickupItem.class, InputStream.class, new AvatarImageLoaderFactory());
        registry.append(Product.class, InputStream.class, new BannerImageLoaderFactory());
        registry.append(Merchant.class, InputStream.class, new CategoryImageLoaderFactory());
        // The builder goes through SslPinningHelper before build, so whatever settings it applies
        // end up in the client used for URL loads below.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SslPinningHelper.passThroughBuilder(builder);
        // replace drops the existing URL-to-stream loaders, so these requests use only this OkHttp
        // client instead of Glide's default fetcher.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(builder.build()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
