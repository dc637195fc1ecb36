package com.valviza.app.module.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.module.member.ui.view.PasswordCodeBaseView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

/**
 * Fills the injected fields of CardBindingActivity for the pay-password screen: it reads the card
 * and the next-step URL from the intent, binds the password layout and wires its buttons. It can
 * only be started from a Fragment.
 */
public final class PaymentPayPassswordActivity_
  extends CardBindingActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public PaymentPayPassswordActivity_()
  {
    new HashMap();
  }
  
  /**
   * Runs before super.onCreate, so cardInfo and nextStep are already filled when the base class's
   * onCreate runs.
   */
  private void initComponents(Bundle paramBundle)
  {
    prefs = new AppPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    readPayCardAndUrl();
    initAnalytics();
  }
  
  /**
   * The two extras are read independently. A missing key leaves its field unchanged, and no extras
   * at all leave both unchanged.
   */
  private void readPayCardAndUrl()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle == null) {
      return;
    }
    if (localBundle.containsKey("payCard")) {
      cardInfo = ((CardPayment)localBundle.getParcelable("payCard"));
    }
    if (localBundle.containsKey("url"))
    {
      // The "url" extra goes into nextStep, not into a url field.
      nextStep = localBundle.getString("url");
    }
  }
  
  public static PayPasswordIntentBuilder fragmentIntentBuilder(Fragment paramFragment)
  {
    return new PayPasswordIntentBuilder(paramFragment);
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Runs after every setContentView, so a replaced layout gets fresh view references and
    // listeners.
    toolbar = ((Toolbar)paramHasViews.internalFindViewById(R.id.toolbar));
    cardLogo = ((ImageView)paramHasViews.internalFindViewById(R.id.cardType));
    cardNumberText = ((TextView)paramHasViews.internalFindViewById(R.id.cardNumber));
    activationCodeView = ((PasswordCodeBaseView)paramHasViews.internalFindViewById(R.id.activation_code));
    View localView1 = paramHasViews.internalFindViewById(R.id.forgetPwd);
    final View localView2 = paramHasViews.internalFindViewById(R.id.paybutton);
    // Listeners are attached only to views present in the layout. A layout without forgetPwd or
    // paybutton simply gets no handler.
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          imgPasswordChange();
        }
      });
    }
    if (localView2 != null) {
      localView2.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          btnNext();
        }
      });
    }
    // showCardInfo is posted to the main thread, so it runs after onCreate returns, once the views
    // above are bound.
    showCardInfo();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  @Override
  @Subscribe
  public void createChromeTab(TextValue paramTextValue)
  {
    super.createChromeTab(paramTextValue);
  }
  
  @Override
  public void dismissDialog()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.dismissDialog();
      }
    }, 0L);
  }
  
  @Override
  public void handleApiError(final String paramString1, final String paramString2)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.handleApiError(paramString1, paramString2);
      }
    }, 0L);
  }
  
  @Override
  public void handleErrorCode(final String paramString1, final String paramString2)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.handleErrorCode(paramString1, paramString2);
      }
    }, 0L);
  }
  
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // super runs first. Only request code 10099 passes its result code to onChangePwdResult, and
    // the result Intent is not used there.
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    if (paramInt1 == 10099) {
      onChangePwdResult(paramInt2);
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Makes injector current during setup and then restores the previous notifier, so only this
    // activity's registration is tied to it.
    OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    initComponents(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localNotifier);
    setContentView(R.layout.activity_pament_input_pwd);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // A replacement intent re-reads the card and the next-step URL. Keys missing from the new
    // intent keep their old values.
    readPayCardAndUrl();
  }
  
  @Override
  void showCardInfo()
  {
    // Always queued rather than run inline, even when called from the main thread.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.showCardInfo();
      }
    }, 0L);
  }
  
  @Override
  public void showErrorMessage(final String paramString)
  {
    // Queued on the main thread with no delay, so these messages can be raised from worker
    // threads.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.showErrorMessage(paramString);
      }
    }, 0L);
  }
  
  @Override
  public void showMessage(final String paramString)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.showMessage(paramString);
      }
    }, 0L);
  }
  
  @Override
  public void showSubmitDialog()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }
  
  public static class PayPasswordIntentBuilder
    extends ActivityIntentBuilder<PayPasswordIntentBuilder>
  {
    private Fragment fragment;
    
    /**
     * Keeps the fragment so startForResult launches from it and the result, including request
     * 10099 flows, returns to that fragment.
     */
    public PayPasswordIntentBuilder(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), PaymentPayPassswordActivity_.class);
      fragment = paramFragment;
    }
    
    @Override
    public PostActivityStarter startForResult(int paramInt)
    {
      // Launches from the fragment when set, otherwise from an Activity context with lastOptions.
      // A plain Context falls back to startActivity, which cannot return a result.
      Fragment localFragment = fragment;
      if (localFragment != null) {
        localFragment.startActivityForResult(intent, paramInt);
      } else {
        Context localContext = context;
        if ((localContext instanceof Activity)) {
          ActivityCompat.startActivityForResult((Activity)localContext, intent, paramInt, lastOptions);
        } else {
          localContext.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
    
    public PayPasswordIntentBuilder withPayCard(CardPayment paramCardPayment)
    {
      // CardPayment is stored as a Parcelable under "payCard", which must match the key
      // readPayCardAndUrl reads.
      super.extra("payCard", paramCardPayment);
      return (PayPasswordIntentBuilder)this;
    }
    
    /**
     * The names CheckoutPaymentFragment uses: cardPayment is the pay card, requestInfo the next
     * step URL.
     */
    public PayPasswordIntentBuilder cardPayment(CardPayment paramCardPayment)
    {
      return withPayCard(paramCardPayment);
    }
    
    public PayPasswordIntentBuilder requestInfo(String paramString)
    {
      return withUrl(paramString);
    }
    
    public PayPasswordIntentBuilder withUrl(String paramString)
    {
      // The value stored under "url" is read back into nextStep.
      super.extra("url", paramString);
      return (PayPasswordIntentBuilder)this;
    }
  }
}
