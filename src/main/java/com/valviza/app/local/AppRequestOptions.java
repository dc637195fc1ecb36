package com.valviza.app.local;

import android.graphics.Bitmap;

/**
 * Image request options whose chained calls return this type.
 */
public final class AppRequestOptions extends com.bumptech.glide.t.h_2 implements Cloneable {
    /**
     * Each override calls super and narrows the return type so chained calls keep this type. The
     * cast only works if super returns an object whose runtime class is this one; otherwise it
     * throws ClassCastException.
     */
    @Override
    public AppRequestOptions X(int first, int second) {
        return (AppRequestOptions) super.X(first, second);
    }

    @Override
    public AppRequestOptions Y(int value) {
        return (AppRequestOptions) super.Y(value);
    }

    @Override
    public AppRequestOptions Z(com.bumptech.glide.h_2 value) {
        return (AppRequestOptions) super.Z(value);
    }

    @Override
    public <Y> AppRequestOptions e0(com.bumptech.glide.load.h_2<Y> key, Y value) {
        return (AppRequestOptions) super.e0(key, value);
    }

    @Override
    public AppRequestOptions f0(com.bumptech.glide.load.g_2 value) {
        return (AppRequestOptions) super.f0(value);
    }

    @Override
    public AppRequestOptions g0(float f) {
        return (AppRequestOptions) super.g0(f);
    }

    @Override
    public AppRequestOptions h0(boolean flag) {
        return (AppRequestOptions) super.h0(flag);
    }

    @Override
    public AppRequestOptions i0(com.bumptech.glide.load.m_2<Bitmap> value) {
        return (AppRequestOptions) super.i0(value);
    }

    @Override
    public AppRequestOptions m0(boolean flag) {
        return (AppRequestOptions) super.m0(flag);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.t.a<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    /**
     * The cast depends on the copy keeping this runtime class.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions f(Class<?> cls) {
        return (AppRequestOptions) super.f(cls);
    }

    @Override
    public AppRequestOptions g(com.bumptech.glide.load.o.j_2 value) {
        return (AppRequestOptions) super.g(value);
    }

    @Override
    public AppRequestOptions j(com.bumptech.glide.load.q.d.l_2 value) {
        return (AppRequestOptions) super.j(value);
    }

    /**
     * Unlike the other overrides, R ignores super's result and returns this instance.
     */
    @Override
    public AppRequestOptions R() {
        super.R();
        return this;
    }

    @Override
    public AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @Override
    public AppRequestOptions T() {
        return (AppRequestOptions) super.T();
    }

    @Override
    public AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }
}
