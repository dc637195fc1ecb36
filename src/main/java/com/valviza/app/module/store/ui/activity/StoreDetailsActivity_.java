package com.valviza.app.module.store.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.model.StoreInfo;
import com.valviza.app.module.store.ui.view.BaseBussinessTypeDropDownView;
import com.valviza.app.module.store.ui.view.BaseStoreInfoDropDownView;
import com.google.android.gms.maps.d_2;
import com.google.android.material.appbar.AppBarLayout;

import e.g.a.h_2;

import j.a.a.c.e_2;
import j.a.a.e.c_2;

import java.util.HashMap;

/**
 * Fills StoreDetailsBaseActivity's fields, binds views and click handlers, and adds the share
 * menu. IntentBuilder_ carries the "store" extra.
 */
public final class StoreDetailsActivity_
    extends StoreDetailsBaseActivity
    implements j.a.a.e.a, j.a.a.e.b
{

    private final c_2 lifecycleHelper = new c_2();

    public StoreDetailsActivity_() {
        new HashMap<>();
    }

    /**
     * Called before super.onCreate, so prefs, repository and store are set before base creation
     * runs.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new com.valviza.app.local.AppPreferences_(this);
        c_2.b(this);
        bus = com.valviza.app.base.core.AppEventBus_.getInstance_(this);
        userSession = com.valviza.app.local.UserSessionHolder_.getInstance_(this);
        repository = com.valviza.app.local.repository.CachedHotItemStore_.getInstance_(this);
        // store stays null without a "store" extra, and setupScreen dereferences it. Launch
        // through IntentBuilder_.withStore.
        readStoreFromIntent();
        initAnalytics();
    }

    private void readStoreFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("store")) {
                this.store = ((StoreInfo) extras_.getParcelable("store"));
            }
        }
    }

    public static StoreDetailsActivity_.IntentBuilder_ intentBuilder_(Context context) {
        return new StoreDetailsActivity_.IntentBuilder_(context);
    }

    public static StoreDetailsActivity_.IntentBuilder_ intentBuilder_(Fragment fragment) {
        return new StoreDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void handleErrorCode(final String code, final String errorMessage) {
        j.a.a.b.e("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.handleErrorCode(code, errorMessage);
            }

        }), 0L);
    }

    /**
     * All views are assigned before setupScreen, which reads appBar and the detail views. The back
     * and current-location clicks are wired only if those ids exist in the layout.
     */
    @Override
    public void G0(j.a.a.e.a finder) {
        toolbar = ((Toolbar) finder.Z(R.id.toolbar));
        appBar = ((AppBarLayout) finder.Z(R.id.appbar_layout));
        businessTypeView = ((BaseBussinessTypeDropDownView) finder.Z(R.id.business_type));
        serviceView = ((BaseStoreInfoDropDownView) finder.Z(R.id.service));
        parkingView = ((BaseStoreInfoDropDownView) finder.Z(R.id.parking));
        storeNameView = ((TextView) finder.Z(R.id.store_name));
        storeAddressView = ((TextView) finder.Z(R.id.store_address));
        storeOperationView = ((TextView) finder.Z(R.id.store_operation));
        storePhoneView = ((TextView) finder.Z(R.id.store_phone));
        View view_1 = finder.Z(R.id.back);
        View view_2 = finder.Z(R.id.current_location);
        if (view_1!= null) {
            view_1 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    StoreDetailsActivity_.this.navigateBack();
                }

            });
        }
        if (view_2!= null) {
            view_2 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // moveCameraToStore uses googleMap, which is set only in h0 once the map is
                    // ready.
                    StoreDetailsActivity_.this.moveCameraToStore();
                }

            });
        }
        setupScreen();
    }

    @Override
    public void showMessage(final String message) {
        j.a.a.b.e("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.showMessage(message);
            }

        }), 0L);
    }

    @Override
    public void showSubmitDialog() {
        j.a.a.b.e("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.showSubmitDialog();
            }

        }), 0L);
    }

    @Override
    public void showErrorMessage(final String message) {
        j.a.a.b.e("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.showErrorMessage(message);
            }

        }), 0L);
    }

    @Override
    void attachMapFragment(final d_2 mapFragment) {
        // The Runnable calls StoreDetailsActivity_.super, so it does not reach this override again
        // and recurse.
        j.a.a.b.e("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.attachMapFragment(mapFragment);
            }

        }), 0L);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T Z(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void handleApiError(final String code, final String message) {
        j.a.a.b.e("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.handleApiError(code, message);
            }

        }), 0L);
    }

    @Override
    void addMapFragment() {
        // Unlike the other overrides, this passes a j.a.a.a.b built with 100L. Any Throwable from
        // the base method goes to the thread's default uncaught handler.
        j.a.a.a.e(new j.a.a.a.b("", 100L, "") {


            @Override
            public void g() {
                try {
                    StoreDetailsActivity_.super.addMapFragment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    @h_2
    public void createChromeTab(final TextValue event) {
        super.createChromeTab(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousContextAwareInstance = c_2.c(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousContextAwareInstance);
        // setContentView is called after super.onCreate, and the override below then calls
        // lifecycleHelper.a.
        setContentView(R.layout.activity_store_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_store_details, menu);
        // The menu is inflated before the base sees it, and the base's return value decides the
        // result.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Share is handled here; every other item goes to the base.
            case R.id.menu_store_details_share:
                shareStore();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads "store" for the new intent. If the new intent has none, the previous store
        // stays.
        readStoreFromIntent();
    }

    @Override
    public void dismissDialog() {
        j.a.a.b.e("", (new Runnable() {

            @Override
            public void run() {
                StoreDetailsActivity_.super.dismissDialog();
            }

        }), 0L);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.a(this);
    }


    /**
     * Builds the explicit intent for this activity. The Fragment constructor also keeps the
     * fragment so j() can start from it.
     */
    public static class IntentBuilder_
        extends j.a.a.c.a<StoreDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, StoreDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.Y0(), StoreDetailsActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Starts from the fragment if one was given, else from an Activity context. A plain
         * context uses startActivity, which takes no requestCode, so that code is dropped.
         */
        @Override
        public e_2 j(int requestCode) {
            if (fragment!= null) {
                fragment.r3(b, requestCode);
            } else {
                if (a_4 instanceof Activity) {
                    androidx.core.app.a.q(((Activity) a_4), b, requestCode, c);
                } else {
                    a_4 .startActivity(b);
                }
            }
            return new e_2(a_4);
        }

        /**
         * Uses the same "store" key that readStoreFromIntent reads.
         */
        public StoreDetailsActivity_.IntentBuilder_ withStore(StoreInfo store) {
            return super.c("store", store);
        }

    }

}
