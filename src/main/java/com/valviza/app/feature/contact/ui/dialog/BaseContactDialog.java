package com.valviza.app.feature.contact.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Base for the contact dialogs. It holds an optional confirm listener and requests a dialog window
 * with no title.
 */
public class BaseContactDialog extends AppCompatDialogFragment {

    private ContactDialogListener listener;

    public void setListener(ContactDialogListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, confirming only runs dismiss.
     */
    void confirm(){
        if(listener != null){
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before super.onCreateView
        // builds the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
