/*
 * Registers an app-wide Glide module that loads every GlideUrl image through an OkHttp client
 * configured by SslPinningHelper.passThroughBuilder.
 */
package com.valviza.app.local;

import android.content.Context;

import com.valviza.app.util.SslPinningHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;

public final class OkHttpGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The helper configures the builder before build(), so its settings reach the client that
        // is used for image loads.
        SslPinningHelper.passThroughBuilder(httpClient);

        // replace() removes Glide's default GlideUrl loaders, so network image loads go through
        // this client alone.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(httpClient.build()));
    }
}
