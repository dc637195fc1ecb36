/*
 * Creates an ObjectPresenter through a static create method and fills its inherited preferences,
 * user session and repository fields from the given context during construction, so the presenter
 * is ready once create returns.
 */
package com.valviza.app.module.hotitem.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

public final class ObjectPresenterFactory extends ObjectPresenter {

    private Object data;
    private Context context;

    private ObjectPresenterFactory(Context context, Object data) {
        this.context = context;
        this.data = data;
        initDependencies();
    }

    public static ObjectPresenterFactory create(Context context, Object data) {
        return new ObjectPresenterFactory(context, data);
    }

    private void initDependencies() {
        this.prefs = new AppPreferences(context);
        this.userSession = UserSessionHolder.getInstance(context);
        this.repository = CachedHotItemStore.getInstance(context);
    }
}
