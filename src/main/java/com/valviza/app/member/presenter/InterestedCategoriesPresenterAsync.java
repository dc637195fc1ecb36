/*
 * Moves the inherited profile load and category update onto background tasks, each queued with no
 * delay. The public calls return at once, and results reach the view through the inherited
 * callbacks. The private constructor stores context and extra and builds the dependencies before
 * create hands the object out.
 */
package com.valviza.app.member.presenter;

/**
 * Wraps each action in a task for BackgroundExecutor.execute. Build it only through create, because the constructor
 * is private.
 */
public final class InterestedCategoriesPresenterAsync extends InterestedCategoriesPresenterImpl {
    private android.content.Context context;
    /**
     * Handed only to ServerProductApi.create in initDependencies.
     */
    private java.lang.Object extra;

    private InterestedCategoriesPresenterAsync(android.content.Context context, java.lang.Object extra) {
        this.context = context;
        this.extra = extra;
        initDependencies();
    }

    public static com.valviza.app.member.presenter.InterestedCategoriesPresenterAsync create(android.content.Context context, java.lang.Object extra) {
        return new com.valviza.app.member.presenter.InterestedCategoriesPresenterAsync(context, extra);
    }

    /**
     * Sets fields that the parent classes declare; memberRepository serves both the profile fetch
     * and the category update.
     */
    private void initDependencies() {
        prefs = new com.valviza.app.local.AppPreferences(context);
        userSession = com.valviza.app.local.UserSessionHolder.getInstance(context);
        repository = com.valviza.app.local.LocalRepositories.CachedHotItemStore.getInstance(context);
        memberRepository = com.valviza.app.local.api.ServerProductApi.create(context, extra);
    }

    @Override
    public void loadProfile() {
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches InterestedCategoriesPresenterImpl's
                    // loadProfile; a plain call would loop back here.
                    com.valviza.app.member.presenter.InterestedCategoriesPresenterAsync.super.loadProfile();
                } catch (java.lang.Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }

    @Override
    public void updateCategories(java.util.List<java.lang.String> categoryIds) {
        // The list is not copied here, so the task sees any change the caller makes to it before
        // the task runs.
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    com.valviza.app.member.presenter.InterestedCategoriesPresenterAsync.super.updateCategories(categoryIds);
                } catch (java.lang.Throwable throwable) {
                    // Throwables that escape are passed to the default uncaught-exception handler
                    // along with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }
}
