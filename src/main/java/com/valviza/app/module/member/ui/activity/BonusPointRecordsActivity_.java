/*
 * Extends BonusPointRecordsActivity with provider wiring, view binding and UI-thread dispatch.
 * onCreate assigns the providers, the bonus point data provider and a presenter provider, and
 * calls initPresenter before the parent's onCreate. It then sets activity_bonus_point_record, so
 * onViewChanged binds the list, refresh layout and summary texts before calling setupViews.
 * Presenter results (records, transactions, dialogs, errors) are run on the UI thread. The builder
 * adds no extras and the screen reads none.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.core.network.NetworkProvider_;
import com.valviza.app.domain.member.records.presenter.PresenterProvider_;
import com.valviza.app.local.LocalRepository;
import com.valviza.app.local.StorageProvider_;
import com.valviza.app.local.event.ChromeTabRequest;
import com.valviza.app.local.model.response.BonusPointRecords;
import com.valviza.app.local.model.response.Transaction;
import com.valviza.app.local.provider.ComponentProvider_;
import com.valviza.app.local.provider.SessionProvider_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class BonusPointRecordsActivity_ extends BonusPointRecordsActivity
    implements HasViews, OnViewChangedListener {
  /**
   * This notifier gets the instance as a listener during initInjections and is fired by each
   * setContentView overload.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // lifecycleHelper stays current only while initInjections and the parent's onCreate run, so
    // the registration lands on it; the earlier notifier is then put back.
    OnViewChangedNotifier previousLifecycleHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    initInjections(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper);
    // Setting the layout fires onViewChanged, so recyclerView and the text fields are null before
    // this line.
    setContentView(R.layout.activity_bonus_point_record);
  }

  /**
   * Unlike the other screens, no extras are read here. initPresenter runs after presenterProvider
   * and dataProvider are assigned.
   */
  private void initInjections(Bundle savedInstanceState) {
    this.localRepository = new LocalRepository(this);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    this.networkProvider = NetworkProvider_.getInstance_(this);
    this.storageProvider = StorageProvider_.getInstance_(this);
    this.sessionProvider = SessionProvider_.getInstance_(this);
    this.componentProvider = ComponentProvider_.getInstance_(this);
    this.dataProvider = com.valviza.app.domain.member.data.BonusPointDataProvider_.getInstance_((Context) this);
    this.presenterProvider = PresenterProvider_.getInstance_(this);
    initPresenter();
  }

  /**
   * Builds from a plain Context and puts no extras on the intent.
   */
  public static BonusPointRecordsActivity_.BonusPointRecordsBuilder intentBuilder(Context context) {
    return new BonusPointRecordsBuilder(context);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Views are bound after the content is attached, on each setContentView overload.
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
    // The parent's onStartDelayed is posted to the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BonusPointRecordsActivity_.super.onStartDelayed();
      }
    }, 0);

  }

  @Override
  public void showRecords(final BonusPointRecords records) {
    // The records summary is applied on the UI thread, so a callback on another thread may call
    // showRecords directly.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BonusPointRecordsActivity_.super.showRecords(records);
      }
    }, 0);

  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Binds the list, the empty-data text, the swipe refresh layout and the summary texts; any
    // missing id leaves its field null.
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.list);
    emptyDataText = (TextView) hasViews.internalFindViewById(R.id.empty_data);
    refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
    lastUpdateText = (TextView) hasViews.internalFindViewById(R.id.last_update);
    thisMonthBonusText = (TextView) hasViews.internalFindViewById(R.id.thisMonth_bp);
    availableText = (TextView) hasViews.internalFindViewById(R.id.available);
    expirationText = (TextView) hasViews.internalFindViewById(R.id.expiration);
    // setupViews runs after every field above has been assigned.
    setupViews();
  }

  @Override
  public void showDialog(final String title, final String message) {
    // Unlike the main screen, showDialog here uses a single UI-thread post.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BonusPointRecordsActivity_.super.showDialog(title, message);
      }
    }, 0);

  }

  @Override
  public void setLoading(final boolean loading) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BonusPointRecordsActivity_.super.setLoading(loading);
      }
    }, 0);

  }

  @Subscribe
  @Override
  public void createChromeTab(final ChromeTabRequest chromeTabRequest) {
    // This is the Otto handler for ChromeTabRequest and calls the parent on the posting thread.
    super.createChromeTab(chromeTabRequest);
  }

  @Override
  public void showAlert(final String title, final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BonusPointRecordsActivity_.super.showAlert(title, message);
      }
    }, 0);

  }

  @Override
  public void showTransactions(final List<Transaction> transactions) {
    // The transaction list update runs on the UI thread, where RecyclerView changes must happen.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BonusPointRecordsActivity_.super.showTransactions(transactions);
      }
    }, 0);

  }

  @Override
  public void dismissDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BonusPointRecordsActivity_.super.dismissDialog();
      }
    }, 0);

  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This is an unchecked cast; a wrong view type throws at the typed cast in onViewChanged.
    return (T) findViewById(id);
  }

  @Override
  public void showError(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BonusPointRecordsActivity_.super.showError(message);
      }
    }, 0);

  }

  @Override
  public void showToast(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
          BonusPointRecordsActivity_.super.showToast(message);
      }
    }, 0);

  }

  public static class BonusPointRecordsBuilder extends ActivityIntentBuilder<BonusPointRecordsBuilder> {
    private Fragment navigator;

    /**
     * This constructor leaves navigator unset, so startForResult takes the Activity or plain-start
     * branch.
     */
    public BonusPointRecordsBuilder(Context context) {
      super(context, BonusPointRecordsActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // An Activity context passes the request code and last options to ActivityCompat. Any other
      // context falls back to startActivity, which delivers no result.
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
