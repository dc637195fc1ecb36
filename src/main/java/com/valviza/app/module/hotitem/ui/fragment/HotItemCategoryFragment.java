/*
 * Shows one category's hot items using HotItemGridFragment. onCreate sets the shared store fields,
 * reads the "category" argument and builds the adapter. onCreateView inflates fragment_list when
 * the superclass returns no view, and onViewCreated then fires onViewChanged. That method looks up
 * the list, empty view and refresh layout and calls setupRecyclerView, which loads the category's
 * items. onDestroyView clears these references, and CategoryFragmentBuilder stores the category
 * under the same "category" key.
 */
package com.valviza.app.module.hotitem.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.ui.holder2.UnsupportedValue;
import com.valviza.app.module.hotitem.adapter.HotItemListAdapterFactory;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.HotItem;
import com.valviza.app.local.model.HotItemCategory;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class HotItemCategoryFragment extends HotItemGridFragment implements HasViews, OnViewChangedListener {
    private View view;
    /**
     * Receives this fragment's listener registration during onCreate and fires onViewChanged from
     * onViewCreated.
     */
    private final OnViewChangedNotifier eventHelper = new OnViewChangedNotifier();

    public HotItemCategoryFragment() {
        new HashMap<>();
    }

    /**
     * Runs during onCreate, before any view exists. This way category and adapter are ready when
     * setupRecyclerView and createAdapter use them.
     */
    private void initFields(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readCategoryArgument();
        this.eventBus = AppEventBus.getInstance(getActivity());
        this.sessionStore = UserSessionHolder.getInstance(getActivity());
        this.settings = CachedHotItemStore.getInstance(getActivity());
        adapter = HotItemListAdapterFactory.create(getActivity(), this);
    }

    /**
     * Leaves category unchanged when there are no arguments or no "category" key.
     */
    private void readCategoryArgument() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("category")) {
                category = (HotItemCategory) args.getParcelable("category");
            }
        }
    }

    @Override
    public void onListLoaded(final List<HotItem> items) {
        // Moves the list update onto the UI thread, so a load that finishes on another thread can
        // still touch the adapter and views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemCategoryFragment.super.onListLoaded(items);
            }
        }, 0L);
    }

    @Override
    public void showAlert(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotItemCategoryFragment.super.showAlert(message);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around initFields and super.onCreate, so the registration
        // goes to eventHelper, and the previous notifier is then restored.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(eventHelper);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since view is set only between
        // those two calls.
        if (view == null) {
            return null;
        } else {
            return (T) view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority. fragment_list is the fallback, inflated
        // without attaching because the fragment manager attaches it.
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return view;
    }

    @Override
    @Subscribe
    public void onHotItemCategoryUpdated(final UnsupportedValue valueChangedEvent) {
        super.onHotItemCategoryUpdated(valueChangedEvent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the new view, so onViewChanged searches the
        // layout that onCreateView returned.
        eventHelper.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed layout and its child views so they are not kept while the fragment
        // lives on. internalFindViewById then returns null until a new view exists.
        view = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        recyclerView = finder.internalFindViewById(R.id.list);
        emptyView = finder.internalFindViewById(R.id.empty_data);
        refreshLayout = finder.internalFindViewById(R.id.refresh_layout);
        // Called only after the three lookups, because setupRecyclerView writes to emptyView.
        setupRecyclerView();
    }

    public static HotItemCategoryFragment.CategoryFragmentBuilder newBuilder() {
        return new HotItemCategoryFragment.CategoryFragmentBuilder();
    }

    public static class CategoryFragmentBuilder extends FragmentBuilder<CategoryFragmentBuilder, HotItemGridFragment> {
        /**
         * Returns the concrete fragment, typed as HotItemGridFragment, carrying the args set so
         * far, including the category.
         */
        public HotItemGridFragment build() {
            HotItemCategoryFragment fragment = new HotItemCategoryFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public CategoryFragmentBuilder setCategory(HotItemCategory value) {
            args.putParcelable("category", value);
            return this;
        }
    }
}
