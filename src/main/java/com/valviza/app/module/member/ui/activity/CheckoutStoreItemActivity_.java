/*
 * Sets up the store checkout item screen on top of BaseCheckoutStoreItemActivity. onCreate fills
 * the collaborators and item type labels, lets the base class create itself, then inflates
 * activity_checkout_store, so onViewChanged binds the toolbar, store name, pager, tabs and
 * progress bar and calls onViewsBound. Overrides such as showProductLists and setLoading post the
 * base method to the main thread. A Fragment starts the screen, and a result for request code
 * 10091 returns through onActivityResult.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.core.network.NetworkProvider_;
import com.valviza.app.domain.member.presenter.CheckoutStoreItemPresenter_;
import com.valviza.app.local.LocalRepository_;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.model.response.Product;
import com.valviza.app.local.provider.ComponentProvider_;
import com.valviza.app.local.provider.SessionProvider_;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import androidx.fragment.app.Fragment;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

/**
 * Wires dependency injection, view binding and UI-thread dispatch for
 * {@link BaseCheckoutStoreItemActivity}.
 */
public final class CheckoutStoreItemActivity_ extends BaseCheckoutStoreItemActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier that holds this activity as its listener once onCreate has registered it; each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initDependencies must run while viewHelper is current so the registration attaches here.
        // The previous notifier is put back before inflation, and dependencies are ready before
        // super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Inflation runs onViewChanged, so the view fields are unassigned before this line.
        setContentView(R.layout.activity_checkout_store);
    }

    /**
     * savedInstanceState is not read. setupViews runs last here, before super.onCreate and before
     * any view exists.
     */
    private void initDependencies(Bundle savedInstanceState) {
        Resources resource = this.getResources();
        localRepository = new LocalRepository_(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Labels read from the string array resource before super.onCreate, so setupViews and the
        // base onCreate can use them.
        itemTypes = resource.getStringArray(R.array.checkout_item_type);
        networkProvider = NetworkProvider_.getInstance_(this);
        storageProvider = StorageProvider_.getInstance_(this);
        sessionProvider = SessionProvider_.getInstance_(this);
        componentProvider = ComponentProvider_.getInstance_(this);
        presenter = CheckoutStoreItemPresenter_.getInstance_(this);
		setupViews();
    }

    @Override
    public void runOnUiSafe() {
        // Zero-delay post: the caller returns at once and the base method runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.runOnUiSafe();
            }
        }, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds all five views after every content change, so onViewsBound may run again.
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Lookups return null for an id the layout lacks, and the casts assume the widget types in
        // activity_checkout_store.
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        storeNameView = (TextView) finder.internalFindViewById(R.id.store_name);
        viewPager = (ViewPager) finder.internalFindViewById(R.id.pager);
        tabLayout = (TabLayout) finder.internalFindViewById(R.id.tab);
        progressBar = (ProgressBar) finder.internalFindViewById(R.id.loading);
        onViewsBound();
    }

    @Override
    public void showMessage(final String title, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.showMessage(title, message);
            }
        }, 0);
    }

    @Override
    public void showProductLists(final List<Product> checkoutList, final List<Product> checkoutSaleList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.showProductLists(checkoutList, checkoutSaleList);
            }
        }, 0);
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posted with zero delay, so several calls from one thread apply in the order they were
        // made.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutStoreItemActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    // Redeclared so the event bus finds the subscriber on this class.
	@Override
	@Subscribe
	public void createChromeTab(final ChromeTabRequest request) {
		// Not posted: the base handler runs directly in the bus delivery.
		super.createChromeTab(request);
	}

    @Override
	public void showDialog(final String title, final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutStoreItemActivity_.super.showDialog(title, message);
			}
		}, 0);
	}

    @Override
	public void dismissProgress() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutStoreItemActivity_.super.dismissProgress();
			}
		}, 0);
	}

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Serves onViewChanged; returns null when the id is not in the current content view.
        return findViewById(id);
    }

    @Override
	public void showToast(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutStoreItemActivity_.super.showToast(message);
			}
		}, 0);
	}

    @Override
	public void showWarning(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutStoreItemActivity_.super.showWarning(message);
			}
		}, 0);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10091 is routed, and only resultCode is passed on. Other codes are
        // handled by super alone, which runs first for every code.
        switch (requestCode) {
            case 10091:
                this.handleResultOk(resultCode);
                break;
        }
    }

    /**
     * The fragment's activity becomes the context, and the fragment itself hosts the launch.
     */
    public static CheckoutStoreItemActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new CheckoutStoreItemActivity_.IntentBuilder(fragment);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment host;

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), CheckoutStoreItemActivity_.class);
            // Set from a fragment that has already been dereferenced, so startForResult takes the
            // fragment branch for builders made this way.
            host = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment launches, so the result goes to that fragment's onActivityResult, not
            // to an activity directly.
            if (host != null) {
                host.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returns a starter over the fragment's activity for calls made after the launch.
            return new PostActivityStarter(context);
        }

    }

}
