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

public final class QuantityEditView_ extends BaseQuantityEditView implements j.a.a.e.a, j.a.a.e.b {
    private boolean initialized = false;
    private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

    public QuantityEditView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initResources();
    }

    private void initResources() {
        j.a.a.e.c_2 previousInjector = j.a.a.e.c_2.c(this.viewChangedNotifier);
        j.a.a.e.c_2.b(this);
        j.a.a.e.c_2.c(previousInjector);
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        // The same id is looked up again below as a TextView for the watcher. Both references are
        // the same view.
        this.quantityInput = (EditText) finder.Z(R.id.current_quantity);
        View addButton = finder.Z(R.id.add_quantity);
        View minusButton = finder.Z(R.id.minus_quantity);

        // The null checks let a layout without the plus or minus button still inflate.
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

        final TextView currentText = (TextView) finder.Z(R.id.current_quantity);

        if (currentText != null) {
            // Every setText in the base class also fires this watcher. The lastText comparison in
            // onTextEdited ends the second pass that its own setText starts.
            currentText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onTextEdited(currentText);
                }
            });
        }
    }

    @Override
    public <T extends View> T Z(int i) {
        return this.findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the layout inflate only once.
        if (!this.initialized) {
            this.initialized = true;
            RelativeLayout.inflate(this.getContext(), R.layout.view_quantity_edit, this);
            this.viewChangedNotifier.a(this);
        }

        super.onFinishInflate();
    }
}
