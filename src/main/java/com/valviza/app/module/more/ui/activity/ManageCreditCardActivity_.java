/*
 * Wires ManageCreditCardActivity to its layout, its providers and the main thread. onCreate first
 * fills the repository and provider fields and calls initialize, then sets the layout. Setting any
 * content view notifies the injector, which calls onViewChanged to look up the card views, attach
 * click handlers and call loadCard. The display methods and the tap handlers post the base
 * behaviour to the main thread, so they can be called from any thread and return before the screen
 * changes. Results for request code 10099 go to handleResult, and the add menu item calls
 * openAddCard.
 */
package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.data.network.NetworkProvider_;
import com.valviza.app.local.LocalRepository;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.model.response.PayCardResponse;
import com.valviza.app.local.provider.ComponentProvider_;
import com.valviza.app.local.provider.SessionProvider_;
import com.valviza.app.service.api.client.ApiClientProvider_;

import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManageCreditCardActivity_ extends ManageCreditCardActivity implements HasViews, OnViewChangedListener {
  /**
   * Builds an Intent aimed at this subclass rather than the base activity, which is what makes the
   * injection in onCreate take place.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private Fragment activityLauncher;

    public IntentBuilder(Context context) {
      super(context, ManageCreditCardActivity_.class);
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
   * Owned by this instance. onViewChanged is registered on it during onCreate, and it fires after
   * every setContentView call.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * Runs before super.onCreate, so the base onCreate and initialize already see the repository and
   * providers. View fields are still unset here because onViewChanged only runs after
   * setContentView.
   */
  private void injectFields(Bundle savedInstanceState) {
    localRepository = new LocalRepository(this);
    // Registers with whichever notifier is current. onCreate has just swapped in this instance's
    // injector, so the listener lands on it.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    networkProvider = NetworkProvider_.getInstance_(this);
    storageProvider = StorageProvider_.getInstance_(this);
    sessionProvider = SessionProvider_.getInstance_(this);
    componentProvider = ComponentProvider_.getInstance_(this);
    apiClientProvider = ApiClientProvider_.getInstance_(this);
    initialize();
  }

  @Override
  public void resumeDeferred() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.resumeDeferred();
      }
    }, 0);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
    cardNumberView = (TextView) finder.internalFindViewById(R.id.cardNumber);
    cardImage = (ImageView) finder.internalFindViewById(R.id.cardImage);
    deleteButton = (ImageView) finder.internalFindViewById(R.id.deleteCard);
    {
      View view = finder.internalFindViewById(R.id.posexpress);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ManageCreditCardActivity_.this.openPosExpress();
          }
        });
      }
    }
    {
      // Reuses the field just assigned instead of searching the hierarchy again.
      View view = deleteButton;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ManageCreditCardActivity_.this.deleteCard();
          }
        });
      }
    }
    {
      // The card image and the card number both call onCardTapped, so a tap on either behaves the
      // same.
      View view = cardImage;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ManageCreditCardActivity_.this.onCardTapped();
          }
        });
      }
    }
    {
      View view = cardNumberView;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ManageCreditCardActivity_.this.onCardTapped();
          }
        });
      }
    }
    // Called last, after every card view is assigned, so loadCard can fill them.
    loadCard();
  }

  @Override
  public void showDialog(final String title, final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.showDialog(title, message);
      }
    }, 0);
  }

  @Override
  public void setLoading(final boolean visible) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.setLoading(visible);
      }
    }, 0);
  }

  @Override
  @Subscribe
  public void createChromeTab(final ChromeTabRequest chromeTabRequest) {
    super.createChromeTab(chromeTabRequest);
  }

  @Override
  public void showCard(final PayCardResponse card) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.showCard(card);
      }
    }, 0);
  }

  @Override
  public void showError(final String body, final String errorCode) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.showError(body, errorCode);
      }
    }, 0);
  }

  @Override
  public void dismissProgress() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.dismissProgress();
      }
    }, 0);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's target type decides the result. An id bound to a different view
    // class fails with ClassCastException where the result is assigned.
    return (T) findViewById(id);
  }

  @Override
  public void showToast(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.showToast(message);
      }
    }, 0);
  }

  @Override
  public void showAlert(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.showAlert(message);
      }
    }, 0);
  }

  @Override
  void onCardTapped() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.onCardTapped();
      }
    }, 0);
  }

  @Override
  void openPosExpress() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardActivity_.super.openPosExpress();
      }
    }, 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10099) {
      handleResult(resultCode);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's injector the current notifier so that injectFields registers
    // onViewChanged on it. After super.onCreate the previous notifier is restored, so later
    // registrations elsewhere do not attach to this injector.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Set after super.onCreate, so inflation and onViewChanged happen only once the fields and
    // initialize are done.
    setContentView(R.layout.activity_manage_credit_card);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflates menu_add before the base class adds its items. Selecting menu_add is consumed here
    // and returns true, and any other item falls through to the base class.
    getMenuInflater().inflate(R.menu.menu_add, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_add) {
      openAddCard();
      return true;
    }
      return super.onOptionsItemSelected(item);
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
