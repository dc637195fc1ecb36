package com.valviza.app.local;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image request builder whose chained calls return this type.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.k_2<TranscodeType> implements Cloneable {
    /**
     * The constructor is package-private, so only code in this package can create these builders
     * directly.
     */
    AppRequestBuilder(com.bumptech.glide.c_2 glide, com.bumptech.glide.l_2 manager, Class<TranscodeType> cls, Context context) {
        super(glide, manager, cls, context);
    }

    /**
     * This returns this instead of casting super's result, so it keeps the instance even if super
     * returns another object. B0 and C0 do the same.
     */
    @Override
    public AppRequestBuilder<TranscodeType> n0(com.bumptech.glide.t.g_2<TranscodeType> value) {
        super.n0(value);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.t.a<?> other) {
        // Each override casts super's result to the raw type, an unchecked cast. A result of any
        // other runtime class fails with ClassCastException at the cast, and a wrong type argument
        // would only surface later.
        return (AppRequestBuilder) super.a(other);
    }

    /**
     * The cast depends on the clone keeping this runtime class; otherwise chaining from the copy
     * fails.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> f(Class<?> cls) {
        return (AppRequestBuilder) super.f(cls);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g(com.bumptech.glide.load.o.j_2 value) {
        return (AppRequestBuilder) super.g(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i() {
        return (AppRequestBuilder) super.i();
    }

    @Override
    public AppRequestBuilder<TranscodeType> j(com.bumptech.glide.load.q.d.l_2 value) {
        return (AppRequestBuilder) super.j(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> k() {
        return (AppRequestBuilder) super.k();
    }

    /**
     * Unlike n0, A0 returns super's result cast, not this, so the two can hand back different
     * objects if super does.
     */
    @Override
    public AppRequestBuilder<TranscodeType> A0(com.bumptech.glide.t.g_2<TranscodeType> value) {
        return (AppRequestBuilder) super.A0(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> B0(Object obj) {
        super.B0(obj);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> C0(String str) {
        super.C0(str);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> S() {
        return (AppRequestBuilder) super.S();
    }

    @Override
    public AppRequestBuilder<TranscodeType> T() {
        return (AppRequestBuilder) super.T();
    }

    @Override
    public AppRequestBuilder<TranscodeType> U() {
        return (AppRequestBuilder) super.U();
    }

    @Override
    public AppRequestBuilder<TranscodeType> X(int first, int second) {
        return (AppRequestBuilder) super.X(first, second);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Y(int value) {
        return (AppRequestBuilder) super.Y(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Z(com.bumptech.glide.h_2 value) {
        return (AppRequestBuilder) super.Z(value);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> e0(com.bumptech.glide.load.h_2<Y> key, Y value) {
        return (AppRequestBuilder) super.e0(key, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> f0(com.bumptech.glide.load.g_2 value) {
        return (AppRequestBuilder) super.f0(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g0(float f) {
        return (AppRequestBuilder) super.g0(f);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h0(boolean flag) {
        return (AppRequestBuilder) super.h0(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i0(com.bumptech.glide.load.m_2<Bitmap> value) {
        return (AppRequestBuilder) super.i0(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> m0(boolean flag) {
        return (AppRequestBuilder) super.m0(flag);
    }
}
