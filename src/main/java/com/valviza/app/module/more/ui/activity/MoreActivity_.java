/*
 * Wires MoreActivity to its layout, providers, navigator and the main thread. onCreate fills the
 * repository, provider and navigator fields, calls initialize, then sets activity_more. That
 * triggers onViewChanged, which binds the toolbar, drawer and navigation view, links the about,
 * contact, guide, terms and settings entries to their open methods, and finally calls setupDrawer.
 * Display methods are posted to the main thread, handleMenuItemDelayed waits 300 ms before
 * running, and results for request code 10098 go to handleResult.
 */
package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.data.network.NetworkProvider_;
import com.valviza.app.local.ActivityNavigator_;
import com.valviza.app.local.LocalRepository;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.provider.ComponentProvider_;
import com.valviza.app.local.provider.SessionProvider_;
import com.google.android.material.navigation.NavigationView;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreActivity_ extends MoreActivity implements HasViews, OnViewChangedListener {
  /**
   * Targets MoreActivity_ so the injection in onCreate runs. With an Activity context,
   * startForResult keeps the request code. Any other Context starts the activity without a result.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private Fragment activityLauncher;

    public IntentBuilder(Context context) {
      super(context, MoreActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (activityLauncher != null) {
        activityLauncher.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        androidx.core.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent);
      }
      return new PostActivityStarter(context);
    }
  }

  /**
   * Per-instance notifier that calls onViewChanged after each setContentView.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * Every field here, navigator included, is assigned before initialize and before super.onCreate.
   * No view exists yet at this point.
   */
  private void injectFields(Bundle savedInstanceState) {
    localRepository = new LocalRepository(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    networkProvider = NetworkProvider_.getInstance_(this);
    storageProvider = StorageProvider_.getInstance_(this);
    sessionProvider = SessionProvider_.getInstance_(this);
    componentProvider = ComponentProvider_.getInstance_(this);
    navigator = ActivityNavigator_.getInstance_(this);
    initialize();
  }

  @Override
  public void resumeDeferred() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MoreActivity_.super.resumeDeferred();
      }
    }, 0);
  }

  @Override
  protected void handleMenuItemDelayed(final MenuItem item) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MoreActivity_.super.handleMenuItemDelayed(item);
      }
    }, 300);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
    drawerLayout = (DrawerLayout) finder.internalFindViewById(R.id.drawer_layout);
    navigationView = (NavigationView) finder.internalFindViewById(R.id.navigation_view);
    {
      View view = finder.internalFindViewById(R.id.about);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MoreActivity_.this.openAbout();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.contact);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MoreActivity_.this.openContact();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.guide);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MoreActivity_.this.openGuide();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.terms);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MoreActivity_.this.openTerms();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.settings);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MoreActivity_.this.openSettings();
          }
        });
      }
    }
    // Last step, after every field and click handler is in place.
    setupDrawer();
  }

  @Override
  public void showDialog(final String title, final String message) {
    // Posted with no delay, so worker threads can call it; the dialog appears after the call
    // returns.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MoreActivity_.super.showDialog(title, message);
      }
    }, 0);
  }

  @Override
  public void setLoading(final boolean visible) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MoreActivity_.super.setLoading(visible);
      }
    }, 0);
  }

  @Override
  @Subscribe
  public void createChromeTab(final ChromeTabRequest chromeTabRequest) {
    // When this object is registered on an Otto bus, posted ChromeTabRequest events reach the base
    // handler directly, without a hop to the main thread.
    super.createChromeTab(chromeTabRequest);
  }

  @Override
  public void showError(final String body, final String errorCode) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MoreActivity_.super.showError(body, errorCode);
      }
    }, 0);
  }

  @Override
  public void dismissProgress() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MoreActivity_.super.dismissProgress();
      }
    }, 0);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast. A view whose class differs from the caller's expected type throws
    // ClassCastException at the assignment.
    return (T) findViewById(id);
  }

  @Override
  public void showToast(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MoreActivity_.super.showToast(message);
      }
    }, 0);
  }

  @Override
  public void showAlert(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MoreActivity_.super.showAlert(message);
      }
    }, 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    // The base class handles every result first. Only request code 10098 also reaches
    // handleResult, which gets just the result code.
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10098) {
      handleResult(resultCode);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's injector so injectFields registers onViewChanged on it, and
    // restores the previous notifier once super.onCreate returns.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Inflating here triggers onViewChanged and setupDrawer, after initialize has already run.
    setContentView(R.layout.activity_more);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(android.view.View view) {
    super.setContentView(view);
    injector.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams lp) {
    super.setContentView(view, lp);
    injector.notifyViewChanged((HasViews) this);
  }
}
