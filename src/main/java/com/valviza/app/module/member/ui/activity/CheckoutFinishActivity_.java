/*
 * Sets up the checkout finish screen on top of BaseCheckoutFinishActivity. onCreate fills the
 * collaborators, including the window manager, data provider and presenter, lets the base class
 * create itself, then inflates activity_checkout_finish. Inflation makes onViewChanged bind the QR
 * code image, the time, store, basket, total and member texts and the progress bar, and wire a
 * click on finish_shopping to finishShopping. View-facing overrides such as showQrCode and
 * onFinishShoppingSafe post the base method to the main thread. Only a Fragment can start the
 * screen, and that fragment receives the activity result.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.valviza.app.R;
import com.valviza.app.core.network.NetworkProvider_;
import com.valviza.app.domain.member.presenter.CheckoutFinishPresenter_;
import com.valviza.app.local.LocalRepository_;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.provider.ComponentProvider_;
import com.valviza.app.local.provider.DataProvider_;
import com.valviza.app.local.provider.SessionProvider_;
import com.squareup.otto.Subscribe;

import androidx.fragment.app.Fragment;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires dependency injection, view binding and UI-thread dispatch for
 * {@link BaseCheckoutFinishActivity}.
 */
public final class CheckoutFinishActivity_ extends BaseCheckoutFinishActivity implements HasViews, OnViewChangedListener {

    /**
     * Becomes the current notifier during onCreate so this activity registers on it; the
     * setContentView overloads fire it to bind views.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in initDependencies lands on viewHelper only because it is current
        // here. Fields are filled before super.onCreate so the base onCreate can use them.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // View fields, including qrCodeView and the click listener, exist only after this call
        // runs onViewChanged.
        setContentView(R.layout.activity_checkout_finish);
    }

    /**
     * savedInstanceState is unused. setupViews runs before the base onCreate and before the layout
     * exists.
     */
    private void initDependencies(Bundle savedInstanceState) {
        localRepository = new LocalRepository_(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Taken from the system service before super.onCreate, so the base class already has it in
        // its own onCreate.
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        networkProvider = NetworkProvider_.getInstance_(this);
        storageProvider = StorageProvider_.getInstance_(this);
        sessionProvider = SessionProvider_.getInstance_(this);
        componentProvider = ComponentProvider_.getInstance_(this);
        provider = DataProvider_.getInstance_(this);
        presenter = CheckoutFinishPresenter_.getInstance_(this);
		setupViews();
    }

    @Override
    public void runOnUiSafe() {
        // Zero-delay post to the main thread, so the base method runs later on the UI thread even
        // when called from it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutFinishActivity_.super.runOnUiSafe();
            }
        }, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload rebinds all views and re-attaches the finish_shopping listener after the
        // content changes.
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
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        // Every lookup may return null for an id missing from the layout, and each cast assumes
        // the widget type in activity_checkout_finish.
        qrCodeView = (ImageView) finder.internalFindViewById(R.id.qr_code);
        timeView = (TextView) finder.internalFindViewById(R.id.time);
        storeView = (TextView) finder.internalFindViewById(R.id.store);
        basketView = (TextView) finder.internalFindViewById(R.id.basket);
        totalView = (TextView) finder.internalFindViewById(R.id.total);
        memberView = (TextView) finder.internalFindViewById(R.id.member);
        progressBar = (MaterialProgressBar) finder.internalFindViewById(R.id.loading);
		// Looked up without a cast and wired only if present, so a layout without finish_shopping
		// has no finish action.
		View finish_shoppingView = finder.internalFindViewById(R.id.finish_shopping);
		if (finish_shoppingView != null) {
			finish_shoppingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CheckoutFinishActivity_.this.finishShopping();
				}
			});
		}
        // Called after all views are bound and the click listener is attached.
        onViewsBound();
    }

    @Override
    public void showMessage(final String title, final String message) {
        // Posts twice: the inner task is queued once the outer one runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Example: calling showMessage and then setLoading(false) from one thread queues
                // the outer task and then setLoading. The outer task then queues the inner one
                // behind setLoading, so the loading state changes before the message appears.
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        CheckoutFinishActivity_.super.showMessage(title, message);
                    }
                }, 0);
            }
        }, 0);
    }

    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckoutFinishActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    // Redeclared so the event bus finds the subscriber on this class.
	@Override
	@Subscribe
	public void createChromeTab(final ChromeTabRequest request) {
		// Runs directly in the bus delivery, without the main-thread post used by the other
		// overrides.
		super.createChromeTab(request);
	}

    @Override
	public void showDialog(final String title, final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutFinishActivity_.super.showDialog(title, message);
			}
		}, 0);
	}

    @Override
	public void dismissProgress() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutFinishActivity_.super.dismissProgress();
			}
		}, 0);
	}

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Backs onViewChanged; returns null when the id is absent from the current content view.
        return findViewById(id);
    }

    @Override
	public void showToast(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutFinishActivity_.super.showToast(message);
			}
		}, 0);
	}

    @Override
	public void showWarning(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutFinishActivity_.super.showWarning(message);
			}
		}, 0);
	}

    @Override
	public void onFinishShoppingSafe() {
		// Posted like the others, so the base method runs on the main thread after the caller has
		// returned.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutFinishActivity_.super.onFinishShoppingSafe();
			}
		}, 0);
	}

    @Override
	public void showQrCode(final Bitmap code, final String time, final String store) {
		// code, time and store are captured by reference, so the base method receives the same
		// Bitmap object later on the main thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CheckoutFinishActivity_.super.showQrCode(code, time, store);
			}
		}, 0);
	}

    /**
     * Only a Fragment can start this screen: its activity becomes the builder's context and the
     * fragment becomes the host.
     */
    public static CheckoutFinishActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new CheckoutFinishActivity_.IntentBuilder(fragment);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment host;

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), CheckoutFinishActivity_.class);
            // The host is always set here, because fragment.getActivity() has already dereferenced the
            // fragment. The context branches in startForResult are therefore never taken for
            // builders made this way.
            host = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With the host set, the fragment launches the activity and its own onActivityResult
            // gets the result, so requestCode is matched there.
            if (host != null) {
                host.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Wraps the fragment's activity, which was passed to the superclass constructor.
            return new PostActivityStarter(context);
        }

    }

}
