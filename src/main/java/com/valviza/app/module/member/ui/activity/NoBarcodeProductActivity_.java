/*
 * Runs the product screen opened with a barcode. It reads barcode, imageUrl, quantity and
 * cartPosition from the intent before afterInject, binds the product, price, offer and quantity
 * views after the layout is set, and queues UI-updating methods on the main thread. onCreate
 * installs its own notifier so init_ can register the activity, and the later setContentView
 * triggers onViewChanged and then afterViews. The nested builder writes the same four extra keys
 * that readProductExtras reads, and it can launch the screen from a context or from a fragment for
 * a result. A replaced intent re-reads the extras.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.core.manager.AppManager;
import com.valviza.app.data.domain.service.ProductService;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalStore;
import com.valviza.app.local.event.ChromeTabEvent;
import com.valviza.app.local.model.response.Product;
import com.valviza.app.local.provider.AccountProvider;
import com.valviza.app.local.provider.SettingsProvider;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class NoBarcodeProductActivity_ extends NoBarcodeProductActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that this activity's listener registers on; setting any content view through it
     * runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration inside init_ lands on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields and extras are filled before the base onCreate, so the base class already sees
        // barcode, quantity and the services.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so registrations elsewhere are not attached to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the base onCreate is what leads to onViewChanged and
        // afterViews.
        setContentView(com.valviza.app.R.layout.activity_no_barcode_product);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached so the view lookups succeed; each overload does
        // the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.appManager = AppManager.getInstance(this);
        this.localStore = LocalStore.getInstance(this);
        this.accountProvider = AccountProvider.getInstance(this);
        this.settingsProvider = SettingsProvider.getInstance(this);
        this.productService = ProductService.getInstance(this);
        // The extras are read before afterInject, so that hook sees the values the launching
        // intent carried.
        readProductExtras();
        afterInject();
    }

    @Override
    public void showLoading(boolean show) {
        // Queues the base method on the main thread with zero delay, so worker threads may call
        // it; each UI method overridden here follows the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showLoading(show);
            }

        }, 0);

    }

    /**
     * Builder for launching from any context; a result is returned only when that context is an
     * Activity.
     */
    public static NoBarcodeProductActivity_.NoBarcodeProductIntentBuilder createIntentBuilder(Context context) {
        return new NoBarcodeProductActivity_.NoBarcodeProductIntentBuilder(context);
    }

    /**
     * Builder for launching from a fragment, so a result started with startForResult returns to
     * that fragment.
     */
    public static NoBarcodeProductActivity_.NoBarcodeProductIntentBuilder createIntentBuilder(Fragment fragment) {
        return new NoBarcodeProductActivity_.NoBarcodeProductIntentBuilder(fragment);
    }

    @Override
    public void showError(String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showError(message);
            }

        }, 0);

    }

    @Override
    public void refreshProduct() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The product refresh also runs on the main thread, queued like the other UI
                // calls.
                NoBarcodeProductActivity_.super.refreshProduct();
            }

        }, 0);

    }

    @Override
    public void updateUi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoBarcodeProductActivity_.super.updateUi();
            }

        }, 0);

    }

    @Override
    public void showErrorDialog(String message, String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showErrorDialog(message, title);
            }

        }, 0);

    }

    @Override
    public void showMessage(String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showMessage(message);
            }

        }, 0);

    }

    @Override
    public void showDialog(String title, String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showDialog(title, message);
            }

        }, 0);

    }

    @Override
    public void showProduct(Product result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoBarcodeProductActivity_.super.showProduct(result);
            }

        }, 0);

    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoBarcodeProductActivity_.super.dismissDialog();
            }

        }, 0);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Backs the notifier's lookups with findViewById, which returns null for ids missing from
        // the current layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the product, price, offer and quantity views from the layout just set; afterViews
        // runs last.
        toolbar = hasViews.internalFindViewById(com.valviza.app.R.id.toolbar);
        imageView = hasViews.internalFindViewById(com.valviza.app.R.id.image);
        nameView = hasViews.internalFindViewById(com.valviza.app.R.id.name);
        priceView = hasViews.internalFindViewById(com.valviza.app.R.id.price);
        MaterialProgressBar loadingBar = hasViews.internalFindViewById(com.valviza.app.R.id.loading);
        specialOfferWrapper = hasViews.internalFindViewById(com.valviza.app.R.id.special_offer_wrapper);
        specialOffer = hasViews.internalFindViewById(com.valviza.app.R.id.special_offer);
        specialOffer2 = hasViews.internalFindViewById(com.valviza.app.R.id.special_offer2);
        purchaseOfferView = hasViews.internalFindViewById(com.valviza.app.R.id.purchase_offer);
        quantityAdd = hasViews.internalFindViewById(com.valviza.app.R.id.quantity_add);
        afterViews();
    }

    @Override
    @Subscribe
    public void createChromeTab(ChromeTabEvent coupon) {
        super.createChromeTab(coupon);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras after a new intent replaces the old one; any key the new intent
        // lacks keeps its earlier value.
        readProductExtras();
    }

    /**
     * Copies each extra only when its key is present. For example, an intent with barcode "123",
     * quantity 2 and cartPosition 0 sets those three fields, while imageUrl keeps its previous
     * value.
     */
    private void readProductExtras() {
        Bundle extras_ = getIntent().getExtras();
        // An intent with no extras leaves all four fields unchanged.
        if (extras_!= null) {
            if (extras_.containsKey("barcode")) {
                barcode = extras_.getString("barcode");
            }
            if (extras_.containsKey("imageUrl")) {
                imageUrl = extras_.getString("imageUrl");
            }
            // The containsKey guard keeps an absent key from overwriting quantity with the 0 that
            // getInt returns by default; cartPosition below is guarded the same way.
            if (extras_.containsKey("quantity")) {
                quantity = extras_.getInt("quantity");
            }
            if (extras_.containsKey("cartPosition")) {
                cartPosition = extras_.getInt("cartPosition");
            }
        }
    }

    public static class NoBarcodeProductIntentBuilder
        extends ActivityIntentBuilder<NoBarcodeProductActivity_.NoBarcodeProductIntentBuilder>
    {

        private Fragment fragment_;

        public NoBarcodeProductIntentBuilder(Context context) {
            super(context, NoBarcodeProductActivity_.class);
        }

        /**
         * Uses the fragment's activity as the launch context, so the fragment must be attached to
         * an activity when the builder is created.
         */
        public NoBarcodeProductIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), NoBarcodeProductActivity_.class);
            // Setting fragment_ sends startForResult through the fragment instead of the activity.
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment, the result comes back to that fragment's onActivityResult with the
            // same requestCode.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // From an activity context, the launch carries lastOptions and the result
                    // returns to that activity.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the intent is
                    // started plainly and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key readProductExtras looks for and returns the
         * builder for chaining. For example, barcode("123").quantity(2).cartPosition(0) yields
         * three extras.
         */
        public NoBarcodeProductActivity_.NoBarcodeProductIntentBuilder cartPosition(int cartPosition) {
            return super.extra("cartPosition", cartPosition);
        }

        public NoBarcodeProductActivity_.NoBarcodeProductIntentBuilder barcode(String barcode) {
            return super.extra("barcode", barcode);
        }

        public NoBarcodeProductActivity_.NoBarcodeProductIntentBuilder quantity(int quantity) {
            return super.extra("quantity", quantity);
        }

        public NoBarcodeProductActivity_.NoBarcodeProductIntentBuilder imageUrl(String imageUrl) {
            return super.extra("imageUrl", imageUrl);
        }

    }

}
