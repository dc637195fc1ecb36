/*
 * Password entry screen built on CardBindingActivity. It reads a parcelled CardPayment and a
 * follow-up URL from the launch Intent, then binds the card logo, number, code input and two
 * buttons. onCreate makes this instance's notifier current while fields are filled, restores it
 * after super.onCreate, and then sets the layout, whose setContentView fires onViewChanged.
 * onViewChanged wires the forget-password and pay buttons and shows the card details. Results that
 * arrive with request code 10099 are handed to onChangePwdResult. PayPasswordIntentBuilder
 * launches the screen from a fragment, writing the "payCard" and "url" extras this class reads.
 */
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

public final class PaymentPayPassswordActivity_
  extends CardBindingActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier used for view binding. It is current only during onCreate and is fired by each
   * setContentView overload.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public PaymentPayPassswordActivity_()
  {
    new HashMap();
  }
  
  /**
   * Runs before super.onCreate, so cardInfo and nextStep are already set when the base class and
   * showCardInfo use them. Registration lands on injector because it is current at this point.
   */
  private void initComponents(Bundle savedInstanceState)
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
   * Returns early on null extras. Each key is applied only if present, so a missing "payCard" or
   * "url" keeps the field's earlier value. The keys must match withPayCard and withUrl.
   */
  private void readPayCardAndUrl()
  {
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      return;
    }
    if (extras.containsKey("payCard")) {
      cardInfo = ((CardPayment)extras.getParcelable("payCard"));
    }
    if (extras.containsKey("url"))
    {
      nextStep = extras.getString("url");
    }
  }
  
  /**
   * The only launcher this class exposes. Results from startForResult therefore go to the given
   * fragment.
   */
  public static PayPasswordIntentBuilder fragmentIntentBuilder(Fragment fragment)
  {
    return new PayPasswordIntentBuilder(fragment);
  }
  
  /**
   * Fired after setContentView binds the layout. Fields for views missing from the layout become
   * null.
   */
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    toolbar = ((Toolbar)hasViews.internalFindViewById(R.id.toolbar));
    cardLogo = ((ImageView)hasViews.internalFindViewById(R.id.cardType));
    cardNumberText = ((TextView)hasViews.internalFindViewById(R.id.cardNumber));
    activationCodeView = ((PasswordCodeBaseView)hasViews.internalFindViewById(R.id.activation_code));
    View forgetPwdView = hasViews.internalFindViewById(R.id.forgetPwd);
    final View payButton = hasViews.internalFindViewById(R.id.paybutton);
    // The click listeners are attached only when the view exists in the layout, so a layout
    // without forgetPwd or paybutton does not throw here.
    if (forgetPwdView != null) {
      forgetPwdView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          imgPasswordChange();
        }
      });
    }
    if (payButton != null) {
      payButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          btnNext();
        }
      });
    }
    // showCardInfo is re-posted to the main thread, so it runs after this method returns with
    // every view already bound.
    showCardInfo();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  @Subscribe
  public void createChromeTab(TextValue textValue)
  {
    super.createChromeTab(textValue);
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
  public void handleApiError(final String code, final String message)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.handleApiError(code, message);
      }
    }, 0L);
  }
  
  @Override
  public void handleErrorCode(final String code, final String message)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.handleErrorCode(code, message);
      }
    }, 0L);
  }
  
  /**
   * The base class sees every result first. Only requestCode 10099 is passed on, with just
   * resultCode, and the data Intent is not forwarded.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10099) {
      onChangePwdResult(resultCode);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // injector must be current while initComponents registers, and the prior notifier is restored
    // afterwards. The layout is set last so onViewChanged finds cardInfo loaded.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    initComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_pament_input_pwd);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }
  
  /**
   * Re-reads both extras from a replacement Intent. Missing keys leave cardInfo or nextStep
   * unchanged.
   */
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    readPayCardAndUrl();
  }
  
  /**
   * Always queued on the main thread with zero delay, even when the caller is already on it. The
   * display therefore updates after the current call stack unwinds.
   */
  @Override
  void showCardInfo()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.showCardInfo();
      }
    }, 0L);
  }
  
  /**
   * Queued on the main thread like the other runTask wrappers, so it may be called from any
   * thread.
   */
  @Override
  public void showErrorMessage(final String message)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.showErrorMessage(message);
      }
    }, 0L);
  }
  
  @Override
  public void showMessage(final String message)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentPayPassswordActivity_.super.showMessage(message);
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
     * Uses fragment.getActivity() as the context, so the fragment should be attached when the
     * builder is created.
     */
    public PayPasswordIntentBuilder(Fragment fragment)
    {
      super(fragment.getActivity(), PaymentPayPassswordActivity_.class);
      this.fragment = fragment;
    }
    
    /**
     * The fragment is set by the only constructor, so the first branch is the one taken. The
     * result comes back to the fragment's onActivityResult with this requestCode.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      Fragment fragment = this.fragment;
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        Context context = this.context;
        if ((context instanceof Activity)) {
          ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
    
    /**
     * Puts the card as a Parcelable under "payCard", the key readPayCardAndUrl checks.
     */
    public PayPasswordIntentBuilder withPayCard(CardPayment cardPayment)
    {
      super.extra("payCard", cardPayment);
      return this;
    }
    
    /**
     * The names CheckoutPaymentFragment uses: cardPayment is the pay card, requestInfo the next
     * step URL.
     */
    public PayPasswordIntentBuilder cardPayment(CardPayment cardPayment)
    {
      return withPayCard(cardPayment);
    }
    
    /**
     * Same as withUrl. The value becomes nextStep in the started activity.
     */
    public PayPasswordIntentBuilder requestInfo(String url)
    {
      return withUrl(url);
    }
    
    /**
     * Writes "url", which the activity stores in nextStep rather than in a url field.
     */
    public PayPasswordIntentBuilder withUrl(String url)
    {
      super.extra("url", url);
      return this;
    }
  }
}
