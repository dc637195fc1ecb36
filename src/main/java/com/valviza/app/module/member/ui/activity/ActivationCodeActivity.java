/*
 * Abstract screen for entering a verification code; subclasses supply only the verification type.
 * startResendCountdown attaches the presenter, shows the target from the session and starts the
 * resend countdown. After that, submitCode sends a six-character code with the device's
 * ANDROID_ID, and resendCode asks the presenter for a new code once the countdown has finished.
 * Both show a progress dialog, which showTracking or showTrackingEmpty dismisses. onDestroy
 * detaches the presenter and cancels the timer.
 */
package com.valviza.app.module.member.ui.activity;

import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.module.member.ui.view.CodeInputView;
import com.valviza.app.views.PointsView;
import com.valviza.app.views.TrackingView;
import com.valviza.app.countdown.CountdownTimer;

public abstract class ActivationCodeActivity extends BaseActivity implements TrackingView {
    EditText codeInput;
    TextView resendText;
    CodeInputView codeField;
    CountdownTimer countdownTimer;
    PointsView presenter;
    ImageView logoView;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_binding_verification);
    }

    /**
     * Fills codeInput from the session's verify value and shows the resend label formatted with
     * 60. It then hands the unformatted label to the timer and calls resend, so resendCode ignores
     * taps while the timer reports it is not finished.
     */
    protected void startResendCountdown() {
        setupToolbar();

        presenter.attachView(this);

        codeInput.setText(userSession.getVerifyValue());

        resendText.setText(getString(R.string.member_binding_resend, 60));
        countdownTimer.start(resendText, getString(R.string.member_binding_resend));
        countdownTimer.resend();
    }

    protected boolean isCodeComplete() {
        // Only exactly six characters count as complete; both five and seven fail.
        return codeField.getActivationCode().length() == 6;
    }

    void enableCodeInput() {
        codeInput.setEnabled(true);
        codeInput.requestFocus();
    }

    /**
     * An incomplete code never reaches the presenter: a short toast appears and no progress dialog
     * is opened.
     */
    void submitCode() {
        if (isCodeComplete()) {
            showSubmitDialog();
            final String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            presenter.showPointsHistory(codeField.getActivationCode(), deviceId);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.member_binding_incomplete_code), Toast.LENGTH_SHORT).show();
        }
    }

    void resendCode() {
        // Taps during the countdown do nothing at all. Once it has finished, the timer's resend
        // runs before the presenter call, which passes the subclass type and whatever text
        // codeInput holds now.
        if (countdownTimer.isFinished()) {
            showSubmitDialog();
            countdownTimer.resend();
            presenter.showPoints(getVerificationType(), codeInput.getText().toString());
        }
    }

    @Override
    public void handleApiError(String errorCode, String errorMessage) {
        // One code gets its own dialog whose OK button finishes the screen with result 1; every
        // other code goes to BaseActivity's handling.
        switch (errorCode) {
            case "400-008": {
                final com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(ActivationCodeActivity.this);
                builder.title(R.string.common_connection_message_title);
                builder.content(ErrorMessages.ERROR_MESSAGES.get(errorCode));
                builder.positiveColorRes(R.color.text);
                builder.positiveText(R.string.common_ok);
                builder.onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                        // Result 1 differs from RESULT_OK, so the caller can tell this exit apart
                        // from a successful verification.
                        setResult(1);
                        ActivationCodeActivity.this.finish();
                    }
                });
                builder.show();
                break;
            }
            default: {
                super.handleApiError(errorCode, errorMessage);
                break;
            }
        }
    }

    @Override
    public void showTracking() {
        // Success path: closes the progress dialog and returns RESULT_OK to the caller.
        dismissDialog();

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showTrackingEmpty() {
        // The screen stays open; only the progress dialog closes before the resend toast.
        dismissDialog();

        Toast.makeText(getApplicationContext(), getString(R.string.member_binding_verification_resend), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Detaching first stops presenter callbacks from reaching a destroyed view, and cancelling
        // stops further label updates.
        presenter.detachView();
        countdownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Passed to the presenter on every resend.
     */
    public abstract String getVerificationType();
}
