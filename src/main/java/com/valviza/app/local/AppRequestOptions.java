/*
 * Subclasses Glide's RequestOptions and narrows each overridden method's return type to
 * AppRequestOptions, so option chains keep this type. Every override except lock forwards to super
 * and casts the result, which succeeds only while super returns an AppRequestOptions. Because the
 * class is final, nothing can extend it further.
 */
package com.valviza.app.local;

import android.graphics.Bitmap;

/**
 * Image request options whose chained calls return this type.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * first is passed as the width and second as the height.
     */
    @Override
    public AppRequestOptions override(int first, int second) {
        return (AppRequestOptions) super.override(first, second);
    }

    @Override
    public AppRequestOptions placeholder(int value) {
        return (AppRequestOptions) super.placeholder(value);
    }

    @Override
    public AppRequestOptions priority(com.bumptech.glide.Priority value) {
        return (AppRequestOptions) super.priority(value);
    }

    @Override
    public <Y> AppRequestOptions set(com.bumptech.glide.load.Option<Y> key, Y value) {
        return (AppRequestOptions) super.set(key, value);
    }

    @Override
    public AppRequestOptions signature(com.bumptech.glide.load.Key value) {
        return (AppRequestOptions) super.signature(value);
    }

    /**
     * The factor must lie between 0 and 1, or Glide throws IllegalArgumentException.
     */
    @Override
    public AppRequestOptions sizeMultiplier(float f) {
        return (AppRequestOptions) super.sizeMultiplier(f);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> value) {
        return (AppRequestOptions) super.transform(value);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * The cast holds because the copy from super.clone keeps this runtime class, and the copy can
     * be changed even when this instance is locked.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> cls) {
        return (AppRequestOptions) super.decode(cls);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy value) {
        return (AppRequestOptions) super.diskCacheStrategy(value);
    }

    @Override
    public AppRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy value) {
        return (AppRequestOptions) super.downsample(value);
    }

    /**
     * Unlike the other overrides, lock ignores super's result and returns this instance.
     */
    @Override
    public AppRequestOptions lock() {
        // After locking, Glide refuses further option changes on this instance with
        // IllegalStateException, so call clone to get a copy that can still be changed.
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }
}
