/*
 * Moves all five inherited card actions onto background tasks queued with no delay. Each public
 * call returns as soon as its task is queued, and the outcome reaches the view through the
 * inherited callbacks. Construction through create stores context and extra and fills the
 * inherited fields before the object is handed out. Each call submits its own task, and nothing in
 * this class orders them, so loadCard called right after addCard is not made to wait for it.
 */
package com.valviza.app.member.presenter;

/**
 * Wraps all five card actions in tasks handed to BackgroundExecutor.execute. The constructor is private, so create
 * is the only way to build one.
 */
public final class ManageCreditCardPresenterAsync extends ManageCreditCardPresenterImpl {
    private android.content.Context context;
    private java.lang.Object extra;

    private ManageCreditCardPresenterAsync(android.content.Context context, java.lang.Object extra) {
        this.context = context;
        this.extra = extra;
        initDependencies();
    }

    public static com.valviza.app.member.presenter.ManageCreditCardPresenterAsync create(android.content.Context context, java.lang.Object extra) {
        return new com.valviza.app.member.presenter.ManageCreditCardPresenterAsync(context, extra);
    }

    /**
     * The inherited card actions call through cardRepository with the token from userSession. Here
     * cardRepository comes from ApiServiceSingleton, not ServerProductApi.
     */
    private void initDependencies() {
        prefs = new com.valviza.app.local.AppPreferences(context);
        userSession = com.valviza.app.local.UserSessionHolder.getInstance(context);
        repository = com.valviza.app.local.LocalRepositories.CachedHotItemStore.getInstance(context);
        cardRepository = com.valviza.app.local.api.ApiServiceSingleton.ensureInitialized(context);
    }

    @Override
    public void addCard(com.valviza.app.local.request.CardPaymentRequest paymentRequest) {
        // addCard's outcome, the payNo from the server, reaches the view through onCardAdded once
        // this task has run.
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Each task names ManageCreditCardPresenterImpl through a qualified super,
                    // since a plain call would hit this override and queue another task instead of
                    // doing the work.
                    com.valviza.app.member.presenter.ManageCreditCardPresenterAsync.super.addCard(paymentRequest);
                } catch (java.lang.Throwable throwable) {
                    // Failures that escape runWithErrorHandling go to the default
                    // uncaught-exception handler, together with the current worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }

    @Override
    public void deleteCard() {
        // Deletion runs off the calling thread; the view's onCardDeleted follows only if the
        // delete call returns normally.
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    com.valviza.app.member.presenter.ManageCreditCardPresenterAsync.super.deleteCard();
                } catch (java.lang.Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }

    @Override
    public void sendVerifyCode() {
        // Queues the verify code request; the inherited method calls onVerifyCodeSent once the
        // request succeeds.
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    com.valviza.app.member.presenter.ManageCreditCardPresenterAsync.super.sendVerifyCode();
                } catch (java.lang.Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }

    @Override
    public void changePassword(com.valviza.app.local.request.CardPaymentRequest paymentRequest) {
        // Same pattern for the card password change; paymentRequest is captured as passed, not
        // copied.
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    com.valviza.app.member.presenter.ManageCreditCardPresenterAsync.super.changePassword(paymentRequest);
                } catch (java.lang.Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }

    @Override
    public void loadCard() {
        // Queues the card fetch, whose result goes to showCard through the inherited method.
        org.androidannotations.api.BackgroundExecutor.Task task = new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    com.valviza.app.member.presenter.ManageCreditCardPresenterAsync.super.loadCard();
                } catch (java.lang.Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        };
        org.androidannotations.api.BackgroundExecutor.execute(task);
    }
}
