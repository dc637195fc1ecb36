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
import com.valviza.app.local.LocalRepositories;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.browser.ChromeTabEvent;
import com.valviza.app.module.member.ui.view.CodeInputView;
import com.valviza.app.countdown.DelayedCountdownTimer;
import com.valviza.app.presenter.VerificationBackgroundPresenter;

import e.g.a.h_2;

import java.util.HashMap;

/**
 * Subclass of BaseActivity that fills its fields, binds views and click handlers, and sends view
 * callbacks to the base class through j.a.a.b.e.
 */
public final class PhoneVerificationActivity_ extends BaseActivity
    implements j.a.a.e.a, j.a.a.e.b {
  private final j.a.a.e.c_2 injectionHelper = new j.a.a.e.c_2();

  public PhoneVerificationActivity_() {
    new HashMap<>();
  }

  /**
   * onCreate calls this before super.onCreate, so every field here is assigned before the base
   * onCreate runs. initAnalytics comes last, after all the fields above are set.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    j.a.a.e.c_2.b(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = LocalRepositories.CachedHotItemStore.getInstance(this);
    backgroundPresenter = VerificationBackgroundPresenter.create(this, null);
    countdownTimer = DelayedCountdownTimer.create(this, null);
    initAnalytics();
  }

  public static PhoneVerificationActivity_.PhoneVerificationIntentBuilder newIntentBuilder(
      Context context) {
    return new PhoneVerificationActivity_.PhoneVerificationIntentBuilder(context);
  }

  @Override
  public void handleErrorCode(final String errorCode, final String errorMessage) {
    // The base call is wrapped in a Runnable and passed with a 0L delay. The final parameters are
    // captured, so the base method gets the values exactly as passed.
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.handleErrorCode(errorCode, errorMessage);
      }
    }, 0L);
  }

  /**
   * Fills fields from the current layout. An id missing from the layout yields null, and that view
   * gets no click listener. initView is called last, after every field and listener is in place.
   */
  @Override
  public void G0(j.a.a.e.a viewFinder) {
    toolbar = (Toolbar) viewFinder.Z(R.id.toolbar);
    editButton = (ImageView) viewFinder.Z(R.id.edit);
    resendValueInput = (EditText) viewFinder.Z(R.id.resendValue);
    resendText = (TextView) viewFinder.Z(R.id.resend);
    codeInput = (CodeInputView) viewFinder.Z(R.id.activation_code);
    // The register view is kept only as a local because it is needed just to attach submitCode.
    View viewResId_register = viewFinder.Z(R.id.register);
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
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showTracking();
      }
    }, 0L);
  }

  @Override
  public void showMessage(final String message) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showMessage(message);
      }
    }, 0L);
  }

  @Override
  public void showSubmitDialog() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }

  @Override
  public void showErrorMessage(final String errorMessage) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showErrorMessage(errorMessage);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T Z(int id) {
    return findViewById(id);
  }

  @Override
  public void handleApiError(final String errorCode, final String errorMessage) {
    // Queued on the UI thread twice before the base implementation runs.
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        // The inner call is made only when the outer Runnable runs. The base handler is reached
        // through two wrapped steps, not the single wrap the other delegates use.
        j.a.a.b.e("", new Runnable() {
          @Override
          public void run() {
            PhoneVerificationActivity_.super.handleApiError(errorCode, errorMessage);
          }
        }, 0L);
      }
    }, 0L);
  }

  @h_2
  @Override
  public void createChromeTab(ChromeTabEvent chromeTabState) {
    super.createChromeTab(chromeTabState);
  }

  @Override
  public void showTrackingEmpty() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.showTrackingEmpty();
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value returned when injectionHelper is installed is handed back to c_2.c right after
    // super.onCreate. The helper is installed only for dependency setup and the base onCreate.
    j.a.a.e.c_2 previous = j.a.a.e.c_2.c(this.injectionHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    j.a.a.e.c_2.c(previous);
    // Runs after the previous helper is restored. The setContentView override below then calls
    // injectionHelper.a.
    setContentView(R.layout.activity_phone_verification);
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    // All three setContentView overloads end with this call, so a layout set any other way later
    // gets the same follow-up.
    injectionHelper.a(this);
  }

  @Override
  public void dismissDialog() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        PhoneVerificationActivity_.super.dismissDialog();
      }
    }, 0L);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.a(this);
  }

  public static class PhoneVerificationIntentBuilder extends j.a.a.c.a<PhoneVerificationIntentBuilder> {
    private Fragment fragment;

    public PhoneVerificationIntentBuilder(Context context) {
      super(context, PhoneVerificationActivity_.class);
    }

    @Override
    public j.a.a.c.e_2 j(int requestCode) {
      if (fragment!= null) {
        fragment.startActivityForResult(b, requestCode);
      } else {
        // A plain Context cannot receive a result, so requestCode and c are used only on the
        // Activity or fragment paths.
        if (a_4 instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) (a_4)), b, requestCode, c);
        } else {
          a_4.startActivity(b);
        }
      }
      return new j.a.a.c.e_2(a_4);
    }
  }
}
