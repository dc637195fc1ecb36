/*
 * Sets up the checkout screen on top of BaseCheckoutActivity. onCreate fills the base class's
 * collaborators, lets the base class create itself, then inflates activity_checkout, which
 * triggers onViewChanged to bind the toolbar, drawer layout and navigation view and call
 * onViewsBound. Most view-facing overrides post the base method to the main thread so callers on
 * other threads can use them, and onMenuItemSelectedSafe is posted with a 300 ms delay. The
 * options menu adds a questions entry, and two request codes return through onActivityResult to
 * the base handlers for a successful result and a cancelled checkout.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valviza.app.R;
import com.valviza.app.core.network.NetworkProvider_;
import com.valviza.app.local.ActivityNavigator_;
import com.valviza.app.local.LocalRepository_;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.provider.ComponentProvider_;
import com.valviza.app.local.provider.SessionProvider_;
import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;

import androidx.fragment.app.Fragment;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires dependency injection, view binding and UI-thread dispatch for
 * {@link BaseCheckoutActivity}.
 */
public final class CheckoutActivity_ extends BaseCheckoutActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier that this activity registers on during onCreate; the setContentView overloads fire
     * it so that views are bound after each content change.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper must be current while initDependencies registers the listener, and the
        // previous notifier is restored before inflation. Dependencies are set before
        // super.onCreate so the base onCreate sees them.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Triggers onViewChanged, so the toolbar, drawer and navigation fields stay unassigned
        // until here.
        setContentView(R.layout.activity_checkout);
    }

    /**
     * savedInstanceState is unused. setupViews at the end runs before super.onCreate and before
     * any view is bound, so it cannot use the fields assigned in onViewChanged.
     */
    private void initDependencies(Bundle savedInstanceState) {
        localRepository = new LocalRepository_(this);
        new LocalRepository_(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        networkProvider = NetworkProvider_.getInstance_(this);
        storageProvider = StorageProvider_.getInstance_(this);
        sessionProvider = SessionProvider_.getInstance_(this);
        componentProvider = ComponentProvider_.getInstance_(this);
        // Shared navigator instance that the base class uses to open other screens.
        activityNavigator = ActivityNavigator_.getInstance_(this);
        setupViews();
    }

    @Override
    public void runOnUiSafe() {
        // Zero-delay post to the main thread: the caller returns before the base method runs, on
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutActivity_.super.runOnUiSafe();
            }
        }, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds the views after every layout change, so onViewsBound can run more than once if
        // setContentView is called again.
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
    protected void onMenuItemSelectedSafe(final MenuItem menuItem) {
        // Waits 300 ms instead of zero before the base handler runs, so the item is handled that
        // long after the call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutActivity_.super.onMenuItemSelectedSafe(menuItem);
            }
        }, 300);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A null here means the layout lacks the id; the casts assume the widget types in
        // activity_checkout.
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) finder.internalFindViewById(R.id.drawer_layout);
        navigationView = (NavigationView) finder.internalFindViewById(R.id.navigation_view);
        // Runs once all three view fields are set.
        onViewsBound();
    }

    @Override
    public void showMessage(final String title, final String message) {
        // title and message are captured as final values and handed unchanged to the base method
        // on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutActivity_.super.showMessage(title, message);
            }
        }, 0);
    }

    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    // Redeclared so the event bus finds the subscriber on this class.
	@Override
	@Subscribe
	public void createChromeTab(final ChromeTabRequest request) {
		// Not posted to the main thread: the base handler runs directly in the bus delivery.
		super.createChromeTab(request);
	}

    @Override
	public void showDialog(final String title, final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutActivity_.super.showDialog(title, message);
			}
		}, 0);
	}

    @Override
	public void dismissProgress() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutActivity_.super.dismissProgress();
			}
		}, 0);
	}

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged; returns null for an id that is not in the current content view.
        return findViewById(id);
    }

    @Override
	public void showToast(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutActivity_.super.showToast(message);
			}
		}, 0);
	}

    @Override
	public void showWarning(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutActivity_.super.showWarning(message);
			}
		}, 0);
	}

    @Override
	public void showInfo(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutActivity_.super.showInfo(message);
			}
		}, 0);
	}

    @Override
	public void onLoadSuccessSafe() {
		// The load and refresh callbacks share one pattern. For example, calling onLoadSuccessSafe
		// and then onLoadEmptySafe from one thread runs them on the main thread in that order,
		// because both use zero delay and queue one after the other.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutActivity_.super.onLoadSuccessSafe();
			}
		}, 0);
	}

    @Override
	public void onLoadEmptySafe() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutActivity_.super.onLoadEmptySafe();
			}
		}, 0);
	}

    @Override
	public void onRefreshSafe() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutActivity_.super.onRefreshSafe();
			}
		}, 0);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two request codes are routed, and each base handler gets only resultCode. Any other code
        // is handled by super alone, which runs first for every code.
        switch (requestCode) {
            case 10084:
                this.handleResultOk(resultCode);
                break;

            case 10085:
                this.handleCheckoutCancel(resultCode);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the questions entry before super; the menu is shown only if super returns true.
        this.getMenuInflater().inflate(R.menu.menu_questions, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The questions item is consumed here by returning true, so super never sees it; every
        // other item goes to super.
        switch (item.getItemId()) {
            case R.id.menu_questions:
                this.showQuestions();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Starts from any Context and targets CheckoutActivity_ so that this wiring is used.
     */
    public static CheckoutActivity_.IntentBuilder intentBuilder(Context context) {
        return new CheckoutActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment host;

        public IntentBuilder(Context context) {
            super(context, CheckoutActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (host != null) {
                host.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Wraps the same context for calls made after the launch.
            return new PostActivityStarter(context);
        }

    }

}
