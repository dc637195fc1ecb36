/*
 * Builds and wires a ProductGridFragment at run time. The Builder stores a NoBarcodeProducts
 * wrapper in the arguments. onCreate fills in the stores, event bus and adapter and reads the
 * wrapper back, and once the view exists, onViewChanged binds the list views and calls
 * setupRecyclerView. The order matters because setupRecyclerView reads productWrapper, which only
 * init sets during onCreate. List results and alerts are passed to the main thread before they
 * reach the superclass.
 */
package com.valviza.app.module.order.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.NoBarcodeProducts;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.feature.order.adapter.OrderItemAdapterImpl;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class ProductItemsFragment extends ProductGridFragment implements HasViews, OnViewChangedListener {
	private View contentView;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public ProductItemsFragment() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Registers this fragment with whichever notifier is current, so it must run while onCreate
	 * has swapped in this fragment's own notifier.
	 */
	private void init(Bundle savedInstanceState) {
		dataStore = new AppPreferences(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		readProductWrapper();
		eventBus = AppEventBus.getInstance(getActivity());
		sessionStore = UserSessionHolder.getInstance(getActivity());
		settings = CachedHotItemStore.getInstance(getActivity());
		adapter = OrderItemAdapterImpl.getInstance(getActivity(), this);
	}

	private void readProductWrapper() {
		Bundle args = getArguments();
		if (args != null && args.containsKey("productWrapper")) {
			productWrapper = args.getParcelable("productWrapper");
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Called from onViewCreated through the notifier, after onCreateView has set contentView,
		// so these lookups search the inflated layout.
		recyclerView = hasViews.internalFindViewById(R.id.list);
		emptyView = hasViews.internalFindViewById(R.id.empty_data);
		refreshLayout = hasViews.internalFindViewById(R.id.refresh_layout);
		setupRecyclerView();
	}

	@Override
	public void onListLoaded(final List<Product> items) {
		// Posted through UiThreadExecutor with an empty id and no delay, so the superclass handler
		// runs on the main thread whichever thread delivered the list.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ProductItemsFragment.super.onListLoaded(items);
			}
		}, 0L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap limits the registration in init to this fragment's notifier, and the previous
		// notifier is restored afterward for anything created later.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = this.contentView;
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to the fragment_list layout when the superclass returns no view; that layout
		// must contain list, empty_data and refresh_layout.
		if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			contentView = inflater.inflate(R.layout.fragment_list, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the view references lets the destroyed view hierarchy be released while the
		// fragment instance lives on; the next onViewCreated binds them again.
		contentView = null;
		recyclerView = null;
		emptyView = null;
		refreshLayout = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void showAlert(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ProductItemsFragment.super.showAlert(message);
			}
		}, 0L);
	}

	public static class Builder extends FragmentBuilder<Builder, ProductGridFragment> {
		public ProductGridFragment build() {
			ProductItemsFragment fragment = new ProductItemsFragment();
			// The wrapper travels in the arguments Bundle, which Android keeps when it re-creates
			// the fragment.
			fragment.setArguments(args);
			return fragment;
		}

		public Builder productWrapper(NoBarcodeProducts productWrapper) {
			// The key must match the one readProductWrapper looks for, or productWrapper stays
			// unset.
			args.putParcelable("productWrapper", productWrapper);
			return this;
		}
	}
}
