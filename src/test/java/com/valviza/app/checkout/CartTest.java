/*
 * Exercises the self-checkout cart screen end to end, using Screens helpers that scan a barcode,
 * set a quantity and return to the cart. After each change the test reads the two total TextViews
 * through totals() and checks them against the expected deal arithmetic. Lines are reached by
 * their RecyclerView child index, and dialogs are answered either through Screens.answer or
 * through the TwoButtonDialogBase fragment found by its tag.
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.dialogs.twobutton.TwoButtonDialogBase;
import com.valviza.app.module.order.ui.activity.OrderPaymentActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The self-checkout cart: scanned lines, priced by the stand-in; edit or remove a line, clear the cart, go to pay. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /**
     * Counts laid-out RecyclerView children, so index 0 is the topmost visible line of the cart.
     */
    private static View line(Activity cart, int index) {
        RecyclerView list = cart.findViewById(R.id.list);
        return list.getChildAt(index);
    }

    /**
     * Joins the quantity total and the discount total with " / ", for example "$12.0 (3 items) /
     * -$4.5".
     */
    private static String totals(Activity cart) {
        return ((android.widget.TextView) cart.findViewById(R.id.total_qty)).getText() + " / "
                + ((android.widget.TextView) cart.findViewById(R.id.total_discount)).getText();
    }

    @Test
    public void theCartShowsItsPricedLinesWhichCanBeEditedRemovedClearedOrPaid() {
        Activity root = Screens.mainScreen();
        Activity cart = Screens.cart(root);
        // Checking out an empty cart shows a dialog with the empty-cart text instead of moving on,
        // and the dialog is dismissed with the positive button.
        Screens.tap(cart, R.id.checkout);
        assertTrue(AppHost.dialogText().contains(cart.getString(R.string.checkout_empty_cart_toast)));
        Screens.answer(DialogAction.POSITIVE);

        // 3 lemon teas at $5.50: member price $4.50 saves $3.00, and the 3-for deal $1.50 more
        Screens.add(cart, Screens.scan(cart, "4890000000011"), 3);
        // Traced: the list price is 3 × $5.50 = $16.50; taking off $3.00 of member savings and
        // $1.50 for the deal leaves $12.0, with -$4.5 shown as the discount.
        assertEquals("$12.0 (3 items) / -$4.5", totals(cart));
        // The line itself shows the list price before discounts.
        assertTrue(AppHost.text(cart).contains("Lemon tea 250 ml\n$16.5 (3 items)"));

        // tapping the line opens it with its quantity; 1 instead of 3 loses the deal
        line(cart, 0).findViewById(R.id.content_view).performClick();
        AppHost.settle(1);
        Activity edit = Screens.next(cart);
        assertEquals("3", ((android.widget.EditText) edit.findViewById(R.id.current_quantity)).getText().toString());
        // At quantity 1 only the member saving applies: $5.50 − $4.50 = $1.0 off, leaving $4.5 to
        // pay.
        Screens.add(cart, edit, 1);
        assertEquals("$4.5 (1 items) / -$1.0", totals(cart));

        Screens.add(cart, Screens.scan(cart, "4890000000028"), 1);
        // One crisps line adds $12.9 and -$3.0: $4.5 + $12.9 = $17.4, and $1.0 + $3.0 = $4.0.
        assertEquals("$17.4 (2 items) / -$4.0", totals(cart));
        line(cart, 0).findViewById(R.id.action_delete).performClick();
        AppHost.settle(0.5);
        // Removing a line asks first, naming the product.
        assertTrue(AppHost.dialogText().contains("Remove Lemon tea 250 ml from the cart?"));
        Screens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);
        // Only the crisps line remains, so the totals fall to its own $12.9 and -$3.0.
        assertEquals("$12.9 (1 items) / -$3.0", totals(cart));

        Screens.tap(cart, R.id.checkout);
        // A non-empty cart moves straight on to OrderPaymentActivity_.
        assertEquals(OrderPaymentActivity_.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // tapping the store name offers to clear the cart; yes empties it and leaves the cart screen
        Screens.tap(cart, R.id.store_name);
        // The clear-cart prompt is a TwoButtonDialogBase fragment, so its buttons are clicked on
        // the dialog's own views rather than through Screens.answer.
        DialogFragment clear = (DialogFragment) ((FragmentActivity) cart).getSupportFragmentManager().findFragmentByTag(TwoButtonDialogBase.TAG);
        assertEquals(cart.getString(R.string.checkout_dialog_clear_message),
                ((android.widget.TextView) clear.getDialog().findViewById(R.id.message)).getText().toString());
        clear.getDialog().findViewById(R.id.positive).performClick();
        AppHost.settle(1);
        assertTrue(cart.isFinishing());
        // Clearing also removes the cart from the session, so getCart() returns null.
        assertNull(com.valviza.app.local.UserSessionHolder.getInstance(cart).getCart());
    }
}
