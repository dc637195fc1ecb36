/*
 * Shows a full-screen lottery result dialog in which a flashing envelope cover opens to reveal a
 * prize coupon. setView caches the child views and wires the cover and terms taps, and show
 * stretches the window and starts the cover flash. showPrize, given a prize index, picks the
 * coupon image, waits for the bag to be laid out and then runs animateReveal, which folds the
 * cover, opens the triangle flap and slides the letter paper out. The cover tap calls the
 * listener's onConfirm at most once, the reveal runs at most once, and the coupon closes the
 * dialog only after the slide has finished.
 */
package com.valviza.app.lottery.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valviza.app.R;
import com.valviza.app.feature.contact.ui.dialog.ContactDialogListener;
import com.valviza.app.local.util.MainThread;

import com.afollestad.materialdialogs.MaterialDialog;

public class LotteryHitDialog extends AlertDialog {

    /**
     * Guards the cover tap so onConfirm fires at most once per dialog; it is set even when no
     * listener is attached and is never reset.
     */
    private boolean clicked = false;
    private ImageView bag;
    private View cover;
    private LinearLayout content;
    private ImageView coupon;
    private ImageView coverFlash;
    private View tnc;
    private ImageView triangle;
    private RelativeLayout letterPaper;
    /**
     * The letter paper's layout params, kept and changed in place: showPrize sets the starting
     * size and the slide animator grows the height, re-applying the params on each frame.
     */
    private ConstraintLayout.LayoutParams paperParams;
    /**
     * Stays -1 until showPrize runs; read again when the slide ends to choose the envelope
     * background, so a value outside 0 to 4 changes neither image.
     */
    private int prize = -1;
    /**
     * Makes showPrize one-shot, so a second call cannot restart the reveal or swap the prize.
     */
    private boolean revealed = false;
    private ContactDialogListener listener;
    /**
     * Base time in milliseconds: the cover and the triangle each take half (500 ms) and the slide
     * takes double (2000 ms), so the whole reveal lasts 3000 ms.
     */
    private long duration = 1000L;

    public LotteryHitDialog(final Context context) {
        super(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_hit, null);
        // This goes through the override below, so every view reference is bound before the
        // constructor returns.
        setView(view);
    }

