/*
 * Runs the redemption screen on top of MemberCardFragment and acts as the AccountView of a
 * SettingsView presenter. setupContent wires the filter panel, links the TabLayout to a ViewPager
 * fed by MemberTabPagerAdapter, attaches itself to the presenter, and builds four radio tab
 * buttons. Both a tab tap and a loaded account post a TabSelectedEvent on eventBus with the
 * current filterState and selectedTab, so subscribers on the bus receive the data and the chosen
 * tab. onResume asks the presenter for an order number's setting when sessionStore holds one, and
 * showSettingsSaved otherwise; the presenter is detached in onDestroy.
 */
package com.valviza.app.module.member.ui.fragment;

import android.content.res.ColorStateList;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.feature.member.event.TabSelectedEvent;
import com.valviza.app.member.adapter.MemberTabPagerAdapter;
import com.valviza.app.views.AccountView;
import com.valviza.app.views.SettingsView;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.model.RewardsSummary;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

public class RedeemFragment extends MemberCardFragment implements AccountView {

    /**
     * Attached in setupContent and detached in onDestroy; the AccountView callbacks below arrive
     * between those two points.
     */
    SettingsView presenter;

    TabLayout tabLayout;

    ViewPager viewPager;

    RelativeLayout filterPanel;

    TextView expiryDateLabel;

    TextView newLabel;

    RadioGroup groupTop;

    RadioGroup groupBottom;

    RadioButton sortExpiryRadio;

    RadioButton sortNewRadio;

    RadioButton filterAllRadio;

    RadioButton filterMemberRadio;

    TextView resetText;

    ProgressBar progressBar;

    RadioGroup tabGroup;

    /**
     * Gives both the adapter titles and the page count, so it must be non-null before setupContent
     * runs.
     */
    String[] tabTitles;
    /**
     * One string per tab button, indexed by the button's id. refreshTabs builds exactly four
     * buttons, one for each entry.
     */
    int[] tabTitleIds = {R.string.redeem_all, R.string.redeem_member, R.string.redeem_free, R.string.redeem_coupon};
    /**
     * Index of the chosen tab. It also serves as the radio button id, since createTabButton sets
     * each id to its index.
     */
    int selectedTab = 0;
    /**
     * Starts as an empty summary so a tab tap before any account load still posts a non-null
     * value; showAccount replaces it.
     */
    RewardsSummary filterState = new RewardsSummary();

    /**
     * The filter views are bound first, then the tabs and pager. The presenter is attached before
     * refreshTabs so its callbacks can reach this view.
     */
    protected void setupContent() {
        bindFilterViews();
        setupTabs();

        MemberTabPagerAdapter tabPagerAdapter = new MemberTabPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(tabPagerAdapter);
        // A limit equal to the title count keeps every page alive; with four titles no page is
        // destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);

        presenter.attachView(this);
        refreshTabs();
    }

    /**
     * When buttons already exist, the first four children are removed before four new ones are
     * added, so a repeat call replaces the tabs rather than doubling them.
     */
    private void refreshTabs() {
        if (tabGroup.getChildCount() != 0) {
            tabGroup.removeViews(0, 4);
        }

        for (int i = 0; i < 4; i++) {
            tabGroup.addView(createTabButton(i));
        }

        // check takes a view id, which works here because each button's id equals its tab index.
        tabGroup.check(selectedTab);
    }

