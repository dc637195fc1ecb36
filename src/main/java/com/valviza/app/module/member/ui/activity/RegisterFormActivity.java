/*
 * Hosts the multi-page registration form in a ViewPager and gathers the entered fields into
 * formData. goToNextPage and continueToPayment move forward, and continueToPayment also merges the
 * page's fields. submitRegister merges the last fields, wraps them in a ParamMap inside a bundle
 * and starts the payment-choice screen for a result. Back steps one page back before it leaves the
 * screen.
 */
package com.valviza.app.module.member.ui.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.base.core.ParamMap;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.UiHelper;
import com.valviza.app.member.adapter.ThreeTabPagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class RegisterFormActivity extends BaseActivity {
    /**
     * Not assigned in this class; it must be set before showFirstPage or onBackPressed use it.
     */
    ViewPager pager;

    /**
     * Gathers fields across pages; a later putAll overwrites earlier values for the same key.
     */
    private Map<String, String> formData = new HashMap<>();

    @Override
    public void onBackPressed() {
        // From page 2 Back goes to page 1, and only on page 0 does the activity close.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_register_title);
    }

    @Override
    protected void finishScreen() {
        // The toolbar close acts like Back, so it steps back through the pages first.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void showFirstPage() {
        setupToolbar();
        setupPager();
    }

    private void setupPager() {
        ThreeTabPagerAdapter adapter = new ThreeTabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // A limit of 3 keeps up to three pages on each side alive, so with four or fewer pages no
        // fragment, and no typed input, is destroyed when the user switches pages.
        pager.setOffscreenPageLimit(3);
    }

    public Map<String, String> getFormData() {
        // Returns the live map, not a copy, so callers' changes go into the next submit.
        return formData;
    }

    public void onPaymentResult(int resultCode) {
        // Only RESULT_OK closes the form; any other result keeps the user on it.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    public void goToNextPage() {
        UiHelper.hideKeyboard(this, getCurrentFocus());
        // Jumps to index 1 whatever the current page is.
        pager.setCurrentItem(1);
    }

    public void submitRegister(Map<String, String> map) {
        UiHelper.hideKeyboard(this, getCurrentFocus());
        // Both keys must match fillRegisterInfo: the ParamMap goes into a nested bundle under
        // registerInfo, and that bundle is the registerInfo extra, which is read back with
        // getBundleExtra and then getSerializable.
        formData.putAll(map);
        Bundle data = new Bundle();
        ParamMap params = new ParamMap(formData);
        data.putSerializable("registerInfo", params);

        RegisterChooseToPayActivity_.intentBuilder(this).extra("registerInfo", data)
                .startForResult(10082);
    }

    public void continueToPayment(Map<String, String> map) {
        UiHelper.hideKeyboard(this, getCurrentFocus());
        formData.putAll(map);
        // Merges the fields without submitting and shows page index 2.
        pager.setCurrentItem(2);
    }
}
