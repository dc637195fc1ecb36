/*
 * Wires the order-record screen. onCreate fills in the session, repository, order and payment
 * presenters and the item adapter, reads the order number from the intent, and sets the layout.
 * Setting the layout triggers onViewChanged, which binds the list, coupon and total views, hooks
 * up the back and next buttons and calls setupList. The list, coupon, order-summary, dialog and
 * error callbacks post their parent version to the UI thread through UiThreadExecutor.
 * RecordIntentBuilder builds the starting intent and carries the order number under the "orderNo"
 * extra that readOrderNo reads.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.feature.order.adapter.ProductItemAdapterImpl;
import com.valviza.app.presenter2.LotteryPresenterLogged;
import com.valviza.app.presenter2.SafeOrderRecordPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.LotteryResponse;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.model.OrderItem;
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
import java.util.List;

public final class OrderRecordActivity_ extends OrderBarcodeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier fired by setContentView; swapped in during onCreate so initDependencies registers
     * this activity on it.
     */
    private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();

    public OrderRecordActivity_()
    {
        new HashMap<>();
    }

    private void initDependencies(Bundle bundle)
    {
        // Runs before super.onCreate, so the parent's onCreate already has the presenters, adapter
        // and orderRef in place.
        prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = AppEventBus.getInstance(this);
        userSession = UserSessionHolder.getInstance(this);
        repository = CachedHotItemStore.getInstance(this);
        orderPresenter = SafeOrderRecordPresenter.getInstance(this, null);
        paymentPresenter = LotteryPresenterLogged.create(this, null);
        adapter = ProductItemAdapterImpl.getInstance(this, null);
        readOrderNo();
        initAnalytics();
    }

    private void readOrderNo()
    {
        // With no extras or no "orderNo" key, orderRef keeps its previous value instead of being
        // cleared.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("orderNo"))
            orderRef = bundle.getString("orderNo");
    }

    public static RecordIntentBuilder intentBuilder(Context context)
    {
        return new RecordIntentBuilder(context);
    }

    @Override
    public void addCoupon(final LotteryResponse coupon)
    {
        // The empty id and zero delay post the parent call to the UI thread with no delay; every
        // wrapped callback in this class does the same.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderRecordActivity_.super.addCoupon(coupon);
            }
        }, 0L);
    }

    @Override
    public void handleErrorCode(final String code, final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderRecordActivity_.super.handleErrorCode(code, message);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Views are looked up in the layout just set; a back or next button missing from it simply
        // gets no click listener.
        toolbar = (Toolbar)hasViews.internalFindViewById(R.id.toolbar);
        recyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.list);
        emptyView = (TextView)hasViews.internalFindViewById(R.id.empty_data);
        swipeRefresh = (SwipeRefreshLayout)hasViews.internalFindViewById(R.id.refresh_layout);
        emptyView2 = (TextView)hasViews.internalFindViewById(R.id.couponText);
        itemNameView = (TextView)hasViews.internalFindViewById(R.id.couponName);
        discountView = (TextView)hasViews.internalFindViewById(R.id.couponValue);
        totalView = (TextView)hasViews.internalFindViewById(R.id.totalAmt);
        View backButton = hasViews.internalFindViewById(R.id.back);
        View nextButton = hasViews.internalFindViewById(R.id.next);
        if(backButton != null)
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    OrderRecordActivity_.this.closeScreen();
                }
            }
);
        if(nextButton != null)
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    OrderRecordActivity_.this.showBarcodeDialog();
                }
            }
);
        // setupList runs last, once the list, empty views and refresh layout are bound.
        setupList();
    }

    @Override
    public void onListLoaded(final List<OrderItem> items)
    {
        // List results reach the parent on the UI thread, so a caller on a background thread never
        // touches the views directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderRecordActivity_.super.onListLoaded(items);
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderRecordActivity_.super.showMessage(message);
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
                OrderRecordActivity_.super.showSubmitDialog();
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
                OrderRecordActivity_.super.showErrorMessage(message);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Lookup used by onViewChanged through HasViews.
        return findViewById(id);
    }

    @Override
    public void handleApiError(final String code, final String message)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderRecordActivity_.super.handleApiError(code, message);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Only initDependencies' registration lands on activityHelper; the previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(activityHelper);
        initDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires activityHelper and so onViewChanged.
        setContentView(R.layout.activity_order_record);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying after super means the new views exist; a later setContentView call binds them
        // again and reruns setupList.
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
    public void setIntent(Intent intent)
    {
        // Re-reading after super.setIntent keeps orderRef in step with the replaced intent, since
        // getIntent now returns it.
        super.setIntent(intent);
        readOrderNo();
    }

    @Override
    public void showOrderSummaryItem(final OrderDetail orderdetail)
    {
        // Order detail reaches the parent on the UI thread, as do coupon add and remove results.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderRecordActivity_.super.showOrderSummaryItem(orderdetail);
            }
        }, 0L);
    }

    @Override
    public void removeCoupon(final LotteryResponse coupon)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderRecordActivity_.super.removeCoupon(coupon);
            }
        }, 0L);
    }

    @Override
    public void dismissDialog()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                OrderRecordActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue event)
    {
        super.createChromeTab(event);
    }



    public static class RecordIntentBuilder extends ActivityIntentBuilder<RecordIntentBuilder>
    {

        private Fragment fragment;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // No member here sets fragment, so only the context branches run: an Activity context
            // starts for a result with the last options, and any other context starts without a
            // result.
            if(fragment != null)
                fragment.startActivityForResult(intent, requestCode);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public RecordIntentBuilder withOrderNo(String s)
        {
            // Stored under "orderNo", the key readOrderNo reads back into orderRef.
            super.extra("orderNo", s);
            return this;
        }

        public RecordIntentBuilder(Context context)
        {
            // Targets OrderRecordActivity_ from any Context.
            super(context, OrderRecordActivity_.class);
        }
    }

}
