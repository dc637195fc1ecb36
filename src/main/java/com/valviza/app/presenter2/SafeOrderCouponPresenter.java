/*
 * Gives OrderCouponPresenter its dependencies and moves both callbacks onto BackgroundExecutor
 * tasks with no delay. A Throwable that escapes a task goes to the default uncaught-exception
 * handler. couponService is built from the stored context and arg, while orderService comes from
 * ApiServiceSingleton.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ApiServiceSingleton;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

// Runs each presenter call as a background task.
public final class SafeOrderCouponPresenter extends OrderCouponPresenter {
    private Context context;
    private Object arg;

    /**
     * Private; use getInstance. context and arg are assigned first because initServices passes both to
     * ServerProductApi.create to build couponService.
     */
    private SafeOrderCouponPresenter(Context p0, Object p1){
        context=p0;
        arg=p1;
        initServices();
        }

    /**
     * Despite the name, every call builds a new presenter and runs initServices again.
     */
    public static SafeOrderCouponPresenter getInstance(Context p0, Object p1){
        return new SafeOrderCouponPresenter(p0,p1);
        }

    /**
     * Assigns the inherited session fields and both APIs the parent reads, so the parent's calls
     * do not meet null fields.
     */
    private void initServices(){
        prefs=new AppPreferences(context);
        userSession=UserSessionHolder.getInstance(context);
        repository=CachedHotItemStore.getInstance(context);
        couponService=ServerProductApi.create(context,arg);
        orderService=ApiServiceSingleton.ensureInitialized(context);
        }

    @Override
    public void showMemberEmpty(){
        // The coupon fetch in the parent runs inside this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    SafeOrderCouponPresenter.super.showMemberEmpty();
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }

    @Override
    public void showMemberCard(CheckoutBasket p0){
        // The cart is captured by the task and submitted by the parent's method with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    SafeOrderCouponPresenter.super.showMemberCard(p0);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }
    }
