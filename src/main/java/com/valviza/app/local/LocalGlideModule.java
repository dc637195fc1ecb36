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
import com.valviza.app.local.image.AvatarImageLoaderFactory;
import com.valviza.app.local.image.BannerImageLoaderFactory;
import com.valviza.app.local.image.CategoryImageLoaderFactory;
import com.valviza.app.local.image.ItemImageLoaderFactory;
import com.valviza.app.local.image.LogoImageLoaderFactory;
import com.valviza.app.local.image.PhotoModelLoaderFactory;
import com.valviza.app.local.image.ThumbnailImageLoaderFactory;
import com.bumptech.glide.annotation.GlideModule;

import h.a0;

import java.io.InputStream;

@GlideModule
public class LocalGlideModule extends com.bumptech.glide.r.a {
    @Override
    public void a(Context context, com.bumptech.glide.c_2 glide, com.bumptech.glide.j_2 registry) {
        // Each model type has its own loader factory producing InputStream data.
        registry.d(Promotion.class, InputStream.class, new ThumbnailImageLoaderFactory());
        registry.d(HotItem.class, InputStream.class, new ItemImageLoaderFactory());
        registry.d(Coupon2.class, InputStream.class, new PhotoModelLoaderFactory());
        registry.d(Voucher.class, InputStream.class, new LogoImageLoaderFactory());
        registry.d(PickupItem.class, InputStream.class, new AvatarImageLoaderFactory());
        registry.d(Product.class, InputStream.class, new BannerImageLoaderFactory());
        registry.d(Merchant.class, InputStream.class, new CategoryImageLoaderFactory());
        // The builder passes through SslPinningHelper before it is built, so image fetches through
        // this loader use whatever that helper configured.
        a0.a builder = new a0.a();
        SslPinningHelper.passThroughBuilder(builder);
        registry.r(com.bumptech.glide.load.p.g_2.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c_2.a(builder.b()));
    }

    @Override
    public boolean c() {
        return false;
    }
}
