/*
 * Extends BarcodeProductActivity with the same lifecycle wiring as the main screen. onCreate
 * assigns the providers and the product data provider, reads the barcode, quantity and
 * cartPosition extras and calls initPresenter, all before the parent's onCreate. It then sets
 * activity_barcode_product, so onViewChanged binds the product fields and calls setupViews.
 * Presenter callbacks such as showProduct, dialogs and refreshes are re-posted to the UI thread.
 * BarcodeProductBuilder launches the screen from a Fragment, so a started-for-result call reports
 * back to that fragment.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.core.network.NetworkProvider_;
import com.valviza.app.local.LocalRepository;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.model.response.Product;
import com.valviza.app.local.provider.ComponentProvider_;
import com.valviza.app.local.provider.SessionProvider_;
import com.valviza.app.local.ui.view.QuantityView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BarcodeProductActivity_ extends BarcodeProductActivity
    implements HasViews, OnViewChangedListener {
  /**
   * This notifier gets the instance as a listener during initInjections, and setContentView fires
   * it to bind views.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  /**
   * Providers come first, then extras, then initPresenter, so the presenter starts with barcode,
   * quantity and cartPosition already set.
   */
  private void initInjections(Bundle savedInstanceState) {
    this.localRepository = new LocalRepository(this);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    this.networkProvider = NetworkProvider_.getInstance_(this);
    this.storageProvider = StorageProvider_.getInstance_(this);
    this.sessionProvider = SessionProvider_.getInstance_(this);
    this.componentProvider = ComponentProvider_.getInstance_(this);
    this.dataProvider = com.valviza.app.domain.member.data.ProductDataProvider_.getInstance_((Context) this);
    readIntentExtras();
    initPresenter();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making lifecycleHelper current lets the registration inside initInjections bind to it; the
    // previous notifier is restored once the parent's onCreate returns.
    OnViewChangedNotifier previousLifecycleHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    initInjections(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper);
    // This call fires onViewChanged, so fields such as nameText stay null until this line.
    setContentView(R.layout.activity_barcode_product);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Extras are re-read for the replacing intent; keys it lacks keep their earlier values.
    readIntentExtras();
  }

  private void readIntentExtras() {
    // Only keys that are present overwrite fields. For example, an intent with barcode "123" and
    // no quantity sets barcode and leaves quantity at its previous value. getInt returns a
    // primitive, so a present key holding a non-int value yields 0.
    android.os.Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("barcode")) {
        barcode = extras_.getString("barcode");
      }
      if (extras_.containsKey("quantity")) {
        quantity = extras_.getInt("quantity");
      }
      if (extras_.containsKey("cartPosition")) {
        cartPosition = extras_.getInt("cartPosition");
      }
      if (extras_.containsKey("scan")) {
        Boolean scan_=(Boolean )extras_.getSerializable("scan");
      }
    }
  }

  /**
   * Takes a Fragment rather than a Context, so the builder can launch through that fragment and
   * route the result to it.
   */
  public static BarcodeProductActivity_.BarcodeProductBuilder intentBuilder(Fragment navigator) {
    return new BarcodeProductBuilder(navigator);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Binding happens after the layout is attached, on every setContentView overload.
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
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BarcodeProductActivity_.super.onStartDelayed();
      }
    }, 0);

  }

  @Override
  public void showProduct(final Product product) {
    // The product is shown on the UI thread, so the presenter may deliver it from a worker thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BarcodeProductActivity_.super.showProduct(product);
      }
    }, 0);

  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Product fields are bound from the current content; a missing id leaves that field null.
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    nameText = (TextView) hasViews.internalFindViewById(R.id.name);
    TextView descriptionText = (TextView) hasViews.internalFindViewById(R.id.description);
    specialOfferWrapper = (LinearLayout) hasViews.internalFindViewById(R.id.special_offer_wrapper);
    specialOffer = (LinearLayout) hasViews.internalFindViewById(R.id.special_offer);
    specialOffer2 = (LinearLayout) hasViews.internalFindViewById(R.id.special_offer2);
    originalPriceText = (TextView) hasViews.internalFindViewById(R.id.original_price);
    promotionPriceText = (TextView) hasViews.internalFindViewById(R.id.promotion_price);
    memberPriceText = (TextView) hasViews.internalFindViewById(R.id.member_price);
    purchaseOfferText = (TextView) hasViews.internalFindViewById(R.id.purchase_offer);
    quantityAdd = (QuantityView) hasViews.internalFindViewById(R.id.quantity_add);
    // setupViews runs only after every field above has been assigned.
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
            BarcodeProductActivity_.super.showDialog(title, message);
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
          BarcodeProductActivity_.super.setLoading(loading);
      }
    }, 0);

  }

  @Subscribe
  @Override
  public void createChromeTab(final ChromeTabRequest chromeTabRequest) {
    // This is the Otto handler for ChromeTabRequest; it runs on the posting thread with no UI hop.
    super.createChromeTab(chromeTabRequest);
  }

  @Override
  public void showAlert(final String title, final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BarcodeProductActivity_.super.showAlert(title, message);
      }
    }, 0);

  }

  @Override
  public void dismissDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BarcodeProductActivity_.super.dismissDialog();
      }
    }, 0);

  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This is an unchecked generic cast; a type mismatch throws at the typed cast in
    // onViewChanged.
    return (T) findViewById(id);
  }

  @Override
  public void showError(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BarcodeProductActivity_.super.showError(message);
      }
    }, 0);

  }

  @Override
  public void showToast(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BarcodeProductActivity_.super.showToast(message);
      }
    }, 0);

  }

  @Override
  public void onRefreshDelayed() {
    // The refresh runs on the UI thread, like the other delayed callbacks.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BarcodeProductActivity_.super.onRefreshDelayed();
      }
    }, 0);

  }

  public static class BarcodeProductBuilder extends ActivityIntentBuilder<BarcodeProductBuilder> {
    private Fragment navigator;

    /**
     * The context comes from navigator.getActivity(), and navigator is kept so startForResult can
     * go through the fragment.
     */
    public BarcodeProductBuilder(Fragment navigator) {
      super(navigator.getActivity(), BarcodeProductActivity_.class);
      this.navigator = navigator;

    }

    /**
     * The extra keys written here match readIntentExtras: barcode as a String, quantity and
     * cartPosition as ints.
     */
    public BarcodeProductBuilder withBarcode(String barcode) {
      return super.extra("barcode", barcode);
    }

    public BarcodeProductBuilder withQuantity(int quantity) {
      return super.extra("quantity", quantity);
    }

    public BarcodeProductBuilder withCartPosition(int cartPosition) {
      return super.extra("cartPosition", cartPosition);
    }

    /**
     * A boxed Boolean resolves to the Serializable overload, matching the getSerializable read on
     * the other side.
     */
    public BarcodeProductBuilder withScan(Boolean scan) {
      return super.extra("scan", scan);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // With navigator set in the constructor, this branch normally wins and sends the result to
      // the fragment. The other branches cover a null navigator.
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
