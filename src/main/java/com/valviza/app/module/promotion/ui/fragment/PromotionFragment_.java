package com.valviza.app.module.promotion.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.promotion.share.ShareIntentEvent;
import com.valviza.app.promotion.presenter.InjectedPromotionPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.model.PromotionGroup;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.google.android.material.tabs.TabLayout;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills the view and dependency fields declared in PromotionFragment. Views are looked up by id
 * under rootView, so lookups give null whenever rootView is unset.
 */
public final class PromotionFragment_ extends PromotionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier fragmentHelper = new OnViewChangedNotifier();
    private View rootView;

    public PromotionFragment_()
    {
        new HashMap();
    }

    /**
     * isMember is read from the arguments here, before onResume uses it to request promotions and onPrepareOptionsMenu
     * uses it to hide the inbox item.
     */
    private void injectDependencies(Bundle bundle)
    {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readMemberArgument();
        eventBus = AppEventBus.getInstance(getActivity());
        ServerProductApi.create(getActivity(), this);
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        presenter = InjectedPromotionPresenter.create(getActivity(), this);
        setHasOptionsMenu(true);
    }

    /**
     * If there are no arguments or no "memberUsed" key, isMember keeps its default of false, so
     * the user is treated as a non-member.
     */
    private void readMemberArgument()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
            if (bundle.containsKey("memberUsed"))
                isMember = bundle.getBoolean("memberUsed");
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        loadingProgress = (ProgressBar)viewfinder.internalFindViewById(R.id.loading);
        tabLayout = (TabLayout)viewfinder.internalFindViewById(R.id.tab);
        promotionMessage = (TextView)viewfinder.internalFindViewById(R.id.promotion_message);
        viewPager = (ViewPager)viewfinder.internalFindViewById(R.id.view_pager);
        noticeLayout = (ConstraintLayout)viewfinder.internalFindViewById(R.id.notice);
        // The close view is optional, so the listener is attached only when the layout has one.
        View closeView = viewfinder.internalFindViewById(R.id.close);
        if (closeView != null)
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    PromotionFragment_.this.hideNotice();
                }
            });
        // This must run after tabLayout and viewPager are assigned, because configureTabLayout
        // dereferences both.
        setupTabs();
    }

    /**
     * Returns null before onCreateView sets rootView and after onDestroyView clears it, so callers must
     * handle a missing view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        View view = rootView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The value returned here is handed back to replaceNotifier after super.onCreate, bracketing both
        // injection and the superclass call.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(fragmentHelper);
        // Injection runs before super.onCreate, so the fields are already set when the superclass code
        // runs.
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // The menu is inflated before the super call, so inboxMenuItem is set by the time onPrepareOptionsMenu
        // checks it.
        menuinflater.inflate(R.menu.menu_member, menu);
        inboxMenuItem = menu.findItem(R.id.menu_inbox);
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A layout from the superclass wins, and fragment_promotion is inflated only when the
        // superclass returns none.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
            rootView = layoutinflater.inflate(R.layout.fragment_promotion, viewgroup, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping these references after super.onDestroyView keeps the old view hierarchy from being held.
        // They must not be used until onViewChanged assigns them again.
        rootView = null;
        loadingProgress = null;
        tabLayout = null;
        promotionMessage = null;
        viewPager = null;
        noticeLayout = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if (menuitem.getItemId() == R.id.menu_inbox)
        {
            openInbox();
            return true;
        }
        else
            return super.onOptionsItemSelected(menuitem);
    }

    @Override
    @Subscribe
    public void onSharePromotion(ShareIntentEvent shareintentevent)
    {
        super.onSharePromotion(shareintentevent);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        fragmentHelper.notifyViewChanged(this);
    }

    @Override
    public void showError(final String message)
    {
        // Posted to the UI thread
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                PromotionFragment_.super.showError(message);
            }
        }, 0L);
    }

    @Override
    public void showPromotions(final List<PromotionGroup> promotionGroups)
    {
        // Posted to the UI thread
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                PromotionFragment_.super.showPromotions(promotionGroups);
            }
        }, 0L);
    }

}
