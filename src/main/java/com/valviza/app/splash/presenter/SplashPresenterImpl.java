/*
 * Fetches the account configuration, stores it as JSON in preferences and in the cache, then tells
 * the view to force an update, offer one, or go home. The version checks compare dotted numeric
 * strings against a fixed version, and a string that cannot be parsed counts as no update.
 */
package com.valviza.app.splash.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.AccountApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.AppConfig;
import com.valviza.app.splash.contract.SplashPresenter;
import com.valviza.app.splash.contract.SplashView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class SplashPresenterImpl extends BasePresenter<SplashView> implements SplashPresenter {
    AccountApi masterDataService;

    private String toJson(AppConfig data) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.writeValueAsString(data);
        } catch (JsonProcessingException e) {
            return "";
        }
    }

    // Compares dotted versions part by part; throws on parts that are not numbers
    private static int compareVersions(String left, String right) {
        // A shorter version is padded with zeros, so 2.0 equals 2.0.0. 2.1 is greater than 2.0.11,
        // because the second parts compare as 1 against 0.
        String[] leftParts = left.split("\\.");
        String[] rightParts = right.split("\\.");
        for (int i = 0; i < Math.max(leftParts.length, rightParts.length); i++) {
            int leftPart = i < leftParts.length ? Integer.parseInt(leftParts[i]) : 0;
            int rightPart = i < rightParts.length ? Integer.parseInt(rightParts[i]) : 0;
            if (leftPart != rightPart)
                return Integer.compare(leftPart, rightPart);
        }
        return 0;
    }

    /**
     * Any exception, such as a null version or a non-numeric part like an empty string failing
     * parseInt, yields false rather than an update prompt.
     */
    private boolean isOptionalUpdateVersion(String newVersion) {
        try {
            if (compareVersions(newVersion, "2.0.11") > 0)
                return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isForceUpdateVersion(String newVersion) {
        try {
            if (compareVersions(newVersion, "2.0.11") > 0)
                return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void downloadMaster() {
        runWithErrorHandling("[SplashingPresenter:downloadMaster]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                AppConfig apiResult = masterDataService.fetchAccount(userSession.getLanguage());
                // The data is saved before any view check, so it is stored even when no view is
                // attached.
                prefs.edit().masterData().put(toJson(apiResult)).apply();
                repository.setContent(apiResult);

                // The forced check on getAndroid takes priority over the optional check on
                // getAndroidUpdate. Every branch requires an attached view, so a detached view
                // gets no call.
                if (isViewAttached() && isForceUpdateVersion(apiResult.getAndroid())) {
                    view.showForcedUpdate();
                } else if (isViewAttached() && isOptionalUpdateVersion(apiResult.getAndroidUpdate())) {
                    view.showOptionalUpdate();
                } else if (isViewAttached())
                    view.navigateToHome();
            }
        });
    }
}
