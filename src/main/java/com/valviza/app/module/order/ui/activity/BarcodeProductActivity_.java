/*
 * Wires the scanned-product screen around its base activity. onCreate swaps in this instance's
 * notifier, sets the collaborators and reads the extras, runs the base onCreate, restores the
 * previous notifier and then inflates the layout. Every setContentView fires onViewChanged, which
 * binds the views, hooks up the two buttons and calls setupViews. Display methods that the
 * presenter calls are reposted to the main thread before they reach the base class. The nested
 * builder writes the extras that injectExtras_ reads back, so its keys and value types must stay
 * in step with that method.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.ui.view.PriceQuantityView;
import com.valviza.app.module.order.ui.view.ButtonView;
import com.valviza.app.presenter2.CheckoutProductPresenterLogged;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Scanned-product screen on top of BarcodeProductActivity. The cart starts it with
 * intentFor(fragment) and the extras barcode, quantity and position (the cart line being edited).
 */
public final class BarcodeProductActivity_ extends BarcodeProductActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds the listeners registered during init_ and fires them after each setContentView, so
     * views are bound after inflation and never before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Sets collaborators and reads the extras before super.onCreate runs. Registering the listener
     * depends on the notifier swap in onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        presenter = CheckoutProductPresenterLogged.create(this, null);
        // Extras are read after the collaborators are set and before initAnalytics, so barcode,
        // currentQuantity and editIndex already hold their intent values when initAnalytics runs.
        injectExtras_();
        initAnalytics();
    }

    /**
     * Each key is optional, and an absent key leaves its field unchanged: "barcode" → barcode,
     * "quantity" → currentQuantity, "position" → editIndex.
     */
    private void injectExtras_() {
        // getExtras is null for an intent that carries no extras at all, and the check below then
        // changes nothing.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Example: intentFor(f).quantity(3).position(1) leaves barcode as it was, sets
            // currentQuantity to 3 and sets editIndex to 1. A key put with a null value still
            // passes containsKey, so barcode(null) on the builder sets barcode to null.
            if (extras_.containsKey("barcode")) {
                barcode = extras_.getString("barcode");
            }
            if (extras_.containsKey("quantity")) {
                // getInt returns 0 instead of throwing when the key holds a value of another type,
                // such as a String.
                currentQuantity = extras_.getInt("quantity");
            }
            if (extras_.containsKey("position")) {
                editIndex = extras_.getInt("position");
            }
        }
    }

    /**
     * Returns a new builder on every call. Extras are added with the chained setters, and the
     * Intent is launched by start or startForResult.
     */
    public static BarcodeProductActivity_.BarcodeProductIntentBuilder intent(Context context) {
        return new BarcodeProductActivity_.BarcodeProductIntentBuilder(context);
    }

    /**
     * The result goes to the fragment's onActivityResult.
     */
    public static BarcodeProductActivity_.BarcodeProductIntentBuilder intentFor(Fragment fragment) {
        return new BarcodeProductActivity_.BarcodeProductIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current so it can be put back later.
        // Between the two swaps, listener registration lands on this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so the base onCreate finds prefs, bus, session, repository, presenter
        // and the extras already set.
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before inflation, so the shared static slot stops
        // pointing at this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged through the override below, so the views are bound
        // and setupViews has run by the end of onCreate.
        setContentView(R.layout.activity_barcode_product);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base has inflated lets every lookup in onViewChanged see the new
        // hierarchy. All three overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the keys that the new intent carries overwrite their fields. Views are not rebound
        // here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of another type shows up as a ClassCastException at the
        // assignment in onViewChanged, and a missing id yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null when the layout lacks that id, and setupViews still runs with
        // whatever was found.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.name));
        tagContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.special_offer_wrapper));
        tagRowFirst = ((LinearLayout) hasViews.internalFindViewById(R.id.special_offer));
        tagRowSecond = ((LinearLayout) hasViews.internalFindViewById(R.id.special_offer2));
        originalPriceText = ((TextView) hasViews.internalFindViewById(R.id.original_price));
        promoPriceText = ((TextView) hasViews.internalFindViewById(R.id.promotion_price));
        memberPriceText = ((TextView) hasViews.internalFindViewById(R.id.member_price));
        offerText = ((TextView) hasViews.internalFindViewById(R.id.purchase_offer));
        quantityView = ((PriceQuantityView) hasViews.internalFindViewById(R.id.quantity_add));
        storeNameText = ((TextView) hasViews.internalFindViewById(R.id.store_name));
        dateText = ((TextView) hasViews.internalFindViewById(R.id.txDate));
        actionButton = ((ButtonView) hasViews.internalFindViewById(R.id.add_to_cart));
        // Kept local because only its click listener is needed.
        View cancelView = hasViews.internalFindViewById(R.id.cancel_action);
        // Click listeners are set only on views the layout has.
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Click events arrive on the main thread, so both handlers call the base
                    // methods directly without reposting.
                    BarcodeProductActivity_.this.submitQuantity();
                }

            }
            );
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BarcodeProductActivity_.this.closePage();
                }

            }
            );
        }
        // Runs after all lookups and click wiring, and again on every later setContentView.
        setupViews();
    }

    @Override
    public void showEmptyState() {
        // Posted to the main thread's queue through UiThreadExecutor with no delay, so a presenter
        // that reports from a background thread touches views only on the UI thread. A caller
        // already on the main thread also gets the work later, not inline. The display overrides
        // below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BarcodeProductActivity_.super.showEmptyState();
            }

        }
        , 0L);
    }

    @Override
    public void showProductDetail(final Product product) {
        // product is final so the Runnable can capture it. The base method sees it only after this
        // call has returned.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BarcodeProductActivity_.super.showProductDetail(product);
            }

        }
        , 0L);
    }

    @Override
    public void handleApiError(final String code, final String message) {
        // The caller returns before the error is shown, and code and message reach the base method
        // later on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BarcodeProductActivity_.super.handleApiError(code, message);
            }

        }
        , 0L);
    }

    @Override
    public void handleErrorCode(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BarcodeProductActivity_.super.handleErrorCode(code, message);
            }

        }
        , 0L);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BarcodeProductActivity_.super.showMessage(message);
            }

        }
        , 0L);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BarcodeProductActivity_.super.showErrorMessage(message);
            }

        }
        , 0L);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // showSubmitDialog and dismissDialog are queued on the same main-thread handler,
                // so a show followed by a dismiss from the presenter runs in that order.
                BarcodeProductActivity_.super.showSubmitDialog();
            }

        }
        , 0L);
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BarcodeProductActivity_.super.dismissDialog();
            }

        }
        , 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    public static class BarcodeProductIntentBuilder
        extends ActivityIntentBuilder<BarcodeProductActivity_.BarcodeProductIntentBuilder>
    {

        /**
         * Set only by the fragment constructor. When it is null, startForResult starts from the
         * context.
         */
        private Fragment fragment_;

        public BarcodeProductIntentBuilder(Context context) {
            super(context, BarcodeProductActivity_.class);
        }

        /**
         * A null fragment throws NullPointerException here.
         */
        public BarcodeProductIntentBuilder(Fragment fragment) {
            // getActivity is null for a detached fragment, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), BarcodeProductActivity_.class);
            fragment_ = fragment;
        }

        public BarcodeProductActivity_.BarcodeProductIntentBuilder barcode(String barcode) {
            // Read back only by injectExtras_ under the same key. Renaming the key on one side
            // alone leaves barcode unset without any error.
            return super.extra("barcode", barcode);
        }

        /**
         * The cart line's quantity when editing; read back with getInt.
         */
        public BarcodeProductActivity_.BarcodeProductIntentBuilder quantity(int quantity) {
            // Stored as an int because injectExtras_ reads it with getInt; a value of another type
            // would read back as 0.
            return super.extra("quantity", quantity);
        }

        /**
         * The index of the cart line being edited; read back with getInt into editIndex.
         */
        public BarcodeProductActivity_.BarcodeProductIntentBuilder position(int position) {
            return super.extra("position", position);
        }

        /**
         * Marks a product opened straight from a scan. The screen itself does not read it.
         */
        public BarcodeProductActivity_.BarcodeProductIntentBuilder setScanned(boolean scanned) {
            return super.extra("scanned", scanned);
        }

        /**
         * The fragment is preferred so the result reaches its onActivityResult. A non-Activity
         * context gets a plain start with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                // The request code comes back to the fragment. lastOptions, the options set on the
                // builder, is passed only on the Activity branch below.
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so that callers can chain a transition animation on the context after the
            // start.
            return new PostActivityStarter(context);
        }

    }

}
