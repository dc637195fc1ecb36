/*
 * Shows one inbox message row. bind styles the row by its read and important state and fills the
 * title and date. A tap on the info area opens the message details. The delete action asks for
 * confirmation before posting the message on the event bus. InboxItemLayout fills the view fields
 * and eventBus before bind may run.
 */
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

    /**
     * Listeners are set on every bind, and each branch below sets the indicator, both typefaces
     * and the title colour, so a reused row carries no style over from its previous message.
     */
    public void bind(InboxMessage message) {
        this.message = message;

        infoLayout.setOnClickListener(this);
        swipeView.setSwipeGestureListener(this);

        // Read wins over important: a read message that is also important gets the plain style
        // with no indicator, since resource id 0 clears the image.
        if (message.isRead()) {
            indicatorImage.setImageResource(0);
            titleText.setTypeface(Typeface.DEFAULT);
            dateText.setTypeface(Typeface.DEFAULT);
            titleText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        } else if (message.isImportant()) {
            indicatorImage.setImageResource(R.drawable.ic_flag);
            titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
            // The date takes the title's typeface, which the line above has just made bold.
            dateText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
            titleText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else {
            indicatorImage.setImageResource(R.drawable.indicator);
            titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
            dateText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
            titleText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorAccent));
        }

        titleText.setText(message.getTitle());
        dateText.setText(message.getFormattedDate());
    }

    /**
     * With cancelable false, tapping outside or pressing back does not close the dialog; only its
     * buttons do, and only the positive one has a callback.
     */
    void showRemoveDialog() {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext());
        builder.title(R.string.member_inbox_remove_title);
        builder.content(R.string.member_inbox_remove_content);
        builder.positiveText(R.string.member_inbox_remove_positive);
        builder.positiveColorRes(R.color.text);
        builder.cancelable(false);
        builder.onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
                // message is read when the button is pressed, so this posts whichever message is
                // bound at that moment; the removal itself is left to subscribers of MemberHolder.
                eventBus.post(new MemberHolder(message));
            }
        });
        builder.negativeText(R.string.member_inbox_remove_negative);
        builder.negativeColorRes(R.color.text_dark);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Snaps a partly swiped row back before leaving for the details screen.
        swipeView.moveToOriginalPosition();
        InboxDetailsActivity_.createContextBuilder(getContext()).withMessage(message).start();
    }

    /**
     * Both swipe callbacks do nothing and return false.
     */
    @Override
    public boolean onSwipedRight(SwipeActionView swipeActionView) {
        return false;
    }

    @Override
    public boolean onSwipedLeft(SwipeActionView swipeActionView) {
        return false;
    }
}
