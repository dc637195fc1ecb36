/*
 * Sets up the coupon code input screen on top of CouponCombineActivity. onCreate fills the
 * parent's fields with preferences, the event bus, the session, the item store and a presenter
 * from AsyncMemberPresenter.getInstance, then sets the coupon input layout. That triggers
 * onViewChanged to bind the code field, the card-type and store selectors, the agreement check box
 * and two action texts before initView runs. The confirm text submits and the go-back text closes
 * the screen. Presenter callbacks are re-posted to the UI thread, with API errors taking an extra
 * hop, and CouponFragmentBuilder launches the screen from a fragment.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.AsyncMemberPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;
import com.valviza.app.module.member.ui.view.TwoMonthCardSelectBaseView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class InputCouponActivity_ extends CouponCombineActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    /**
     * Fields are assigned before afterInject so it can use them. The listener registration
     * attaches to viewChangeNotifier only because onCreate swapped it in as the current notifier
     * beforehand.
     */
    private void injectDependencies(Bundle savedInstance) {
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.presenter = AsyncMemberPresenter.getInstance(this, null);
        afterInject();
    }

    public InputCouponActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier and restores it after super.onCreate, so the registration
        // made during injection does not leak onto whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the setContentView override, so all views
        // are bound and initView has run by the end of onCreate.
        setContentView(R.layout.activity_coupon_code_input);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    /**
     * The fragment must be attached, since its activity becomes the intent's context.
     */
    public static InputCouponActivity_.CouponFragmentBuilder createFragmentBuilder(Fragment fragment) {
        return new InputCouponActivity_.CouponFragmentBuilder(fragment);
    }

    @Override
    public void showDialog(final String title, final String message) {
        // runTask posts with no delay, so the parent's dialog is always shown from the UI thread
        // whatever thread the presenter calls from.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InputCouponActivity_.super.showDialog(title, message);
            }
        }, 0L);
    }

    @Override
    public void showDetailItem(final ApiResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InputCouponActivity_.super.showDetailItem(response);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup returns null when the layout lacks that id. The listeners below are attached
        // only to views that were found.
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        couponCodeInput = (EditText) finder.internalFindViewById(R.id.et_coupon_code);
        cardTypeView = (TwoMonthCardSelectBaseView) finder.internalFindViewById(R.id.card_select);
        storeLabel = (TextView) finder.internalFindViewById(R.id.tv_store_selection);
        storeSelectionView = (BaseStoreSelectionView) finder.internalFindViewById(R.id.store_selection);
        divider = (ImageView) finder.internalFindViewById(R.id.v_divider);
        // The view with R.id.tv_go_back is stored in titleText and the one with R.id.tv_confirm in
        // subtitleText. The listeners below follow those ids, not the field names.
        titleText = (TextView) finder.internalFindViewById(R.id.tv_go_back);
        subtitleText = (TextView) finder.internalFindViewById(R.id.tv_confirm);
        agreeCheckBox = (AppCompatCheckBox) finder.internalFindViewById(R.id.agree_membership);
        termsText = (TextView) finder.internalFindViewById(R.id.agree_membership_label);
        {
            // Clicking the confirm view, R.id.tv_confirm, calls submit. Each block keeps its local
            // view name separate from the other.
            TextView view = subtitleText;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InputCouponActivity_.this.submit();
                    }
                });
            }
        }
        {
            // Clicking the go-back view, R.id.tv_go_back, calls close.
            TextView view = titleText;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InputCouponActivity_.this.close();
                    }
                });
            }
        }
        // initView runs after both listeners are attached and every field above is assigned.
        initView();
    }

    @Override
    public void showError(final String mesage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InputCouponActivity_.super.showError(mesage);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged through HasViews. It searches this activity's current
        // content.
        return findViewById(id);
    }

    // Posted like dismissDialog, so a message follows the dismissal of the submit dialog instead of
    // being dropped while that dialog still shows (as MemberRenewalActivity_ does).
    @Override
    public void showMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InputCouponActivity_.super.showMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showErrorMessage(final String message) {
        // Error messages go through the same UI-thread posting as showMessage, so they also wait
        // behind callbacks already queued.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InputCouponActivity_.super.showErrorMessage(message);
            }
        }, 0L);
    }

    @Override
    public void handleApiError(final String title, final String errorMsg) {
        // Posted to the UI thread twice before the base handler runs
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The inner post joins the back of the main-thread queue again. The parent's error
                // handler therefore runs after any tasks queued while the outer task was waiting,
                // such as a hideLoading or dismissDialog posted right after this call.
                UiThreadExecutor.runTask("", new Runnable() {

                    @Override
                    public void run() {
                        InputCouponActivity_.super.handleApiError(title, errorMsg);
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue value) {
        super.createChromeTab(value);
    }

    @Override
    public void hideLoading() {
        // Loading is hidden on the UI thread, in queue order with the other posted callbacks.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InputCouponActivity_.super.hideLoading();
            }
        }, 0L);
    }

    @Override
    public void dismissDialog() {
        // Posting the dismissal keeps it ordered with calls from the same thread: a showMessage
        // made after dismissDialog runs after the dismissal.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InputCouponActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    public void showToast(final String mesage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Toasts are shown from the UI thread through the same queue.
                InputCouponActivity_.super.showToast(mesage);
            }
        }, 0L);
    }

    /**
     * Intent builder that keeps the fragment it was created from, so a launch for a result routes
     * the result back to that fragment.
     */
    public static class CouponFragmentBuilder extends ActivityIntentBuilder<CouponFragmentBuilder> {

        private Fragment fragment;

        public CouponFragmentBuilder(Fragment fragment) {
            super(fragment.getActivity(), InputCouponActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the fragment launches the screen. Otherwise an Activity context
            // launches it for a result with the stored options, and any other context just starts
            // it, dropping the request code.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the context, so a caller can chain follow-up calls after
            // the launch.
            return new PostActivityStarter(context);
        }
    }
}
