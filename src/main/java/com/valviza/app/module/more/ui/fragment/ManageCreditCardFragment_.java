/*
 * Concrete credit-card fragment that supplies the dependencies, layout and click wiring for
 * ManageCreditCardFragment through the androidannotations view-change notifier. onCreate runs
 * init_ to fill the shared fields and register for view notifications, and onCreateView provides
 * the layout. onViewCreated then fires onViewChanged, which looks up the card views, binds their
 * clicks and finally calls refreshCard to load data. showCard3, showError and openEditCard are
 * rerouted through UiThreadExecutor so their base versions run on the main thread. Results for
 * request code 10099 go to onEditResult, and onDestroyView drops every view reference.
 */
package com.valviza.app.module.more.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.member.presenter.ManageCreditCardPresenterAsync;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class ManageCreditCardFragment_
    extends ManageCreditCardFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();
    private View contentView_;

    public ManageCreditCardFragment_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ runs, so
        // registerOnViewChangedListener attaches to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before the base onCreate so the injected fields are already set when the base
        // code executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no layout, so lookups return null
        // and onViewChanged skips the matching bindings.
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
        // Uses the base class's view when it creates one, and only a null result falls back to
        // inflating the card layout.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_manage_credit_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that contentView_ is set and views can be found.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the layout and card views so they are not held past the view's lifetime;
        // onViewChanged binds them again for a new view.
        contentView_ = null;
        cardNumberView = null;
        cardImageView = null;
        deleteCardView = null;
    }

    private void init_(Bundle savedInstanceState_) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved once here and used as the title color of the add-card dialog.
        primaryColor = ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark);
        eventBus = AppEventBus.getInstance(getActivity());
        ServerProductApi.create(getActivity(), this);
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        // The presenter is created with this fragment as its view, and refreshCard attaches it
        // again before loading.
        presenter = ManageCreditCardPresenterAsync.create(getActivity(), this);
        // Enables the menu callbacks, so onCreateOptionsMenu and onOptionsItemSelected below are
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The add and edit launches share this code, so a return from either screen reloads
            // the card.
            case 10099:
                onEditResult(resultCode);
                break;
        }
    }

    @Override
    public void showCard3(final CardPayment card) {
        // Posts the display update to the main thread with no delay; the base showCard reaches
        // this override, because it calls showCard3.
        UiThreadExecutor
            .runTask("",
                new Runnable() {


                    @Override
                    public void run() {
                        ManageCreditCardFragment_.super.showCard3(card);
                    }
                }, 0L);
    }

    @Override
    public void showError(final String message) {
        UiThreadExecutor
            .runTask("",
                new Runnable() {


                    @Override
                    public void run() {
                        ManageCreditCardFragment_.super.showError(message);
                    }
                }, 0L);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Captures the inbox item before the base class builds the rest of the menu.
        inboxMenuItem = menu.findItem(R.id.menu_inbox);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.menu_inbox) {
            openInbox();
            // Returning true marks the inbox click as handled, so the base handler is not asked.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void openEditCard() {
        // Posted to the main thread like showCard3, so the visibility check and the activity
        // launch run there.
        UiThreadExecutor
            .runTask("",
                new Runnable() {


                    @Override
                    public void run() {
                        ManageCreditCardFragment_.super.openEditCard();
                    }
                }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardNumberView = ((TextView) hasViews.internalFindViewById(R.id.cardNumber));
        cardImageView = ((ImageView) hasViews.internalFindViewById(R.id.cardImage));
        deleteCardView = ((ImageView) hasViews.internalFindViewById(R.id.deleteCard));
        View view_add = hasViews.internalFindViewById(R.id.add);
        // Each binding is skipped when its view is missing from the layout.
        if (deleteCardView != null) {
            deleteCardView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ManageCreditCardFragment_.this.showDeleteCardDialog();
                }
            });
        }
        if (cardImageView != null) {
            // Tapping either the card image or the card number opens the editor, subject to the
            // checks in openEditCard.
            cardImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ManageCreditCardFragment_.this.openEditCard();
                }
            });
        }
        if (cardNumberView != null) {
            cardNumberView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ManageCreditCardFragment_.this.openEditCard();
                }
            });
        }
        if (view_add != null) {
            view_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ManageCreditCardFragment_.this.showAddCardDialog();
                }
            });
        }
        // Loads the card only after every view is assigned, because showCard3 writes into them.
        refreshCard();
    }

}
