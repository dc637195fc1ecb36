/*
 * Base screen that wires the locale, the event bus, a toolbar, dialogs, error handling and a few
 * shared helpers for all activities. The base context is wrapped with the saved language before
 * anything else runs. The activity registers on the bus in onCreate and unregisters in onDestroy.
 * Error codes of the form "NNN-NNN" are mapped through ErrorMessages to messages or actions.
 * Progress, error and message dialogs share one dialog field, so while one is showing the others
 * are skipped, and back presses are blocked during a submit.
 */
package com.valviza.app.base.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valviza.app.R;
import com.valviza.app.base.core.MainThreadBus;
import com.valviza.app.base.locale.LocaleHelper;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.UserSession;
import com.valviza.app.local.event.AuthErrorEvent;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.model.request.RegisterData;
import com.valviza.app.local.LocalRepositories.HotItemStore;
import com.valviza.app.module.member.ui.activity.EmailVerificationActivity_;
import com.valviza.app.module.member.ui.activity.MemberRenewalActivity_;
import com.valviza.app.module.member.ui.activity.PhoneVerificationActivity_;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.material.snackbar.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.WriterException;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Single slot shared by the progress, error, message and titled dialogs. The show methods
     * check it before showing anything, and onDestroy dismisses whatever is left in it.
     */
    protected MaterialDialog dialog;
    /**
     * Set while the submit dialog is up so that onBackPressed does nothing; dismissDialog resets
     * it.
     */
    protected boolean backBlocked = false;

    /**
     * Assigned outside this class; bus in particular must be set before onCreate, because it is
     * registered there.
     */
    protected HotItemStore repository;
    protected UserSession userSession;
    protected MainThreadBus bus;
    protected AppPreferences prefs;

    protected FirebaseAnalytics analytics;
    protected Toolbar toolbar;

    /**
     * Overridable exit used by the toolbar navigation icon. It finishes without going through
     * onBackPressed, so it ignores backBlocked.
     */
    protected void finishScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    /**
     * Compares the current time with a fixed moment built by overwriting the year, month, day and
     * time fields of the current Calendar. The milliseconds field keeps its current value, so the
     * cutoff can shift by up to a second between calls.
     */
    public boolean isAfterCutoffDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2019);
        calendar.set(Calendar.MONTH, 2);
        calendar.set(Calendar.DATE, 4);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date cutoffDate = calendar.getTime();
        Date currentDate = new Date();
        if (currentDate.after(cutoffDate)) {
            return true;
        }
        return false;
    }

    protected abstract String getScreenTitle();

    /**
     * Shows the screen title in the custom toolbar_title view, clears the built-in title and
     * installs the toolbar as the action bar before wiring clicks. btn_back goes through
     * onBackPressed and so respects backBlocked, while the navigation icon calls finishScreen.
     */
    protected void setupToolbar() {
        if (toolbar != null) {
            if (toolbar.findViewById(R.id.toolbar_title) != null) {
                TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
                toolbarTitle.setText(getScreenTitle());
            }
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishScreen();
                    }
                });
                if (toolbar.findViewById(R.id.btn_back) != null) {
                    toolbar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                }
            }
        }
    }

    /**
     * A non-empty title switches the toolbar to back-button mode: homeBar is hidden and btn_back
     * and the title are shown. An empty title does the reverse. toolbar_title, homeBar and
     * btn_back must all exist in the toolbar layout, or findViewById returns null and this throws
     * a NullPointerException.
     */
    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if(AppUtils.isNotEmpty(title)) {
                toolbar.findViewById(R.id.homeBar).setVisibility(View.GONE);
                toolbar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
                toolbarTitle.setText(title);
            }else{
                toolbar.findViewById(R.id.homeBar).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.btn_back).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
                toolbarTitle.setText("");
            }

            setSupportActionBar(toolbar);
        }

    }

    protected void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
    }

    protected void onInitViews() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale has to be applied here, before the activity reads any resources; on API 24
        // and above the wrapped context may be a new object.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From this point until onDestroy, events posted on the bus reach this activity's
        // @Subscribe methods.
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Any TextValue posted on the bus opens its text as a URL in a Custom Tab with the
     * colorPrimary toolbar, in every BaseActivity that is registered at that moment.
     */
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));

        builder.build().launchUrl(this, Uri.parse(textValue.getText()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hook for subclasses, called after the platform's onResume has finished.
        onScreenResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void onScreenResumed() {
    }

    /**
     * Shows a non-cancellable, indeterminate progress dialog and blocks back. If another dialog
     * already fills the slot, nothing is shown and the back setting stays as it was.
     */
    public void showSubmitDialog() {
        if ((dialog == null || !dialog.isShowing())) {
            setBackBlocked(true);
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.title(R.string.common_submit_title);
            dialogBuilder.titleColorRes(R.color.colorPrimaryDark);
            dialogBuilder.content(R.string.common_submit_message);
            dialogBuilder.autoDismiss(false);
            dialogBuilder.progress(true, 0);
            dialogBuilder.progressIndeterminateStyle(true);
            dialogBuilder.cancelable(false);
            dialog = dialogBuilder.show();
        }
    }

    /**
     * Acts only on a dialog that is showing: it unblocks back, dismisses the dialog and empties
     * the slot so the next show call can display.
     */
    public void dismissDialog() {
        if ((dialog != null && dialog.isShowing())) {
            setBackBlocked(false);
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Uses its own dialog outside the slot, so it appears even over another dialog. It cannot be
     * cancelled, and pressing OK dismisses it and finishes the activity.
     */
    protected void showErrorDialogAndExit(int messageId) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title(R.string.common_connection_message_title);
        dialogBuilder.content(messageId);
        dialogBuilder.cancelable(false);
        dialogBuilder.positiveColorRes(R.color.text);
        dialogBuilder.positiveText(R.string.common_ok);
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.show();
    }

    public void showErrorRes(int messageId) {
        showErrorMessage(getString(messageId));
    }

    /**
     * Untitled message dialog, placed in the slot; it is dropped if another dialog is already
     * showing.
     */
    public void showErrorMessage(String message) {
        if (dialog == null || !dialog.isShowing()) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.content(message);
            dialogBuilder.positiveColorRes(R.color.text);
            dialogBuilder.positiveText(R.string.common_ok);
            dialog = dialogBuilder.show();
        }
    }

    public void showMessageRes(int messageId) {
        showMessage(getString(messageId));
    }

    public void showMessage(String message) {
        if (dialog == null || !dialog.isShowing()) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.title(R.string.common_connection_message_title);
            dialogBuilder.content(message);
            dialogBuilder.positiveColorRes(R.color.text);
            dialogBuilder.positiveText(R.string.common_ok);
            dialog = dialogBuilder.show();
        }
    }

    /**
     * Same pattern as showErrorDialogAndExit with the out-of-service text: always shown, not
     * cancellable, and OK finishes the activity.
     */
    public void showOutOfServiceDialog() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title(R.string.common_warning_message_title);
        dialogBuilder.content(R.string.outOfService_message);
        dialogBuilder.cancelable(false);
        dialogBuilder.positiveColorRes(R.color.text);
        dialogBuilder.positiveText(R.string.common_ok);
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.show();
    }

    /**
     * With no code but a message, the message is shown as it is. A code that does not split into
     * exactly two parts on "-" shows the 500-001 message; for example, null with an empty message
     * gives zero parts and "abc" gives one.
     */
    public void showError(String code, String message) {
        // no error code: show the plain message
        if (AppUtils.isEmpty2(code) && AppUtils.isNotEmpty(message)) {
            showErrorMessage(message);
            return;
        }
        String[] codeParts = code == null ? new String[0] : code.split("-");

        if (codeParts.length != 2) {
            showErrorRes(ErrorMessages.ERROR_MESSAGES.get("500-001"));
            return;
        }

        // 401-001 and 400-012 post AuthErrorEvent and show a message. 401-003 marks the account
        // status "E" and shows a dialog that closes the screen. 401-005 posts AuthErrorEvent and
        // closes the screen. Unknown two-part codes such as "123-456" fall back to the 500-001
        // message.
        switch (code) {
            case "401-001":
            case "400-012":
                bus.post(new AuthErrorEvent());
                showMessageRes(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "401-003":
                userSession.setAccountStatusCode("E");
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "401-005":
                bus.post(new AuthErrorEvent());
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "000-000" :
                showMessageRes(R.string.common_connection_network);
            default:
                if (ErrorMessages.ERROR_MESSAGES.containsKey(code)) {
                    showMessageRes(ErrorMessages.ERROR_MESSAGES.get(code));
                } else {
                    showMessageRes(ErrorMessages.ERROR_MESSAGES.get("500-001"));
                }
                break;
        }
    }

    /**
     * Differs from showError in three ways. It first dismisses the current dialog, so the error
     * message finds the slot free. It logs the code and message as an exception. A code that is
     * not two dash-separated parts shows nothing at all.
     */
    public void handleApiError(String code, String message) {
        dismissDialog();
        ErrorLogger.logException(this, new Exception(String.format(Locale.getDefault(), "code=[%s] message=[%s]", code, message)));
        String[] codeParts = code == null ? new String[0] : code.split("-");

        if (codeParts.length != 2) {
            return;
        }

        switch (code) {
            case "401-001":
            case "400-012":
                bus.post(new AuthErrorEvent());
                showMessageRes(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "401-003":
                userSession.setAccountStatusCode("E");
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "401-005":
                bus.post(new AuthErrorEvent());
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "000-000" :
                showMessageRes(R.string.common_connection_network);
            default:
                if (ErrorMessages.ERROR_MESSAGES.containsKey(code)) {
                    showMessageRes(ErrorMessages.ERROR_MESSAGES.get(code));
                } else {
                    showMessageRes(ErrorMessages.ERROR_MESSAGES.get("500-001"));
                }
                break;
        }
    }

    /**
     * These three all forward to handleApiError. The two-argument showErrorMessage therefore goes
     * through code mapping, while the one-argument overload shows its text directly.
     */
    public void showApiError(String code, String message) {
        handleApiError(code, message);
    }

    public void showErrorMessage(String code, String message) {
        handleApiError(code, message);
    }

    public void showErrorCode(String code, String message) {
        handleApiError(code, message);
    }

    /**
     * Replaces the up indicator with ic_navigation_purple, but only when an action bar has been
     * set.
     */
    protected void setHomeIcon() {
        if (getSupportActionBar() != null) {

            Drawable myIcon = androidx.core.content.ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_navigation_purple);
            getSupportActionBar().setHomeAsUpIndicator(myIcon);

        }
    }

    public void setBackBlocked(boolean backBlocked) {
        this.backBlocked = backBlocked;
    }

    /**
     * Starts the renewal screen for a result with request code 10084.
     */
    protected void openMemberRenewal() {
        MemberRenewalActivity_.createBuilder(this).startForResult(10084);
    }

    /**
     * A verify type of "sms" opens phone verification and anything else opens email verification,
     * both with request code 10085, and then this activity finishes. getVerifyType must not return
     * null here.
     */
    protected void openVerificationActivity () {
        if (userSession.getVerifyType().equals("sms")) {
            PhoneVerificationActivity_.newIntentBuilder(this).startForResult(10085);
        } else {
            EmailVerificationActivity_.createIntentBuilder(this).startForResult(10085);
        }
        finish();
    }

    /**
     * Removes the stored registration and payment entries; each removal uses its own editor and a
     * synchronous commit.
     */
    public void clearRegisterData(){
        prefs.getPreferences().edit().remove("REGISTER_COUPON_PAYMENT").commit();
        prefs.getPreferences().edit().remove("REGISTER_ONLINE_PAYMENT").commit();
        prefs.getPreferences().edit().remove("REGISTER_INSTORE_PAYMENT").commit();
        prefs.getPreferences().edit().remove("PAYMENT_ORDER_ID").commit();
        prefs.getPreferences().edit().remove("REGISTER_DATA").commit();
    }

    /**
     * Stores the payment type and order id, then copies the order id into the profile before
     * serializing it, so REGISTER_DATA and PAYMENT_ORDER_ID hold the same id.
     */
    public void saveRegisterPaymentData(String paymentType, RegisterData memberProfile, String orderId){
        prefs.getPreferences().edit().putString("REGISTER_PAYMENT_TYPE", paymentType).commit();
        prefs.getPreferences().edit().putString("PAYMENT_ORDER_ID", orderId).commit();
        memberProfile.setOrderId(orderId);
        AppUtils.saveSerialized("REGISTER_DATA", memberProfile, prefs.getPreferences());
    }

    /**
     * Encodes code as a CODE_128 barcode at the card barcode dimensions and copies the bit matrix
     * into a black-and-white bitmap one pixel at a time. For example, 600 by 150 pixels means
     * 90,000 setPixel calls. Returns null if encoding fails.
     */
    protected Bitmap generateBarcode(String code){

        int barcodeHeight = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_height);
        int barcodeWidth = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_width);

        com.google.zxing.MultiFormatWriter codeWriter = new com.google.zxing.MultiFormatWriter();
        try {
            com.google.zxing.common.BitMatrix bitMatrix = codeWriter.encode(code, com.google.zxing.BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
            int width = barcodeWidth;
            int height = barcodeHeight;
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ErrorLogger.logDebug("DEBUG", "width=[%d] height=[%d]", width, height);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;
        } catch (WriterException e) {
            ErrorLogger.logException(this, e);
        }
        return null;
    }

    /**
     * Window brightness captured on the first setHighBrightness call and kept for restoring later;
     * null until then.
     */
    private Float originalBrightness = null;

    protected void setHighBrightness(boolean enabled) {
        Window window = getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();

        // The brightness is saved only once, so repeated enable calls do not overwrite it with 1.
        // For example, a first call reading -1 (follow the system) saves -1, true then sets 1, and
        // false puts -1 back.
        if (originalBrightness == null) {
            ErrorLogger.logVerbose(this, "current bright = %f", layout.screenBrightness);
            originalBrightness = layout.screenBrightness;
        }

        if (enabled) {
            layout.screenBrightness = 1F;
        } else {
            layout.screenBrightness = originalBrightness;
        }

        window.setAttributes(layout);
    }

    // Runs once the generated subclass has set up its fields.
    protected void afterInject() {
        // analytics stays null until this runs.
        initAnalytics();
    }

    /**
     * handleErrorCode uses showError's code mapping, while the one-argument showError and
     * showErrorDialog show the text directly.
     */
    public void handleErrorCode(String code, String message) {
        showError(code, message);
    }

    public void showError(String message) {
        showErrorMessage(message);
    }

    public void showErrorDialog(String message) {
        showErrorMessage(message);
    }

    /**
     * Titled message dialog held in the shared slot and skipped while another dialog is showing;
     * showMessage(title, message) and showMessageDialog forward here.
     */
    public void showDialog(String title, String message) {
        if (dialog == null || !dialog.isShowing()) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.title(title);
            dialogBuilder.content(message);
            dialogBuilder.positiveColorRes(R.color.text);
            dialogBuilder.positiveText(R.string.common_ok);
            dialog = dialogBuilder.show();
        }
    }

    public void showMessage(String title, String message) {
        showDialog(title, message);
    }

    public void showMessageDialog(String title, String message) {
        showDialog(title, message);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The snackbar is anchored to the content root, so the activity must already have set its
     * content view.
     */
    public void showSnackbar(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The loading and progress aliases all map onto the submit dialog and its dismissal, so they
     * also block and unblock back.
     */
    public void showLoading() {
        showSubmitDialog();
    }

    public void hideLoading() {
        dismissDialog();
    }

    public void showProgress() {
        showSubmitDialog();
    }

    public void dismissProgress() {
        dismissDialog();
    }

    public void hideProgress() {
        dismissDialog();
    }
}
