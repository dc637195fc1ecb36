/*
 * Binds MemberRegisterFragment to the fragment_register_one layout and moves its work onto the
 * right threads. onCreate installs this instance's notifier, runs init to create preferences, bus,
 * session, store cache, API clients and presenter, then restores the earlier notifier.
 * onCreateView keeps or inflates the root view, and onViewCreated fires the notifier, so
 * onViewChanged binds eight view fields and the next button before calling initForm. The store
 * loaders and the promotion check run on a background executor, while the show methods are posted
 * to the UI thread. onDestroyView clears the root and the bound fields.
 */
package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.MemberCheckDuplicateBackgroundPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.api.StoreApiClientFactory;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;
import com.valviza.app.local.ui.view.register.FormView;
import com.valviza.app.module.member.ui.view.MemberCardSelectBaseView;

import org.androidannotations.api.view.OnViewChangedListener;

import java.util.HashMap;

public final class RegisterStepOneFragment extends MemberRegisterFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {
    /**
     * Root view from onCreateView; internalFindViewById searches only this, and it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView;
    /**
     * One notifier per instance, so listeners registered during this fragment's init are notified
     * only for this fragment's views.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RegisterStepOneFragment() {
        new HashMap<>();
    }

    /**
     * build() on the returned builder creates a new fragment carrying the builder's arguments.
     */
    public static ArgsBuilder builder() {
        return new ArgsBuilder();
    }

    private void init(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        // Registration goes to whichever notifier is installed at the time, which is why init must
        // run between the two replaceNotifier calls in onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = AppEventBus.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
        // These three take this fragment as their callback target.
        promotionValidator = ServerProductApi.create(getActivity(), this);
        memberRepository = StoreApiClientFactory.create(getActivity(), this);
        registerPresenter = MemberCheckDuplicateBackgroundPresenter.getInstance(getActivity(), this);
    }

    @Override
    public void loadFrequentStores() {
        // The inherited loader runs inside execute() of a org.androidannotations.api.BackgroundExecutor.Task task. Any Throwable it raises goes
        // to the thread's default uncaught exception handler instead of propagating out of execute().
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RegisterStepOneFragment.super.loadFrequentStores();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showError(final String message) {
        // The inherited method runs inside a Runnable given to UiThreadExecutor.runTask with a 0L delay, not
        // directly in this call.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterStepOneFragment.super.showError(message);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews views) {
        registerForm = (FormView) views.internalFindViewById(R.id.form);
        smsRadioButton = (AppCompatRadioButton) views.internalFindViewById(R.id.verify_phone);
        cardTypeSelector = (MemberCardSelectBaseView) views.internalFindViewById(R.id.card_select);
        frequentStoreSelector = (BaseStoreSelectionView) views.internalFindViewById(R.id.frevisit_store_selection);
        pickupStoreSelector = (BaseStoreSelectionView) views.internalFindViewById(R.id.store_selection);
        storeNameText = (TextView) views.internalFindViewById(R.id.tv_store_selection);
        promotionInput = (TextView) views.internalFindViewById(R.id.register_promotion);
        dividerView = (ImageView) views.internalFindViewById(R.id.v_store_selection_divider);
        // The next button is looked up like the others and may be null. In that case no listener
        // is set, and validateForm is never reached from this screen's button.
        View nextButton = views.internalFindViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterStepOneFragment.this.validateForm();
                }
            });
        }
        // initForm runs last, after all eight fields are assigned and the next listener is set, so
        // it can use any of them; a missing id leaves a null field.
        initForm();
    }

    @Override
    public void validatePromotion() {
        // Like the other background wrappers, this returns before the inherited work finishes, so
        // the caller cannot rely on any state it changes right after the call.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RegisterStepOneFragment.super.validatePromotion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadStoreList() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RegisterStepOneFragment.super.loadStoreList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showFrequentStores() {
        // showFrequentStores is package-private here, but it is posted to the UI thread in the
        // same way as the public show methods.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterStepOneFragment.super.showFrequentStores();
            }
        }, 0L);
    }

    @Override
    public void showBrand(final ApiResponse response) {
        // The response is captured as final so the Runnable can pass it to the inherited method
        // later on the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterStepOneFragment.super.showBrand(response);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier so listeners registered during init are collected here
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedInstanceState);
        // init runs before super.onCreate so the injected fields already exist when the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made after this point out of this
        // fragment's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is kept; otherwise the layout is inflated without
        // attaching, since the framework attaches the view that onCreateView returns.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_register_one, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // After clearing, the bound fields stay null until the next view is created and
        // onViewChanged binds them again.
        super.onDestroyView();
        contentView = null;
        registerForm = null;
        smsRadioButton = null;
        cardTypeSelector = null;
        frequentStoreSelector = null;
        pickupStoreSelector = null;
        storeNameText = null;
        promotionInput = null;
        dividerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires only after super.onViewCreated, and contentView is already set by
        // then, so every internalFindViewById in onViewChanged searches the new root.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterStepOneFragment.super.showAlert(message);
            }
        }, 0L);
    }

    public static class ArgsBuilder extends org.androidannotations.api.builder.FragmentBuilder<ArgsBuilder, MemberRegisterFragment> {
        public MemberRegisterFragment build() {
            // build() is typed as MemberRegisterFragment, so callers get the base type with the
            // arguments already set.
            RegisterStepOneFragment fragment = new RegisterStepOneFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
