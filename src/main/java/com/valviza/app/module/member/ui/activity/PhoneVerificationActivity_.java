/*
 * Sets up a phone-verification screen on top of SmsBindActivity using AndroidAnnotations helpers.
 * onCreate installs injectionHelper as the current notifier and fills the shared fields:
 * preferences, event bus, session, repository, background presenter and countdown timer. It then
 * runs the base onCreate and sets the layout. Each setContentView variant fires injectionHelper,
 * and its callback onViewChanged looks up views, attaches click handlers and calls initView. The
 * dialog, message, tracking and error callbacks inherited from the base class are overridden only
 * to repost the base call to the main thread through UiThreadExecutor.runTask.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.module.member.ui.view.CodeInputView;
import com.valviza.app.countdown.DelayedCountdownTimer;
import com.valviza.app.presenter.VerificationBackgroundPresenter;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

/**
 * Subclass of BaseActivity that fills its fields, binds views and click handlers, and sends view
 * callbacks to the base class through UiThreadExecutor.runTask.
 */
public final class PhoneVerificationActivity_ extends SmsBindActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  /**
   * Collects this activity as a view-change listener while it is the current notifier during
   * onCreate. Each setContentView override then calls notifyViewChanged on it, and that call is
   * what triggers onViewChanged.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

  public PhoneVerificationActivity_() {
    new HashMap<>();
  }

  /**
   * Must run while injectionHelper is the current notifier, because registerOnViewChangedListener
   * attaches this activity to whichever notifier is current at that moment. All fields are
   * assigned before super.onCreate, so the base onCreate can already read them; initAnalytics runs
   * after the others are set.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    backgroundPresenter = VerificationBackgroundPresenter.create(this, null);
    countdownTimer = DelayedCountdownTimer.create(this, null);
    initAnalytics();
  }

  /**
   * Entry point for callers: returns a builder aimed at this class with the given context, whose
   * startForResult decides how the launch is made.
   */
  public static PhoneVerificationActivity_.PhoneVerificationIntentBuilder newIntentBuilder(
      Context context) {
    return new PhoneVerificationActivity_.PhoneVerificationIntentBuilder(context);
  }

  @Override
  public void handleErrorCode(final String errorCode, final String errorMessage) {
    // runTask with a zero delay posts the base call to the main thread instead of running it on
    // the caller's thread. The arguments are captured as finals so the Runnable sees the values
    // passed in.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.handleErrorCode(errorCode, errorMessage);
      }
    }, 0L);
  }

  /**
   * Called through injectionHelper once a layout is set. A view missing from the layout comes back
   * null and its field stays null; the null checks then skip that listener, so editNumber,
   * resendCode or submitCode simply cannot be reached by a tap. initView runs last so that it sees
   * every field already assigned.
   */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
    toolbar = (Toolbar) viewFinder.internalFindViewById(R.id.toolbar);
    editButton = (ImageView) viewFinder.internalFindViewById(R.id.edit);
    resendValueInput = (EditText) viewFinder.internalFindViewById(R.id.resendValue);
    resendText = (TextView) viewFinder.internalFindViewById(R.id.resend);
    codeField = (CodeInputView) viewFinder.internalFindViewById(R.id.activation_code);
    View viewResId_register = viewFinder.internalFindViewById(R.id.register);
    if (editButton!= null) {
      editButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PhoneVerificationActivity_.this.editNumber();
        }
      });
    }
    if (resendText!= null) {
      resendText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PhoneVerificationActivity_.this.resendCode();
        }
      });
    }
    if (viewResId_register!= null) {
      viewResId_register.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PhoneVerificationActivity_.this.submitCode();
        }
      });
    }
    initView();
  }

  @Override
  public void showTracking() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showTracking();
      }
    }, 0L);
  }

  @Override
  public void showMessage(final String message) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showMessage(message);
      }
    }, 0L);
  }

  @Override
  public void showSubmitDialog() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }

  @Override
  public void showErrorMessage(final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showErrorMessage(errorMessage);
      }
    }, 0L);
  }

  /**
   * Lookup used by onViewChanged through the HasViews interface. It searches the current content
   * view, so it finds nothing before setContentView has run.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void handleApiError(final String errorCode, final String errorMessage) {
    // Queued on the UI thread twice before the base implementation runs.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            PhoneVerificationActivity_.super.handleApiError(errorCode, errorMessage);
          }
        }, 0L);
      }
    }, 0L);
  }

  @Subscribe
  @Override
  public void createChromeTab(TextValue chromeTabState) {
    super.createChromeTab(chromeTabState);
  }

  @Override
  public void showTrackingEmpty() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showTrackingEmpty();
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value returned when injectionHelper is installed is handed back to OnViewChangedNotifier.replaceNotifier right after
    // super.onCreate. The helper is installed only for dependency setup and the base onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
    // The layout is set only after the previous notifier is back in place. The setContentView
    // override notifies injectionHelper directly, so view binding and initView happen here, after
    // the base onCreate has finished.
    setContentView(R.layout.activity_phone_verification);
  }

  @Override
  public void setContentView(int layoutResId) {
    // The base call must come first so that the views exist when notifyViewChanged runs
    // onViewChanged.
    super.setContentView(layoutResId);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void dismissDialog() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.dismissDialog();
      }
    }, 0L);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  /**
   * The only constructor takes a Context and leaves fragment null, so startForResult launches
   * according to whether that Context is an Activity.
   */
  public static class PhoneVerificationIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<PhoneVerificationIntentBuilder> {
    private Fragment fragment;

    public PhoneVerificationIntentBuilder(Context context) {
      super(context, PhoneVerificationActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        // A plain Context cannot receive a result, so requestCode and lastOptions are used only on the
        // Activity or fragment paths.
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) (context)), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }
  }
}
