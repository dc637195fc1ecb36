package com.valviza.app.feature.contact.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.j_2;

/**
 * Base for the contact dialogs. It holds an optional confirm listener and requests a dialog window
 * with no title.
 */
public class BaseContactDialog extends j_2 {

    private ContactDialogListener listener;

    public void setListener(ContactDialogListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, confirming only runs w3.
     */
    void confirm(){
        if(listener != null){
            listener.onConfirm();
        }
        w3();
    }

    @Override
    public View c2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before super.c2
        // builds the view.
        y3().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.c2(inflater, container, savedInstanceState);
    }
}
