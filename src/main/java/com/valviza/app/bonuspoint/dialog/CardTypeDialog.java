/*
 * Base choice dialog that reports the picked card type as "normal" or "mini" to an optional
 * listener and then closes. Subclasses supply the layout and call selectNormal or selectMini from
 * their click handlers.
 */
package com.valviza.app.bonuspoint.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;

public class CardTypeDialog extends AppCompatDialogFragment {
    public interface TypeListener {
        void onSelected(String type);
    }

    /**
     * The listener is a plain field that is not saved with the fragment state, so a recreated
     * dialog has none until setListener is called again. With a null listener a pick only closes
     * the dialog.
     */
    private TypeListener listener;

    void selectNormal() {
        if (listener != null) {
            listener.onSelected("normal");
        }
        dismiss();
    }

    void selectMini() {
        if (listener != null) {
            listener.onSelected("mini");
        }
        dismiss();
    }

    public void setListener(TypeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
