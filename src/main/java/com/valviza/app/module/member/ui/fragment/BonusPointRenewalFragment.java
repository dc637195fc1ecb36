/*
 * A concrete MemberInfoFragment built from fragment_member_renewal and wired through the
 * AndroidAnnotations HasViews and OnViewChangedNotifier pattern. onCreate installs this fragment's
 * own notifier while init_ runs, so the listener registration binds here, then restores the
 * previous notifier. onViewCreated later fires that notifier, which calls onViewChanged to look up
 * views, attach click handlers and call refreshMemberInfo. Arguments arrive as the "info"
 * parcelable set through FragmentBuilder_. onDestroyView clears the content view and the view
 * fields, so lookups return null between view lifecycles.
 */
package com.valviza.app.module.member.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.ui.parcel.MemberWithItems;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class BonusPointRenewalFragment extends MemberInfoFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BonusPointRenewalFragment() {
        new HashMap<>();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Fills fields inherited from MemberInfoFragment. registerOnViewChangedListener attaches this
     * fragment to whichever notifier is installed at that moment, which onCreate arranges to be
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventBus = AppEventBus.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
    }

    /**
     * memberPresenter is left as it was when there are no arguments or no "info" key.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("info")) {
            memberPresenter = (MemberWithItems) args.getParcelable("info");
        }
    }

    /**
     * Any lookup returns null if the layout lacks that id, so click handlers are attached only to
     * views that were found. refreshMemberInfo runs last so it sees the view fields just assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        bonusAvailableView = (TextView) hasViews.internalFindViewById(R.id.available_bonus_point);
        expirationView = (TextView) hasViews.internalFindViewById(R.id.bonus_point_expiry_date);
        memberCodeView = (TextView) hasViews.internalFindViewById(R.id.memberCode);
        // The non_member view is kept in qrCodeView, and tapping it closes the screen.
        this.qrCodeView = (TextView) hasViews.internalFindViewById(R.id.non_member);
        View renewView = hasViews.internalFindViewById(R.id.renew);
        TextView qrCodeView = this.qrCodeView;
        if (qrCodeView != null) {
            qrCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BonusPointRenewalFragment.this.closeScreen();
                }
            });
        }
        if (renewView != null) {
            renewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The renew button leads to checkRenewalEligibility.
                    BonusPointRenewalFragment.this.checkRenewalEligibility();
                }
            });
        }
        refreshMemberInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier installed before. init_ must run between the swap
        // and the restore so that only this fragment registers on its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView_ = this.contentView_;
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout from the superclass takes priority; fragment_member_renewal is inflated only
        // when that returns null.
        if ((contentView_ = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView_ = inflater.inflate(R.layout.fragment_member_renewal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references means later onViewChanged lookups find views again from the
        // next content view.
        contentView_ = null;
        bonusAvailableView = null;
        expirationView = null;
        memberCodeView = null;
        qrCodeView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the superclass call, when contentView_ is set, so internalFindViewById
        // lookups in onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        // Posts to the UI thread with an empty id and zero delay, so showAlert may be called from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BonusPointRenewalFragment.super.showAlert(message);
            }
        }, 0L);
    }

    /**
     * build returns the fragment typed as MemberInfoFragment; info stores the parcel under "info",
     * the key injectFragmentArguments_ reads back.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MemberInfoFragment> {
        @Override
        public MemberInfoFragment build() {
            BonusPointRenewalFragment fragment = new BonusPointRenewalFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public FragmentBuilder_ info(MemberWithItems info) {
            args.putParcelable("info", info);
            return this;
        }
    }
}
