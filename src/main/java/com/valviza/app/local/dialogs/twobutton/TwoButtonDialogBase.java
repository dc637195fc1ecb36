/*
 * Holds the dialog's texts, views and click behaviour: subclass code fills in the resource ids and
 * views, bindTexts shows them, and each button tells the optional ContactDialogListener before
 * dismissing.
 */
package com.valviza.app.local.dialogs.twobutton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valviza.app.feature.contact.ui.dialog.ContactDialogListener;

/**
 * Two button dialog
 **/
public class TwoButtonDialogBase extends DialogFragment {

  public static final String TAG = TwoButtonDialogBase.class.getSimpleName();

  /**
   * These are string resource ids, and each must be a valid id by the time bindTexts runs.
   */
  int positiveTextRes;

  int negativeTextRes;

  int headerTextRes;

  int messageTextRes;

  /**
   * The views are filled in after the view is created and cleared when it is destroyed, so they
   * are null outside that span.
   */
  TextView positive;

  TextView negative;

  TextView header;

  TextView message;

  private ContactDialogListener callback;

  void bindTexts() {
    header.setText(getString(headerTextRes));
    message.setText(getString(messageTextRes));
    positive.setText(getString(positiveTextRes));
    negative.setText(getString(negativeTextRes));
  }

  /**
   * The listener is optional. dismiss() runs whether or not a listener is set.
   */
  void negative() {
    if (callback != null) callback.onDismiss();
    dismiss();
  }

  /**
   * The listener, if any, is told about the confirm before dismiss() runs.
   */
  void positive() {
    if (callback != null) callback.onConfirm();
    dismiss();
  }

  public void setCallback(ContactDialogListener callback) {
    this.callback = callback;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This must run before the dialog's content view is set, which DialogFragment does after
    // onCreateView returns.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
