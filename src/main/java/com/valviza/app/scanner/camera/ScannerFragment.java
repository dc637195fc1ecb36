/*
 * Shows a barcode scanner inside the fragment and turns each scan into a KioskLoginEvent on the
 * event bus. onStart calls showCamera2, which replaces any previous ZXingScannerView in
 * cameraContainer, applies the formats and the custom view finder, starts the camera and notifies
 * the shown listener. onStop stops the camera, and onResume restarts the preview on the existing
 * view. The permission helper chooses between showCamera2, showPermissionRationale and
 * showPermissionDenied.
 */
package com.valviza.app.scanner.camera;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.kiosk.model.KioskLoginEvent;
import com.valviza.app.scanner.view.CustomViewFinder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.oned.UPCEReader;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import permissions.dispatcher.PermissionRequest;

public class ScannerFragment extends BaseMessageFragment implements ZXingScannerView.ResultHandler {
    public static final String TAG = ScannerFragment.class.getSimpleName();

    /**
     * Both views are bound by the subclass after the view is created; showCamera2 dereferences
     * both, so they must be set before it runs.
     */
    FrameLayout cameraContainer;
    LinearLayout permissionLayout;

    protected ZXingScannerView scannerView;
    private CameraShownListener shownListener;
    boolean squareViewFinder = false;

    /**
     * Defaults to eight formats. A list passed to setFormats only reaches the scanner on the next
     * showCamera2, where it is handed to the new view.
     */
    protected List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>() {
        {
            add(BarcodeFormat.UPC_A);
            add(BarcodeFormat.UPC_E);
            add(BarcodeFormat.EAN_8);
            add(BarcodeFormat.EAN_13);
            add(BarcodeFormat.CODE_39);
            add(BarcodeFormat.CODE_128);
            add(BarcodeFormat.ITF);
            add(BarcodeFormat.QR_CODE);
        }
    };

    /**
     * The scanner view calls this from showCamera2 and it reads squareViewFinder at that moment,
     * so a changed flag takes effect on the next camera start.
     */
    protected IViewFinder createViewFinder(Context context) {
        ViewFinderView viewFinderView = new CustomViewFinder(context);
        viewFinderView.setMaskColor(ContextCompat.getColor(getContext(), R.color.camera_mask));
        viewFinderView.setLaserColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        viewFinderView.setBorderColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        viewFinderView.setBorderStrokeWidth(10);
        viewFinderView.setSquareViewFinder(squareViewFinder);
        return viewFinderView;
    }

    void requestCameraAccess() {
        CameraPermissionHelper.checkCameraPermission(this);
    }

    public void resumeCamera() {
        // Requires showCamera2 to have run first, since scannerView is created only there.
        scannerView.resumeCameraPreview(this);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setShownListener(CameraShownListener shownListener) {
        this.shownListener = shownListener;
    }

    void showCamera2() {
        ErrorLogger.logVerbose(this, "showCamera()");
        cameraContainer.setVisibility(View.VISIBLE);
        permissionLayout.setVisibility(View.GONE);
        // Removing the old view first keeps a single scanner in the container when the camera is
        // shown again, as happens on each onStart.
        if (scannerView != null)
            cameraContainer.removeView(scannerView);
        scannerView = new ZXingScannerView(getContext()) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return ScannerFragment.this.createViewFinder(context);
            }
        };
        cameraContainer.addView(scannerView);
        scannerView.setFormats(formats);
        scannerView.setAutoFocus(true);
        // The result handler is this fragment, so decoded codes arrive in handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
        if (shownListener != null)
            shownListener.onCameraShown();
        ErrorLogger.logVerbose(this, "showCamera() finish");
    }

    void showPermissionDenied() {
        showAlert(getString(R.string.permission_camera_denied));
    }

    /**
     * The positive button leads to PermissionRationaleCallback.proceed, which requests the permission.
     * The negative button leads to cancel, which shows the denied alert.
     */
    void showPermissionRationale(final PermissionRequest request) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.permission_request);
        builder.titleColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.content(R.string.permission_request_camera);
        builder.positiveText(R.string.permission_request_positive);
        builder.positiveColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.negativeColor(ContextCompat.getColor(getContext(), R.color.text));
        builder.negativeText(R.string.permission_request_negative);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                request.proceed();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                request.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void handleResult(Result rawResult) {
        ErrorLogger.logVerbose(this, "scan result=[%s][%s]", rawResult.getBarcodeFormat().toString(), rawResult.toString());
        // UPC-E codes are posted in their expanded UPC-A form, converted by UPCEReader; every
        // other format posts its text as decoded.
        switch (rawResult.getBarcodeFormat()) {
            case UPC_E:
                String code = UPCEReader.convertUPCEtoUPCA(rawResult.toString());
                eventBus.post(new KioskLoginEvent(code));
                break;
            default:
                eventBus.post(new KioskLoginEvent(rawResult.getText()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ErrorLogger.logVerbose(this, "onResume()");
        // The view exists only after the first showCamera2, and onStop stops the view but keeps
        // it, so the preview can be resumed here.
        if (scannerView != null) {
            ErrorLogger.logVerbose(this, "onResume() && mScannerView != null");
            scannerView.resumeCameraPreview(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start shows the camera again and builds a fresh scanner view; the subclass routes
        // this call through its permission check.
        showCamera2();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the preview and the camera but keeps the view, which the next onStart replaces.
        if (scannerView != null) {
            scannerView.stopCameraPreview();
            scannerView.stopCamera();
        }
    }

    public interface CameraShownListener {
        void onCameraShown();
    }
}
