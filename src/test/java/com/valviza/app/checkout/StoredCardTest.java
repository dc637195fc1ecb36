/*
 * Drives the stored-card screens under Robolectric, with AppHost booted before each test at a
 * pinned device hour and the clock restored after. Each test starts at the main screen, moves
 * through Screens helpers, and lets queued work run with AppHost.settle before checking anything.
 * It then checks both the visible text and the server's data tree, which card() reads back as the
 * JSON under checkout.cards for the member. The add-card tests first post a null card so the
 * member starts with none. The other tests use the card the server already holds, which shows as
 * (*111).
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.navigation.Navigation;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.payment.ui.activity.PaymentCheck3dActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The stored payment card: view and delete it, add one (SMS code, the bank's 3-D check), change its pay password. */
@RunWith(RobolectricTestRunner.class)
public class StoredCardTest {
    @Before
    public void boot() {
        AppHost.boot();
        // boot() pins the device hour to 12, and restoreZone() undoes that after every test,
        // including failing ones, because JUnit always runs @After methods.
        AppHost.deviceHour(12);
    }

    @After
    public void restoreZone() {
        AppHost.restoreClock();
    }

    private static String card() {
        // Jackson's path() never returns null, so a missing branch gives a missing node instead of
        // an exception. The tests treat the empty string as "no card stored".
        return Screens.data().path("checkout").path("cards").path(AppHost.MEMBER_ID).toString();
    }

