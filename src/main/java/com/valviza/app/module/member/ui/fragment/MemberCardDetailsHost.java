/*
 * Binds the card details screen's views, click actions and arguments onto
 * MemberCardDetailsFragment. onCreate installs this instance's notifier while it registers the
 * fragment, reads "mProfile" into member and sets the shared services. onViewCreated then fires
 * onViewChanged, which finds every view by id and attaches the renew click handlers. Activity
 * results with request code 10093 go to handleRenewResult. onDestroyView nulls all view references
 * so animation callbacks and later updates find nothing to draw on, and Builder creates this
 * subclass with the profile under the key loadArguments reads.
 */
package com.valviza.app.module.member.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.ui.holder2.ProfileHolder;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

public final class MemberCardDetailsHost extends MemberCardDetailsFragment implements
    HasViews,
    OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier eventHelper = new OnViewChangedNotifier();

    public MemberCardDetailsHost() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Runs while eventHelper is the installed notifier (see onCreate), so the registration lands on it.
     */
    private void initDependencies(Bundle savedInstanceState) {
        dataStore = new AppPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading the argument before super.onCreate means member is already set when the first
        // onResume displays it.
        loadArguments();
        eventBus = AppEventBus.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args == null) return;

        if (args.containsKey("mProfile")) {
            // A missing key leaves member null, so updateDetails does nothing until a
            // ProfileHolder event supplies a profile.
            member = (MemberInfo)args.getParcelable("mProfile");
        }

    }

    @Override
    public void onViewChanged(HasViews finder) {
        renewIcon = (ImageView) finder.internalFindViewById(R.id.remind);
        cardImage = (ImageView) finder.internalFindViewById(R.id.card);
        membershipType = (TextView) finder.internalFindViewById(R.id.membership_type);
        greeting = (TextView) finder.internalFindViewById(R.id.greeting);
        currentYearUntil = (TextView) finder.internalFindViewById(R.id.current_year_until);
        expirationView = (TextView) finder.internalFindViewById(R.id.expiration);
        label1 = (TextView) finder.internalFindViewById(R.id.label_1);
        label2 = (TextView) finder.internalFindViewById(R.id.label_2);
        bonusPointView = (TextView) finder.internalFindViewById(R.id.bonus_point);
        bonusExpView = (TextView) finder.internalFindViewById(R.id.bonus_exp);
        renewLayout = (LinearLayout) finder.internalFindViewById(R.id.renew);

        // The null checks skip a listener when the layout lacks that view. The remind icon calls
        // onRemindClick, which posts even a zero count; the renew layout calls onRenewClick, which
        // may show a message instead.
        if (this.renewIcon != null) {
            this.renewIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MemberCardDetailsHost.this.onRemindClick();
                }
            });
        }

        if (this.renewLayout != null) {
            this.renewLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MemberCardDetailsHost.this.onRenewClick();
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code reaches handleRenewResult; other results go only to the base
        // handler.
        if(requestCode == 10093)
            handleRenewResult(resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate, so only this
        // fragment's registration lands on eventHelper.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.eventHelper);
        this.initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public <T extends View> T internalFindViewById(int resID) {
        // Null before the view is created and after onDestroyView clears rootView.
        return this.rootView == null?null:this.rootView.findViewById(resID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one; otherwise inflates the details layout
        // without attaching it to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_member_card_details, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.rootView = null;
        this.renewIcon = null;
        this.cardImage = null;
        this.membershipType = null;
        this.greeting = null;
        this.currentYearUntil = null;
        this.expirationView = null;
        this.label1 = null;
        this.label2 = null;
        this.bonusPointView = null;
        this.bonusExpView = null;
        // Clearing renewLayout makes the blink loop's end callbacks stop restarting the animation
        // once the view is gone.
        this.renewLayout = null;
    }

    @Override
    @Subscribe
    public void onMemberChange(ProfileHolder holder) {
        // Re-annotated here and delegates to the base handler, which redraws the details with
        // statusUpdated set to false.
        super.onMemberChange(holder);
    }

    @Override
    public void onViewCreated(View parentView, Bundle args) {
        super.onViewCreated(parentView, args);
        // Binds the view fields after the view exists and before onResume calls updateDetails,
        // which writes to them.
        eventHelper.notifyViewChanged(this);
    }

    @Override
    public void showAlert(final String message) {
        // Lets alerts be requested from any thread; the base alert runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MemberCardDetailsHost.super.showAlert(message);
            }
        }, 0L);
    }

    public static class Builder extends FragmentBuilder<Builder, MemberCardDetailsFragment> {

        public Builder() {
        }

        public Builder setProfile(MemberInfo profile) {
            // Stored under "mProfile", the key loadArguments reads.
            args.putParcelable("mProfile", profile);
            return this;
        }

        public MemberCardDetailsFragment build() {
            // Always builds this subclass, so the view binding and click wiring apply.
            MemberCardDetailsHost fragment = new MemberCardDetailsHost();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
