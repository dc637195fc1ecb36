package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.MainThreadBus;
import com.valviza.app.ui.holder2.MemberHolder;
import com.valviza.app.local.model.InboxMessage;
import com.valviza.app.module.member.ui.activity.InboxDetailsActivity_;

import me.thanel.swipeactionview.SwipeActionView;
import me.thanel.swipeactionview.SwipeGestureListener;

/**
 * Inbox list row. The fields stay null here until the subclass inflates its layout and binds them,
 * so bind must not run before that.
 */
public class InboxItemView extends RelativeLayout implements SwipeGestureListener, View.OnClickListener {
    MainThreadBus eventBus;

    SwipeActionView swipeView;

    ConstraintLayout infoLayout;

    ImageView indicatorImage;

    AppCompatTextView titleText;

    AppCompatTextView dateText;

    private InboxMessage message;

    public InboxItemView(Context context) {
        super(context);
    }

    public void bind(InboxMessage message) {
        this.message = message;

        // Listeners are set again on every bind, so a rebound row always acts on the message it
        // currently shows.
        infoLayout.setOnClickListener(this);
        swipeView.setSwipeGestureListener(this);

        // Read is checked first, so a read message never shows the flag even when it is important.
        if (message.isRead()) {
            // Resource id 0 leaves the indicator with no image.
            indicatorImage.setImageResource(0);
            titleText.setTypeface(Typeface.DEFAULT);
            dateText.setTypeface(Typeface.DEFAULT);
            titleText.setTextColor(d.h.e.a.d(getContext(), R.color.colorPrimaryDark));
        } else if (message.isImportant()) {
            indicatorImage.setImageResource(R.drawable.ic_flag);
            titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
            // The date copies the title's typeface, which the line above has already made bold.
            dateText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
            titleText.setTextColor(d.h.e.a.d(getContext(), R.color.colorAccent));
        } else {
            indicatorImage.setImageResource(R.drawable.indicator);
            titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
            dateText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
            titleText.setTextColor(d.h.e.a.d(getContext(), R.color.colorAccent));
        }

        titleText.setText(message.getTitle());
        dateText.setText(message.getFormattedDate());
    }

    /**
     * This only asks for confirmation. The removal is left to whoever handles the MemberHolder
     * event posted on eventBus.
     */
    void showRemoveDialog() {
        e.a.a.f_2.d_2 builder = new e.a.a.f_2.d_2(getContext());
        builder.B(R.string.member_inbox_remove_title);
        builder.e(R.string.member_inbox_remove_content);
        builder.w(R.string.member_inbox_remove_positive);
        builder.v(R.color.text);
        builder.c(false);
        builder.s(new e.a.a.f_2.m_2() {
            @Override
            public void a(e.a.a.f_2 dialog, e.a.a.b which) {
                dialog.dismiss();
                eventBus.post(new MemberHolder(message));
            }
        });
        builder.p(R.string.member_inbox_remove_negative);
        builder.o(R.color.text_dark);
        builder.A();
    }

    @Override
    public void onClick(View v) {
        swipeView.D();
        // Opens the details screen for the message set by the latest bind.
        InboxDetailsActivity_.intent(getContext()).message(message).i();
    }

    @Override
    public boolean b(SwipeActionView swipeActionView) {
        return false;
    }

    @Override
    public boolean a(SwipeActionView swipeActionView) {
        return false;
    }
}
