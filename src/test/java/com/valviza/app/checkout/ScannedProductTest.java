/*
 * Scans two codes from a fresh cart. A known code opens a product screen. Its price, live line
 * total and alcohol notice are checked before the cart total is read. An unknown code shows a
 * not-found dialog, and accepting it closes the product screen. The first test sets the quantity
 * and taps add itself instead of using Screens.add. The alcohol dialog has to be read and answered
 * between the tap and the product screen closing.
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scanned product: its prices and offers, the alcohol notice, the quantity; a code the shop does not sell. */
@RunWith(RobolectricTestRunner.class)
public class ScannedProductTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    @Test
    public void aScannedBeerShowsItsPriceAndIsAddedAfterTheAlcoholNotice() {
        Activity root = Screens.mainScreen();
        Activity cart = Screens.cart(root);
        Activity product = Screens.scan(cart, "4890000000035");
        String shown = AppHost.text(product);
        assertTrue(shown, shown.contains("Lager beer 330 ml\nPrice: $12.0"));
        // This product has no member price, so that label must not appear.
        assertFalse(shown, shown.contains("Member price"));

        ((android.widget.EditText) product.findViewById(R.id.current_quantity)).setText("2");
        // The line total updates from the field alone, with no tap: 2 × $12.0 = $24.
        assertTrue(AppHost.text(product).contains("$24"));
        Screens.tap(product, R.id.add_to_cart);
        assertEquals(cart.getString(R.string.checkout_alcohol) + "\n" + cart.getString(R.string.checkout_alcohol_ok) + "\n",
                AppHost.dialogText());
        // The product screen stays open while the notice is unanswered.
        assertFalse(product.isFinishing());
        Screens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);
        // After POSITIVE the product screen's result goes to the cart, whose total must read 2 ×
        // $12.0 = $24.0 for 2 items.
        Screens.back(cart, product);
        assertEquals("$24.0 (2 items)", ((android.widget.TextView) cart.findViewById(R.id.total_qty)).getText().toString());
    }

    @Test
    public void aCodeTheShopDoesNotSellIsReportedAndTheProductScreenCloses() {
        Activity root = Screens.mainScreen();
        Activity cart = Screens.cart(root);
        // scan still returns the product screen for an unknown code. The not-found dialog shows on
        // top of it.
        Activity product = Screens.scan(cart, "9999999999999");
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(cart.getString(R.string.checkout_barcodeProduct_notFound)));
        Screens.answer(DialogAction.POSITIVE);
        assertTrue(product.isFinishing());
    }
}
