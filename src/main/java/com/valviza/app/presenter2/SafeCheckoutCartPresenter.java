/*
 * Gives CheckoutCartPresenter its dependencies and moves its three callbacks onto
 * BackgroundExecutor. The private constructor stores the Context and calls initServices. Each
 * override schedules a task that runs the parent's method through the qualified super call. Any
 * Throwable that escapes goes to the thread's default uncaught-exception handler. Instances come
 * from create.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ApiClientProvider;
import com.valviza.app.local.api.ApiServiceSingleton;
import com.valviza.app.local.model.BasketItem;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

// Runs each presenter call as a background task.
public final class SafeCheckoutCartPresenter extends CheckoutCartPresenter {
    /**
     * Kept only so initServices can build the services from it.
     */
    private Context context;
    private Object arg;

    /**
     * The fields must be assigned before initServices, because it reads context.
     */
    private SafeCheckoutCartPresenter(Context p0, Object p1){
        context=p0;
        arg=p1;
        initServices();
        }

    public static SafeCheckoutCartPresenter create(Context p0, Object p1){
        return new SafeCheckoutCartPresenter(p0,p1);
        }

    /**
     * Fills the inherited prefs, userSession and repository as well as both services the parent
     * reads; without this the parent's calls would meet null fields.
     */
    private void initServices(){
        prefs=new AppPreferences(context);
        userSession=UserSessionHolder.getInstance(context);
        repository=CachedHotItemStore.getInstance(context);
        cartService=ApiClientProvider.getInstance(context);
        orderService=ApiServiceSingleton.ensureInitialized(context);
        }

    @Override
    public void showEmpty(){
        // The second Task argument is the delay in milliseconds: 0 here, so showEmpty starts as
        // soon as the executor can run it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    // The qualified super call runs CheckoutCartPresenter's method, not this
                    // override, so the task does not schedule itself again.
                    SafeCheckoutCartPresenter.super.showEmpty();
                    }catch(Throwable u){
                    // The Throwable and the background thread are handed to the default handler
                    // instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }

    @Override
    public void showCartItem(BasketItem p0, int p1){
        // A 500 ms delay, unlike showEmpty's 0, holds back the removal before it starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",500,""){
            @Override
            public void execute(){
                try{
                    SafeCheckoutCartPresenter.super.showCartItem(p0,p1);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }

    @Override
    public void clearCart(){
        // clearCart also waits 500 ms before the parent's createOrder call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",500,""){
            @Override
            public void execute(){
                try{
                    SafeCheckoutCartPresenter.super.clearCart();
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }
    }
