/*
 * Concrete RegisterPaymentActivity that binds views, moves callbacks onto the main thread and
 * routes activity results through the AndroidAnnotations runtime. onCreate first installs its own
 * OnViewChangedNotifier and runs init_, which fills the parent's fields and registers the payment
 * broadcast receiver. It then calls the parent onCreate, restores the previous notifier and sets
 * the layout. Setting the layout fires onViewChanged, which binds the payment buttons and calls
 * fillRegisterInfo. Most view callbacks are reposted to the main thread, and onActivityResult maps
 * request codes to the parent's handlers. IntentBuilder_ starts the screen for a result from a
 * fragment or activity.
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.presenter.MemberBackgroundPresenter;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.local.model2.TextValue;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class RegisterChooseToPayActivity_ extends com.valviza.app.module.member.ui.activity.RegisterPaymentActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_; each setContentView variant notifies it so
     * onViewChanged can look up the new views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Map<Class<?>, Object> injectors_ = new HashMap<Class<?>, Object>();

    /**
     * Matches only the wechat_pay_response action, which init_ adds before the receiver is
     * registered.
     */
    private final IntentFilter resultFilter = new IntentFilter();

    // Receives the result broadcast of a WeChat payment
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        // Hands the whole intent to the parent's handler; a receiver registered without a Handler
        // runs on the main thread.
        @Override
        public void onReceive(Context context, Intent intent) {
            RegisterChooseToPayActivity_.this.onWechatReceiverResult(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener registered inside init_ attaches to it
        // and not to whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so later screens don't register their listeners into
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This layout call goes through the override below and triggers onViewChanged, so the
        // buttons are bound only after the views exist.
        setContentView(R.layout.register_payment_select);
    }

    /**
     * Each setContentView variant notifies after the parent has inflated the views; without the
     * notify the buttons stay unbound and fillRegisterInfo is never called.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init_, which always runs in onCreate, so the receiver is
        // registered by the time this runs.
        unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    /**
     * Sets prefs, bus, userSession, repository and registerHelper before super.onCreate, so they
     * exist before onViewChanged and fillRegisterInfo use them.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new com.valviza.app.local.AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = com.valviza.app.base.core.AppEventBus.getInstance(this);
        userSession = com.valviza.app.local.UserSessionHolder.getInstance(this);
        repository = com.valviza.app.local.LocalRepositories.CachedHotItemStore.getInstance(this);
        // The presenter is created here, but this view is attached only in fillRegisterInfo and
        // detached in the parent's onDestroy.
        registerHelper = MemberBackgroundPresenter.create(this, null);
        resultFilter.addAction("wechat_pay_response");
        initAnalytics();
        // The overload with flags exists from API 33; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering this action, while older releases use the plain overload.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(resultReceiver, resultFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, resultFilter);
        }
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue link) {
        super.createChromeTab(link);
    }

    @Override
    public void dismissDialog() {
        // Posts the parent's dismissDialog to the main thread with no delay, so presenter
        // callbacks from other threads can call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                com.valviza.app.module.member.ui.activity.RegisterChooseToPayActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Lets onViewChanged reach views through HasViews; findViewById returns null for an id
        // that isn't in the layout.
        return findViewById(viewId);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        View payInstore = hasViews.internalFindViewById(R.id.pay_instore);
        View payCoupon = hasViews.internalFindViewById(R.id.pay_coupon);
        View payOnline = hasViews.internalFindViewById(R.id.pay_online);
        View payCup = hasViews.internalFindViewById(R.id.pay_cup);
        View payWechat = hasViews.internalFindViewById(R.id.pay_wechat);
        View payAlipay = hasViews.internalFindViewById(R.id.pay_alipay);
        View payOctopus = hasViews.internalFindViewById(R.id.pay_octopus);
        if (payInstore != null) {
            payInstore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterChooseToPayActivity_.this.openInstorePayment();
                }
            });
        }
        if (payCoupon != null) {
            payCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterChooseToPayActivity_.this.openCouponPayment();
                }
            });
        }
        if (payOnline != null) {
            payOnline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterChooseToPayActivity_.this.openOnlinePayment();
                }
            });
        }
        if (payCup != null) {
            payCup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterChooseToPayActivity_.this.openCupPayment();
                }
            });
        }
        if (payWechat != null) {
            payWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterChooseToPayActivity_.this.openWechatPayment();
                }
            });
        }
        if (payAlipay != null) {
            payAlipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterChooseToPayActivity_.this.openAlipayPayment();
                }
            });
        }
        if (payOctopus != null) {
            payOctopus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterChooseToPayActivity_.this.openOctopusPayment();
                }
            });
        }
        fillRegisterInfo();
    }

    @Override
    public void handleApiError(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        RegisterChooseToPayActivity_.super.handleApiError(code, message);
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    public void handleErrorCode(final String code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterChooseToPayActivity_.super.handleErrorCode(code, message);
            }
        }, 0L);
    }

    @Override
    public void showErrorMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterChooseToPayActivity_.super.showErrorMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterChooseToPayActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showRefund(final VerificationResult result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterChooseToPayActivity_.super.showRefund(result);
            }
        }, 0L);
    }

    @Override
    public void showRefundList(final PaymentOrder order, final boolean refresh) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterChooseToPayActivity_.super.showRefundList(order, refresh);
            }
        }, 0L);
    }

    @Override
    public void showSubmitDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterChooseToPayActivity_.super.showSubmitDialog();
            }
        }, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10094:
                onOnlineActivityResult(resultCode, data);
                break;
            case 10000:
                onOctopusActivityResult(resultCode, data);
                break;
            case 10095:
                onCouponActivityResult(resultCode, data);
                break;
            case 10083:
                onInstorePaymentDone(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * RegisterFormActivity uses this to add the registerInfo bundle and start this screen with
     * request 10082.
     */
    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * startForResult tries a fragment first, then an activity. Any other context falls back to
     * startActivity, and no result comes back.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, RegisterChooseToPayActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                // Passes along the options bundle stored on the builder, if any.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            // Returned so the caller can chain follow-up calls such as a transition animation.
            return new PostActivityStarter(context);
        }
    }
}
