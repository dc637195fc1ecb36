/*
 * Shows one inbox message: its title, formatted date and HTML body in a WebView built in code,
 * plus a coupon button for coupon messages. An unread message is reported to the presenter by id
 * when the screen opens. Confirming the remove dialog posts a MemberHolder for this message on the
 * bus and closes the screen. The coupon button opens coupon details only when the message value
 * parses as an id.
 */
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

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

    protected void initView() {
        setupToolbar();

        titleText.setText(inboxMessage.getTitle());
        dateText.setText(inboxMessage.getFormattedDate());

        // The WebView is created on the application context and added to contentContainer by hand,
        // and onDestroy removes it again. The transparent background lets the container's
        // background show through.
        webView = new WebView(getApplicationContext());
        contentContainer.addView(webView);
        webView.loadData(inboxMessage.getContent(), "text/html; charset=utf-8", "UTF-8");
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        // Together with the check below, the button ends up visible only for the COUPON action and
        // hidden for every other action, including an empty one. getAction must not be null.
        if (!inboxMessage.getAction().isEmpty()) {
            couponButton.setVisibility(View.VISIBLE);
        }
        presenter.attachView(this);
        if (!inboxMessage.isRead()) {
            presenter.showPage(inboxMessage.getId());
        }
        // the coupon button is only kept for coupon messages
       if (!inboxMessage.getAction().equals("COUPON")) {
            couponButton.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the message value as the coupon id; a parse failure is logged and becomes -1.
     * Example: value 42 with action COUPON opens coupon 42, while abc, or a literal -1, shows the
     * invalid-coupon toast.
     */
    void openCouponDetail() {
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
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.member_inbox_remove_title);
        builder.content(R.string.member_inbox_remove_content);
        builder.positiveText(R.string.member_inbox_remove_positive);
        builder.positiveColorRes(R.color.text);
        builder.cancelable(false);
        // Only the positive button posts the removal event, and the screen then finishes, leaving
        // the deletion to whichever subscriber handles the MemberHolder.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                bus.post(new MemberHolder(inboxMessage));
                finish();
            }
        });
        builder.negativeText(R.string.member_inbox_remove_negative);
        builder.negativeColorRes(R.color.text_dark);
        builder.show();
    }

    /**
     * Clears the WebView's children and the container before detaching the presenter and handing
     * over to the base class.
     */
    @Override
    protected void onDestroy() {
        webView.removeAllViews();
        contentContainer.removeAllViews();
        presenter.detachView();
        super.onDestroy();
    }
}
