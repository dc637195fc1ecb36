/*
 * Entry points of the More menu: each method opens a browser tab, starts an activity or hands
 * navigation to the base class. The page addresses are chosen from the session language held in
 * sessionStore.
 */
package com.valviza.app.module.more.ui.fragment;

import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.module.more.ui.activity.ContactUsActivity_;
import com.valviza.app.module.more.ui.activity.UserGuideActivity_;

public class MoreFragment extends MemberCardFragment {

    @Override
    protected void onMemberCardLoaded(final ProfileState status) {

    }
    @Override
    protected String getBarcodeValue() {
        return getString(R.string.drawer_more);
    }

    private void openUrl(final String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Tints the Custom Tab toolbar with the app's primary color before launching the page.
        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
    }

    void openBasicConceptPage() {
        // Only an exact en language gets the English page; every other value, including other
        // English variants, gets the alternative language parameter.
        if (sessionStore.getLanguage().equals("en")) {
            openUrl("https://www.shop.example/basic_concept?lang=en");
        } else {
            openUrl("https://www.shop.example/basic_concept?lang=chk");
        }
    }

    void openContactUs() {
        ContactUsActivity_.intent(this).start();
    }

    void openUserGuide() {
        UserGuideActivity_.intent(this).start();
    }

    void openSetup() {
        // Delegates to the base class with the setup navigation id and an empty message.
        notifyActivityError(R.id.nav_setup, "");
    }

    void openAboutPage() {
        // The session language is converted to a locale tag and inserted as the last path segment
        // of the page address.
        final String language = CartTextUtils.toLocaleTag(sessionStore.getLanguage());
        openUrl(String.format("https://e-directory.shop.example/share#!/about/%s", language));
    }
}
