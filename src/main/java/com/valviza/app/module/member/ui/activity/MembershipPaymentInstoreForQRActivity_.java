package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.LocalRepositories.ScreenBrightnessHelper;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.presenter.MembershipQrPresenterBackground;

import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Subclass of CardPaymentInstoreActivity. Most UI-facing overrides here do not call the superclass
 * directly. They place the call in a Runnable passed to j.a.a.b.e with a zero argument.
 */
public final class MembershipPaymentInstoreForQRActivity_ extends CardPaymentInstoreActivity implements j.a.a.e.a, j.a.a.e.b {
    private final j.a.a.e.c_2 viewInjector = new j.a.a.e.c_2();

    public MembershipPaymentInstoreForQRActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so the superclass onCreate already sees appPreferences,
     * presenter and the other fields. readIntentExtras comes before afterInject so sessionTime is
     * already read when afterInject runs.
     */
    private void initComponents(Bundle savedInstanceState) {
        this.appPreferences = new AppPreferences(this);
        j.a.a.e.c_2.b(this);
        // "window" is the string value of Context.WINDOW_SERVICE.
        this.windowManager = (WindowManager) getSystemService("window");
        this.eventBus = AppEventBus.getInstance(this);
        this.userSessionHolder = UserSessionHolder.getInstance(this);
        this.cachedHotItemStore = CachedHotItemStore.getInstance(this);
        this.screenHelper = ScreenBrightnessHelper.create(this, null);
        this.presenter = MembershipQrPresenterBackground.newInstance(this, null);
        readIntentExtras();
        afterInject();
    }

    /**
     * Extras without "registerId" leave sessionTime unchanged. A value under that key that is not
     * a Long throws ClassCastException at the cast.
     */
    private void readIntentExtras() {
        Intent intent_ = getIntent();
        Bundle args = intent_.getExtras();
        // getExtras returns null when the intent carries no extras, hence the null check.
        if (args != null && args.containsKey("registerId")) {
            this.sessionTime = (Long) args.getSerializable("registerId");
        }
    }

    /**
     * Call registerId on the returned builder so the extra is stored under the key that
     * readIntentExtras reads.
     */
    public static QRActivityIntentBuilder intent(Context context) {
        return new QRActivityIntentBuilder(context);
    }

    @Override
    public void showQrCode() {
        // The superclass call runs only when this Runnable runs, not inside showQrCode itself.
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showQrCode();
            }
        }, 0);
    }

    @Override
    public void showMessageDialog(final String qrdata, final String tag) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showMessageDialog(qrdata, tag);
            }
        }, 0);
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        // A view id missing from the layout yields null. The field then stays null, and the back
        // and next checks below skip their listeners.
        this.toolbar = (Toolbar) finder.Z(R.id.toolbar);
        this.headerImage = (ImageView) finder.Z(R.id.qr_code);
        this.progressBar = (MaterialProgressBar) finder.Z(R.id.loading);
        View view_back = finder.Z(R.id.back);
        View view_next = finder.Z(R.id.next);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MembershipPaymentInstoreForQRActivity_.this.showBackConfirmDialog();
                }
            });
        }
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MembershipPaymentInstoreForQRActivity_.this.queryOrderStatus();
                }
            });
        }
        // Runs last, after every field and listener here has been set.
        initView();
    }

    @Override
    public void showErrorDialog(final String mobile) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showErrorDialog(mobile);
            }
        }, 0);
    }

    @Override
    public void showLoading() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showLoading();
            }
        }, 0);
    }

    @Override
    public void showToast(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showToast(message);
            }
        }, 0);
    }

    @Override
    public <T extends View> T Z(int id) {
        return findViewById(id);
    }

    // Posts to the UI thread twice before calling the superclass
    @Override
    public void handleApiError(final String str, final String str2) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                j.a.a.b.e("", new Runnable() {
                    @Override
                    public void run() {
                        MembershipPaymentInstoreForQRActivity_.super.handleApiError(str, str2);
                    }
                }, 0);
            }
        }, 0);
    }

    @Override
    @e.g.a.h_2
    public void createChromeTab(TextValue textValue) {
        super.createChromeTab(textValue);
    }

    @Override
    public void showQrImage(final Bitmap bitmap, final String str) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.showQrImage(bitmap, str);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // c returns the value it replaces. That value is restored right after super.onCreate, so
        // the swap covers only initComponents and the superclass onCreate.
        j.a.a.e.c_2 previousViewInjector = j.a.a.e.c_2.c(this.viewInjector);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        j.a.a.e.c_2.c(previousViewInjector);
        // The layout is set only after the restore. Each setContentView overload then calls
        // viewInjector.a.
        setContentView((int) R.layout.activity_membership_payment_instore_qr);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the new layout is in place first. All three overloads
        // keep this order.
        this.viewInjector.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces sessionTime only if it carries "registerId". Otherwise the
        // previous value stays.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void hideLoading() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                MembershipPaymentInstoreForQRActivity_.super.hideLoading();
            }
        }, 0);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.a(this);
    }

    public static class QRActivityIntentBuilder extends j.a.a.c.a<QRActivityIntentBuilder> {
        private Fragment fragment;

        public QRActivityIntentBuilder(Context context) {
            super(context, MembershipPaymentInstoreForQRActivity_.class);
        }

        @Override
        public j.a.a.c.e_2 j(int requestCode) {
            // Order of preference is the fragment, then an Activity context with options, then any
            // other context.
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.b, requestCode);
            } else if (this.a_4 instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.a_4, this.b, requestCode, this.c);
            } else {
                // A non-Activity context cannot receive results, so requestCode is dropped on this
                // path.
                this.a_4.startActivity(this.b);
            }
            return new j.a.a.c.e_2(this.a_4);
        }

        public QRActivityIntentBuilder registerId(Long l) {
            // The key must stay identical to the one checked in readIntentExtras.
            super.d("registerId", l);
            return this;
        }
    }
}
