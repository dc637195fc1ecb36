/*
 * Shows the promotions of one category, wiring a PromotionItemsFragment to the Android context. A
 * fragment is built through the nested builder, which stores a PromotionGroup in the arguments
 * under "promotionCategory". onCreate puts its own notifier in place while injectDependencies
 * creates the preferences, event bus, session, settings and adapter stores and reads the category
 * back, all before the superclass onCreate runs. After the view is created, the notifier calls
 * onViewChanged, which looks up the list, empty text and refresh layout and then sets up the
 * RecyclerView. List results and alerts are posted to the UI thread before the superclass handles
 * them.
 */
package com.valviza.app.module.promotion.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.promotion.adapter.DefaultPromotionListAdapter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model.PromotionGroup;
import com.valviza.app.local.model2.GalleryEvent;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromotionCategoryFragment extends PromotionItemsFragment
    implements HasViews, OnViewChangedListener
{
    public static class PromotionCategoryFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<PromotionCategoryFragmentBuilder, PromotionItemsFragment>
    {

        public PromotionItemsFragment build()
        {
            // Returns the concrete subclass with the builder's argument bundle attached, so
            // readCategoryArgument finds the category in onCreate.
            PromotionCategoryFragment promotioncategoryfragment = new PromotionCategoryFragment();
            promotioncategoryfragment.setArguments(args);
            return promotioncategoryfragment;
        }

        public PromotionCategoryFragmentBuilder withCategory(PromotionGroup promotiongroup)
        {
            // The key must match the one readCategoryArgument looks for; without this call the
            // fragment gets no category.
            args.putParcelable("promotionCategory", promotiongroup);
            return this;
        }

        public PromotionCategoryFragmentBuilder()
        {
        }
    }


    private final OnViewChangedNotifier fragmentHelper = new OnViewChangedNotifier();
    private View rootView;

    public PromotionCategoryFragment()
    {
        new HashMap();
    }

    public static PromotionCategoryFragmentBuilder builder()
    {
        return new PromotionCategoryFragmentBuilder();
    }

    private void injectDependencies(Bundle bundle)
    {
        dataStore = new AppPreferences(getActivity());
        // Registration goes to whichever notifier is current, which onCreate has just swapped to
        // fragmentHelper, so this listener is the one fragmentHelper calls from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The category is read during onCreate, well before setupRecyclerView and onItemsChanged
        // dereference it.
        readCategoryArgument();
        eventBus = AppEventBus.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        // This adapter is the instance the superclass receives from createAdapter, so it must
        // exist before the list is set up.
        adapter = DefaultPromotionListAdapter.create(getActivity(), this);
    }

    private void readCategoryArgument()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
            if (bundle.containsKey("promotionCategory"))
                category = (PromotionGroup)bundle.getParcelable("promotionCategory");
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        View view = rootView;
        // Yields null before onCreateView sets rootView and after onDestroyView clears it.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The value returned here is handed back to replaceNotifier after super.onCreate, bracketing injection and
        // the superclass call.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(fragmentHelper);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    @Override
    @Subscribe
    public void onCreatePromotionGallery(GalleryEvent galleryevent)
    {
        super.onCreatePromotionGallery(galleryevent);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A view from the superclass is kept; only when it returns null is fragment_list inflated
        // here.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
            rootView = layoutinflater.inflate(R.layout.fragment_list, viewgroup, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // These references are cleared after super.onDestroyView and stay null until onViewChanged assigns them again.
        rootView = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
    }

    @Override
    public void onListLoaded(final List<Promotion> promotions)
    {
        // Posted to the UI thread
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                // The qualified super call runs the parent's handling, not this override again,
                // which would only post once more.
                PromotionCategoryFragment.super.onListLoaded(promotions);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // All three fields are assigned before setupRecyclerView, because the parent's setup
        // writes the empty text into emptyView.
        recyclerView = (RecyclerView)viewfinder.internalFindViewById(R.id.list);
        emptyView = (TextView)viewfinder.internalFindViewById(R.id.empty_data);
        refreshLayout = (SwipeRefreshLayout)viewfinder.internalFindViewById(R.id.refresh_layout);
        setupRecyclerView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs after super.onViewCreated so rootView is already set and the lookups in
        // onViewChanged find the views.
        fragmentHelper.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message)
    {
        // Posted to the UI thread
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run()
            {
                PromotionCategoryFragment.super.showAlert(message);
            }
        }, 0L);
    }

}
