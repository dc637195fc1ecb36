/*
 * Gives CheckoutPresenter its dependencies and runs showSearchKeyword as a BackgroundExecutor task
 * with no delay. Anything that escapes goes to the default uncaught-exception handler. Instances
 * come from create.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.StoreApiClientFactory;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

// Runs each presenter call as a background task.
public final class SafeCheckoutPresenter extends CheckoutPresenter {
    private Context context;
    private Object arg;

    private SafeCheckoutPresenter(Context p0, Object p1){
        context=p0;
        arg=p1;
        initServices();
        }

    public static SafeCheckoutPresenter create(Context p0, Object p1){
        return new SafeCheckoutPresenter(p0,p1);
        }

    private void initServices(){
        prefs=new AppPreferences(context);
        userSession=UserSessionHolder.getInstance(context);
        repository=CachedHotItemStore.getInstance(context);
        // Of this class's services, only checkoutService is built from both context and arg,
        // through StoreApiClientFactory.create.
        checkoutService=StoreApiClientFactory.create(context,arg);
        }

    @Override
    public void showSearchKeyword(String p0){
        // The parent's logout call and the view update happen inside this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    // The qualified super call reaches CheckoutPresenter's method, so the task
                    // does not schedule itself again.
                    SafeCheckoutPresenter.super.showSearchKeyword(p0);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }
    }
