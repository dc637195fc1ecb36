/*
 * Base fragment that gives screens dialog helpers and event-bus membership. It is registered on
 * the main-thread bus only while resumed, and the onPostStart hook runs after each registration.
 * Error reports are forwarded to the hosting activity, which must be a BaseActivity for the casts
 * to succeed. Two dialog styles are offered: a platform AlertDialog with a confirm button, and a
 * MaterialDialog with an OK button.
 */
package com.valviza.app.common.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.MainThreadBus;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSession;
import com.valviza.app.local.LocalRepositories.HotItemStore;

import org.androidannotations.annotations.Bean;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class BaseMessageFragment extends Fragment {

    @Bean
    protected HotItemStore settings;
    @Bean
    protected AppPreferences dataStore;
    @Bean
    protected UserSession sessionStore;

    @Bean
    protected MainThreadBus eventBus;

    /**
     * Static, so callers that hold only a Context can show the same dialog; the null listener
     * means nothing extra happens on dismiss.
     */
    public static void showMessage(final Context ctx, String msg) {
        showMessageWithListener(ctx, msg, null);
    }

    public void showMessage(String msg) {
        showMessage(getContext(), msg);
    }

    public static void showMessageWithListener(final Context ctx, String msg, DialogInterface.OnDismissListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(msg);
        // A null click listener makes the button simply close the dialog.
        builder.setPositiveButton(R.string.confirm, null);
        builder.setOnDismissListener(listener);
        builder.show();
    }

    protected void onPostStart() {
    }

    public void handleApiError(String apiName, String message) {
        ((BaseActivity) getActivity()).handleApiError(apiName, message);
    }

    public void notifyActivity(String eventId, String message) {
        ((BaseActivity) getActivity()).handleErrorCode(eventId, message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keep bus events from reaching a
        // paused fragment.
        eventBus.register(this);
        onPostStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    public void showMessageById(final int msgId) {
        showAlert(getString(msgId));
    }

    public void showAlert(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.content(message);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.common_ok);
        builder.show();
    }
}
