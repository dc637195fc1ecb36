/*
 * Subclasses Glide's RequestBuilder so that the overridden option methods return
 * AppRequestBuilder, letting callers chain calls without casting back. Most overrides forward to
 * super and cast the returned builder. addListener, load(Object) and load(String) instead discard
 * super's result and return this. The constructor is package-private, so only code in this package
 * can create instances; it passes the Glide instance, request manager, resource class and Android
 * context straight to super.
 */
package com.valviza.app.local;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image request builder whose chained calls return this type.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    AppRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager manager, Class<TranscodeType> cls, Context context) {
        super(glide, manager, cls, context);
    }

    /**
     * This returns this instead of casting super's result, so it keeps the instance even if super
     * returns another object. load(Object) and load(String) do the same.
     */
    @Override
    public AppRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> value) {
        super.addListener(value);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // The raw cast checks only the runtime class, so a builder of any other class coming back
        // from super would throw ClassCastException here. Every forwarding override below uses the
        // same cast.
        return (AppRequestBuilder) super.apply(other);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast holds because super.clone copies the object while keeping its runtime class, as
        // Object.clone does. Changes made to the copy leave this builder as it was.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> cls) {
        return (AppRequestBuilder) super.decode(cls);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy value) {
        return (AppRequestBuilder) super.diskCacheStrategy(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> dontTransform() {
        return (AppRequestBuilder) super.dontTransform();
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy value) {
        return (AppRequestBuilder) super.downsample(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder) super.fitCenter();
    }

    /**
     * Unlike addListener, listener returns super's result cast, not this, so the two can hand back different
     * objects if super does.
     */
    @Override
    public AppRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> value) {
        return (AppRequestBuilder) super.listener(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // A String argument binds to load(String) at compile time, so only models of another
        // static type reach this overload.
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    /**
     * The two ints go in order to Glide's override(width, height), so first is the width and
     * second the height.
     */
    @Override
    public AppRequestBuilder<TranscodeType> override(int first, int second) {
        return (AppRequestBuilder) super.override(first, second);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int value) {
        return (AppRequestBuilder) super.placeholder(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority value) {
        return (AppRequestBuilder) super.priority(value);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> key, Y value) {
        return (AppRequestBuilder) super.set(key, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key value) {
        return (AppRequestBuilder) super.signature(value);
    }

    /**
     * Glide accepts only multipliers from 0 to 1 and throws IllegalArgumentException for any other
     * value.
     */
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float f) {
        return (AppRequestBuilder) super.sizeMultiplier(f);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (AppRequestBuilder) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> value) {
        return (AppRequestBuilder) super.transform(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (AppRequestBuilder) super.useAnimationPool(flag);
    }
}
