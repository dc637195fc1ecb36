/*
 * Shows the orders stored under the session's cart reference, handing pending and completed
 * product lists to a tab adapter. loadOrderData reads the reference, sets the header and asks the
 * presenter to load. showOrders then hides the progress bar, builds the pager and finally the
 * tabs. Every finish, including the early exit when there is no reference, reports RESULT_OK.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.feature.order.adapter.OrderTabsAdapter;
import com.valviza.app.feature.order.contract.OrderListView;
import com.valviza.app.feature.order.contract.OrderSearchView;
import com.valviza.app.local.model.Product;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class CheckoutTabsActivity extends BaseActivity implements OrderListView {

    // 控件
    TextView headerText;

    ViewPager viewPager;

    TabLayout tabLayout;

    ProgressBar progressBar;

    // 逻辑
    String[] tabTitles;

    OrderSearchView presenter;

    // 适配器
    private OrderTabsAdapter pagerAdapter;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.checkout_title);
    }

    @Override
    public void showOrders(List<Product> pendingProducts, List<Product> completedProducts) {
        progressBar.setVisibility(View.GONE);
        // The pages must exist before setupTabs, because setupWithViewPager builds the tabs from
        // the pager's adapter.
        setupPages(pendingProducts, completedProducts);
        setupTabs();
    }

    protected void loadOrderData() {
        setupToolbar();

        String orderRef = userSession.getCartStore();
        // With no stored reference there is nothing to load, so the screen closes right away; the
        // finish override still returns RESULT_OK.
        if (AppUtils.isEmpty2(orderRef)) {
            finish();
            return;
        }

        ErrorLogger.logDebug("---------", orderRef);

        headerText.setText(repository.getItemTitle(orderRef));

        // Attached before loadOrders so that showOrders has a view to call.
        presenter.attachView(this);
        presenter.loadOrders(orderRef);
    }

    private void setupPages(List<Product> incompleteOrders, List<Product> completedOrders) {
        pagerAdapter = new OrderTabsAdapter(getSupportFragmentManager(), tabTitles, incompleteOrders, completedOrders);

        // Keeping two pages off screen means neighbouring tab pages are not destroyed when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    private void setupTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The first tab gets the selected style because setCurrentItem(0) opened the pager
                // on it; the listener below keeps the styles in step after that.
                if (i == 0) {
                    tab.setCustomView(pagerAdapter.createTabView(this, i, true));
                } else {
                    tab.setCustomView(pagerAdapter.createTabView(this, i, false));
                }
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Each tab was given a custom view above, and styling acts on that view.
                View view = tab.getCustomView();
                pagerAdapter.styleTab(CheckoutTabsActivity.this, view, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                pagerAdapter.styleTab(CheckoutTabsActivity.this, view, true);
            }
        });
    }

    public void onDialogResult(int result) {
        // Only RESULT_OK closes the screen; any other result leaves it open.
        if (result == Activity.RESULT_OK) {
            // Finish activity
            finish();
        }
    }

    @Override
    public void finish() {
        // Overrides any earlier result, so the caller always receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

}
