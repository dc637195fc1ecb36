/*
 * Fills the member card details screen: greeting, card type, membership dates, bonus balance and
 * card image, and decides whether the renewal area blinks. updateDetails runs on resume with the
 * current member and on each ProfileHolder event. Staff members get mostly blank fields, while
 * others get localized names and dates followed by a renewal check. updateExpiry compares the date
 * renewalDay days ahead with the expiry date. The click handlers post pointsToRenew as an IntValue
 * on the event bus, and handleRenewResult refreshes the member after a successful renewal.
 */
package com.valviza.app.module.member.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.NavDrawerActivity;
import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.util.UiHelper;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model2.IntValue;
import com.valviza.app.ui.holder2.ProfileHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MemberCardDetailsFragment extends BaseMessageFragment {

    ImageView renewIcon;
    ImageView cardImage;
    TextView membershipType;
    TextView greeting;
    TextView currentYearUntil;
    TextView expirationView;
    TextView label1;
    TextView label2;

    TextView bonusPointView;
    TextView bonusExpView;
    LinearLayout renewLayout;

    MemberInfo member;
    /**
     * Stays 0 unless the renewal window has been reached and the expiry date parses. onRenewClick
     * uses it to choose between posting an event and showing a message.
     */
    private int pointsToRenew = 0;

    private AlphaAnimation blinkInAnimation;
    private AlphaAnimation blinkOutAnimation;

    private void startBlinkAnimation() {
        // Fade in lasts 1500 ms and fade out 500 ms, so the layout takes longer to reappear than
        // to dim. Each end callback starts the other, giving a continuous blink that stops
        // restarting once renewLayout is null.
        blinkInAnimation = new AlphaAnimation(0.1f, 1.0f);
        blinkInAnimation.setDuration(1500);
        blinkOutAnimation = new AlphaAnimation(1.0f, 0.1f);
        blinkOutAnimation.setDuration(500);

        blinkInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(renewLayout != null)
                    renewLayout.startAnimation(blinkOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        blinkOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(renewLayout != null)
                    renewLayout.startAnimation(blinkInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Begins with the fade-out from full opacity; each call builds a fresh pair of animations.
        renewLayout.startAnimation(blinkOutAnimation);
    }

    private void updateDetails(MemberInfo profile, boolean statusUpdated) {
        if (profile == null) return;

        // A non-empty staff number shows only the English-name greeting and a staff caption, and
        // clears the dates, labels and bonus fields.
        if(AppUtils.isNotEmpty(profile.getStaffNo())) {

            greeting.setText(String.format(Locale.getDefault(), getString(R.string.member_greeting), profile.getMemberNameEnglish()));
            currentYearUntil.setText("");
            expirationView.setText("");
            label1.setText("");
            label2.setText("");
            membershipType.setText(getResources().getString(R.string.aeon_staff));

            bonusPointView.setText("");
            bonusExpView.setText("");
        }
        else {
            String[] gendertitle = getResources().getStringArray(R.array.contact_form_title_options);
            String titleStr;
            // Gender "M" picks the first title from the options array; any other value picks the
            // second.
            if (profile.getMemberGender().equals("M")) {
                titleStr = gendertitle[0];
            } else {
                titleStr = gendertitle[1];
            }
            String fullname;
            String greetName;
            // The Chinese name is used only when the app language is "zh" and that name is not
            // empty; otherwise the English name is used.
            if (dataStore.language().get().equals("zh") && !profile.getMemberNameChinese().isEmpty()) {
                fullname = profile.getMemberNameChinese();
            } else {
                fullname = profile.getMemberNameEnglish();
            }

            // English puts the title first with a space, as "T N" for title T and name N. Every
            // other language appends the title without a space, as "NT".
            if (dataStore.language().get().equals("en")) {
                greetName = titleStr + " " + fullname;
            } else {
                greetName = fullname + titleStr;
            }

            greeting.setText(String.format(Locale.getDefault(), getString(R.string.member_greeting), greetName));
            currentYearUntil.setText(profile.getFormattedMembershipUntilDate());
            expirationView.setText(profile.getFormattedMembershipExpireDate());

            membershipType.setText(getResources().getString(R.string.member_greeting_caption, profile.getMemberCardTypeName()));
            // The balance shown is last month's points minus used points; for example, 500 earned
            // and 120 used shows "380". No lower bound is applied.
            bonusPointView.setText(String.valueOf(profile.getBonusPointLastMonth() - profile.getBonusPointUsed()));
            bonusExpView.setText(getResources().getString(R.string.member_card_bonus_exp, profile.getFormattedBonusPointExpireDate()));

            try {
                // Slashes are removed so the expiry text can be read as a yyyyMMdd number. The
                // surrounding try also catches parse failures from updateExpiry, so a bad date is
                // logged and the rest of the screen still shows.
                updateExpiry(profile.getRenewalDay(), profile.getFormattedMembershipExpireDate().replace("/", ""), statusUpdated);
            }
            catch(Exception e) {
                ErrorLogger.logException(this, e);
            }
        }
        // Runs for staff and members alike. Glide is tied to the parent fragment's lifecycle, and
        // the image is cached on disk and fitted inside the view.
        RequestBuilder<Drawable> builder = Glide.with(getParentFragment())
            .load(profile.getMemberCardImage()).dontTransform();
        builder.fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(cardImage);
    }

    private void updateExpiry(int renewalDay, String expirationDate, boolean statusUpdated) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Moves today forward by renewalDay days to get the date that is compared with the expiry.
        calendar.add(Calendar.DATE, renewalDay);

        // Fixed-width yyyyMMdd digits compare as integers in date order, because year, month and
        // day occupy successively lower places.
        int renewalDate = Integer.parseInt(sdf.format(calendar.getTime()));
        int expDate = Integer.parseInt(expirationDate);

        // The shifted date still falls before expiry. The icon then shows only when statusUpdated
        // is true, and both callers in this class pass false.
        if(renewalDate < expDate) {
            if(statusUpdated)
                renewIcon.setVisibility(View.VISIBLE);
            else
                renewIcon.setVisibility(View.GONE);
        }
        else {
            // Once the shifted date reaches the expiry, the blink loop starts. pointsToRenew takes
            // UiHelper.daysSince of the expiry time, and a parse failure resets it to 0.
            startBlinkAnimation();
            try {
                Date expiredDate = sdf.parse(expirationDate);
                pointsToRenew = UiHelper.daysSince(expiredDate.getTime());
            } catch (ParseException e) {
                ErrorLogger.logException(this, e);
                pointsToRenew = 0;
            }
        }
    }

    /**
     * Only RESULT_OK hides the icon and refreshes. The getActivity() result must be a NavDrawerActivity, or
     * the cast throws.
     */
    public void handleRenewResult(int resultCode) {
        if(resultCode == Activity.RESULT_OK) {
            renewIcon.setVisibility(View.GONE);
            ((NavDrawerActivity)getActivity()).refreshMember();
        }
    }

    void onRenewClick(){
        // A positive pointsToRenew is posted on the event bus; zero or less shows the renew
        // message instead.
        if(pointsToRenew > 0) {
            IntValue msg = new IntValue(pointsToRenew);
            eventBus.post(msg);
        }
        else
            showMessageById(R.string.member_card_renew_message);
    }

    void onRemindClick() {
        // Posts unconditionally, including when pointsToRenew is 0.
        IntValue msg = new IntValue(pointsToRenew);
        eventBus.post(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onMemberChange(ProfileHolder holder)
    {
        member = holder.getProfile();
        // Member-change events always redraw with statusUpdated set to false.
        updateDetails(member, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ErrorLogger.logDebug("--","MemberCardDetailsFragment onResume: ");

        // Redraws from member on every resume, so a profile loaded from arguments is shown before
        // any event arrives.
        updateDetails(member, false);
    }

    @Override
    public void onViewCreated(View parentView, Bundle args) {
        super.onViewCreated(parentView, args);
    }
}
