/*
 * Runs the membership renewal screen over MemberRenewalActivity, including the payment results
 * that come back to it. onCreate builds the services and renewal presenter, reads the
 * renewFromProfile extra and registers a receiver for "wechat_pay_response" broadcasts. It then
 * runs the base onCreate and sets the layout, whose view event binds the toolbar and pager and
 * starts loadData. Presenter callbacks such as member-loaded, order-created and renew-success are
 * posted to the main thread before the base versions run. Results arrive by request code in
 * onActivityResult or through the broadcast, and the receiver is removed in onDestroy.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.ui.parcel.MemberWithItems;
import com.valviza.app.presenter.MemberRenewalPresenterBackground;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class MemberRenewalActivity_ extends MemberRenewalActivity implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
   private final IntentFilter intentFilter = new IntentFilter();
   /**
    * Passes every broadcast matching intentFilter to onOctopusResult with the full intent; one
    * instance lives as long as the activity.
    */
   private final BroadcastReceiver wechatReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         MemberRenewalActivity_.this.onOctopusResult(intent);
      }
   };

   public MemberRenewalActivity_() {
      new HashMap();
   }

   /**
    * Runs before super.onCreate, so presenter, isSinglePage and the other fields are set when the
    * base onCreate runs. The action is added to the filter before registerReceiver, so the
    * receiver listens for it from the start.
    */
   private void initDependencies(Bundle savedInstanceState) {
      this.prefs = new AppPreferences(this);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.bus = AppEventBus.getInstance(this);
      this.userSession = UserSessionHolder.getInstance(this);
      this.repository = CachedHotItemStore.getInstance(this);
      this.presenter = MemberRenewalPresenterBackground.newInstance(this, null);
      this.readExtras();
      this.intentFilter.addAction("wechat_pay_response");
      this.initAnalytics();
      this.registerReceiver(this.wechatReceiver, this.intentFilter);
   }

   /**
    * Changes isSinglePage only when the key is present; an intent without it leaves the field as
    * it was. Example: a launch made with withRenewFromProfile(true) sets true, and a later
    * setIntent without the extra keeps true.
    */
   private void readExtras() {
      Bundle extras_ = this.getIntent().getExtras();
      if (extras_ != null && extras_.containsKey("renewFromProfile")) {
         this.isSinglePage = extras_.getBoolean("renewFromProfile");
      }

   }

   public static MemberRenewalActivity_.RenewalActivityBuilder createBuilder(Context context) {
      return new MemberRenewalActivity_.RenewalActivityBuilder(context);
   }

   /**
    * For launches from a fragment, so startForResult can deliver the result back to it.
    */
   public static MemberRenewalActivity_.RenewalActivityBuilder createBuilder(Fragment fragment) {
      return new MemberRenewalActivity_.RenewalActivityBuilder(fragment);
   }

   @Override
   public void onMemberInfoLoaded(final MemberWithItems member) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewalActivity_.super.onMemberInfoLoaded(member);
         }
      }, 0L);
   }

   @Override
   public void handleErrorCode(final String apiCode, final String errMsg) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewalActivity_.super.handleErrorCode(apiCode, errMsg);
         }
      }, 0L);
   }

   @Override
   public void onViewChanged(HasViews viewFinder) {
      this.toolbar = (Toolbar)viewFinder.internalFindViewById(R.id.toolbar);
      // loadData runs only after the pager is bound, and again on each later setContentView call.
      this.pager = (ViewPager)viewFinder.internalFindViewById(R.id.pager);
      this.loadData();
   }

   @Override
   public void onRenewSuccess() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewalActivity_.super.onRenewSuccess();
         }
      }, 0L);
   }

   @Override
   public void showMessage(final String message) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewalActivity_.super.showMessage(message);
         }
      }, 0L);
   }

   @Override
   public void showSubmitDialog() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewalActivity_.super.showSubmitDialog();
         }
      }, 0L);
   }

   @Override
   public void showErrorMessage(final String message) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewalActivity_.super.showErrorMessage(message);
         }
      }, 0L);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   @Override
   public void handleApiError(final String apiCode, final String errMsg) {
      // Hands off to the UI thread twice before calling the base implementation
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            UiThreadExecutor.runTask("", new Runnable() {
               public void run() {
                  MemberRenewalActivity_.super.handleApiError(apiCode, errMsg);
               }
            }, 0L);
         }
      }, 0L);
   }

   @Override
   @Subscribe
   public void createChromeTab(TextValue textValue) {
      super.createChromeTab(textValue);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Code 10000 hands both the result code and the data to handleActivityResult, and 10094
      // hands only the result code to onAlipayResult. Any other code stops after the base handler.
      switch(requestCode) {
      case 10000:
         this.handleActivityResult(resultCode, data);
         break;
      case 10094:
         this.onAlipayResult(resultCode);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.initDependencies(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      this.setContentView(R.layout.activity_member_renewal);
   }

   @Override
   public void onDestroy() {
      // Pairs with the single registration in initDependencies; the receiver is removed before the
      // base class tears down.
      this.unregisterReceiver(this.wechatReceiver);
      super.onDestroy();
   }

   @Override
   public void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void setIntent(Intent newIntent) {
      // Keeps isSinglePage in step with a replacement intent, following the rule in readExtras.
      super.setIntent(newIntent);
      this.readExtras();
   }

   @Override
   public void onOrderCreated(final PaymentOrder order, final boolean newMember) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewalActivity_.super.onOrderCreated(order, newMember);
         }
      }, 0L);
   }

   @Override
   public void dismissDialog() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewalActivity_.super.dismissDialog();
         }
      }, 0L);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.injector.notifyViewChanged(this);
   }

   public static class RenewalActivityBuilder extends ActivityIntentBuilder<MemberRenewalActivity_.RenewalActivityBuilder> {
      private Fragment fragment;

      public RenewalActivityBuilder(Context context) {
         super(context, MemberRenewalActivity_.class);
      }

      /**
       * Stores the flag as the boolean extra "renewFromProfile", the key readExtras looks for.
       */
      public MemberRenewalActivity_.RenewalActivityBuilder withRenewFromProfile(boolean isSinglePage) {
         super.extra("renewFromProfile", isSinglePage);
         return this;
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // With a fragment, the result returns to the fragment. With an Activity context, it goes
         // through ActivityCompat with the last options. Otherwise it is a plain start that
         // ignores requestCode and yields no result.
         if (this.fragment != null) {
            this.fragment.startActivityForResult(intent, requestCode);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, intent, requestCode, lastOptions);
         } else {
            this.context.startActivity(intent);
         }

         return new PostActivityStarter(this.context);
      }

      public RenewalActivityBuilder(Fragment fragment) {
         // The context is the fragment's host activity, and the fragment is kept so startForResult
         // routes the result to it.
         super(fragment.getActivity(), MemberRenewalActivity_.class);
         this.fragment = fragment;
      }
   }
}