    @Override
    public void setView(final View view) {
        super.setView(view);
        final LinearLayout letterDialog = view.findViewById(R.id.layout_letter_dialog);
        this.bag = view.findViewById(R.id.ivBag);
        this.cover = view.findViewById(R.id.ivCover);
        this.coverFlash = view.findViewById(R.id.ivCoverFlash);
        this.triangle = view.findViewById(R.id.ivTriangle);
        this.content = view.findViewById(R.id.layout_content);
        this.coupon = view.findViewById(R.id.coupon);
        this.tnc = view.findViewById(R.id.tnc);
        this.letterPaper = view.findViewById(R.id.layout_letter_paper);
        // The cast requires letterPaper's parent to be a ConstraintLayout; any other parent makes
        // this throw ClassCastException.
        this.paperParams = (ConstraintLayout.LayoutParams) this.letterPaper.getLayoutParams();
        this.cover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (clicked) {
                    return;
                }
                clicked = true;

                if (listener != null)
                    listener.onConfirm();
            }
        });
        this.tnc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new terms dialog is built on every tap, so repeated taps open one dialog each.
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getContext());
                dialogBuilder.content(R.string.lottery_tnc);
                dialogBuilder.positiveColorRes(R.color.text);
                dialogBuilder.positiveText(R.string.common_ok);
                dialogBuilder.show();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Fills the screen and clears the window background, so only the layout's own drawing
        // shows around the envelope.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Fades from fully opaque to transparent over 500 ms and back, repeating forever, which
        // gives a one-second flash cycle on coverFlash.
        Animation blink = new AlphaAnimation(1.0f, 0.0f);
        blink.setDuration(500);
        blink.setInterpolator(new LinearInterpolator());
        blink.setRepeatCount(Animation.INFINITE);
        blink.setRepeatMode(Animation.REVERSE);
        coverFlash.setAnimation(blink);
    }

    public void showPrize(final int prizeNo) {
        if (revealed)
            return;
        revealed = true;

        prize = prizeNo;
        // Prize indexes 0 to 4 map to coupon_1 to coupon_5; any other value keeps the layout's
        // coupon image, but the reveal still runs.
        switch (prizeNo) {
            case 0:
                coupon.setImageResource(R.drawable.coupon_1);
                break;
            case 1:
                coupon.setImageResource(R.drawable.coupon_2);
                break;
            case 2:
                coupon.setImageResource(R.drawable.coupon_3);
                break;
            case 3:
                coupon.setImageResource(R.drawable.coupon_4);
                break;
            case 4:
                coupon.setImageResource(R.drawable.coupon_5);
                break;
        }

        // Size the letter paper to the bag once it has been laid out.
        bag.post(new Runnable() {
            @Override
            public void run() {
                // The paper takes the bag's full height and is 20 px narrower, so a 300 x 400 px
                // bag gives a 280 x 400 px paper; these params are applied at the start of
                // animateReveal.
                paperParams.height = bag.getHeight();
                paperParams.width = bag.getWidth() - 20;

                animateReveal();
            }
        });
    }
	
	// Folds the cover away, unfolds the triangle, then slides the letter paper out.
	public void animateReveal() {
        // If animateReveal is called without showPrize, paperParams still hold their laid-out
        // values and prize is -1, so the envelope keeps its background.
        letterPaper.setLayoutParams(paperParams);

        // A top pivot makes the cover shrink upward toward its top edge.
        cover.setPivotY(0);
        ObjectAnimator animatorCover = ObjectAnimator.ofFloat(cover, "scaleY", 1f, 0f);
        animatorCover.setDuration(duration / 2);
        animatorCover.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The paper appears as the cover starts folding, so it is already visible behind
                // it.
                letterPaper.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE takes the folded cover out of layout and stops it from taking further taps.
                cover.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        // The pivot is read from the triangle's height at call time, so the flap grows upward from
        // its bottom edge.
        triangle.setPivotY(triangle.getHeight());
        ObjectAnimator animatorTriangle = ObjectAnimator.ofFloat(triangle, "scaleY", 0f, 1f);
        animatorTriangle.setDuration(duration / 2);
        animatorTriangle.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                triangle.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animator) {}
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        // The paper slides from its current height to that height plus the content height minus 40
        // px; for example, a 400 px paper and 300 px of content animate from 400 to 660.
        int[] heightArray = { paperParams.height, paperParams.height + content.getHeight() - 40 };
        ValueAnimator animationSlide = ValueAnimator.ofInt(heightArray);
        animationSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each frame writes the new height and re-applies the params so the paper is laid
                // out again at that size.
                int value = (int) animator.getAnimatedValue();
                paperParams.height = value;
                letterPaper.setLayoutParams(paperParams);
            }
        });
        animationSlide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                // The envelope background uses the same 0 to 4 prize mapping as the coupon and is
                // set through MainThread.postToMain.
                MainThread.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        switch (prize) {
                            case 0:
                                bag.setBackgroundResource(R.drawable.envelope_1);
                                break;
                            case 1:
                                bag.setBackgroundResource(R.drawable.envelope_2);
                                break;
                            case 2:
                                bag.setBackgroundResource(R.drawable.envelope_3);
                                break;
                            case 3:
                                bag.setBackgroundResource(R.drawable.envelope_4);
                                break;
                            case 4:
                                bag.setBackgroundResource(R.drawable.envelope_5);
                                break;
                        }
                    }
                });

                // The coupon becomes clickable only once the slide has ended; a tap tells the
                // listener onDismiss and then closes the dialog.
                coupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onDismiss();
                        dismiss();
                    }
                });
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        animationSlide.setDuration(duration * 2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        // These two plays chain cover, triangle, then slide one after another, and the set's
        // linear interpolator applies to all three.
        animatorSet.play(animatorTriangle).after(animatorCover);
        animatorSet.play(animationSlide).after(animatorTriangle);
        animatorSet.start();
    }

    /**
     * The listener may stay null; every use checks for null first.
     */
    public void setListener(ContactDialogListener mListener) {
        this.listener = mListener;
    }
}
