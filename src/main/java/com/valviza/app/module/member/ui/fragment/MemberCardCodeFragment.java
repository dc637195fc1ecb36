/*
 * Shows a member's card number and, for members without a staff number, a Code 128 barcode of the
 * member id, while a layout pulses in a fade loop. Member data arrives in two ways: from the
 * member field set before onResume, or from ProfileHolder events. Both paths go through
 * updateCardNumber, then renderBarcode, then generateBarcode, which hands its bitmap to
 * showBarcode. The finished bitmap is cached in barcodeBitmap, so later renders reuse it until a
 * member change clears the cache. Subclasses may move generateBarcode and showBarcode to other
 * threads, so showBarcode rechecks the view before drawing.
 */
package com.valviza.app.module.member.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.ui.holder2.ProfileHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.otto.Subscribe;

public class MemberCardCodeFragment extends BaseMessageFragment {

    RelativeLayout breathLayout;
    ImageView barcodeView;
    TextView cardNumberView;

    MemberInfo member;
    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;

    private void updateCardNumber(MemberInfo profile) {
        // A null profile or an empty card id leaves the views unchanged. The card id only decides
        // whether anything is shown; the text displayed comes from the member id.
        if (profile == null) return;

        if(AppUtils.isEmpty(profile.getMemberCardId()))
            return;

        // A non-empty staff number shows the full member id and no barcode. Otherwise the id is
        // masked for display, but the barcode still encodes the unmasked id.
        if(AppUtils.isNotEmpty(profile.getStaffNo())) {
            cardNumberView.setText(profile.getMemberId());
        }
        else {
            cardNumberView.setText(CartTextUtils.maskCardNumber(profile.getMemberId()));
            renderBarcode(profile);
        }
    }

    /**
     * Last bitmap passed to showBarcode; null means renderBarcode must encode again.
     */
    Bitmap barcodeBitmap;

    void generateBarcode(String barcodeText) {
        int imageHeight = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_height);
        int imageWidth = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_width);

        MultiFormatWriter writer = new MultiFormatWriter();
        String finalBarcodeString = barcodeText;

        try {
            // The matrix is requested at the bitmap's size, and the loop reads only that many
            // columns and rows. It copies set cells as black and clear cells as white.
            BitMatrix bitMatrix = writer.encode(finalBarcodeString, BarcodeFormat.CODE_128, imageWidth, imageHeight);
            Bitmap bmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

            ErrorLogger.logDebug("DEBUG", "width=[%d] height=[%d]",imageWidth, imageHeight);
            for (int x = 0; x < imageWidth; x++) {
                for (int y = 0; y < imageHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            showBarcode(bmp);

        } catch (WriterException e) {
            // Only WriterException is caught here; it is logged, no bitmap is shown, and any
            // earlier image stays in place.
            ErrorLogger.logException(this, e);
        }
    }

    // run in ui thread
    void showBarcode(Bitmap bmp) {
        // With no bitmap or no view, nothing is shown or cached, so the next render encodes again.
        if(bmp == null) return;
        if(barcodeView == null) return;

        barcodeView.setImageBitmap(bmp);
        barcodeBitmap = bmp;
    }

    public void renderBarcode(MemberInfo profile) {
        // With a cached bitmap and a live view, no encoding happens. This matters because onResume
        // calls this path every time the fragment comes back.
        if (barcodeBitmap != null && barcodeView != null) {
            barcodeView.setImageBitmap(barcodeBitmap);
            return;
        }

        if (!AppUtils.isEmpty(profile.getMemberId())) {
            // 11, 15 and 16 digit card numbers get a fixed suffix before encoding
            if (profile.getMemberId().length() == 11) {
                // For example, the 11-character id "12345678901" is encoded as
                // "1234567890100000=000001".
                generateBarcode(profile.getMemberId() + "00000=000001");
            }
            else if (profile.getMemberId().length() != 15 && profile.getMemberId().length() != 16) {
                // Any length other than 11, 15 or 16 is encoded unchanged.
                generateBarcode(profile.getMemberId());
            }
            else {
                // A 15- or 16-character id gets "=000000" appended.
                generateBarcode(profile.getMemberId() + "=000000");
            }
        }
    }

    @Subscribe
    public void onMemberChange(ProfileHolder holder)
    {
        member = holder.getProfile();
        // Clearing the cache before updateCardNumber forces the new member's barcode to be encoded
        // instead of reusing the previous member's bitmap.
        barcodeBitmap = null;
        updateCardNumber(member);
    }

    @Override
    public void onResume() {
        ErrorLogger.logDebug("--", "MemberCardCodeFragment onResume");

        super.onResume();

        // Fade in and fade out each run 500 ms and start each other from their end callbacks. The
        // breath layout therefore keeps pulsing between 10% and full opacity. New animations are
        // built on every resume.
        fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeInAnimation.setDuration(500);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.1f);
        fadeOutAnimation.setDuration(500);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(breathLayout != null && fadeOutAnimation != null) {
                    breathLayout.startAnimation(fadeOutAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                breathLayout.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starting with the fade-out begins the loop from full opacity.
        breathLayout.startAnimation(fadeOutAnimation);

        // Shows the member set before resume, such as one loaded from arguments.
        updateCardNumber(member);
    }

    @Override
    public void onViewCreated(View parentView, Bundle args) {
        super.onViewCreated(parentView, args);
    }
}
