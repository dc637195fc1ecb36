/*
 * Binds BaseQuantityEditView to the view_quantity_edit layout and connects its controls. After
 * onFinishInflate inflates the layout once and fires this view's notifier, onViewChanged sets
 * quantityInput, routes the add and minus buttons to increment and decrement, and sends every text
 * change to onTextEdited. That watcher is what lets typed digits update the quantity, and it also
 * runs for the setText calls the base class makes.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

public final class QuantityEditView_ extends BaseQuantityEditView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private boolean initialized = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public QuantityEditView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initResources();
    }

    private void initResources() {
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // quantityInput is null until this runs, so setQuantity and setMaxQuanrity throw if called
        // before inflation.
        this.quantityInput = (EditText) finder.internalFindViewById(R.id.current_quantity);
        View addButton = finder.internalFindViewById(R.id.add_quantity);
        View minusButton = finder.internalFindViewById(R.id.minus_quantity);

        // Each control is optional: a layout without that id simply gets no handler.
        if (addButton != null) {
            addButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    increment();
                }
            });
        }

        if (minusButton != null) {
            minusButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    decrement();
                }
            });
        }

        // This has the same id as quantityInput, so the watcher observes the field the base class
        // writes to.
        final TextView currentText = (TextView) finder.internalFindViewById(R.id.current_quantity);

        if (currentText != null) {
            currentText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every change, including the base class's own setText calls.
                    onTextEdited(currentText);
                }
            });
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!this.initialized) {
            this.initialized = true;
            RelativeLayout.inflate(this.getContext(), R.layout.view_quantity_edit, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }
}
