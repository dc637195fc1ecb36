/*
 * setupViews reads the login state and the saved settings into the views, and each change is
 * written straight back through dataStore.edit(). Switch changes go through onLanguageChanged and
 * updateNotificationTopics, a store pick through the listener set in setupViews; a language change
 * is saved, applied to the locale and followed by a restart, while card management is handed to
 * the host activity through notifyActivityError.
 */
package com.valviza.app.module.more.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.valviza.app.R;
import com.valviza.app.base.locale.LocaleHelper;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;
import com.valviza.app.module.member.ui.activity.RebindActivity_;
import com.valviza.app.module.more.ui.activity.ChangePasswordActivity_;
import com.valviza.app.module.splashing.ui.activity.SplashingActivity_;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Settings screen (nav_setup): language (restarts the app), push on/off, frequent store, and for a
 * logged-in member the links to re-bind phone or e-mail, change password and manage the card.
 * SettingsFragment_ binds the views and calls setupViews once they are bound.
 */
public class SettingsFragment extends MemberCardFragment {

    /**
     * Each view may be null when the layout lacks it, so setupViews checks every one before use.
     */
    BaseStoreSelectionView storeSelector;

    SwitchCompat languageSwitch;

    SwitchCompat notificationSwitch;

    /** The member_settings rows (bind phone/e-mail, change password, manage card). */
    View storeSection;

    /** The frequent_store row. */
    View memberSection;

    /**
     * Shown and hidden together with the two sections above.
     */
    View memberDivider;

    @Override
    protected String getBarcodeValue() {
        // Returns the drawer_setup text as the value MemberCardFragment asks for on this screen.
        return getString(R.string.drawer_setup);
    }

    @Override
    protected void onMemberCardLoaded(final ProfileState state) {

    }

    /**
     * The switch listeners are already set when this runs; onLanguageChanged and
     * updateNotificationTopics ignore a state equal to the saved one, so putting the states here
     * neither restarts the app nor changes topics.
     */
    void setupViews() {
        // Login is read once, so all three rows agree.
        final boolean member = sessionStore.isLogin();
        if (storeSection != null) {
            storeSection.setVisibility(member ? View.VISIBLE : View.GONE);
        }
        if (memberSection != null) {
            memberSection.setVisibility(member ? View.VISIBLE : View.GONE);
        }
        if (memberDivider != null) {
            memberDivider.setVisibility(member ? View.VISIBLE : View.GONE);
        }
        if (languageSwitch != null) {
            // Checked only when the current language is "en"; any other language shows unchecked.
            languageSwitch.setChecked("en".equals(currentLanguage()));
        }
        if (notificationSwitch != null) {
            notificationSwitch.setChecked(dataStore.push().get());
        }
        if (storeSelector != null) {
            // The listener is attached after setStore, so showing the saved store cannot reach
            // this listener.
            storeSelector.setStore(dataStore.storeId().get());
            storeSelector.setOnStoreChangeListener(new BaseStoreSelectionView.OnStoreChangeListener() {
                @Override
                public void onStoreSelected(Branch store) {
                    // Each pick saves the chosen store's id at once.
                    dataStore.edit().storeId().put(store.getId()).apply();
                }
            });
        }
    }

    private String currentLanguage() {
        return LocaleHelper.getLanguage2(requireContext());
    }

    /**
     * Checked is English, unchecked Chinese. A new language is saved and the app restarts so every
     * screen is built again in it; the same language does nothing.
     */
    void onLanguageChanged(boolean checked) {
        // Example: checked while the current language is zh gives en, which differs, so the locale
        // is set, the language saved and the app restarted.
        final String language = checked ? "en" : "zh";
        if (language.equals(currentLanguage())) {
            return;
        }
        // The locale is set and saved before the restart, so the new task starts in the new
        // language.
        LocaleHelper.setLocale(requireContext(), language);
        dataStore.edit().language().put(language).apply();
        restartApp();
    }

    /**
     * Saves the push flag; on subscribes the public topic and, when logged in, the member topic, off
     * unsubscribes both.
     */
    void updateNotificationTopics(boolean enabled) {
        if (dataStore.push().get() == enabled) {
            return;
        }
        // The flag is saved first; the results of the topic calls below are not checked.
        dataStore.edit().push().put(enabled).apply();
        if (enabled) {
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.channel_public));
            if (sessionStore.isLogin()) {
                // The member topic is added only for a logged-in member.
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.channel_member));
            }
        } else {
            // Turning push off removes both topics whatever the login state.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.channel_public));
            FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.channel_member));
        }
    }

    void rebindBySms() {
        // Passes sms to RebindActivity_; rebindByEmail passes email.
        RebindActivity_.newIntentBuilder(this).withType("sms").start();
    }

    void rebindByEmail() {
        RebindActivity_.newIntentBuilder(this).withType("email").start();
    }

    void openChangePassword() {
        ChangePasswordActivity_.intentBuilderFor(this).start();
    }

    void openManageCreditCard() {
        // Like the drawer item, so the host applies its login gate.
        notifyActivityError(R.id.nav_manageCreditCard, "");
    }

    /**
     * Starts the app again from the splash screen in a new task, so the saved language is applied
     * everywhere.
     */
    void restartApp() {
        final FragmentActivity activity = getActivity();
        // Without an activity nothing is restarted, but a language saved before this call stays
        // saved for the next start.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SplashingActivity_.class);
        // CLEAR_TASK with NEW_TASK removes the old task's screens, so none built in the old
        // language remains; finish ends this activity as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
