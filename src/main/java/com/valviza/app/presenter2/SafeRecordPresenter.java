/*
 * Gives OrderCompletePresenter its dependencies and runs its showLogin and setCredentials
 * callbacks as BackgroundExecutor tasks with no delay. Each task calls the parent's method through
 * the qualified super call. Any Throwable that escapes goes to the default uncaught-exception
 * handler. Instances come from create.
 */
package com.valviza.app.presenter2;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ApiServiceSingleton;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.BackgroundExecutor;

// Runs each presenter call as a background task.
public final class SafeRecordPresenter extends OrderCompletePresenter {
    private Context context;
    private Object arg;

    /**
     * The fields are assigned before initServices, because it reads context.
     */
    private SafeRecordPresenter(Context p0, Object p1){
        context=p0;
        arg=p1;
        initServices();
        }

    public static SafeRecordPresenter create(Context p0, Object p1){
        return new SafeRecordPresenter(p0,p1);
        }

    /**
     * Besides the session fields, it sets the inherited repository5 from
     * ApiServiceSingleton.ensureInitialized; arg is not read here.
     */
    private void initServices(){
        prefs=new AppPreferences(context);
        userSession=UserSessionHolder.getInstance(context);
        repository=CachedHotItemStore.getInstance(context);
        repository5=ApiServiceSingleton.ensureInitialized(context);
        }

    @Override
    public void showLogin(){
        // The parent's showLogin runs inside this task, off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    SafeRecordPresenter.super.showLogin();
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }

    @Override
    public void setCredentials(String p0, boolean p1){
        // The string and flag are captured and handed unchanged to the parent's setCredentials.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){
            @Override
            public void execute(){
                try{
                    SafeRecordPresenter.super.setCredentials(p0,p1);
                    }catch(Throwable u){
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            u);
                    }
                }
            });
        }
    }
