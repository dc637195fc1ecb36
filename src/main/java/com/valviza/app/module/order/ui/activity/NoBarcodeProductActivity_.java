/*
 * Prepares the product screen used to add or edit a cart line. It reads the barcode, image URL,
 * quantity and cart position from the intent, binds the product views, and posts presenter
 * callbacks onto the main thread. onCreate lets initFields register this activity with
 * lifecycleHelper, runs the superclass, restores the old notifier and sets the layout.
 * setContentView then triggers onViewChanged, which binds the views, wires the cancel and add
 * buttons and calls setupViews. setIntent reads the extras again. NoBarcodeIntentBuilder puts the
 * four extras under the keys readProductExtras reads and launches the screen from a Context or a
 * Fragment.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class NoBarcodeProductActivity_ extends CartItemActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives this activity as a listener during onCreate and is fired from every setContentView
     * variant.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans = new HashMap();
    
    /**
     * Runs before super.onCreate, so the superclass sees prefs, the bus, the session, the
     * repository and the presenter. The extras are read before initAnalytics and before any view
     * is bound, so setupViews can use them.
     */
    private void initFields(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        presenter = CheckoutProductPresenterLogged.create(this, null);
        readProductExtras();
        initAnalytics();
    }

    /**
     * Each extra is read only if its key is present, so a missing key leaves its field as it was.
     * For a new activity that is the field's initial value; after setIntent it is the value from
     * the earlier intent. Example: an intent holding only "barcode" and "quantity" = 3 sets
     * itemCode and sets quantity to 3, and leaves sourceId and cartItemId untouched. "imageUrl"
     * goes into sourceId and "cartPosition" into cartItemId.
     */
    private void readProductExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("barcode")) {
                itemCode = extras_.getString("barcode");
            }
            if (extras_.containsKey("imageUrl")) {
                sourceId = extras_.getString("imageUrl");
            }
            if (extras_.containsKey("quantity")) {
                quantity = extras_.getInt("quantity");
            }
            if (extras_.containsKey("cartPosition")) {
                cartItemId = extras_.getInt("cartPosition");
            }
        }
    }

    /**
     * Returns a builder for a launch from any Context. No fragment is stored, so startForResult
     * uses the context branches.
     */
    public static NoBarcodeProductActivity_.NoBarcodeIntentBuilder createContextIntent(Context context) {
        return new NoBarcodeProductActivity_.NoBarcodeIntentBuilder(context);
    }

    /**
     * Returns a builder for a launch from a fragment, whose activity becomes the context.
     */
    public static NoBarcodeProductActivity_.NoBarcodeIntentBuilder createFragmentIntent(Fragment fragment) {
        return new NoBarcodeProductActivity_.NoBarcodeIntentBuilder(fragment);
    }

    /**
     * Posts the superclass's empty state onto the main thread, so a presenter running on another
     * thread can call it.
     */
    @Override
    public void showEmptyState() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showEmptyState();
            }

        }
        , 0);
    }

    @Override
    public void handleErrorCode(final String errorKey, final String defaultMessage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NoBarcodeProductActivity_.super.handleErrorCode(errorKey, defaultMessage);
            }

        }
        , 0);
    }

    /**
     * Looks up each view; a field stays null if the layout lacks its id. The cancel view and the
     * add view get click handlers only when they are found, and setupViews runs after all the
     * lookups.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        productImage = ((ImageView) finder.internalFindViewById(R.id.image));
        nameView = ((TextView) finder.internalFindViewById(R.id.name));
        priceView = ((TextView) finder.internalFindViewById(R.id.price));
        MaterialProgressBar progressBar_ = ((MaterialProgressBar) finder.internalFindViewById(R.id.loading));
        optionsLayout = ((LinearLayout) finder.internalFindViewById(R.id.special_offer_wrapper));
        firstRowLayout = ((LinearLayout) finder.internalFindViewById(R.id.special_offer));
        secondRowLayout = ((LinearLayout) finder.internalFindViewById(R.id.special_offer2));
        offerView = ((TextView) finder.internalFindViewById(R.id.purchase_offer));
        quantityView = ((PriceQuantityView) finder.internalFindViewById(R.id.quantity_add));
        buttonView = ((ButtonView) finder.internalFindViewById(R.id.add_to_cart));
        View cancelLayout_ = finder.internalFindViewById(R.id.cancel_action);
        if (cancelLayout_!= null) {
            cancelLayout_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap on the cancel view closes the screen through closeScreen.
                    NoBarcodeProductActivity_.this.closeScreen();
                }

            }
            );
        }
        if (buttonView!= null) {
            buttonView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap on the add-to-cart button runs refreshQuantity.
                    NoBarcodeProductActivity_.this.refreshQuantity();
                }

            }
            );
        }
        setupViews();
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showMessage(message);
            }

        }
        , 0);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showSubmitDialog();
            }

        }
        , 0);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showErrorMessage(message);
            }

        }
        , 0);
    }

    /**
     * Hands the product to the superclass on the main thread. The call is queued, so it runs after
     * the current main-thread work.
     */
    @Override
    public void showProductDetail(final Product product) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showProductDetail(product);
            }

        }
        , 0);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void handleApiError(final String errorKey, final String defaultMessage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NoBarcodeProductActivity_.super.handleApiError(errorKey, defaultMessage);
            }

        }
        , 0);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousView = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousView);
        // The layout is set last. Its setContentView override fires lifecycleHelper, which binds
        // the views and calls setupViews with the extras already read.
        setContentView(R.layout.activity_no_barcode_product);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * Reads the four extras again from the new intent. Any key missing from it keeps its earlier
     * value.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readProductExtras();
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NoBarcodeProductActivity_.super.dismissDialog();
            }

        }
        , 0);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * Collects the extras for this screen and starts it, from the fragment if the builder was made
     * with one.
     */
    public static class NoBarcodeIntentBuilder
        extends ActivityIntentBuilder<NoBarcodeProductActivity_.NoBarcodeIntentBuilder>
    {

        private Fragment fragment;

        public NoBarcodeIntentBuilder(Context context) {
            super(context, NoBarcodeProductActivity_.class);
        }

        /**
         * Each with-method puts one extra under the key that readProductExtras reads and returns
         * this builder, so calls chain. For example, withBarcode(code).withQuantity(2) stores both
         * "barcode" and "quantity" = 2.
         */
        public NoBarcodeProductActivity_.NoBarcodeIntentBuilder withBarcode(String barcode) {
            return super.extra("barcode", barcode);
        }

        /**
         * cartPosition is put as an int, which matches getInt in readProductExtras. An extra of
         * another type under this key would read back as 0.
         */
        public NoBarcodeProductActivity_.NoBarcodeIntentBuilder withCartPosition(int cartPosition) {
            return super.extra("cartPosition", cartPosition);
        }

        public NoBarcodeProductActivity_.NoBarcodeIntentBuilder withImageUrl(String imageUrl) {
            return super.extra("imageUrl", imageUrl);
        }

        public NoBarcodeProductActivity_.NoBarcodeIntentBuilder withQuantity(int quantity) {
            return super.extra("quantity", quantity);
        }

        /**
         * The names the cart uses to edit a line: productCode is the barcode, productInfo the
         * product's image URL, position the cart line.
         */
        public NoBarcodeProductActivity_.NoBarcodeIntentBuilder productCode(String barcode) {
            return withBarcode(barcode);
        }

        public NoBarcodeProductActivity_.NoBarcodeIntentBuilder productInfo(String imageUrl) {
            return withImageUrl(imageUrl);
        }

        /**
         * The alias methods delegate to the with-methods, so both names write the same keys. A
         * later call for the same key replaces the earlier value in the Intent.
         */
        public NoBarcodeProductActivity_.NoBarcodeIntentBuilder quantity(int quantity) {
            return withQuantity(quantity);
        }

        public NoBarcodeProductActivity_.NoBarcodeIntentBuilder position(int cartPosition) {
            return withCartPosition(cartPosition);
        }

        /**
         * Takes its context from the fragment's activity; a null fragment fails here.
         */
        public NoBarcodeIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), NoBarcodeProductActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A fragment receives the result itself. A builder made from an Activity context starts
         * for a result with the last options. One made from any other context, such as an
         * application context, starts the screen with no result and drops requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
