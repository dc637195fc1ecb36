/*
 * Shows a camera scanner and returns the first barcode it reports to the caller as an activity
 * result. setupScanner must run after hintsLayout and scanMessageLayout are bound. It attaches the
 * scanner fragment, and once the camera is visible the hints appear. A KioskLoginEvent arriving
 * from the event bus carries the code, which is returned under "barcode_result" with RESULT_OK
 * before the screen closes.
 */
package com.valviza.app.module.scan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.kiosk.model.KioskLoginEvent;
import com.valviza.app.scanner.camera.InjectedScannerFragment;
import com.valviza.app.scanner.camera.ScannerFragment;

import com.squareup.otto.Subscribe;

public class BarcodeScanActivity extends BaseActivity implements ScannerFragment.CameraShownListener {

    LinearLayout hintsLayout;

    LinearLayout scanMessageLayout;

    /**
     * Filled from the "hideMessage" intent extra before setupScanner runs; true hides the scan
     * message layout, and false keeps the layout's own visibility.
     */
    boolean hideMessage = false;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.scan_noPermission_title);
    }

    void setupScanner() {
        setupToolbar();

        if (hideMessage) {
            scanMessageLayout.setVisibility(View.GONE);
        }

        ScannerFragment scannerFragment = InjectedScannerFragment.newBuilder().build();
        // Registering this activity as the listener lets onCameraShown reveal the hints only after
        // the camera preview is up.
        scannerFragment.setShownListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.barcode_container, scannerFragment, ScannerFragment.TAG);
        transaction.commit();
    }

    @Override
    public void onCameraShown() {
        hintsLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onBarcodeScanned(KioskLoginEvent event) {
        returnBarcodeResult(event.getCode());
    }

    private void returnBarcodeResult(String result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("barcode_result", result);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

}
