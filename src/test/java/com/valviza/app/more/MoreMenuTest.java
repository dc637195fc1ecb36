/*
 * Checks the drawer's More screen and what each of its items opens. About and terms start
 * ACTION_VIEW intents for outside pages, while contact and guide start the app's own screens. The
 * contact form tests read back what the server received through the /stub/more/contacts list, so a
 * valid submission shows up as its first entry and a rejected one leaves the list empty. The guide
 * test reads the started tutorial intent and its "resources" array of drawable pages.
 */
package com.valviza.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;
import com.valviza.app.module.more.ui.activity.ContactUsActivity_;
import com.valviza.app.module.more.ui.activity.UserGuideActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The more menu, contact us and the user guide. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /** Opens the drawer's "More" item on the main screen. */
    static Activity openMore(Activity root) {
        ((NavigationView) root.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_more, 0);
        // The More content is shown inside the main screen, so the same activity is returned and
        // read from afterwards.
        AppHost.settle(0.5);
        return root;
    }

    private static JsonNode contacts() throws Exception {
        // The enquiries the server has stored; tests use its size and its first element.
        return new ObjectMapper().readTree(AppHost.get("/stub/more/contacts"));
    }

    /**
     * Each form row is a compound view, so the text goes into the inner EditText found by the
     * given id: value for name and reply rows, message for content.
     */
    private static void type(View field, int id, String text) {
        ((EditText) field.findViewById(id)).setText(text);
    }

    @Test
    public void theMoreMenuOpensItsWebPagesAndScreens() {
        Activity root = openMore(AppHost.follow(AppHost.launch()));
        assertTrue(AppHost.text(root).contains(root.getString(R.string.more_basic_concept)));

        root.findViewById(R.id.about).performClick();
        Intent page = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The about link carries lang=en, following the app language.
        assertEquals("https://www.shop.example/basic_concept?lang=en", page.getDataString());

        root.findViewById(R.id.terms).performClick();
        assertEquals("https://e-directory.shop.example/share#!/about/en_US", shadowOf(root).getNextStartedActivity().getDataString());

        root.findViewById(R.id.contact).performClick();
        assertEquals(ContactUsActivity_.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.guide).performClick();
        assertEquals(UserGuideActivity_.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberSendsAnEnquiryPrefilledFromTheProfile() throws Exception {
        // A logged-in member, so the form is filled from the profile.
        Activity root = openMore(AppHost.startLoggedIn());
        root.findViewById(R.id.contact).performClick();
        Activity contact = AppHost.follow(root);
        // Gives the profile fetch time to fill the name and title fields checked next.
        AppHost.settle(2);

        View name = contact.findViewById(R.id.name);
        assertEquals("Chan Tai Man", ((EditText) name.findViewById(R.id.value)).getText().toString());
        // The title prefilled from the profile checks radio_1, which is sent as "MR".
        assertTrue(((RadioButton) contact.findViewById(R.id.title).findViewById(R.id.radio_1)).isChecked());

        // radio_2 in the enquiry group is sent as "GENERAL".
        contact.findViewById(R.id.enquiry).findViewById(R.id.radio_2).performClick();
        type(contact.findViewById(R.id.replyMethod), R.id.value, "chan@valviza.test");
        type(contact.findViewById(R.id.content), R.id.message, "When does the Central store open on Sundays?");
        contact.findViewById(R.id.submit).performClick();
        AppHost.settle(1);

        JsonNode sent = contacts().get(0);
        assertEquals("8800000001", sent.path("memberId").asText());
        assertEquals("MR", sent.path("title").asText());
        assertEquals("GENERAL", sent.path("enquiry").asText());
        assertEquals("chan@valviza.test", sent.path("email").asText());
        // With an email reply address entered, the phone is sent as an empty string.
        assertEquals("", sent.path("phone").asText());

        // The success message is a dialog fragment tagged "DIALOG"; its OK button finishes the
        // contact screen.
        String shown = AppHost.text(((FragmentActivity) contact).getSupportFragmentManager().findFragmentByTag("DIALOG").getView());
        assertTrue(shown, shown.contains(contact.getString(R.string.contact_success_title)));
        ((FragmentActivity) contact).getSupportFragmentManager().findFragmentByTag("DIALOG").getView().findViewById(R.id.ok).performClick();
        AppHost.settle(0.5);
        assertTrue(contact.isFinishing());
    }

    @Test
    public void aGuestFormWithAShortPhoneAndNoMessageListsTheFieldsToCheckAndSendsNothing() throws Exception {
        Activity root = openMore(AppHost.follow(AppHost.launch()));
        root.findViewById(R.id.contact).performClick();
        Activity contact = AppHost.follow(root);

        // A guest gets nothing prefilled. radio_2 under replyTo picks phone, so the seven-digit
        // 9123456 is checked as a phone number and fails.
        contact.findViewById(R.id.title).findViewById(R.id.radio_2).performClick();
        type(contact.findViewById(R.id.name), R.id.value, "Wong Siu Ming");
        contact.findViewById(R.id.enquiry).findViewById(R.id.radio_1).performClick();
        contact.findViewById(R.id.replyTo).findViewById(R.id.radio_2).performClick();
        type(contact.findViewById(R.id.replyMethod), R.id.value, "9123456");
        contact.findViewById(R.id.submit).performClick();
        AppHost.settle(0.5);

        String dialog = AppHost.dialogText();
        // The error text lists each failing field label joined by a newline: the phone label
        // first, then the content label.
        assertTrue(dialog, dialog.contains(contact.getString(R.string.contact_error_content,
                contact.getString(R.string.contact_form_replyMethod_phone) + "\n" + contact.getString(R.string.contact_form_content))));
        // An empty list proves the rejected form never reached the server.
        assertEquals(0, contacts().size());
    }

    @Test
    public void theUserGuideOpensEachTutorialWithItsPages() {
        Activity root = openMore(AppHost.follow(AppHost.launch()));
        root.findViewById(R.id.guide).performClick();
        Activity guide = AppHost.follow(root);
        assertTrue(AppHost.text(guide).contains(guide.getString(R.string.userGuide_checkout)));

        guide.findViewById(R.id.checkout).performClick();
        Intent tutorial = shadowOf(guide).getNextStartedActivity();
        assertEquals(TutorialActivity_.class.getName(), tutorial.getComponent().getClassName());
        guide.findViewById(R.id.store_locator).performClick();
        // The tutorial pages travel as the "resources" int extra; the store locator has three,
        // starting with tutorial_storelocator_1.
        int[] pages = shadowOf(guide).getNextStartedActivity().getIntArrayExtra("resources");
        assertEquals(3, pages.length);
        assertEquals(R.drawable.tutorial_storelocator_1, pages[0]);
    }
}
