/*
 * Scans a store code with a scanner limited to QR codes and returns the first result to the
 * caller. setupStoreScanner needs the hints already bound. It sets up the toolbar, places the
 * fragment, and lets onCameraShown reveal the hints. A KioskLoginEvent from the bus becomes a
 * RESULT_OK intent carrying the code under "barcode_result", after which the screen closes.
 */
package com.valviza.app.module.scan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.BarcodeFormat;
import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.kiosk.model.KioskLoginEvent;
import com.valviza.app.scanner.camera.InjectedScannerFragment;
import com.valviza.app.scanner.camera.ScannerFragment;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class StoreBarcodeScanActivity extends BaseActivity implements ScannerFragment.CameraShownListener {

    LinearLayout hintsLayout;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.scan_store_title);
    }

    void setupStoreScanner() {
        setupToolbar();

        ScannerFragment scannerFragment = InjectedScannerFragment.newBuilder().build();
        scannerFragment.setShownListener(this);

        // Filter to only allow QR code.
        scannerFragment.setFormats(new ArrayList<BarcodeFormat>() {{
            add(BarcodeFormat.QR_CODE);
        }});

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment already sits in barcode_container, so a repeated setup
        // leaves a single scanner.
        transaction.replace(R.id.barcode_container, scannerFragment, ScannerFragment.TAG);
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
        // Callers read the scanned text from this "barcode_result" extra, the same key the general
        // barcode screen uses.
        resultIntent.putExtra("barcode_result", result);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

}
