/*
 * Presenter for signing in without a login: it verifies the system and member codes together with
 * the device token, stores the VerificationResult in the user session, subscribes to the public
 * push topic if push is enabled in preferences, and then notifies the attached ErrorView.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.R;
import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.views.ErrorView;
import com.valviza.app.views.LoginView;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.VerificationResult;

public class NonLoginPresenter extends BasePresenter<ErrorView> implements LoginView {
    ProductApi memberService;
    /**
     * Must be assigned before showLogin runs, because the push check dereferences it and the topic
     * name is read through context.
     */
    AppPreferences preferences;
    Context context;

    @Override
    public void showLogin(final String systemCode, final String memberCode, final String deviceToken) {
        runWithErrorHandling("[NonLoginPresenter:login]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // If verification throws, nothing is saved and no push subscription is attempted.
                VerificationResult res = memberService.nonLogin(systemCode, memberCode, deviceToken);
                userSession.saveVerificationResult(res);

                // The subscription starts only after the session is saved; its result is not
                // awaited before the view is notified.
                if (preferences.push().get()) {
                    com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(context.getString(R.string.channel_public));
                }
                if (isViewAttached()) {
                    view.showError();
                }
            }
        });
    }
}
