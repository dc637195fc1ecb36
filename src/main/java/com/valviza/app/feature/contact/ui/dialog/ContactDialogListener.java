package com.valviza.app.feature.contact.ui.dialog;

/**
 * Callbacks for the contact dialogs. BaseContactDialog.confirm calls onConfirm before dismiss.
 */
public interface ContactDialogListener {
    void onConfirm();
    void onDismiss();
}
