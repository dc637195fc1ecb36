/*
 * Shows the splash screen's update dialogs, routes startup API errors and opens the home screen.
 * startApp runs after the toolbar is found: it logs the app-open event, subscribes to push topics,
 * attaches the presenter and starts the master download. The presenter then calls back through the
 * SplashView methods here, and onDestroy detaches it before base teardown. Both update dialogs
 * block back and cannot be cancelled, so the user has to pick one of the two buttons.
 */
package com.valviza.app.module.splashing.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.R;
import com.valviza.app.RootActivity_;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.util.MemberTopics;
import com.valviza.app.splash.contract.SplashPresenter;
import com.valviza.app.splash.contract.SplashView;

import com.google.firebase.messaging.FirebaseMessaging;

public class SplashingBaseActivity
    extends BaseActivity
    implements SplashView
{

    /**
     * Created by the subclass before onCreate, attached in startApp and detached in onDestroy.
     */
    SplashPresenter presenter;
    /**
     * Deep link passed to the home screen. The subclass overwrites it from the intent's link extra
     * when one is present.
     */
    String deepLink = "";

    /**
     * Tries the market details URI for this package first. If no activity handles it, it retries
     * with the web store URL for the same package. An ActivityNotFoundException from that second
     * attempt propagates to the caller.
     */
    private void openMarketPage() {
        String packageName = getPackageName();
        try {
            startActivity((new Intent("android.intent.action.VIEW", Uri.parse(("market://details?id="+ packageName)))));
        } catch (ActivityNotFoundException e) {
            startActivity((new Intent("android.intent.action.VIEW", Uri.parse(("https://play.google.com/store/apps/details?id="+ packageName)))));
        }
    }

    @Override
    public void showForcedUpdate() {
        // Forced variant: both buttons end in finish(). Accepting leaves through the store page;
        // declining closes the splash screen without reaching home.
        setBackBlocked(true);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.splashing_versionUpdate_title);
        builder.content(R.string.splashing_versionUpdate_message);
        builder.positiveText(R.string.splashing_versionUpdate_positive);
        builder.negativeText(R.string.splashing_versionUpdate_negative_cancel);
        builder.positiveColorRes(R.color.text);
        builder.negativeColorRes(R.color.text_dark);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                openMarketPage();
                finish();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.cancelable(false);
        builder.show();
    }

    @Override
    public void showOptionalUpdate() {
        setBackBlocked(true);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.splashing_versionUpdate_title);
        builder.content(R.string.splashing_versionUpdate_message);
        builder.positiveText(R.string.splashing_versionUpdate_positive);
        builder.negativeText(R.string.splashing_versionUpdate_negative);
        builder.positiveColorRes(R.color.text);
        builder.negativeColorRes(R.color.text_dark);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                openMarketPage();
                finish();
            }
        });
        // Unlike the forced dialog, declining here continues to the home screen. navigateToHome
        // dispatches to the subclass override, so the navigation is posted to the UI thread again.
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                navigateToHome();
            }
        });
        builder.cancelable(false);
        builder.show();
    }

    @Override
    protected String getScreenTitle() {
        return "";
    }

    void startApp() {
        analytics.logEvent("app_open", new Bundle());
        // The public channel is subscribed only when the push preference is on.
        // MemberTopics.subscribeMemberTopics is called either way.
        if (prefs.push().get().booleanValue()) {
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.channel_public));
        }
        MemberTopics.subscribeMemberTopics(this, prefs);
        presenter.attachView(this);
        presenter.downloadMaster();
    }

    @Override
    public void handleApiError(String code, String errorMessage) {
        // Placing the default label first does not change matching. 500-001 and 500-003 still
        // reach their case and show the message mapped for that code before exiting; any other
        // code goes to BaseActivity. A null code throws NullPointerException at the switch.
        switch(code) {
            default:
                super.handleApiError(code, errorMessage);
                break;
            case "500-001":
            case "500-003":
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
        }
    }

    @Override
    public void navigateToHome() {
        // showAdv is true only when the cached master has at least one advertisement. link is "" when no
        // link extra arrived.
        RootActivity_.intentBuilder(this).withShowAdv((repository.getContent().getAdvertiseList().size()>0)).withLink(deepLink).start();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

}
