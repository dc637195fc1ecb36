/*
 * Concrete More fragment that fills MoreFragment's shared dependencies, inflates its layout and
 * binds the menu rows to its open methods through the androidannotations notifier. onCreate makes
 * this fragment's notifier current during init_ so the listener registration lands on it, and
 * onViewCreated then fires onViewChanged to bind the clicks. Unlike the card screen it keeps no
 * view fields and loads no data, and only showError is moved to the main thread.
 */
package com.valviza.app.module.more.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class MoreFragment_ extends MoreFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();
    private View contentView_;

    public MoreFragment_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration inside init_ targets it, and
        // restores the previous notifier after the base onCreate.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate so the shared fields are already filled when it executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no layout exists, which makes onViewChanged skip every binding.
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
        // The base class's view takes priority, and only a null result falls back to inflating the
        // More layout.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragement_more, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the clicks now that contentView_ holds the layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the layout reference is cleared, because this screen stores no other view fields.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = AppEventBus.getInstance(getActivity());
        ServerProductApi.create(getActivity(), this);
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        // Enables the menu callbacks so the inbox item below is handled.
        setHasOptionsMenu(true);
    }

    @Override
    public void showError(final String message) {
        // Posts the base error display to the main thread with no delay, so callers may report
        // errors from any thread.
        UiThreadExecutor
            .runTask("",
                new Runnable() {


                    @Override
                    public void run() {
                        MoreFragment_.super.showError(message);
                    }
                }, 0L);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Captures the inbox item before the base class finishes building the menu.
        inboxMenuItem = menu.findItem(R.id.menu_inbox);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.menu_inbox) {
            // Handles the inbox item here and returns true so the base handler is skipped; other
            // items go to the base class.
            openInbox();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_about = hasViews.internalFindViewById(R.id.about);
        View view_contact = hasViews.internalFindViewById(R.id.contact);
        View view_guide = hasViews.internalFindViewById(R.id.guide);
        View view_terms = hasViews.internalFindViewById(R.id.terms);
        View view_settings = hasViews.internalFindViewById(R.id.settings);
        // Each row is bound only when it exists in the layout; a missing row is silently left
        // without a click handler.
        if (view_about != null) {
            view_about.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The about row opens the language-specific concept page.
                    MoreFragment_.this.openBasicConceptPage();
                }
            });
        }
        if (view_contact != null) {
            view_contact.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MoreFragment_.this.openContactUs();
                }
            });
        }
        if (view_guide != null) {
            view_guide.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MoreFragment_.this.openUserGuide();
                }
            });
        }
        if (view_terms != null) {
            view_terms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The terms row opens the about page built from the session locale tag.
                    MoreFragment_.this.openAboutPage();
                }
            });
        }
        if (view_settings != null) {
            view_settings.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The settings row goes through the base class with the setup navigation id.
                    MoreFragment_.this.openSetup();
                }
            });
        }
    }

}
