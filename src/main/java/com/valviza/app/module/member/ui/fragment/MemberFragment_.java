/*
 * Adds dependency wiring, view binding, click routing, menu handling and UI-thread dispatch on top
 * of MemberFragment. onCreate injects preferences, event bus, session, cache and presenter, and
 * registers the fragment as a view listener. onCreateView keeps the root view, and onViewCreated
 * then fires onViewChanged, which looks up views by id, attaches click handlers and calls
 * setupContent. Presenter callbacks are overridden to re-run the superclass version on the UI
 * thread. onDestroyView drops every view field bound in onViewChanged, so the fragment can outlive
 * its view.
 */
package com.valviza.app.module.member.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.AsyncMemberPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PointTransfer;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model2.IntValue;
import com.valviza.app.module.main.ui.view.PromotionAdvLayout;
import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class MemberFragment_ extends MemberFragment implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier. onCreate makes it the current one while injectDependencies registers,
     * so notifyViewChanged in onViewCreated reaches this fragment's onViewChanged.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * Root of the inflated layout and the only hierarchy internalFindViewById searches. It is set
     * in onCreateView and cleared in onDestroyView.
     */
    private View rootView;

    public MemberFragment_() {
        new HashMap();
    }

    /**
     * Runs from onCreate before super.onCreate, so the superclass already sees these
     * collaborators. registerOnViewChangedListener adds this fragment to whichever notifier is
     * current, which onCreate has just swapped to viewInjector. setHasOptionsMenu(true) is what
     * makes the framework call onCreateOptionsMenu at all.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        this.dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.eventBus = AppEventBus.getInstance(getActivity());
        ServerProductApi.create(getActivity(), this);
        this.sessionStore = UserSessionHolder.getInstance(getActivity());
        this.settings = CachedHotItemStore.getInstance(getActivity());
        this.presenter = AsyncMemberPresenter.getInstance(getActivity(), this);
        this.setHasOptionsMenu(true);
    }

    /**
     * Presenter callback. The superclass call is handed to UiThreadExecutor with zero delay so it
     * runs on the UI thread and may touch views even when the caller is on another thread.
     * onMemberCardLoaded, showError, dismissActivityDialog, showDetailExtra, handleApiError,
     * showDetailList and refreshActivity use the same wrapping.
     */
    @Override
    public void showDetail(final PointTransfer transfer) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberFragment_.super.showDetail(transfer);
            }
        }, 0);
    }

    @Override
    protected void onMemberCardLoaded(final ProfileState state) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberFragment_.super.onMemberCardLoaded(state);
            }
        }, 0);
    }

    /**
     * Reached through notifyViewChanged in onViewCreated. A missing id just leaves its field null,
     * and each click handler is attached only when its view exists, so a layout without one of
     * these ids simply loses that action. setupContent runs last so it can rely on every field
     * above being assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.memberCardPager = (ViewPager2) hasViews.internalFindViewById(R.id.member_card);
        this.indicatorFirst = (ImageView) hasViews.internalFindViewById(R.id.imageView_Left);
        this.indicatorSecond = (ImageView) hasViews.internalFindViewById(R.id.imageView_Right);
        this.loadingBar = (ProgressBar) hasViews.internalFindViewById(R.id.loading_bottom);
        this.banner = (Banner) hasViews.internalFindViewById(R.id.banner_bottom);
        this.promotionView1 = (PromotionAdvLayout) hasViews.internalFindViewById(R.id.promotion_1);
        this.promotionView2 = (PromotionAdvLayout) hasViews.internalFindViewById(R.id.promotion_2);
        this.promotionView3 = (PromotionAdvLayout) hasViews.internalFindViewById(R.id.promotion_3);
        this.promotionView4 = (PromotionAdvLayout) hasViews.internalFindViewById(R.id.promotion_4);
        this.promotionView5 = (PromotionAdvLayout) hasViews.internalFindViewById(R.id.promotion_5);
        this.promotionView6 = (PromotionAdvLayout) hasViews.internalFindViewById(R.id.promotion_6);
        View selfCheckoutView = hasViews.internalFindViewById(R.id.self_checkout);
        View bonusPointRecordsView = hasViews.internalFindViewById(R.id.bonus_point_records);
        View myCouponView = hasViews.internalFindViewById(R.id.my_coupon);
        View bonusPointRedemptionView = hasViews.internalFindViewById(R.id.bonus_point_redemption);
        View memberPromotionView = hasViews.internalFindViewById(R.id.promotion_member);
        View memberReferralView = hasViews.internalFindViewById(R.id.member_ref);
        View mallWebsiteView = hasViews.internalFindViewById(R.id.aeoncity);
        if(selfCheckoutView != null) {
            selfCheckoutView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MemberFragment_.this.openPosExpress();
                }
            });
        }

        if(bonusPointRecordsView != null) {
            bonusPointRecordsView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MemberFragment_.this.openBonusPoint();
                }
            });
        }

        if(myCouponView != null) {
            myCouponView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MemberFragment_.this.openCoupons();
                }
            });
        }

        if(bonusPointRedemptionView != null) {
            bonusPointRedemptionView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MemberFragment_.this.openRedemption();
                }
            });
        }

        if(memberPromotionView != null) {
            memberPromotionView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MemberFragment_.this.openMemberPromotion();
                }
            });
        }

        if(memberReferralView != null) {
            memberReferralView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MemberFragment_.this.openReferral();
                }
            });
        }

        if(mallWebsiteView != null) {
            mallWebsiteView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MemberFragment_.this.openMallWebsite();
                }
            });
        }

        this.setupContent();
    }

    @Override
    public void showError(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberFragment_.super.showError(message);
            }
        }, 0);
    }

    @Override
    public void dismissActivityDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberFragment_.super.dismissActivityDialog();
            }
        }, 0);
    }

    /**
     * super runs first, and then resultCode itself is the payload, not the Intent. Request 10084
     * passes it to onPositionSelected, so a result of 3 becomes onPositionSelected(3). Request
     * 10093 passes it to onCouponDialogResult and then leaves through default. Any other request
     * code is left to the superclass alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 10084:
                this.onPositionSelected(resultCode);
                return;
            case 10093:
                this.onCouponDialogResult(resultCode);
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the shared current notifier for viewInjector only around injection so the listener
        // registration lands in this instance. The previous notifier is restored afterwards so
        // later registrations elsewhere do not go into this fragment's notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView instead of throwing.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void showDetailExtra(final MemberInfo info) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberFragment_.super.showDetailExtra(info);
            }
        }, 0);
    }

    @Override
    public void handleApiError(final String error, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberFragment_.super.handleApiError(error, message);
            }
        }, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_member_main, menu);
        // Stored right after inflating, so inboxMenuItem is set before the superclass callback
        // runs.
        this.inboxMenuItem = menu.findItem(R.id.menu_inbox);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view. Only when it returns null is
        // fragment_member inflated, with attachToRoot false because the fragment manager attaches
        // the returned view itself.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_member, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after super so the destroyed hierarchy is not retained while the fragment itself
        // stays alive. The fields are rebound on the next onViewCreated.
        this.rootView = null;
        this.memberCardPager = null;
        this.indicatorFirst = null;
        this.indicatorSecond = null;
        this.loadingBar = null;
        this.banner = null;
        this.promotionView1 = null;
        this.promotionView2 = null;
        this.promotionView3 = null;
        this.promotionView4 = null;
        this.promotionView5 = null;
        this.promotionView6 = null;
    }

    @Override
    public void showDetailList(final List<Promotion> promotions) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberFragment_.super.showDetailList(promotions);
            }
        }, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Inbox and questions are consumed by returning true; any other item id falls through to
        // the superclass.
        switch(item.getItemId()) {
            case R.id.menu_inbox:
                this.openInbox();
                return true;
            case R.id.menu_questions:
                this.showTutorial();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @Subscribe
    public void onMemberWarningClicked(IntValue event) {
        super.onMemberWarningClicked(event);
    }

    @Override
    public void refreshActivity() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MemberFragment_.super.refreshActivity();
            }
        }, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only after super.onViewCreated, once rootView is set, so every lookup in
        // onViewChanged has a hierarchy to search.
        this.viewInjector.notifyViewChanged(this);
    }
}
