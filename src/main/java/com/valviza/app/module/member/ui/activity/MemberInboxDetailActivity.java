package com.valviza.app.module.member.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.ui.holder2.MemberHolder;
import com.valviza.app.views.PagedListView;
import com.valviza.app.local.model.InboxMessage;

import e.a.a.b;
import e.a.a.f_2;

public class MemberInboxDetailActivity extends BaseActivity implements ResultCallback {

    InboxMessage inboxMessage;

    FrameLayout contentContainer;

    AppCompatTextView titleText;

    AppCompatTextView dateText;

    TextView couponButton;

    PagedListView presenter;

    private WebView webView;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_inbox_title);
    }

    /**
     * The coupon button ends up visible only when the action is exactly "COUPON". getAction() must
     * be non-null for both checks.
     */
    protected void initView() {
        setupToolbar();

        titleText.setText(inboxMessage.getTitle());
        dateText.setText(inboxMessage.getFormattedDate());

        // The WebView is built with the application context and added by code. onDestroy removes
        // it again.
        webView = new WebView(getApplicationContext());
        contentContainer.addView(webView);
        // The charset in the mime type lets non-ASCII content render correctly.
        webView.loadData(inboxMessage.getContent(), "text/html; charset=utf-8", "UTF-8");
        // The transparent background lets the container's background show through.
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        if (!inboxMessage.getAction().isEmpty()) {
            couponButton.setVisibility(View.VISIBLE);
        }
        presenter.attachView(this);
        // The presenter is called with the id only for unread messages.
        if (!inboxMessage.isRead()) {
            presenter.showPage(inboxMessage.getId());
        }
        // the coupon button is only kept for coupon messages
       if (!inboxMessage.getAction().equals("COUPON")) {
            couponButton.setVisibility(View.GONE);
        }
    }

    void openCouponDetail() {
        // A value that fails to parse is logged and mapped to -1. So both "abc" and a literal "-1"
        // end in the invalid-coupon toast.
        int couponId;
        try {
            couponId = Integer.parseInt(inboxMessage.getValue());
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
            couponId = -1;
        }
        if (inboxMessage.getAction().equals("COUPON") && couponId != -1) {
            MemberCouponDetailsActivity_.intent(this).couponId(couponId).start();
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.member_inbox_coupon_invalid), Toast.LENGTH_SHORT).show();
        }
    }

    void showRemoveDialog() {
        f_2.d_2 builder = new f_2.d_2(this);
        builder.B(R.string.member_inbox_remove_title);
        builder.e(R.string.member_inbox_remove_content);
        builder.w(R.string.member_inbox_remove_positive);
        builder.v(R.color.text);
        builder.c(false);
        builder.s(new f_2.m_2() {
            @Override
            public void a(f_2 dialog, b which) {
                // The dialog is dismissed and the MemberHolder is handed on before finish. This
                // screen itself deletes nothing.
                dialog.dismiss();
                bus.i(new MemberHolder(inboxMessage));
                finish();
            }
        });
        builder.p(R.string.member_inbox_remove_negative);
        builder.o(R.color.text_dark);
        builder.A();
    }

    @Override
    protected void onDestroy() {
        // WebView children and the container are cleared before the presenter detaches.
        webView.removeAllViews();
        contentContainer.removeAllViews();
        presenter.detachView();
        super.onDestroy();
    }
}
