package com.valviza.app.base.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.e_2;
import androidx.appcompat.widget.Toolbar;

import com.valviza.app.R;
import com.valviza.app.base.core.MainThreadBus;
import com.valviza.app.base.locale.LocaleHelper;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.UserSession;
import com.valviza.app.local.event.AuthErrorEvent;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.request.MemberProfile;
import com.valviza.app.local.LocalRepositories.HotItemStore;
import com.valviza.app.module.member.ui.activity.EmailVerificationActivity_;
import com.valviza.app.module.member.ui.activity.MemberRenewalActivity_;
import com.valviza.app.module.member.ui.activity.PhoneVerificationActivity_;
import com.google.firebase.analytics.FirebaseAnalytics;

import e.a.a.f_2;
import e.e.c.v;
import e.g.a.h_2;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseActivity extends e_2 {

    protected f_2 dialog;
    protected boolean backBlocked = false;

    protected HotItemStore repository;
    protected UserSession userSession;
    protected MainThreadBus bus;
    protected AppPreferences prefs;

    protected FirebaseAnalytics analytics;
    protected Toolbar toolbar;

    protected void finishScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    public boolean isAfterCutoffDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2019);
        calendar.set(Calendar.MONTH, 2);
        calendar.set(Calendar.DATE, 4);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date cutoffDate = calendar.getTime();
        Date currentDate = new Date();
        if (currentDate.after(cutoffDate)) {
            return true;
        }
        return false;
    }

    protected abstract String getScreenTitle();

    protected void setupToolbar() {
        if (toolbar != null) {
            if (toolbar.findViewById(R.id.toolbar_title) != null) {
                TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
                toolbarTitle.setText(getScreenTitle());
            }
            toolbar.setTitle("");
            r1(toolbar);

            if (k1() != null) {
                k1().s(false);
                k1().t(true);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishScreen();
                    }
                });
                if (toolbar.findViewById(R.id.btn_back) != null) {
                    toolbar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                }
            }
        }
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if(AppUtils.isNotEmpty(title)) {
                toolbar.findViewById(R.id.homeBar).setVisibility(View.GONE);
                toolbar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
                toolbarTitle.setText(title);
            }else{
                toolbar.findViewById(R.id.homeBar).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.btn_back).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
                toolbarTitle.setText("");
            }

            r1(toolbar);
        }

    }

    protected void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
    }

    protected void onInitViews() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.j(this);
    }

    @Override
    protected void onDestroy() {
        bus.l(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @h_2
    public void createChromeTab(TextValue textValue) {
        d.c.b.b.a builder = new d.c.b.b.a();
        builder.c(getResources().getColor(R.color.colorPrimary));

        builder.a().a(this, Uri.parse(textValue.getText()));
    }

    @Override
    public void onResume() {
        super.onResume();

        onScreenResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void onScreenResumed() {
    }

    public void showSubmitDialog() {
        if ((dialog == null || !dialog.isShowing())) {
            setBackBlocked(true);
            f_2.d_2 dialogBuilder = new f_2.d_2(this);
            dialogBuilder.B(R.string.common_submit_title);
            dialogBuilder.E(R.color.colorPrimaryDark);
            dialogBuilder.e(R.string.common_submit_message);
            dialogBuilder.b(false);
            dialogBuilder.y(true, 0);
            dialogBuilder.z(true);
            dialogBuilder.c(false);
            dialog = dialogBuilder.A();
        }
    }

    public void dismissDialog() {
        if ((dialog != null && dialog.isShowing())) {
            setBackBlocked(false);
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void showErrorDialogAndExit(int messageId) {
        f_2.d_2 dialogBuilder = new f_2.d_2(this);
        dialogBuilder.B(R.string.common_connection_message_title);
        dialogBuilder.e(messageId);
        dialogBuilder.c(false);
        dialogBuilder.v(R.color.text);
        dialogBuilder.w(R.string.common_ok);
        dialogBuilder.s(new f_2.m_2() {
            @Override
            public void a(f_2 dialog, e.a.a.b which) {
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.A();
    }

    public void showErrorRes(int messageId) {
        showErrorMessage(getString(messageId));
    }

    public void showErrorMessage(String message) {
        if (dialog == null || !dialog.isShowing()) {
            f_2.d_2 dialogBuilder = new f_2.d_2(this);
            dialogBuilder.g(message);
            dialogBuilder.v(R.color.text);
            dialogBuilder.w(R.string.common_ok);
            dialog = dialogBuilder.A();
        }
    }

    public void showMessageRes(int messageId) {
        showMessage(getString(messageId));
    }

    public void showMessage(String message) {
        if (dialog == null || !dialog.isShowing()) {
            f_2.d_2 dialogBuilder = new f_2.d_2(this);
            dialogBuilder.B(R.string.common_connection_message_title);
            dialogBuilder.g(message);
            dialogBuilder.v(R.color.text);
            dialogBuilder.w(R.string.common_ok);
            dialog = dialogBuilder.A();
        }
    }

    public void showOutOfServiceDialog() {
        f_2.d_2 dialogBuilder = new f_2.d_2(this);
        dialogBuilder.B(R.string.common_warning_message_title);
        dialogBuilder.e(R.string.outOfService_message);
        dialogBuilder.c(false);
        dialogBuilder.v(R.color.text);
        dialogBuilder.w(R.string.common_ok);
        dialogBuilder.s(new f_2.m_2() {
            @Override
            public void a(f_2 dialog, e.a.a.b which) {
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.A();
    }

    public void showError(String code, String message) {
        // no error code: show the plain message
        if (AppUtils.isEmpty2(code) && AppUtils.isNotEmpty(message)) {
            showErrorMessage(message);
            return;
        }
        String[] codeParts = code.split("-");

        if (codeParts.length != 2) {
            showErrorRes(ErrorMessages.ERROR_MESSAGES.get("500-001"));
            return;
        }

        switch (code) {
            case "401-001":
            case "400-012":
                bus.i(new AuthErrorEvent());
                showMessageRes(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "401-003":
                userSession.setAccountStatusCode("E");
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "401-005":
                bus.i(new AuthErrorEvent());
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "000-000" :
                showMessageRes(R.string.common_connection_network);
            default:
                if (ErrorMessages.ERROR_MESSAGES.containsKey(code)) {
                    showMessageRes(ErrorMessages.ERROR_MESSAGES.get(code));
                } else {
                    showMessageRes(ErrorMessages.ERROR_MESSAGES.get("500-001"));
                }
                break;
        }
    }

    public void handleApiError(String code, String message) {
        dismissDialog();
        ErrorLogger.logException(this, new Exception(String.format(Locale.getDefault(), "code=[%s] message=[%s]", code, message)));
        String[] codeParts = code.split("-");

        if (codeParts.length != 2) {
            return;
        }

        switch (code) {
            case "401-001":
            case "400-012":
                bus.i(new AuthErrorEvent());
                showMessageRes(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "401-003":
                userSession.setAccountStatusCode("E");
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "401-005":
                bus.i(new AuthErrorEvent());
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "000-000" :
                showMessageRes(R.string.common_connection_network);
            default:
                if (ErrorMessages.ERROR_MESSAGES.containsKey(code)) {
                    showMessageRes(ErrorMessages.ERROR_MESSAGES.get(code));
                } else {
                    showMessageRes(ErrorMessages.ERROR_MESSAGES.get("500-001"));
                }
                break;
        }
    }

    protected void setHomeIcon() {
        if (k1() != null) {

            Drawable myIcon = d.h.e.a.f(BaseActivity.this, R.drawable.ic_navigation_purple);
            k1().v(myIcon);

        }
    }

    public void setBackBlocked(boolean backBlocked) {
        this.backBlocked = backBlocked;
    }

    protected void openMemberRenewal() {
        MemberRenewalActivity_.intent(this).j(10084);
    }

    protected void openVerificationActivity () {
        if (userSession.getVerifyType().equals("sms")) {
            PhoneVerificationActivity_.intent(this).j(10085);
        } else {
            EmailVerificationActivity_.intent(this).j(10085);
        }
        finish();
    }

    public void clearRegisterData(){
        prefs.getPreferences().edit().remove("REGISTER_COUPON_PAYMENT").commit();
        prefs.getPreferences().edit().remove("REGISTER_ONLINE_PAYMENT").commit();
        prefs.getPreferences().edit().remove("REGISTER_INSTORE_PAYMENT").commit();
        prefs.getPreferences().edit().remove("PAYMENT_ORDER_ID").commit();
        prefs.getPreferences().edit().remove("REGISTER_DATA").commit();
    }

    public void saveRegisterPaymentData(String paymentType, MemberProfile memberProfile, String orderId){
        prefs.getPreferences().edit().putString("REGISTER_PAYMENT_TYPE", paymentType).commit();
        prefs.getPreferences().edit().putString("PAYMENT_ORDER_ID", orderId).commit();
        memberProfile.setOrderId(orderId);
        AppUtils.saveSerialized("REGISTER_DATA", memberProfile, prefs.getPreferences());
    }

    protected Bitmap generateBarcode(String code){

        int barcodeHeight = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_height);
        int barcodeWidth = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_width);

        e.e.c.l_2 codeWriter = new e.e.c.l_2();
        try {
            e.e.c.x.b bitMatrix = codeWriter.b(code, e.e.c.a.CODE_128, barcodeWidth, barcodeHeight);
            int width = barcodeWidth;
            int height = barcodeHeight;
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ErrorLogger.logDebug("DEBUG", "width=[%d] height=[%d]", width, height);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.g(x,y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;
        } catch (v e) {
            ErrorLogger.logException(this, e);
        }
        return null;
    }

    private Float originalBrightness = null;

    protected void setHighBrightness(boolean enabled) {
        Window window = getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();

        if (originalBrightness == null) {
            ErrorLogger.logVerbose(this, "current bright = %f", layout.screenBrightness);
            originalBrightness = layout.screenBrightness;
        }

        if (enabled) {
            layout.screenBrightness = 1F;
        } else {
            layout.screenBrightness = originalBrightness;
        }

        window.setAttributes(layout);
    }
}
