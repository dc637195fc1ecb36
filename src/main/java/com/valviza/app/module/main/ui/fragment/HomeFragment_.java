/*
 * Attaches the home screen's views, click handlers and options menu to HomeFragment, and routes
 * presenter callbacks onto the UI thread. onCreate installs viewInjector while initFields
 * registers the fragment and assigns the shared singletons and presenter. onCreateView keeps the
 * root view, and onViewCreated fires notifyViewChanged so onViewChanged can bind banners,
 * promotions and menu tiles and then call refreshBanners. onDestroyView clears every bound view so
 * none outlive the layout.
 */
package com.valviza.app.module.main.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model2.StringValue;
import com.valviza.app.module.main.presenter.MainPresenterFactory;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class HomeFragment_ extends HomeFragment implements HasViews, OnViewChangedListener {

  /**
   * The lookup root for internalFindViewById; it is null before onCreateView and after
   * onDestroyView.
   */
  private View rootView;
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public HomeFragment_() {
    new HashMap<>();
  }

  /**
   * Runs before super.onCreate so the fields exist when the parent's onCreate runs.
   * setHasOptionsMenu(true) is what makes the host call onCreateOptionsMenu and
   * onOptionsItemSelected here.
   */
  private void initFields(Bundle savedInstanceState) {
    this.dataStore = new AppPreferences(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.eventBus = AppEventBus.getInstance(getActivity());
    ServerProductApi.create(getActivity(), this);
    this.sessionStore = UserSessionHolder.getInstance(getActivity());
    this.settings = CachedHotItemStore.getInstance(getActivity());
    this.presenter = MainPresenterFactory.create(getActivity(), this);
    setHasOptionsMenu( true );
  }

  /**
   * Fields are assigned even when an id is missing, in which case they become null. Each click
   * target is null-checked so a layout without it is skipped, and each tap forwards to the
   * matching HomeFragment method. refreshBanners runs last because it relies on the banner views
   * bound above.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    this.topBanner = finder.internalFindViewById(com.valviza.app.R.id.banner);
    this.topIndicator = finder.internalFindViewById(com.valviza.app.R.id.indicator);
    this.topProgress = finder.internalFindViewById(com.valviza.app.R.id.loading);
    this.bottomBanner = finder.internalFindViewById(com.valviza.app.R.id.banner_bottom);
    this.bottomProgress = finder.internalFindViewById(com.valviza.app.R.id.loading_bottom);
    this.promotionView1 = finder.internalFindViewById(com.valviza.app.R.id.promotion_1);
    this.promotionView2 = finder.internalFindViewById(com.valviza.app.R.id.promotion_2);
    this.promotionView3 = finder.internalFindViewById(com.valviza.app.R.id.promotion_3);
    this.promotionView4 = finder.internalFindViewById(com.valviza.app.R.id.promotion_4);
    this.promotionView5 = finder.internalFindViewById(com.valviza.app.R.id.promotion_5);
    this.promotionView6 = finder.internalFindViewById(com.valviza.app.R.id.promotion_6);
    this.memberIcon = finder.internalFindViewById(com.valviza.app.R.id.member_zone_image);
    this.memberLabel = finder.internalFindViewById(com.valviza.app.R.id.member_zone_label);

    View view_menuMember = finder.internalFindViewById(com.valviza.app.R.id.menu_member);
    View view_menuAeonCity = finder.internalFindViewById(com.valviza.app.R.id.menu_aeon_city);
    View view_hotItems = finder.internalFindViewById(com.valviza.app.R.id.hot_items);
    View view_promotion = finder.internalFindViewById(com.valviza.app.R.id.promotion);
    View view_storeLocation = finder.internalFindViewById(com.valviza.app.R.id.store_location);
    View view_checkout = finder.internalFindViewById(com.valviza.app.R.id.checkout);
    View view_setting = finder.internalFindViewById(com.valviza.app.R.id.setting);
    View view_city = finder.internalFindViewById(com.valviza.app.R.id.city);
    View view_aeonCity = finder.internalFindViewById(com.valviza.app.R.id.aeoncity);

    if (view_menuMember != null) {
      view_menuMember.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HomeFragment_.this.openMenuMember();
        }
      });
    }
    if (view_menuAeonCity != null) {
      view_menuAeonCity.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HomeFragment_.this.openCityMenu();
        }
      });
    }
    if (view_hotItems != null) {
      view_hotItems.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HomeFragment_.this.openHotItems();
        }
      });
    }
    if (view_promotion != null) {
      view_promotion.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HomeFragment_.this.openPromotion();
        }
      });
    }
    if (view_storeLocation != null) {
      view_storeLocation.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HomeFragment_.this.openStoreLocation();
        }
      });
    }
    if (view_checkout != null) {
      view_checkout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HomeFragment_.this.openCheckout();
        }
      });
    }
    if (view_setting != null) {
      view_setting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HomeFragment_.this.openSetting();
        }
      });
    }
    if (view_city != null) {
      view_city.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HomeFragment_.this.openCityPage();
        }
      });
    }
    if (view_aeonCity != null) {
      view_aeonCity.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HomeFragment_.this.openCityWebPage();
        }
      });
    }
    refreshBanners();
  }

  /**
   * Returns null rather than failing when no root view exists, which is why onViewChanged
   * null-checks the click targets.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (rootView == null) {
      return null;
    }
    return (T) rootView.findViewById(id);
  }

  /**
   * Nulls exactly the fields that onViewChanged set, so a recreated view gets fresh bindings and
   * the old view hierarchy is not retained.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    topBanner = null;
    topIndicator = null;
    topProgress = null;
    bottomBanner = null;
    bottomProgress = null;
    promotionView1 = null;
    promotionView2 = null;
    promotionView3 = null;
    promotionView4 = null;
    promotionView5 = null;
    promotionView6 = null;
    memberIcon = null;
    memberLabel = null;
  }

  /**
   * Prefers a view built by the parent and inflates fragment_home only when the parent returns
   * null. The view is not attached to the container, because the fragment manager does that.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(com.valviza.app.R.layout.fragment_home, container, false);
    }
    return rootView;
  }

  /**
   * Binding happens here rather than in onCreateView so that rootView is already stored when
   * onViewChanged looks views up.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.viewInjector.notifyViewChanged(this);

  }

  /**
   * Same notifier swap as the activity: registration in initFields must reach viewInjector, and
   * the previous notifier is restored afterwards.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousViewInjector_ = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    initFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
  }

  /**
   * Keeps inboxMenuItem so the parent can update it later; it is replaced each time the menu is
   * rebuilt.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(com.valviza.app.R.menu.menu_main, menu);
    inboxMenuItem = menu.findItem(com.valviza.app.R.id.menu_inbox);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  /**
   * Consumes the three known items by returning true; any other id goes to the parent, which
   * returns its own result.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == com.valviza.app.R.id.menu_inbox) {
      openInbox();
      return true;
    }
    else if (itemId == com.valviza.app.R.id.menu_facebook) {
      openHomeTab();
      return true;
    }
    else if (itemId == com.valviza.app.R.id.menu_member) {
      openMenuMemberNullArgs();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Presenter results may arrive off the UI thread, so each view callback is reposted with an
   * empty id and zero delay before the parent updates views.
   */
  @Override
  public void showError(final String errorMessage) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        HomeFragment_.super.showError(errorMessage);
      }
    }, 0);
  }

  @Override
  public void showPromotionList(final List<Promotion> promotions) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        HomeFragment_.super.showPromotionList(promotions);
      }
    }, 0);
  }

  @Override
  public void showSubBanners(final List<Promotion> banners) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        HomeFragment_.super.showSubBanners(banners);
      }
    }, 0);
  }

  @Override
  @Subscribe
  public void toCityBuyCoupon(StringValue messageEvent) {
    super.toCityBuyCoupon(messageEvent);
  }

  @Override
  public void handleApiError(final String errorCode, final String errorMemo) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        HomeFragment_.super.handleApiError(errorCode, errorMemo);
      }
    }, 0);
  }
}
