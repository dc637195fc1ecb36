/*
 * Card-type choice dialog that passes "normal" or "mini" to an optional Listener and then
 * dismisses itself. Subclasses supply the layout and call selectNormal or selectMini from their
 * click handlers.
 */
package com.valviza.app.bonuspoint.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;

public class CardTypePickerDialog extends AppCompatDialogFragment {

    public interface Listener {

        void onSelected(String type);
    }

    private CardTypePickerDialog.Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setListener(CardTypePickerDialog.Listener listener) {
        this.listener = listener;
    }

    void selectNormal() {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference, even if setListener replaces it in between.
        CardTypePickerDialog.Listener listener = this.listener;
        if (listener != null) {
            listener.onSelected("normal");
        }
        dismiss();
    }

    void selectMini() {
        CardTypePickerDialog.Listener listener = this.listener;
        if (listener != null) {
            listener.onSelected("mini");
        }
        dismiss();
    }
}
