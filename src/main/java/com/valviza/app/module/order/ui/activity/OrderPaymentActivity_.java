/*
 * Wires the payment-flow screen. onCreate fills in its dependencies, hooks up a view-change
 * notifier and sets the layout, which triggers onViewChanged to bind the toolbar and start
 * initFlow. The dialog, message and error callbacks post their parent version to the UI thread
 * through UiThreadExecutor, so callers on other threads still reach the views on the main thread.
 * Results for request 10083 go to onConfirmResult, and PaymentIntentBuilder starts the screen from
 * a fragment.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class OrderPaymentActivity_ extends CheckoutFlowActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier fired by setContentView; onCreate installs it as the current one so the
     * registration in initDependencies lands on it.
     */
    private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();

    public OrderPaymentActivity_()
    {
        new HashMap<>();
    }

    private void initDependencies(Bundle bundle)
    {
        // Runs before super.onCreate, so the parent's onCreate already sees these fields set.
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        initAnalytics();
    }

    public static PaymentIntentBuilder intentBuilder(Fragment fragment)
    {
        return new PaymentIntentBuilder(fragment);
    }

    @Override
    public void handleErrorCode(final String code, final String message)
    {
        // The empty id and zero delay post the parent call to the UI thread with no delay; each
        // wrapped callback below does the same.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderPaymentActivity_.super.handleErrorCode(code, message);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        toolbar = (Toolbar)hasViews.internalFindViewById(R.id.toolbar);
        // Runs after the toolbar is bound, so initFlow can use it.
        initFlow();
    }

    @Override
    public void showMessage(final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderPaymentActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showSubmitDialog()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderPaymentActivity_.super.showSubmitDialog();
            }
        }, 0L);
    }

    @Override
    public void showErrorMessage(final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderPaymentActivity_.super.showErrorMessage(message);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void handleApiError(final String code, final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderPaymentActivity_.super.handleApiError(code, message);
            }
        }, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; results for any other request code stop there.
        switch(requestCode)
        {
        default:
            return;

        case 10083: 
            onConfirmResult(resultCode);
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous notifier is restored after super.onCreate, so only this activity's
        // registration goes to activityHelper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(activityHelper);
        initDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires activityHelper, which calls onViewChanged.
        setContentView(R.layout.activity_order_payment);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying after super means the new views exist when onViewChanged looks them up; each
        // later setContentView call binds the toolbar and runs initFlow again.
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void dismissDialog()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderPaymentActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue event)
    {
        super.createChromeTab(event);
    }



    public static class PaymentIntentBuilder extends ActivityIntentBuilder<PaymentIntentBuilder>
    {

        private Fragment fragment;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // A fragment starts the activity for a result itself. Without one, an Activity context
            // uses ActivityCompat with the last options, and any other context starts it with no
            // result at all.
            if(fragment != null)
                fragment.startActivityForResult(intent, requestCode);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public PaymentIntentBuilder(Fragment fragment)
        {
            // fragment must be non-null; it is dereferenced before being stored.
            super(fragment.getActivity(), OrderPaymentActivity_.class);
            this.fragment = fragment;
        }
    }

}
