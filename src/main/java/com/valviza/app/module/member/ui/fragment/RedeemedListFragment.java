package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.ui.holder2.IndexValue;
import com.valviza.app.feature.redemption.event.RedeemItemUpdate;
import com.valviza.app.member.adapter.RecordGridAdapterFactory;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.PickupItem;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import j.a.a.e.a;
import j.a.a.e.b;

import java.util.HashMap;
import java.util.List;

public final class RedeemedListFragment extends RedeemedItemsFragment implements a, b {

    /**
     * Set by c2 and cleared by f2; Z returns null while it is unset.
     */
    private View contentView;
    private final j.a.a.e.c_2 notifier = new j.a.a.e.c_2();

    public RedeemedListFragment() {
        new HashMap<>();
    }

    public static RedeemedListFragment.Builder builder() {
        return new RedeemedListFragment.Builder();
    }

    @Override
    public void G0(a finder) {
        // The views are assigned before setupRecyclerView, which reads emptyView and loads the
        // initial items.
        this.recyclerView = finder.Z(R.id.list);
        this.emptyView = finder.Z(R.id.empty_data);
        this.refreshLayout = finder.Z(R.id.refresh_layout);

        setupRecyclerView();
    }

    private void loadServices(Bundle bundle) {
        this.dataStore = new AppPreferences(Y0());
        j.a.a.e.c_2.b(this);
        this.eventBus = AppEventBus.getInstance(Y0());
        this.sessionStore = UserSessionHolder.getInstance(Y0());
        this.settings = CachedHotItemStore.getInstance(Y0());

        // createAdapter returns this field, so it must be assigned here, before setupRecyclerView
        // runs.
        this.adapter = RecordGridAdapterFactory.create(Y0(), this);
    }

    @Override
    public void onListLoaded(final List<PickupItem> records){
        // Routed through j.a.a.b.e with a zero delay; the records are passed on unchanged.
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                RedeemedListFragment.super.onListLoaded(records);
            }
        }, 0L);
    }

    @Override
    public void Y1(Bundle savedInstanceState) {
        // Use this fragment's notifier while the base class is being created
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(notifier);
        // Must stay before super.Y1 so the services and adapter exist for the base class.
        loadServices(savedInstanceState);
        super.Y1(savedInstanceState);
        // Restores the notifier that c returned above.
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T Z(int id) {
        View view = this.contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public View c2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((contentView = super.c2(inflater, container, savedInstanceState)) == null) {
            // Inflated only when the superclass returns no view.
            contentView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView;
    }

    @Override
    public void f2() {
        super.f2();
        // View references are dropped after super.f2; Z returns null afterwards.
        contentView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
    }

    @Override
    @e.g.a.h_2
    public void onRedeemItemUpdate(RedeemItemUpdate update){
        super.onRedeemItemUpdate(update);
    }

    @Override
    @e.g.a.h_2
    public void onShowRedeemedBarcode(IndexValue value){
        super.onShowRedeemedBarcode(value);
    }

    @Override
    public void x2(View view, Bundle savedInstanceState) {
        super.x2(view, savedInstanceState);
        // Runs after super.x2 so the base class handles the view first.
        notifier.a(this);
    }

    @Override
    public void showAlert(final String message){
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                RedeemedListFragment.super.showAlert(message);
            }
        }, 0L);
    }

    public static class Builder extends j.a.a.c.c_2<RedeemedListFragment.Builder, RedeemedItemsFragment> {
        public RedeemedItemsFragment a() {
            // Always returns a new RedeemedListFragment, typed as RedeemedItemsFragment.
            RedeemedListFragment fragment = new RedeemedListFragment();
            fragment.e3(a);
            return fragment;
        }
    }
}
