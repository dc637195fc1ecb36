/*
 * Moves the inherited password change off the calling thread. The public call returns as soon as
 * the task is queued, and the result reaches the view later through the inherited callback.
 */
package com.valviza.app.member.presenter;

/**
 * Wraps changePassword in a task handed to BackgroundExecutor.execute and wires its own dependencies. Build it only
 * through create.
 */
public final class ChangePasswordPresenterAsync extends ChangePasswordPresenterImpl {
    private android.content.Context context;
    /**
     * Passed on only to ServerProductApi.create.
     */
    private java.lang.Object extra;

    private ChangePasswordPresenterAsync(android.content.Context context, java.lang.Object extra) {
        this.context = context;
        this.extra = extra;
        initDependencies();
    }

    public static com.valviza.app.member.presenter.ChangePasswordPresenterAsync create(android.content.Context context, java.lang.Object extra) {
        return new com.valviza.app.member.presenter.ChangePasswordPresenterAsync(context, extra);
    }

    /**
     * Fills fields declared in the parent classes. It runs inside the constructor, so they are all
     * set before create returns.
     */
    private void initDependencies() {
        prefs = new com.valviza.app.local.AppPreferences(context);
        userSession = com.valviza.app.local.UserSessionHolder.getInstance(context);
        repository = com.valviza.app.local.LocalRepositories.CachedHotItemStore.getInstance(context);
        memberRepository = com.valviza.app.local.api.ServerProductApi.create(context, extra);
    }

    @Override
    public void changePassword(java.lang.String oldPassword, java.lang.String newPassword) {
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call runs ChangePasswordPresenterImpl's version rather
                    // than this override, which would only queue another task.
                    com.valviza.app.member.presenter.ChangePasswordPresenterAsync.super.changePassword(oldPassword, newPassword);
                } catch (java.lang.Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }
}
