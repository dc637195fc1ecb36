/*
 * Runs the member zone screen: a member card pager with blinking page indicators that also
 * controls screen brightness, a promotion banner carousel, six fixed promotion slots, and dialogs
 * for renewal, coupons and sharing an invitation code. Data arrives through the DetailView
 * callbacks showDetail, showDetailList and showDetailExtra, which the injected presenter answers
 * once it is attached in onResume. showDetailExtra is the main path: it stores the member names
 * and card number that the coupon and share dialogs read later, rebuilds the card pager and runs
 * any pendingAction once. Banner data is cached on the profile held by the shared view model, so a
 * later resume reuses it instead of calling the presenter again. The fragment posts ProfileHolder
 * and TextValue objects on the event bus and receives IntValue warnings in onMemberWarningClicked.
 */
package com.valviza.app.module.member.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.viewpager2.widget.ViewPager2;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.util.UiHelper;
import com.valviza.app.views.DetailView;
import com.valviza.app.views.SubscriptionView;
import com.valviza.app.ui.holder2.ProfileHolder;
import com.valviza.app.member.adapter.MemberStateAdapter;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PointTransfer;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model2.IntValue;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.module.gallery.ui.activity.GalleryActivity_;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;
import com.valviza.app.module.game.ui.activity.HuntActivity_;
import com.valviza.app.module.main.ui.view.PromotionAdvLayout;
import com.valviza.app.module.member.ui.activity.HandleCouponCodeActivity_;
import com.valviza.app.module.member.ui.activity.InputCouponActivity_;
import com.valviza.app.module.member.ui.activity.MemberRenewalActivity_;
import com.valviza.app.module.member.ui.activity.MemberStampActivity_;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInTransformer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class MemberFragment extends MemberCardFragment implements DetailView {
    /**
     * Kept in a field so that the same instance can be unregistered before a replacement is
     * registered, and again around onPause and onResume.
     */
    ViewPager2.OnPageChangeCallback pageChangeCallback;
    @ViewById(R.id.loadingBar)
    ProgressBar loadingBar;
    @ViewById(R.id.member_zone_vipcard_viewpager)
    ViewPager2 memberCardPager;
    @ViewById(R.id.indicatorFirst)
    ImageView indicatorFirst;
    @ViewById(R.id.indicatorSecond)
    ImageView indicatorSecond;
    @ViewById(R.id.banner)
    Banner banner;
    @Inject
    SubscriptionView presenter;
    @ViewById(R.id.promotion1)
    PromotionAdvLayout promotionView1;
    @ViewById(R.id.promotion2)
    PromotionAdvLayout promotionView2;
    @ViewById(R.id.promotion3)
    PromotionAdvLayout promotionView3;
    @ViewById(R.id.promotion4)
    PromotionAdvLayout promotionView4;
    @ViewById(R.id.promotion5)
    PromotionAdvLayout promotionView5;
    @ViewById(R.id.promotion6)
    PromotionAdvLayout promotionView6;
    /**
     * Sent with the session token to presenter.showSubscriptionDetail for the referral flow, whose
     * result comes back through showDetail.
     */
    private static String referralTag = "REFERRAL";
    /**
     * Read by the banner click handler, which indexes it by banner position. showDetailList
     * replaces it together with the banner data, so a click maps to the promotion that was drawn
     * at that position.
     */
    List<Promotion> promotions = new ArrayList<>();
    private String cardNumber = null;
    private String memberChName = null;
    private String memberEngName = null;
    /**
     * Its length chooses the coupon path in showCouponDialog: more than one number shows an error,
     * exactly one hands that number to HandleCouponCodeActivity, and null or empty opens
     * InputCouponActivity.
     */
    String[] otherCardNumbers;
    private String couponCode = null;
    /**
     * Holds the name of a one-shot action. showDetailExtra runs the matching action once the
     * member info has loaded and then clears this to "".
     */
    String pendingAction;
    String pendingCouponCode = "";
    String newCardNumber = "";
    /**
     * Chooses the dialog in onMemberWarningClicked: true shows the coupon dialog, false shows the
     * renewal dialog.
     */
    boolean cardWarningPending = false;

    /**
     * The language tag fills %s and the promotion id fills %d.
     */
    private String buildShareText(Promotion promotion) {
        // Locale.US keeps the %d digits as ASCII whatever the device locale is. The language tag
        // comes from the current dataStore language through toLocaleTag.
        return getContext().getString(R.string.promotion_share, promotion.getTitle(), String.format(Locale.US, "https://e-directory.retailer.example/share#!/e-promotion/%s/mobile/%d", CartTextUtils.toLocaleTag(dataStore.language().get()), promotion.getId()));
    }

    /**
     * Builds the coupon dialog message. A null or blank card number gives "". Otherwise the XXXXXX
     * placeholder in the template is replaced with the brand string chosen by the first eight
     * digits, and a number that matches no prefix replaces the placeholder with an empty string.
     */
    private String getCardBrandLabel() {
        String cardBrandLabel = "";
        if (cardNumber != null && !"".equals(cardNumber.trim())) {

            String content = getString(R.string.member_login_ask_vip_period_content);
            String brand = "";

            // the card brand is chosen by the card number prefix
            if (cardNumber.startsWith("55931802")) {
                brand = getString(R.string.aeon_card_jal);
            } else if (cardNumber.startsWith("45040501")) {
                brand = getString(R.string.aeon_visa);
            } else if (cardNumber.startsWith("54173650")) {
                brand = getString(R.string.aeon_master);
            } else if (cardNumber.startsWith("62249302")) {
                brand = getString(R.string.aeon_cup);
            } else if (cardNumber.startsWith("35687004")) {
                brand = getString(R.string.aeon_jcb);
            }
            cardBrandLabel = content.replace("XXXXXX", brand);
        }
        return cardBrandLabel;
    }

    /**
     * Rebuilds the card pager from the profile in the view model, which must already be set. A new
     * adapter is made on each call so the pages show the latest profile, and the pager goes back
     * to page 0. It is called from setupContent and from every showDetailExtra, and does nothing
     * while the view is not bound.
     */
    private void setupMemberCardPager() {
        ErrorLogger.logDebug("---", "setupMemberCard");
        if (memberCardPager == null)
            return;

        MemberStateAdapter memberStateAdapter = new MemberStateAdapter(getChildFragmentManager(), getLifecycle(), viewModel.getProfile().getValue().getProfile());
        memberCardPager.setAdapter(memberStateAdapter);
        memberCardPager.setCurrentItem(0);

        // Removes the old callback first; otherwise both would fire and toggle the indicators and
        // brightness twice.
        if (pageChangeCallback != null)
            memberCardPager.unregisterOnPageChangeCallback(pageChangeCallback);

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // ViewPager2 reports the left-most visible page here on every scroll frame. For
                // example, resting on page 1 makes the first indicator blink and raises the
                // brightness, and any position above 1 hides both indicators and restores the
                // brightness.
                if (position == 0) {
                    hideBlinkingView(indicatorFirst);
                    showBlinkingView(indicatorSecond);
                    setScreenBrightness(false);
                } else if (position == 1) {
                    hideBlinkingView(indicatorSecond);
                    showBlinkingView(indicatorFirst);
                    setScreenBrightness(true);
                } else {
                    hideBlinkingView(indicatorSecond);
                    hideBlinkingView(indicatorFirst);
                    setScreenBrightness(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        memberCardPager.registerOnPageChangeCallback(pageChangeCallback);

    }

    void  openMallWebsite() {
        if (sessionStore.getLanguage().equals("en")) {
            eventBus.post(new TextValue("https://www.mall.example"));
        } else {
            eventBus.post(new TextValue("https://www.mall.example"));
        }
    }

    /**
     * The period fills the message's format argument. The positive button starts
     * MemberRenewalActivity in renew-from-profile mode for a result, and the negative button has
     * no callback.
     */
    private void showRenewalDialog(int period) {
        // build dialog
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.member_renewal_canRenew_title);
        builder.titleColorRes(R.color.colorPrimary);
        builder.content(getString(R.string.member_renewal_canRenew_message, period));
        builder.positiveText(R.string.member_renewal_canRenew_positive);
        builder.positiveColorRes(R.color.text);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog customDialog, DialogAction which) {
                MemberRenewalActivity_
                    .createBuilder(MemberFragment.this)
                    .withRenewFromProfile(true)
                    .startForResult(10093);
            }
        });

        builder.negativeText(R.string.member_renewal_canRenew_negative);
        builder.negativeColorRes(R.color.text_reverse);
        builder.show();
    }

    /**
     * Not cancelable, so the dialog closes only through Proceed or Later.
     */
    private void showCouponDialog() {
        String cardBrandLabel = getCardBrandLabel();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.content(cardBrandLabel);
        builder.positiveText(R.string.member_login_ask_vip_period_Proceed);
        builder.negativeText(R.string.member_login_ask_vip_period_later);
        builder.positiveColorRes(R.color.text);
        builder.negativeColorRes(R.color.text_dark);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog customDialog, DialogAction which) {
                customDialog.dismiss();
                // These three branches between them cover every state of otherCardNumbers: null,
                // empty, one entry, or several.
                if (otherCardNumbers != null && otherCardNumbers.length > 1) {
                    UiHelper.showMessage(getString(R.string.member_coupon_error_multi_card), getContext());
                    return;
                } else if (otherCardNumbers != null && otherCardNumbers.length == 1) {
                    // pendingCouponCode is copied into couponCode only when the user proceeds, and
                    // it is then forwarded as an extra.
                    couponCode = pendingCouponCode;
                    customDialog.dismiss();

                    HandleCouponCodeActivity_.createIntentBuilder(MemberFragment.this)
                        .extra("couponCode", couponCode)
                        .extra("memberChName", memberChName)
                        .extra("memberEngName", memberEngName)
                        .extra("otherCardNumber", otherCardNumbers[0])
                        .extra("goldenCard", cardNumber)
                        .start();
                } else if (otherCardNumbers == null || otherCardNumbers.length == 0) {
                    couponCode = pendingCouponCode;
                    customDialog.dismiss();
                    // This path also passes the session token and newCardNumber, which the
                    // single-card path does not send.
                    InputCouponActivity_.createFragmentBuilder(MemberFragment.this)
                        .extra("couponCode", couponCode)
                        .extra("authentication", sessionStore.getToken())
                        .extra("newCardNumber", newCardNumber)
                        .start();
                }

            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog customDialog, DialogAction which) {
                customDialog.dismiss();
            }
        });
        builder.cancelable(false);
        builder.show();
    }

    /**
     * openPosExpress, openBonusPoint, openMemberPromotion, openRedemption and openCoupons each
     * pass only a resource id and an empty message to notifyActivityError. openHunt and
     * openReferral instead start an activity or call the presenter directly.
     */
    void openPosExpress() {
        notifyActivityError(R.id.nav_posexpress, "");
    }

    void openBonusPoint() {
        notifyActivityError(R.id.nav_bonus_point, "");
    }

    void openMemberPromotion() {
        notifyActivityError(R.id.promotion_member, "");
    }

    void openHunt() {
        HuntActivity_.intentFor(this).start();
    }

    void openRedemption() {
        notifyActivityError(R.id.nav_redemption, "");
    }

    void openCoupons() {
        notifyActivityError(R.id.nav_coupon, "");
    }

    void openReferral() {
        presenter.showSubscriptionDetail(sessionStore.getToken(), referralTag);
    }

    /**
     * Alpha goes 0 to 1 in 1000 ms and then reverses, repeating forever, so one full on-off blink
     * takes 2 s. Null views are ignored because the pager views can be gone after onPause.
     */
    private void showBlinkingView(View view) {
        if (view == null)
            return;
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000); //You can manage the time of the blink with this parameter
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the animation stops the infinite blink started by showBlinkingView. GONE then
     * removes the view from the layout.
     */
    private void hideBlinkingView(View view) {
        if (view == null)
            return;
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    /**
     * Binds the banner adapter to the current promotions list, which is empty on the first run;
     * later data is swapped in with setDatas in showDetailList.
     */
    @AfterViews
    void setupContent() {
        setupBanner(promotions);
        setupMemberCardPager();
    }

    public void onPositionSelected(int position) {

    }

    @Override
    protected void onMemberCardLoaded(ProfileState state) {
        // A null profile skips posting ProfileHolder, but both paths still end by asking the
        // presenter for the subscription.
        if (state.getProfile() == null) {
            presenter.showSubscription();
            return;
        }

        eventBus.post(new ProfileHolder(state.getProfile()));
        ErrorLogger.logDebug("--", "member changed...");
        presenter.showSubscription();
    }

    void showTutorial() {
        TutorialActivity_.newBuilder(this)
                .images(new int[]{R.drawable.tutorial_memberzone_1})
                .start();
    }

    @Override
    public void onAttach(Context context) {
        ErrorLogger.logDebug("--", "Member fragment on onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ErrorLogger.logDebug("--", "Member fragment on onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showDetail(PointTransfer pointItem) {
        // A failed transfer goes to handleApiError with its code and message, and no dialog is
        // shown.
        if (pointItem.isSuccess()) {
            String invitCode = pointItem.getPromotion();
            String shareText = getString(R.string.invit_word) + invitCode;
            LayoutInflater li = LayoutInflater.from(getContext());
            View promptsView = li.inflate(R.layout.dialog_share_invite_code, null);
            EditText etinvit = (EditText) promptsView
                    .findViewById(R.id.et_invite_code);
            TextView header = (TextView) promptsView.findViewById(R.id.header);
            // The header's HHHHHH placeholder becomes the sender's points. The editable field
            // shows the invit_word prefix followed by the invite code.
            String headerText = header.getText().toString().replace("HHHHHH", pointItem.getSenderPoint());
            header.setText(headerText);
            etinvit.setText(shareText);

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.customView(promptsView, false);
            builder.positiveText(R.string.send_invit_code);
            builder.negativeText(R.string.cancel_invit_code);
            builder.positiveColorRes(R.color.text);
            builder.negativeColorRes(R.color.text_dark);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog customDialog, DialogAction which) {
                    customDialog.dismiss();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    String comment = null;
                    String commentA = getString(R.string.member_invate_code_share_content_a);
                    String commentB = getString(R.string.member_invate_code_share_content_b);
                    // Both point strings are parsed as ints, and a zero drops that part. For
                    // example, binding 20 and receiver 50 give commentA(50) + and + commentB(20);
                    // binding 20 and receiver 0 give commentB(20) alone.
                    int commentTemp = Integer.parseInt(pointItem.getBindingPoint());
                    if (commentTemp == 0) {
                        comment = "";
                    } else {
                        comment = commentB.replace("MMMMMM", pointItem.getBindingPoint());
                    }
                    commentTemp = Integer.parseInt(pointItem.getReceiverPoint());
                    if (commentTemp != 0) {
                        comment = commentA.replace("MMMMMM", pointItem.getReceiverPoint()) + getString(R.string.and) + comment;
                    }

                    String text = getString(R.string.member_invate_code_share_content);
                    // A device locale with country TW inserts the Chinese member name; any other
                    // country inserts the English name.
                    if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
                        text = text.replace("MMMMMMMMMM", memberChName);
                    } else {
                        text = text.replace("MMMMMMMMMM", memberEngName);
                    }
                    // XXXXXXXXXX takes the invite code and NNNNNNNN takes the points sentence
                    // built above.
                    text = text.replace("XXXXXXXXXX", pointItem.getPromotion());
                    text = text.replace("NNNNNNNN", comment);

                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_to_word)));
                }
            });
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog customDialog, DialogAction which) {
                    customDialog.dismiss();
                }
            });
            builder.cancelable(false);
            builder.show();
        } else {
            handleApiError(pointItem.getCode(), pointItem.getMessage());
        }
    }

    @Override
    public void showDetailItem(ApiResponse item) {

    }

    @Override
    public void showDetailList(List<Promotion> promotions) {

        // Hides the loader and stores the list on the profile, so that loadBanners on a later
        // resume uses this cache. An empty or null list hides the banner.
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
        viewModel.getProfile().getValue().setBanners(promotions);
        this.promotions = promotions;
        if (promotions == null || promotions.size() == 0)
            banner.setVisibility(View.GONE);
        else
            banner.setVisibility(View.VISIBLE);

        banner.setDatas(this.promotions);

    }

    @Override
    public void showDetailExtra(MemberInfo memberInfo) {
        if (memberInfo == null)
            return;

        // An out-of-service member gets only a blocking barcode dialog. OK restores the brightness
        // and navigates with the home id.
        if (memberInfo.isOutOfService()) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_member_outofservice, null);
            ImageView barcodeView = view.findViewById(R.id.barcode);
            TextView memberCardNumber = view.findViewById(R.id.member_card_number);

            barcodeView.setImageBitmap(createBarcodeBitmap(memberInfo.getMemberId()));
            memberCardNumber.setText(CartTextUtils.maskCardNumber(memberInfo.getMemberId()));

            // A staff number hides the barcode. INVISIBLE keeps its space, so the card number
            // stays in the same place.
            if (AppUtils.isNotEmpty(memberInfo.getStaffNo())) {
                barcodeView.setVisibility(View.INVISIBLE);
            }

            setScreenBrightness(true);
            refreshActivity();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.customView(view, false);
            builder.positiveColorRes(R.color.text);
            builder.positiveText(R.string.outOfService_ok);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog customDialog, DialogAction which) {
                    customDialog.dismiss();
                    setScreenBrightness(false);
                    notifyActivityError(R.id.nav_home, "");
                }
            });
            builder.cancelable(false);
            builder.show();

            // Returning here skips storing the names, rebuilding the pager and running
            // pendingAction.
            return;
        }

        refreshActivity();

        // These are stored before the pager rebuild and the pending actions, because the coupon
        // and share dialogs read them later.
        this.memberChName = memberInfo.getMemberNameChinese();
        this.memberEngName = memberInfo.getMemberNameEnglish();
        this.cardNumber = memberInfo.getMemberId();

        setupMemberCardPager();

        // pendingAction holds one string, so at most one branch matches. It is reset afterwards so
        // the action runs only once per assignment.
        if (AppUtils.isNotEmpty(pendingAction)) {
            if (pendingAction.equals("hunt"))
                openHunt();
            if (pendingAction.equals("pos_express"))
                openPosExpress();
            if (pendingAction.equals("stamp"))
                MemberStampActivity_.createBuilder(this).start();
            if (pendingAction.equals("member_promotion"))
                openMemberPromotion();
            if (pendingAction.equals("member_redemption"))
                openRedemption();
            if (pendingAction.equals("member_coupons"))
                openCoupons();
            if (pendingAction.equals("referral"))
                presenter.showSubscriptionDetail(sessionStore.getToken(), referralTag);
            if (pendingAction.equals("paycard"))
                ;
            if (pendingAction.equals("inbox"))
                ;
            pendingAction = "";
        }

    }

    /**
     * Otto subscriber for IntValue posts. Its value is used as the period in the renewal message.
     */
    @com.squareup.otto.Subscribe
    public void onMemberWarningClicked(IntValue daysLeft) {
        if (cardWarningPending)
            showCouponDialog();
        else
            showRenewalDialog(daysLeft.getValue());
    }

    /**
     * errorCode is a string resource id. OK dismisses the dialog and then calls openMemberRenewal.
     */
    protected void showConnectionError(@StringRes int errorCode) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.common_connection_message_title);
        builder.content(errorCode);
        builder.cancelable(false);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.common_ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog customDialog, DialogAction which) {
                customDialog.dismiss();
                openMemberRenewal();
            }
        });
        builder.show();
    }

    @Override
    public void handleApiError(String code, String message) {
        loadingBar.setVisibility(View.GONE);
        switch (code) {
            case "401-003":
                // Code 401-003 sets the account status to E and shows the message mapped for that
                // code, whose OK leads to renewal. Every other code goes to the superclass
                // handler.
                sessionStore.setAccountStatusCode("E");
                showConnectionError(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            default:
                super.handleApiError(code, message);
                break;
        }
    }

    public void onCouponDialogResult(int resultCode) {
        // Only RESULT_OK triggers the retry; every other value is ignored.
        if (resultCode == Activity.RESULT_OK) {
            refreshAfterRetry();
        }
    }

    public void refreshAfterRetry() {
        dismissActivityDialog();
        presenter.showSubscription();
    }

    @Override
    public void onResume() {
        ErrorLogger.logDebug("--", "Member fragment on onResume");
        super.onResume();
        // The presenter is attached here and detached in onPause, so callbacks only arrive between the
        // two.
        presenter.attachView(this);
        // Unregistering first keeps a single registration even if the callback is still
        // registered.
        if (memberCardPager != null && pageChangeCallback != null) {
            memberCardPager.unregisterOnPageChangeCallback(pageChangeCallback);
            memberCardPager.registerOnPageChangeCallback(pageChangeCallback);
        }

        loadBanners();
        // Up to six promotions fill the fixed slots in order. Any beyond six are ignored, and
        // slots past the end of the list keep whatever they showed before.
        List<Promotion> promotions = viewModel.getProfile().getValue().getPromotions();
        if (promotions != null) {
            if (promotions.size() >= 1)
                promotionView1.setPromotion(promotions.get(0));
            if (promotions.size() >= 2)
                promotionView2.setPromotion(promotions.get(1));
            if (promotions.size() >= 3)
                promotionView3.setPromotion(promotions.get(2));
            if (promotions.size() >= 4)
                promotionView4.setPromotion(promotions.get(3));
            if (promotions.size() >= 5)
                promotionView5.setPromotion(promotions.get(4));
            if (promotions.size() >= 6)
                promotionView6.setPromotion(promotions.get(5));
        }
    }

    /**
     * Banners cached on the profile are shown directly; only when none are cached is
     * presenter.showSubscriptionEmpty called.
     */
    private void loadBanners() {
        if (viewModel.getProfile().getValue().getBanners() == null || viewModel.getProfile().getValue().getBanners().size() == 0)
            presenter.showSubscriptionEmpty();
        else
            showDetailList(viewModel.getProfile().getValue().getBanners());
    }

    private void setupBanner(List<Promotion> imageUrls) {
        // Glide loads each image with a placeholder and caches it on disk with the ALL strategy.
        banner.setAdapter(new BannerImageAdapter<Promotion>(imageUrls) {
            @Override
            public void onBindView(BannerImageHolder holder, Promotion data, int position, int size) {
                String imgUrl = data.getImageUrl();
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                com.bumptech.glide.Glide.with(MemberFragment.this)
                    .load(imgUrl)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.imageView);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Reads the promotions field rather than the adapter data. It relies on
                // showDetailList replacing both together, so positions match.
                Promotion promotion = promotions.get(position);
                // The gallery builder takes a String[], so the URL collection is copied into a
                // typed array.
                Object[] temp = promotion.getImageUrls().toArray();
                String[] imageUrls = Arrays.copyOf(temp, temp.length, String[].class);
                // Only promotions without a link open the gallery here, with a share button unless
                // sharing is disabled. Promotions with a link do nothing in this handler.
                if (!AppUtils.isNotEmpty(promotion.getLink())) {
                    if (promotion.isShareDisabled()) {
                        GalleryActivity_.newBuilder(getContext()).images(imageUrls).start();
                    } else {
                        GalleryActivity_.newBuilder(getContext()).images(imageUrls).showShare(true).shareText(buildShareText(promotion)).start();
                    }
                }
            }
        }).setPageTransformer(new ScaleInTransformer()).setIndicator(new CircleIndicator(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        ErrorLogger.logDebug("--", "Member fragment on onStart");
        // Banner autoplay is started here and stopped in onStop, so it runs only while the
        // fragment is visible.
        banner.start();
    }


    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    public void onPause() {
        ErrorLogger.logDebug("--", "Member fragment on onPause");
        // The presenter is detached before super runs. The page callback is unregistered here and
        // registered again in onResume.
        presenter.detachView();
        super.onPause();
        if (memberCardPager != null) {
            ErrorLogger.logDebug("---", "member fragment destory viewPager");
            memberCardPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    @Override
    public void onDestroy() {
        ErrorLogger.logDebug("--", "Member fragment on onDestroy");
        super.onDestroy();

        // Restores the brightness, which the pager or the out-of-service dialog may have raised,
        // and releases the banner's indicator and resources.
        setScreenBrightness(false);
        if (banner != null) {
            banner.removeIndicator();
            banner.destroy();
        }

    }

    @Override
    protected String getBarcodeValue() {
        return getString(R.string.member_title);
    }

}
