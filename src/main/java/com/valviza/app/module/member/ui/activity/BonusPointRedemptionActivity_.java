/*
 * Sets up the bonus point redemption screen on top of BaseBonusPointRedemptionActivity. onCreate
 * first fills the base class's collaborators and the tab titles, then lets the base class create
 * itself, then inflates the layout. Inflating the layout triggers onViewChanged, which binds the
 * toolbar, progress bar, tabs and pager and calls onViewsBound. View-facing overrides such as
 * showRedemption, setLoading and showError do no work of their own: each posts the base method to
 * the main thread, so callers on other threads can use them. intentBuilder starts the screen, and
 * a result for request code 10086 comes back through onActivityResult.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.core.network.NetworkProvider_;
import com.valviza.app.domain.member.presenter.BonusPointRedemptionPresenter_;
import com.valviza.app.local.LocalRepository_;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.model.response.Redemption;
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

/**
 * Wires dependency injection, view binding and UI-thread dispatch for
 * {@link BaseBonusPointRedemptionActivity}.
 */
public final class BonusPointRedemptionActivity_ extends BaseBonusPointRedemptionActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its listener. It is made the current notifier during onCreate so that
     * registerOnViewChangedListener attaches this activity to it, and every setContentView
     * overload fires it after the content changes.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Making viewHelper current before initDependencies is what makes the
        // registration there land on this instance. Restoring the previous notifier afterwards
        // stops later registrations from attaching to it. Because dependencies are assigned before
        // super.onCreate, the base onCreate can already use them.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Inflating fires viewHelper and so runs onViewChanged, which means the bound view fields
        // are set only once this line has run.
        setContentView(R.layout.activity_bonus_point_redemption);
    }

    /**
     * Assigns the base class's fields from shared instances and resources; savedInstanceState is
     * not read here.
     */
    private void initDependencies(Bundle savedInstanceState) {
        Resources resource = this.getResources();
        localRepository = new LocalRepository_(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Read from resources before super.onCreate, so the titles are ready for setupViews and
        // for the base onCreate.
        tabTitles = resource.getStringArray(R.array.redemption_tab_title);
        networkProvider = NetworkProvider_.getInstance_(this);
        storageProvider = StorageProvider_.getInstance_(this);
        sessionProvider = SessionProvider_.getInstance_(this);
        componentProvider = ComponentProvider_.getInstance_(this);
        presenter = BonusPointRedemptionPresenter_.getInstance_(this);
        // setupViews runs before super.onCreate and before the layout is inflated, so the views
        // bound in onViewChanged are not yet assigned when it runs.
        setupViews();
    }

    @Override
    public void runOnUiSafe() {
        // Posts the base method to the main thread with zero delay. The call returns at once and
        // the base method runs later on the UI thread, even when it is called from the UI thread
        // itself.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionActivity_.super.runOnUiSafe();
            }
        }, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload rebinds after the content changes, so calling any of them again re-runs
        // onViewChanged and onViewsBound.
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
        // A lookup yields null if the current layout has no such id, and each cast assumes the
        // layout supplies that widget type.
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        progressBar = (ProgressBar) finder.internalFindViewById(R.id.loading);
        tabLayout = (TabLayout) finder.internalFindViewById(R.id.tab);
        viewPager = (ViewPager) finder.internalFindViewById(R.id.view_pager);
        // Called only after all four view fields are assigned.
        onViewsBound();
    }

    @Override
    public void showMessage(final String title, final String message) {
        // Same zero-delay main-thread post; title and message are captured as final values for the
        // later run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionActivity_.super.showMessage(title, message);
            }
        }, 0);
    }

    @Override
    public void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionActivity_.super.hideLoading();
            }
        }, 0);
    }

    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    @Override
    public void showError(final String error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionActivity_.super.showError(error);
            }
        }, 0);
    }

    // Redeclared so the event bus finds the subscriber on this class.
	@Override
	@Subscribe
	public void createChromeTab(final ChromeTabRequest request) {
		// Unlike the surrounding overrides, this one is not posted to the main thread; it runs
		// directly in the bus delivery.
		super.createChromeTab(request);
	}

    @Override
	public void showDialog(final String title, final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				BonusPointRedemptionActivity_.super.showDialog(title, message);
			}
		}, 0);
	}

    @Override
	public void dismissProgress() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				BonusPointRedemptionActivity_.super.dismissProgress();
			}
		}, 0);
	}

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Backs the lookups in onViewChanged and returns null for an id that is missing from the
        // current content view.
        return findViewById(id);
    }

    @Override
	public void showToast(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				BonusPointRedemptionActivity_.super.showToast(message);
			}
		}, 0);
	}

    @Override
	public void showWarning(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				BonusPointRedemptionActivity_.super.showWarning(message);
			}
		}, 0);
	}

    @Override
	public void onBackPressedSafe() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				BonusPointRedemptionActivity_.super.onBackPressedSafe();
			}
		}, 0);
	}

    @Override
	public void showRedemption(final Redemption redemption) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				BonusPointRedemptionActivity_.super.showRedemption(redemption);
			}
		}, 0);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10086 is handled. Only resultCode is passed on and the returned Intent
        // is not used here; any other code is left to super, which has already run.
        switch (requestCode) {
            case 10086:
                this.handleResultOk(resultCode);
                break;
        }
    }

    /**
     * Starts from any Context; the builder targets BonusPointRedemptionActivity_ so that the
     * wiring in this class runs.
     */
    public static BonusPointRedemptionActivity_.IntentBuilder intentBuilder(Context context) {
        return new BonusPointRedemptionActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment host;

        public IntentBuilder(Context context) {
            super(context, BonusPointRedemptionActivity_.class);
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
            // The returned starter wraps the same context for calls made after the launch.
            return new PostActivityStarter(context);
        }

    }

}
