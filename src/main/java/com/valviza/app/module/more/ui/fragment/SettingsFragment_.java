/*
 * Concrete settings fragment that supplies SettingsFragment's shared dependencies, inflates the
 * settings layout and binds its switches, rows and store selector. The notifier is made current
 * during init_ so the registration targets this fragment, and onViewCreated fires onViewChanged.
 * onViewChanged assigns six view fields, attaches the click and switch listeners and then calls
 * setupViews. showError is posted to the main thread at once, while restartApp runs there after a
 * 500 ms delay. onDestroyView clears every view field that onViewChanged assigns.
 */
package com.valviza.app.module.more.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();
    private View contentView_;

    public SettingsFragment_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current during init_ so its listener registration lands
        // there, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Called after init_ so the injected fields are ready for the base onCreate.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a layout every lookup yields null, so the view fields stay null and their
        // listeners are skipped.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the settings layout only when the base class returns no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which assigns the view fields and runs setupViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the layout and all six view fields so nothing is held past the view's lifetime;
        // onViewChanged assigns them again for a new view.
        contentView_ = null;
        this.storeSelector = null;
        this.languageSwitch = null;
        this.storeSection = null;
        this.memberSection = null;
        this.memberDivider = null;
        this.notificationSwitch = null;
    }

    private void init_(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = AppEventBus.getInstance(getActivity());
        ServerProductApi.create(getActivity(), this);
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        // Enables the menu callbacks so the inbox handling below takes effect.
        setHasOptionsMenu(true);
    }

    @Override
    public void showError(final String message) {
        // Posts the base error display to the main thread with no delay.
        UiThreadExecutor
            .runTask("",
                new Runnable() {


                    @Override
                    public void run() {
                        SettingsFragment_.super.showError(message);
                    }
                }, 0L);
    }

    @Override
    void restartApp() {
        // Runs the base restartApp on the main thread only after a 500 ms pause rather than at
        // once.
        UiThreadExecutor
            .runTask("",
                new Runnable() {


                    @Override
                    public void run() {
                        SettingsFragment_.super.restartApp();
                    }
                }, 500L);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Captures the inbox item before handing the menu to the base class.
        inboxMenuItem = menu.findItem(R.id.menu_inbox);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.menu_inbox) {
            // The inbox item is consumed here, and all other items fall through to the base class.
            openInbox();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the fields that setupViews and onDestroyView rely on, before any listener is
        // attached.
        this.storeSelector = ((BaseStoreSelectionView) hasViews.internalFindViewById(R.id.store_selection));
        this.languageSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.language));
        this.storeSection = ((LinearLayout) hasViews.internalFindViewById(R.id.member_settings));
        this.memberSection = ((LinearLayout) hasViews.internalFindViewById(R.id.frequent_store));
        this.memberDivider = hasViews.internalFindViewById(R.id.frequent_store_divider);
        this.notificationSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.push));
        View view_bind_phone = hasViews.internalFindViewById(R.id.bind_phone);
        View view_bind_email = hasViews.internalFindViewById(R.id.bind_email);
        View view_change_password = hasViews.internalFindViewById(R.id.change_password);
        View view_manage_creaditcard = hasViews.internalFindViewById(R.id.manage_creaditcard);
        // Each row is bound only when present in the layout; a missing row gets no click handler.
        if (view_bind_phone != null) {
            view_bind_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.rebindBySms();
                }
            });
        }
        if (view_bind_email != null) {
            view_bind_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.rebindByEmail();
                }
            });
        }
        if (view_change_password != null) {
            view_change_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.openChangePassword();
                }
            });
        }
        if (view_manage_creaditcard != null) {
            view_manage_creaditcard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.openManageCreditCard();
                }
            });
        }
        if (this.notificationSwitch!= null) {
            // The listener's boolean is the switch's new checked state and is passed straight to
            // updateNotificationTopics.
            this.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean changed) {
                    SettingsFragment_.this.updateNotificationTopics(changed);
                }
            });
        }
        if (this.languageSwitch!= null) {
            // The new checked state of the language switch is passed to onLanguageChanged.
            this.languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean changed) {
                    SettingsFragment_.this.onLanguageChanged(changed);
                }
            });
        }
        // Runs after all fields and listeners are in place, so any checked-state change that
        // setupViews makes on a switch reaches the listeners above.
        setupViews();
    }

}
