package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.StaffInfo;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.ui.view.register.EditField;
import com.valviza.app.local.ui.view.register.FormView;
import com.valviza.app.presenter.AsyncBindingPresenter;

import java.util.HashMap;

public final class BindingActivity_ extends MemberRegisterActivity implements j.a.a.e.a, j.a.a.e.b {
    private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

    public BindingActivity_() {
        new HashMap<>();
    }

    private void initDependencies(Bundle savedInstanceState) {
        AppContext = new AppPreferences(this);
        j.a.a.e.c_2.b(this);
        appEventBus = AppEventBus.getInstance(this);
        userSessionHolder = UserSessionHolder.getInstance(this);
        cachedHotItemStore = CachedHotItemStore.getInstance(this);
        presenter = AsyncBindingPresenter.create(this, null);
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
                BindingActivity_.super.showDialog(title, message);
            }
        }, 0L);
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        this.toolbar = (Toolbar) finder.Z(com.valviza.app.R.id.toolbar);
        this.registerForm = (FormView) finder.Z(com.valviza.app.R.id.form);
        this.tcText = (TextView) finder.Z(com.valviza.app.R.id.agree_mobile_label);
        this.tcCheckBox = (AppCompatCheckBox) finder.Z(com.valviza.app.R.id.agree_mobile);
        this.memberIdField = (EditField) finder.Z(com.valviza.app.R.id.member_id);
        this.verifyMethodGroup = (RadioGroup) finder.Z(com.valviza.app.R.id.options);
        View scanCodeView = finder.Z(com.valviza.app.R.id.scan_barcode);
        View submitButton = finder.Z(com.valviza.app.R.id.next);
        if(null != scanCodeView) {
            scanCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindingActivity_.this.openBarcodeScan();
                }
            });
        }

        if(null != submitButton) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindingActivity_.this.validateAndSubmit();
                }
            });
        }

        this.initForm();
    }

    @Override
    public void showToast(final String text) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void showProgress() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showCart(final StaffInfo cart) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.showCart(cart);
            }
        }, 0L);
    }

    @Override
    public void clearCart() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                BindingActivity_.super.clearCart();
            }
        }, 0L);
    }

    @Override
    public <T extends View > T Z(int id) {
        return findViewById(id);
    }

    @Override
    public void handleApiError(final String code, final String description) {
        // Posted twice to the UI thread before reaching the base implementation.
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                j.a.a.b.e("", new Runnable() {
                    @Override
                    public void run() {
                        BindingActivity_.super.handleApiError(code, description);
                    }
                }, 0L);
            }
        }, 0L);
    }

    @e.g.a.h_2
    @Override
    public void createChromeTab(TextValue url) {
        super.createChromeTab(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10080) {
            this.onBarcodeResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier while dependencies are set up, then restore the previous one.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(this.viewChangedNotifier);
        this.initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        j.a.a.e.c_2.c(previousNotifier);
        setContentView(com.valviza.app.R.layout.activity_binding);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.valviza.app.R.menu.menu_questions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == com.valviza.app.R.id.menu_questions) {
            openTutorial();
            return true;
        }

        return super.onOptionsItemSelected(item);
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
                BindingActivity_.super.dismissProgress();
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
            super(mContext, com.valviza.app.module.member.ui.activity.BindingActivity_.class);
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