    @Test
    public void theStoredCardShowsInTheDrawerAndInSettingsAndCanBeDeleted() {
        Activity root = Screens.mainScreen();
        Screens.drawer(root, R.id.nav_setup);
        root.findViewById(R.id.manage_creaditcard).performClick();
        // Moving to the manage-card destination is not instant, so the looper is given 1.5 units
        // before the controller's current destination is read.
        AppHost.settle(1.5);
        assertEquals(R.id.nav_manageCreditCard, Navigation.findNavController(root, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertTrue(AppHost.text(root).contains("(*111)"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cardImage).getVisibility());

        // Deleting asks for confirmation first. Only after the positive answer and a settle does
        // the screen switch to the no-card text and hide the card image.
        Screens.tap(root, R.id.deleteCard);
        assertTrue(AppHost.dialogText().contains(root.getString(R.string.manageCreditCard_delete_message)));
        Screens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);
        assertTrue(AppHost.text(root).contains(root.getString(R.string.manageCreditCard_show_no_card)));
        assertEquals(View.GONE, root.findViewById(R.id.cardImage).getVisibility());
        // The deletion must reach the server too, not just the screen, so the member's card branch
        // is read back.
        assertEquals("", card());
    }

    @Test
    public void aCardIsAddedWithTheSmsCodeAndTheBanksCheck() {
        // Overwrites the member's card with null so that the add flow starts from an empty slot;
        // the key is built from MEMBER_ID, the same one card() reads.
        AppHost.post("/stub/data", "{\"checkout\":{\"cards\":{\"" + AppHost.MEMBER_ID + "\":null}}}");
        Activity root = Screens.mainScreen();
        Screens.drawer(root, R.id.nav_manageCreditCard);
        Screens.tap(root, R.id.add);
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The add button opens a list dialog. Its first row leads to the add-card screen, which
        // Screens.next then returns.
        choose.getRecyclerView().getChildAt(0).performClick();
        AppHost.settle(1);
        Activity add = Screens.next(root);

        Screens.type(add, R.id.cardNumber, "4111111111111111");
        Screens.type(add, R.id.cardExpire, "12/30");
        Screens.type(add, R.id.cardCvv, "123");
        Screens.type(add, R.id.password, "246810");
        Screens.type(add, R.id.password2, "246810");
        ((android.widget.CheckBox) add.findViewById(R.id.agree)).setChecked(true);
        // sendSMS asks the server for a code, and Screens.lastCode() reads back the code that was
        // sent, so the correct code can be typed.
        Screens.tap(add, R.id.sendSMS);
        Screens.type(add, R.id.verifyCode, Screens.lastCode());
        Screens.tap(add, R.id.save);
        // Saving first asks for confirmation with manageCreditCard_add_conf; the card is only
        // submitted after the positive answer.
        assertTrue(AppHost.dialogText().contains(add.getString(R.string.manageCreditCard_add_conf)));
        Screens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);

        // the bank's page: the member types the one-time password it sent, and the page reports success
        Intent bank = shadowOf(add).getNextStartedActivity();
        // After confirming, the add screen hands off to the bank's 3-D check activity, passing the
        // check page in the "url" extra.
        assertEquals(PaymentCheck3dActivity_.class.getName(), bank.getComponent().getClassName());
        String url = bank.getStringExtra("url");
        assertTrue(url, url.startsWith(AppHost.STUB + "/pay/3ds?session="));
        // The card is not stored yet, so saving alone is not enough; the bank check must pass
        // first.
        assertEquals("", card());
        // Removes the STUB prefix so the post goes to the relative path. For example, STUB +
        // "/pay/3ds?session=abc" is posted as "/pay/3ds?session=abc", carrying the one-time
        // password.
        AppHost.post(url.substring(AppHost.STUB.length()), "otp=123456");
        // Delivers RESULT_OK to the add screen as if the bank activity had returned, which makes
        // the app finish adding the card.
        Screens.result(add, bank, Activity.RESULT_OK, new Intent());
        AppHost.settle(1);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(add.getString(R.string.manageCreditCard_add_success)));
        // The stored number keeps only the first six and last four digits: 4111111111111111
        // becomes 411111******1111. The card type is stored as visa.
        assertTrue(card(), card().contains("\"cardNumber\":\"411111******1111\"") && card().contains("\"cardType\":\"visa\""));
        Screens.answer(DialogAction.POSITIVE);
        // Acknowledging the success dialog closes the add screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void aWrongSmsCodeDoesNotAddTheCard() {
        AppHost.post("/stub/data", "{\"checkout\":{\"cards\":{\"" + AppHost.MEMBER_ID + "\":null}}}");
        Activity root = Screens.mainScreen();
        Screens.drawer(root, R.id.nav_manageCreditCard);
        Screens.tap(root, R.id.add);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(0).performClick();
        AppHost.settle(1);
        Activity add = Screens.next(root);
        Screens.type(add, R.id.cardNumber, "4111111111111111");
        Screens.type(add, R.id.cardExpire, "12/30");
        Screens.type(add, R.id.password, "246810");
        Screens.type(add, R.id.password2, "246810");
        ((android.widget.CheckBox) add.findViewById(R.id.agree)).setChecked(true);
        Screens.tap(add, R.id.sendSMS);
        // Picks a code that always differs from the one sent: 111111 if the sent code happens to
        // be 000000, and 000000 otherwise.
        Screens.type(add, R.id.verifyCode, "000000".equals(Screens.lastCode()) ? "111111" : "000000");
        Screens.tap(add, R.id.save);
        Screens.answer(DialogAction.POSITIVE);
        AppHost.settle(1);
        // The server's rejection appears as the error_400_007 text, and nothing is written under
        // the member's card.
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(add.getString(R.string.error_400_007)));
        assertEquals("", card());
    }

    @Test
    public void thePayPasswordIsChangedWithTheCardsVisibleDigitsAndTheSmsCode() {
        Activity root = Screens.mainScreen();
        Screens.drawer(root, R.id.nav_manageCreditCard);
        // Tapping the card number opens the card's detail screen, and changePwd on that screen
        // opens the password-change screen.
        Screens.tap(root, R.id.cardNumber);
        Activity detail = Screens.next(root);
        assertTrue(AppHost.text(detail).contains("(*111)"));
        Screens.tap(detail, R.id.changePwd);
        Activity change = Screens.next(detail);

        // The card field holds nine digits, the six leading and three trailing ones the mask
        // leaves open. 411112111 differs from the card's 411111 at the sixth digit, so saving is
        // refused with manageCreditCard_chanePwd_error_card.
        Screens.keys(change, R.id.card, "411112111");
        Screens.type(change, R.id.password, "135790");
        Screens.type(change, R.id.password2, "135790");
        Screens.tap(change, R.id.sendSMS);
        Screens.type(change, R.id.verifyCode, Screens.lastCode());
        Screens.tap(change, R.id.save);
        assertTrue(AppHost.dialogText().contains(change.getString(R.string.manageCreditCard_chanePwd_error_card)));
        Screens.answer(DialogAction.POSITIVE);

        // Clears the wrong digits. The passwords and SMS code typed earlier stay in their fields
        // and are reused for the second save.
        Screens.type(change, R.id.card, "");
        Screens.keys(change, R.id.card, "411111111");
        // The field formats the nine digits into the masked card layout: 411111111 shows as "4111
        // 11** **** *111".
        assertEquals("4111 11** **** *111", ((android.widget.EditText) change.findViewById(R.id.card)).getText().toString());
        Screens.tap(change, R.id.save);
        AppHost.settle(1);
        assertTrue(AppHost.dialogText().contains(change.getString(R.string.manageCreditCard_chanePwd_saveMessage)));
        // the card's stored pay password is now the md5 of 135790
        assertTrue(card(), card().contains("\"password\":\"" + md5("135790") + "\""));
        // The MD5 hash of 123456 must no longer appear anywhere in the card's JSON.
        assertFalse(card().contains(md5("123456")));
    }

    private static String md5(String s) {
        try {
            // HexFormat.of() writes lowercase hex, so the 16-byte digest becomes 32 lowercase
            // characters, which must match the server's stored form exactly.
            return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(s.getBytes()));
        } catch (java.security.NoSuchAlgorithmException e) {
            // The checked exception is turned into an AssertionError, so a missing MD5 provider
            // fails the test without a throws clause.
            throw new AssertionError(e);
        }
    }
}
