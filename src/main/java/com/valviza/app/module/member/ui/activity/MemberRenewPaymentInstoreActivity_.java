/*
 * Shows an in-store membership renewal QR screen on top of CardPaymentActivity. onCreate obtains
 * the window manager, bus, session, repository, a brightness helper and a checkout presenter, runs
 * the base onCreate, then sets the layout. The resulting view event binds the toolbar, QR image
 * and progress bar, hooks the back and next buttons and calls initView. Payment polling is moved
 * to a background executor. The dialog, message, share and error callbacks post themselves to the
 * main thread, so that background work can report back through them.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.CheckoutFinishBackgroundPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.LocalRepositories.ScreenBrightnessHelper;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class MemberRenewPaymentInstoreActivity_ extends CardPaymentActivity implements HasViews, OnViewChangedListener {
   /**
    * Listeners registered while this is the current notifier receive the view event that each
    * setContentView override fires.
    */
   private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public MemberRenewPaymentInstoreActivity_() {
      new HashMap();
   }

   // Filled and bound under the names this class was generated with; initView hands them over to
   // CardPaymentActivity's fields before its setup runs, and the two clicks go to its handlers.
   ScreenBrightnessHelper brightnessHelper;
   CheckoutFinishBackgroundPresenter checkoutPresenter;
   ImageView qrCodeView;

   void initView() {
      // brightnessHelper and checkoutPresenter were built in initDependencies and qrCodeView was
      // just looked up, so all three are in place before setupViews reads the base fields. qrImage
      // is null if the layout has no qr_code view.
      this.brightnessController = this.brightnessHelper;
      this.stockView = this.checkoutPresenter;
      this.qrImage = this.qrCodeView;
      this.setupViews();
   }

   void onBackClick() {
      this.cancelPayment();
   }

   void onNextClick() {
      this.loadStockStatus();
   }

   /**
    * Runs before super.onCreate so the base class sees these fields set; the helper and presenter
    * are each built from this activity with a null second argument.
    */
   private void initDependencies(Bundle savedInstanceState) {
      this.prefs = new AppPreferences(this);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // "window" is the system-service name for the WindowManager, the same string as
      // Context.WINDOW_SERVICE.
      this.windowManager = (WindowManager)this.getSystemService("window");
      this.bus = AppEventBus.getInstance(this);
      this.userSession = UserSessionHolder.getInstance(this);
      this.repository = CachedHotItemStore.getInstance(this);
      this.brightnessHelper = ScreenBrightnessHelper.create(this, null);
      this.checkoutPresenter = CheckoutFinishBackgroundPresenter.create(this, null);
      this.initAnalytics();
   }

   /**
    * Returns a launcher for this activity; it adds no extras of its own.
    */
   public static MemberRenewPaymentInstoreActivity_.InstoreActivityBuilder createBuilder(Context context) {
      return new MemberRenewPaymentInstoreActivity_.InstoreActivityBuilder(context);
   }

   @Override
   public void showShare() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewPaymentInstoreActivity_.super.showShare();
         }
      }, 0L);
   }

   @Override
   public void handleErrorCode(final String apiCode, final String errMsg) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewPaymentInstoreActivity_.super.handleErrorCode(apiCode, errMsg);
         }
      }, 0L);
   }

   @Override
   public void onViewChanged(HasViews viewFinder) {
      this.toolbar = (Toolbar)viewFinder.internalFindViewById(R.id.toolbar);
      this.qrCodeView = (ImageView)viewFinder.internalFindViewById(R.id.qr_code);
      // The loading view is cast to MaterialProgressBar, so the layout's loading id must be that
      // widget or the cast throws ClassCastException.
      this.progressBar = (MaterialProgressBar)viewFinder.internalFindViewById(R.id.loading);
      View back = viewFinder.internalFindViewById(R.id.back);
      View next = viewFinder.internalFindViewById(R.id.next);
      // Either button may be absent from the layout; its click is then simply not handled.
      if (back != null) {
         back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               MemberRenewPaymentInstoreActivity_.this.onBackClick();
            }
         });
      }

      if (next != null) {
         next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               MemberRenewPaymentInstoreActivity_.this.onNextClick();
            }
         });
      }

      this.initView();
   }

   @Override
   public void showMessage(final String message) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewPaymentInstoreActivity_.super.showMessage(message);
         }
      }, 0L);
   }

   @Override
   public void showSubmitDialog() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewPaymentInstoreActivity_.super.showSubmitDialog();
         }
      }, 0L);
   }

   @Override
   public void showErrorMessage(final String message) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewPaymentInstoreActivity_.super.showErrorMessage(message);
         }
      }, 0L);
   }

   @Override
   public void pollPaymentStatus() {
      // Runs the base polling off the main thread with no delay, so it must not touch views
      // directly. The UI overrides in this class post themselves to the main thread and can be
      // called from it.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
         public void execute() {
            try {
               MemberRenewPaymentInstoreActivity_.super.pollPaymentStatus();
            } catch (Throwable throwable) {
               // A failure is passed to the default uncaught-exception handler with this
               // background thread, so it is reported rather than lost inside the executor.
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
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
                  MemberRenewPaymentInstoreActivity_.super.handleApiError(apiCode, errMsg);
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
   public void showShareImage(final Bitmap bitmap, final String filename) {
      // The bitmap and filename are captured final and handed to the base share method once the
      // main thread runs the task.
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewPaymentInstoreActivity_.super.showShareImage(bitmap, filename);
         }
      }, 0L);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Makes this injector current, builds the dependencies so this activity registers on it,
      // runs the base onCreate, then restores the previous notifier. Setting the layout afterwards
      // triggers view binding and initView only once the base onCreate is done.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.initDependencies(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      this.setContentView(R.layout.activity_membership_payment_instore_qr);
   }

   @Override
   public void setContentView(int layoutResId) {
      // Every overload notifies after the content is set, so calling setContentView again rebinds
      // the views and reruns initView.
      super.setContentView(layoutResId);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void dismissDialog() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewPaymentInstoreActivity_.super.dismissDialog();
         }
      }, 0L);
   }

   @Override
   public void showShareError() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberRenewPaymentInstoreActivity_.super.showShareError();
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

   /**
    * Builds the intent for this activity; startForResult chooses how to launch it.
    */
   public static class InstoreActivityBuilder extends ActivityIntentBuilder<MemberRenewPaymentInstoreActivity_.InstoreActivityBuilder> {
      private Fragment fragment;

      public InstoreActivityBuilder(Context context) {
         super(context, MemberRenewPaymentInstoreActivity_.class);
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // With a fragment, the result comes back to that fragment. With an Activity context, the
         // request code and last options go through ActivityCompat. With any other context, it is
         // a plain start: the request code is dropped and no result returns.
         if (this.fragment != null) {
            this.fragment.startActivityForResult(intent, requestCode);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, intent, requestCode, lastOptions);
         } else {
            this.context.startActivity(intent);
         }

         // Returned so the caller can still set transition animations on the same context.
         return new PostActivityStarter(this.context);
      }
   }
}
