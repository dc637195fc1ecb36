/*
 * Logs a user in by scanning a QR code: a square scanner fragment fills barcode_container, and a
 * KioskLoginEvent from the bus opens the submit dialog and passes the code to the presenter. The
 * presenter answers through this view contract. onLoginSuccess dismisses the dialog, shows a toast
 * and closes the screen. handleApiError reports the error and resumes the camera for another try.
 * setupLoginScanner attaches the presenter and has to run before any scan, and onDestroy detaches
 * it.
 */
package com.valviza.app.module.scan.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.kiosk.model.KioskLoginEvent;
import com.valviza.app.kiosk.view.KioskLoginView;
import com.valviza.app.kiosk.view.KioskLoginViewContract;
import com.valviza.app.scanner.camera.InjectedScannerFragment;
import com.valviza.app.scanner.camera.ScannerFragment;

import com.squareup.otto.Subscribe;

public class QRLoginActivity extends BaseActivity implements KioskLoginViewContract, ScannerFragment.CameraShownListener {

    TextView hintsView;

    KioskLoginView presenter;

    /**
     * Kept as a field so handleApiError can resume this fragment's camera; it is null until
     * setupLoginScanner runs.
     */
    private ScannerFragment scannerFragment;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.qrLogin_title);
    }

    protected void setupLoginScanner() {
        presenter.attachView(this);

        InjectedScannerFragment.ScannerFragmentBuilder bdr = InjectedScannerFragment.newBuilder();
        // Square framing is what sets this scanner apart from the one the barcode screens build.
        bdr.setSquare(true);
        scannerFragment = bdr.build();
        scannerFragment.setShownListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.barcode_container, scannerFragment, ScannerFragment.TAG);
        transaction.commit();
    }

    @Override
    public void handleApiError(String tag, String errorCode) {
        super.handleApiError(tag, errorCode);
        // Resuming the camera after the base error handling lets the user scan again without
        // reopening the screen.
        scannerFragment.resumeCamera();
    }

    @Override
    public void onCameraShown() {
        hintsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess() {
        dismissDialog();
        Toast.makeText(getApplicationContext(),
                getString(R.string.kioskLogin_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe
    public void onBarcodeScanned(KioskLoginEvent event) {
        // The dialog is shown before the login call, and it stays up until onLoginSuccess
        // dismisses it.
        showSubmitDialog();
        presenter.login(event.getCode());
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the activity's own teardown in super.onDestroy.
        presenter.detachView();
        super.onDestroy();
    }

}
