package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.presenter.CheckoutFinishPresenterBackground;

import java.util.HashMap;

public final class CouponPaymentActivity_ extends CouponRegisterActivity implements j.a.a.e.a, j.a.a.e.b {
    private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

    public CouponPaymentActivity_() {
        new HashMap<>();
    }

    private void initDependencies(Bundle savedInstanceState) {
        AppContext = new AppPreferences(this);
        j.a.a.e.c_2.b(this);
        appEventBus = AppEventBus.getInstance(this);
        userSessionHolder = UserSessionHolder.getInstance(this);
        cachedHotItemStore = CachedHotItemStore.getInstance(this);
        presenter = CheckoutFinishPresenterBackground.newInstance(this, null);
        afterInject();
    }

    public static IntentBuilder intentBuilder(Context mContext) {
        return new IntentBuilder(mContext);
    }

    @Override
    public void showDialog(final String title, final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.showDialog(title, message);
            }
        }, 0L);
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        this.toolbar = (Toolbar) finder.Z(R.id.toolbar);
        this.couponCodeInput = (EditText) finder.Z(R.id.et_coupon_code);
        this.tcCheckBox = (AppCompatCheckBox) finder.Z(R.id.agree_membership);
        View submitButton = finder.Z(R.id.tv_confirm);
        View goBackButton = finder.Z(R.id.tv_go_back);

        if(null != submitButton) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponPaymentActivity_.this.submitCoupon();
                }
            });
        }

        if(null != goBackButton) {
            goBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponPaymentActivity_.this.close();
                }
            });
        }

        this.initPresenter();
    }

    @Override
    public void showToast(final String text) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void showProgress() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    @Override
    public <T extends View > T Z(int id) {
        return findViewById(id);
    }

    @Override
    public void handleApiError(final String code, final String description) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.handleApiError(code, description);
            }
        }, 0L);
    }

    @e.g.a.h_2
    @Override
    public void createChromeTab(TextValue url) {
        super.createChromeTab(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier while dependencies are set up, then restore the previous one.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(this.viewChangedNotifier);
        this.initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        j.a.a.e.c_2.c(previousNotifier);
        setContentView(R.layout.activity_coupon_payment);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.a(this);
    }

    @Override
    public void dismissProgress() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                CouponPaymentActivity_.super.dismissProgress();
            }
        }, 0L);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.a(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.viewChangedNotifier.a(this);
    }

    public static class IntentBuilder extends j.a.a.c.a<IntentBuilder> {

        private Fragment fragment;

        public IntentBuilder(Context mContext) {
            super(mContext, CouponPaymentActivity_.class);
        }

        @Override
        public j.a.a.c.e_2 j(final int requestCode) {
            if ((fragment)!= null) {
                (fragment).startActivityForResult(b, requestCode);
            } else {
                if (a_4 instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) a_4), b, requestCode, c);
                } else {
                    (a_4).startActivity(b);
                }
            }
            return new j.a.a.c.e_2(a_4);
        }
    }
}
