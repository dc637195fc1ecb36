package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.model2.TextValue;

import java.util.HashMap;

public final class BonusPointRedemptionDetailsActivity_ extends RedemptionDetailActivity implements j.a.a.e.a, j.a.a.e.b {
    private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

    public BonusPointRedemptionDetailsActivity_() {
        new HashMap<>();
    }

    private void initDependencies(Bundle savedInstanceState) {
        AppContext = new AppPreferences(this);
        j.a.a.e.c_2.b(this);
        appEventBus = AppEventBus.getInstance(this);
        userSessionHolder = UserSessionHolder.getInstance(this);
        cachedHotItemStore = CachedHotItemStore.getInstance(this);
        this.loadRedeemableItem();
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
                BonusPointRedemptionDetailsActivity_.super.showDialog(title, message);
            }
        }, 0L);
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        this.toolbar = (Toolbar) finder.Z(R.id.toolbar);
        this.imageView = (ImageView) finder.Z(R.id.image);
        this.titleView = (TextView) finder.Z(R.id.name);
        this.descriptionView = (TextView) finder.Z(R.id.description);
        this.optionsContainer = (LinearLayout) finder.Z(R.id.redeem_method);
        View redeemButton = finder.Z(R.id.redeem);
        if(null != redeemButton) {
            redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BonusPointRedemptionDetailsActivity_.this.openRedemptionProcess();
                }
            });
        }
        bindRedemption();
    }

    @Override
    public void showToast(final String text) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionDetailsActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void showProgress() {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionDetailsActivity_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                BonusPointRedemptionDetailsActivity_.super.showMessage(message);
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
                BonusPointRedemptionDetailsActivity_.super.handleApiError(code, description);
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
        if (requestCode == 10086) {
            this.onRedeemResult(resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier while dependencies are set up, then restore the previous one.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(this.viewChangedNotifier);
        this.initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        j.a.a.e.c_2.c(previousNotifier);
        setContentView(R.layout.activity_bonus_point_redemption_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_member, menu);
        return super.onCreateOptionsMenu(menu);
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
                BonusPointRedemptionDetailsActivity_.super.dismissProgress();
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

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        this.loadRedeemableItem();
    }

    private void loadRedeemableItem() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("redeemableItem")) {
                this.redemption = ((Voucher) extras.getParcelable("redeemableItem"));
            }
        }
    }

    public static class IntentBuilder extends j.a.a.c.a<IntentBuilder> {

        private Fragment fragment;

        public IntentBuilder(Context mContext) {
            super(mContext, com.valviza.app.module.member.ui.activity.BonusPointRedemptionDetailsActivity_.class);
        }

        public com.valviza.app.module.member.ui.activity.BonusPointRedemptionDetailsActivity_.IntentBuilder withRedeemableItem(final Voucher redeemableItem) {
            super.c("redeemableItem", redeemableItem);
            return this;
        }

        @Override
        public j.a.a.c.e_2 j(final int requestCode) {
            if ((fragment) != null) {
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
