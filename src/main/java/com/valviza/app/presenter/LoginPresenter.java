/*
 * Logs a user in through ProductApi.login and saves the returned VerificationResult in the
 * session. When the push preference is on, it also subscribes to the Firebase Messaging topic
 * named by the channel_member string resource. The whole sequence runs in the base class's
 * runWithErrorHandling and then notifies the attached ProgressView.
 */
package com.valviza.app.presenter;

import android.content.Context;

import com.valviza.app.R;
import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.views.AddressView;
import com.valviza.app.views.ProgressView;
import com.google.firebase.messaging.FirebaseMessaging;

public class LoginPresenter extends BasePresenter<ProgressView> implements AddressView {

    ProductApi loginService;

    /**
     * Must be set before showAddress runs, because the login work reads it for the push setting.
     */
    AppPreferences preferences;

    Context context;

    @Override
    public void showAddress(String userId, String password, String remember) {
        runWithErrorHandling("[LoginPresenter:login]", () -> {
            VerificationResult member = loginService.login(userId, password, remember);

            // Saved before the topic step, so a failure there still leaves the session updated.
            userSession.saveVerificationResult(member);
            if (preferences.push().get()) {
                FirebaseMessaging.getInstance().subscribeToTopic(context.getString(R.string.channel_member));
            }

            if (isViewAttached()) {
                view.showProgress();
            }
        });
    }
}
