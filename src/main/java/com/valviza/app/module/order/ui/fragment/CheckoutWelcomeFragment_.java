/*
 * Concrete checkout welcome screen that injects location, store and presenter dependencies, binds
 * its buttons and labels, and forwards screen and permission results into
 * CheckoutLocationFragment. onCreate installs injector around injectDependencies, and
 * onViewCreated fires it, so onViewChanged binds the views and then calls initPresenters.
 * UI-facing callbacks are posted to the UI thread, while onLocationReceived runs its base handler
 * on a background executor. pendingRefresh links checkGpsAndLocate with
 * onRequestPermissionsResult, so a location check can follow a permission request.
 */
package com.valviza.app.module.order.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter2.SafeCheckoutPresenter;
import com.valviza.app.presenter.GpsPresenterImpl;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.module.order.ui.view.ButtonView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class CheckoutWelcomeFragment_
    extends CheckoutLocationFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;
    /**
     * True between a permission request made by checkGpsAndLocate and the point where
     * onRequestPermissionsResult clears it.
     */
    private boolean pendingRefresh;

    public CheckoutWelcomeFragment_() {
        new HashMap();
    }

    /**
     * settings and sessionManager both come from CachedHotItemStore.getInstance. setHasOptionsMenu
     * makes the host call onCreateOptionsMenu for this fragment.
     */
    private void injectDependencies(Bundle bundle) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // "location" is the system service name under which Android provides the LocationManager.
        locationManager = (LocationManager)getActivity().getSystemService("location");
        eventBus = AppEventBus.getInstance(getActivity());
        ServerProductApi.create(getActivity(), this);
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        storePresenter = SafeCheckoutPresenter.create(getActivity(), this);
        locationPresenter = GpsPresenterImpl.create(getActivity(), this);
        sessionManager = CachedHotItemStore.getInstance(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // The view with id store_selection is bound to storeNameText, and the view with id
        // store_title is bound to locationLabel.
        storeNameText = (TextView)hasViews.internalFindViewById(R.id.store_selection);
        locationLabel = (TextView)hasViews.internalFindViewById(R.id.store_title);
        ScrollView scrollview = (ScrollView)hasViews.internalFindViewById(R.id.scroll);
        // The view with id scan is bound to storeTab and opens the location picker, while the view
        // with id start is bound to scanTab and opens checkout.
        storeTab = (ButtonView)hasViews.internalFindViewById(R.id.scan);
        scanTab = (ButtonView)hasViews.internalFindViewById(R.id.start);
        View view = hasViews.internalFindViewById(R.id.history);
        if(scanTab != null)
            scanTab.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    openCheckout();
                }
            });
        if(storeTab != null)
            storeTab.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    onSelectLocationClick();
                }
            });
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    openOrderHistory();
                }
            });
        if(storeNameText != null)
            storeNameText.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    showSelectStoreDialog();
                }
            });
        // The store label and the title label both open the same store selection dialog.
        if(locationLabel != null)
            locationLabel.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    showSelectStoreDialog();
                }
            });
        // initPresenters runs last, after the views it may use are bound.
        initPresenters();
    }

    public void showError(final String d)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                CheckoutWelcomeFragment_.super.showError(d);
            }
        }, 0L);
    }

    public void showInfo(final String d)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                CheckoutWelcomeFragment_.super.showInfo(d);
            }

        }
        , 0L);
    }

    void initPresenters()
    {
        // The base initialisation is posted to the UI thread, so it runs after onViewChanged has
        // returned.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                CheckoutWelcomeFragment_.super.initPresenters();
            }

        }
        , 0L);
    }

    public void showCartItem(final Branch b)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                CheckoutWelcomeFragment_.super.showCartItem(b);
            }

        }
        , 0L);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch by request code: 10080 barcode, 10089 credit card, 10097 GPS dialog. Any other
        // code ends after the base handling.
        if(requestCode != 10080) {
            if(requestCode != 10089) {
                if(requestCode != 10097)
                    return;
                onGpsDialogResult(resultCode);
            } else {
                onCreditCardResult(resultCode);
            }
        } else onBarcodeResult(resultCode, data);
        return;
    }

    public void onCreate(Bundle bundle)
    {
        // Restoring the previous notifier after super.onCreate keeps fragments created later from
        // registering on this one's injector.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if(rootView == null) return null;
        else return rootView.findViewById(id);
    }

    // The first call asks for the location permission, the call after the permission result runs the check.
    void checkGpsAndLocate()
    {
        if(pendingRefresh) {
            // The flag is cleared before the base check runs, so the following call requests
            // permission again.
            pendingRefresh = false;
            super.checkGpsAndLocate();
        } else {
            pendingRefresh = true;
            LocationPermissionHelper.requestLocationPermission(this);
        }
    }

    public void handleApiError(final String code, final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                CheckoutWelcomeFragment_.super.handleApiError(code, message);
            }

        }
        , 0L);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // The menu is inflated before the base call, and the inbox item is stored in
        // inboxMenuItem.
        menuinflater.inflate(R.menu.menu_questions, menu);
        inboxMenuItem = menu.findItem(R.id.menu_inbox);
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Falls back to inflating the welcome layout, unattached, when the base returns no view.
        if(rootView == null) rootView = layoutinflater.inflate(R.layout.fragment_checkout_welcome, viewgroup, false);
        return rootView;
    }

    public void onDestroyView()
    {
        // Nulling rootView makes later lookups return null.
        super.onDestroyView();
        rootView = null;
        storeNameText = null;
        locationLabel = null;
        storeTab = null;
        scanTab = null;
    }

    public void onLocationReceived(final Location location)
    {
        // The base handler runs on a background thread. Any throwable is handed to the default
        // uncaught-exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
                    CheckoutWelcomeFragment_.super.onLocationReceived(location);
                } catch(Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag;
        // Inbox and questions items are handled here; every other item goes to the base.
        if(menuitem.getItemId() == R.id.menu_inbox) {
            openInbox();
            flag = true;
        } else if(menuitem.getItemId() == R.id.menu_questions) {
            onTutorialRequested();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(menuitem);
        }
        return flag;
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper gets the result while pendingRefresh is still set, so a checkGpsAndLocate
        // call made from inside it runs the check. After it returns, the flag is cleared, so the
        // next call starts with a permission request again.
        LocationPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
        pendingRefresh = false;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        injector.notifyViewChanged(this);
    }
}
