/*
 * Gives CheckoutFinishPresenter its dependencies and runs addToCart and removeFromCart as
 * BackgroundExecutor tasks with no delay. Exceptions that escape a task go to the default
 * uncaught-exception handler. showQrCode is not overridden, so a direct call runs on the caller's
 * thread. Instances come from create.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ApiClientProvider;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

// Runs each presenter call as a background task.
public final class SafeCheckoutFinishPresenter extends CheckoutFinishPresenter {
    private Context context;
    private Object arg;

    private SafeCheckoutFinishPresenter(Context p0, Object p1){
        context=p0;
        arg=p1;
        initServices();
        }

    public static SafeCheckoutFinishPresenter create(Context p0, Object p1){
        return new SafeCheckoutFinishPresenter(p0,p1);
        }

    /**
     * Only cartService is set here, since the parent declares no other API field.
     */
    private void initServices(){
        prefs=new AppPreferences(context);
        userSession=UserSessionHolder.getInstance(context);
        repository=CachedHotItemStore.getInstance(context);
        cartService=ApiClientProvider.getInstance(context);
        }

    @Override
    public void addToCart(String p0, int p1, Double p2, String p3){
        // Delay 0; the parent builds the Receipt and posts it inside this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    SafeCheckoutFinishPresenter.super.addToCart(p0,p1,p2,p3);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }

    @Override
    public void removeFromCart(int p0){
        // The reserveStock call and the QR rendering in the parent both run inside this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    SafeCheckoutFinishPresenter.super.removeFromCart(p0);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }
    }
