/*
 * Extends MainActivity with dependency wiring, intent-extra parsing, view binding and thread
 * hopping. onCreate first fills the provider fields, reads the showAdv and link extras and calls
 * initPresenter, all before the parent's onCreate. It then sets activity_main, and that
 * setContentView call fires onViewChanged, which binds views, attaches tile click handlers and
 * finally calls setupViews. Most view-facing callbacks (dialogs, toasts, loading, promotions) are
 * re-posted to the UI thread through UiThreadExecutor, so they can be called from any thread. The
 * nested MainActivityBuilder writes the same extra keys that readIntentExtras reads back.
 */
package com.valviza.app.module.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.core.network.NetworkProvider_;
import com.valviza.app.local.ActivityNavigator_;
import com.valviza.app.local.LocalRepository;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.model.response.Promotion;
import com.valviza.app.local.provider.ComponentProvider_;
import com.valviza.app.local.provider.SessionProvider_;
import com.valviza.app.local.ui.view.CustomIndicator;
import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener {
  /**
   * Each instance has its own notifier. This activity is registered on it only because onCreate
   * makes it the current notifier while initInjections runs, and every setContentView overload
   * fires it.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this activity's notifier makes the registration in initInjections land on it
    // rather than on whichever notifier was current. The previous one is restored right after the
    // parent's onCreate. As a result, injections, extras and the presenter are ready before
    // super.onCreate runs, while views stay unbound until setContentView below.
    OnViewChangedNotifier previousLifecycleHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    initInjections(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper);
    // Setting the layout triggers notifyViewChanged, which calls onViewChanged, so setupViews sees
    // bound views only from this point on.
    setContentView(R.layout.activity_main);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Extras are re-parsed after the intent is replaced, so showAdvertisement and link follow the
    // newest intent. Keys absent from it leave the earlier values in place.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  /**
   * Order matters here: the providers are assigned first, then the extras are read, and
   * initPresenter runs last so it can use both.
   */
  private void initInjections(Bundle savedInstanceState) {
    this.localRepository = new LocalRepository(this);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    this.networkProvider = NetworkProvider_.getInstance_(this);
    this.storageProvider = StorageProvider_.getInstance_(this);
    this.sessionProvider = SessionProvider_.getInstance_(this);
    this.componentProvider = ComponentProvider_.getInstance_(this);
    this.activityNavigator = ActivityNavigator_.getInstance_(this);
    this.dataProvider = com.valviza.app.domain.main.data.MainDataProvider_.getInstance_((Context) this);
    this.preferenceStore = com.valviza.app.domain.main.preference.store.PreferenceStore_.getInstance_(this);
    this.resourceProvider = com.valviza.app.domain.main.resource.ResourceProvider_.getInstance_(this);
    readIntentExtras();
    initPresenter();
  }

  /**
   * A field is overwritten only when its key is present, so an intent with null extras keeps the
   * field defaults. The keys match those MainActivityBuilder writes: withLink("x") stores it under
   * "link", and this method copies "x" into link.
   */
  private void readIntentExtras() {
    android.os.Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("showAdv")) {
        showAdvertisement = extras_.getBoolean("showAdv");
      }
      if (extras_.containsKey("link")) {
        link = extras_.getString("link");
      }
    }
  }

  public static MainActivity_.MainActivityBuilder intentBuilder(Context context) {
    return new MainActivityBuilder(context);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // menu_main is inflated before deferring to the parent, so any parent items go into the same
    // menu.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The Facebook item is consumed here and returns true; any other id falls through to the
    // parent's handling.
    int id = item.getItemId();
    if (id == R.id.menu_facebook) {
      onFacebookClick();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Each overload notifies only after the content is attached, so findViewById inside
    // onViewChanged can resolve the new views.
    super.setContentView(layoutResID);
    lifecycleHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    lifecycleHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    lifecycleHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public void onStartDelayed() {
    // Runs the parent's onStartDelayed on the UI thread; this method returns before that happens.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          MainActivity_.super.onStartDelayed();
      }
    }, 0);

  }

  @Override
  protected void onDrawerItemSelected(final MenuItem item) {
    // The drawer selection reaches the parent on the UI thread 300 ms after this call, not
    // immediately.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          MainActivity_.super.onDrawerItemSelected(item);
      }
    }, 300);

  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each view is looked up by id in the current content; a lookup yields null when the layout
    // lacks that id.
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    drawerLayout = (DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout);
    navigationView = (NavigationView) hasViews.internalFindViewById(R.id.navigation_view);
    loadingBar = (ProgressBar) hasViews.internalFindViewById(R.id.loading);
    ImageView grid1Image = (ImageView) hasViews.internalFindViewById(R.id.grid_1_image);
    grid2Image = (ImageView) hasViews.internalFindViewById(R.id.grid_2_image);
    ImageView grid3Image = (ImageView) hasViews.internalFindViewById(R.id.grid_3_image);
    ImageView grid4Image = (ImageView) hasViews.internalFindViewById(R.id.grid_4_image);
    grid6Image = (ImageView) hasViews.internalFindViewById(R.id.grid_6_image);
    grid6Label = (TextView) hasViews.internalFindViewById(R.id.grid_6_label);
    TextView grid1Label = (TextView) hasViews.internalFindViewById(R.id.grid_1_label);
    grid2Label = (TextView) hasViews.internalFindViewById(R.id.grid_2_label);
    TextView grid3Label = (TextView) hasViews.internalFindViewById(R.id.grid_3_label);
    imageSlider = (DiscreteScrollView) hasViews.internalFindViewById(R.id.image_slider);
    indicator = (CustomIndicator) hasViews.internalFindViewById(R.id.indicator);
    View view_hot_items = hasViews.internalFindViewById(R.id.hot_items);
    View view_promotion = hasViews.internalFindViewById(R.id.promotion);
    View view_join = hasViews.internalFindViewById(R.id.join);
    View view_city = hasViews.internalFindViewById(R.id.city);
    View view_checkout = hasViews.internalFindViewById(R.id.checkout);
    View view_stamp = hasViews.internalFindViewById(R.id.stamp);
    // Click listeners go only on tiles the layout actually contains, so a missing id skips its
    // handler instead of throwing.
    if (view_hot_items != null) {
      view_hot_items.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainActivity_.this.onHotItemsClick();
        }
      });
    }
    if (view_promotion != null) {
      view_promotion.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainActivity_.this.onPromotionClick();
        }
      });
    }
    if (view_join != null) {
      view_join.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainActivity_.this.onJoinClick();
        }
      });
    }
    if (view_city != null) {
      view_city.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainActivity_.this.onCityClick();
        }
      });
    }
    if (view_checkout != null) {
      view_checkout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainActivity_.this.onCheckoutClick();
        }
      });
    }
    if (view_stamp != null) {
      view_stamp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MainActivity_.this.onStampClick();
        }
      });
    }
    // setupViews runs last, after every field above has been assigned.
    setupViews();
  }

  @Override
  public void showDialog(final String title, final String message) {
    // The parent's showDialog is reached through two nested UI-thread posts.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            MainActivity_.super.showDialog(title, message);
          }
        }, 0);
      }
    }, 0);

  }

  @Override
  public void showPromotions(final List<Promotion> promotions) {
    // Promotions, loading state, alerts, dismissal, errors and toasts below all follow one
    // pattern. The arguments are captured as finals and the parent method runs on the UI thread,
    // so presenter code on background threads may call them.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          MainActivity_.super.showPromotions(promotions);
      }
    }, 0);

  }

  @Override
  public void setLoading(final boolean loading) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          MainActivity_.super.setLoading(loading);
      }
    }, 0);

  }

  @Subscribe
  @Override
  public void createChromeTab(final ChromeTabRequest chromeTabRequest) {
    super.createChromeTab(chromeTabRequest);
  }

  @Override
  public void showAlert(final String title, final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          MainActivity_.super.showAlert(title, message);
      }
    }, 0);

  }

  @Override
  public void dismissDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          MainActivity_.super.dismissDialog();
      }
    }, 0);

  }

  /**
   * This is an unchecked cast: a view of the wrong type surfaces as a ClassCastException at the
   * typed cast in onViewChanged.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void showError(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          MainActivity_.super.showError(message);
      }
    }, 0);

  }

  @Override
  public void showToast(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          MainActivity_.super.showToast(message);
      }
    }, 0);

  }

  /**
   * Builds an explicit intent for MainActivity_; withShowAdvertisement and withLink store the
   * "showAdv" and "link" keys that readIntentExtras expects.
   */
  public static class MainActivityBuilder extends ActivityIntentBuilder<MainActivityBuilder> {
    private Fragment navigator;

    public MainActivityBuilder(Context context) {
      super(context, MainActivity_.class);
    }

    public MainActivityBuilder withShowAdvertisement(boolean showAdvertisement) {
      return super.extra("showAdv", showAdvertisement);
    }

    public MainActivityBuilder withLink(String link) {
      return super.extra("link", link);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Picks how to launch. When navigator is set, it goes through the fragment so the result
      // returns there. When the context is an Activity, it uses ActivityCompat with the request
      // code and last options. Otherwise it uses plain startActivity, which delivers no result.
      if (navigator != null) {
        navigator.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          androidx.core.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