    /**
     * Builds one styled tab. Both id and tag are the index, and the click listener reads the tag
     * back into selectedTab.
     */
    private TextView createTabButton(final int index) {
        RadioButton title = new RadioButton(getContext());
        title.setId(index);
        title.setTag(index);
        // Html.fromHtml lets the title strings carry inline markup.
        title.setText(Html.fromHtml(getResources().getString(tabTitleIds[index])));
        // A transparent button drawable hides the radio circle, so only the selector background
        // shows the checked state.
        title.setButtonDrawable(R.color.transparent);
        title.setBackgroundResource(R.drawable.selector_left_tab);

        // Text colours come from the same selector resource as the background. If loading fails,
        // the stack trace is printed and the default text colour stays.
        try {
            ColorStateList colorStateList = getResources().getColorStateList(R.drawable.selector_left_tab);
            if (colorStateList != null) {
                title.setTextColor(colorStateList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton view = (RadioButton) v;
                // selectedTab is updated before the event is posted, so the event carries the
                // tapped index together with the latest filterState.
                selectedTab = (Integer) view.getTag();
                eventBus.post(new TabSelectedEvent(filterState, selectedTab));
            }
        });

        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        title.setPadding(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);

        // Full width, a fixed height of 150 pixels and a weight of 1. The first tab gets a larger
        // bottom margin than the rest.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 150, 1);
        int smallSpace = getResources().getDimensionPixelSize(R.dimen.spacing_extra_small);
        int largeSpace = getResources().getDimensionPixelSize(R.dimen.spacing_large);
        if (index == 0) {
            lp.setMargins(0, 0, 0, largeSpace);
        } else {
            lp.setMargins(0, 0, 0, smallSpace);
        }
        title.setLayoutParams(lp);

        return title;
    }

    /**
     * The sort options and filter options sit in two radio groups. A sort click clears groupBottom
     * and a filter click clears groupTop, so only one choice across both groups stays checked.
     * Tapping the panel itself hides it.
     */
    private void bindFilterViews() {
        expiryDateLabel.setText(R.string.filter_option_expiry_date);
        newLabel.setText(R.string.filter_option_new);

        filterPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPanel.setVisibility(View.GONE);
            }
        });

        sortExpiryRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupBottom.clearCheck();
            }
        });

        sortNewRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupBottom.clearCheck();
            }
        });

        filterAllRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupTop.clearCheck();
            }
        });

        filterMemberRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupTop.clearCheck();
            }
        });

        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setupTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * bringToFront draws the panel above its siblings, which are covered until a tap on the panel
     * hides it again.
     */
    void showFilterPanel() {
        filterPanel.setVisibility(View.VISIBLE);
        filterPanel.bringToFront();
    }

    /**
     * Only a position of -1 changes anything: the pager goes back to its first page.
     */
    void selectTab(int position) {
        if (position == -1) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void showAccount(RewardsSummary account) {
        filterState = account;
        progressBar.setVisibility(View.GONE);
        eventBus.post(new TabSelectedEvent(account, selectedTab));
    }

    @Override
    public void showAccountEmpty() {
        // An empty account leads to the presenter's showSettingsSaved, the same call made when
        // onResume finds no order number.
        presenter.showSettingsSaved();
    }

    @Override
    public void showAccountError() {
        // Dialog with one OK button; pressing it calls showSettingsSaved on the presenter, the
        // same call made for an empty account.
        MaterialDialog.Builder admin = new MaterialDialog.Builder(
                getContext())
                .title(R.string.member_bp_redemption_dialog_message)
                .content(R.string.member_bp_redemption_lastPaymentFinished_message)
                .positiveText(R.string.common_ok)
                .positiveColorRes(R.color.text)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.showSettingsSaved();
                    }
                });
        admin.show();
    }

    @Override
    public void showAccountMessage(String message) {
        presenter.showSettingError(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // sessionStore, from the superclass, decides the path: a non-empty order number goes to
        // showSetting, anything else to showSettingsSaved.
        if (AppUtils.isNotEmpty(sessionStore.getOrderNo())) {
            presenter.showSetting(sessionStore.getOrderNo());
        } else {
            presenter.showSettingsSaved();
        }
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a fragment
        // that is being torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onMemberCardLoaded(ProfileState profile) {
    }

    @Override
    protected String getBarcodeValue() {
        // The barcode value is the redemption title string, not a member-specific code.
        return getString(R.string.member_bp_redemption_title);
    }
}
