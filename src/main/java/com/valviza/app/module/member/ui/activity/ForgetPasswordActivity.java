/*
 * Password-reset screen: attachPresenter sets up the toolbar and attaches the view, and
 * submitReset wraps the email in a UsernameRequest for the presenter. refresh is the success
 * callback; it toasts, closes the progress dialog and finishes.
 */
package com.valviza.app.module.member.ui.activity;

import android.widget.EditText;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.local.request.UsernameRequest;
import com.valviza.app.views.FilterView;
import com.valviza.app.views.RefreshView;

public class ForgetPasswordActivity extends BaseActivity implements RefreshView {
    EditText emailInput;
    FilterView presenter;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.forgetPassword_title);
    }

    void attachPresenter() {
        setupToolbar();

        presenter.attachView(this);
    }

    void closeScreen() {
        finish();
    }

    void submitReset() {
        // An empty field does nothing and shows no message; text of only spaces still counts as
        // non-empty and is sent.
        if (!emailInput.getText().toString().isEmpty()) {
            showSubmitDialog();
            presenter.showFilters(new UsernameRequest(emailInput.getText().toString()));
        }
    }

    @Override
    public void refresh() {
        // The toast is shown before finishing so it stays visible after the screen closes.
        Toast.makeText(getApplicationContext(), getString(R.string.forgetPassword_success), Toast.LENGTH_SHORT).show();
        dismissDialog();
        finish();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
