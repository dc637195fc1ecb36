/*
 * Pays for one item with the stored card and backs out to the main screen. It then opens the order
 * history, whose first row must show the store, the invoice number and 4.50. The record screen
 * must list the item as "1 X 4.50" and the total to pay. Its next button shows a barcode dialog
 * with the invoice and an image. After the backend order is given an earlier creation time, the
 * same button shows only the not-today message and the back prompt.
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.order.ui.activity.OrderRecordActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Order history and one order's record: its items, coupon, total, and its exit barcode, valid on the day of purchase. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /**
     * Always clicks the first row. Only one order exists in these tests, so that row is the order
     * just paid. History stays open, so this can be called again after the data changes.
     */
    private static Activity openRecord(Activity history) {
        RecyclerView list = history.findViewById(R.id.list);
        list.getChildAt(0).findViewById(R.id.content_view).performClick();
        AppHost.settle(1);
        return Screens.next(history);
    }

    @Test
    public void aPurchaseAppearsInTheHistoryWithItsRecordAndTodaysExitBarcode() {
        Activity root = Screens.mainScreen();
        Activity cart = Screens.cartWith(root, "4890000000011", 1);
        Activity flow = Screens.payWithStoredCard(cart);
        // done closes the completion step. The two backs then deliver results up the chain: flow
        // to cart, then cart to main screen.
        Screens.tapStep(flow, R.id.done);
        Screens.back(cart, flow);
        Screens.back(root, cart);

        Screens.tap(root, R.id.history);
        Activity history = Screens.next(root);
        AppHost.settle(1);
        // invoiceNo is read from the backend's record for the first order key, so the row and
        // dialog are checked against the stored value.
        String orderNo = Screens.data().path("checkout").path("orders").fieldNames().next();
        String invoice = Screens.order(orderNo).path("invoiceNo").asText();
        String row = AppHost.text(history.findViewById(R.id.list));
        // The store name and invoice must sit on consecutive lines of the row.
        assertTrue(row, row.contains("Valviza Central\n" + invoice) && row.contains("4.50"));

        Activity record = openRecord(history);
        assertTrue(record instanceof OrderRecordActivity_);
        String shown = AppHost.text(record);
        assertTrue(shown, shown.contains("1.Lemon tea 250 ml\n1 X 4.50") && shown.contains("Total to pay\n4.50"));
        Screens.tap(record, R.id.next);
        MaterialDialog barcode = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.dialogText().contains(invoice));
        // The barcode image lives in the dialog's custom view, not in the activity.
        assertNotNull(((ImageView) barcode.getCustomView().findViewById(R.id.barcode)).getDrawable());

        // the same record on a later day: its barcode no longer lets the member out
        AppHost.post("/stub/data", "{\"checkout\":{\"orders\":{\"" + orderNo + "\":{\"created\":\"2020-01-02T10:00:00\"}}}}");
        // The record is rebuilt from the still-open history screen, so it reflects the changed
        // creation time.
        Activity older = openRecord(history);
        Screens.tap(older, R.id.next);
        // Exact equality, so the dialog holds these two strings and nothing else, such as the
        // invoice.
        assertEquals(older.getString(R.string.checkout_barcode_nottoday) + "\n" + older.getString(R.string.checkout_barcode_back) + "\n",
                AppHost.dialogText());
    }
}
