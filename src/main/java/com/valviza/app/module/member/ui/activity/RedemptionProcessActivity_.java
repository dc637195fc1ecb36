/*
 * Sets up the redemption-process screen on top of BonusPointRedemptionActivity. onCreate installs
 * injectionHelper, fills the shared fields and the presenter, and reads the Parcelable
 * "redeemableItem" extra; it then runs the base onCreate and sets the layout. The resulting
 * onViewChanged finds the toolbar and pager, and initView hands the item to rewardsData before
 * setupRedemption. Receipt, message, dialog and error callbacks are reposted to the main thread
 * through UiThreadExecutor.runTask. Results for request code 10083 are forwarded to
 * onPaymentResult. Callers launch the screen with RedemptionProcessIntentBuilder and attach the
 * item with withRedeemableItem or its alias redemption.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.ui.view.NoSwipeViewPager;
import com.valviza.app.presenter.RedemptionProcessPresenterImpl;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

public final class RedemptionProcessActivity_ extends BonusPointRedemptionActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

  public RedemptionProcessActivity_() {
    new HashMap<>();
  }

  // The extra is read under the name this class was generated with; initView hands it over to
  // BonusPointRedemptionActivity's rewardsData before setupRedemption runs.
  Voucher redeemableItem;

  /**
   * rewardsData must be assigned before setupRedemption runs. Without the extra, rewardsData is
   * still null when setupRedemption starts.
   */
  void initView() {
    rewardsData = redeemableItem;
    setupRedemption();
  }

  /**
   * readIntentExtras comes before super.onCreate, so redeemableItem is ready before the layout is
   * set and initView copies it.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    presenter = RedemptionProcessPresenterImpl.create(this, null);
    readIntentExtras();
    initAnalytics();
  }

  /**
   * The cast requires the stored Parcelable to be a Voucher; any other type under this key throws
   * ClassCastException. With no extras or no key, redeemableItem keeps its previous value.
   */
  private void readIntentExtras() {
    final Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("redeemableItem")) {
        redeemableItem = (Voucher) (extras_.getParcelable("redeemableItem"));
      }
    }
  }

  /**
   * Entry point for callers. It returns a builder for this class, and the Voucher is then attached
   * to that builder.
   */
  public static RedemptionProcessActivity_.RedemptionProcessIntentBuilder newIntentBuilder(
      Context context) {
    return new RedemptionProcessActivity_.RedemptionProcessIntentBuilder(context);
  }

  @Override
  public void handleErrorCode(final String errorCode, final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.handleErrorCode(errorCode, errorMessage);
      }
    }, 0L);
  }

  @Override
  public void showReceipt() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.showReceipt();
      }
    }, 0L);
  }

  /**
   * The count is captured at call time, and the base method receives that value later when the
   * posted Runnable runs on the main thread.
   */
  @Override
  public void showReceiptCount(final int count) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.showReceiptCount(count);
      }
    }, 0L);
  }

  /**
   * Only the toolbar and pager are looked up here, with no click handlers; either is null if the
   * layout lacks it. initView then starts the redemption setup.
   */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
    toolbar = (Toolbar) viewFinder.internalFindViewById(R.id.toolbar);
    pager = (NoSwipeViewPager) viewFinder.internalFindViewById(R.id.pager);
    initView();
  }

  @Override
  public void showMessage(final String message) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.showMessage(message);
      }
    }, 0L);
  }

  @Override
  public void showSubmitDialog() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }

  @Override
  public void showErrorMessage(final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.showErrorMessage(errorMessage);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void handleApiError(final String errorCode, final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.handleApiError(errorCode, errorMessage);
      }
    }, 0L);
  }

  @Subscribe
  @Override
  public void createChromeTab(TextValue chromeTabState) {
    super.createChromeTab(chromeTabState);
  }

  @Override
  public void showReceiptError() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.showReceiptError();
      }
    }, 0L);
  }

  /**
   * The base class sees every result first. Only request code 10083 is then passed on to
   * onPaymentResult, and only the result code goes with it, not the data Intent.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10083) {
      onPaymentResult(resultCode);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
    setContentView(R.layout.activity_redemption_process);
  }

  /**
   * menu_member is inflated before the base call, so the base class sees those items and can
   * change them. The base return value decides whether the menu is shown.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_member, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    injectionHelper.notifyViewChanged(this);
  }

  /**
   * Re-reads "redeemableItem" from the new Intent. rewardsData changes only when initView runs
   * again.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public void showReceiptEmpty() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.showReceiptEmpty();
      }
    }, 0L);
  }

  @Override
  public void showReceiptDetail(final String name, final String targetUrl) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.showReceiptDetail(name, targetUrl);
      }
    }, 0L);
  }

  @Override
  public void dismissDialog() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RedemptionProcessActivity_.super.dismissDialog();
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

  public static class RedemptionProcessIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<RedemptionProcessIntentBuilder> {
    private Fragment fragment;

    public RedemptionProcessIntentBuilder(Context context) {
      super(context, RedemptionProcessActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // This builder's only constructor takes a Context and leaves fragment null. The launch
      // therefore depends on whether that context is an Activity, and only in that case is
      // requestCode used.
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

    /**
     * Puts the Voucher under "redeemableItem", the key that readIntentExtras reads back with
     * getParcelable.
     */
    public RedemptionProcessActivity_.RedemptionProcessIntentBuilder withRedeemableItem(
        Voucher redeemableItem) {
      super.extra("redeemableItem", redeemableItem);
      return this;
    }

    /**
     * Alias that writes the same key as withRedeemableItem. Calling both keeps only the value from
     * the last call.
     */
    public RedemptionProcessActivity_.RedemptionProcessIntentBuilder redemption(Voucher redemption) {
      return withRedeemableItem(redemption);
    }
  }
}
