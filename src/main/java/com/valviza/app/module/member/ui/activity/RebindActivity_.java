/*
 * Sets up the rebind-contact screen on top of BindContactActivity. onCreate installs
 * injectionHelper, fills the shared fields and the presenter, and reads the optional "type" extra;
 * it then runs the base onCreate and sets the layout. The resulting onViewChanged looks up the
 * message, input and label views and attaches the bind and back handlers. initView then copies
 * those views and the type into the base class fields before setupView. View callbacks are
 * reposted to the main thread through UiThreadExecutor.runTask. The screen is opened through
 * RebindIntentBuilder, which takes a Fragment and sends the result back to it.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.presenter.RebindPresenterImpl;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

public final class RebindActivity_ extends BindContactActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

  public RebindActivity_() {
    new HashMap<>();
  }

  // The fields below are filled under the names this class was generated with; initView hands
  // them over to BindContactActivity's fields before setupView runs.
  TextView messageText;
  EditText bindValueInput;
  TextView bindedMessageText;
  TextView bindedValueText;
  String type;

  /**
   * The base fields must be set before setupView, which would otherwise see them unassigned. For
   * example, with a "type" extra of "email", bindType becomes "email"; with no extra, bindType is
   * null.
   */
  void initView() {
    titleText = messageText;
    inputEdit = bindValueInput;
    labelText = bindedMessageText;
    valueText = bindedValueText;
    bindType = type;
    setupView();
  }

  /**
   * readIntentExtras runs here, before super.onCreate, so type is already filled when the base
   * onCreate and, later, initView run.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    presenter = RebindPresenterImpl.create(this, null);
    readIntentExtras();
    initAnalytics();
  }

  /**
   * getExtras returns null when the Intent carries no extras, hence the check. A missing key
   * leaves type untouched rather than clearing it, so a later Intent without "type" keeps the
   * earlier value.
   */
  private void readIntentExtras() {
    final Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("type")) {
        type = extras_.getString("type");
      }
    }
  }

  /**
   * Takes a Fragment rather than a Context; the builder keeps it so that startForResult launches
   * through that fragment.
   */
  public static RebindActivity_.RebindIntentBuilder newIntentBuilder(Fragment fragment) {
    return new RebindActivity_.RebindIntentBuilder(fragment);
  }

  @Override
  public void handleErrorCode(final String errorCode, final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RebindActivity_.super.handleErrorCode(errorCode, errorMessage);
      }
    }, 0L);
  }

  /**
   * Fields for views absent from the layout end up null, and bind and back get listeners only when
   * they are found. initView runs last and copies whatever was found into the base fields.
   */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
    toolbar = (Toolbar) viewFinder.internalFindViewById(R.id.toolbar);
    messageText = (TextView) viewFinder.internalFindViewById(R.id.message);
    bindValueInput = (EditText) viewFinder.internalFindViewById(R.id.bind_value);
    bindedMessageText = (TextView) viewFinder.internalFindViewById(R.id.binded_message);
    bindedValueText = (TextView) viewFinder.internalFindViewById(R.id.binded_value);
    View viewResId_bind = viewFinder.internalFindViewById(R.id.bind);
    View viewResId_back = viewFinder.internalFindViewById(R.id.back);
    if (viewResId_bind!= null) {
      viewResId_bind.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RebindActivity_.this.submitBind();
        }
      });
    }
    if (viewResId_back!= null) {
      viewResId_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RebindActivity_.this.closePage();
        }
      });
    }
    initView();
  }

  @Override
  public void showMessage(final String message) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RebindActivity_.super.showMessage(message);
      }
    }, 0L);
  }

  @Override
  public void showSubmitDialog() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RebindActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }

  @Override
  public void showErrorMessage(final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RebindActivity_.super.showErrorMessage(errorMessage);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void showShipping(final MemberInfo memberInfo) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RebindActivity_.super.showShipping(memberInfo);
      }
    }, 0L);
  }

  @Override
  public void handleApiError(final String errorCode, final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RebindActivity_.super.handleApiError(errorCode, errorMessage);
      }
    }, 0L);
  }

  @Subscribe
  @Override
  public void createChromeTab(TextValue chromeTabState) {
    super.createChromeTab(chromeTabState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
    setContentView(R.layout.activity_rebind);
  }

  @Override
  public void showNoShipping() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RebindActivity_.super.showNoShipping();
      }
    }, 0L);
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    injectionHelper.notifyViewChanged(this);
  }

  /**
   * Replacing the Intent re-reads the "type" extra into type. bindType picks up the new value only
   * when initView runs again.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public void dismissDialog() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RebindActivity_.super.dismissDialog();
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

  public static class RebindIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<RebindIntentBuilder> {
    private Fragment fragment;

    public RebindIntentBuilder(Fragment fragment) {
      // fragment must be non-null, since getActivity is called on it before it is stored.
      super(fragment.getActivity(), RebindActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      // The constructor stores the fragment it was given, so launches take this branch and the
      // result returns to that fragment's onActivityResult.
      if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) (context)), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

    /**
     * Stores the string under "type", the same key readIntentExtras reads. A null value still
     * creates the key, so type is then set to null rather than left unchanged.
     */
    public RebindActivity_.RebindIntentBuilder withType(String type) {
      super.extra("type", type);
      return this;
    }
  }
}
