/*
 * Gives OrderListPresenter its dependencies and runs submitAddress as a BackgroundExecutor task
 * with no delay. A Throwable that escapes goes to the default uncaught-exception handler.
 * Instances come from getInstance.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ApiServiceSingleton;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

// Runs each presenter call as a background task.
public final class SafeOrderListPresenter extends OrderListPresenter {
    private Context context;
    private Object arg;

    /**
     * Private; use getInstance. context is assigned before initServices reads it.
     */
    private SafeOrderListPresenter(Context p0, Object p1){
        context=p0;
        arg=p1;
        initServices();
        }

    /**
     * Each call returns a new instance rather than a shared one.
     */
    public static SafeOrderListPresenter getInstance(Context p0, Object p1){
        return new SafeOrderListPresenter(p0,p1);
        }

    /**
     * Only context is read here; orderService comes from ApiServiceSingleton.ensureInitialized.
     */
    private void initServices(){
        prefs=new AppPreferences(context);
        userSession=UserSessionHolder.getInstance(context);
        repository=CachedHotItemStore.getInstance(context);
        orderService=ApiServiceSingleton.ensureInitialized(context);
        }

    @Override
    public void submitAddress(String p0, String p1, String p2, String p3, String p4){
        // All five strings are captured in the parent's order and handed to submitAddress inside
        // the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    // The qualified super call reaches OrderListPresenter's method, so the task
                    // does not schedule itself again.
                    SafeOrderListPresenter.super.submitAddress(p0,p1,p2,p3,p4);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }
    }
