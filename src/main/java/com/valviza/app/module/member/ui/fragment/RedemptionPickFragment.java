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
import com.valviza.app.local.api.EventBusRegistry;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.ui.view.BaseQuantityView;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;
import com.valviza.app.module.member.ui.view.PaymentMethodListView;

import j.a.a.e.a;
import j.a.a.e.b;

import java.util.HashMap;

/**
 * Concrete fragment that reads its arguments, binds views by id and sends selected base calls
 * through the j.a.a helpers.
 */
public final class RedemptionPickFragment
        extends RedemptionPickBaseFragment
        implements a, b {

    /**
     * The bundle keys here must match the ones readArguments looks for.
     */
    public static class Builder extends j.a.a.c.c_2<Builder, RedemptionPickBaseFragment> {

        public Builder setBonusPoint(int bonusPoint) {
            this.a.putInt("bonusPoint", bonusPoint);
            return this;
        }

        public Builder setRedeemedItem(Voucher redeemedItem) {
            this.a.putParcelable("redeemedItem", redeemedItem);
            return this;
        }

        /**
         * Always builds a RedemptionPickFragment, even though the declared return type is the base
         * class.
         */
        public RedemptionPickBaseFragment b() {
            RedemptionPickFragment _fragment = new RedemptionPickFragment();
            _fragment.e3(this.a);
            return _fragment;
        }
    }

    private View rootView;
    private final j.a.a.e.c_2 viewInjector = new j.a.a.e.c_2();

    public RedemptionPickFragment() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Arguments are read before the services are created. The repository is created with this
     * fragment passed in.
     */
    private void initServices(Bundle savedInstanceState) {
        this.dataStore = new AppPreferences(Y0());
        j.a.a.e.c_2.b(this);
        readArguments();
        this.eventBus = AppEventBus.getInstance(Y0());
        this.sessionStore = UserSessionHolder.getInstance(Y0());
        this.settings = CachedHotItemStore.getInstance(Y0());
        this.redemptionRepository = EventBusRegistry.create(Y0(), this);
    }

    /**
     * A missing key leaves the default: a null redeemedItem or 0 points. setupViews dereferences
     * redeemedItem, so the item argument is needed.
     */
    private void readArguments() {
        Bundle args = d1();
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
     * The base call runs inside a j.a.a.a.b task rather than directly on the caller.
     */
    @Override
    void changeQuantity(final int difference) {
        j.a.a.a.e(new j.a.a.a.b("", 0L, "") {
            @Override
            public void g() {
                try {
                    RedemptionPickFragment.super.changeQuantity(difference);
                } catch (Throwable t) {
                    // Anything thrown is handed to the default uncaught exception handler instead
                    // of propagating out of the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * The base dialog call is wrapped in a Runnable and passed to j.a.a.b.e. refreshSummary and
     * showAlert do the same.
     */
    @Override
    void showErrorDialog(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                RedemptionPickFragment.super.showErrorDialog(message);
            }
        }, 0L);
    }

    /**
     * Assigns every view field before setupViews runs, because setupViews dereferences them. Click
     * targets missing from the layout get no listener.
     */
    @Override
    public void G0(a finder) {
        this.storeSelectionView = (BaseStoreSelectionView) finder.Z(R.id.store_selection);
        this.itemImage = (ImageView) finder.Z(R.id.image);
        this.nameText = (TextView) finder.Z(R.id.name);
        this.bonusPointText = (TextView) finder.Z(R.id.bonus_point);
        this.bonusPointGroup = (PaymentMethodListView) finder.Z(R.id.bonus_point_group);
        this.quantityView = (BaseQuantityView) finder.Z(R.id.quantity);
        this.totalText = (TextView) finder.Z(R.id.textTotal);
        View viewAction = finder.Z(R.id.action);
        View viewAdd_quantity = finder.Z(R.id.add_quantity);
        View viewMinus_quantity = finder.Z(R.id.minus_quantity);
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
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                RedemptionPickFragment.super.refreshSummary();
            }
        }, 0L);
    }

    /**
     * This fragment's injector is swapped in while services initialize and super runs. The
     * previous injector is restored afterwards.
     */
    @Override
    public void Y1(Bundle savedInstanceState) {
        j.a.a.e.c_2 previousViewInjector = j.a.a.e.c_2.c(this.viewInjector);
        initServices(savedInstanceState);
        super.Y1(savedInstanceState);
        j.a.a.e.c_2.c(previousViewInjector);
    }

    /**
     * Returns null before the view is created and after f2 has cleared rootView.
     */
    @Override
    public <T extends View> T Z(int resId) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(resId);
    }

    /**
     * Inflates the pick layout only when super provides no view. Z depends on rootView being set
     * here.
     */
    @Override
    public View c2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.c2(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_redemption_process_pick, container, false);
        }
        return this.rootView;
    }

    /**
     * Clears the view references once the view is destroyed, so Z returns null from then on.
     */
    @Override
    public void f2() {
        super.f2();
        this.rootView = null;
        this.storeSelectionView = null;
        this.itemImage = null;
        this.nameText = null;
        this.bonusPointText = null;
        this.bonusPointGroup = null;
        this.quantityView = null;
        this.totalText = null;
    }

    /**
     * The injector receives the fragment only after super has handled the created view.
     */
    @Override
    public void x2(View view, Bundle savedInstanceState) {
        super.x2(view, savedInstanceState);
        this.viewInjector.a(this);
    }

    @Override
    public void showAlert(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                RedemptionPickFragment.super.showAlert(message);
            }
        }, 0L);
    }
}
