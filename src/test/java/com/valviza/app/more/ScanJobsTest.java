/*
 * Runs the scanning screens without a camera: decode, also used by HuntGameTest, calls the scanner
 * fragment's result handler directly. Each test then checks how the screen passed the code on. It
 * may return the code as a "barcode_result" extra to the screen that started the scan, or post a
 * kiosk login to the server, whose record is read back from /stub/more/kiosk/<code>. Kiosk codes
 * are first created on the server by a POST, so every login test scans a code the server issued.
 */
package com.valviza.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.ui.view.register.EditField;
import com.valviza.app.module.member.ui.activity.BindingActivity_;
import com.valviza.app.module.scan.ui.activity.BarcodeScanActivity_;
import com.valviza.app.module.scan.ui.activity.QRLoginActivity_;
import com.valviza.app.scanner.camera.ScannerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Scanning a barcode for the screen that asked, and logging in at a kiosk. The
 * camera is the device's: the decoded code reaches the app through the scanner view's result
 * callback (ZXingScannerView.ResultHandler.handleResult), as the library hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    @Before
    public void boot() {
        AppHost.boot();
        // Granted before any scan screen starts; the scanner fragment that decode looks up must be
        // in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** What the scanner view hands its result handler when the camera decodes a code. */
    static void decode(Activity scanScreen, String text, BarcodeFormat format) {
        // Found by its tag; if the screen has not added the fragment, the lookup returns null and
        // handleResult throws.
        ScannerFragment scanner = (ScannerFragment) ((FragmentActivity) scanScreen).getSupportFragmentManager()
                .findFragmentByTag(ScannerFragment.TAG);
        // Only the text and format are given; the raw bytes and result points are null.
        scanner.handleResult(new Result(text, null, null, format));
        AppHost.settle(1);
    }

    @Test
    public void aScannedCardNumberGoesBackToTheCardBindingScreen() {
        Activity root = AppHost.follow(AppHost.launch());
        root.findViewById(R.id.btn_aeon).performClick();
        AppHost.settle(0.5);
        Activity login = AppHost.follow(root);
        // LoginActivity.openBinding, outside the 01:00-05:00 maintenance window that it checks first.
        BindingActivity_.intentBuilder(login).startForResult(10079);
        Activity binding = AppHost.follow(login);

        binding.findViewById(R.id.scan_barcode).performClick();
        Intent scan = shadowOf(binding).getNextStartedActivity();
        Activity scanner = AppHost.start(scan);
        assertTrue(scanner instanceof BarcodeScanActivity_);
        // A scan opened from binding shows the hints and hides scan_message; a scanner started
        // directly shows scan_message instead.
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.hints).getVisibility());
        assertEquals(View.GONE, scanner.findViewById(R.id.scan_message).getVisibility());

        decode(scanner, "8800000002", BarcodeFormat.CODE_128);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        // A CODE_128 value is returned unchanged.
        assertEquals("8800000002", result.getStringExtra("barcode_result"));

        // The result is delivered back by hand with the original intent, and the binding screen
        // then fills the member_id field.
        shadowOf(binding).receiveResult(scan, Activity.RESULT_OK, result);
        AppHost.settle(1);
        assertEquals("8800000002", ((EditField) binding.findViewById(R.id.member_id)).getValue());
    }

    @Test
    public void aUpcEProductCodeIsHandedBackInItsUpcAForm() throws Exception {
        Activity scanner = AppHost.start(BarcodeScanActivity_.createIntent(RuntimeEnvironment.getApplication()).get());
        assertTrue(AppHost.declaredPermissions().contains(Manifest.permission.CAMERA));
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.scan_message).getVisibility());
        decode(scanner, "01234565", BarcodeFormat.UPC_E);
        // UPC-E expansion: number system 0, digits 123456, check digit 5. A last digit of 6 (5 to
        // 9) keeps manufacturer 12345, adds 0000, then 6, giving 0 12345 0000 6 plus the check
        // digit 5.
        assertEquals("012345000065", shadowOf(scanner).getResultIntent().getStringExtra("barcode_result"));
    }

    private static JsonNode kiosk(String code) throws Exception {
        return new ObjectMapper().readTree(AppHost.get("/stub/more/kiosk/" + code));
    }

    @Test
    public void aMemberLogsInAtAKioskByScanningItsQrCode() throws Exception {
        AppHost.startLoggedIn();
        // The server issues a fresh kiosk code for store S102, which the scan below uses.
        String code = new ObjectMapper().readTree(AppHost.post("/stub/more/kiosk", "{\"store\":\"S102\"}")).path("code").asText();
        Activity qr = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), QRLoginActivity_.class));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.hints).getVisibility());

        decode(qr, code, BarcodeFormat.QR_CODE);
        // After the scan, the kiosk record holds the logged-in member's id.
        assertEquals("8800000001", kiosk(code).path("memberId").asText());
        assertEquals(qr.getString(R.string.kioskLogin_success), ShadowToast.getTextOfLatestToast());
        assertTrue(qr.isFinishing());
    }

    @Test
    public void aKioskCodeAlreadyUsedOrUnknownGivesItsMessageAndTheScreenStaysToScanAgain() throws Exception {
        AppHost.startLoggedIn();
        String code = new ObjectMapper().readTree(AppHost.post("/stub/more/kiosk", "{}")).path("code").asText();
        Activity first = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), QRLoginActivity_.class));
        decode(first, code, BarcodeFormat.QR_CODE);

        Activity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), QRLoginActivity_.class));
        // The first scan used the code, so this second scan of it is rejected with error_400_008
        // and the screen stays open.
        decode(again, code, BarcodeFormat.QR_CODE);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(again.getString(R.string.error_400_008)));
        assertFalse(again.isFinishing());

        // Dismissed so the same screen can scan again; an unknown code then gives error_400_007.
        ShadowDialog.getLatestDialog().dismiss();
        decode(again, "NOT-A-KIOSK", BarcodeFormat.QR_CODE);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(again.getString(R.string.error_400_007)));
        assertFalse(again.isFinishing());
    }
}
