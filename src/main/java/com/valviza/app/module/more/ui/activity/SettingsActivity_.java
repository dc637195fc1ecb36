/*
 * Wires SettingsActivity to its layout, providers and the main thread. onCreate fills the
 * repository and provider fields, calls initialize, then sets activity_settings, which makes the
 * injector call onViewChanged. That binds the toolbar, store selection, both switches and the
 * member and frequent store views, links the bind phone, bind email, change password and manage
 * card rows to their open methods, hooks the push and language switches to setPushEnabled and
 * setLanguageEnabled, and calls loadSettings. Display methods are posted to the main thread,
 * showDelayed runs 500 ms later, and results for request code 10098 go to handleResult.
 */
package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.data.network.NetworkProvider_;
import com.valviza.app.local.LocalRepository;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.provider.ComponentProvider_;
import com.valviza.app.local.provider.SessionProvider_;
import com.valviza.app.local.ui.view.StoreSelectionView;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity implements HasViews, OnViewChangedListener {
  /**
   * Targets SettingsActivity_ so the injection in onCreate runs. startForResult keeps the request
   * code only when the context is an Activity; otherwise the activity starts with no result coming
   * back.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private Fragment activityLauncher;

    public IntentBuilder(Context context) {
      super(context, SettingsActivity_.class);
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
   * Per-instance notifier. onViewChanged is registered on it in onCreate, and it fires after every
   * setContentView.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * Assigns the repository and providers before initialize and before super.onCreate. The switches
   * and other views are still unbound here.
   */
  private void injectFields(Bundle savedInstanceState) {
    localRepository = new LocalRepository(this);
    localRepository = new LocalRepository(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    networkProvider = NetworkProvider_.getInstance_(this);
    storageProvider = StorageProvider_.getInstance_(this);
    sessionProvider = SessionProvider_.getInstance_(this);
    componentProvider = ComponentProvider_.getInstance_(this);
    initialize();
  }

  @Override
  public void resumeDeferred() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsActivity_.super.resumeDeferred();
      }
    }, 0);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
    storeSelectionView = (StoreSelectionView) finder.internalFindViewById(R.id.store_selection);
    languageSwitch = (SwitchCompat) finder.internalFindViewById(R.id.language);
    memberSettingsView = (LinearLayout) finder.internalFindViewById(R.id.member_settings);
    frequentStoreView = (LinearLayout) finder.internalFindViewById(R.id.frequent_store);
    frequentStoreDivider = finder.internalFindViewById(R.id.frequent_store_divider);
    pushSwitch = (SwitchCompat) finder.internalFindViewById(R.id.push);
    {
      View view = finder.internalFindViewById(R.id.bind_phone);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SettingsActivity_.this.openBindPhone();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.bind_email);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SettingsActivity_.this.openBindEmail();
          }
        });
      }
    }
    {
      View view = finder.internalFindViewById(R.id.change_password);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SettingsActivity_.this.openChangePassword();
          }
        });
      }
    }
    {
      // Opens the manage card screen, whose own handling is in ManageCreditCardActivity.
      View view = finder.internalFindViewById(R.id.manage_creaditcard);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SettingsActivity_.this.openManageCard();
          }
        });
      }
    }
    {
      // isChecked is the switch's new checked state. The listener fires on every change, whether
      // the user or code caused it.
      CompoundButton view = pushSwitch;
      if (view != null) {
        // Attached before loadSettings runs below. If loadSettings sets this switch,
        // setPushEnabled is called with that value too.
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsActivity_.this.setPushEnabled(isChecked);
          }
        });
      }
    }
    {
      // Same rule for the language switch: every checked change, including one made by
      // loadSettings, calls setLanguageEnabled.
      CompoundButton view = languageSwitch;
      if (view != null) {
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsActivity_.this.setLanguageEnabled(isChecked);
          }
        });
      }
    }
    // Called last, once all fields and listeners are in place.
    loadSettings();
  }

  @Override
  public void showDialog(final String title, final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsActivity_.super.showDialog(title, message);
      }
    }, 0);
  }

  @Override
  public void setLoading(final boolean visible) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsActivity_.super.setLoading(visible);
      }
    }, 0);
  }

  @Override
  @Subscribe
  public void createChromeTab(final ChromeTabRequest chromeTabRequest) {
    super.createChromeTab(chromeTabRequest);
  }

  @Override
  public void showError(final String body, final String errorCode) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsActivity_.super.showError(body, errorCode);
      }
    }, 0);
  }

  @Override
  public void dismissProgress() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsActivity_.super.dismissProgress();
      }
    }, 0);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void showToast(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsActivity_.super.showToast(message);
      }
    }, 0);
  }

  @Override
  public void showAlert(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsActivity_.super.showAlert(message);
      }
    }, 0);
  }

  @Override
  void showDelayed() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SettingsActivity_.super.showDelayed();
      }
    }, 500);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    // The base class handles every result. Only request code 10098 also goes to handleResult, and
    // the returned Intent is not passed on.
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10098) {
      handleResult(resultCode);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's injector current while injectFields registers onViewChanged, then
    // restores the previous notifier after super.onCreate.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Inflating here fires onViewChanged, so the switch listeners and loadSettings run only after
    // initialize.
    setContentView(R.layout.activity_settings);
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
