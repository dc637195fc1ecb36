/*
 * Drives the home screen: a top and a bottom promotion carousel, six fixed promotion tiles and a
 * member button whose label follows the profile state. Work is requested from the MainView
 * presenter, which answers through the MainContentView callbacks such as showPromotionList,
 * showSubBanners, showAppLinks and handleApiError. Those callbacks cache the lists on the view
 * model's profile, so loadPromotions, run from onResume and onMemberCardLoaded, can replay them
 * instead of asking again. The presenter is attached in onResume and detached in onPause, banner
 * autoplay follows onStart and onStop, and the banners are torn down in onDestroy.
 */
package com.valviza.app.module.main.ui.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.UiHelper;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.model.AppConfig;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model2.StringValue;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.module.gallery.ui.activity.GalleryActivity_;
import com.valviza.app.module.main.ui.activity.CityWebActivity_;
import com.valviza.app.module.main.ui.view.PromotionAdvLayout;
import com.valviza.app.module.member.ui.activity.LoginActivity_;
import com.valviza.app.module.main.contract.MainContentView;
import com.valviza.app.module.main.contract.MainView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends MemberCardFragment implements MainContentView {

  /**
   * Posted on the event bus, wrapped in a TextValue, by openCityWebPage.
   */
  private static final String OVERSEA_CITY_PAGE = "https://www.mall.example";

  /**
   * Click handlers look promotions up here by position, so each list is replaced together with its
   * banner's setDatas call.
   */
  List<Promotion> topPromotions = new ArrayList<>();
  List<Promotion> bottomPromotions = new ArrayList<>();

  MainView presenter;

  Banner topBanner;

  CircleIndicator topIndicator;

  Banner bottomBanner;

  ProgressBar topProgress;

  ProgressBar bottomProgress;

  PromotionAdvLayout promotionView1;

  PromotionAdvLayout promotionView2;

  PromotionAdvLayout promotionView3;

  PromotionAdvLayout promotionView4;

  PromotionAdvLayout promotionView5;

  PromotionAdvLayout promotionView6;

  TextView memberLabel;

  ImageView memberIcon;

  /**
   * This and the other open handlers only pass a view id to notifyActivityError, with either an
   * empty string or null as the second argument.
   */
  void openMenuMember() {
    notifyActivityError(R.id.menu_member, "");
  }

  void openPromotion() {
    notifyActivityError(R.id.promotion, null);
  }

  void openCityPage() {
    notifyActivityError(R.id.city, "");
  }

  void openStoreLocation() {
    notifyActivityError(R.id.store_location, "");
  }

  void openHotItems() {
    notifyActivityError(R.id.hot_items, null);
  }

  void openSetting() {
    notifyActivityError(R.id.setting, "");
  }

  void openCheckout() {
    notifyActivityError(R.id.checkout, "");
  }

  void openCityWebPage() {
    if (sessionStore.getLanguage().equals("en")) {
      eventBus.post(new TextValue(OVERSEA_CITY_PAGE));
    }
    else {
      eventBus.post(new TextValue(OVERSEA_CITY_PAGE));
    }
  }

  @Override
  protected void onMemberCardLoaded(ProfileState profile) {
    if (profile.isActive() && sessionStore.isVerified()) {
      showMemberZoneButton();
    }
    else {
      showJoinButton();
    }

    loadPromotions();
  }

  public void refreshBanners() {
    setupTopBanner(topPromotions);
    setupBottomBanner(bottomPromotions);
  }

  private void showMemberZoneButton() {
    memberIcon.setImageResource(R.drawable.ic_circle_aeon);
    memberLabel.setText(R.string.main_memberZone);
  }

  private void showJoinButton() {
    memberIcon.setImageResource(R.drawable.ic_circle_aeon);
    memberLabel.setText(R.string.main_join);
  }

  void openMenuMemberNullArgs() {
    notifyActivityError(R.id.menu_member, null);
  }

  void openHomeTab() {
    notifyActivityError(0, "");
    presenter.loadAppLinks();
  }

  void openCityMenu() {
    notifyActivityError(R.id.menu_aeon_city, "");
  }

  /**
   * Builds the promotion share link. For example, id 42 gives ".../e-promotion/<tag>/mobile/42".
   */
  private String buildShareText(Promotion promotion) {
    // Locale.US keeps the id in ASCII digits whatever the device locale; the tag is derived from
    // the stored language by CartTextUtils.toLocaleTag.
    return getContext().getString(R.string.promotion_share, promotion.getName(),
      String.format(Locale.US, "https://e-directory.shop.example/share#!/e-promotion/%s/mobile/%d",
        CartTextUtils.toLocaleTag(dataStore.language().get()), promotion.getId()));
  }

  private void showConnectionError(int messageRes) {
    // The dialog cannot be dismissed by back or outside taps; OK dismisses it and then passes
    // nav_member to notifyActivityError.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
    builder.title(R.string.common_connection_message_title);
    builder.content(messageRes);
    builder.cancelable(false);
    builder.positiveColorRes(R.color.text);
    builder.positiveText(R.string.common_ok);
    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();

        notifyActivityError(R.id.nav_member, "");
      }
    });
    builder.show();
  }

  // Reuses the cached promotions unless the member state changed or nothing is cached yet.
  private void loadPromotions() {
    // The profile value must already be set here, because every read below dereferences it.
    Boolean loginState = this.viewModel.getProfile().getValue().getLoginFlag();
    // Refetches when the cached flag is null, differs from the current verified-member state, or
    // the cached items are null or empty; for example, a cached false after the user becomes a
    // verified member gives false != true and so a new request.
    if ((loginState == null || (loginState != sessionStore.isVerifiedMember()))
      || (this.viewModel.getProfile().getValue().getItems() == null)
      || (this.viewModel.getProfile().getValue().getItems().size() == 0)) {
      loginState = sessionStore.isVerifiedMember();
      presenter.loadPromotions(loginState);

      // The flag is recorded when the request is sent, marking which member state the next item
      // list belongs to.
      this.viewModel.getProfile().getValue().setLoginFlag(loginState);
    }
    else {
      this.showPromotionList(this.viewModel.getProfile().getValue().getItems());
    }

    // Sub banners are refetched only when their cache is null or empty, not when the member state
    // changes.
    if ((this.viewModel.getProfile().getValue().getPendingItems() == null)
      || (this.viewModel.getProfile().getValue().getPendingItems().size() == 0)) {
      presenter.loadSubBanners();
    }
    else {
      this.showSubBanners(this.viewModel.getProfile().getValue().getPendingItems());
    }
  }

  /**
   * Binds the top carousel to the given list and its clicks to topPromotions; topIndicator is
   * passed with false so it stays where the layout places it rather than being added onto the
   * banner.
   */
  private void setupTopBanner(List<Promotion> promotions) {
    topBanner.setAdapter(new BannerImageAdapter<Promotion>(promotions) {
      @Override
      public void onBindView(BannerImageHolder holder, Promotion data, int position, int size) {
        // Each bind asks UiHelper.insertWidthSuffix for a 1080-wide variant of the icon;
        // dontTransform below stops Glide applying its own transformation.
        String imageUrl = UiHelper.insertWidthSuffix(data.getIcon(), "1080");
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Glide.with(holder.itemView).load(imageUrl)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .dontTransform()
          .placeholder(R.drawable.placeholder)
          .into(holder.imageView);
      }
    }).setOnBannerListener(new OnBannerListener<Promotion>() {
      @Override
      public void OnBannerClick(Promotion data, int position) {
        // Reads topPromotions rather than the data argument, so the field must hold the same list
        // the adapter was given.
        Promotion promotion = topPromotions.get(position);

        Object[] list = promotion.getImages().toArray();
        // Arrays.copyOf with String[].class converts the Object array; an entry that is not a
        // String throws ArrayStoreException.
        String[] imageList = Arrays.copyOf(list, list.length, String[].class);
        // The gallery opens only when AppUtils.isNotEmpty is false for the link; otherwise a click
        // does nothing here.
        if (!AppUtils.isNotEmpty(promotion.getLink())) {
          // memberUsed promotions open without sharing; the others get the share button and the
          // text from buildShareText.
          if (promotion.getMemberUsed()) {
            GalleryActivity_.newBuilder(getContext()).images(imageList).start();
          }
          else {
            GalleryActivity_.newBuilder(getContext())
              .images(imageList)
              .showShare(true)
              .shareText(buildShareText(promotion))
              .start();
          }
        }
      }
    }).setIndicator(topIndicator, false);
  }

  /**
   * Same binding and click rules as the top carousel, except that images go through Glide's
   * default transformation, pages scale in, and a new CircleIndicator is created on each call.
   */
  private void setupBottomBanner(List<Promotion> promotions) {
    bottomBanner.setAdapter(new BannerImageAdapter<Promotion>(promotions) {
      @Override
      public void onBindView(BannerImageHolder holder, Promotion data, int position, int size) {
        String imageUrl = UiHelper.insertWidthSuffix(data.getIcon(), "1080");
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Glide.with(holder.itemView).load(imageUrl)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.placeholder)
          .into(holder.imageView);
      }
    }).setOnBannerListener(new OnBannerListener<Promotion>() {
      @Override
      public void OnBannerClick(Promotion data, int position) {
        Promotion promotion = bottomPromotions.get(position);
        Object[] list = promotion.getImages().toArray();
        String[] imageList = Arrays.copyOf(list, list.length, String[].class);

        if (!AppUtils.isNotEmpty(promotion.getLink())) {
          if (promotion.getMemberUsed()) {
            GalleryActivity_.newBuilder(getContext()).images(imageList).start();
          }
          else {
            GalleryActivity_.newBuilder(getContext())
              .images(imageList)
              .showShare(true)
              .shareText(buildShareText(promotion))
              .start();
          }
        }
      }
    }).setPageTransformer(new ScaleInTransformer()).setIndicator(new CircleIndicator(getActivity()));
  }

  /**
   * Only the top carousel is emptied; the bottom one keeps its data. Both spinners stay visible
   * until the non-member list requested with false arrives.
   */
  protected void clearPromotions() {
    showJoinButton();

    topPromotions = new ArrayList<>();
    topBanner.setDatas(topPromotions);

    topProgress.setVisibility(View.VISIBLE);
    bottomProgress.setVisibility(View.VISIBLE);

    presenter.loadPromotions(false);
  }

  @Override
  public void handleApiError(String key, String msg) {
    // Spinners are hidden first, so every error key, whether handled here or passed to super, ends
    // the loading state.
    topProgress.setVisibility(View.GONE);
    bottomProgress.setVisibility(View.GONE);

    switch (key) {
      case "401-001":
        sessionStore.logout();

        clearPromotions();
        break;
      case "401-003":
        sessionStore.setAccountStatusCode("E");
        showConnectionError(ErrorMessages.ERROR_MESSAGES.get(key));
        break;
      default:
        super.handleApiError(key, msg);
        break;
    }
  }

  @Override
  public void showPromotionList(List<Promotion> promotions) {
    if (topProgress != null) {
      topProgress.setVisibility(View.GONE);
    }
    // Cached on the profile so loadPromotions can replay it without a request.
    this.viewModel.getProfile().getValue().setItems(promotions);

    topPromotions = promotions;
    topBanner.setDatas(promotions);
    // Fills the tiles in order from the first six items; with 3 items, tiles 1 to 3 are set and
    // tiles 4 to 6 keep what they showed before.
    if (promotions.size() >= 1) {
      promotionView1.setPromotion(promotions.get(0));
    }
    if (promotions.size() >= 2) {
      promotionView2.setPromotion(promotions.get(1));
    }
    if (promotions.size() >= 3) {
      promotionView3.setPromotion(promotions.get(2));
    }
    if (promotions.size() >= 4) {
      promotionView4.setPromotion(promotions.get(3));
    }
    if (promotions.size() >= 5) {
      promotionView5.setPromotion(promotions.get(4));
    }
    if (promotions.size() >= 6) {
      promotionView6.setPromotion(promotions.get(5));
    }
  }

  @Override
  public void showSubBanners(List<Promotion> images) {
    if (bottomProgress != null) {
      bottomProgress.setVisibility(View.GONE);
    }
    // An empty list is cached too, which makes the next loadPromotions request sub banners again.
    this.viewModel.getProfile().getValue().setPendingItems(images);
    bottomPromotions = images;
    // A null or empty list hides the carousel and one or more items shows it; setDatas runs either
    // way.
    if (images == null || images.size() == 0) {
      bottomBanner.setVisibility(View.GONE);
    }
    else {
      bottomBanner.setVisibility(View.VISIBLE);
    }

    bottomBanner.setDatas(images);
  }

  @Override
  public void showProfile(MemberInfo profile) {

  }

  @Override
  public void showServiceStatus(boolean isActive) {
    // The whole stored AppConfig is read, changed and written back so its other fields are kept.
    AppConfig config = settings.getContent();
    config.setOutOfService(isActive);
    settings.setContent(config);
  }

  @Override
  public void showAppLinks(String url, String identifier) {
    // Any path that reaches startActivity has replaced this with the parsed identifier.
    Uri uri = Uri.EMPTY;
    try {
      ApplicationInfo info = getActivity().getPackageManager()
        .getApplicationInfo("com.facebook.katana", 0);
      if (info.enabled) {
        if (AppUtils.isBlank(identifier)) {
          return;
        }
        uri = Uri.parse(identifier);
      }
      else {
        // Facebook app disabled: open the page URL instead
        if (AppUtils.isBlank(url)) {
          return;
        }
        eventBus.post(new TextValue(url));
        return;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // No Facebook app installed: open the page URL instead
      if (AppUtils.isBlank(url)) {
        return;
      }
      eventBus.post(new TextValue(url));
      return;
    }

    startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  @Override
  public void onResume() {
    super.onResume();

    presenter.attachView(this);

    // The profile is requested only for a logged-in, verified session.
    if (sessionStore.isLogin() && sessionStore.isVerified()) {
      presenter.loadProfile();
    }
    presenter.checkServiceStatus();

    loadPromotions();
  }

  @Subscribe
  public void toCityBuyCoupon(StringValue value) {
    if (!sessionStore.isLogin() || sessionStore.isTemp()) {
      LoginActivity_.newBuilderForFragment(this)
        .extra("gotoPage", value.getValue())
        .start();
    }
    else {
      CityWebActivity_.intentBuilder(this).start();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Autoplay runs only between onStart and onStop.
    topBanner.start();
    bottomBanner.start();
  }

  @Override
  public void onStop() {
    super.onStop();
    topBanner.stop();
    bottomBanner.stop();
  }

  @Override
  public void onPause() {
    presenter.detachView();
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null checks allow destruction when the banners were never bound.
    if (topBanner != null) {
      topBanner.removeIndicator();
      topBanner.destroy();
    }
    if (bottomBanner != null) {
      bottomBanner.removeIndicator();
      bottomBanner.destroy();
    }
  }

  @Override
  protected String getBarcodeValue() {
    return "";
  }
}
