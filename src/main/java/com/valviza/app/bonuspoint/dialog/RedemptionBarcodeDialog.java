/*
 * Barcode dialog for a redemption item. The builder's withItemId stores the value in the
 * arguments, and onCreate copies it into barcodeValue. After the view is created, onViewChanged
 * binds the progress bar, image, text and close button and calls setupBarcode. Each resulting
 * generateBarcode call runs the base encoding as a background task, and the bitmap returns through
 * showBarcode posted to the UI thread. onDestroyView nulls the bound views, and the base
 * showBarcode checks those fields before touching them.
 */
package com.valviza.app.bonuspoint.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class RedemptionBarcodeDialog extends BarcodeDialog implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public RedemptionBarcodeDialog() {
        new HashMap<>();
    }

    /**
     * Creating the dialog through this builder is what puts the item id into the arguments that
     * injectFragmentArguments reads.
     */
    public static RedemptionBarcodeDialog.RedemptionBarcodeDialogBuilder newBuilder() {
        return new RedemptionBarcodeDialog.RedemptionBarcodeDialogBuilder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        // Without an "itemId" argument barcodeValue is left unset. The key must match the one
        // RedemptionBarcodeDialogBuilder.withItemId writes.
        if (args != null && args.containsKey("itemId")) {
            barcodeValue = args.getString("itemId");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the content view is gone these lookups return null, and the casts accept null. The
        // base showBarcode checks progressBar and barcodeImage before using them.
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.loading);
        barcodeImage = (ImageView) hasViews.internalFindViewById(R.id.barcode);
        barcodeText = (TextView) hasViews.internalFindViewById(R.id.barcode_text);
        View close = hasViews.internalFindViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RedemptionBarcodeDialog.this.onCloseClicked();
                }
            });
        }
        // Runs last, after barcodeImage and barcodeText are assigned, because setupBarcode
        // dereferences both.
        setupBarcode();
    }

    // Builds the barcode off the main thread after a short delay
    @Override
    void generateBarcode(final int width, final int height) {
        // The task has an empty id and serial and a 100 ms delay. The captured width and height
        // are the full layout size; the base method applies the 0.8 scaling.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 100L, "") {
            @Override
            public void execute() {
                try {
                    RedemptionBarcodeDialog.super.generateBarcode(width, height);
                } catch (Throwable t) {
                    // WriterException is already handled inside the base method. Any other
                    // throwable from the task is passed to the default uncaught-exception handler
                    // so it does not stay inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    void showBarcode(final Bitmap imageBitmap) {
        // The base method touches views, so it is posted to the UI thread with no delay. If onDestroyView has
        // cleared the views meanwhile, the base method recycles the bitmap instead.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RedemptionBarcodeDialog.super.showBarcode(imageBitmap);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init runs first, so barcodeValue is read from the arguments before super.onCreate.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.dialog_redemption_barcode, container, false);
        }
        return contentView;
    }

    /**
     * Lifecycle callbacks and the posted showBarcode both run on the UI thread, so a posted result
     * sees either all bound views or all nulls.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        progressBar = null;
        barcodeImage = null;
        barcodeText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class RedemptionBarcodeDialogBuilder extends FragmentBuilder<RedemptionBarcodeDialog.RedemptionBarcodeDialogBuilder, BarcodeDialog> {
        /**
         * The argument bundle is attached before the fragment is added, so init can read the item
         * id during onCreate.
         */
        public BarcodeDialog build() {
            RedemptionBarcodeDialog fragment = new RedemptionBarcodeDialog();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Returns the builder so calls can be chained before build.
         */
        public RedemptionBarcodeDialog.RedemptionBarcodeDialogBuilder withItemId(String itemId) {
            args.putString("itemId", itemId);
            return this;
        }
    }
}
