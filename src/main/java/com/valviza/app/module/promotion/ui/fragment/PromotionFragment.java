/*
 * Shows promotion groups as tabbed pages, driven by a presenter. The presenter is attached in
 * onResume and detached in onPause; the first resume asks it for promotions, using the "all" label
 * and the membership flag. showPromotions then shows the notice banner when the config holds
 * promotion text, hides the progress bar and gives the pager one page per group, while setupTabs
 * links the tabs to the pager. Share events start the carried intent.
 */
package com.valviza.app.module.promotion.ui.fragment;

import android.view.Menu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.promotion.view.PromotionListView;
import com.valviza.app.promotion.view.PromotionView;
import com.valviza.app.promotion.share.ShareIntentEvent;
import com.valviza.app.promotion.adapter.PromotionPagerAdapter;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.model.PromotionGroup;
import com.valviza.app.local.util.ViewAnimations;
import com.google.android.material.tabs.TabLayout;

import com.squareup.otto.Subscribe;

import java.util.List;

public class PromotionFragment extends MemberCardFragment
    implements PromotionListView
{

    /**
     * Makes promotions get requested only once per fragment instance, not on every onResume.
     */
    boolean allTabAdded;
    boolean isMember;
    ProgressBar loadingProgress;
    ConstraintLayout noticeLayout;
    PromotionView presenter;
    TextView promotionMessage;
    TabLayout tabLayout;
    ViewPager viewPager;

    public PromotionFragment()
    {
        allTabAdded = false;
    }

    private void configureTabLayout()
    {
        // 0 is TabLayout.MODE_SCROLLABLE, so many groups scroll instead of squeezing into
        // fixed-width tabs.
        tabLayout.setTabMode(0);
        // The tabs follow the pager's adapter, including the one showPromotions sets later.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected String getBarcodeValue()
    {
        return getString(R.string.promotion_title);
    }

    @Override
    protected void onMemberCardLoaded(ProfileState profilestate)
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // Pairs with attachView in onResume. The presenter is detached before the superclass handles the
        // call.
        presenter.detachView();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // The null check covers menus where the inbox item was never found; members keep whatever
        // visibility the superclass chose.
        if (inboxMenuItem != null)
            if (!isMember)
                inboxMenuItem.setVisible(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        presenter.attachView(this);
        if (!allTabAdded)
        {
            // The label passed is the localized "all" string, alongside isMember.
            presenter.getPromotions(getString(R.string.common_all), isMember);
            // The flag is set as soon as the request is made, whatever its outcome, so later onResume
            // calls only reattach the presenter.
            allTabAdded = true;
        }
    }

    @Subscribe
    public void onSharePromotion(ShareIntentEvent shareintentevent)
    {
        startActivity(shareintentevent.getIntent());
    }

    @Override
    public void showPromotions(List<PromotionGroup> list)
    {
        // With empty promotion text the notice keeps its layout visibility.
        if (!settings.getConfig().getPromotion().isEmpty())
        {
            noticeLayout.setVisibility(0);
            promotionMessage.setText(settings.getConfig().getPromotion());
            promotionMessage.setSelected(true);
        }
        // 8 is View.GONE, so the progress bar also stops taking space.
        loadingProgress.setVisibility(8);
        PromotionPagerAdapter pagerAdapter = new PromotionPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the group count, so every page stays alive; with 4 groups, limit 4. An
        // empty list gives 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(list.size());
    }

    protected void setupTabs()
    {
        // Called from the view binding step, after tabLayout and viewPager have been assigned.
        configureTabLayout();
    }

    void hideNotice()
    {
        // Shrinks the notice from its current height down to 0.
        ViewAnimations.animateSize(noticeLayout, noticeLayout.getHeight(), 0);
    }

}
