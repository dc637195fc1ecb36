/*
 * Keeps an integer quantity in step with an editable text field and reports changes to an optional
 * listener. increment and decrement step the value by one, onTextEdited parses what the user
 * typed, and setQuantity sets it from outside. increment, decrement and setQuantity write the
 * number into quantityInput before calling notifyQuantityChanged, and onTextEdited does the same
 * for typed text it accepts. quantityInput is null until a subclass binds it, so none of these may
 * run before binding.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseQuantityEditView extends RelativeLayout {
    EditText quantityInput;

    private int quantity = 1;
    /**
     * Upper bound checked by increment only; null means no bound. Typed text and setQuantity are
     * not compared with it.
     */
    private Integer maxQuantity = null;

    /**
     * Last text accepted by onTextEdited. It is used to restore the field after unparseable input,
     * and to stop the setText in onTextEdited from handling the same text a second time.
     */
    String lastText = "";
    OnQuantityEditListener quantityEditListener;

    public BaseQuantityEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void increment() {
        if (maxQuantity != null && quantity >= maxQuantity) return;

        ++quantity;
        quantityInput.setText(String.valueOf(quantity));
        notifyQuantityChanged();
    }

    void notifyQuantityChanged() {
        if (quantityEditListener != null) {
            quantityEditListener.onQuantityChanged(quantity);
        }
    }

    void decrement() {
        // The floor is 1: at quantity 1 the check sees 0 and returns.
        if (quantity - 1 <= 0) return;

        --quantity;
        quantityInput.setText(String.valueOf(quantity));
        notifyQuantityChanged();
    }

    void onTextEdited(TextView input) {
        String text = input.getText().toString();
        // Empty text counts as 1. Other text goes through Integer.parseInt, and text that does not
        // parse as an int is put back to the last text.
        if (text.equals("")) {
            quantity = 1;

        } else {
            try {
                // A value past int range, such as 99999999999, throws here and the field reverts
                // to lastText.
                quantity = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                quantityInput.setText(lastText);
                quantityInput.setSelection(quantityInput.getText().length());
                return;
            }
        }

        // The setText below fires the text watcher again with the same text; this check ends that
        // second pass before it notifies.
        if (lastText.equals(text)) {
            return;
        }

        lastText = text;
        quantityInput.setText(text);
        notifyQuantityChanged();

        // Moves the cursor to the end after the setText above, so typing continues after the last
        // digit.
        CharSequence cs = input.getText();
        if (cs instanceof Spannable) {
            Spannable spanText = (Spannable) cs;
            Selection.setSelection(spanText, cs.length());
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public void setMaxQuanrity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
        // Setting a bound also disables typing, which leaves the increment and decrement methods
        // as the way to change the value.
        this.quantityInput.setEnabled(false);
    }

    public void setOnQuantityEditListener(OnQuantityEditListener listener) {
        this.quantityEditListener = listener;
    }

    public void setQuantity(int quantity) {
        quantityInput.setText(String.valueOf(quantity));
        this.quantity = quantity;
        notifyQuantityChanged();
    }

    public interface OnQuantityEditListener {
        void onQuantityChanged(int quantity);
    }
}
