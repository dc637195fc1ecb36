/*
 * Base dialog that draws a barcode value as a CODE_128 image sized to its image view. setupBarcode
 * blocks cancelling, shows the raw value as text and waits for the image view's layout. Each
 * layout pass calls generateBarcode with the view's size, which encodes the value and hands the
 * resulting bitmap to showBarcode. The view fields and barcodeValue are package-private and
 * nothing in this class assigns them, so they must be set before setupBarcode runs.
 */
package com.valviza.app.bonuspoint.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valviza.app.util.ErrorLogger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeDialog extends DialogFragment {
    ProgressBar progressBar;
    ImageView barcodeImage;
    TextView barcodeText;

    String barcodeValue;

    void setupBarcode() {
        // Back press and outside touches cannot close the dialog, so closing goes through dismiss,
        // as onCloseClicked does.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // The barcode is sized to the image view, so wait for its layout
        barcodeImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                generateBarcode(barcodeImage.getWidth(), barcodeImage.getHeight());
            }
        });

        barcodeText.setText(barcodeValue);
    }

    void onCloseClicked() {
        dismiss();
    }

    void generateBarcode(int width, int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        // The compound assignment truncates back to int. A 500 by 120 view gives a 400 by 96
        // barcode, and a width of 333 gives 266 (266.4 truncated).
        width *= 0.8;
        height *= 0.8;
        try {
            // The loops below read only the first width by height cells of the matrix, matching
            // the bitmap size.
            BitMatrix matrix = writer.encode(barcodeValue, BarcodeFormat.CODE_128, width, height);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < width; ++i) {
                for (int j = 0; j < height; ++j) {
                    int color = Color.WHITE;
                    // get takes x then y, so i walks columns and j walks rows. Set cells become
                    // black bars on a white background.
                    if (matrix.get(i, j)) {
                        color = Color.BLACK;
                    }
                    bitmap.setPixel(i, j, color);
                }
            }

            showBarcode(bitmap);
        } catch (WriterException e) {
            ErrorLogger.logException(this, e);
        }
    }

    void showBarcode(Bitmap imageBitmap) {
        if (progressBar != null && barcodeImage != null) {
            progressBar.setVisibility(View.GONE);
            barcodeImage.setImageBitmap(imageBitmap);
        } else {
            // The views are gone, so the bitmap is no longer needed
            imageBitmap.recycle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here and not after the view exists.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
