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
import com.valviza.app.ui.holder2.CategoryList;
import com.valviza.app.ui.holder2.NullableIndex;
import com.valviza.app.member.adapter.CouponListAdapterFactory;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import java.util.HashMap;
import java.util.List;

public final class CouponGridFragment extends CouponGridBase implements HasViews, OnViewChangedListener {
    private View contentView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public CouponGridFragment() {
        new HashMap<>();
    }

    public static CouponGridFragment.Builder builder() {
        return new CouponGridFragment.Builder();
    }

    private void init(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = AppEventBus.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        // The adapter is created here, and init runs before super.onCreate, so createAdapter in the base
        // class does not return null.
        adapter = CouponListAdapterFactory.getInstance(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        emptyView = (TextView) hasViews.internalFindViewById(R.id.empty_data);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        // The lookups must come first, because setupRecyclerView calls setText on emptyView.
        setupRecyclerView();
    }

    @Override
    public void onListLoaded(final List<Coupon2> coupons) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The base onListLoaded runs inside this Runnable, not directly in this method.
                CouponGridFragment.super.onListLoaded(coupons);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Runs between the two calls around it. The value the first call returns is passed back
        // afterwards, so whatever was set before onCreate is put back once init and super.onCreate finish.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has set contentView and after onDestroyView has cleared it.
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies no view, fragment_list is inflated. The result is kept for internalFindViewById.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference is cleared so none outlives the view. onViewChanged sets them again from the
        // next view.
        contentView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onCategoryUpdated(NullableIndex index) {
        super.onCategoryUpdated(index);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onMemberCouponUpdated(CategoryList categoryList) {
        super.onMemberCouponUpdated(categoryList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This happens after the superclass has handled the new view.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponGridFragment.super.showAlert(message);
            }
        }, 0);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<CouponGridFragment.Builder, CouponGridBase> {
        public CouponGridBase build() {
            CouponGridFragment fragment = new CouponGridFragment();
            // The builder's field args is handed to the new fragment before it is returned.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
