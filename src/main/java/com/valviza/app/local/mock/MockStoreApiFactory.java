/*
 * Makes a MockStoreApi subclass that can be obtained only through the static create method. That
 * method stores the payload argument in a field, while the Context argument is not kept.
 */
package com.valviza.app.local.mock;

import android.content.Context;

public final class MockStoreApiFactory extends MockStoreApi {

    private Object payload;

    public static MockStoreApiFactory create(Context context, Object payload) {
        return new MockStoreApiFactory(context, payload);
    }

    private MockStoreApiFactory(Context context, Object payload) {
        this.payload = payload;
        init();
    }

    private void init() {

    }

}
