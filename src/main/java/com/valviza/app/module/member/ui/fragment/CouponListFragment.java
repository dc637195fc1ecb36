package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.ui.holder2.NullableIndex;
import com.valviza.app.ui.holder2.UsedCategoryList;
import com.valviza.app.member.adapter.CouponListAdapterFactory;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.LocalRepositories;

import j.a.a.e.a;
import j.a.a.e.b;

import java.util.HashMap;
import java.util.List;

public final class CouponListFragment extends CouponListBase implements a, b {
    private View contentView;
    private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

    public CouponListFragment() {
        new HashMap<>();
    }

    public static CouponListFragment.Builder builder() {
        return new CouponListFragment.Builder();
    }

    private void init(Bundle savedInstanceState) {
        preferences = new AppPreferences(Y0());
        j.a.a.e.c_2.b(this);
        eventBus = AppEventBus.getInstance(Y0());
        userSessionHolder = UserSessionHolder.getInstance(Y0());
        localRepositories = LocalRepositories.getInstance(Y0());
        // The adapter is built here, and init runs before super.Y1, so createAdapter in the base
        // class does not return null.
        adapter = CouponListAdapterFactory.getInstance(Y0(), this);
    }

    @Override
    public void G0(a hasViews) {
        recyclerView = (RecyclerView) hasViews.Z(R.id.list);
        emptyView = (TextView) hasViews.Z(R.id.empty_data);
        refreshLayout = (SwipeRefreshLayout) hasViews.Z(R.id.refresh_layout);
        // The lookups must come first, because setupRecyclerView calls setText on emptyView.
        setupRecyclerView();
    }

    @Override
    public void onListLoaded(final List<Coupon2> coupons) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                // The base onListLoaded runs inside this Runnable, not directly in this method.
                CouponListFragment.super.onListLoaded(coupons);
            }
        }, 0);
    }

    @Override
    public void Y1(Bundle savedInstanceState) {
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(viewChangedNotifier);
        // Runs between the two calls around it. The value returned by the first call is passed
        // back afterwards, so whatever was set before Y1 is put back once init and super.Y1
        // finish.
        init(savedInstanceState);
        super.Y1(savedInstanceState);
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T Z(int id) {
        // Returns null before c2 has set contentView and after f2 has cleared it.
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View c2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies no view, fragment_list is inflated. The result is kept for Z.
        if ((contentView = super.c2(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView;
    }

    @Override
    public void f2() {
        super.f2();
        // Every view reference is cleared so none outlives the view. G0 sets them again from the
        // next view.
        contentView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
    }

    @Override
    @e.g.a.h_2
    public void onCategoryUpdated(NullableIndex index) {
        super.onCategoryUpdated(index);
    }

    @Override
    @e.g.a.h_2
    public void onMemberCouponUpdated(UsedCategoryList usedCategoryList) {
        super.onMemberCouponUpdated(usedCategoryList);
    }

    @Override
    public void x2(View view, Bundle savedInstanceState) {
        super.x2(view, savedInstanceState);
        // This happens after the superclass has handled the new view.
        viewChangedNotifier.a(this);
    }

    @Override
    public void showAlert(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                CouponListFragment.super.showAlert(message);
            }
        }, 0);
    }

    public static class Builder extends j.a.a.c.c_2<CouponListFragment.Builder, CouponListBase> {
        public CouponListBase a() {
            CouponListFragment fragment = new CouponListFragment();
            // The builder's field a is handed to the new fragment before it is returned.
            fragment.e3(a);
            return fragment;
        }
    }
}
