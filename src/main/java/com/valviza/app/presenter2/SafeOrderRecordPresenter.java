/*
 * Gives OrderRecordPresenter its dependencies and runs each of its five callbacks as a
 * BackgroundExecutor task with no delay. Every task calls the parent's method through the
 * qualified super call. Any Throwable that escapes goes to the default uncaught-exception handler
 * with the running thread. Instances come from getInstance.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ApiServiceSingleton;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

// Runs each presenter call as a background task.
public final class SafeOrderRecordPresenter extends OrderRecordPresenter {
    private Context context;
    private Object arg;

    /**
     * Private; use getInstance. context must be set before initServices, which builds every service
     * from it.
     */
    private SafeOrderRecordPresenter(Context p0, Object p1){
        context=p0;
        arg=p1;
        initServices();
        }

    /**
     * Each call builds a new presenter, so instances share no state apart from whatever the
     * session and service lookups return.
     */
    public static SafeOrderRecordPresenter getInstance(Context p0, Object p1){
        return new SafeOrderRecordPresenter(p0,p1);
        }

    /**
     * Sets the inherited prefs, userSession and repository and the single orderService the parent
     * reads.
     */
    private void initServices(){
        prefs=new AppPreferences(context);
        userSession=UserSessionHolder.getInstance(context);
        repository=CachedHotItemStore.getInstance(context);
        orderService=ApiServiceSingleton.ensureInitialized(context);
        }

    @Override
    public void saveAccount(String p0, String p1, String p2){
        // The payment request in the parent runs inside this task with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    // The three strings pass through in the same order the parent expects.
                    SafeOrderRecordPresenter.super.saveAccount(p0,p1,p2);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }

    @Override
    public void showSignIn(){
        // The fetchFlag lookup with false runs inside this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    SafeOrderRecordPresenter.super.showSignIn();
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }

    @Override
    public void showPhoneError(String p0){
        // Loads one order by number, off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    SafeOrderRecordPresenter.super.showPhoneError(p0);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }

    @Override
    public void setRememberMe(String p0, boolean p1){
        // The order number and flag are captured and passed to the parent's updateFlag path.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    // If the handler receives a Throwable here, the view is not updated for this
                    // call.
                    SafeOrderRecordPresenter.super.setRememberMe(p0,p1);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }

    @Override
    public void setAgreed(String p0, boolean p1){
        // The updateSetting path in the parent runs inside this task with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    SafeOrderRecordPresenter.super.setAgreed(p0,p1);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }
    }
