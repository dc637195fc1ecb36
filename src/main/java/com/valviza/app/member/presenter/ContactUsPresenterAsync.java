/*
 * Moves the inherited profile load and message send onto background tasks. Each public call
 * returns once its task is queued, and results reach the view through the inherited callbacks.
 * Construction through create sets context and extra, then builds every dependency, including the
 * contact repository that sendMessage uses.
 */
package com.valviza.app.member.presenter;

/**
 * Each action is wrapped in a task handed to BackgroundExecutor.execute. The constructor is private, so create is
 * the only way to build one.
 */
public final class ContactUsPresenterAsync extends ContactUsPresenterImpl {
    private android.content.Context context;
    /**
     * Used only as the second argument to ServerProductApi.create.
     */
    private java.lang.Object extra;

    private ContactUsPresenterAsync(android.content.Context context, java.lang.Object extra) {
        this.context = context;
        this.extra = extra;
        initDependencies();
    }

    public static com.valviza.app.member.presenter.ContactUsPresenterAsync create(android.content.Context context, java.lang.Object extra) {
        return new com.valviza.app.member.presenter.ContactUsPresenterAsync(context, extra);
    }

    private void initDependencies() {
        prefs = new com.valviza.app.local.AppPreferences(context);
        userSession = com.valviza.app.local.UserSessionHolder.getInstance(context);
        repository = com.valviza.app.local.LocalRepositories.CachedHotItemStore.getInstance(context);
        memberRepository = com.valviza.app.local.api.ServerProductApi.create(context, extra);
        // contactRepository is the field that the inherited sendMessage sends through.
        contactRepository = com.valviza.app.local.api.PromotionApiProvider.getInstance(context);
    }

    @Override
    public void loadProfile() {
        // Unlike sendMessage's task, this one is queued with a 1000 ms delay before the profile
        // fetch starts.
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 1000, "") {
            @Override
            public void execute() {
                try {
                    // super here names ContactUsPresenterImpl, so the real fetch runs; calling
                    // loadProfile directly would re-enter this override.
                    com.valviza.app.member.presenter.ContactUsPresenterAsync.super.loadProfile();
                } catch (java.lang.Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }

    @Override
    public void sendMessage(com.valviza.app.local.request.ContactUsData contactUsData) {
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    com.valviza.app.member.presenter.ContactUsPresenterAsync.super.sendMessage(contactUsData);
                } catch (java.lang.Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }
}
