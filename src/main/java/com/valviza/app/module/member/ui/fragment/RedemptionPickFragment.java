/*
 * Wires the redemption pick screen through AndroidAnnotations helpers. onCreate creates the
 * preferences, event bus, session, store and repository objects and reads the voucher and point
 * arguments, and onCreateView keeps the root view. onViewCreated then triggers onViewChanged,
 * which binds the views, attaches the click handlers and calls setupViews. The overrides move
 * changeQuantity onto a background task and move refreshSummary, showErrorDialog and showAlert
 * onto the UI thread, because the base changeQuantity reaches them after its server check.
 */
package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.ui.view.BaseQuantityView;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;
import com.valviza.app.module.member.ui.view.PaymentMethodListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import java.util.HashMap;

/**
 * Concrete fragment that reads its arguments, binds views by id and sends selected base calls
 * through the AndroidAnnotations helpers.
 */
public final class RedemptionPickFragment
        extends RedemptionPickBaseFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Builds a fragment whose arguments are stored under the same keys that readArguments looks
     * for.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, RedemptionPickBaseFragment> {

        public Builder setBonusPoint(int bonusPoint) {
            this.args.putInt("bonusPoint", bonusPoint);
            return this;
        }

        public Builder setRedeemedItem(Voucher redeemedItem) {
            this.args.putParcelable("redeemedItem", redeemedItem);
            return this;
        }

        /**
         * Returns the concrete subclass typed as the base, so the thread-switching overrides take
         * effect.
         */
        public RedemptionPickBaseFragment build() {
            RedemptionPickFragment _fragment = new RedemptionPickFragment();
            _fragment.setArguments(this.args);
            return _fragment;
        }
    }

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RedemptionPickFragment() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Runs from onCreate while viewInjector is the current notifier, so
     * registerOnViewChangedListener attaches this fragment to viewInjector. readArguments runs
     * here, before setupViews needs redeemedItem and bonusPoint.
     */
    private void initServices(Bundle savedInstanceState) {
        this.dataStore = new AppPreferences(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        this.eventBus = AppEventBus.getInstance(getActivity());
        this.sessionStore = UserSessionHolder.getInstance(getActivity());
        this.settings = CachedHotItemStore.getInstance(getActivity());
        this.redemptionRepository = ServerProductApi.create(getActivity(), this);
    }

    /**
     * Missing arguments leave redeemedItem null and bonusPoint 0.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("redeemedItem")) {
                this.redeemedItem = args.getParcelable("redeemedItem");
            }
            if (args.containsKey("bonusPoint")) {
                this.bonusPoint = args.getInt("bonusPoint");
            }
        }
    }

    /**
     * The base call runs inside a org.androidannotations.api.BackgroundExecutor.Task task rather than directly on the caller.
     */
    @Override
    void changeQuantity(final int difference) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base method waits on a server response, so it runs off the calling
                    // thread. Any Throwable is passed to the default uncaught exception handler.
                    RedemptionPickFragment.super.changeQuantity(difference);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * The base dialog call is wrapped in a Runnable and passed to UiThreadExecutor.runTask. refreshSummary and
     * showAlert do the same.
     */
    @Override
    void showErrorDialog(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RedemptionPickFragment.super.showErrorDialog(message);
            }
        }, 0L);
    }

    /**
     * Runs after onViewCreated through viewInjector. A clickable view that is missing is simply
     * skipped. setupViews runs last because it uses the fields bound above.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.storeSelectionView = (BaseStoreSelectionView) finder.internalFindViewById(R.id.store_selection);
        this.itemImage = (ImageView) finder.internalFindViewById(R.id.image);
        this.nameText = (TextView) finder.internalFindViewById(R.id.name);
        this.bonusPointText = (TextView) finder.internalFindViewById(R.id.bonus_point);
        this.bonusPointGroup = (PaymentMethodListView) finder.internalFindViewById(R.id.bonus_point_group);
        this.quantityView = (BaseQuantityView) finder.internalFindViewById(R.id.quantity);
        this.totalText = (TextView) finder.internalFindViewById(R.id.textTotal);
        View viewAction = finder.internalFindViewById(R.id.action);
        View viewAdd_quantity = finder.internalFindViewById(R.id.add_quantity);
        View viewMinus_quantity = finder.internalFindViewById(R.id.minus_quantity);
        if (viewAction != null) {
            viewAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RedemptionPickFragment.this.submitRedemption();
                }
            });
        }
        if (viewAdd_quantity != null) {
            viewAdd_quantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RedemptionPickFragment.this.onAddQuantity();
                }
            });
        }
        if (viewMinus_quantity != null) {
            viewMinus_quantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RedemptionPickFragment.this.onMinusQuantity();
                }
            });
        }
        setupViews();
    }

    @Override
    void refreshSummary() {
        // The base version is reached from the background changeQuantity task, and view updates
        // must happen on the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RedemptionPickFragment.super.refreshSummary();
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current during initServices and super.onCreate, then
        // restores the previous one.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    /**
     * Returns null before the view is created and after onDestroyView has cleared rootView.
     */
    @Override
    public <T extends View> T internalFindViewById(int resId) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(resId);
    }

    /**
     * Inflates the pick layout only when super provides no view. internalFindViewById depends on rootView being set
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_redemption_process_pick, container, false);
        }
        return this.rootView;
    }

    /**
     * Clears the view references once the view is destroyed, so internalFindViewById returns null from then on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.storeSelectionView = null;
        this.itemImage = null;
        this.nameText = null;
        this.bonusPointText = null;
        this.bonusPointGroup = null;
        this.quantityView = null;
        this.totalText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView was set in onCreateView, so the lookups in onViewChanged can find the views.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RedemptionPickFragment.super.showAlert(message);
            }
        }, 0L);
    }
}
